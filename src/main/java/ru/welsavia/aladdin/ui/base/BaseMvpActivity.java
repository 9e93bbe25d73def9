package ru.welsavia.aladdin.ui.base;

import android.widget.Toast;

import ru.welsavia.aladdin.api.model.ApiError;

import timber.log.Timber;

/**
 * BaseActivity that is a Moxy view (BaseActivity already carries Moxy's delegate); errors are
 * shown as a toast.
 */
public abstract class BaseMvpActivity extends BaseActivity implements BaseMvpView {

    @Override
    public void showAppError(Throwable error) {
        // A 401 ends the session and restarts at sign-in, with no log or toast.
        if (BaseActivity.logoutIfUnauthorized(this, error)) {
            return;
        }
        Timber.e(error, "App error");
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showApiError(ApiError apiError) {
        // API errors are only shown. They are not logged and never sign the user out.
        Toast.makeText(this, apiError.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
