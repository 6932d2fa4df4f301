/*
 * Sends support-ticket requests to the backend through OkHttpConnection: create, add a comment,
 * and fetch a ticket's history. Each request carries the session token from SharedPrefs and
 * VariableConstant.SelLang, and results go to a ZendeskInterFace listener. The error handlers
 * branch on the status-code string. 502 gives onError(""), 498 gives onSessionExpired, and 440
 * triggers getAccessToken, which saves a fresh session in prefs and then replays the original
 * request. Any other code gives onError with the parsed message. The replay works only because the
 * retried method reads prefs.getSession() again after the new token is stored.
 */
package com.ralritix.zendesk;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * used for zendesk ticket crud operation
 */
public class ZendeskController {

    private ZendeskInterFace zendexInterFace;
    private Context mContext;
    private SharedPrefs prefs;
    /**
     * This is the ticket id of the latest history request. getAccessToken replays a history fetch
     * from this field because that request's JSON body is empty.
     */
    private int zenId;

    public ZendeskController(Context context, SharedPrefs sharedPrefs, ZendeskInterFace zendexInterFace) {
        this.mContext = context;
        this.prefs = sharedPrefs;
        this.zendexInterFace = zendexInterFace;
    }

    /**
     * A JSONException while filling the body is only logged; the POST is still sent with whatever
     * fields were added before the failure.
     */
    public void callApiToCreateTicket(String description, String subject, String priority) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subject", subject);
            jsonObject.put("body", description);
            jsonObject.put("status", "open");
            jsonObject.put("priority", priority);
            jsonObject.put("type", "problem");
            jsonObject.put("requester_id", prefs.getRequesterId());
            Log.d("TAG", "callApiToCreateTicket: " + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On success the raw response string goes straight to onZendexTicketAdded without parsing.
        OkHttpConnection.requestOkHttpConnection("https://api.backend.example/zendesk/ticket", OkHttpConnection.Request_type.POST, jsonObject, prefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String success, String result) {
                Log.d("TAG", "RESULTonSuccess: " + result);
                zendexInterFace.onZendexTicketAdded(result);
            }

            @Override
            public void onError(String callback, String errorResult) {
                // For a 502 the body is not parsed and the listener gets an empty message.
                if (callback.equals("502"))
                    zendexInterFace.onError("");

                else {
                    ErrorHandel error_msg;
                    try {
                        // Any parse failure, or a null result from an empty body, ends in the
                        // catch, which passes the raw body on to the listener.
                        error_msg = new Gson().fromJson(errorResult, ErrorHandel.class);
                        switch (callback) {
                            case "498":
                                zendexInterFace.onSessionExpired(error_msg.getMessage());
                                break;

                            case "440":
                                // On 440 the error body's data field is used as the session for
                                // the token call. The original body travels along so the retry can
                                // read it back. Example: subject "Late", body "x", priority "high"
                                // → 440 → getAccessToken(data, body, "create") →
                                // callApiToCreateTicket("x", "Late", "high").
                                getAccessToken(error_msg.getData(), jsonObject, "create");
                                break;

                            default:
                                zendexInterFace.onError(error_msg.getMessage());
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        zendexInterFace.onError(errorResult);
                    }
                }


            }
        });
    }

    /**
     * The ticket id is stored as a string (42 becomes "42") and parsed back with Integer.parseInt
     * when getAccessToken replays the comment.
     */
    public void callApiToCommentOnTicket(String description, int zendexTicketId) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", "" + zendexTicketId);
            jsonObject.put("body", description);
            jsonObject.put("author_id", prefs.getRequesterId());
            Log.d("TAG", "callApiToCommentOnTicket: " + jsonObject);

            // Unlike the create path, the request is inside the try, so if building the body
            // throws, no PUT is sent.
            OkHttpConnection.requestOkHttpConnection("https://api.backend.example/zendesk/ticket/comments", OkHttpConnection.Request_type.PUT, jsonObject, prefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                @Override
                public void onSuccess(String success, String result) {
                    Log.d("TAG", "callApiToCommentOnSuccess: " + result);

                }

                @Override
                public void onError(String callback, String errorResult) {
                    if (callback.equals("502"))
                        zendexInterFace.onError("");
                    else {
                        ErrorHandel error_msg;
                        try {
                            error_msg = new Gson().fromJson(errorResult, ErrorHandel.class);
                            switch (callback) {
                                case "498":
                                    zendexInterFace.onSessionExpired(error_msg.getMessage());
                                    break;

                                case "440":
                                    getAccessToken(error_msg.getData(), jsonObject, "comment");
                                    break;
                                default:
                                    zendexInterFace.onError(error_msg.getMessage());
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            zendexInterFace.onError(errorResult);
                        }
                    }


                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs.getRequesterId();
    }

    public void callApiToGetTicketInfo(int zendexTicketId) {
        // zenId must be set before the request goes out so that a 440 retry refetches this same
        // ticket.
        zenId = zendexTicketId;
        JSONObject jsonObject = new JSONObject();
        // The id travels in the path; the JSON object sent with this GET is empty.
        OkHttpConnection.requestOkHttpConnection("https://api.backend.example/zendesk/ticket/history/" + zendexTicketId, OkHttpConnection.Request_type.GET, jsonObject, prefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String success, String result) {
                zendexInterFace.onSuccess(result);
            }

            @Override
            public void onError(String callback, String errorResult) {
                if (callback.equals("502"))
                    zendexInterFace.onError("");
                else {
                    ErrorHandel error_msg;
                    try {
                        error_msg = new Gson().fromJson(errorResult, ErrorHandel.class);
                        switch (callback) {
                            case "498":
                                zendexInterFace.onSessionExpired(error_msg.getMessage());
                                break;

                            case "440":
                                // The key "ticket" matches no named case in getAccessToken and
                                // takes its default branch.
                                getAccessToken(error_msg.getData(), jsonObject, "ticket");
                                break;
                            default:
                                zendexInterFace.onError(error_msg.getMessage());
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        zendexInterFace.onError(errorResult);
                    }
                }
            }
        });
    }


    /**
     * Uses the session passed in, taken from the 440 error body, not the one stored in prefs. str
     * selects which request to replay: "create", "comment", or anything else for the history
     * fetch.
     */
    private void getAccessToken(String session, JSONObject jsonObject, String str) {

        OkHttpConnection.requestOkHttpConnection("https://api.backend.example/customer/accessToken", OkHttpConnection.Request_type.GET, new JSONObject(), session, VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
            @Override
            public void onSuccess(String success, String result) {
                try {

                    JSONObject jsonObject1 = new JSONObject(result);
                    // The session must be saved before the replay, because each retried method
                    // reads its token from prefs.getSession(). If "data" or a body field is
                    // missing, the JSONException is only logged, nothing is replayed and the
                    // listener is not called.
                    prefs.setSession(jsonObject1.getString("data"));
                    switch (str) {
                        case "create":
                            callApiToCreateTicket(jsonObject.getString("body"), jsonObject.getString("subject"), jsonObject.getString("priority"));
                            break;
                        case "comment":
                            callApiToCommentOnTicket(jsonObject.getString("body"), Integer.parseInt(jsonObject.getString("id")));
                            break;
                        default:
                            callApiToGetTicketInfo(zenId);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String callback, String errorResult) {
                // This handler has no 440 case, so a second 440 during the token fetch goes to
                // onError instead of starting another refresh.
                if (callback.equals("502"))
                    zendexInterFace.onError("");
                else {
                    ErrorHandel error_msg;
                    try {
                        error_msg = new Gson().fromJson(errorResult, ErrorHandel.class);
                        switch (callback) {
                            case "498":
                                zendexInterFace.onSessionExpired(error_msg.getMessage());
                                break;
                            default:
                                zendexInterFace.onError(error_msg.getMessage());
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        zendexInterFace.onError(errorResult);
                    }

                }

            }
        });


    }
}
