package ru.welsavia.aladdin.model.dialog;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.api.model.Dialog;
import ru.welsavia.aladdin.api.request.DialogUpdateDateRequest;
import ru.welsavia.aladdin.api.request.UploadFileRequest;
import ru.welsavia.aladdin.api.response.UploadFileResponse;
import ru.welsavia.aladdin.model.PubNubModel;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.model.dialog.chat.message.Message;
import ru.welsavia.aladdin.push.receiver.PushTokenProvider;
import ru.welsavia.aladdin.util.AppUtils;
import ru.welsavia.aladdin.util.RxUtils;

import rx.Observable;

import timber.log.Timber;

/**
 * The user's dialogs. Keeps their channels subscribed on PubNub and registered for pushes, and
 * marks a dialog unread when a partner's message arrives while that dialog is not open.
 */
public class DialogsModel {

    private final ServerApi api;
    private final PubNubModel pubNubModel;
    private final UserModel userModel;
    private final PushTokenProvider pushTokenProvider;

    /**
     * Re-emits the same list instance when a dialog's state changes; a refresh emits a new list.
     */
    private BehaviorRelay<List<DialogInfo>> dialogsRelay = BehaviorRelay.create(new ArrayList<>());
    /**
     * Channel of the dialog on screen, or null; its messages are read as they arrive.
     */
    private String resumedChannelId;

    /**
     * The message subscription is set up before the first load. A model built while signed out
     * stays empty until doRefresh is called.
     */
    public DialogsModel(ServerApi api, PubNubModel pubNubModel, UserModel userModel,
                        PushTokenProvider pushTokenProvider) {
        this.api = api;
        this.pubNubModel = pubNubModel;
        this.userModel = userModel;
        this.pushTokenProvider = pushTokenProvider;

        // Messages that arrive before the dialogs load find no dialog in handleIncomingMessage and
        // are dropped.
        init();

        if (userModel.isAuth()) {
            doRefresh();
        }
    }

    /**
     * Subscribes for the life of this object, like ActiveOrdersModel.
     */
    private void init() {
        pubNubModel.getMessageResultRelay()
                .compose(RxUtils.applySchedulers())
                .subscribe(pnMessageResult -> handleIncomingMessage(pnMessageResult.getChannel(),
                        Message.parse(pnMessageResult.getMessage(), pnMessageResult.getTimetoken())),
                        throwable -> Timber.e("Error on handle incoming message: %s", throwable));
    }

    private void handleIncomingMessage(String channelId, Message message) {
        DialogInfo dialogInfo = findDialogInfo(channelId);
        // Messages of other channels and service messages (seen receipts) change nothing.
        if (dialogInfo != null && !message.isService()) {
            dialogInfo.setLastUpdate(message.getTime());
            // Own messages never mark a dialog unread, even ones sent from another device. Neither
            // does the dialog currently on screen.
            if (message.getSenderId() != userModel.getUser().getId() && !channelId.equals(resumedChannelId)) {
                dialogInfo.setHasUnreadMessages(true);
            }
            // Pushing the same list is what makes the unread count recount. An operator that skips
            // equal items would swallow this emission.
            dialogsRelay.call(dialogsRelay.getValue());
        }
    }

    public Observable<List<DialogInfo>> getDialogsObservable() {
        return dialogsRelay;
    }

    /**
     * Recounts on every emission. For example, three dialogs with two marked unread give 2. The
     * same count repeats when an unrelated change re-emits.
     */
    public Observable<Integer> getUnreadDialogsCountObservable() {
        return dialogsRelay.map(dialogInfos -> {
            int count = 0;
            for (DialogInfo dialogInfo : dialogInfos) {
                if (dialogInfo.hasUnreadMessages()) count++;
            }
            return count;
        });
    }

    /**
     * Cold: loads the dialogs when subscribed. Dialogs already known keep their date and unread
     * mark; their channels are subscribed and registered for pushes.
     */
    public Observable<List<DialogInfo>> refresh() {
        return api.getDialogs()
                .compose(RxUtils.handleError())
                .map(dialogsResponse -> {
                    List<DialogInfo> dialogInfos = new ArrayList<>(dialogsResponse.getDialogs().size());
                    for (Dialog dialog : dialogsResponse.getDialogs()) {
                        // Matched by channel id, so a dialog whose channel id changed starts
                        // fresh.
                        DialogInfo dialogInfo = findDialogInfo(dialog.getChannelId());
                        DialogInfo newDialogInfo = new DialogInfo(dialog);
                        if (dialogInfo != null) {
                            // The local date and unread mark override whatever DialogInfo(dialog)
                            // starts with, so a refresh never clears an unread mark.
                            newDialogInfo.setLastUpdate(dialogInfo.getLastUpdate());
                            newDialogInfo.setHasUnreadMessages(dialogInfo.hasUnreadMessages());
                        }
                        dialogInfos.add(newDialogInfo);
                    }
                    return dialogInfos;
                })
                .compose(RxUtils.applySchedulers())
                .doOnNext(dialogInfos -> {
                    // The relay is set before getChannels(), which reads it. That order makes the
                    // new list's channels the ones subscribed and registered.
                    dialogsRelay.call(dialogInfos);
                    pubNubModel.subscribeToChannels(getChannels());
                    subscribeToPushMessages();
                });
    }

    /**
     * Errors are only logged. On failure the relay keeps its previous list.
     */
    public void doRefresh() {
        refresh().subscribe(dialogInfos -> {
        }, throwable -> Timber.e("Refresh dialogs error: %s", throwable));
    }

    /**
     * Registers the current push token for every dialog channel.
     */
    public void subscribeToPushMessages() {
        // Uses the channels in the relay at call time. With no dialogs loaded, the list is empty.
        pubNubModel.addPushNotificationsOnChannels(getChannels(), pushTokenProvider.getToken());
    }

    /**
     * Returns the dialog with that partner, or null when none is known.
     */
    public Dialog findDialogByUserId(int userId) {
        // Scans the current list and returns the first dialog with that partner.
        for (DialogInfo dialogInfo : dialogsRelay.getValue()) {
            if (dialogInfo.getDialog().getPartner().getId() == userId) {
                return dialogInfo.getDialog();
            }
        }
        return null;
    }

    /**
     * The dialog is on screen: its messages count as read.
     */
    public void resumeDialog(Dialog dialog) {
        // Set even when the dialog is not in the list yet. Messages for it that arrive after a
        // later refresh then count as read.
        resumedChannelId = dialog.getChannelId();
        DialogInfo dialogInfo = findDialogInfo(dialog.getChannelId());
        if (dialogInfo != null && dialogInfo.hasUnreadMessages()) {
            dialogInfo.setHasUnreadMessages(false);
            // Emits only when the mark actually changed, so resuming an already read dialog causes
            // no recount.
            dialogsRelay.call(dialogsRelay.getValue());
        }
    }

    public void pauseDialog(Dialog dialog) {
        // Clears only if this is the dialog on screen. If B was resumed before A paused, pausing A
        // keeps B.
        if (dialog.getChannelId().equals(resumedChannelId)) {
            resumedChannelId = null;
        }
    }

    /**
     * Marks the dialog with that partner as just active, here and on the server, which orders
     * dialogs by this date.
     */
    public void updateDialogDate(int partnerId) {
        // The local date changes at once and stays, whatever the server call returns. A failure
        // there is only logged.
        for (DialogInfo dialogInfo : dialogsRelay.getValue()) {
            if (dialogInfo.getDialog().getPartner().getId() == partnerId) {
                dialogInfo.setLastUpdate(System.currentTimeMillis());
                dialogsRelay.call(dialogsRelay.getValue());
                // Only the first dialog with that partner is touched.
                break;
            }
        }
        api.updateDialogDate(new DialogUpdateDateRequest(partnerId))
                .compose(RxUtils.applySchedulers())
                .subscribe(baseResponse -> {
                }, throwable -> Timber.e("Update dialog date error: %s", throwable));
    }

    /**
     * Sends the file into the dialog's storage as Base64 text; the reply holds its URL.
     */
    public Observable<UploadFileResponse> uploadFile(String channelId, File file) {
        // defer moves the file read to subscription time. An IOException then arrives as onError
        // instead of being thrown to the caller.
        return Observable.defer(() -> {
            try {
                return api.uploadFile(new UploadFileRequest(channelId,
                        AppUtils.convertFileToBase64String(file), AppUtils.IMAGE_UPLOAD_EXTENSION_JPG));
            } catch (IOException e) {
                return Observable.<UploadFileResponse>error(e);
            }
        }).compose(RxUtils.applySchedulers());
    }

    /**
     * Returns null when no loaded dialog has that channel, including before the first refresh.
     */
    private DialogInfo findDialogInfo(String channelId) {
        for (DialogInfo dialogInfo : dialogsRelay.getValue()) {
            if (dialogInfo.getDialog().getChannelId().equals(channelId)) {
                return dialogInfo;
            }
        }
        return null;
    }

    /**
     * Follows the order of the dialog list.
     */
    private List<String> getChannels() {
        List<String> channels = new ArrayList<>();
        for (DialogInfo dialogInfo : dialogsRelay.getValue()) {
            channels.add(dialogInfo.getDialog().getChannelId());
        }
        return channels;
    }
}
