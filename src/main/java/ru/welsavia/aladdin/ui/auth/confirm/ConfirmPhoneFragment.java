/*
 * Screen where the user types the SMS code sent to their phone. It acts only as the passive view:
 * it forwards typed text, keyboard actions, menu taps and resend taps to ConfirmPhonePresenter.
 * The presenter sends back commands to show progress, the phone number, the resend countdown and
 * errors. The phone number comes in through the fragment arguments from newInstance, and onCreate
 * hands it to the presenter before the presenter's first view attach uses it.
 */
package ru.welsavia.aladdin.ui.auth.confirm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arellomobile.mvp.presenter.InjectPresenter;

import me.zhanghai.android.materialprogressbar.IndeterminateProgressDrawable;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.ApiError;
import ru.welsavia.aladdin.ui.base.BaseMvpFragment;
import ru.welsavia.aladdin.ui.custom.LoadingFrameLayout;
import ru.welsavia.aladdin.util.UiUtils;

public class ConfirmPhoneFragment extends BaseMvpFragment implements ConfirmPhoneView {

  /**
   * Bundle key under which newInstance stores the phone number that onCreate reads back.
   */
  public static final String ARG_PHONE = "arg_phone";

  @InjectPresenter
  ConfirmPhonePresenter presenter;

  private LoadingFrameLayout loadingFrame;
  private Toolbar toolbar;
  private ProgressBar receivingCodeProgress;
  private TextView countdownText;
  private TextView phoneInfoText;
  private EditText editCode;
  private TextInputLayout editCodeWrapper;
  private Button sendCodeButton;

  /**
   * Use this instead of the constructor; onCreate reads ARG_PHONE, so a fragment made without
   * arguments fails with a NullPointerException on getArguments().
   */
  public static ConfirmPhoneFragment newInstance(String phone) {
    ConfirmPhoneFragment fragment = new ConfirmPhoneFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PHONE, phone);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_confirm_phone;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Called after super.onCreate so the injected presenter is set; it runs again on each
    // recreation and just stores the same phone.
    presenter.init(getArguments().getString(ARG_PHONE));
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The layout root must be a LoadingFrameLayout, since showProgress and hideProgress drive it.
    loadingFrame = (LoadingFrameLayout) view;
    toolbar = (Toolbar) view.findViewById(R.id.toolbar);
    phoneInfoText = (TextView) view.findViewById(R.id.phone_info_text);
    countdownText = (TextView) view.findViewById(R.id.countdown_text);
    editCodeWrapper = (TextInputLayout) view.findViewById(R.id.edit_code_wrapper);
    editCode = (EditText) view.findViewById(R.id.edit_code);
    sendCodeButton = (Button) view.findViewById(R.id.send_code_button);
    receivingCodeProgress = (ProgressBar) view.findViewById(R.id.receiving_code_progress);
    // Views must be looked up first, because both init methods use these fields.
    initViews();
    initToolbar();
  }

  private void initViews() {
    editCodeWrapper.setCounterEnabled(true);
    // The counter, the LengthFilter and the presenter's check all use 4, so the user can never
    // enter more than the length that triggers sending.
    editCodeWrapper.setCounterMaxLength(4);
    editCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
    editCode.setOnEditorActionListener((textView, actionId, keyEvent) -> {
      boolean handled = false;
      // The keyboard's Next action resubmits the current text, so the user can retry a 4-digit
      // code without editing it.
      if (actionId == EditorInfo.IME_ACTION_NEXT) {
        presenter.codeTextChange(editCode.getText().toString());
        handled = true;
      }
      return handled;
    });
    editCode.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

      @Override
      public void afterTextChanged(Editable editable) {
        // Every edit reaches the presenter, which sends the code as soon as the text is exactly 4
        // characters, e.g. typing "1234" sends on the fourth digit.
        presenter.codeTextChange(editable.toString());
      }
    });
    // sendCodeButton is the resend button; the presenter ignores taps while its countdown lock is
    // on.
    sendCodeButton.setOnClickListener(view -> presenter.receiveCodeAgain());
    receivingCodeProgress.setIndeterminateDrawable(new IndeterminateProgressDrawable(getContext()));
  }

  private void initToolbar() {
    toolbar.setTitle(R.string.confirm_phone_title);
    toolbar.inflateMenu(R.menu.confirm_phone);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setNavigationOnClickListener(view -> presenter.onNavigationButtonPressed());
    // Tints the confirm menu icon through a tint list, so the enabled and disabled states look
    // different when setSendCodeButtonEnabled toggles it.
    toolbar.getMenu().findItem(R.id.action_confirm_phone).setIcon(
        UiUtils.getTintListDrawable(getContext(), R.drawable.ic_done_white_24dp, R.color.ic_light)
    );
    toolbar.setOnMenuItemClickListener(item -> {
      boolean handled = false;
      if (item.getItemId() == R.id.action_confirm_phone) {
        // The confirm menu item does the same as the keyboard action: it resubmits the current
        // text.
        presenter.codeTextChange(editCode.getText().toString());
        handled = true;
      }
      return handled;
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    UiUtils.showKeyboard(editCode);
  }

  @Override
  public void onPause() {
    super.onPause();
    UiUtils.hideKeyboard(editCode);
  }

  @Override
  public void showProgress() {
    loadingFrame.showLoading();
  }

  @Override
  public void hideProgress() {
    loadingFrame.hideLoading();
  }

  @Override
  public void showReceivingCodeProgress() {
    receivingCodeProgress.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideReceivingCodeProgress() {
    receivingCodeProgress.setVisibility(View.GONE);
  }

  @Override
  public void showPhone(String phone) {
    phoneInfoText.setText(getString(R.string.confirm_phone_info_text, phone));
  }

  @Override
  public void setSendCodeButtonEnabled(boolean enabled) {
    // Toggles the toolbar confirm menu item, not sendCodeButton.
    toolbar.getMenu().findItem(R.id.action_confirm_phone).setEnabled(enabled);
  }

  @Override
  public void setReceiveCodeButtonVisible(boolean visible) {
    // The resend button and the countdown text are shown in turn, never both together.
    if (visible) {
      sendCodeButton.setVisibility(View.VISIBLE);
      countdownText.setVisibility(View.GONE);
    }
    else {
      sendCodeButton.setVisibility(View.GONE);
      countdownText.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void setCountdownTextVisible(boolean visible) {
    if (visible) {
      countdownText.setVisibility(View.VISIBLE);
    }
    else {
      countdownText.setVisibility(View.GONE);
    }
  }

  @Override
  public void showCountdownForSendButton(int seconds) {
    countdownText.setText(getString(R.string.confirm_phone_countdown_text, seconds));
  }

  @Override
  public void showApiError(ApiError apiError) {
    // Error code 201 shows the invalid-code message on the input field; every other code uses the
    // base class handling.
    if (apiError.getCode() == 201) {
      editCodeWrapper.setError(getString(R.string.invalid_sms_code_error));
    }
    else {
      super.showApiError(apiError);
    }
  }
}
