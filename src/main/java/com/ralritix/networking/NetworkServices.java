/*
 * Declares, as a Retrofit interface, the customer requests for booking, cancelling, cancel
 * reasons, special requirements, fare estimates, booking status, dependents, cards and
 * drop-location changes. Headers carry the authorization token and, on most calls, a lan value;
 * payloads travel as JSON bodies, form fields or path segments. Every method yields an Observable
 * of a Retrofit Response, issued on subscription, delivering any status code through onNext and
 * failures such as a dropped connection or an unparseable body through onError. getBookingDetails
 * parses its reply into LiveBookingStatusPojo and sends no lan header.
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
import com.ralritix.pojoResponce.LiveBookingStatusPojo;
import com.ralritix.pojoResponce.SpecialRequirementResponse;

import io.reactivex.Observable;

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
 * Creating a proxy for it requires a Retrofit configured with an RxJava2 call adapter, since every
 * return type is an Observable; the create() variant of that adapter runs the request on the
 * subscribing thread.
 */
public interface NetworkServices {

    /**
     * Because the path starts with a slash, Retrofit resolves it from the host root; a base URL
     * ending in /customer/ thus yields /customer/booking, not /customer/customer/booking.
     */
    @POST("/customer/booking")
    Observable<Response<BookingResponsePojo>> doLiveBooking(@Header("authorization") String token,
                                                            @Header("lan") String tempId,
                                                            @Body BookingRequestPojo bookingRequestPojo);


    /**
     * Form-encoded body; the long id is written as decimal text, e.g. bookingId=1024, and Retrofit
     * rejects a FormUrlEncoded method that has no Field.
     */
    @FormUrlEncoded
    @PATCH("/customer/cancelBooking")
    Observable<Response<DependentsPost>> cancelBooking(@Header("authorization") String token,
                                                       @Header("lan") String lan,
                                                       @Field(value = "bookingId") long bookingId);

    /**
     * Targets the same path and verb as cancelBooking with one more field, so a body reads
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
     * Response.body() is null for non-2xx statuses, with the payload in errorBody(), so
     * isSuccessful() should be checked first.
     */
    @POST("/customer/fareEstimate")
    Observable<Response<FareEstimateResponse>> getFareEstimate(@Header("authorization") String token,
                                                               @Header("lan") String lan,
                                                               @Body FareEstimatePostPojo fareEstimatePostPojo);


    /**
     * The id replaces {bookingId} URL-encoded, e.g. A B becomes A%20B, and a null id fails the
     * request with IllegalArgumentException.
     */
    @GET("/customer/booking/{bookingId}")
    Observable<Response<LiveBookingStatusPojo>> getBookingDetails(@Header("authorization") String token,
                                                                  @Path(value = "bookingId") String url);

    @GET("/customer/dependent")
    Observable<Response<DependentsGet>> getDependents(@Header("authorization") String token,
                                                      @Header("lan") String tempId);


    /**
     * The int header is converted to decimal text, so 2 goes out as lan: 2.
     */
    @POST("/customer/dependent")
    Observable<Response<DependentsPost>> addDependent(@Header("authorization") String token,
                                                      @Header("lan") int tempId,
                                                      @Body DependentsAddPojo dependentsAddPojo);


    /**
     * Only the token header is sent, and id 7 addresses /customer/dependent/7.
     */
    @DELETE("/customer/dependent/{dependentId}")
    Observable<Response<DependentsPost>> deleteDependent(@Header("authorization") String token,
                                                         @Path("dependentId") String dependentId);


    /**
     * Null arguments are skipped when the form is built, so a caller sends only the values it
     * passes; the Double gender is written via toString, 1.0 rather than 1.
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
     * Carries the authorization header alone.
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
