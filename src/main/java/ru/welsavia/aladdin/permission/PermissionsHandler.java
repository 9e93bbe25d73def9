package ru.welsavia.aladdin.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.jakewharton.rxrelay.PublishRelay;

/**
 * Bridges permission requests and results through relays, so the code that shows the system dialog
 * and the code that needs the permission never reference each other directly.
 */
public class PermissionsHandler {
    /**
     * PublishRelay never terminates and does not replay, so a subscriber that attaches after a
     * result is published misses it.
     */
    private PublishRelay<Result> publishRelayResult = PublishRelay.create();
    /**
     * Requests reach only current subscribers; if nothing is subscribed when a request is made, it
     * is dropped silently.
     */
    private PublishRelay<Request> publishRelayRequest = PublishRelay.create();
    private Context context;

    public PermissionsHandler(Context context) {
        this.context = context;
    }

    /**
     * Method to request permissions
     *
     * @see <a href="http://developer.android.com/reference/android/support/v4/app/ActivityCompat.OnRequestPermissionsResultCallback.html">ActivityCompat.OnRequestPermissionsResultCallback</a>
     */
    public void requestPermissions(@NonNull String[] permissions, int requestCode) {
        // Only publishes the request; some subscriber must actually show the system dialog and
        // later call publishPermissionsResult with the same request code.
        publishRelayRequest.call(new Request(permissions, requestCode));
    }

    /**
     * Method to request accessing fine location permission {@code "android.permission.ACCESS_FINE_LOCATION"}
     */
    public void requestAccessFineLocation(int requestCode) {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
    }

    /**
     * Method to request accessing camera permission {@code "android.permission.CAMERA"}
     */
    public void requestAccessCamera(int requestCode) {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    /**
     * Method to request receiving boot completed permission {@code "android.permission.RECEIVE_BOOT_COMPLETED"}
     */
    public void requestAccessReceiveBootCompleted(int requestCode) {
        requestPermissions(new String[]{Manifest.permission.RECEIVE_BOOT_COMPLETED}, requestCode);
    }

    /**
     * Method to publish result of requesting permissions
     *
     * @see <a href="http://developer.android.com/reference/android/support/v4/app/ActivityCompat.OnRequestPermissionsResultCallback.html">ActivityCompat.OnRequestPermissionsResultCallback</a>
     */
    public void publishPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Expected to be called from the host's onRequestPermissionsResult with its arguments
        // passed through unchanged.
        publishRelayResult.call(new Result(requestCode, permissions, grantResults));
    }

    public PublishRelay<Result> getPublishRelayResult() {
        return publishRelayResult;
    }

    public PublishRelay<Request> getPublishRelayRequest() {
        return publishRelayRequest;
    }

    /**
     * Checks whether application has a permission
     *
     * @param permission permission name
     * @return true if permission granted to application. {@code false} in other cases.
     * @see ContextCompat#checkSelfPermission
     */
    public boolean checkSelfPermission(@NonNull String permission) {
        // Reads only the current grant state and never prompts the user.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks whether application has access fine location permission granded. Permission {@code "android.permission.ACCESS_FINE_LOCATION"}
     *
     * @return true if permission granted to application. {@code false} in other cases.
     * @see ContextCompat#checkSelfPermission
     */
    public boolean checkAccessFineLocation() {
        return checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Checks whether application has access camera permission. Permission {@code "android.permission.CAMERA"}
     *
     * @return true if permission granted to application. {@code false} in other cases.
     * @see ContextCompat#checkSelfPermission
     */
    public boolean checkAccessCamera() {
        return checkSelfPermission(Manifest.permission.CAMERA);
    }

    /**
     * Checks whether application has access receive boot completed permission. Permission {@code "android.permission.RECEIVE_BOOT_COMPLETED"}
     *
     * @return true if permission granted to application. {@code false} in other cases.
     * @see ContextCompat#checkSelfPermission
     */
    public boolean checkAccessReceiveBootCompleted() {
        return checkSelfPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED);
    }

    /**
     * Inner, non-static class, so each instance keeps a reference to the handler that created it;
     * the private constructor limits creation to requestPermissions.
     */
    public class Request {
        private String[] permissions;
        private int requestCode;

        private Request(String[] permissions, int requestCode) {
            this.permissions = permissions;
            this.requestCode = requestCode;
        }

        public String[] getPermissions() {
            return permissions;
        }

        public int getRequestCode() {
            return requestCode;
        }
    }

    /**
     * Holds the raw callback arrays, which are index-aligned: grantResults[i] belongs to
     * permissions[i].
     */
    public class Result {
        private int requestCode;
        private String[] permissions;
        private int[] grantResults;

        public Result(int requestCode, String[] permissions, int[] grantResults) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.grantResults = grantResults;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public String[] getPermissions() {
            return permissions;
        }

        public int[] getGrantResults() {
            return grantResults;
        }

        /**
         * Checks only the first entry, so for a multi-permission request the remaining permissions
         * are ignored.
         */
        public boolean isGranted(){
            // an empty result means the request was cancelled
            return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }
}
