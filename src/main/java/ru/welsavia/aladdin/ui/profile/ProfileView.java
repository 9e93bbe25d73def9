package ru.welsavia.aladdin.ui.profile;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.welsavia.aladdin.api.model.MasterStatus;
import ru.welsavia.aladdin.model.services.CountableServiceCategory;
import ru.welsavia.aladdin.ui.base.BaseMvpView;

/**
 * Only the latest call of each method is replayed to a view that attaches again.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface ProfileView extends BaseMvpView {

    void showTitle(String title);

    void showProfileInfo(String photoUrl, float rating, MasterStatus masterStatus, String experience);

    void showDescription(String description);

    /**
     * showDescription stays queued beside this; each call moves to the queue's end, so the later
     * of the pair replays last and wins.
     */
    void hideDescription();

    void showServiceCategories(List<CountableServiceCategory> serviceCategories);

    void showCategoriesProgress();

    /**
     * Paired with showCategoriesProgress in the same way: the later of the two calls replays last.
     */
    void hideCategoriesProgress();

    void toggleLocationBackground(boolean checked);

    /**
     * The dialog fragment restores itself, so the command is not replayed.
     */
    @StateStrategyType(SkipStrategy.class)
    void showLocationBackgroundOffDialog();

    void showLogoutProgress();

    void hideLogoutProgress();

    void setRefreshingProfile(boolean refreshing);
}
