/*
 * Serves the map-picking screen. startLocation subscribes to addresses and to location fixes, then
 * starts location updates. The first fix stops the updates, drops its own subscription and centres
 * the view. getAddress reverse-geocodes a point off the main thread and feeds the first result
 * into the address observer, whose subscription passes it on to the view. onDestroy stops updates
 * and disposes everything held in the shared CompositeDisposable.
 */
package com.ralritix.main.location_from_map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.google.gson.Gson;
import com.ralritix.networking.FizbiiServices;
import com.ralritix.pojoResponce.RxAddressObserver;
import com.ralritix.pojoResponce.RxLocationObserver;
import com.ralritix.utilities.LocationProvider;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Device location and reverse geocoding for LocationFromMapActivity. Locations arrive on the
 * shared RxLocationObserver (fed by LocationProvider), addresses go out on the shared
 * RxAddressObserver; the subscriptions live in the activity's CompositeDisposable.
 */
public class LocationFromMapPresenter implements LocationFromMapContract.LocationFromMapPresenter {

    @Inject
    Context mContext;
    @Inject
    LocationFromMapContract.LocationFromMapView locationView;
    @Inject
    Gson gson;
    @Inject
    FizbiiServices fizbiiServices;
    @Inject
    @Named("location_map_activity")
    CompositeDisposable compositeDisposable;
    @Inject
    LocationProvider locationProvider;

    /**
     * The two observers arrive through the constructor and are never replaced.
     */
    private final RxLocationObserver rxLocationObserver;
    private final RxAddressObserver rxAddressObserver;

    @Inject
    LocationFromMapPresenter(RxLocationObserver rxLocationObserver, RxAddressObserver rxAddressObserver) {
        this.rxLocationObserver = rxLocationObserver;
        this.rxAddressObserver = rxAddressObserver;
    }

    @Override
    public void startLocation() {
        // In this presenter the view receives addresses only through this subscription, so
        // getAddress results reach the screen only after startLocation has run.
        rxAddressObserver.subscribe(new Observer<Address>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(Address address) {
                // Only the first address line is shown.
                locationView.onAddressFetched(address.getAddressLine(0));
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
        rxLocationObserver.subscribe(new Observer<Location>() {
            // Kept so that onNext can take this one subscription out of the composite.
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(Location location) {
                // one fix is enough to centre the map
                locationProvider.stopLocationUpdates();
                // CompositeDisposable.remove also disposes the subscription, so any later fixes
                // are ignored and the map is centred only once.
                compositeDisposable.remove(disposable);
                locationView.onLocationUpdate(location.getLatitude(), location.getLongitude());
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
        // Updates are started only after both subscriptions are in place.
        locationProvider.startLocationUpdates();
    }

    @Override
    public void getAddress(final double latitude, final double longitude) {
        // Geocoder does a blocking lookup, so it runs on the io scheduler and asks for at most one
        // result; the result is handled on the main thread.
        compositeDisposable.add(Observable.fromCallable(() -> new Geocoder(mContext).getFromLocation(latitude, longitude, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<Address> addresses) -> {
                    // An empty result emits nothing, so the address shown on screen stays as it
                    // was.
                    if (!addresses.isEmpty()) {
                        rxAddressObserver.emitData(addresses.get(0));
                    }
                }, throwable -> locationView.onError(throwable.getMessage())));
    }

    @Override
    public void onDestroy() {
        // clear disposes every subscription but leaves the composite usable, unlike dispose.
        locationProvider.stopLocationUpdates();
        compositeDisposable.clear();
    }
}
