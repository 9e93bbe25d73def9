/*
 * Connects the app to PubNub chat: it receives messages, subscribes to channels, registers the
 * device for GCM pushes, pages through history and publishes messages with push payloads attached.
 * Two clients are held, and myPubNub picks one per build type, clientPubNub for USER builds and
 * masterPubNub otherwise. The listener is attached only to clientPubNub and forwards its message
 * events into messageResultRelay, which getMessageRelay maps into Message objects. Sending always
 * publishes through clientPubNub; in USER builds a text or image message is then published a
 * second time through masterPubNub with push data filled in. logout detaches the listener,
 * unsubscribes both clients and removes the device's push registrations from both.
 */
package ru.welsavia.aladdin.model;

import com.jakewharton.rxrelay.PublishRelay;
import com.pubnub.api.PubNub;
import com.pubnub.api.PubNubException;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNPushType;
import com.pubnub.api.models.consumer.PNPublishResult;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.history.PNHistoryItemResult;
import com.pubnub.api.models.consumer.history.PNHistoryResult;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import com.pubnub.api.models.consumer.push.PNPushAddChannelResult;
import com.pubnub.api.models.consumer.push.PNPushListProvisionsResult;
import com.pubnub.api.models.consumer.push.PNPushRemoveAllChannelsResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.api.model.User;
import ru.welsavia.aladdin.model.dialog.chat.message.ImageMessage;
import ru.welsavia.aladdin.model.dialog.chat.message.Message;
import ru.welsavia.aladdin.model.dialog.chat.message.TextMessage;
import ru.welsavia.aladdin.model.dialog.chat.message.push.android.PubNubGcmWrapper;
import ru.welsavia.aladdin.model.dialog.chat.message.push.ios.ImageMessageAps;
import ru.welsavia.aladdin.model.dialog.chat.message.push.ios.PubNubApnsWrapper;
import ru.welsavia.aladdin.model.dialog.chat.message.push.ios.TextMessageAps;
import ru.welsavia.aladdin.push.messages.ImageMessagePush;
import ru.welsavia.aladdin.push.messages.TextMessagePush;
import ru.welsavia.aladdin.push.receiver.PushTokenProvider;

import rx.Observable;

import timber.log.Timber;

public class PubNubModel {

    private static final String PUB_NUB_TAG = "PubNub";

    private final PubNub clientPubNub;
    private final PubNub masterPubNub;
    /**
     * Used for the current user's own channel and for push registration and audit, so those calls
     * go through a different client in USER and non-USER builds.
     */
    private final PubNub myPubNub;
    private final UserModel userModel;
    private final PushTokenProvider pushTokenProvider;

    /**
     * A PublishRelay replays nothing, so messages that arrive before anyone subscribes are not
     * seen by later subscribers.
     */
    private final PublishRelay<PNMessageResult> messageResultRelay = PublishRelay.create();


    public PubNubModel(PubNub clientPubNub,
                       PubNub masterPubNub,
                       UserModel userModel,
                       PushTokenProvider pushTokenProvider) {
        this.clientPubNub = clientPubNub;
        this.masterPubNub = masterPubNub;
        this.myPubNub = (BuildConfig.APP_TYPE == AppType.USER) ? clientPubNub : masterPubNub;
        this.userModel = userModel;
        this.pushTokenProvider = pushTokenProvider;
        // pubNubListener is a field initializer, so it is already assigned when this constructor
        // body runs even though it is declared further down.
        this.clientPubNub.addListener(pubNubListener);
    }

    /**
     * Returns the relay itself, so callers see raw PNMessageResult objects and can also push
     * values into it with call().
     */
    public PublishRelay<PNMessageResult> getMessageResultRelay() {
        return messageResultRelay;
    }

    /**
     * The map runs separately for each subscriber, so Message.parse is called once per subscriber
     * for every incoming message.
     */
    public Observable<Message> getMessageRelay() {
        return messageResultRelay.map(pnMessageResult -> Message.parse(pnMessageResult.getMessage(),
                pnMessageResult.getTimetoken()));
    }

    private SubscribeCallback pubNubListener = new SubscribeCallback() {

        @Override
        public void status(PubNub pubnub, PNStatus status) {
            Timber.tag(PUB_NUB_TAG).d("status: %s", status.getStatusCode());
        }

        @Override
        public void message(PubNub pubnub, PNMessageResult message) {
            Timber.tag(PUB_NUB_TAG).d("message: %s", message.getMessage().toString());
            // Every message event on any channel clientPubNub is subscribed to ends up here, with
            // no filtering by channel.
            messageResultRelay.call(message);
        }

        @Override
        public void presence(PubNub pubnub, PNPresenceEventResult presence) {
            Timber.tag(PUB_NUB_TAG).d("presence: %s", presence.toString());
        }
    };


    public void subscribeToChannel(String channelId) {
        // Requires a logged-in user with a channel id loaded; a null channelId throws here before
        // any subscription.
        if (channelId.equals(userModel.getUser().getChannelId())) {
            // The user's own channel goes through myPubNub, while every other channel goes through
            // clientPubNub, the only client with the listener attached.
            myPubNub.subscribe().channels(Collections.singletonList(channelId)).withPresence().execute();
        } else {
            subscribeToChannels(Collections.singletonList(channelId));
        }
    }


    public void subscribeToChannels(List<String> channels) {
        // Presence events are requested as well, but the listener only logs them.
        clientPubNub.subscribe().channels(channels).withPresence().execute();
    }


    public void auditPushChannelProvisions() {
        // Only the status code is logged; the returned list of provisioned channels is discarded.
        myPubNub.auditPushChannelProvisions().deviceId(pushTokenProvider.getToken()).pushType(PNPushType.GCM).async(new PNCallback<PNPushListProvisionsResult>() {

            @Override
            public void onResponse(PNPushListProvisionsResult result, PNStatus status) {
                Timber.i("Audit push channel provisions: %s", status.getStatusCode());
            }
        });
    }


    public void addPushNotificationsOnChannel(String channelId) {
        // The device id is the current push token, so this registration must happen after a token
        // is available.
        addPushNotificationsOnChannels(Collections.singletonList(channelId), pushTokenProvider.getToken());
    }


    public void addPushNotificationsOnChannels(List<String> channels, String deviceId) {
        // Registration is asynchronous and the outcome is only logged, so a failure never reaches
        // the caller.
        myPubNub.addPushNotificationsOnChannels().deviceId(deviceId).pushType(PNPushType.GCM).channels(channels).async(new PNCallback<PNPushAddChannelResult>() {

            @Override
            public void onResponse(PNPushAddChannelResult result, PNStatus status) {
                Timber.i("Add push notifications on channels: %s", status.getStatusCode());
            }
        });
    }

    /**
     * Fetches at most 50 history entries starting from startTimeToken; a null token leaves the
     * start unset. The blocking call runs on whichever thread subscribes, since no scheduler is
     * applied.
     */
    public Observable<List<Message>> loadPage(String channelId, Long startTimeToken) {
        // defer delays the blocking history request until subscription and repeats it for every
        // subscriber, and it turns a PubNubException into onError instead of an exception thrown
        // from loadPage.
        return Observable.defer(() -> {
            try {
                return Observable.just(clientPubNub.history()
                        .channel(channelId)
                        .start(startTimeToken)
                        .includeTimetoken(true)
                        .count(50)
                        .sync());
            } catch (PubNubException e) {
                return Observable.error(e);
            }
        }).map(pnHistoryResult -> {
            List<PNHistoryItemResult> resList = pnHistoryResult.getMessages();
            // Messages are returned in the same order as the history result, one parsed Message
            // per entry.
            List<Message> messages = new ArrayList<>(resList.size());
            for (PNHistoryItemResult item : resList) {
                Message message = Message.parse(item.getEntry(), item.getTimetoken());
                messages.add(message);
            }
            return messages;
        });
    }


    /**
     * Fire-and-forget: the publish on masterPubNub is asynchronous and its result is only logged,
     * so the sendMessage subscriber is not told whether this second publish succeeded.
     */
    private void sendPushMessageToMaster(String channelId, Message message) {
        fillPushData(message);
        masterPubNub.publish()
                .message(message)
                .channel(channelId)
                .shouldStore(true)
                .usePOST(true)
                .async(new PNCallback<PNPublishResult>() {

                    @Override
                    public void onResponse(PNPublishResult result, PNStatus status) {
                        Timber.i("Publish push message to master: %s", status.getStatusCode());
                    }
                });
    }


    /**
     * Attaches both an Android and an iOS push payload to the message itself, so they are
     * serialized with it when published; messages that are neither text nor image are left
     * unchanged. The Android payload takes the sender id from the message, while the iOS payload
     * uses the logged-in user's id, and both take name and photo from the logged-in user.
     */
    private void fillPushData(Message message) {
        if (message instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message;
            TextMessagePush textMessagePush = new TextMessagePush();
            textMessagePush.setSenderId(message.getSenderId());
            textMessagePush.setMessageId(message.getId());
            // Title is always empty; for image messages the message text is empty too and the
            // image URL carries the content.
            textMessagePush.setTitle("");
            textMessagePush.setMessage(textMessage.getText());
            textMessagePush.setSenderName(userModel.getUser().getFullName());
            textMessagePush.setSenderPhotoUrl(userModel.getUser().getPhotoUrl());

            message.setPubNubGcmWrapper(new PubNubGcmWrapper(textMessagePush));

            TextMessageAps iosTextMessagePush = new TextMessageAps();
            iosTextMessagePush.setId(message.getId());
            iosTextMessagePush.setSenderId(userModel.getUser().getId());
            iosTextMessagePush.setSenderPhotoUrl(userModel.getUser().getPhotoUrl());
            iosTextMessagePush.setAlert(message.getIosAlert());
            iosTextMessagePush.setText(textMessage.getText());

            message.setPubNubApnsWrapper(new PubNubApnsWrapper(iosTextMessagePush));
        } else if (message instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message;
            ImageMessagePush imageMessagePush = new ImageMessagePush();
            imageMessagePush.setSenderId(message.getSenderId());
            imageMessagePush.setMessageId(message.getId());
            imageMessagePush.setTitle("");
            imageMessagePush.setMessage("");
            imageMessagePush.setSenderName(userModel.getUser().getFullName());
            imageMessagePush.setSenderPhotoUrl(userModel.getUser().getPhotoUrl());
            imageMessagePush.setImageUrl(imageMessage.getImageUrl());

            message.setPubNubGcmWrapper(new PubNubGcmWrapper(imageMessagePush));

            ImageMessageAps iosImageMessagePush = new ImageMessageAps();
            iosImageMessagePush.setId(message.getId());
            iosImageMessagePush.setSenderId(userModel.getUser().getId());
            iosImageMessagePush.setSenderPhotoUrl(userModel.getUser().getPhotoUrl());
            iosImageMessagePush.setAlert(message.getIosAlert());
            iosImageMessagePush.setImageUrl(imageMessage.getImageUrl());

            message.setPubNubApnsWrapper(new PubNubApnsWrapper(iosImageMessagePush));

        }
    }


    public Observable<PNPublishResult> sendMessage(String channelId,
                                                   Message message,
                                                   User partner) {
        // In MASTER builds the push data travels with the single publish below; in every other
        // case the wrappers are cleared so this publish carries no push payload. In USER builds
        // they are filled again by sendPushMessageToMaster after a successful send, which mutates
        // the same message object.
        if (BuildConfig.APP_TYPE == AppType.MASTER &&
                (message instanceof TextMessage || message instanceof ImageMessage)) {
            fillPushData(message);
        } else {
            message.setPubNubGcmWrapper(null);
            message.setPubNubApnsWrapper(null);
        }

        // Deferred, so the blocking publish runs only at subscription, on the subscribing thread,
        // and runs again for each new subscriber.
        return Observable.defer(() -> {
                    try {
                        return Observable.just(clientPubNub.publish()
                                .message(message)
                                .channel(channelId)
                                .shouldStore(true)
                                .usePOST(true)
                                .sync())
                                .doOnNext(pnPublishResult -> {
                                    // The extra push publish happens only after the synchronous
                                    // publish returned without throwing, and only for non-service
                                    // text or image messages sent from a USER build.
                                    if (!message.isService() &&
                                            BuildConfig.APP_TYPE == AppType.USER &&
                                            (message instanceof TextMessage ||
                                                    message instanceof ImageMessage)) {
                                        sendPushMessageToMaster(channelId, message);
                                    }
                                });
                    } catch (PubNubException e) {
                        return Observable.error(e);
                    }
                }
        );
    }


    /**
     * The listener is removed first so nothing more is forwarded into messageResultRelay while the
     * clients unsubscribe.
     */
    void logout() {

        clientPubNub.removeListener(pubNubListener);

        clientPubNub.unsubscribeAll();

        // Push removal uses the current token and runs asynchronously; logout returns before
        // either removal completes, and failures are only logged.
        clientPubNub.removeAllPushNotificationsFromDeviceWithPushToken()
                .pushType(PNPushType.GCM)
                .deviceId(pushTokenProvider.getToken())
                .async(new PNCallback<PNPushRemoveAllChannelsResult>() {

                    @Override
                    public void onResponse(PNPushRemoveAllChannelsResult result, PNStatus status) {
                        Timber.i("Remove all push notifications from device for clientPubNub status status: %s", status.getStatusCode());
                    }
                });


        masterPubNub.unsubscribeAll();

        masterPubNub.removeAllPushNotificationsFromDeviceWithPushToken()
                .pushType(PNPushType.GCM)
                .deviceId(pushTokenProvider.getToken())
                .async(new PNCallback<PNPushRemoveAllChannelsResult>() {

                    @Override
                    public void onResponse(PNPushRemoveAllChannelsResult result, PNStatus status) {
                        Timber.i("Remove all push notifications from device for masterPubNub status: %s", status.getStatusCode());
                    }
                });
    }
}
