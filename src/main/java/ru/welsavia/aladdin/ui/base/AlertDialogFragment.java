/*
 * Builds a plain AlertDialog from values stored in the fragment's arguments and forwards its
 * button clicks and its dismissal to a host object. Builder puts the title, message, up to three
 * button labels and an optional Serializable tag into one Bundle, and onCreateDialog reads back
 * only the keys present, so an unset button is not shown at all. In onAttach the click listener
 * and the dismiss listener are resolved separately, so they may end up on different hosts. Each
 * button click goes through one inner listener that maps the button id to a callback and then
 * dismisses, after which onDismiss notifies the dismiss listener.
 */
package ru.welsavia.aladdin.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import java.io.Serializable;

/**
 * Wrapper around standard {@link DialogFragment}.
 * You can use this class to create simple and standard {@link AlertDialog} with buttons and
 * custom callbacks for them.
 * To create your dialog use {@link AlertDialogFragment.Builder}.
 * The dialog dismisses itself after any button click.
 *
 * Assign target fragment using {@link #setTargetFragment(Fragment)} method.
 * Note that targetRequestCode IS NOT used and don't have any affect here.
 */
public class AlertDialogFragment extends BaseDialogFragment {

    /**
     * Argument keys written by Builder and read by onCreateDialog and getDialogTag.
     */
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_MESSAGE = "arg_message";
    private static final String ARG_DIALOG_TAG = "arg_dialog_tag";
    private static final String ARG_POSITIVE_BUTTON = "arg_positive_button";
    private static final String ARG_NEGATIVE_BUTTON = "arg_negative_button";
    private static final String ARG_NEUTRAL_BUTTON = "arg_neutral_button";

    /**
     * Both stay null when no target, parent or activity implements the interface; clicks then only
     * dismiss and dismissal notifies nobody.
     */
    private OnButtonsClickListener mButtonsClickListener;
    private OnDismissListener mDismissListener;

    /**
     * You can implement this interface in the activity that holds this fragment, in
     * target fragment, or in parent fragment.
     * @see #onAttach(Activity)
     */
    public interface OnButtonsClickListener {
        void onPositiveButtonClick(AlertDialogFragment fragment);

        void onNegativeButtonClick(AlertDialogFragment fragment);

        void onNeutralButtonClick(AlertDialogFragment fragment);
    }

    /**
     * You can implement this interface in the activity that holds this fragment, in
     * target fragment, or in parent fragment.
     * @see #onAttach(Activity)
     */
    public interface OnDismissListener {
        void onDismissDialog(AlertDialogFragment fragment);
    }

    /**
     * Valid only when the tag was set as a String; any other Serializable tag makes this cast
     * throw, and with no tag set it returns null.
     */
    public String getDialogTagAsString() {
        return (String) getDialogTag();
    }

    /**
     * The request code is fixed at 0, and returning the fragment lets this call be chained after
     * Builder.create().
     */
    public DialogFragment setTargetFragment(Fragment fragment) {
        super.setTargetFragment(fragment, 0);
        return this;
    }

    /**
     * A host receiving callbacks from several of these dialogs can compare this value, set by
     * Builder.setTag, to know which dialog fired.
     */
    public Serializable getDialogTag() {
        return getArguments().getSerializable(ARG_DIALOG_TAG);
    }

    @Override
    public void onAttach(Activity activity) {
        // Target fragment wins over parent fragment, which wins over the activity; for example,
        // with a target implementing only OnDismissListener and an activity implementing
        // OnButtonsClickListener, clicks go to the activity and dismissal to the target.
        super.onAttach(activity);

        // choose first available listener
        if (getTargetFragment() instanceof OnButtonsClickListener) {
            mButtonsClickListener = (OnButtonsClickListener) getTargetFragment();
        } else if (getParentFragment() instanceof OnButtonsClickListener) {
            mButtonsClickListener = (OnButtonsClickListener) getParentFragment();
        } else if (getActivity() instanceof OnButtonsClickListener) {
            mButtonsClickListener = (OnButtonsClickListener) getActivity();
        }

        // choose first available listener
        if (getTargetFragment() instanceof OnDismissListener) {
            mDismissListener = (OnDismissListener) getTargetFragment();
        } else if (getParentFragment() instanceof OnDismissListener) {
            mDismissListener = (OnDismissListener) getParentFragment();
        } else if (getActivity() instanceof OnDismissListener) {
            mDismissListener = (OnDismissListener) getActivity();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity supplies the dialog's context; getArguments() is read without a null check,
        // so the fragment has to come from Builder.create().
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (getArguments().containsKey(ARG_TITLE)) {
            builder.setTitle(getArguments().getCharSequence(ARG_TITLE));
        }

        if (getArguments().containsKey(ARG_MESSAGE)) {
            builder.setMessage(getArguments().getCharSequence(ARG_MESSAGE));
        }

        // All three buttons share mInnerButtonsClickListener, which tells them apart by the button
        // constant the AlertDialog passes as clickType.
        if (getArguments().containsKey(ARG_POSITIVE_BUTTON)) {
            builder.setPositiveButton(getArguments().getCharSequence(ARG_POSITIVE_BUTTON),
                    mInnerButtonsClickListener);
        }

        if (getArguments().containsKey(ARG_NEGATIVE_BUTTON)) {
            builder.setNegativeButton(getArguments().getCharSequence(ARG_NEGATIVE_BUTTON),
                    mInnerButtonsClickListener);
        }

        if (getArguments().containsKey(ARG_NEUTRAL_BUTTON)) {
            builder.setNeutralButton(getArguments().getCharSequence(ARG_NEUTRAL_BUTTON),
                    mInnerButtonsClickListener);
        }

        return builder.create();
    }

    /**
     * Standard DialogInterface.OnClickListener callback
     */
    private DialogInterface.OnClickListener mInnerButtonsClickListener
            = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int clickType) {
            // With no host listener the click still reaches dismiss, and any id other than the
            // three button constants fires no callback.
            if (mButtonsClickListener != null) {
                switch (clickType) {
                    case AlertDialog.BUTTON_POSITIVE:
                        mButtonsClickListener.onPositiveButtonClick(AlertDialogFragment.this);
                        break;
                    case AlertDialog.BUTTON_NEGATIVE:
                        mButtonsClickListener.onNegativeButtonClick(AlertDialogFragment.this);
                        break;
                    case AlertDialog.BUTTON_NEUTRAL:
                        mButtonsClickListener.onNeutralButtonClick(AlertDialogFragment.this);
                        break;
                }
            }
            // Dismissal follows the callback, so the host sees the fragment before it closes; the
            // state-loss variant avoids an exception when the click arrives after the host saved
            // its state.
            dismissAllowingStateLoss();
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs whenever the dialog closes, including back-press cancel and button clicks, so a
        // host implementing both interfaces gets the button callback first and then
        // onDismissDialog.
        super.onDismiss(dialog);

        if (mDismissListener != null) {
            mDismissListener.onDismissDialog(this);
        }
    }

    /**
     * Builder for creating {@link AlertDialogFragment}.
     */
    public static class Builder {

        /**
         * Every value is collected into this Bundle, which create() hands to the new fragment as
         * its arguments; setting the same part twice keeps the last value.
         */
        private Bundle mArgs;
        private Context mContext;

        public Builder(Context context) {
            mArgs = new Bundle();
            mContext = context;
        }

        public Builder setTitle(int titleResId) {
            // Resource overloads resolve the text at once through the builder's context with
            // getText, which keeps any styling in the string resource.
            mArgs.putCharSequence(ARG_TITLE, mContext.getText(titleResId));
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mArgs.putCharSequence(ARG_TITLE, title);
            return this;
        }

        public Builder setMessage(int messageResId) {
            mArgs.putCharSequence(ARG_MESSAGE, mContext.getText(messageResId));
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mArgs.putCharSequence(ARG_MESSAGE, message);
            return this;
        }

        public Builder setPositiveButton(int positiveButtonResId) {
            mArgs.putCharSequence(ARG_POSITIVE_BUTTON, mContext.getText(positiveButtonResId));
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveButton) {
            mArgs.putCharSequence(ARG_POSITIVE_BUTTON, positiveButton);
            return this;
        }

        public Builder setNegativeButton(int negativeButtonResId) {
            mArgs.putCharSequence(ARG_NEGATIVE_BUTTON, mContext.getText(negativeButtonResId));
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeButton) {
            mArgs.putCharSequence(ARG_NEGATIVE_BUTTON, negativeButton);
            return this;
        }

        public Builder setNeutralButton(int neutralButtonResId) {
            mArgs.putCharSequence(ARG_NEUTRAL_BUTTON, mContext.getText(neutralButtonResId));
            return this;
        }

        public Builder setNeutralButton(CharSequence neutralButton) {
            mArgs.putCharSequence(ARG_NEUTRAL_BUTTON, neutralButton);
            return this;
        }

        public Builder setTag(Serializable tag) {
            // Any Serializable is accepted here, but getDialogTagAsString works only for String
            // tags.
            mArgs.putSerializable(ARG_DIALOG_TAG, tag);
            return this;
        }

        public AlertDialogFragment create() {
            // Only builds the fragment; the caller still shows it and may chain setTargetFragment
            // first.
            AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
            alertDialogFragment.setArguments(mArgs);

            return alertDialogFragment;
        }
    }
}
