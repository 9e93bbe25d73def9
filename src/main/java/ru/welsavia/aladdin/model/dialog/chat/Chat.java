/*
 * Keeps one channel's messages in memory, newest first, and re-emits the list through
 * messagesRelay on every change. loadLastPage fills it once and only then starts following live
 * messages; loadPreviousPage appends older pages at the end. Outgoing messages go to the front and
 * move to SENDING, then to DELIVERED or NOT_SENT when publishing ends. Seen messages work both
 * ways: incoming ones mark one of ours VIEWED, and while resumed a seen message is sent for the
 * partner's newest message. Injection happens in the constructor before the channel subscription,
 * and destroy ends the pending work.
 */
package ru.welsavia.aladdin.model.dialog.chat;

import com.jakewharton.rxrelay.BehaviorRelay;
import com.pubnub.api.models.consumer.PNPublishResult;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.ResourceProvider;
import ru.welsavia.aladdin.api.model.User;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.PubNubModel;
import ru.welsavia.aladdin.model.dialog.DialogsModel;
import ru.welsavia.aladdin.model.dialog.chat.message.ImageMessage;
import ru.welsavia.aladdin.model.dialog.chat.message.Message;
import ru.welsavia.aladdin.model.dialog.chat.message.SeenMessage;
import ru.welsavia.aladdin.model.dialog.chat.message.TextMessage;
import ru.welsavia.aladdin.util.RxUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class Chat {

    /**
     * Seconds to wait before showing the auto message in an empty chat.
     */
    private static final int AUTO_MESSAGE_DELAY = 1;

    private final User me;
    private final User partner;

    @Inject
    PubNubModel pubNubModel;

    @Inject
    DialogsModel dialogsModel;

    @Inject
    ResourceProvider resourceProvider;

    /**
     * Set by resume and cleared by pause; seen messages are sent only while it is true.
     */
    private boolean isResume;

    private final String channelId;
    /**
     * Index 0 is the newest message. The relays emit this same list object each time, so observers
     * see its later changes as well.
     */
    private List<Message> messages = new ArrayList<>();
    /**
     * Time token of the oldest message loaded so far; it stays 0 until a non-empty page arrives
     * and is the bound for the next older page.
     */
    private long lastLoadedMessageTimeToken;
    private BehaviorRelay<List<Message>> messagesRelay = BehaviorRelay.create(messages);
    private BehaviorRelay<LoadingState> loadingStateRelay = BehaviorRelay.create();
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Kept apart from compositeSubscription so that only one older-page load runs at a time.
     */
    private Subscription loadPreviousPageSubscription;

    public enum LoadingState {
        START_LOADING_LAST_PAGE,
        END_LOADING_LAST_PAGE,
        ERROR_ON_LOADING_LAST_PAGE,
        START_LOADING_PREVIOUS_PAGE,
        END_LOADING_PREVIOUS_PAGE,
        ERROR_ON_LOADING_PREVIOUS_PAGE
    }

    public Chat(String channelId, User me, User partner) {
        // Injection must come first, because pubNubModel is used at the end of the constructor.
        ComponentHolder.getInstance()
                .getUserComponent()
                .inject(this);
        this.channelId = channelId;
        this.me = me;
        this.partner = partner;
        pubNubModel.subscribeToChannel(channelId);
    }

    public BehaviorRelay<List<Message>> getMessagesRelay() {
        return messagesRelay;
    }

    public BehaviorRelay<LoadingState> getLoadingStateRelay() {
        return loadingStateRelay;
    }

    private Locale getPartnerLocale() {
        String lang = partner.getLanguage();
        // Falls back to English when the partner has no language, because the alert text is
        // localised for the partner rather than for this device.
        return lang != null ? new Locale(lang) : Locale.ENGLISH;
    }

    public void sendTextMessage(String text) {
        TextMessage message = new TextMessage(me.getId(), text);
        message.setIosAlert(resourceProvider.getString(getPartnerLocale(),
                R.string.push_text_message_ios_alert, me.getFullName(), text));
        sendMessage(message);
    }

    public void sendImageMessage(String imageUrl) {
        ImageMessage message = new ImageMessage(me.getId(), imageUrl);
        message.setIosAlert(resourceProvider.getString(getPartnerLocale(),
                R.string.push_image_message_ios_alert, me.getFullName()));
        sendMessage(message);
    }

    public void loadLastPage() {
        // Runs only while no page has set the token. An empty first page leaves the token at 0, so
        // this call can run again.
        if (lastLoadedMessageTimeToken <= 0) {
            // A null bound asks for the newest page.
            compositeSubscription.add(pubNubModel.loadPage(channelId, null)
                    .map(messageResults -> {
                        List<Message> messages = new ArrayList<>(messageResults.size());
                        SeenMessage seenMessage = null;
                        if (!messageResults.isEmpty()) {
                            // Element 0 is the oldest message in the page; the loop below reads
                            // back to front to build newest-first order.
                            lastLoadedMessageTimeToken = messageResults.get(0).getTimeToken();
                        }
                        // If the page holds several seen messages, each one overwrites the last,
                        // so the one at the lowest index is the one applied.
                        for (int i = messageResults.size() - 1; i >= 0; i--) {
                            Message message = messageResults.get(i);
                            if (message instanceof SeenMessage) {
                                seenMessage = (SeenMessage) message;
                            } else if (!message.isService()) {
                                // Only the newest message, when we sent it, starts as DELIVERED;
                                // every other kept message starts as VIEWED. The seen message
                                // applied below can still turn it VIEWED.
                                if (i == messageResults.size() - 1 && message.getSenderId() == me.getId()) {
                                    message.setStatus(Message.Status.DELIVERED);
                                } else {
                                    message.setStatus(Message.Status.VIEWED);
                                }
                                messages.add(message);
                            }
                        }
                        if (seenMessage != null) {
                            // Applied to this page, before it is added to messages.
                            handleSeenMessage(messages, seenMessage);
                        }
                        return messages;
                    })
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new Subscriber<List<Message>>() {

                        @Override
                        public void onStart() {
                            loadingStateRelay.call(LoadingState.START_LOADING_LAST_PAGE);
                        }

                        @Override
                        public void onCompleted() {
                            loadingStateRelay.call(LoadingState.END_LOADING_LAST_PAGE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingStateRelay.call(LoadingState.ERROR_ON_LOADING_LAST_PAGE);
                        }

                        @Override
                        public void onNext(List<Message> messages) {
                            // In the user build, an empty history schedules a greeting shown as if
                            // from the partner.
                            if (messages.isEmpty()
                                    && BuildConfig.APP_TYPE == AppType.USER) {
                                sendAutoMessage();
                            }
                            // The page goes after anything already listed, such as a message sent
                            // before the load finished.
                            Chat.this.messages.addAll(messages);
                            messagesRelay.call(Chat.this.messages);
                            // Live messages are followed only after the first page has arrived, so
                            // they are placed in front of a loaded history.
                            subscribeToMessagesReceive();
                            sendSeenMessageIfNeeded();
                        }
                    }));
        }
    }

    /**
     * The greeting has the partner as sender and the current user's name filled in. It is never
     * published; after the delay it is listed only if the list is still empty, so any message that
     * arrived in the meantime cancels it.
     */
    private void sendAutoMessage() {
        compositeSubscription.add(Observable.just(new TextMessage(partner.getId(),
                        resourceProvider.getString(R.string.auto_text_message_from_master, me.getFullName())))
                .delay(AUTO_MESSAGE_DELAY, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                    if (messages.isEmpty()) {
                        messages.add(message);
                        messagesRelay.call(messages);
                    }
                }, throwable -> Timber.wtf(throwable.getMessage())));
    }

    public void loadPreviousPage() {
        // A new load is refused while one is running; after completion or error the subscription
        // reports unsubscribed, and the next call may start.
        if (loadPreviousPageSubscription == null || loadPreviousPageSubscription.isUnsubscribed()) {
            // Uses the oldest token loaded so far as the bound; if that token is still 0, 0 is
            // passed.
            loadPreviousPageSubscription = pubNubModel.loadPage(channelId, lastLoadedMessageTimeToken)
                    .map(messageResults -> {
                        if (!messageResults.isEmpty()) {
                            lastLoadedMessageTimeToken = messageResults.get(0).getTimeToken();
                        }
                        List<Message> messages = new ArrayList<>(messageResults.size());
                        // Builds the same newest-first order as the last page, but drops service
                        // messages and sets no status.
                        for (int i = messageResults.size() - 1; i >= 0; i--) {
                            Message message = messageResults.get(i);
                            if (!message.isService()) {
                                messages.add(message);
                            }
                        }
                        return messages;
                    })
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new Subscriber<List<Message>>() {

                        @Override
                        public void onStart() {
                            loadingStateRelay.call(LoadingState.START_LOADING_PREVIOUS_PAGE);
                        }

                        @Override
                        public void onCompleted() {
                            loadingStateRelay.call(LoadingState.END_LOADING_PREVIOUS_PAGE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingStateRelay.call(LoadingState.ERROR_ON_LOADING_PREVIOUS_PAGE);
                        }

                        @Override
                        public void onNext(List<Message> messages) {
                            // Older messages go at the end of the list.
                            Chat.this.messages.addAll(messages);
                            messagesRelay.call(Chat.this.messages);
                        }

                    });
        }
    }

    private void subscribeToMessagesReceive() {
        compositeSubscription.add(pubNubModel.getMessageResultRelay()
                .filter(pnMessageResult -> pnMessageResult.getChannel().equals(channelId))
                .map(pnMessageResult -> Message.parse(pnMessageResult.getMessage(), pnMessageResult.getTimetoken()))
                .compose(RxUtils.applySchedulers())
                .subscribe(this::handleIncomingMessage,
                        throwable -> Timber.e("Receive message error %s", throwable)));
    }

    /*package*/ final void handleIncomingMessage(Message message) {
        // Our own messages come back through the channel. If a listed message has the same id, the
        // incoming copy takes its status and is not added; otherwise it is put at the front.
        if (message.getSenderId() == me.getId()) {
            if (!message.isService()) {
                boolean messageNotFound = true;
                for (Message msg : messages) {
                    if (msg.getId().equals(message.getId())) {
                        message.setStatus(msg.getStatus());
                        messageNotFound = false;
                        break;
                    }
                }
                if (messageNotFound) {
                    messages.add(0, message);
                }
            }
        } else {
            // From the partner, a seen message marks one of our messages VIEWED. Any other
            // non-service message goes to the front and, while resumed, gets a seen reply.
            if (message.getType() == Message.Type.SEEN) {
                handleSeenMessage(messages, (SeenMessage) message);
            } else {
                if (!message.isService()) {
                    messages.add(0, message);
                    sendSeenMessageIfNeeded();
                }
            }
        }
        // Emitted even when nothing changed, for example for an ignored service message.
        messagesRelay.call(messages);
    }

    /**
     * Marks only the first message whose id matches, and no match changes nothing. The list is a
     * parameter so that a page can be marked before it joins the chat.
     */
    private void handleSeenMessage(List<Message> messages, SeenMessage seenMessage) {
        for (Message message : messages) {
            if (seenMessage.getSeenMessageId().equals(message.getId())) {
                message.setStatus(Message.Status.VIEWED);
                break;
            }
        }
    }

    private void sendSeenMessageIfNeeded() {
        if (!messages.isEmpty() && isResume) {
            // A seen message is sent when the partner wrote the newest message. Each call sends it
            // again for the same message, for example on every resume.
            Message lastMessage = messages.get(0);
            if (lastMessage.getSenderId() != me.getId() && !lastMessage.isService()) {
                sendMessage(new SeenMessage(me.getId(), lastMessage.getId()));
            }
        }
    }

    private void sendMessage(Message message) {
        // Service messages are published but never listed. A NOT_SENT message is removed first and
        // then put back at the front, so a retry does not list it twice.
        if (!message.isService()) {
            if (message.getStatus() == Message.Status.NOT_SENT) {
                messages.remove(message);
            }
            messages.add(0, message);
        }
        compositeSubscription.add(pubNubModel.sendMessage(channelId, message, partner)
                .compose(RxUtils.applySchedulers())
                .subscribe(new Subscriber<PNPublishResult>() {
                    @Override
                    public void onStart() {
                        // Status changes are made on the listed object itself, and then the whole
                        // list is re-emitted.
                        message.setStatus(Message.Status.SENDING);
                        messagesRelay.call(messages);
                    }

                    @Override
                    public void onCompleted() {
                        message.setStatus(Message.Status.DELIVERED);
                        messagesRelay.call(messages);
                        // Only a successful send updates the dialog's date.
                        dialogsModel.updateDialogDate(partner.getId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        message.setStatus(Message.Status.NOT_SENT);
                        messagesRelay.call(messages);
                    }

                    @Override
                    public void onNext(PNPublishResult pnPublishResult) {
                    }
                }));
    }

    public void retrySendMessage(Message message) {
        // Only a NOT_SENT message is removed before being added back at the front.
        sendMessage(message);
    }

    public void resume() {
        // Resuming may send a seen message at once for the partner's newest message.
        isResume = true;
        sendSeenMessageIfNeeded();
    }

    public void pause() {
        isResume = false;
    }

    public void destroy() {
        // Stops the page loads, live listening, pending sends and the auto message. After this,
        // anything added to the composite is unsubscribed at once, so this object cannot be
        // reused.
        compositeSubscription.unsubscribe();
        if (loadPreviousPageSubscription != null) {
            loadPreviousPageSubscription.unsubscribe();
        }
    }
}
