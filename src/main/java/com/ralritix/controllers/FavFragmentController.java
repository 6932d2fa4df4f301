/*
 * Sends the two favourite-provider requests, one to list and one to remove, through
 * OkHttpConnection with the stored session token and selected language. Replies go to the
 * FavoriteProviderCallback given at construction. Both error handlers map codes the same way: 502
 * is reported with no message and no parsing, and 498 goes to
 * AccessTokenCallback.onSessionExpired. 440 asks Utilities.getAccessToken for a new token using
 * the error body's data, and any other code is reported with the server's message. On 498 and 440
 * the favourite callback is not told anything, so any follow-up depends on AccessTokenCallback.
 */
package com.ralritix.controllers;

import android.util.Log;

import com.google.gson.Gson;
import com.ralritix.interfaceMgr.AccessTokenCallback;
import com.ralritix.interfaceMgr.FavoriteProviderCallback;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONObject;

public class FavFragmentController {
    /**
     * Receives successes and all errors other than 498 and 440 for both requests. It is fixed at
     * construction, so each controller reports to exactly one listener.
     */
    private final FavoriteProviderCallback favProviderCallback;
    /**
     * Receives only the 498 and 440 outcomes of both requests, through onSessionExpired or through
     * Utilities.getAccessToken.
     */
    private final AccessTokenCallback accessTokenCallback;

    public FavFragmentController(FavoriteProviderCallback favoriteProviderCallback, AccessTokenCallback accessTokenCallback) {
        this.favProviderCallback = favoriteProviderCallback;
        this.accessTokenCallback = accessTokenCallback;
    }

    /**
     * Issues a GET with an empty JSON body. On success, the raw header and body strings are passed
     * to onFavProvidersAvailable without being parsed here.
     */
    public void getFavoriteProvider(SharedPrefs sharedPrefs) {
        final String url = "https://api.backend.example/customer/favouriteProvider";
        JSONObject jsonObject = new JSONObject();
        OkHttpConnection.requestOkHttpConnection(url, OkHttpConnection.Request_type.GET, jsonObject,
                sharedPrefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                    @Override
                    public void onSuccess(String headerResponse, String response) {
                        Log.d("favoriteProviders", "onSuccess: " + response + " headerResponse " + headerResponse);
                        favProviderCallback.onFavProvidersAvailable(headerResponse, response);
                    }

                    @Override
                    public void onError(String error, String headerresponse) {
                        Log.d("favoriteProviders", "headererror:" + error + ": error: " + headerresponse);
                        // error is compared with equals, so it must be non-null. 502 is settled
                        // before any parsing, so its body is never read.
                        if (error.equals("502")) {
                            favProviderCallback.onFavProvidersError("502", "");
                        } else {
                            try {
                                Gson gson = new Gson();
                                // The error body is parsed as ErrorHandel before the code is
                                // checked. If parsing fails or returns null, the caller is told
                                // through onFavProvidersError with an empty message.
                                ErrorHandel handel = gson.fromJson(headerresponse, ErrorHandel.class);
                                switch (error) {
                                    case "498":
                                        accessTokenCallback.onSessionExpired();
                                        break;
                                    case "440":
                                        // handel.getData() is handed to Utilities.getAccessToken
                                        // together with accessTokenCallback. How the new token
                                        // reaches later requests depends on that method and
                                        // callback.
                                        Utilities.getAccessToken(handel.getData(), accessTokenCallback);
                                        break;
                                    default:
                                        // Codes other than 498, 440 and 502 reach the caller with
                                        // the message from the parsed body, for example error
                                        // "404" plus the server's message text.
                                        favProviderCallback.onFavProvidersError(error, handel.getMessage());
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The code is still reported when parsing or a null field fails,
                                // so the caller always learns the request did not succeed.
                                favProviderCallback.onFavProvidersError(error, "");
                            }
                        }
                    }
                });
    }

    /**
     * Issues a DELETE whose path holds providerId then customerId. For example, providerId "p1"
     * and customerId "c9" give .../favouriteProvider/p1/c9. Neither id is encoded, so each must
     * already be a valid path segment.
     */
    public void unFavoriteProvider(String customerId, String providerId, SharedPrefs sharedPrefs) {
        final String url = "https://api.backend.example/customer/favouriteProvider/" + providerId + "/" + customerId;
        JSONObject jsonObject = new JSONObject();
        OkHttpConnection.requestOkHttpConnection(url, OkHttpConnection.Request_type.DELETE, jsonObject,
                sharedPrefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                    @Override
                    public void onSuccess(String headerResponse, String response) {
                        Log.d("unfavoriteProvider", "onSuccess: " + response + " headerResponse " + headerResponse);
                        // The success strings are passed on unparsed, just as in
                        // getFavoriteProvider.
                        favProviderCallback.onUnfavoritingSuccessful(headerResponse, response);
                    }

                    @Override
                    public void onError(String error, String headerresponse) {
                        Log.d("favoriteProviders", "headererror:" + error + ": error: " + headerresponse);
                        if (error.equals("502")) {
                            favProviderCallback.onUnfavoritingError("502", "");
                        } else {
                            try {
                                Gson gson = new Gson();
                                // Mirrors the parsing in getFavoriteProvider, including the
                                // empty-message fallback in the catch below.
                                ErrorHandel handel = gson.fromJson(headerresponse, ErrorHandel.class);
                                switch (error) {
                                    case "498":
                                        accessTokenCallback.onSessionExpired();
                                        break;
                                    case "440":
                                        Utilities.getAccessToken(handel.getData(), accessTokenCallback);
                                        break;
                                    default:
                                        // Reports unhandled codes through onUnfavoritingError, not
                                        // onFavProvidersError, so the listener can tell a failed
                                        // removal from a failed listing.
                                        favProviderCallback.onUnfavoritingError(error, handel.getMessage());
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                favProviderCallback.onUnfavoritingError(error, "");
                            }
                        }
                    }
                });
    }

}
