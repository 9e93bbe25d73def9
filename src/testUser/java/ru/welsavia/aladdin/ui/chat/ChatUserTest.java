/*
 * Robolectric tests of the client's chat screen, run against the backend and sign-ins that the
 * StandIns rule sets up for each test. Before each test the client and a master sign up and the
 * master opens a dialog to the client's phone, so each test only signs in and opens that chat. The
 * photo tests click through the attach picker with pickPhoto and answer the request it starts with
 * a JPEG written to disk. They then read the channel's history from the master's side with
 * sentImages to see what arrived. The other tests check the greeting shown in an empty chat and
 * the cancel-order menu item as an order is created and cancelled.
 */
package ru.welsavia.aladdin.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import ru.welsavia.aladdin.Chats;
import ru.welsavia.aladdin.Partner;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.Rows;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.api.request.OrderUpdateRequest;
import ru.welsavia.aladdin.api.response.AuthCodeResponse;
import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.model.dialog.chat.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The client's own chat: photos, the master's greeting and the cancel button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatUserTest {

    /**
     * The client's number; signUpOwn, openDialog and signIn all take it, so the chat opened later
     * is the dialog made for this phone.
     */
    private static final String OWN_PHONE = "+79161234567";

    /**
     * A JUnit rule is built anew for every test, so each test starts with its own backend and
     * sign-ins.
     */
    @Rule
    public StandIns standIns = new StandIns();

    /**
     * The client's sign-up result; its user id is what the master's orders are made out to.
     */
    private AuthCodeResponse own;
    private Partner master;
    /**
     * The dialog's channel as openDialog returns it; the master sends to it and reads its history
     * through it.
     */
    private String channel;

    /**
     * The client signs up before the master opens the dialog to OWN_PHONE.
     */
    @Before
    public void openDialog() {
        own = Partner.signUpOwn(standIns, OWN_PHONE, "Ivan");
        master = Partner.signUp(standIns, "+79167654321", "Anna");
        channel = master.openDialog(standIns, OWN_PHONE, 4);
    }

    /**
     * The client is signed in on the device first, so the chat loads as his; Chats.dialogWith
     * picks the dialog by the master's user id.
     */
    private ChatActivity openChat() {
        standIns.signIn(OWN_PHONE);
        return Chats.open(Chats.dialogWith(master.user.getId())).get();
    }

    /**
     * The phone's media provider, which Robolectric lacks: Android hands the camera of an app that
     * targets an SDK before 30 the photo's file through its scan_file call.
     */
    public static class MediaProvider extends ContentProvider {

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            result.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return result;
        }

        /**
         * Returning true reports the provider as loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining operations answer with null or zero rows.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * An 800x600 bitmap compressed to JPEG at quality 90, so the file holds a real JPEG that
     * isJpeg can later recognise after upload; an existing file at that path is overwritten.
     */
    private static void writeJpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The picker offers the gallery and the camera; gives the request the chosen one starts. */
    private static ShadowActivity.IntentForResult pickPhoto(ChatActivity chat, int choice) {
        // The attach button brings up the picker; the wait on a condition that already holds
        // serves as a pause before the dialog is looked up.
        chat.findViewById(R.id.attach_photo_button).performClick();
        StandIns.await(() -> true);
        // The picker is added to the child fragment manager of the fragment in R.id.container
        // under the tag "make_photo", not to the activity's own manager.
        MakePhotoPickerDialog picker = (MakePhotoPickerDialog) chat.getSupportFragmentManager()
                .findFragmentById(R.id.container).getChildFragmentManager().findFragmentByTag("make_photo");
        // choice is the id of a view inside the picker's dialog, R.id.choose_photo or
        // R.id.take_photo in these tests.
        picker.getDialog().findViewById(choice).performClick();
        StandIns.await(() -> true);
        // The picker must have dismissed itself once a choice was made.
        assertFalse(picker.isAdded());
        // The request the choice started; receiveResult later answers this same intent.
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    /** The image messages of the channel as the master's app reads them, each with its file. */
    private List<String> sentImages() {
        // Keeps file_path of each history entry typed "file", in history order, so index 0 is the
        // first image sent; an empty list means none arrived.
        List<String> urls = new ArrayList<>();
        for (JsonNode entry : master.history(channel)) {
            if (entry.get("type").asText().equals("file")) {
                urls.add(entry.get("file_path").asText());
            }
        }
        return urls;
    }

    /**
     * JPEG data begins with the bytes FF D8; the second byte is read only if the first matches,
     * and a stream that ends early yields -1 and so false.
     */
    private static boolean isJpeg(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.read() == 0xFF && in.read() == 0xD8;
        }
    }

    @Test
    public void photoFromGalleryOrCameraIsSent() throws Exception {
        // A message from the master gives the chat content before it opens; the test waits until
        // the newest row shows it.
        master.send(channel, new TextMessage(master.user.getId(), "Hello"));
        ChatActivity chat = openChat();
        RecyclerView list = Chats.messages(chat);
        Chats.awaitNewest(list, "Hello|");

        ShadowActivity.IntentForResult gallery = pickPhoto(chat, R.id.choose_photo);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        writeJpeg(picked);
        // Answers the gallery request with RESULT_OK and the picked file's URI as data, as a
        // gallery app would.
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The newest row reads Delivered once the upload has gone through.
        Chats.awaitNewest(list, "Delivered");
        StandIns.await(() -> sentImages().size() == 1);
        assertTrue(isJpeg(sentImages().get(0)));
        // After sending, no file of the app's upload folder may still be open.
        assertFalse(holdsUploadOpen());

        // Registered only now, so the gallery step above ran without it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // With the camera permission granted, choosing the camera goes straight to the capture
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult camera = pickPhoto(chat, R.id.take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The photo goes to the path the app put in EXTRA_OUTPUT, as a camera app would; the
        // result then carries no data, because the photo travels through that file.
        writeJpeg(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        StandIns.await(() -> sentImages().size() == 2);
        assertTrue(isJpeg(sentImages().get(1)));
        // Row 0 is the newest row, so this waits for four rows with the last image marked
        // Delivered.
        StandIns.await(() -> Rows.of(list).size() == 4 && Rows.of(list).get(0).startsWith("Delivered"));
    }

    /** Whether the app still holds a file of its upload folder open. */
    private static boolean holdsUploadOpen() throws IOException {
        // The canonical path is used because the descriptor links read below point to resolved
        // paths, which a non-canonical prefix would not match.
        String upload = new File(RuntimeEnvironment.getApplication().getFilesDir(), "upload").getCanonicalPath();
        // On Linux, /proc/self/fd lists this process's open descriptors as symbolic links to their
        // files.
        try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path descriptor : descriptors) {
                try {
                    if (Files.readSymbolicLink(descriptor).toString().startsWith(upload)) {
                        return true;
                    }
                } catch (IOException closedMeanwhile) {
                    // the descriptor of the listing itself, or one closed since
                }
            }
        }
        // No open descriptor pointed into the upload folder.
        return false;
    }

    @Test
    public void failedUploadShowsErrorAndSendsNothing() throws Exception {
        master.send(channel, new TextMessage(master.user.getId(), "Hello"));
        ChatActivity chat = openChat();
        RecyclerView list = Chats.messages(chat);
        Chats.awaitNewest(list, "Hello|");

        // With the backend stopped, the upload that the picked photo triggers has to fail.
        standIns.backend.stop();
        ShadowActivity.IntentForResult gallery = pickPhoto(chat, R.id.choose_photo);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        writeJpeg(picked);
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The failure shows up as a toast.
        StandIns.await(() -> ShadowToast.getLatestToast() != null);
        // The newest row is still the master's Hello, so no image row was added, and the master's
        // history holds no file message.
        assertTrue(Rows.of(list).get(0).startsWith("Hello|"));
        assertTrue(sentImages().isEmpty());
    }

    @Test
    public void masterGreetsInAnEmptyChat() {
        // No message is sent in this test, so the chat starts empty.
        RecyclerView list = Chats.messages(openChat());
        Chats.awaitNewest(list, "Hello, Ivan! Tell me what you need and I will answer soon.|");
        // The list holds two rows, with the greeting as the newest one.
        assertEquals(2, Rows.of(list).size());
        // Shown here only: the master did not send it.
        assertTrue(master.history(channel).isEmpty());
    }

    @Test
    public void cancelShownWhileOrderIsActive() {
        master.send(channel, new TextMessage(master.user.getId(), "Hello"));
        ChatActivity chat = openChat();
        Toolbar toolbar = (Toolbar) chat.findViewById(R.id.toolbar);
        Chats.awaitNewest(Chats.messages(chat), "Hello|");
        // With no order yet, the cancel item stays hidden.
        StandIns.await(() -> !toolbar.getMenu().findItem(R.id.action_cancel_order).isVisible());

        // The master creates an order for the client; the item appears once the app learns of it
        // and hides again after the master cancels it through order/update.
        int orderId = Partner.createOrder(master.token, master.user.getId(), own.getUser().getId(), 1500);
        StandIns.await(() -> toolbar.getMenu().findItem(R.id.action_cancel_order).isVisible());
        Partner.call(master.token, "order/update", new OrderUpdateRequest(orderId, OrderStatus.CANCELED), BaseResponse.class);
        StandIns.await(() -> !toolbar.getMenu().findItem(R.id.action_cancel_order).isVisible());
    }
}
