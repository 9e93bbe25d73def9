/*
 * Shows the master's availability as a coloured label, and swaps it for a spinner while a change
 * is in progress. Tapping the label opens a popup picker for FREE, BUSY or HIDDEN. Clicks on the
 * label and on picker items go to the injected presenter, which answers through the
 * MasterStatusInfoView methods below. The last status shown is kept so the picker can tick the
 * current choice. The popup is kept so it can be dismissed later, and the reference is cleared
 * once the popup closes.
 */
package ru.welsavia.aladdin.ui.my_orders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arellomobile.mvp.presenter.InjectPresenter;

import me.zhanghai.android.materialprogressbar.IndeterminateProgressDrawable;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.MasterStatus;
import ru.welsavia.aladdin.ui.base.BaseMvpFrameLayout;

import timber.log.Timber;

public class MasterStatusLayout extends BaseMvpFrameLayout implements MasterStatusInfoView {

    /**
     * The binder assigns this field, so it must not become private; it stays null until the MVP
     * delegate binds it.
     */
    @InjectPresenter
    MasterStatusInfoPresenter presenter;

    private TextView masterStatusText;
    private ProgressBar progressBar;
    private PopupWindow popupWindow;

    /**
     * Starts as UNKNOWN, so a picker opened before the first showMasterStatus ticks no item.
     */
    private MasterStatus masterStatus = MasterStatus.UNKNOWN;

    public MasterStatusLayout(Context context) {
        super(context);
        init();
    }

    public MasterStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MasterStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated with this view as parent and attached, so the lookups below find
        // its children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_master_status, this);
        masterStatusText = (TextView) findViewById(R.id.master_status_text);
        masterStatusText.setOnClickListener(v -> {
            // presenter is read when the click happens, not when the listener is created, so
            // binding only has to be done before the first tap.
            presenter.masterStatusClick();
            Timber.tag("dddd").d("Master status click " + this.hashCode());
            Timber.tag("dddd").d("Master status click presenter" + presenter.hashCode());
        });

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setIndeterminateDrawable(new IndeterminateProgressDrawable(getContext()));
    }

    @Override
    public void showMasterStatus( MasterStatus masterStatus) {
        // The status is stored before the label is drawn, so a later showMasterStatusPicker ticks
        // this value; a null status throws at the switch.
        this.masterStatus = masterStatus;

        switch (masterStatus) {
            case FREE:
                masterStatusText.setBackgroundResource(R.drawable.master_status_free);
                masterStatusText.setText(R.string.master_status_free_text);
                break;
            case BUSY:
                masterStatusText.setBackgroundResource(R.drawable.master_status_busy);
                masterStatusText.setText(R.string.master_status_busy_text);
                break;
            case HIDDEN:
                masterStatusText.setBackgroundResource(R.drawable.master_status_hidden);
                masterStatusText.setText(R.string.master_status_hidden_text);
                break;
            case UNKNOWN:
                // UNKNOWN reuses the hidden background but shows a literal text instead of a
                // string resource.
                masterStatusText.setBackgroundResource(R.drawable.master_status_hidden);
                masterStatusText.setText("Unknown status");
                break;
        }
    }

    @Override
    public void showMasterStatusChangeProgress() {
        // Only one of the spinner and the label is visible at a time;
        // hideMasterStatusChangeProgress swaps them back.
        progressBar.setVisibility(VISIBLE);
        masterStatusText.setVisibility(GONE);
    }

    @Override
    public void hideMasterStatusChangeProgress() {
        progressBar.setVisibility(GONE);
        masterStatusText.setVisibility(VISIBLE);
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void showMasterStatusPicker() {
        // Passing false sizes the view against this parent without attaching it, because the popup
        // will host it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_master_status_picker, this, false);
        view.findViewById(R.id.status_free_item).setOnClickListener(v -> presenter.changeMasterStatus(MasterStatus.FREE));
        view.findViewById(R.id.status_busy_item).setOnClickListener(v -> presenter.changeMasterStatus(MasterStatus.BUSY));
        view.findViewById(R.id.status_hidden_item).setOnClickListener(v -> presenter.changeMasterStatus(MasterStatus.HIDDEN));

        // UNKNOWN matches no case, so every tick stays hidden.
        switch (masterStatus) {
            case FREE:
                view.findViewById(R.id.status_free_checked).setVisibility(VISIBLE);
                break;
            case BUSY:
                view.findViewById(R.id.status_busy_checked).setVisibility(VISIBLE);
                break;
            case HIDDEN:
                view.findViewById(R.id.status_hidden_checked).setVisibility(VISIBLE);
                break;
        }

        // A focusable popup with a background and outside touches enabled closes when the user
        // taps outside it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        // The cast requires the layout to sit inside a ViewGroup.
        ViewGroup parent = (ViewGroup) getParent();

        // For example, a parent 1080 px wide holding a 300 px layout gives offsetX 780. A parent
        // 168 px high plus a status bar dimension of 72 px gives offsetY 240.
        int offsetX = parent.getWidth() - getWidth();
        int offsetY = (int) (parent.getHeight() + getContext().getResources().getDimension(R.dimen.status_bar_height));

        // Clearing the field on dismissal means a later hideMasterStatusPicker call does nothing.
        popupWindow.setOnDismissListener(() -> popupWindow = null);
        popupWindow.showAsDropDown(view, offsetX, offsetY);
    }

    @Override
    public void hideMasterStatusPicker() {
        // Does nothing when no picker is open.
        if (popupWindow != null) popupWindow.dismiss();
    }
}
