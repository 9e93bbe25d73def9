/*
 * Chat screen for a single Dialog, which travels in the fragment arguments and is handed to the
 * presenter in onCreate. Views found in onViewCreated forward every click and scroll-to-load event
 * to the presenter, which calls back through the ChatView methods to fill in partner details,
 * messages, the unread count and toolbar menu items. Between onResume and onPause, two
 * high-priority receivers swallow message pushes sent by the open dialog's partner. Camera and
 * gallery results come back through onActivityResult and are routed to the presenter. Much of the
 * layout and menu depends on BuildConfig.APP_TYPE, USER or MASTER.
 */
package ru.welsavia.aladdin.ui.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.List;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.Dialog;
import ru.welsavia.aladdin.api.model.User;
import ru.welsavia.aladdin.model.dialog.chat.message.Message;
import ru.welsavia.aladdin.push.messages.ImageMessagePush;
import ru.welsavia.aladdin.push.messages.TextMessagePush;
import ru.welsavia.aladdin.push.receiver.ImageMessagePushReceiver;
import ru.welsavia.aladdin.push.receiver.TextMessagePushReceiver;
import ru.welsavia.aladdin.ui.base.BaseMvpFragment;
import ru.welsavia.aladdin.ui.custom.CommonListItemDecoration;
import ru.welsavia.aladdin.ui.custom.EndlessRecyclerViewScrollListener;
import ru.welsavia.aladdin.util.IntentUtils;
import ru.welsavia.aladdin.util.UiUtils;

public class ChatFragment extends BaseMvpFragment implements ChatView {

    /**
     * Bundle key under which newInstance stores the Dialog and getDialog reads it back.
     */
    private static final String ARG_DIALOG = "arg_dialog";
    private static final String TAG_MAKE_PHOTO = "make_photo";

    /**
     * The two request codes must differ so onActivityResult can tell a gallery pick from a camera
     * shot.
     */
    private static final int SELECT_IMAGE_REQUEST_CODE = 207;
    private static final int TAKE_PHOTO_REQUEST_CODE = 208;

    private ImageButton sendMessageButton;
    private ImageButton attachPhotoButton;
    private EditText editMessage;
    private RecyclerView recyclerView;
    private ImageButton callButton;
    private ImageButton mapButton;
    private RoundedImageView masterAvatar;
    private TextView masterName;
    private RatingBar masterRating;
    private View masterInfoLayout;
    private Toolbar toolbar;
    private TextView countMarker;

    /**
     * Created only in showDialogInfo; showMessages and the page-loading methods dereference it, so
     * the presenter must call showDialogInfo before them.
     */
    private ChatAdapter adapter;

    /**
     * Package-visible so the presenter binder in this package can assign it; setDialog in onCreate
     * needs it non-null once super.onCreate returns.
     */
    @InjectPresenter
    ChatPresenter presenter;

    /**
     * Only supported way to build this fragment: without these arguments getArguments returns null
     * and getDialog throws. Dialog must be Serializable to go into the Bundle.
     */
    public static ChatFragment newInstance(Dialog dialog) {
        Bundle args = new Bundle();
        ChatFragment fragment = new ChatFragment();

        args.putSerializable(ARG_DIALOG, dialog);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_chat;
    }


    /**
     * Read afresh on each call, including from the push receivers for every incoming broadcast.
     */
    private Dialog getDialog() {
        return (Dialog) getArguments().getSerializable(ARG_DIALOG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every onCreate, including after recreation, since the arguments Bundle is
        // restored with the fragment.
        presenter.setDialog(getDialog());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = view.findViewById(R.id.toolbar);
        countMarker = view.findViewById(R.id.count_marker);
        recyclerView = view.findViewById(R.id.recycler_view);
        editMessage = view.findViewById(R.id.edit_message);
        sendMessageButton = view.findViewById(R.id.send_message_button);
        attachPhotoButton = view.findViewById(R.id.attach_photo_button);
        masterInfoLayout = view.findViewById(R.id.master_info_layout);
        masterAvatar = view.findViewById(R.id.avatar);
        masterName = view.findViewById(R.id.full_name);
        masterRating = view.findViewById(R.id.rating_bar);
        callButton = view.findViewById(R.id.call_button);
        mapButton = view.findViewById(R.id.map_button);

        // Both helpers use the view fields found just above, so they must run after those lookups.
        initViews();
        initToolbar(toolbar);
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter textPushIntentFilter = new IntentFilter(TextMessagePushReceiver.ACTION_TEXT_MESSAGE);
        // High priority lets this receiver see the ordered broadcast before lower-priority
        // receivers, so it can abort it for the current partner.
        textPushIntentFilter.setPriority(TextMessagePushReceiver.PRIORITY_HIGH);
        getActivity().registerReceiver(textPushBroadcastReceiver, textPushIntentFilter);

        IntentFilter imagePushIntentFilter = new IntentFilter(ImageMessagePushReceiver.ACTION_IMAGE_MESSAGE);
        imagePushIntentFilter.setPriority(ImageMessagePushReceiver.PRIORITY_HIGH);
        getActivity().registerReceiver(imagePushBroadcastReceiver, imagePushIntentFilter);

        // Receivers are registered here and removed in onPause, so the pair stays balanced across
        // every resume/pause cycle.
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here matches the registration in onResume; unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(textPushBroadcastReceiver);
        getActivity().unregisterReceiver(imagePushBroadcastReceiver);
        presenter.pause();
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout draws position 0 at the bottom and grows the list upward.
        linearLayoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addItemDecoration(new CommonListItemDecoration(UiUtils.dpToPx(8), UiUtils.dpToPx(8)));

        sendMessageButton.setOnClickListener(view -> {
            // The text is passed as is, with no emptiness check here, and the field is cleared
            // right after.
            presenter.sendMessage(editMessage.getText().toString());
            editMessage.setText("");
        });

        // Only USER builds can attach photos; MASTER builds hide the button altogether.
        if (BuildConfig.APP_TYPE == AppType.USER) {
            attachPhotoButton.setOnClickListener(v -> presenter.attachPhotoButtonClick());
        } else if (BuildConfig.APP_TYPE == AppType.MASTER) {
            attachPhotoButton.setVisibility(View.GONE);
        }

        masterInfoLayout.setOnClickListener(v -> presenter.partnerClick());
        callButton.setOnClickListener(v -> presenter.callButtonClick());
        mapButton.setOnClickListener(v -> presenter.mapButtonClick());

        // In MASTER builds the partner row loses its background and avatar, yet keeps the click
        // listener set above.
        if (BuildConfig.APP_TYPE == AppType.MASTER) {
            masterInfoLayout.setBackground(null);
            masterAvatar.setVisibility(View.GONE);
        }

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // page and totalItemsCount are ignored; the presenter decides which earlier page
                // to fetch.
                presenter.loadPreviousPage();
            }
        });
    }

    private void initToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.chat_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> presenter.onNavigationButtonPressed());

        // MASTER builds get the full order-action menu and consume every item click by returning
        // true; USER builds handle only cancel and report other items as unhandled.
        if (BuildConfig.APP_TYPE == AppType.MASTER) {
            toolbar.inflateMenu(R.menu.master_chat);
            toolbar.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.action_take_order) {
                    presenter.takeOrderButtonClick();
                } else if (item.getItemId() == R.id.action_go_to_client) {
                    presenter.goToClientButtonClick();
                } else if (item.getItemId() == R.id.action_arrive) {
                    presenter.arriveButtonClick();
                } else if (item.getItemId() == R.id.action_cancel_order) {
                    presenter.cancelOrderButtonClick();
                }
                return true;
            });
        } else if (BuildConfig.APP_TYPE == AppType.USER) {
            toolbar.inflateMenu(R.menu.cancel_order);
            toolbar.setOnMenuItemClickListener(item -> {
                boolean result = false;
                if (item.getItemId() == R.id.action_cancel_order) {
                    presenter.cancelOrderButtonClick();
                    result = true;
                }
                return result;
            });
        }
    }

    @Override
    public void showDialogInfo(Dialog dialog, User user) {
        // A new adapter replaces any previous one, so the list stays empty until the next
        // showMessages.
        adapter = new ChatAdapter(getContext(), dialog.getPartner(), user);
        adapter.setMessageClickListener(message -> presenter.messageClick(message));
        recyclerView.setAdapter(adapter);

        masterName.setText(dialog.getPartner().getFullName());
        masterRating.setRating(dialog.getPartner().getRating());

        // Avatar is loaded only for USER builds because MASTER builds hide it; default_userpic
        // shows while loading and on failure.
        if (BuildConfig.APP_TYPE == AppType.USER) {
            Glide.with(getContext())
                    .load(dialog.getPartner()
                            .getPhotoUrl())
                    .asBitmap()
                    .placeholder(R.drawable.default_userpic)
                    .error(R.drawable.default_userpic)
                    .into(masterAvatar);
        }
    }

    @Override
    public void showMessages(List<Message> messages) {
        // The loading flag is cleared before the new list is set.
        adapter.setLoadingPage(false);
        adapter.setMessages(messages);
    }

    @Override
    public void showPageLoadingProgress() {
        adapter.setLoadingPage(true);
    }

    @Override
    public void hidePageLoadingProgress() {
        adapter.setLoadingPage(false);
    }

    @Override
    public void setTakeOrderButtonVisibility(boolean visible) {
        // These items exist only in the MASTER menu; in a USER build findItem would return null,
        // hence the guard. post defers the change until the toolbar's queued work has run.
        if (BuildConfig.APP_TYPE == AppType.MASTER) {
            toolbar.post(() -> toolbar.getMenu().findItem(R.id.action_take_order).setVisible(visible));
        }
    }

    @Override
    public void setGoToClientButtonVisibility(boolean visible) {
        if (BuildConfig.APP_TYPE == AppType.MASTER) {
            toolbar.post(() -> toolbar.getMenu().findItem(R.id.action_go_to_client).setVisible(visible));
        }
    }

    @Override
    public void setArriveButtonVisibility(boolean visible) {
        if (BuildConfig.APP_TYPE == AppType.MASTER) {
            toolbar.post(() -> toolbar.getMenu().findItem(R.id.action_arrive).setVisible(visible));
        }
    }

    @Override
    public void setCancelOrderButtonVisibility(boolean visible) {
        // No app-type guard: the cancel item exists in both the MASTER and USER menus.
        toolbar.post(() -> toolbar.getMenu().findItem(R.id.action_cancel_order).setVisible(visible));
    }

    @Override
    public void showCountMarker(int count) {
        // A count of zero hides the marker with INVISIBLE, keeping its space in the layout, while
        // its text is still set to "0".
        countMarker.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
        countMarker.setText(String.valueOf(count));
    }

    @Override
    public void showPhotoMethodPicker() {
        // The listener is attached right after show; it is only invoked once the user picks an
        // option.
        MakePhotoPickerDialog dialog = new MakePhotoPickerDialog();
        dialog.show(getChildFragmentManager(), TAG_MAKE_PHOTO);
        dialog.setListener(new MakePhotoPickerDialog.Callbacks() {
            @Override
            public void pickPhotoFromGallery() {
                presenter.pickImageFromGallery();
            }

            @Override
            public void takePhoto() {
                presenter.takePhoto();
            }
        });
    }

    @Override
    public void showCamera(File tempFile) {
        // The camera writes into tempFile; photoCreated later takes the image from the presenter's
        // side, not from the result Intent.
        IntentUtils.takePhoto(this, tempFile, TAKE_PHOTO_REQUEST_CODE);
    }

    @Override
    public void showGallery() {
        IntentUtils.chooseImageFromGallery(this, SELECT_IMAGE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped, and any request code other than these two is
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_IMAGE_REQUEST_CODE:
                    // getData holds the URI of the image chosen in the gallery.
                    presenter.imageSelected(data.getData());
                    break;
                case TAKE_PHOTO_REQUEST_CODE:
                    presenter.photoCreated();
                    break;
            }
        }
    }

    BroadcastReceiver textPushBroadcastReceiver = new TextMessagePushReceiver() {
        @Override
        public void onReceiveTextMessagePush(Context context, TextMessagePush textMessagePush) {
            // A push from the open dialog's partner is aborted so lower-priority receivers of this
            // ordered broadcast never see it; pushes from anyone else pass on untouched.
            if (textMessagePush.getSenderId() == getDialog().getPartner().getId()) {
                abortBroadcast();
            }
        }
    };

    /**
     * Registered under its own action, so image pushes are filtered independently of text pushes.
     */
    BroadcastReceiver imagePushBroadcastReceiver = new ImageMessagePushReceiver() {
        @Override
        public void onReceiveImageMessagePush(Context context, ImageMessagePush imageMessagePush) {
            // The image push gets the same treatment.
            if (imageMessagePush.getSenderId() == getDialog().getPartner().getId()) {
                abortBroadcast();
            }
        }
    };

}
