package ru.welsavia.aladdin.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * Starts other apps: browser, dialer, mail, camera and gallery.
 */
public class IntentUtils {

    private IntentUtils() {
    }

    public static void openWebPage(Context context, String url) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so context should be an Activity; if no app handles
        // the Uri, ActivityNotFoundException is thrown.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openDialer(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer; the user places the call, so no call permission is
        // needed.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void openEmail(Context context, String email) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    /**
     * The camera writes the photo into outputFile; the result comes to the fragment's
     * onActivityResult with requestCode.
     */
    public static void takePhoto(Fragment fragment, File outputFile, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The chosen image's Uri comes back as the result intent's data.
     */
    public static void chooseImageFromGallery(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The MIME type limits the picker to images.
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }
}
