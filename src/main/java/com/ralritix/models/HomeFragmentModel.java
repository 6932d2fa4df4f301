package com.ralritix.models;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.ralritix.R;
import com.ralritix.interfaceMgr.ETAResultInterface;
import com.ralritix.interfaceMgr.HomeFragViewContract;
import com.ralritix.main.ApplicationController;
import com.ralritix.main.GoogleRoute;
import com.ralritix.main.HomeFragment;
import com.ralritix.pojoResponce.Category_ProvidersDetails;
import com.ralritix.pojoResponce.CityDataPojo;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.pojoResponce.GroupDataPojo;
import com.ralritix.pojoResponce.MarkerPojo;
import com.ralritix.pojoResponce.MqttProviderDetails;
import com.ralritix.pojoResponce.MqttProvidrResp;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragmentModel {

    /**
     * View that receives every callback; replaced by responceHomeFragModel, callLocationService
     * and callServicesService, and read by the MQTT path and by getCategories, which do not set it
     * themselves.
     */
    private HomeFragViewContract inteface;

    /**
     * Category id to the location of the first provider in that category, rebuilt by
     * getCategoryPosition on each inflated snapshot and read by setDestinationLatLong; being
     * static, it is shared by all instances.
     */
    public static LinkedHashMap<String, LatLng> idLatLngSet;
    /**
     * Category ids in response order, group by group; this order fixes the order of destinations
     * in the ETA request.
     */
    public static ArrayList<String> categoryIds;
    /**
     * Holds a reference to idLatLngSet itself after an ETA request, so it is the same map object
     * rather than a snapshot of its entries.
     */
    private LinkedHashMap<String, LatLng> previousIdLatLngSet;
    public int i = 1;
    /**
     * When true, the first plot after a reset also pushes the full provider list to the view; set
     * when the response text or the provider count changes, cleared after that first plot.
     */
    private boolean isAvailableMusic;
    private Gson gson;
    private AlertDialog dialog;
    private Context mcontext;

    /**
     * Provider id to the marker the view created for it, filled through putDriverMarkerRow; the
     * move branch of inflateData reads it to find marker ids and to compare status and image.
     */
    private ArrayMap<String, MarkerPojo> markerHshMap = new ArrayMap<>();

    /**
     * Text of the last inflated snapshot. It is stored as received but compared with trimmed
     * incoming text; setting it to empty makes the next snapshot count as changed.
     */
    private String modelResponce = "";
    /**
     * Ids and distances of the plotted providers, in list order; the move branch compares the new
     * distance with the stored one at the same index.
     */
    private ArrayList<String> proIdsList = new ArrayList<>();
    private ArrayList<Double> proDistance = new ArrayList<>();
    /**
     * Number of providers plotted for the selected category; 0 means the next inflation clears the
     * map and plots from scratch.
     */
    private int providerInitialSize = 0;

    private String TAG = "HomeFragmentModel";
    /**
     * Source coordinates of the last ETA request, compared by setDestinationLatLong to decide
     * whether to send another.
     */
    private double previousLat;
    private double previousLong;
    /**
     * Reset to -1 when the selected category id no longer matches any category in a response.
     */
    private int selectedCategoryPosition = -1;
    /**
     * Index in the response's data list of the group holding the selected category, set together
     * with selectedCategoryPosition.
     */
    private int selectedGroupPosition = -1;
    /**
     * Destination string of the last ETA request; starts empty so the first non-empty set of
     * destinations counts as changed.
     */
    private String previousDestLatLng = "";

    private SharedPrefs sprefs;

    /**
     * Replaces the static collections, so creating another model drops the ids and locations any
     * earlier instance gathered.
     */
    public HomeFragmentModel() {
        idLatLngSet = new LinkedHashMap<>();
        categoryIds = new ArrayList<>();
        gson = new Gson();
    }

    /**
     * Records the marker the view made for a provider so later snapshots can move and restyle it;
     * a repeated id overwrites the earlier entry.
     */
    public void putDriverMarkerRow(String id, MarkerPojo markerPojo) {
        markerHshMap.put(id, markerPojo);
        Log.d(TAG, "putDriverMarkerRow:  size " +markerHshMap.size());
    }
///////////////////////////////////////////////////////////////////////////
///////////   RESPONSE MQTT PROVIDER
//////////////////////////////////////////////////////////////////////////
    public void responceHomeModel(String response) {
        // MQTT entry point. When CALLMQTTDATA is not 1 the snapshot is ignored and the plotted
        // count is zeroed, so the next processed snapshot clears the map and replots.
        if (VariableConstant.CALLMQTTDATA == 1) {
            responceGeneralMethod(response);
        }else {
            providerInitialSize = 0;
        }
    }
////////////////////////////////////////////////////////////////////////////////
    public void responceHomeFragModel(String response, HomeFragViewContract inteface) {
        // Zeroing the count first means the next inflation replots. The general method draws the
        // snapshot only if its text changed; the extra inflateData call then draws it regardless
        // of the cache. Example: identical text with infltdCnt already 2 is skipped by the general
        // method, and this call then clears and plots it; changed text is plotted there and this
        // call takes the move branch, since the count now equals the list size.
        this.inteface = inteface;
        providerInitialSize = 0;
        responceGeneralMethod(response);
        try {
            MqttProvidrResp providerResponce = gson.fromJson(response, MqttProvidrResp.class);
            inflateData(providerResponce, response);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shared by the MQTT and location paths. It keeps the raw text in MQTTRESPONSEPROVIDER, which
     * updateCategoryProviders later replays, and counts errFlag 0 with errNum 200 as success.
     */
    private void responceGeneralMethod(String response) {
        try {
            Log.d("MAINACTIVITY", "responceHomeModel: " + response);
            VariableConstant.MQTTRESPONSEPROVIDER = response;
            /*Hiding horizontal bar when data come */
            inteface.onHideProgressBar();

            /*getting data from response */
            MqttProvidrResp providerResponce = gson.fromJson(response, MqttProvidrResp.class);
            // Any other flag and number pair, apart from 1 with 404, falls through with no call
            // beyond hiding the progress bar.
            if (providerResponce.getErrFlag() == 0 && providerResponce.getErrNum() == 200) {
                /*inflating updated data to fragment */
                inteface.onUpdateProviders(response);

                // Example: the same text arriving twice inflates the first time and takes the else
                // branch the second time.
                if (!modelResponce.equalsIgnoreCase(response.trim())) {
                    isAvailableMusic = true;
                    Log.d(TAG, "responceGeneralMethod: changed response");
                    inflateData(providerResponce, response);
                } else {
                    // An unchanged snapshot is inflated again while the shared counter is not 2,
                    // each time incrementing it and zeroing the plotted count, so the following
                    // inflation clears and replots.
                    if (VariableConstant.infltdCnt != 2) {
                        inflateData(providerResponce, response);
                        VariableConstant.infltdCnt++;
                        providerInitialSize = 0;
                    }

                    /*Hiding horizontal bar when data come */
                    if (VariableConstant.isCurrentLocation) {
                        VariableConstant.isCurrentLocation = false;
                        inteface.onHideProgressBar();
                    }
                    Log.d(TAG, "CHAngedNot: CHECKING LATER");
                }
            } else if (providerResponce.getErrFlag() == 1 && providerResponce.getErrNum() == 404) {
                Log.d(TAG, "responceGeneralMethod: CHECKING LATER errFlag=1,errNo=404");
                inteface.onError(providerResponce.getErrMsg());
                inteface.onClearList();
                inteface.onClearMapLocation();
                providerInitialSize = 0;
                modelResponce = "";
            }

        } catch (Exception e) {
            Log.d(TAG, "responceGeneralMethod: Unable to resolve host");
            inteface.onError("Unable to resolve host");
            e.printStackTrace();
        }
    }

    @SuppressLint("LongLogTag")
    private void inflateData(MqttProvidrResp providerResponce, String response) {
        modelResponce = response;
        Log.d(TAG, "inflateData: " + modelResponce);
        /* checking data size are available and then updating data on view */
        if (providerResponce != null && providerResponce.getData() != null &&
                providerResponce.getData().size() > 0) {

            // Must run before the next lines: besides returning the category index, it rebuilds
            // categoryIds and idLatLngSet and sets selectedGroupPosition, which is read just
            // after.
            int categoryPos = getCategoryPosition(providerResponce);
            int groupPos = selectedGroupPosition;
            // Any category with at least one located provider asks the view for an ETA refresh;
            // otherwise the view is told there are no providers.
            if (idLatLngSet.size() > 0){
                inteface.getEtaUpdate();
            }else {
                inteface.setNoProviders();
            }
            // groupPos and categoryPos are positions inside the response's data and category
            // lists, or -1 when the selected category is absent from this response.
            if (categoryPos != -1 && groupPos != -1 &&
                    providerResponce.getData().get(groupPos).getCategory().get(categoryPos).getProviderList() != null &&
                    providerResponce.getData().get(groupPos).getCategory().get(categoryPos).getProviderList().size() > 0) {

                /* inflating provider details */
                inteface.onAvailableProviders(providerResponce.getData().get(groupPos).getCategory().get(categoryPos).getProviderList());
            }

            // When the selected category is absent, the list and markers are cleared and the
            // next matching snapshot redraws from scratch.
            if (categoryPos == -1 || groupPos == -1) {
                inteface.onClearList();
                inteface.onClearMapLocation();
                providerInitialSize = 0;
            } else if (providerInitialSize == 0) {
                /* clearing map for first load of provider data */
                inteface.onClearMapLocation();
                plotProMarker(providerResponce);
            } else if (categoryPos != -1 && providerInitialSize !=
                    providerResponce.getData().get(groupPos).getCategory().get(categoryPos).getProviderList().size()) {

                /* clearing and redraw provider marker map when there is change in size of provider sets that comes from server  */
                inteface.onClearMapLocation();
                isAvailableMusic = true;
                plotProMarker(providerResponce);
            } else {

                /* changing location according to the provider latlng comes from server  */
                ArrayList<String> ids = new ArrayList<>(markerHshMap.keySet());

                for (int i = 0; i < providerInitialSize; i++) {

                    MqttProviderDetails driverDetails = providerResponce.getData().get(groupPos).getCategory()
                            .get(categoryPos).getProviderList().get(i);

                    if (ids.contains(driverDetails.getId())) {

                        LatLng latLng = new LatLng(driverDetails.getLocation().getLatitude(), driverDetails.getLocation().getLongitude());
                        inteface.onUpdateMakerPosition(latLng, markerHshMap.get(driverDetails.getId()).getMarkerId());

                        // With no stored distances the list is not refreshed here. A changed
                        // distance at the same index refreshes the list, for example 2.5 stored
                        // and 2.7 received; an unchanged one refreshes only when isAdapterNotified
                        // is set, and that flag is then cleared.
                        if (proDistance.size() > 0) {
                            if (driverDetails.getDistance() == proDistance.get(i)) {
                                if (VariableConstant.isAdapterNotified) {
                                    inteface.onAvailableProviders(providerResponce.getData().get(groupPos).getCategory().get(categoryPos).getProviderList());
                                    VariableConstant.isAdapterNotified = false;
                                }
                            } else {
                                inteface.onAvailableProviders(providerResponce.getData().get(groupPos).getCategory().get(categoryPos).getProviderList());
                            }
                        }

                        //only for on-demand booking (VariableConstant.BUSINESSTYPE == 1)
                        //updating the visibility of provider icon online and offline

                        if (VariableConstant.BUSINESSTYPE == 1) {
                            // A change in online status or in image restyles the marker. This list
                            // carries five entries (id, link, latitude, longitude, image), without
                            // the two distance entries that plotProMarker adds.
                            if (markerHshMap.get(driverDetails.getId()).getStatus() != driverDetails.getStatus() ||
                                    !markerHshMap.get(driverDetails.getId()).getImage().equalsIgnoreCase(driverDetails.getImage())) {

                                ArrayList<String> list = new ArrayList<>();
                                list.add(driverDetails.getId());
                                list.add(driverDetails.getYoutubeUrlLink());
                                list.add(driverDetails.getLocation().getLatitude() + "");
                                list.add(driverDetails.getLocation().getLongitude() + "");
                                list.add(driverDetails.getImage());

                                // Only status 1 and 0 produce a marker call; any other value still
                                // refreshes the list below.
                                if (driverDetails.getStatus() == 1) {
                                    inteface.onUpdateMakerStatusOnline(list, driverDetails.getImage(), latLng,
                                            markerHshMap.get(providerResponce.getData().get(groupPos).getCategory()
                                                    .get(categoryPos).getProviderList().get(i).getId()).getMarkerId(),
                                            driverDetails.isFavouriteProvider());
                                } else if (driverDetails.getStatus() == 0) {
                                    inteface.onUpdateMakerStatusOffline(list, driverDetails.getImage(), latLng,
                                            markerHshMap.get(providerResponce.getData().get(groupPos).getCategory()
                                                    .get(categoryPos).getProviderList().get(i).getId()).getMarkerId(),
                                            driverDetails.isFavouriteProvider());
                                }
                                inteface.onAvailableProviders(providerResponce.getData().get(groupPos).getCategory().get(categoryPos).getProviderList());
                            }
                        }
                    }
                }
            }

            /*  inflating data on wallet */
            if (providerResponce.getWallet() != null) {
                VariableConstant.walletCurrency = providerResponce.getWallet().getCurrencySymbol();
                VariableConstant.walletBalance = providerResponce.getWallet().getWalletAmount();
                VariableConstant.ENABLEWALLET = providerResponce.getWallet().getEnableWallet();

                if (inteface != null) {
                    inteface.updateWallet(providerResponce.getWallet());
                }
            }

        } else {

            inteface.onError("No provider available for this date,time and location, please change date,time or location");
            inteface.onClearList();
            inteface.onClearMapLocation();
            providerInitialSize = 0;
        }

        // The progress bar for a location change is hidden once, then the flag is cleared so later
        // snapshots leave it alone.
        if (VariableConstant.isCurrentLocation) {
            VariableConstant.isCurrentLocation = false;
            inteface.onHideProgressBar();
        }
    }

    /**
     * Builds a pipe-separated destination list, in categoryIds order, from the categories that
     * have a location, for example "a,b|c,d|", and starts an asynchronous distance-matrix request
     * whose result reaches dis.
     */
    public void setDestinationLatLong(double srcLat, double srcLong, ETAResultInterface dis) {
        if (previousIdLatLngSet != null) {
            idLatLngSet.size();
            previousIdLatLngSet.size();
        }

        String latLongs = "";
        // A category id without an entry in idLatLngSet adds nothing; matches rely on
        // getCategoryData().get_id() and getCategoryId() giving the same value, since the lists
        // are filled from those two accessors.
        for (int i = 0; i < categoryIds.size(); i++) {
            if (idLatLngSet.containsKey(categoryIds.get(i))) {
                LatLng latLng = idLatLngSet.get(categoryIds.get(i));
                String lat = Utilities.doubleformateForLatLng(latLng.latitude + "");
                String lon = Utilities.doubleformateForLatLng(latLng.longitude + "");
                latLongs = latLongs + lat + "," + lon + "|";
            }
        }
        latLongs = latLongs.substring(0, latLongs.length());
        // Because && binds tighter than ||, this reads as (destinations non-empty and changed) or
        // source moved or etaCleared set. A moved source therefore sends a request even when the
        // destination list is empty.
        if (!latLongs.equals("") && !previousDestLatLng.equals(latLongs) || srcLat != previousLat || srcLong != previousLong || HomeFragment.etaCleared) {
            // A zero coordinate is taken as no position yet; nothing is recorded, so the same
            // input is tried again on the next call.
            if (srcLat != 0.0 && srcLong != 0.0) {
                Log.d(TAG, "setDestinationLatLong: srcLat:" + srcLat + " comparision" + (srcLat != 0.0));
                // The inputs are recorded before the request, so repeated calls with the same
                // source and destinations send nothing until something changes or etaCleared is
                // set again.
                previousIdLatLngSet = idLatLngSet;
                previousLat = srcLat;
                previousLong = srcLong;
                previousDestLatLng = latLongs;
                String url = GoogleRoute.distanceMatrixMultipleDestURL(srcLat, srcLong, latLongs);
                HomeFragment.etaCleared = false;
                new GoogleRoute.GetDistanceMatrixEta(url, dis).execute();
            }
        }
    }

    /**
     * Clears the shared lists and both positions, then walks every category of every group. If the
     * selected id appears more than once, the last match wins. The category index is returned and
     * the group index is left in selectedGroupPosition.
     */
    private int getCategoryPosition(MqttProvidrResp mqttResponse) {
        categoryIds.clear();
        idLatLngSet.clear();
        selectedCategoryPosition = -1;
        selectedGroupPosition = -1;
        if (mqttResponse != null) {
            ArrayList<GroupDataPojo> groupDataPojos = mqttResponse.getData();
            for (int i = 0; i < groupDataPojos.size(); i++) {
                ArrayList<Category_ProvidersDetails> cat = groupDataPojos.get(i).getCategory();
                for (int j = 0; j < cat.size(); j++) {
                    Category_ProvidersDetails categoryDetails = cat.get(j);
                    categoryIds.add(categoryDetails.getCategoryData().get_id());
                    // Each category must carry a non-null provider list here; only its first
                    // provider's location stands for the category.
                    if (categoryDetails.getProviderList().size() > 0) {
                        MqttProviderDetails providerDetails = categoryDetails.getProviderList().get(0);
                        idLatLngSet.put(categoryDetails.getCategoryId(), new LatLng(providerDetails.getLocation().getLatitude(), providerDetails.getLocation().getLongitude()));
                    }
                    // VariableConstant.selectedCategoryId must be non-null, or this throws. On no
                    // match, both positions stay -1.
                    if (VariableConstant.selectedCategoryId.equals(categoryDetails.getCategoryId())) {
                        this.selectedCategoryPosition = j;
                        this.selectedGroupPosition = i;
                    }
                }
            }
        }
        Log.d(TAG, "getCategoryPosition: CategoryIds:" + categoryIds);
        Log.d(TAG, "getCategoryPosition: idLatLngs:" + idLatLngSet);
        return selectedCategoryPosition;
    }

    /**
     * On a first plot it sets the count from the list size and sends the list only if
     * isAvailableMusic is set; on a changed size it updates the count and sends the list. It then
     * rebuilds the stored ids and distances and emits one marker call per provider.
     */
    private void plotProMarker(MqttProvidrResp providerResponce) {
        Log.d(TAG, "plotProMarkerCALLED: ");
        try {
            if (providerInitialSize == 0) {
                providerInitialSize = providerResponce.getData().get(selectedGroupPosition).getCategory().get(selectedCategoryPosition).getProviderList().size();
                if (isAvailableMusic) {
                    inteface.onAvailableProviders(providerResponce.getData().get(selectedGroupPosition).getCategory().get(selectedCategoryPosition).getProviderList());
                }
                isAvailableMusic = false;
            }
            if (providerInitialSize != providerResponce.getData().get(selectedGroupPosition).getCategory().get(selectedCategoryPosition).getProviderList().size()) {
                providerInitialSize = providerResponce.getData().get(selectedGroupPosition).getCategory().get(selectedCategoryPosition).getProviderList().size();
                inteface.onAvailableProviders(providerResponce.getData().get(selectedGroupPosition).getCategory().get(selectedCategoryPosition).getProviderList());
            }
            // Cleared before the loop so the stored ids and distances line up by index with this
            // snapshot's list, which the move branch depends on.
            proIdsList.clear();
            proDistance.clear();

            /*plot markers for all providers of the selected category, online and offline */
            for (int i = 0; i < providerInitialSize; i++) {
                MqttProviderDetails driverDetails = providerResponce.getData().get(selectedGroupPosition).getCategory().get(selectedCategoryPosition).getProviderList().get(i);
                proIdsList.add(driverDetails.getId());
                proDistance.add(driverDetails.getDistance());
                // The view reads this list by position: id, link, latitude, longitude, image,
                // distance matrix unit, distance; the order must be kept.
                ArrayList<String> list = new ArrayList<>();
                list.add(driverDetails.getId());
                list.add(driverDetails.getYoutubeUrlLink());
                list.add(driverDetails.getLocation().getLatitude() + "");
                list.add(driverDetails.getLocation().getLongitude() + "");
                list.add(driverDetails.getImage());
                list.add("" + driverDetails.getDistanceMatrix());
                list.add("" + driverDetails.getDistance());
                String image = "";
                // Business types 2 and 3 use the provider's own image when SERVICE_TYPE is "2" and
                // the category's map icon otherwise; every other business type uses the provider's
                // image.
                if (VariableConstant.BUSINESSTYPE == 2 || VariableConstant.BUSINESSTYPE == 3) {
                    if (VariableConstant.SERVICE_TYPE.equals("2")) {
                        image = providerResponce.getData().get(selectedGroupPosition).getCategory().get(selectedCategoryPosition).getProviderList().get(i).getImage();
                    } else {
                        image = providerResponce.getData().get(selectedGroupPosition).getCategory().get(selectedCategoryPosition).getCategoryData().getMapIcon();

                    }
                    Log.d(TAG, "plotProMarker: " + image);
                } else {
                    image = providerResponce.getData().get(selectedGroupPosition).getCategory()
                            .get(selectedCategoryPosition).getProviderList().get(i).getImage();
                }

                // Status 0 is drawn offline and any other value online, unlike the move branch,
                // which reacts only to 1 and 0.
                if (providerResponce.getData().get(selectedGroupPosition).getCategory().get(selectedCategoryPosition).getProviderList().get(i).getStatus() == 0) {//offline
                    inteface.onAvailableOffLineProvider(list, image,
                            new LatLng(driverDetails.getLocation().getLatitude(), driverDetails.getLocation().getLongitude()),
                            driverDetails.isFavouriteProvider());
                } else {
                    //online
                    inteface.onAvailableOnlineProvider(list, image,
                            new LatLng(driverDetails.getLocation().getLatitude(), driverDetails.getLocation().getLongitude()),
                            driverDetails.isFavouriteProvider());
                }

            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////
    ///////////   LOCATION SERVICE
    /////////////////////////////////////////////////////////////////////////////////////
    public void callLocationService(double lat, double lon, SharedPrefs sprefs, HomeFragViewContract inteface) {
        this.inteface = inteface;
        this.sprefs = sprefs;
        JSONObject json = new JSONObject();
        try {
            json.put("lat", lat);
            json.put("long", lon);
            json.put("categoryId", "");
            json.put("ipAddress", VariableConstant.setIPAddress);
            json.put("bookingType", VariableConstant.BOOKINGTYPE);
            json.put("scheduleDate", VariableConstant.SCHEDULEDDATE);
            json.put("scheduleTime", VariableConstant.SCHEDULEDTIME);
            json.put("waitForResponse", VariableConstant.WAIT_FOR_RESPONSE);
            json.put("deviceTime", Utilities.dateintwtfour());
            Log.e(TAG, "callServiceHOME: " + json);
            String URL = "https://api.homeservices.example/customer/location";
            String session = sprefs.getSession();
            OkHttpConnection.Request_type type = OkHttpConnection.Request_type.POST;

            OkHttpConnection.requestOkHttpConnection(URL, type, json, session, VariableConstant.SelLang,
                    new OkHttpConnection.JsonResponceCallback() {
                        @Override
                        public void onSuccess(String header, String result) {
                            String response = result;
                            // Booking type 2 drops the cache and the plotted count so the next
                            // snapshot replots in full.
                            if (VariableConstant.BOOKINGTYPE == 2){
                                modelResponce="";
                                providerInitialSize=0;
                            }
                            // Only the response that getCategories flagged with WAIT_FOR_RESPONSE
                            // = 1 is processed here. The flag is then cleared, so later location
                            // calls rely on MQTT snapshots. onSuccessProviders selects the first
                            // category anew, so the cached text is cleared and this snapshot is
                            // drawn for it even when the same text came earlier over MQTT.
                            if (VariableConstant.WAIT_FOR_RESPONSE == 1) {
                                inteface.onSuccessProviders(response);
                                modelResponce = "";
                                responceGeneralMethod(response);
                                VariableConstant.WAIT_FOR_RESPONSE = 0;
                                inteface.getEtaUpdate();
                            }
                            Log.d(TAG, "onSuccessHOMEFRAGLOC: " + response + " MQTTCONNNECTED: " + ApplicationController.getInstance().isMqttConnected());
                            // Each success then either subscribes to the provider topic for the
                            // customer sid, if MQTT is connected, or opens a connection for that
                            // sid; an empty sid does neither.
                            if (ApplicationController.getInstance().isMqttConnected()) {
                                try {
                                    if (!sprefs.getCustomerSid().equals("")) {
                                        ApplicationController.getInstance().subscribeToTopic(com.ralritix.utilities.MqttEvents.Provider.value + "/" + sprefs.getCustomerSid(), 1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    if (!sprefs.getCustomerSid().equals("") && !ApplicationController.getInstance().isMqttConnected()) {
                                        ApplicationController.getInstance().createMQttConnection(sprefs.getCustomerSid());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(String header, String error) {
                            // 502 reports an empty message. 440 requests a new access token using
                            // the refresh value in the error data, without repeating this request.
                            // 498 reports a session error. Any other code shows the server
                            // message, and a parse failure is only printed.
                            if (header.equals("502")) {
                                inteface.onError("");
                            } else {
                                try {
                                    ErrorHandel errorHandler = gson.fromJson(error, ErrorHandel.class);
                                    switch (header) {
                                        case "440":
                                            getAccessToken(errorHandler.getData());
                                            break;
                                        case "498":
                                            inteface.onSessionError(errorHandler.getMessage());
                                            break;
                                        default:
                                            inteface.onError(errorHandler.getMessage());
                                            break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the sprefs field, so getCategories, callLocationService or callPendingBooking must
     * have run first. The category id goes into the path of the GET, and the raw response text is
     * handed to the view.
     */
    public void callServicesService(HomeFragViewContract inteface) {
        this.inteface = inteface;
        JSONObject json = new JSONObject();
        try {
            json.put("catId", sprefs.getCategoryId());
            String URL = "https://api.homeservices.example/customer/services/" + sprefs.getCategoryId() + "/0";
            Log.d(TAG, "callServicesService: " + URL + "  Json: " + json);
            String session = sprefs.getSession();
            OkHttpConnection.Request_type type = OkHttpConnection.Request_type.GET;

            OkHttpConnection.requestOkHttpConnection(URL, type, json, session, VariableConstant.SelLang,
                    new OkHttpConnection.JsonResponceCallback() {
                        @Override
                        public void onSuccess(String header, String result) {
                            String response = result;
                            inteface.onServicesUpdated(response);
                            Log.d(TAG, "onSuccess servicesService: " + response);
                            Log.d(TAG, "onSuccessHOMEFRAGISCONNECTED: " + ApplicationController.getInstance().isMqttConnected());

                        }

                        @Override
                        public void onError(String header, String error) {
                            try {
                                if (header.equals("502")) {
                                    inteface.onError("");
                                } else {
                                    ErrorHandel errorHandler = gson.fromJson(error, ErrorHandel.class);
                                    switch (header) {
                                        case "440":
                                            getAccessToken(errorHandler.getData());
                                            break;
                                        case "498":
                                            inteface.onSessionError(errorHandler.getMessage());
                                            break;
                                        default:
                                            inteface.onError(errorHandler.getMessage());
                                            break;
                                    }
                                }
                            } catch (Exception e) {
                                // Unlike the location call, a failure while reading the error also
                                // reports an empty error to the view.
                                e.printStackTrace();
                                inteface.onError("");
                            }

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////
    ///////////   GET CATEGORIES
    /////////////////////////////////////////////////////////////////////////////////////
    public void getCategories(Context context, double latiLongi[], SharedPrefs sharedPrefs) {
        // Stores the context and preferences used by the callbacks and retries; latiLongi must
        // hold latitude at index 0 and longitude at index 1.
        sprefs = sharedPrefs;
        mcontext = context;
        Log.d(TAG, "callGetCategoriesSess: "+"https://api.homeservices.example/" + "customer/categories/" + latiLongi[0] + "/" + latiLongi[1]+"/"+VariableConstant.setIPAddress);
        OkHttpConnection.Request_type type1 = OkHttpConnection.Request_type.GET;
        String url = "https://api.homeservices.example/" + "customer/categories/" + latiLongi[0] + "/" + latiLongi[1]+"/"+VariableConstant.setIPAddress;
        OkHttpConnection.requestOkHttpConnection(url, type1, new JSONObject(), sprefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String header, String results) {
                // the response carries the city's encryption and secret keys, so it is not logged
                Log.d(TAG, "onSuccess: getCategories");
                // The raw text is saved to preferences before parsing, so it is stored even when
                // parsing fails.
                sprefs.setCategoriesList(results);
                if (results != null && !results.equals("")) {
                    CityDataPojo cityDataPojo = null;
                    try {
                        cityDataPojo = gson.fromJson(results, CityDataPojo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cityDataPojo != null && cityDataPojo.getData() != null) {
                        // The server time offset is kept both in preferences and in statics for
                        // later time calculations.
                        long difference = Utilities.setServerTimeAndDifference(cityDataPojo.getData().getServerGmtTime());
                        VariableConstant.diffServerTime = Utilities.setServerTimeAndDifference(cityDataPojo.getData().getServerGmtTime());
                        sprefs.setServerTimeDifference(difference);
                        VariableConstant.SERVERTIMEDIFFERNCE = difference;
                        VariableConstant.DISTANCEMATRIXUNIT = cityDataPojo.getData().getCityData().getDistanceMatrix();
                        VariableConstant.CARDBOOKING = cityDataPojo.getData().getCityData().getPaymentMode().getCard();
                        VariableConstant.CASHBOOKING = cityDataPojo.getData().getCityData().getPaymentMode().getCash();
                        VariableConstant.WALLETBOOKING = cityDataPojo.getData().getCityData().getPaymentMode().getWallet();
                        sprefs.setCurrencySymbl(cityDataPojo.getData().getCityData().getCurrencySymbol());
                        sprefs.setCurrencyPosition(cityDataPojo.getData().getCityData().getCurrencyAbbrText());
                        sprefs.setEncryptionKey(cityDataPojo.getData().getCityData().getEncryptionKey());
                        sprefs.setSecretKey(cityDataPojo.getData().getCityData().getSecretKey());
                        VariableConstant.CurrencyPosition = cityDataPojo.getData().getCityData().getCurrencyAbbrText();
                        VariableConstant.taxData = cityDataPojo.getData().getTaxData();

                        VariableConstant.PROFREQUENCYINTERVAL = cityDataPojo.getData().getCityData().getCustomerFrequency().getCustomerHomePageInterval();
                        sprefs.setFcmTopicCity(cityDataPojo.getData().getCityData().getPushTopics().getCity());
                        sprefs.setFcmTopicAllCustomer(cityDataPojo.getData().getCityData().getPushTopics().getAllCustomers());
                        sprefs.setFcmTopicAllCityCustomer(cityDataPojo.getData().getCityData().getPushTopics().getAllCitiesCustomers());
                        sprefs.setFcmTopicAllOutZoneCustomers(cityDataPojo.getData().getCityData().getPushTopics().getOutZoneCustomers());

                        // Subscribes to the four topics read back from preferences; a failure is
                        // printed and the remaining setup continues.
                        try {
                            FirebaseMessaging.getInstance().subscribeToTopic(sprefs.getFcmTopicCity());
                            FirebaseMessaging.getInstance().subscribeToTopic(sprefs.getFcmTopicAllCustomer());
                            FirebaseMessaging.getInstance().subscribeToTopic(sprefs.getFcmTopicAllCityCustomer());
                            FirebaseMessaging.getInstance().subscribeToTopic(sprefs.getFcmTopicAllOutZoneCustomers());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Set for any non-empty result, even one that failed to parse, so the next
                    // location response is drawn. The view passed on is the field, which an
                    // earlier call must have set.
                    VariableConstant.WAIT_FOR_RESPONSE = 1;
                    callLocationService(latiLongi[0], latiLongi[1], sprefs, inteface);
                } else {
                    Toast.makeText(mcontext, "No services found", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onError(String header, String errors) {
                Log.d(TAG, "onError: getCategories "+errors+" headererror "+header);
                // The dialog field is shared by the 549 dialog and the connection-failure dialog,
                // so whichever is built first is reused. Example: a 549 first and a connection
                // failure later shows the category message again.
                switch (header) {
                    case "404":
                        inteface.onErrorCategories(header, errors);
                        break;
                    case "549":
                        if (dialog == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                            builder.setMessage("COULD NOT GET CATEGORY");
                            builder.setCancelable(false);
                            builder.setPositiveButton("TRY AGAIN", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // Retry repeats the whole sequence with the same coordinates
                                    // and preferences.
                                    getCategories(mcontext, latiLongi, sharedPrefs);
                                }
                            });
                            dialog = builder.create();
                            // The context must be an Activity for this cast; the dialog is not
                            // shown while that activity is finishing.
                            if (!((Activity) context).isFinishing()) {
                                dialog.show();
                            }

                        } else if (!dialog.isShowing()) {
                            if (!((Activity) context).isFinishing()) {
                                dialog.show();
                            }
                        }
                        break;
                }
                // Checked after the switch, so a 549 whose text contains this phrase reaches both
                // blocks and shows the shared dialog only once.
                if (errors.contains("Failed to connect")) {
                    if (dialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                        builder.setMessage(mcontext.getString(R.string.serverProblm));
                        builder.setCancelable(false);
                        builder.setPositiveButton(mcontext.getString(R.string.try_again), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                getCategories(mcontext, latiLongi, sharedPrefs);
                            }
                        });
                        dialog = builder.create();
                        if (!((Activity) context).isFinishing()) {
                            dialog.show();
                        }

                    } else if (dialog != null && !dialog.isShowing()) {
                        if (!((Activity) context).isFinishing()) {
                            dialog.show();
                        }
                    }
                }
            }
        });

    }

    /////////////////////////////////////////////////////////////////////////////////////
    ///////////   GET ACCESS TOKEN
    /////////////////////////////////////////////////////////////////////////////////////
    private void getAccessToken(String refreshToken) {
        String getAccessToken = "https://api.homeservices.example/customer/accessToken";
        OkHttpConnection.Request_type type = OkHttpConnection.Request_type.GET;
        OkHttpConnection.requestOkHttpConnection(getAccessToken, type, new JSONObject(), refreshToken, VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String header, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws if "data" is absent; the exception is caught and the stored
                    // session stays unchanged.
                    sprefs.setSession(object.getString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String header, String error) {
                if (header.equals("502")) {
                    inteface.onError("");
                } else {
                    try {
                        ErrorHandel errorHandler = gson.fromJson(error, ErrorHandel.class);
                        switch (header) {
                            case "440":
                                getAccessToken(errorHandler.getData());
                                break;
                            case "498":
                                inteface.onSessionError(errorHandler.getMessage());
                                break;
                            default:
                                inteface.onError(errorHandler.getMessage());
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        inteface.onError("");
                    }
                }
            }
        });
    }

    /////////////////////////////////////////////////////////////////////////////////////
    ///////////   CALL PENDING BOOKING
    ////////////////////////////////////////////////////////////////////////////////////
    public void callPendingBooking(SharedPrefs sprefs, HomeFragViewContract inteface) {
        // Stores the preferences but not the view. Success, and errors other than 502 and 498,
        // report to the argument, while those two codes report to the view held in the field.
        this.sprefs = sprefs;
        String URL = "https://api.homeservices.example/customer/reviewAndRatingPending";
        String session = sprefs.getSession();
        OkHttpConnection.Request_type type = OkHttpConnection.Request_type.GET;

        OkHttpConnection.requestOkHttpConnection(URL, type, new JSONObject(), session, VariableConstant.SelLang,
                new OkHttpConnection.JsonResponceCallback() {
                    @Override
                    public void onSuccess(String header, String responce) {
                        Log.i(TAG, "PendinBooking " + responce);
                        try {
                            JSONObject jObj = new JSONObject(responce);
                            // getJSONArray throws if "data" is absent or not an array, and that is
                            // caught; an empty array calls nothing, otherwise the first element is
                            // sent as a long.
                            JSONArray array = jObj.getJSONArray("data");
                            if (array != null && array.length() > 0) {
                                inteface.onPendingBooking(array.getLong(0));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        if (errorCode.equals("502")) {
                            HomeFragmentModel.this.inteface.onError("");
                        } else {
                            try {
                                ErrorHandel errorHandler = gson.fromJson(errorMsg, ErrorHandel.class);
                                switch (errorCode) {
                                    case "440":
                                        getAccessToken(errorHandler.getData());
                                        break;
                                    case "498":
                                        HomeFragmentModel.this.inteface.onSessionError(errorHandler.getMessage());
                                        break;
                                    default:
                                        inteface.onError(errorHandler.getMessage());
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Replays the last stored snapshot through the full draw path. Nothing happens when no
     * category id is saved or no snapshot has arrived yet.
     */
    public void updateCategoryProviders(SharedPrefs sharedPrefs, HomeFragment inteface) {
        String categoryId = sharedPrefs.getCategoryId();
        if (!categoryId.equalsIgnoreCase("")) {
            if (!VariableConstant.MQTTRESPONSEPROVIDER.equals("")) {
                responceHomeFragModel(VariableConstant.MQTTRESPONSEPROVIDER, inteface);
            }
        } else {
            Log.e(TAG, "callGetProvider: Category id is blank");
        }
    }
}
