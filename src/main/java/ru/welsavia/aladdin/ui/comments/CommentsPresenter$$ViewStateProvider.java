/*
 * Supplies the MVP library with a new CommentsView$$State for each CommentsPresenter.
 */
package ru.welsavia.aladdin.ui.comments;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class CommentsPresenter$$ViewStateProvider extends ViewStateProvider {
   @Override public MvpViewState<? extends MvpView> getViewState() {
     // Each call returns a separate instance, so no state is shared between presenters.
     return new CommentsView$$State();
   }
}
