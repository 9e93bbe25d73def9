/*
 * Supplies the presenter's view-state holder: each call to getViewState returns a fresh
 * AutocompletePlacesView$$State that records and replays view commands.
 */
package ru.welsavia.aladdin.ui.places;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AutocompletePlacesPresenter$$ViewStateProvider extends ViewStateProvider
{
  @Override
  public MvpViewState<? extends MvpView> getViewState()
  {
    return new AutocompletePlacesView$$State();
  }
}
