/*
 * Fetches service categories from the server and caches the latest list in a BehaviorRelay, which
 * replays it to each new subscriber of getCategoriesObservable. The relay fills only when a
 * loadCategories observable is subscribed to and emits a response; hasCategories reports whether
 * that has happened yet.
 */
package ru.welsavia.aladdin.model;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.List;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.api.model.ServiceCategory;
import ru.welsavia.aladdin.api.response.ServicesResponse;
import ru.welsavia.aladdin.util.RxUtils;

import rx.Observable;

public class ServicesModel {

    private ServerApi api;

    /**
     * Subscribers that arrive before the first successful load get nothing until loadCategories
     * emits, then every later list as well.
     */
    private BehaviorRelay<List<ServiceCategory>> categoriesRelay = BehaviorRelay.create();

    public ServicesModel(ServerApi api) {
        this.api = api;
    }

    public Observable<List<ServiceCategory>> getCategoriesObservable() {
        return categoriesRelay;
    }

    public boolean hasCategories() {
        return categoriesRelay.hasValue();
    }

    public Observable<ServicesResponse> loadCategories() {
        return api.services()
                .compose(RxUtils.applySchedulers())
                .doOnNext(servicesResponse -> categoriesRelay.call(servicesResponse.getServiceCategories()));
    }
}
