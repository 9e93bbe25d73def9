package ru.welsavia.aladdin.profile;

import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.model.UserModel;

/** The master of the profile's tests, as he is when the main screen first shows. */
final class Master {

    /**
     * Shared so that a second phone can sign in as the same master.
     */
    static final String PHONE = "+79161234567";

    private Master() {
    }

    /** Signs in, gives his name and is activated by the back office; offers these services. */
    static UserModel signIn(StandIns standIns, String... services) {
        UserModel userModel = standIns.signIn(PHONE);
        StandIns.first(userModel.saveUserInfo("Ivan", "ivan@example.com"));
        standIns.backend.activate(PHONE);
        // Reloaded so the model sees the activation made on the backend.
        StandIns.first(userModel.loadUserProfile());
        // With no names given, his services are left unchanged.
        if (services.length > 0) {
            StandIns.first(userModel.changeMasterServices(SecondPhone.serviceIds(services)));
        }
        return userModel;
    }
}
