/*
 * Screen shown while a chat dialog with one user is being located. The user id travels in the
 * fragment arguments and is handed to the presenter in onCreate; the presenter then switches
 * between the progress bar and the empty/error layout through the view methods. Retry clicks,
 * toolbar back clicks and the resume/pause lifecycle are forwarded to the presenter, which
 * navigates once a dialog is known.
 */
package ru.welsavia.aladdin.ui.chat.dialog_preload;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.arellomobile.mvp.presenter.InjectPresenter;

import me.zhanghai.android.materialprogressbar.IndeterminateProgressDrawable;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.ui.base.BaseMvpFragment;

public class DialogPreloadFragment extends BaseMvpFragment implements DialogPreloadView {
    private static final String ARG_USER_ID = "arg_user_id";

    @InjectPresenter
    DialogPreloadPresenter presenter;

    private Toolbar toolbar;
    private ProgressBar progressBar;
    private Button retryButton;
    private View emptyErrorLayout;

    /**
     * Use this factory rather than the bare constructor, because getUserId reads the argument it
     * stores.
     */
    public static DialogPreloadFragment newInstance(int userId) {
        Bundle args = new Bundle();
        DialogPreloadFragment fragment = new DialogPreloadFragment();
        args.putInt(ARG_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_dialog_preload;
    }

    private int getUserId() {
        // Throws NullPointerException if the fragment was created without arguments; a Bundle
        // lacking the key yields 0.
        return getArguments().getInt(ARG_USER_ID);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, since presenter has to be bound before this call. It runs on
        // every onCreate, so a recreated fragment passes the id again before the presenter's first
        // view attach reads it.
        presenter.setUserId(getUserId());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // Replaces the platform spinner drawable with the material one before the bar is first
        // shown.
        progressBar.setIndeterminateDrawable(new IndeterminateProgressDrawable(getContext()));
        emptyErrorLayout = view.findViewById(R.id.empty_error_layout);
        retryButton = (Button) view.findViewById(R.id.retry_button);
        initViews();
        initToolbar(toolbar);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the presenter navigate on every return to the screen once a dialog has been found.
        presenter.resume();
    }

    @Override
    public void onPause() {
        // The presenter is told first, while the fragment is still fully resumed.
        presenter.pause();
        super.onPause();
    }

    private void initViews() {
        retryButton.setOnClickListener(v -> presenter.retryButtonClick());
    }

    private void initToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.chat_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> presenter.onNavigationButtonPressed());
    }

    @Override
    public void showProgress() {
        // Hides the error layout so that a retry after a failure never shows progress and error
        // together.
        emptyErrorLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyError() {
        // Leaves the progress bar as it is; the presenter hides it separately through
        // hideProgress.
        emptyErrorLayout.setVisibility(View.VISIBLE);
    }
}
