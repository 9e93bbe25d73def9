/*
 * Runs the chat screen for one dialog. It opens a Chat on the dialog's channel, passes its message
 * lists and previous-page loading states to the view, and, in MASTER or USER builds, turns the
 * active order found for the partner into the set of visible order buttons. setDialog must be
 * called before the view first attaches, because onFirstViewAttach and init read dialog at once.
 * Images from the gallery or camera are compressed into a private upload directory through
 * RxUtils.applySchedulers, uploaded to the dialog's channel and sent as image messages. The
 * message, loading-state, unread-count, order and upload subscriptions share one
 * CompositeSubscription, which onDestroy releases before emptying the upload directory.
 */
package ru.welsavia.aladdin.ui.chat;

import android.content.Context;
import android.net.Uri;

import com.arellomobile.mvp.InjectViewState;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.api.model.Dialog;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.response.UploadFileResponse;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.ActiveOrdersModel;
import ru.welsavia.aladdin.model.PubNubModel;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.model.dialog.DialogsModel;
import ru.welsavia.aladdin.model.dialog.chat.Chat;
import ru.welsavia.aladdin.model.dialog.chat.message.ImageMessage;
import ru.welsavia.aladdin.model.dialog.chat.message.Message;
import ru.welsavia.aladdin.model.master.MasterInfo;
import ru.welsavia.aladdin.permission.PermissionsHandler;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.navigation.Transition;
import ru.welsavia.aladdin.util.AppUtils;
import ru.welsavia.aladdin.util.RxUtils;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

@InjectViewState
public class ChatPresenter extends BaseMvpPresenter<ChatView> {

    /**
     * Passed to requestAccessCamera and matched in onPermissionResult, so a camera grant can be
     * told apart from other permission results.
     */
    private final static int ACCESS_CAMERA_REQUEST_CODE = 213;

    /**
     * Once onDestroy unsubscribes it, RxJava's CompositeSubscription unsubscribes anything added
     * later straight away, so a late upload is cancelled rather than leaked.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * Empty file created by showCamera for the camera to write into; photoCreated reads it back,
     * so showCamera must have set it first.
     */
    File photoOutFile;
    /**
     * Created in init under the app's internal files directory; it holds camera output and
     * compressed copies until onDestroy deletes them.
     */
    File uploadDir;

    protected Dialog dialog;

    private Chat chat;

    /**
     * Set on each active-orders emission; it stays null when the partner has no order, and then
     * cancelOrderButtonClick does nothing.
     */
    private Order order;

    @Inject
    PubNubModel pubNubModel;
    @Inject
    ActiveOrdersModel activeOrdersModel;
    @Inject
    DialogsModel dialogsModel;
    @Inject
    UserModel userModel;
    @Inject
    Context context;

    public ChatPresenter() {
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    /**
     * Most methods here dereference dialog, so a presenter whose dialog was never set fails on
     * first attach.
     */
    void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        getViewState().showDialogInfo(dialog, userModel.getUser());
        init();

        analytics.logEvent("Chat - opened", "dialog", dialog.getPartner().getFullName());
    }

    private void init() {
        // The path is built by string concatenation with the files directory; the mkdirs result is
        // ignored, so an existing directory is fine.
        uploadDir = new File(context.getFilesDir() + "/upload/");
        uploadDir.mkdirs();

        chat = new Chat(dialog.getChannelId(), userModel.getUser(), dialog.getPartner());

        // Each emitted list replaces the shown messages and also hides the page progress, so a
        // delivered page clears the spinner even if no END state arrives.
        compositeSubscription.add(chat.getMessagesRelay().subscribe(messages -> {
            getViewState().hidePageLoadingProgress();
            getViewState().showMessages(messages);
        }, throwable -> {
            Timber.wtf(throwable.toString());
        }));

        // Only the three previous-page states change the view; any other state falls through the
        // switch without effect.
        compositeSubscription.add(chat.getLoadingStateRelay().subscribe(state -> {
            switch (state) {
                case START_LOADING_PREVIOUS_PAGE:
                    getViewState().showPageLoadingProgress();
                    break;
                case END_LOADING_PREVIOUS_PAGE:
                case ERROR_ON_LOADING_PREVIOUS_PAGE:
                    getViewState().hidePageLoadingProgress();
                    break;
            }
        }, throwable -> {
            Timber.wtf(throwable.toString());
        }));

        compositeSubscription.add(dialogsModel.getUnreadDialogsCountObservable().subscribe(
                count -> getViewState().showCountMarker(count),
                throwable -> Timber.e("Unread dialogs count error: %s", throwable)));


        // Take-order is shown before any order data arrives, then each emission corrects it:
        // ACCEPTED shows only go-to-client, ON_THE_WAY shows only arrive.
        if (BuildConfig.APP_TYPE == AppType.MASTER) {
            getViewState().setTakeOrderButtonVisibility(true);
            compositeSubscription.add(activeOrdersModel.getActiveOrdersObservable().subscribe(orders -> {
                // The emitted list is ignored; the order is looked up again by partner id, so the
                // buttons follow what the model holds at that moment.
                order = activeOrdersModel.findOrderForUser(dialog.getPartner().getId());
                if (order != null) {
                    switch (order.getStatus()) {
                        case ACCEPTED:
                            getViewState().setCancelOrderButtonVisibility(false);
                            getViewState().setTakeOrderButtonVisibility(false);
                            getViewState().setGoToClientButtonVisibility(true);
                            getViewState().setArriveButtonVisibility(false);
                            break;
                        case ON_THE_WAY:
                            getViewState().setCancelOrderButtonVisibility(false);
                            getViewState().setTakeOrderButtonVisibility(false);
                            getViewState().setGoToClientButtonVisibility(false);
                            getViewState().setArriveButtonVisibility(true);
                            break;
                        // An order still being created or carried out can only be cancelled here.
                        case CREATED:
                        case IN_PROGRESS:
                            getViewState().setCancelOrderButtonVisibility(true);
                            getViewState().setGoToClientButtonVisibility(false);
                            getViewState().setTakeOrderButtonVisibility(false);
                            getViewState().setArriveButtonVisibility(false);
                            break;
                        case CONFIRMED:
                        case CANCELED:
                            getViewState().setGoToClientButtonVisibility(false);
                            getViewState().setCancelOrderButtonVisibility(false);
                            getViewState().setTakeOrderButtonVisibility(false);
                            getViewState().setArriveButtonVisibility(false);
                            break;
                        // Any other status, such as COMPLETED, hides all four buttons.
                        default:
                            getViewState().setTakeOrderButtonVisibility(false);
                            getViewState().setGoToClientButtonVisibility(false);
                            getViewState().setCancelOrderButtonVisibility(false);
                            getViewState().setArriveButtonVisibility(false);
                            break;
                    }
                } else {
                    // With no order for this partner, only taking a new order is offered.
                    getViewState().setTakeOrderButtonVisibility(true);
                    getViewState().setCancelOrderButtonVisibility(false);
                    getViewState().setGoToClientButtonVisibility(false);
                    getViewState().setArriveButtonVisibility(false);
                }
            }, throwable -> {
                Timber.wtf(throwable.toString());
            }));
        } else if (BuildConfig.APP_TYPE == AppType.USER) {
            // USER builds drive only the cancel button: shown for CREATED through COMPLETED,
            // hidden for any other status or when no order exists.
            compositeSubscription.add(activeOrdersModel.getActiveOrdersObservable().subscribe(orders -> {
                order = activeOrdersModel.findOrderForUser(dialog.getPartner().getId());
                if (order != null) {
                    switch (order.getStatus()) {
                        case CREATED:
                        case ACCEPTED:
                        case ON_THE_WAY:
                        case IN_PROGRESS:
                        case COMPLETED:
                            getViewState().setCancelOrderButtonVisibility(true);
                            break;
                        default:
                            getViewState().setCancelOrderButtonVisibility(false);
                            break;
                    }
                } else {
                    getViewState().setCancelOrderButtonVisibility(false);
                }
            }, throwable -> {
                Timber.wtf(throwable.toString());
            }));
        }

        // Loading starts after every subscription is attached, so the first page and its loading
        // states reach the view.
        chat.loadLastPage();
    }

    /**
     * Both resume and pause need chat, so they must only run after onFirstViewAttach has run init.
     */
    void resume() {
        chat.resume();
        dialogsModel.resumeDialog(dialog);
    }

    void pause() {
        chat.pause();
        dialogsModel.pauseDialog(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The chat is torn down before the subscriptions end; then only files inside uploadDir are
        // deleted, and the directory stays.
        chat.destroy();
        compositeSubscription.unsubscribe();

        for (File file : uploadDir.listFiles()) {
            file.delete();
        }
    }

    void loadPreviousPage() {
        // Progress is shown at once instead of waiting for START_LOADING_PREVIOUS_PAGE from the
        // loading-state relay.
        getViewState().showPageLoadingProgress();
        chat.loadPreviousPage();
    }

    void sendMessage(String text) {
        // Empty text is dropped; whitespace-only text is not empty and is sent as is.
        if (!text.isEmpty()) {
            chat.sendTextMessage(text);

            analytics.logEvent("Chat - sent message");
        }
    }

    void messageClick(Message message) {
        // A NOT_SENT message is retried whatever its type; only other image messages open the zoom
        // view, and other taps do nothing.
        if (message.getStatus() == Message.Status.NOT_SENT) {
            chat.retrySendMessage(message);
        } else if (message instanceof ImageMessage) {
            navigator.navigateTo(new Transition("show_image_zoom", ((ImageMessage) message).getImageUrl()));
        }
    }

    void callButtonClick() {
        analytics.logEvent("Chat - call clicked");

        // The dialog's date is updated before the dialer opens.
        dialogsModel.updateDialogDate(dialog.getPartner().getId());
        navigator.navigateTo(new Transition("open_dialer", dialog.getPartner().getPhone()));
    }

    void takeOrderButtonClick() {
        analytics.logEvent("Chat - take order clicked");

        navigator.navigateTo(new Transition("take_order"));
    }

    void goToClientButtonClick() {
        navigator.navigateTo(new Transition("route_to_order", dialog.getPartner()));
    }

    /**
     * Uses the same route transition as goToClientButtonClick.
     */
    void arriveButtonClick() {
        navigator.navigateTo(new Transition("route_to_order", dialog.getPartner()));
    }

    void cancelOrderButtonClick() {
        // Without a known order there is nothing to cancel, so the tap and its analytics event are
        // skipped.
        if (order != null) {
            analytics.logEvent("Chat - cancel order clicked");
            navigator.navigateTo(new Transition("cancel_order", order));
        }
    }

    void partnerClick() {
        // Taps on the partner are ignored in MASTER builds.
        if (BuildConfig.APP_TYPE == AppType.USER) {
            navigator.navigateTo(new Transition("master_profile", new MasterInfo(dialog.getPartner())));
        }
    }

    void mapButtonClick() {
        // MASTER builds route to the partner; other builds show the master's location.
        if (BuildConfig.APP_TYPE == AppType.MASTER) {
            navigator.navigateTo(new Transition("route_to_order", dialog.getPartner()));
        } else {
            navigator.navigateTo(new Transition("master_location", new MasterInfo(dialog.getPartner())));
        }
    }

    void attachPhotoButtonClick() {
        getViewState().showPhotoMethodPicker();
    }

    void pickImageFromGallery() {
        getViewState().showGallery();
    }

    private void showCamera() {
        try {
            // Named by the current time in milliseconds; the camera opens only if createNewFile
            // made a new file, so a name collision skips it without an error.
            photoOutFile = new File(uploadDir, System.currentTimeMillis() + ".jpg");
            if (photoOutFile.createNewFile()) {
                getViewState().showCamera(photoOutFile);
            }
        } catch (IOException e) {
            Timber.e("Show camera error: %s", e.getMessage());
        }
    }

    void takePhoto() {
        // With permission already granted, the camera opens now; otherwise onPermissionResult
        // opens it after a grant.
        if (permissionsHandler.checkAccessCamera()) {
            showCamera();
        } else {
            permissionsHandler.requestAccessCamera(ACCESS_CAMERA_REQUEST_CODE);
        }
    }

    void imageSelected(Uri imageUri) {
        // defer runs the compression only on subscribe, so the schedulers from applySchedulers
        // apply to it; a failure becomes onError and is logged. This subscription is not added to
        // compositeSubscription.
        Observable.defer(() -> {
            File compressedImageFile = null;
            try {
                compressedImageFile = new File(uploadDir, System.currentTimeMillis() + ".jpg");
                AppUtils.prepareImageForUploading(context, imageUri, compressedImageFile);
            } catch (Exception e) {
                return Observable.<File>error(e);
            }
            return Observable.just(compressedImageFile);
        })
                .compose(RxUtils.applySchedulers())
                .subscribe(
                        file -> uploadFile(file),
                        throwable -> Timber.e("Error while compress image: %s", throwable)
                );
    }

    /**
     * Same flow as imageSelected, but the source is the camera file; that original stays in
     * uploadDir until onDestroy.
     */
    void photoCreated() {

        Observable.defer(() -> {
            File compressedPhotoFile = null;
            try {
                compressedPhotoFile = new File(uploadDir, System.currentTimeMillis() + ".jpg");
                AppUtils.prepareImageForUploading(context, Uri.fromFile(photoOutFile), compressedPhotoFile);
            } catch (Exception e) {
                return Observable.<File>error(e);
            }
            return Observable.just(compressedPhotoFile);
        })
                .compose(RxUtils.applySchedulers())
                .subscribe(
                        file -> uploadFile(file),
                        throwable -> Timber.e("Error while compress photo: %s", throwable)
                );

    }

    /**
     * The upload is added to compositeSubscription, so onDestroy cancels it.
     */
    final void uploadFile(File file) {
        // Uploads to the dialog's channel; a transport error is shown as an app error, and
        // onCompleted does nothing.
        compositeSubscription.add(dialogsModel.uploadFile(dialog.getChannelId(), file)
                .subscribe(new Subscriber<UploadFileResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getViewState().showAppError(e);
                    }

                    @Override
                    public void onNext(UploadFileResponse response) {
                        // A successful response's file URL is sent as an image message; an
                        // unsuccessful one shows the API error and sends nothing.
                        if (response.isSuccess()) {
                            chat.sendImageMessage(response.getDialogFile().getFileUrl());
                        } else {
                            getViewState().showApiError(response.getError());
                        }
                    }
                }));
    }

    @Override
    protected void onPermissionResult(PermissionsHandler.Result result) {
        // Only the camera request is handled; a denial does nothing.
        if (result.getRequestCode() == ACCESS_CAMERA_REQUEST_CODE) {
            if (result.isGranted()) {
                showCamera();
            }
        }
    }
}
