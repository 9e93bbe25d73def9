/*
 * A FrameLayout that runs its own Moxy MvpDelegate as a child of another delegate, and passes
 * error display on to an enclosing view. The delegate is created lazily, and its parent and child
 * id are fixed at that moment. Call initParentMvpDelegate before anything else asks for the
 * delegate. Error calls reach the parent only after setParentBaseMvpView, and are dropped until
 * then.
 */
package ru.welsavia.aladdin.ui.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.arellomobile.mvp.MvpDelegate;

import ru.welsavia.aladdin.api.model.ApiError;

public class BaseMvpFrameLayout extends FrameLayout implements BaseMvpView {

    private MvpDelegate<? extends BaseMvpFrameLayout> mMvpDelegate;
    private String mChildId;
    private MvpDelegate<?> mParentDelegate;
    private BaseMvpView parentBaseMvpView;

    public BaseMvpFrameLayout(Context context) {
        super(context);
    }

    public BaseMvpFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMvpFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public BaseMvpFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Stores the parent and id first, because the getMvpDelegate call below builds the delegate
     * from them. It then runs onCreate and onAttach at once, so this view's presenters are ready
     * as soon as it is linked.
     */
    public void initParentMvpDelegate(MvpDelegate<?> parentDelegate, String childId) {
        mParentDelegate = parentDelegate;
        mChildId = childId;

        getMvpDelegate().onCreate();
        getMvpDelegate().onAttach();
    }

    /**
     * Only the first call links the delegate to a parent. If initParentMvpDelegate is called after
     * that, the delegate it drives keeps its old parent.
     */
    public MvpDelegate getMvpDelegate() {
        if (mMvpDelegate == null) {
            mMvpDelegate = new MvpDelegate<>(this);
            mMvpDelegate.setParentDelegate(mParentDelegate, mChildId);
        }
        return mMvpDelegate;
    }

    public void setParentBaseMvpView(BaseMvpView parentBaseMvpView) {
        this.parentBaseMvpView = parentBaseMvpView;
    }

    @Override
    public void showAppError(Throwable throwable) {
        if (parentBaseMvpView != null) {
            parentBaseMvpView.showAppError(throwable);
        }
    }

    @Override
    public void showApiError(ApiError apiError) {
        if (parentBaseMvpView != null) {
            parentBaseMvpView.showApiError(apiError);
        }
    }
}
