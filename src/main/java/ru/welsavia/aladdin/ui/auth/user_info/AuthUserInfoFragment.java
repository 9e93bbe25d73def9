/*
 * Screen with a single first-name field that forwards every edit and save request to
 * AuthUserInfoPresenter, which answers through the AuthUserInfoView methods. onViewCreated finds
 * the views and then wires the text field and the toolbar. Typing calls formDataChanged on each
 * change. The toolbar's done item and the keyboard's Next action both end in saveUserInfo. The
 * presenter then toggles the done item, the field error and the loading overlay on this fragment.
 */
package ru.welsavia.aladdin.ui.auth.user_info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.arellomobile.mvp.presenter.InjectPresenter;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.ui.base.BaseMvpFragment;
import ru.welsavia.aladdin.ui.custom.LoadingFrameLayout;
import ru.welsavia.aladdin.util.UiUtils;

public class AuthUserInfoFragment extends BaseMvpFragment implements AuthUserInfoView, TextWatcher {
    /**
     * Filled by the MVP library through the presenter binder, which assigns it directly, so it
     * must not be private.
     */
    @InjectPresenter
    AuthUserInfoPresenter presenter;

    private LoadingFrameLayout loadingFrameLayout;

    private Toolbar toolbar;

    private TextInputLayout editFirstNameWrapper;
    private EditText editFirstName;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_edit_user_info;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout's root view must be a LoadingFrameLayout; any other root throws
        // ClassCastException here.
        loadingFrameLayout = (LoadingFrameLayout) view;
        editFirstNameWrapper = (TextInputLayout) view.findViewById(R.id.edit_first_name_wrapper);
        editFirstName = (EditText) view.findViewById(R.id.edit_first_name);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        // initViews and initToolbar both use the fields found above, so they must run after the
        // lookups.
        initViews();
        initToolbar(toolbar);
    }

    private void initViews() {
        // Keeps the soft keyboard shown whenever this window has focus, so the name can be typed
        // at once.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        editFirstName.addTextChangedListener(this);
        editFirstName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Next action saves and is consumed; other actions return false and fall
                // through to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    saveUserInfo();
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void initToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.auth_user_info_title);

        // The menu must be inflated here before setNextButtonEnabled can find the done item, since
        // findItem returns null for an id not in the menu.
        toolbar.inflateMenu(R.menu.auth_user_info);
        MenuItem menuItem = toolbar.getMenu()
                .findItem(R.id.action_auth_user_info);
        menuItem.setIcon(UiUtils.getTintListDrawable(getContext(),
                R.drawable.ic_done_white_24dp,
                R.color.ic_light));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean handled = false;
                if (item.getItemId() == R.id.action_auth_user_info) {
                    saveUserInfo();
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Runs before super so the field is still in place when the keyboard is hidden.
        UiUtils.hideKeyboard(editFirstName);

        super.onDestroyView();
    }

    private void saveUserInfo() {
        presenter.saveUserInfo(editFirstName.getText().toString());
    }

    @Override
    public void showProgress() {
        loadingFrameLayout.showLoading();
    }

    @Override
    public void hideProgress() {
        loadingFrameLayout.hideLoading();
    }

    @Override
    public void showFirstNameIsEmptyError() {
        editFirstNameWrapper.setError(getString(R.string.edit_user_first_name_is_empty));
    }

    @Override
    public void clearFirstNameError() {
        editFirstNameWrapper.setError(null);
    }

    @Override
    public void setNextButtonEnabled(boolean enabled) {
        toolbar.getMenu().findItem(R.id.action_auth_user_info).setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole current text from the field rather than the changed range, so the
        // presenter always judges the complete name.
        presenter.formDataChanged(editFirstName.getText().toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
