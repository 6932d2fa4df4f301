/*
 * Describes the customer booking, cancellation, fare, dependent, card and drop-location requests
 * as a Retrofit interface, from which a Retrofit instance builds a proxy that issues one HTTP
 * request per method. The token and a lan value travel as headers, and data goes out as a JSON
 * body, form fields or a path segment. Each method returns an RxJava Observable wrapping a
 * Retrofit Response, so the request is made on subscription, a reply with any status code arrives
 * through onNext, and failures such as a lost connection or an unparseable body reach onError.
 * Replies are parsed into the pojoResponce classes, except booking details, which stay raw.
 */
package com.ralritix.networking;

import com.ralritix.pojoResponce.BookingRequestPojo;
import com.ralritix.pojoResponce.BookingResponsePojo;
import com.ralritix.pojoResponce.CancelReasonPojo;
import com.ralritix.pojoResponce.CardDetailsResp;
import com.ralritix.pojoResponce.DependentsAddPojo;
import com.ralritix.pojoResponce.DependentsGet;
import com.ralritix.pojoResponce.DependentsPost;
import com.ralritix.pojoResponce.FareEstimatePostPojo;
import com.ralritix.pojoResponce.FareEstimateResponse;
import com.ralritix.pojoResponce.SpecialRequirementResponse;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import com.google.gson.JsonObject;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The Observable return types need a Retrofit that has the RxJava2 call adapter; with
 * RxJava2CallAdapterFactory.create() the request runs on whichever thread subscribes.
 */
public interface FizbiiServices {


    /**
     * A path starting with a slash replaces the base URL's path, so a base ending in /customer/
     * resolves this to /customer/booking at the host root rather than /customer/customer/booking.
     */
    @POST("/customer/booking")
    Observable<Response<BookingResponsePojo>> doLiveBooking(@Header("authorization") String token,
                                                            @Header("lan") String tempId,
                                                            @Body BookingRequestPojo bookingRequestPojo);


    /**
     * Sent form-encoded, so the long goes out as its decimal text, e.g. bookingId=1024; Retrofit
     * rejects a FormUrlEncoded method that has no Field.
     */
    @FormUrlEncoded
    @PATCH("/customer/cancelBooking")
    Observable<Response<DependentsPost>> cancelBooking(@Header("authorization") String token,
                                                       @Header("lan") String lan,
                                                       @Field(value = "bookingId") long bookingId);

    /**
     * Same path and verb as cancelBooking, adding the reason id under the key resonId, e.g.
     * bookingId=1024&resonId=3.
     */
    @FormUrlEncoded
    @PATCH("/customer/cancelBooking")
    Observable<Response<DependentsPost>> cancelBookingWithReason(@Header("authorization") String token,
                                                                 @Header("lan") String lan,
                                                                 @Field(value = "bookingId") long bookingId,
                                                                 @Field("resonId") int resonId);

    //get cancellation resons
    @GET("/customer/cancelReasons/{bookingId}")
    Observable<Response<CancelReasonPojo>> getCancellationReason(@Header("authorization") String token,
                                                                 @Header("lan") String lan,
                                                                 @Path(value = "bookingId") long bookingId);

    //get special requirement
    @GET("/customer/specialRequirement")
    Observable<Response<SpecialRequirementResponse>> getSpecialRequirements(@Header("authorization") String token,
                                                                            @Header("lan") String lan);

    /**
     * For non-2xx replies Response.body() is null and the payload sits in errorBody(), so check
     * isSuccessful() before reading the estimate.
     */
    @POST("/customer/fareEstimate")
    Observable<Response<FareEstimateResponse>> getFareEstimate(@Header("authorization") String token,
                                                               @Header("lan") String lan,
                                                               @Body FareEstimatePostPojo fareEstimatePostPojo);


    /**
     * The second argument is sent as the lan header and the third fills {bookingId}, URL-encoded,
     * so a null third argument fails the request with IllegalArgumentException. The raw
     * ResponseBody must be read or closed to free the connection.
     */
    @GET("/customer/booking/{bookingId}")
    Observable<Response<ResponseBody>> getBookingDetails(@Header("authorization") String token,
                                                         @Header("lan") String bookingId,
                                                         @Path(value = "bookingId") String url);

    @GET("/customer/dependent")
    Observable<Response<DependentsGet>> getDependents(@Header("authorization") String token,
                                                      @Header("lan") String tempId);


    /**
     * The int header value goes out as its decimal text, so 2 is sent as lan: 2.
     */
    @POST("/customer/dependent")
    Observable<Response<DependentsPost>> addDependent(@Header("authorization") String token,
                                                      @Header("lan") int tempId,
                                                      @Body DependentsAddPojo dependentsAddPojo);


    /**
     * No lan header here; dependent id 7 requests /customer/dependent/7.
     */
    @DELETE("/customer/dependent/{dependentId}")
    Observable<Response<DependentsPost>> deleteDependent(@Header("authorization") String token,
                                                         @Path("dependentId") String dependentId);


    /**
     * Null arguments are left out of the form, so only supplied values are sent; gender is a
     * Double written through toString, so 1.0 rather than 1.
     */
    @FormUrlEncoded
    @PATCH("/customer/dependent")
    Observable<Response<DependentsPost>> editDependent(@Header("authorization") String token,
                                                       @Field("dependentId") String dependentId,
                                                       @Field("firstName") String name,
                                                       @Field("lastName") String lName,
                                                       @Field("profilePic") String profilePhoto,
                                                       @Field("gender") Double gender,
                                                       @Field("relationship") String relationship,
                                                       @Field("countryCode") String countryCode,
                                                       @Field("phone") String phone,
                                                       @Field("dateOfBirth") String dob,
                                                       @Field("specialRequirement") String specialRequirement,
                                                       @Field("specialInstruction") String specialInstruction);

    /**
     * Sends only the authorization header.
     */
    @GET("/card")
    Observable<Response<CardDetailsResp>> getCard(@Header("authorization") String token);

    /**
     * The body is read as Gson's JsonObject, which the Gson converter fills with the reply's keys.
     */
    @FormUrlEncoded
    @PATCH("/customer/dropLocation")
    Observable<Response<JsonObject>> updateDropLocation(@Header("authorization") String token,
                                                        @Header("lan") String lan,
                                                        @Field("bookingId") long bookingId,
                                                        @Field("dropAddress") String dropAddress,
                                                        @Field("dropLatitude") double dropLatitude,
                                                        @Field("dropLongitude") double dropLongitude);
}
