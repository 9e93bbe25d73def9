/*
 * Sets CommentsPresenter's package-visible commentsModel field from a Dagger Provider. create
 * builds the injector and injectMembers does the assignment for one presenter. The static
 * injectCommentsModel does the same assignment without an injector instance.
 */
package ru.welsavia.aladdin.ui.comments;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.comments.CommentsModel;

public final class CommentsPresenter_MembersInjector implements MembersInjector<CommentsPresenter> {
  private final Provider<CommentsModel> commentsModelProvider;

  public CommentsPresenter_MembersInjector(Provider<CommentsModel> commentsModelProvider) {  
    assert commentsModelProvider != null;
    this.commentsModelProvider = commentsModelProvider;
  }

  public static MembersInjector<CommentsPresenter> create(
      Provider<CommentsModel> commentsModelProvider) {  
    return new CommentsPresenter_MembersInjector(commentsModelProvider);
  }

  @Override
  public void injectMembers(CommentsPresenter instance) {  
    // A null presenter is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each injection, so its scope decides whether presenters share
    // one model.
    instance.commentsModel = commentsModelProvider.get();
  }

  public static void injectCommentsModel(CommentsPresenter instance, Provider<CommentsModel> commentsModelProvider) {
    instance.commentsModel = commentsModelProvider.get();
  }
}
