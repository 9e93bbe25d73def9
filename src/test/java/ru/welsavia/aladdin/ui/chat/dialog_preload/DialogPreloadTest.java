/*
 * Checks ChatActivity opened from only a user id, where the matching dialog must be found before
 * ChatFragment fills the container. openChatWith builds the intent with ChatActivity.getIntent and
 * starts it through Chats.start. screen() reads whatever fragment the container holds. The cases
 * cover a dialog that exists, opened twice; no dialog until the retry button is used; and a
 * stopped backend. In the last two, the error layout shows while the progress bar is gone.
 */
package ru.welsavia.aladdin.ui.chat.dialog_preload;

import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.welsavia.aladdin.Chats;
import ru.welsavia.aladdin.Partner;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.model.dialog.chat.message.TextMessage;
import ru.welsavia.aladdin.ui.chat.ChatActivity;
import ru.welsavia.aladdin.ui.chat.ChatFragment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DialogPreloadTest {

    private static final String OWN_PHONE = "+79161234567";

    @Rule
    public StandIns standIns = new StandIns();

    private Partner anna;

    @Before
    public void signUp() {
        Partner.signUpOwn(standIns, OWN_PHONE, "Ivan");
        anna = Partner.signUp(standIns, "+79167654321", "Anna");
    }

    private static ActivityController<ChatActivity> openChatWith(int userId) {
        return Chats.start(ChatActivity.getIntent(RuntimeEnvironment.getApplication(), userId));
    }

    private static Fragment screen(ChatActivity chat) {
        return chat.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void dialogKnownOnlyByIdOpensChat() {
        String channel = anna.openDialog(standIns, OWN_PHONE, 4);
        anna.send(channel, new TextMessage(anna.user.getId(), "Hello"));
        // The app signs in only after the dialog and its message exist on the backend.
        standIns.signIn(OWN_PHONE);

        // Not loaded yet: the dialogs are loaded first.
        ActivityController<ChatActivity> first = openChatWith(anna.user.getId());
        ChatActivity chat = first.get();
        StandIns.await(() -> screen(chat) instanceof ChatFragment);
        Chats.awaitNewest(Chats.messages(chat), "Hello|");
        // The first activity is destroyed completely, so the second open starts a new activity and
        // depends only on what the app retained.
        first.pause().stop().destroy();

        // Known already: the chat opens as the screen comes up.
        ChatActivity again = openChatWith(anna.user.getId()).get();
        StandIns.await(() -> screen(again) instanceof ChatFragment);
        Chats.awaitNewest(Chats.messages(again), "Hello|");
    }

    @Test
    public void noDialogShowsErrorUntilRetryFindsIt() {
        standIns.signIn(OWN_PHONE);
        // At this point both users exist but no dialog joins them, so the lookup finds nothing.
        ChatActivity chat = openChatWith(anna.user.getId()).get();
        View error = chat.findViewById(R.id.empty_error_layout);
        StandIns.await(() -> error.getVisibility() == View.VISIBLE);
        // When the error shows, the progress bar is gone, not merely covered.
        assertEquals(View.GONE, chat.findViewById(R.id.progress_bar).getVisibility());

        // The dialog exists only after the error has shown, so the retry must query again rather
        // than reuse the empty result.
        anna.openDialog(standIns, OWN_PHONE, 4);
        chat.findViewById(R.id.retry_button).performClick();
        StandIns.await(() -> screen(chat) instanceof ChatFragment);
    }

    @Test
    public void loadingErrorShowsError() {
        standIns.signIn(OWN_PHONE);
        // The backend stops after sign-in, so only the chat's own loading fails.
        standIns.backend.stop();
        ChatActivity chat = openChatWith(anna.user.getId()).get();
        StandIns.await(() -> chat.findViewById(R.id.empty_error_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chat.findViewById(R.id.progress_bar).getVisibility());
    }
}
