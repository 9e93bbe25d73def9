/*
 * Stands between the presenter and its attached views, recording each view call as a command so
 * views can be restored later. Each method wraps its arguments in a command, lets ViewCommands
 * record it before delivery, then invokes the method on every attached view and marks the command
 * in that view's current state. restoreState replays the recorded commands on a view, skipping
 * those already in the set it has.
 */
package ru.welsavia.aladdin.ui.places;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.util.List;
import java.util.Set;

import ru.welsavia.aladdin.model.places.Place;

public class AutocompletePlacesView$$State extends MvpViewState<AutocompletePlacesView> implements AutocompletePlacesView
{
  private ViewCommands<AutocompletePlacesView> mViewCommands = new ViewCommands<>();

  @Override
  public void restoreState(AutocompletePlacesView view, Set<ViewCommand<AutocompletePlacesView>> currentState) {
        if (mViewCommands.isEmpty()) {
            return;
        }
        mViewCommands.reapply(view, currentState);
    }

  @Override
  public void showAutocompletePlaces(List<Place> places)
  {
    ShowAutocompletePlacesCommand command = new ShowAutocompletePlacesCommand(places);
    mViewCommands.beforeApply(command);

    // With no views attached the command is still recorded by beforeApply, but afterApply is
    // skipped.
    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (AutocompletePlacesView view : mViews)
    {
      getCurrentState(view).add(command);
      view.showAutocompletePlaces(places);
    }

    mViewCommands.afterApply(command);
  }

  @Override
  public void resetAutocompleteData()
  {
    ResetAutocompleteDataCommand command = new ResetAutocompleteDataCommand();
    mViewCommands.beforeApply(command);

    if (mViews == null || mViews.isEmpty())
    {
      return;
    }

    for (AutocompletePlacesView view : mViews)
    {
      getCurrentState(view).add(command);
      view.resetAutocompleteData();
    }

    mViewCommands.afterApply(command);
  }

  public class ShowAutocompletePlacesCommand extends ViewCommand<AutocompletePlacesView>
  {
    public final List<Place> places;

    ShowAutocompletePlacesCommand(List<Place> places)
    {
      // AddToEndStrategy appends each command to the queue, so every shown list and reset is kept
      // in order for replay.
      super("showAutocompletePlaces", AddToEndStrategy.class);
      this.places = places;
    }

    @Override
    public void apply(AutocompletePlacesView mvpView)
    {
      mvpView.showAutocompletePlaces(places);
      // Marking the view's current state lets restoreState know this command has already been
      // applied there.
      getCurrentState(mvpView).add(this);
    }
  }

  public class ResetAutocompleteDataCommand extends ViewCommand<AutocompletePlacesView>
  {
    ResetAutocompleteDataCommand()
    {
      super("resetAutocompleteData", AddToEndStrategy.class);
    }

    @Override
    public void apply(AutocompletePlacesView mvpView)
    {
      mvpView.resetAutocompleteData();
      getCurrentState(mvpView).add(this);
    }
  }
}
