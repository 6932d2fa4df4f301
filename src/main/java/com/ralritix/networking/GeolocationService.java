/*
 * Declares one IP geolocation lookup that sends the API key as a query parameter.
 */
package com.ralritix.networking;

import com.ralritix.pojoResponce.GeolocationPojo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GeolocationService {

    @GET("/ipgeo")
    Call<GeolocationPojo> getGeoLocation(@Query("apiKey") String apiKey);

}
