/*
 * Screen for editing and saving a text description. After the view is created it finds its widgets
 * and wires the toolbar back button, every text change and the save button to the presenter. The
 * presenter answers through the view methods at the bottom, which set the text, toggle the save
 * button and show or hide loading.
 */
package ru.welsavia.aladdin.ui.profile.edit.description;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.arellomobile.mvp.presenter.InjectPresenter;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.ui.base.BaseMvpFragment;
import ru.welsavia.aladdin.ui.custom.LoadingFrameLayout;
import ru.welsavia.aladdin.util.UiUtils;

public class ProfileEditDescriptionFragment extends BaseMvpFragment implements ProfileEditDescriptionView {

    @InjectPresenter
    ProfileEditDescriptionPresenter presenter;

    private LoadingFrameLayout loadingFrameLayout;
    private Toolbar toolbar;
    private EditText editDescription;
    private Button saveButton;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_edit_description;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout's root view must itself be a LoadingFrameLayout, or this cast throws
        // ClassCastException.
        loadingFrameLayout = (LoadingFrameLayout) view;
        toolbar = view.findViewById(R.id.toolbar);
        editDescription = view.findViewById(R.id.edit_description);
        saveButton = view.findViewById(R.id.save_button);

        initToolbar(toolbar);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the keyboard on the description field each time the screen resumes. onPause closes
        // it again, so it does not stay open after leaving.
        UiUtils.showKeyboard(editDescription);
    }

    @Override
    public void onPause() {
        super.onPause();
        UiUtils.hideKeyboard(editDescription);
    }

    private void initToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.profile_edit_description_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> presenter.onNavigationButtonPressed());
    }

    private void initViews() {
        editDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Sends the whole current text on every edit, so the presenter can compare it with
                // the stored description and decide whether to show the save button.
                presenter.descriptionTextChanged(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Reads the text at click time, so the value saved is whatever is on screen at that
        // moment.
        saveButton.setOnClickListener(v -> presenter.saveDescription(editDescription.getText().toString()));
    }

    @Override
    public void setSaveButtonVisibility(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        saveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDescription(CharSequence description) {
        editDescription.setText(description);
        // Places the cursor after the last character, so typing continues at the end of the text.
        editDescription.setSelection(description.length());
    }

    @Override
    public void showProgress() {
        loadingFrameLayout.showLoading();
    }

    @Override
    public void hideProgress() {
        loadingFrameLayout.hideLoading();
    }
}
