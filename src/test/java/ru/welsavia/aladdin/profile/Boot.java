package ru.welsavia.aladdin.profile;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import ru.welsavia.aladdin.StandIns;

import static org.junit.Assert.assertEquals;

/** The phone's boot, as far as the app sees it. */
final class Boot {

    private Boot() {
    }

    /** The system hands BOOT_COMPLETED to each receiver the manifest declares for it. */
    static void complete(Application app) {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
        // Exactly one receiver must be declared for BOOT_COMPLETED. None or a second one fails
        // here instead of being skipped.
        assertEquals(1, receivers.size());
        try {
            ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, boot);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Drains the main looper so work the receiver posted has run when complete returns.
        StandIns.await(() -> true);
    }
}
