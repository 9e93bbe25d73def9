/*
 * Records each call made to the confirm-phone screen so the screen can be rebuilt when a view
 * attaches later or reattaches. Every interface method wraps its arguments in a command object and
 * passes it to the shared mViewCommands queue through beforeApply. It then forwards the call to
 * each attached view, marks the command as applied for that view, and finally calls afterApply.
 * When a view attaches, restoreState replays the queued commands that view has not yet seen. Error
 * commands use SkipStrategy and are never stored; every other command uses AddToEndSingleStrategy,
 * so at most one command of each class stays queued.
 */
package ru.welsavia.aladdin.ui.auth.confirm;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;

public class ConfirmPhoneView$$State extends MvpViewState<ConfirmPhoneView> implements ConfirmPhoneView {
   /**
    * Replay queue shared by all methods of this class; mViews and getCurrentState come from
    * MvpViewState and hold the attached views and the commands each view has already received.
    */
   private ViewCommands<ConfirmPhoneView> mViewCommands = new ViewCommands<ConfirmPhoneView>();

   @Override
   public void restoreState(ConfirmPhoneView mvpView, Set<ViewCommand<ConfirmPhoneView>> currentState) {
      // With nothing queued there is nothing to replay; otherwise reapply runs only the queued
      // commands that are not already in currentState, so a view never gets the same command
      // twice.
      if (mViewCommands.isEmpty()) {
         return;
      }

      mViewCommands.reapply(mvpView, currentState);
   }

   @Override
   public void showProgress() {
      ShowProgressCommand showProgressCommand = new ShowProgressCommand();
      // The command is queued before the check for attached views, so a call made while no view is
      // attached is still replayed once a view attaches.
      mViewCommands.beforeApply(showProgressCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (ConfirmPhoneView view : mViews) {
         // Marking the command as applied for this view before the call keeps restoreState from
         // running it again on the same view.
         getCurrentState(view).add(showProgressCommand);
         view.showProgress();
      }

      mViewCommands.afterApply(showProgressCommand);
   }

   @Override
   public void hideProgress() {
      // Show and hide are separate command classes, so both can stay queued and replay follows
      // queue order. Example: showProgress, hideProgress, showProgress leaves [hide, show],
      // because the second show evicts the first, and replay ends with the spinner visible.
      HideProgressCommand hideProgressCommand = new HideProgressCommand();
      mViewCommands.beforeApply(hideProgressCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (ConfirmPhoneView view : mViews) {
         getCurrentState(view).add(hideProgressCommand);
         view.hideProgress();
      }

      mViewCommands.afterApply(hideProgressCommand);
   }

   @Override
   public void showReceivingCodeProgress() {
      // Follows the same show/hide ordering rule as the general progress pair, but with its own
      // two command classes, so the two indicators are queued independently.
      ShowReceivingCodeProgressCommand showReceivingCodeProgressCommand = new ShowReceivingCodeProgressCommand();
      mViewCommands.beforeApply(showReceivingCodeProgressCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (ConfirmPhoneView view : mViews) {
         getCurrentState(view).add(showReceivingCodeProgressCommand);
         view.showReceivingCodeProgress();
      }

      mViewCommands.afterApply(showReceivingCodeProgressCommand);
   }

   @Override
   public void hideReceivingCodeProgress() {
      HideReceivingCodeProgressCommand hideReceivingCodeProgressCommand = new HideReceivingCodeProgressCommand();
      mViewCommands.beforeApply(hideReceivingCodeProgressCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (ConfirmPhoneView view : mViews) {
         getCurrentState(view).add(hideReceivingCodeProgressCommand);
         view.hideReceivingCodeProgress();
      }

      mViewCommands.afterApply(hideReceivingCodeProgressCommand);
   }

   @Override
   public void showPhone(String formattedPhone) {
      // The formatted string is stored in the command, so a reattached view sees the phone from
      // the most recent call.
      ShowPhoneCommand showPhoneCommand = new ShowPhoneCommand(formattedPhone);
      mViewCommands.beforeApply(showPhoneCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (ConfirmPhoneView view : mViews) {
         getCurrentState(view).add(showPhoneCommand);
         view.showPhone(formattedPhone);
      }

      mViewCommands.afterApply(showPhoneCommand);
   }

   @Override
   public void setSendCodeButtonEnabled(boolean isEnabled) {
      // Each call replaces the previous queued instance: setSendCodeButtonEnabled(false) followed
      // by setSendCodeButtonEnabled(true) leaves only the true command for replay.
      SetSendCodeButtonEnabledCommand setSendCodeButtonEnabledCommand = new SetSendCodeButtonEnabledCommand(isEnabled);
      mViewCommands.beforeApply(setSendCodeButtonEnabledCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (ConfirmPhoneView view : mViews) {
         getCurrentState(view).add(setSendCodeButtonEnabledCommand);
         view.setSendCodeButtonEnabled(isEnabled);
      }

      mViewCommands.afterApply(setSendCodeButtonEnabledCommand);
   }

   @Override
   public void setReceiveCodeButtonVisible(boolean isVisible) {
      // Only the latest visibility flag is kept, so replay restores the button's final state
      // rather than every toggle.
      SetReceiveCodeButtonVisibleCommand setReceiveCodeButtonVisibleCommand = new SetReceiveCodeButtonVisibleCommand(isVisible);
      mViewCommands.beforeApply(setReceiveCodeButtonVisibleCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (ConfirmPhoneView view : mViews) {
         getCurrentState(view).add(setReceiveCodeButtonVisibleCommand);
         view.setReceiveCodeButtonVisible(isVisible);
      }

      mViewCommands.afterApply(setReceiveCodeButtonVisibleCommand);
   }

   @Override
   public void setCountdownTextVisible(boolean isVisible) {
      SetCountdownTextVisibleCommand setCountdownTextVisibleCommand = new SetCountdownTextVisibleCommand(isVisible);
      mViewCommands.beforeApply(setCountdownTextVisibleCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (ConfirmPhoneView view : mViews) {
         getCurrentState(view).add(setCountdownTextVisibleCommand);
         view.setCountdownTextVisible(isVisible);
      }

      mViewCommands.afterApply(setCountdownTextVisibleCommand);
   }

   @Override
   public void showCountdownForSendButton(int seconds) {
      // If the countdown is pushed once per second as 60, 59, …, 42, only the command holding 42
      // remains queued, and a reattached view shows that value until the next call.
      ShowCountdownForSendButtonCommand showCountdownForSendButtonCommand = new ShowCountdownForSendButtonCommand(seconds);
      mViewCommands.beforeApply(showCountdownForSendButtonCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (ConfirmPhoneView view : mViews) {
         getCurrentState(view).add(showCountdownForSendButtonCommand);
         view.showCountdownForSendButton(seconds);
      }

      mViewCommands.afterApply(showCountdownForSendButtonCommand);
   }

   @Override
   public void showAppError(Throwable t) {
      // Under SkipStrategy the command is not kept in the queue, so an error raised while no view
      // is attached is dropped, and an error already shown is not replayed on reattach.
      ShowAppErrorCommand showAppErrorCommand = new ShowAppErrorCommand(t);
      mViewCommands.beforeApply(showAppErrorCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (ConfirmPhoneView view : mViews) {
         getCurrentState(view).add(showAppErrorCommand);
         view.showAppError(t);
      }

      mViewCommands.afterApply(showAppErrorCommand);
   }

   @Override
   public void showApiError(ApiError t) {
      // Behaves like showAppError, including the drop when no view is attached, but carries the
      // ApiError to the view instead of a Throwable.
      ShowApiErrorCommand showApiErrorCommand = new ShowApiErrorCommand(t);
      mViewCommands.beforeApply(showApiErrorCommand);

      if (mViews == null || mViews.isEmpty()) {
         return;
      }

      for (ConfirmPhoneView view : mViews) {
         getCurrentState(view).add(showApiErrorCommand);
         view.showApiError(t);
      }

      mViewCommands.afterApply(showApiErrorCommand);
   }

   /**
    * Each command passes its tag string and strategy class to ViewCommand. Its apply method is
    * what reapply calls during restore; it repeats the view call with the stored arguments and
    * records itself as applied for that view.
    */
   public class ShowProgressCommand extends ViewCommand<ConfirmPhoneView> {
      ShowProgressCommand() {
         super("showProgress", AddToEndSingleStrategy.class);
      }

      @Override
      public void apply(ConfirmPhoneView mvpView) {
         mvpView.showProgress();

         // Without this, the view's current state would miss the command, and a later restoreState
         // could run it again.
         getCurrentState(mvpView).add(this);
      }
   }

   public class HideProgressCommand extends ViewCommand<ConfirmPhoneView> {
      HideProgressCommand() {
         super("hideProgress", AddToEndSingleStrategy.class);
      }

      @Override
      public void apply(ConfirmPhoneView mvpView) {
         mvpView.hideProgress();

         getCurrentState(mvpView).add(this);
      }
   }

   public class ShowReceivingCodeProgressCommand extends ViewCommand<ConfirmPhoneView> {
      ShowReceivingCodeProgressCommand() {
         super("showReceivingCodeProgress", AddToEndSingleStrategy.class);
      }

      @Override
      public void apply(ConfirmPhoneView mvpView) {
         mvpView.showReceivingCodeProgress();

         getCurrentState(mvpView).add(this);
      }
   }

   public class HideReceivingCodeProgressCommand extends ViewCommand<ConfirmPhoneView> {
      HideReceivingCodeProgressCommand() {
         super("hideReceivingCodeProgress", AddToEndSingleStrategy.class);
      }

      @Override
      public void apply(ConfirmPhoneView mvpView) {
         mvpView.hideReceivingCodeProgress();

         getCurrentState(mvpView).add(this);
      }
   }

   public class ShowPhoneCommand extends ViewCommand<ConfirmPhoneView> {
      /**
       * Holds the argument from the original call, so replay uses that value rather than anything
       * read at restore time.
       */
      public final String phone;

      ShowPhoneCommand(String formattedPhone) {
         super("showPhone", AddToEndSingleStrategy.class);
         this.phone = formattedPhone;
      }

      @Override
      public void apply(ConfirmPhoneView mvpView) {
         mvpView.showPhone(phone);

         getCurrentState(mvpView).add(this);
      }
   }

   public class SetSendCodeButtonEnabledCommand extends ViewCommand<ConfirmPhoneView> {
      /**
       * Stored flag replayed as-is; true enables the send button and false disables it.
       */
      public final boolean enabled;

      SetSendCodeButtonEnabledCommand(boolean isEnabled) {
         super("setSendCodeButtonEnabled", AddToEndSingleStrategy.class);
         this.enabled = isEnabled;
      }

      @Override
      public void apply(ConfirmPhoneView mvpView) {
         mvpView.setSendCodeButtonEnabled(enabled);

         getCurrentState(mvpView).add(this);
      }
   }

   public class SetReceiveCodeButtonVisibleCommand extends ViewCommand<ConfirmPhoneView> {
      public final boolean visible;

      SetReceiveCodeButtonVisibleCommand(boolean isVisible) {
         super("setReceiveCodeButtonVisible", AddToEndSingleStrategy.class);
         this.visible = isVisible;
      }

      @Override
      public void apply(ConfirmPhoneView mvpView) {
         mvpView.setReceiveCodeButtonVisible(visible);

         getCurrentState(mvpView).add(this);
      }
   }

   public class SetCountdownTextVisibleCommand extends ViewCommand<ConfirmPhoneView> {
      /**
       * Value reapplied on restore, so the countdown text keeps the visibility from the last call.
       */
      public final boolean visible;

      SetCountdownTextVisibleCommand(boolean isVisible) {
         super("setCountdownTextVisible", AddToEndSingleStrategy.class);
         this.visible = isVisible;
      }

      @Override
      public void apply(ConfirmPhoneView mvpView) {
         mvpView.setCountdownTextVisible(visible);

         getCurrentState(mvpView).add(this);
      }
   }

   public class ShowCountdownForSendButtonCommand extends ViewCommand<ConfirmPhoneView> {
      /**
       * Seconds value captured at call time; replay shows this number unchanged, since nothing
       * here counts it down.
       */
      public final int seconds;

      ShowCountdownForSendButtonCommand(int seconds) {
         super("showCountdownForSendButton", AddToEndSingleStrategy.class);
         this.seconds = seconds;
      }

      @Override
      public void apply(ConfirmPhoneView mvpView) {
         mvpView.showCountdownForSendButton(seconds);

         getCurrentState(mvpView).add(this);
      }
   }

   public class ShowAppErrorCommand extends ViewCommand<ConfirmPhoneView> {
      public final Throwable throwable;

      ShowAppErrorCommand(Throwable t) {
         // SkipStrategy means this command reaches only the views attached at the moment of the
         // call.
         super("showAppError", SkipStrategy.class);
         this.throwable = t;
      }

      @Override
      public void apply(ConfirmPhoneView mvpView) {
         mvpView.showAppError(throwable);

         // Only reached if the library applies the command directly; since SkipStrategy leaves it
         // out of the queue, reapply does not replay it.
         getCurrentState(mvpView).add(this);
      }
   }

   public class ShowApiErrorCommand extends ViewCommand<ConfirmPhoneView> {
      public final ApiError apiError;

      ShowApiErrorCommand(ApiError t) {
         // The ApiError is held only so apply can pass it on; like the app error, it is never kept
         // for later views.
         super("showApiError", SkipStrategy.class);
         this.apiError = t;
      }

      @Override
      public void apply(ConfirmPhoneView mvpView) {
         mvpView.showApiError(apiError);

         getCurrentState(mvpView).add(this);
      }
   }
}
