/*
 * Fills ActiveOrderPresenter's three injected fields from Providers: injectMembers sets all three,
 * and each static inject method sets one field from the Provider it is given. Every call asks its
 * Provider anew via get(), so whether the presenter gets a shared or a fresh object depends on how
 * that Provider is bound.
 */
package ru.welsavia.aladdin.ui.order.accept;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.model.ActiveOrdersModel;
import ru.welsavia.aladdin.model.comments.CommentsModel;

public final class ActiveOrderPresenter_MembersInjector implements MembersInjector<ActiveOrderPresenter> {
  private final Provider<ServerApi> apiProvider;
  private final Provider<ActiveOrdersModel> activeOrdersModelProvider;
  private final Provider<CommentsModel> commentsModelProvider;

  public ActiveOrderPresenter_MembersInjector(Provider<ServerApi> apiProvider, Provider<ActiveOrdersModel> activeOrdersModelProvider, Provider<CommentsModel> commentsModelProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails with a NullPointerException at injection time.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert activeOrdersModelProvider != null;
    this.activeOrdersModelProvider = activeOrdersModelProvider;
    assert commentsModelProvider != null;
    this.commentsModelProvider = commentsModelProvider;
  }

  public static MembersInjector<ActiveOrderPresenter> create(Provider<ServerApi> apiProvider, Provider<ActiveOrdersModel> activeOrdersModelProvider, Provider<CommentsModel> commentsModelProvider) {
    return new ActiveOrderPresenter_MembersInjector(apiProvider, activeOrdersModelProvider, commentsModelProvider);
  }

  @Override
  public void injectMembers(ActiveOrderPresenter instance) {
    // A null target is rejected with an explicit NullPointerException before any provider is
    // asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = apiProvider.get();
    instance.activeOrdersModel = activeOrdersModelProvider.get();
    instance.commentsModel = commentsModelProvider.get();
  }

  /**
   * Unlike injectMembers, these static setters do not check the instance for null.
   */
  public static void injectApi(ActiveOrderPresenter instance, Provider<ServerApi> apiProvider) {
    instance.api = apiProvider.get();
  }

  public static void injectActiveOrdersModel(ActiveOrderPresenter instance, Provider<ActiveOrdersModel> activeOrdersModelProvider) {
    instance.activeOrdersModel = activeOrdersModelProvider.get();
  }

  public static void injectCommentsModel(ActiveOrderPresenter instance, Provider<CommentsModel> commentsModelProvider) {
    instance.commentsModel = commentsModelProvider.get();
  }
}
