/*
 * Publishes navigation transitions to whoever subscribes to its relay; back and up reuse two
 * shared Transition instances that carry no data.
 */
package ru.welsavia.aladdin.ui.navigation;

import com.jakewharton.rxrelay.PublishRelay;

public class Navigator {

  private static final Transition TRANSITION_BACK = new Transition(Transition.BACK);
  private static final Transition TRANSITION_UP = new Transition(Transition.UP);

  private PublishRelay<Transition> publishRelay = PublishRelay.create();

  public void navigateTo(Transition transition) {
    // A PublishRelay delivers only to its current subscribers and stores nothing, so a transition
    // sent with no subscriber is lost; hasObservers lets a caller check first.
    publishRelay.call(transition);
  }

  public void back() {
    publishRelay.call(TRANSITION_BACK);
  }

  public void navigationUp() {
    publishRelay.call(TRANSITION_UP);
  }

  public PublishRelay<Transition> getRelay() {
    return publishRelay;
  }

  public boolean hasObservers() {
    return publishRelay.hasObservers();
  }
}
