package ru.welsavia.aladdin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import ru.welsavia.aladdin.api.model.Dialog;
import ru.welsavia.aladdin.model.dialog.DialogsModel;
import ru.welsavia.aladdin.ui.chat.ChatActivity;

import static org.robolectric.Shadows.shadowOf;

/** Opens chats as the app's screens do, and reads what they show. */
public class Chats {

    private Chats() {
    }

    /** The signed-in user's DialogsModel, the one the application holds. */
    public static DialogsModel dialogsModel() {
        return ((AladdinApplication) RuntimeEnvironment.getApplication()).dialogsModel;
    }

    /** Loads the dialogs as the orders and dialogs screen does and gives the one with this partner. */
    public static Dialog dialogWith(int partnerId) {
        // findDialogByUserId searches what refresh loaded, so the load comes first.
        StandIns.first(dialogsModel().refresh());
        return dialogsModel().findDialogByUserId(partnerId);
    }

    /** Starts the chat of this dialog as a screen of the app does (ChatActivity.start). */
    public static ActivityController<ChatActivity> open(Dialog dialog) {
        // This set-up Activity launches the intent; Robolectric records it instead of starting it,
        // so it can be started here.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.start(screen, dialog);
        // getNextStartedActivity is null if start launched nothing.
        return start(shadowOf(screen).getNextStartedActivity());
    }

    public static ActivityController<ChatActivity> start(Intent intent) {
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    public static RecyclerView messages(Activity chat) {
        return (RecyclerView) chat.findViewById(R.id.recycler_view);
    }

    /** Waits until the newest message shown starts with this text; gives every row. */
    public static List<String> awaitNewest(RecyclerView list, String text) {
        // Row 0 is the newest; the adapter is checked first so reading a row cannot fail on an
        // empty list.
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && Rows.of(list).get(0).startsWith(text));
        return Rows.of(list);
    }
}
