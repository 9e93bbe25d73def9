package ru.welsavia.aladdin;

/**
 * The two programs built from one source: the client's app and the master's app. BuildConfig.APP_TYPE
 * holds the one being built.
 */
public enum AppType {
    /**
     * USER builds the client's app, MASTER builds the master's app.
     */
    USER,
    MASTER
}
