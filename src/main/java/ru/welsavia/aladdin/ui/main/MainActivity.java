package ru.welsavia.aladdin.ui.main;

import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.model.dialog.DialogsModel;
import ru.welsavia.aladdin.ui.activation.ActivationFragment;
import ru.welsavia.aladdin.ui.auth.AuthActivity;
import ru.welsavia.aladdin.ui.auth.user_info.AuthUserInfoFragment;
import ru.welsavia.aladdin.ui.chat.ChatActivity;
import ru.welsavia.aladdin.ui.history.order.HistoryOrderFragment;
import ru.welsavia.aladdin.ui.navigation.Transition;
import ru.welsavia.aladdin.ui.order.OrderActivity;
import ru.welsavia.aladdin.ui.order.accept.ActiveOrderActivity;
import ru.welsavia.aladdin.ui.profile.edit.categories.ChooseCategoryFragment;
import ru.welsavia.aladdin.ui.profile.edit.categories.services.EditServicesFragment;
import ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionFragment;
import ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesFragment;

public class MainActivity extends ActiveOrderActivity {

    @Inject
    UserModel userModel;

    @Inject
    DialogsModel dialogsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    @Override
    protected Transition getFirstTransition() {
        if (!userModel.isAuth()) {
            return new Transition("auth");
        } else if (!userModel.hasNameInfo()) {
            return new Transition("user_info");
        } else if (!userModel.isActivated()) {
            return new Transition("activation");
        } else {
            return new Transition("main_screen");
        }
    }

    @Override
    protected void onNavigateTo(Transition transition) {
        switch (transition.getKey()) {
            case "auth":
                startActivity(new Intent(this, AuthActivity.class));
                finish();
                break;
            case "user_info":
                showFragment(new AuthUserInfoFragment(), false);
                break;
            case "activation":
                showFragment(new ActivationFragment(), false);
                break;
            case "main_screen":
                if (userModel.isActivated()) {
                    showFragment(new MainFragment(), false);
                } else {
                    navigator.navigateTo(new Transition("activation"));
                }
                break;
            case "order":
                OrderActivity.start(this, transition.getData());
                break;
            case "chat":
                ChatActivity.start(this, transition.getData());
                break;
            case "history_order":
                showFragment(HistoryOrderFragment.newInstance(transition.getData()), true);
                break;
            case "add_new_service":
                showFragment(new ChooseCategoryFragment(), true);
                break;
            case "service_category_chosen":
                showFragment(EditServicesFragment.newInstance(transition.getData()), true);
                break;
            case "master_services_changed":
                navigator.back();
                break;
            case "show_master_category_services":
                showFragment(MasterCategoryServicesFragment.newInstance(transition.getData()), true);
                break;
            case "edit_profile_description":
                showFragment(new ProfileEditDescriptionFragment(), true);
                break;
            case "master_description_changed":
                navigator.back();
                break;
            default:
                super.onNavigateTo(transition);
        }
    }
}
