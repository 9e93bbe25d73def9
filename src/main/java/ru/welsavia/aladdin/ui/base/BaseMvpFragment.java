package ru.welsavia.aladdin.ui.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.arellomobile.mvp.MvpAppCompatFragment;

import ru.welsavia.aladdin.api.model.ApiError;

import timber.log.Timber;

/**
 * Moxy fragment that inflates getLayoutRes(); errors are shown as a toast.
 */
public abstract class BaseMvpFragment extends MvpAppCompatFragment implements BaseMvpView {

    @LayoutRes
    protected abstract int getLayoutRes();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    /**
     * Called by BaseActivity when this is the screen in its container; true means the back press
     * is handled here.
     */
    public boolean onBackPressed() {
        // By default the activity handles the back press itself.
        return false;
    }

    @Override
    public void showAppError(Throwable error) {
        // Same rules as BaseMvpActivity: a 401 restarts at sign-in with no toast, and other errors
        // are logged and shown.
        if (BaseActivity.logoutIfUnauthorized(getContext(), error)) {
            return;
        }
        Timber.e(error, "App error");
        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showApiError(ApiError apiError) {
        // API errors are only shown, never logged.
        Toast.makeText(getContext(), apiError.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
