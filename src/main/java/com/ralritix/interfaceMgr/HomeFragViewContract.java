/*
 * Callbacks from home screen logic to its fragment. They cover provider markers and their status,
 * ETA, wallet data, the saved address and current location, scheduling, pending bookings, and
 * error and session reports.
 */
package com.ralritix.interfaceMgr;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ralritix.pojoResponce.MqttProviderDetails;
import com.ralritix.pojoResponce.WalletData;

import java.util.ArrayList;

public interface HomeFragViewContract
{
    void onHideProgressBar();

    void onErrorCategories(String code, String msg);

    void onSessionError(String msg);

    void onError(String msg);

    /**
     * Receives the Marker to move together with its new LatLng position.
     */
    void onUpdateMakerPosition(LatLng latLng, final Marker carMarker);

    void onAvailableProviders(ArrayList<MqttProviderDetails> arrayList);

    void setNoProviders();

    /**
     * The online and offline variants share one signature: provider categories, a category image,
     * the provider position and a first-placement flag.
     */
    void onAvailableOnlineProvider(ArrayList<String> category, String catImage, LatLng providerCurrentlocation, final boolean isFirst);

    void onAvailableOffLineProvider(ArrayList<String> category, String catImage, LatLng providerCurrentlocation, final boolean isFirst);

    /**
     * onEtaUpdates is a notice with no data, while getEtaUpdate further down is a separate request
     * on the same view.
     */
    void onEtaUpdates();

    void onUpdateProviders(String msg);

    /**
     * The status updates take the same category, image, position and first flag, plus an existing
     * Marker.
     */
    void onUpdateMakerStatusOnline(ArrayList<String> category, String catImage, LatLng providerCurrentlocation, Marker msgwindow, boolean isFirst);

    void onUpdateMakerStatusOffline(ArrayList<String> category, String catImage, LatLng providerCurrentlocation, Marker msgwindow, boolean isFirst);
    void updateWallet(WalletData walletData);
    void onLocationSavedAddress(String address);
    void onCurrentLatLogitude(LatLng latLng);
    void onBookLatLng();
    void onScheduledDateTime(String time);
    void onClearMapLocation();
    void onClearList();
    void getEtaUpdate();
    void onPendingBooking(long time);

    void onServicesUpdated(String msg);

     void onSuccessProviders(String msg);
}
