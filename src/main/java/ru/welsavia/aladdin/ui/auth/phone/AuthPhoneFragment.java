/*
 * Shows the sign-in phone entry screen and forwards user actions to AuthPhonePresenter, which
 * answers through the AuthPhoneView methods at the end of this class. Each edit of the phone field
 * is sent to formatPhone, and the result returns through showPhone. Both the keyboard's Next
 * action and the toolbar's done item submit the current text via sendPhone. Views are looked up
 * once in onViewCreated, so the view methods rely on it having run first.
 */
package ru.welsavia.aladdin.ui.auth.phone;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.arellomobile.mvp.presenter.InjectPresenter;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.ui.base.BaseMvpFragment;
import ru.welsavia.aladdin.ui.custom.LoadingFrameLayout;
import ru.welsavia.aladdin.util.LibPhoneNumberFormattingTextWatcher;
import ru.welsavia.aladdin.util.UiUtils;

public class AuthPhoneFragment extends BaseMvpFragment implements AuthPhoneView {

    /**
     * Assigned directly by the presenter binder in this package, so it must not be made private.
     */
    @InjectPresenter
    AuthPhonePresenter presenter;

    private EditText editPhone;
    private TextInputLayout editPhoneWrapper;
    private LoadingFrameLayout loadingFrame;
    private Toolbar toolbar;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_auth_phone;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout root must be a LoadingFrameLayout, or this cast fails; showProgress and
        // hideProgress drive this root.
        loadingFrame = (LoadingFrameLayout) view;

        editPhoneWrapper = (TextInputLayout) view.findViewById(R.id.edit_phone_wrapper);
        editPhone = (EditText) view.findViewById(R.id.edit_phone);
        editPhone.setOnEditorActionListener((v, actionId, event) -> {
            // Only Next submits the phone; returning false for other actions lets the system
            // handle them as usual.
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                presenter.sendPhone(editPhone.getText().toString());
                return true;
            }
            return false;
        });

        // Added before the presenter watcher below, so it is notified first on each edit.
        editPhone.addTextChangedListener(new LibPhoneNumberFormattingTextWatcher());

        editPhone.addTextChangedListener(new TextWatcher() {

            // guards against re-entry when the presenter writes the formatted phone back
            boolean lock;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //nothing to do
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lock is true only while formatPhone runs. If a setText made during that call
                // comes back into this method, the nested call does nothing instead of recursing.
                if (!lock) {
                    lock = true;
                    presenter.formatPhone(s.toString());
                    lock = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //nothing to do
            }
        });

        TextView infoText = (TextView) view.findViewById(R.id.agreement_info);
        // The link span inside the agreement text only receives taps with a LinkMovementMethod; a
        // tap on the highlighted part calls agreementLinkClick.
        infoText.setMovementMethod(new LinkMovementMethod());
        infoText.setText(UiUtils.applyColoredLink(getContext(),
            getText(R.string.auth_phone_agreement_info),
            getText(R.string.auth_phone_agreement_info_link_part),
            v -> presenter.agreementLinkClick()
        ));

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // Kept in a field because setNextButtonEnabled later finds the menu item through it.
        initToolbar(toolbar);
    }

    private void initToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.auth_phone_title);
        toolbar.inflateMenu(R.menu.auth_phone);

        MenuItem nextItem = toolbar.getMenu().findItem(R.id.action_auth_phone);
        // Uses a tinted copy of the done icon, so the menu item shows the ic_light colour list.
        Drawable iconDrawable = UiUtils.getTintListDrawable(getContext(), R.drawable.ic_done_white_24dp, R.color.ic_light);
        nextItem.setIcon(iconDrawable);

        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_auth_phone) {
                presenter.sendPhone(editPhone.getText().toString());
                return true;
            }
            return false;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard opens each time the screen becomes active and is closed again in onPause,
        // so it does not stay open over the next screen.
        UiUtils.showKeyboard(editPhone);
    }

    @Override
    public void onPause() {
        super.onPause();
        UiUtils.hideKeyboard(editPhone);
    }

    @Override
    public void showPhone(CharSequence phone) {
        editPhone.setText(phone);
        // Puts the cursor after the last character; for a 12-character phone the selection becomes
        // 12, so typing continues at the end after the text is replaced.
        editPhone.setSelection(phone.length());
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
    public void showPhoneValidationError() {
        editPhoneWrapper.setError(getString(R.string.auth_phone_validation_error));
    }

    @Override
    public void showPhoneIsEmptyError() {
        editPhoneWrapper.setError(getString(R.string.auth_phone_is_empty));
    }

    @Override
    public void clearPhoneErrors() {
        // Passing null removes any error shown by the two methods above.
        editPhoneWrapper.setError(null);
    }

    @Override
    public void setNextButtonEnabled(boolean enabled) {
        // Looked up on every call; the menu must already have been inflated by initToolbar, or
        // findItem returns null and setEnabled fails.
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.action_auth_phone);
        menuItem.setEnabled(enabled);
    }
}
