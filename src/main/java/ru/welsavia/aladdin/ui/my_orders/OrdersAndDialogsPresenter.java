/*
 * Loads active orders and chat dialogs, merges them, and drives OrdersAndDialogsView, while also
 * turning clicks into navigation transitions. The presenter keeps two subscriptions. refresh asks
 * both models to reload and reports progress, errors and the both-empty case. init listens to the
 * models' shared streams and pushes the merged, non-empty lists to the view. Both subscriptions
 * are started on first view attach and are cancelled in onDestroy. View calls go through
 * getViewState, so the library can keep and replay them for views that attach later.
 */
package ru.welsavia.aladdin.ui.my_orders;

import com.arellomobile.mvp.InjectViewState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import javax.inject.Inject;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.api.model.Dialog;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.ActiveOrdersModel;
import ru.welsavia.aladdin.model.dialog.DialogInfo;
import ru.welsavia.aladdin.model.dialog.DialogsModel;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.navigation.Transition;
import ru.welsavia.aladdin.util.RxUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

@InjectViewState
public class OrdersAndDialogsPresenter extends BaseMvpPresenter<OrdersAndDialogsView> {

    @Inject
    ActiveOrdersModel activeOrdersModel;
    @Inject
    DialogsModel dialogsModel;

    private Subscription refreshSubscription;
    private Subscription combineSubscription;

    public OrdersAndDialogsPresenter() {
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // The refresh starts before the combine subscription exists. Any data it loads that
        // reaches the model streams is still delivered, because combineLatest emits only after
        // each source has produced at least one value.
        refresh();
        init();
    }

    private void init() {
        // The filter drops emissions where both lists are empty. The empty screen is therefore
        // shown only by refresh's onNext, never by this stream.
        combineSubscription = Observable.combineLatest(
                activeOrdersModel.getActiveOrdersObservable(),
                dialogsModel.getDialogsObservable(),
                (activeOrders, dialogInfos) -> combineOrdersAndDialogs(activeOrders, dialogInfos))
                .compose(RxUtils.applySchedulers())
                .filter(ordersAndDialogs -> !ordersAndDialogs.orders.isEmpty() || !ordersAndDialogs.dialogs.isEmpty())
                .subscribe(ordersAndDialogs -> {
                    getViewState().showActiveOrders(ordersAndDialogs.orders);
                    getViewState().showDialogs(ordersAndDialogs.dialogs);
                }, throwable -> {
                    Timber.d("Error on combine orders and dialogs: %s", throwable);
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
        if (combineSubscription != null) {
            combineSubscription.unsubscribe();
        }
    }

    // Pairs each order with the dialog of its user; dialogs left unpaired are sorted newest first
    final OrdersAndDialogs combineOrdersAndDialogs(List<Order> activeOrders, List<DialogInfo> dialogInfos) {
        // The dialog list is copied so that matched dialogs can be removed without touching the
        // model's list. Each dialog can then be attached to at most one order.
        List<OrderInfo> orders = new ArrayList<>(activeOrders.size());
        List<DialogInfo> dialogs = new ArrayList<>(dialogInfos);

        for (Order order : activeOrders) {
            DialogInfo dialogInfo = null;
            ListIterator<DialogInfo> di = dialogs.listIterator();
            while (di.hasNext()) {
                DialogInfo next = di.next();
                // The first remaining dialog whose partner id equals the order's user id is
                // attached to that order. Orders with no match get a null dialog. For example,
                // orders for users 5 and 7 with dialogs whose partners are 7, 9 and 5 pair 5 with
                // 5 and 7 with 7, which leaves only the dialog with partner 9.
                if (next.getDialog().getPartner().getId() == order.getUser().getId()) {
                    dialogInfo = next;
                    di.remove();
                    break;
                }
            }
            orders.add(new OrderInfo(order, dialogInfo));
        }

        Collections.sort(orders, OrderInfo.DIALOG_COMPARATOR);
        // The arguments are reversed to sort in descending order, so a lastUpdate of 200 comes
        // before 100.
        Collections.sort(dialogs, (lhs, rhs) -> Long.compare(rhs.getLastUpdate(), lhs.getLastUpdate()));

        return new OrdersAndDialogs(orders, dialogs);
    }

    void refresh() {
        // Any earlier refresh is cancelled first so that only one reload updates the progress
        // indicator at a time.
        if (refreshSubscription != null) refreshSubscription.unsubscribe();
        // The combiner returns true only when the dialogs are empty and the orders are null or
        // empty. Non-empty results reach the view through the combine subscription instead.
        refreshSubscription = Observable.combineLatest(activeOrdersModel.refreshActiveOrders(),
                dialogsModel.refresh(),
                (activeOrders, dialogs) -> dialogs.isEmpty() && (activeOrders == null || activeOrders.isEmpty()))
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onStart() {
                        getViewState().showRefreshProgress();
                    }

                    @Override
                    public void onCompleted() {
                        getViewState().hideRefreshProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the error layout with its retry button replaces the content,
                        // the error is reported, and the spinner is stopped.
                        getViewState().showEmptyError();
                        getViewState().showAppError(e);
                        getViewState().hideRefreshProgress();
                    }

                    @Override
                    public void onNext(Boolean isEmpty) {
                        if (isEmpty) {
                            getViewState().showEmptyOrdersAndDialogs();
                        }
                    }
                });
    }

    void dialogClick(DialogInfo dialogInfo) {
        analytics.logEvent("My orders - dialog click");
        navigator.navigateTo(new Transition("chat", dialogInfo.getDialog()));
    }

    void orderClick(OrderInfo orderInfo) {
        analytics.logEvent("My orders - order click");
        Order order = orderInfo.order;
        // In the MASTER app, only in-progress or completed orders open the order screen. Any other
        // status opens the chat with the order's user, or does nothing if no such dialog exists.
        if (BuildConfig.APP_TYPE == AppType.MASTER) {
            switch (order.getStatus()) {
                case IN_PROGRESS:
                case COMPLETED:
                    navigator.navigateTo(new Transition("order", orderInfo.order));
                    break;
                default:
                    Dialog dialog = dialogsModel.findDialogByUserId(order.getUser().getId());
                    if (dialog != null) {
                        navigator.navigateTo(new Transition("chat", dialog));
                    }
                    break;
            }
        } else if (BuildConfig.APP_TYPE == AppType.USER) {
            // In the USER app, five statuses open the order screen and every other status falls
            // back to the chat lookup. When APP_TYPE is neither MASTER nor USER, a click does
            // nothing.
            switch (order.getStatus()) {
                case IN_PROGRESS:
                case COMPLETED:
                case CREATED:
                case ACCEPTED:
                case ON_THE_WAY:
                    navigator.navigateTo(new Transition("order", orderInfo.order));
                    break;
                default:
                    Dialog dialog = dialogsModel.findDialogByUserId(order.getUser().getId());
                    if (dialog != null) {
                        navigator.navigateTo(new Transition("chat", dialog));
                    }
                    break;
            }
        }
    }

    void historyOrdersClick() {
        navigator.navigateTo(new Transition("history_orders"));
    }

    void findMasterClick() {
        navigator.navigateTo(new Transition("find_master"));
    }

    /**
     * Value holder that carries the paired orders and the leftover dialogs from
     * combineOrdersAndDialogs to the subscriber in init.
     */
    class OrdersAndDialogs {
        private List<OrderInfo> orders;
        private List<DialogInfo> dialogs;

        public OrdersAndDialogs(List<OrderInfo> orders, List<DialogInfo> dialogs) {
            this.orders = orders;
            this.dialogs = dialogs;
        }
    }
}
