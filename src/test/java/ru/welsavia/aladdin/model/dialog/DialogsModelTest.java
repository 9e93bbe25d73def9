/*
 * Tests DialogsModel's unread marking and dialog ordering against the local backend and message
 * channel servers. Before each test, the own account and a partner are registered through Partner.
 * The partner then opens a dialog, the app signs in as the own phone, and the test pushes messages
 * into the dialog's channel. After each message it waits on a DialogInfo's last update time before
 * checking the unread flag or the list order.
 */
package ru.welsavia.aladdin.model.dialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.welsavia.aladdin.Chats;
import ru.welsavia.aladdin.Partner;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.Dialog;
import ru.welsavia.aladdin.api.response.AuthCodeResponse;
import ru.welsavia.aladdin.model.dialog.chat.message.SeenMessage;
import ru.welsavia.aladdin.model.dialog.chat.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogsModelTest {

    private static final String OWN_PHONE = "+79161234567";

    @Rule
    public StandIns standIns = new StandIns();

    private AuthCodeResponse own;
    private Partner anna;

    @Before
    public void signUp() {
        own = Partner.signUpOwn(standIns, OWN_PHONE, "Ivan");
        anna = Partner.signUp(standIns, "+79167654321", "Anna");
    }

    @Test
    public void onlyPartnersMessagesInDialogsNotOnScreenAreUnread() {
        String channel = anna.openDialog(standIns, OWN_PHONE, 4);
        standIns.signIn(OWN_PHONE);
        DialogsModel dialogsModel = Chats.dialogsModel();
        Dialog dialog = Chats.dialogWith(anna.user.getId());
        // Only one dialog exists, so index 0 is the partner's. The same DialogInfo object is read
        // after every message, so the model is expected to update it in place.
        DialogInfo info = StandIns.first(dialogsModel.getDialogsObservable()).get(0);

        // A seen receipt and my own message from another phone.
        anna.send(channel, new SeenMessage(anna.user.getId(), "some-message"));
        anna.send(channel, new TextMessage(own.getUser().getId(), "From my other phone"));
        // Waiting on lastUpdate shows that the messages were processed before the flag is read.
        // Neither a seen receipt nor a text carrying the own user id should mark the dialog
        // unread.
        StandIns.await(() -> info.getLastUpdate() > 0);
        assertFalse(info.hasUnreadMessages());

        // The partner's message while the dialog is on screen.
        dialogsModel.resumeDialog(dialog);
        // Captured before sending, so that the wait below needs a strictly newer update.
        long lastUpdate = info.getLastUpdate();
        anna.send(channel, new TextMessage(anna.user.getId(), "Hello"));
        StandIns.await(() -> info.getLastUpdate() > lastUpdate);
        assertFalse(info.hasUnreadMessages());

        // Once the dialog is paused, the partner's message counts as unread, giving one unread
        // dialog. Resuming the dialog clears both the flag and the count without any wait.
        dialogsModel.pauseDialog(dialog);
        anna.send(channel, new TextMessage(anna.user.getId(), "Are you there?"));
        StandIns.await(info::hasUnreadMessages);
        assertEquals(1, (int) StandIns.first(dialogsModel.getUnreadDialogsCountObservable()));

        dialogsModel.resumeDialog(dialog);
        assertFalse(info.hasUnreadMessages());
        assertEquals(0, (int) StandIns.first(dialogsModel.getUnreadDialogsCountObservable()));
    }

    @Test
    public void dialogDateUpdateMovesItFirst() {
        anna.openDialog(standIns, OWN_PHONE, 4);
        Partner.signUp(standIns, "+79167654322", "Olga").openDialog(standIns, OWN_PHONE, 5);
        standIns.signIn(OWN_PHONE);
        DialogsModel dialogsModel = Chats.dialogsModel();
        // The second partner's dialog was opened later and is expected first in the refreshed
        // list.
        assertEquals("Olga", StandIns.first(dialogsModel.refresh()).get(0).getDialog().getPartner().getFirstName());

        dialogsModel.updateDialogDate(anna.user.getId());
        // Index 1 is the first partner's dialog before any reorder. updateDialogDate is expected
        // to stamp its lastUpdate locally at once.
        DialogInfo annas = StandIns.first(dialogsModel.getDialogsObservable()).get(1);
        assertTrue(annas.getLastUpdate() > 0);
        // The server orders the dialogs by the same date; a refresh keeps the one known here.
        StandIns.await(() -> StandIns.first(dialogsModel.refresh()).get(0).getDialog().getPartner().getId() == anna.user.getId());
        assertEquals(annas.getLastUpdate(), StandIns.first(dialogsModel.getDialogsObservable()).get(0).getLastUpdate());
    }
}
