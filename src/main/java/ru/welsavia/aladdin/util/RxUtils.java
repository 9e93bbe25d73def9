/*
 * RxJava transformers for the app's request streams: one sets the threads, the other turns an
 * unsuccessful BaseResponse into an error.
 */
package ru.welsavia.aladdin.util;

import ru.welsavia.aladdin.api.response.BaseResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxUtils {

    /**
     * Subscribes on the IO scheduler and delivers results on the Android main thread.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable.Transformer<T, T> handleError() {
        // The exception thrown inside flatMap reaches subscribers as onError; values that are not
        // a BaseResponse pass through unchanged.
        return observable -> observable.flatMap(t -> {
            if (t instanceof BaseResponse && !((BaseResponse) t).isSuccess()) {
                throw new IllegalArgumentException();
            }
            return Observable.just(t);
        });
    }

}
