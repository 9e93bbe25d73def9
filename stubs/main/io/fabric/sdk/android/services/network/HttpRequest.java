// Stand-in for Fabric's io.fabric.sdk.android.services.network.HttpRequest (not served by any
// registry): only its Base64 helper, which hands on to the platform's android.util.Base64.
package io.fabric.sdk.android.services.network;

public class HttpRequest {

    public static class Base64 {

        /**
         * One line with no line breaks, as the real helper writes it.
         */
        public static String encodeBytes(byte[] source) {
            return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
        }
    }
}
