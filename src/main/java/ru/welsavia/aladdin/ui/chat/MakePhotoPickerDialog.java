/*
 * A dialog offering two choices: pick a photo from the gallery or take a new one. It reports the
 * choice through the Callbacks listener and then dismisses itself.
 */
package ru.welsavia.aladdin.ui.chat;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.ui.base.BaseDialogFragment;

public class MakePhotoPickerDialog extends BaseDialogFragment {


    public interface Callbacks {

        void pickPhotoFromGallery();

        void takePhoto();
    }

    /**
     * Set only through setListener and may stay null; both click handlers check for null, so with
     * no listener a choice just closes the dialog.
     */
    private Callbacks listener;


    public void setListener(Callbacks listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_choose_photo, null);

        v.findViewById(R.id.choose_photo).setOnClickListener(v1 -> {
            if (listener != null) listener.pickPhotoFromGallery();

            // dismissAllowingStateLoss avoids the exception that a plain dismiss throws once the
            // host's state has been saved.
            dismissAllowingStateLoss();
        });

        v.findViewById(R.id.take_photo).setOnClickListener(v1 -> {
            if (listener != null) listener.takePhoto();
            dismissAllowingStateLoss();
        });

        return new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.chat_make_photo_picker_title))
                .setView(v)
                .create();
    }

    @Override
    public void onPause() {
        // Dismissing on every pause keeps the dialog from being restored after recreation, when a
        // new instance would have no listener set.
        dismissAllowingStateLoss();
        super.onPause();
    }
}
