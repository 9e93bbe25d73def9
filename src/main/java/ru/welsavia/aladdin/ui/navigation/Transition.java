/*
 * Describes one navigation step as a string key plus an optional payload, which Navigator
 * publishes and its subscribers read back. The constants are the known keys, and receivers compare
 * the key text, so matching works by value and not by the constant's name. getData returns the
 * payload typed as whatever the caller expects.
 */
package ru.welsavia.aladdin.ui.navigation;

public class Transition {

  /**
   * BACK and UP are the keys Navigator sends on its own from back and navigationUp; callers send
   * every other key through navigateTo.
   */
  public static final String BACK = "back";
  public static final String UP = "up";

  /**
   * From here down the keys name screens and events; each is only a string, and whichever code
   * subscribes to the Navigator relay decides what a key opens or what data it carries.
   */
  public static final String MAIN = "main";
  public static final String AUTH = "auth";
  public static final String AUTH_PHONE = "auth_phone";
  public static final String CONFIRM_PHONE = "confirm_phone";
  public static final String MAIN_SCREEN = "main_screen";

  public static final String SERVICES = "services";
  public static final String SHOW_MASTER_CATEGORY_SERVICES = "show_master_category_services";
  public static final String FILTER_MASTERS = "filter_masters";
  public static final String APPLY_SEARCH_PARAMS = "apply_search_params";

  public static final String SEARCH_MASTERS = "search_masters";
  public static final String CHOOSE_LOCATION = "choose_location";
  public static final String CHOOSE_LOCATION_RESULT = "choose_location_result";

  public static final String SEARCH_MASTERS_RESULT = "search_masters_result";
  public static final String MASTER_INFO = "master_profile";
  public static final String ABORT_SEARCH_MASTERS = "abort_search_masters";

  public static final String MASTER_LOCATION = "master_location";
  public static final String ACCEPT_ORDER = "accept_order";

  public static final String HISTORY_ORDER = "history_order";
  public static final String HISTORY_ORDERS = "history_orders";

  public static final String USER_INFO = "user_info";

  public static final String ORDER = "order";
  public static final String SUBORDER_PAYMENT_FREEZE = "suborder_payment_freeze";
  public static final String SUBORDER_ACCEPTED = "suborder_accepted";
  public static final String SUBORDER_CANCELED = "suborder_canceled";

  public static final String EDIT_PROFILE_NAME = "edit_profile_name";
  public static final String EDIT_PROFILE_PHONE = "edit_profile_phone";
  public static final String EDIT_PROFILE_DESCRIPTION = "edit_profile_description";

  public static final String SHOW_IMAGE_ZOOM = "show_image_zoom";
  public static final String CHAT = "chat";

  public static final String AGREEMENT = "agreement";
  public static final String NEW_BANKCARD_ADDED = "new_bankcard_binded";
  public static final String ADD_NEW_BANKCARD = "bind_new_bankcard";

  public static final String CHOOSE_SERVICES = "choose_service";
  public static final String SERVICES_BUCKET = "services_bucket";
  public static final String SERVICE_CATEGORY_CHOSEN = "service_category_chosen";

  public static final String USER_NAME_CHANGED = "user_name_changed";
  public static final String MASTER_DESCRIPTION_CHANGED = "master_description_changed";
  public static final String CHANGE_PHONE_CONFIRMED = "change_phone_confirmed";
  public static final String MASTER_SERVICES_CHANGED = "master_services_changed";

  public static final String FIND_MASTER = "find_master";
  public static final String FIND_MASTERS = "find_masters";
  public static final String PAYMENT_RESERVED = "payment_reserved";

  public static final String ORDER_PAYMENT_FREEZE = "order_payment_freeze";
  public static final String ORDER_CONFIRMED = "order_confirmed";
  public static final String CANCEL_ORDER = "cancel_order";

  public static final String CANCEL_SUBORDER = "cancel_suborder";
  public static final String ROUTE_TO_ORDER = "route_to_order";
  public static final String TAKE_ORDER = "take_order";

  public static final String ORDER_ON_THE_WAY = "order_on_the_way";
  public static final String ORDER_IN_PROGRESS = "order_in_progress";
  public static final String CREATE_ORDER = "create_order";

  public static final String ACCEPT_SUBORDER = "accept_suborder";
  public static final String ORDER_COST_CHOSEN = "order_cost_chosen";
  public static final String ORDER_COMPLETED = "order_completed";
  public static final String OPEN_DIALER = "open_dialer";
  public static final String OPEN_EMAIL = "open_email";

  public static final String ORDER_SERVICES_CHOSEN = "order_services_chosen";
  public static final String ORDER_DATE_CHOSEN = "order_date_chosen";
  public static final String ORDER_TIME_CHOSEN = "order_time_chosen";
  public static final String ORDER_RATED = "order_rated";
  public static final String ORDER_CANCELED = "order_canceled";
  public static final String ORDER_PRELOAD = "dialog_preload";
  public static final String ORDER_RATE = "order_rate";
  public static final String ADD_NEW_SERVICE = "add_new_service";
  public static final String ORDER_WAITING = "order_waiting";
  public static final String ACTIVE_ORDER_NOT_FOUND = "active_order_not_found";

  public static final String DIALOG_PRELOAD = "dialog_preload";

  public static final String DEMO = "demo";
  public static final String DEMO_WAS_SHOWN = "demo_was_shown";

  /**
   * Key and payload are final and are set only in the constructors, so a Transition never changes
   * once built and one instance can be sent many times, as Navigator does with its shared back and
   * up transitions.
   */
  private final String key;
  private final Object data;

  /**
   * Neither argument is checked, so a null key or null data is stored as given.
   */
  public Transition(String transitionKey, Object data) {
    key = transitionKey;
    this.data = data;
  }

  /**
   * Key-only form for transitions without a payload; getData then returns null.
   */
  public Transition(String transitionKey) {
    this(transitionKey, null);
  }

  public String getKey() {
    return key;
  }

  /**
   * Because of type erasure the cast is unchecked and nothing is verified here, so a payload of
   * the wrong type fails with a ClassCastException only where the caller assigns or uses the
   * result; for example, String s = t.getData() on a transition built with an Integer throws at
   * that assignment.
   */
  public <T> T getData() {
    return (T) data;
  }
}
