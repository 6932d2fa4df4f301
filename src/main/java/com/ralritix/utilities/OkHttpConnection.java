/*
 * Sends JSON HTTP requests through one shared OkHttp client on an AsyncTask and reports the result
 * to a caller's callback. requestOkHttpConnection packs its arguments into an OkHttpRequestData
 * and starts an OKHttpJsonRequest. That task builds a request for the chosen Request_type, runs it
 * synchronously off the main thread and returns the status code and body as strings. onPostExecute
 * then calls onSuccess only for status 200, and onError for any other code or exception.
 */
package com.ralritix.utilities;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpConnection {
    /**
     * Content type of every request body.
     */
    private static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * URl sends the JSON object as query parameters with no body; the other constants use the JSON
     * as the request body.
     */
    public enum Request_type {
        GET("getRequest"),
        URl("urlRequest"),
        POST("postRequest"),
        DELETE("deleteRequest"),
        PUT("putRequest"),
        PATCH("patchRequest");

        public String value;

        Request_type(String s) {
            value=s;
        }
    }


    // Single Object of OkHttp
    private static class OkHttpInstance {
        /**
         * Built on the first request and then shared by every request, so its timeouts and
         * interceptor apply to all calls.
         */
        private static OkHttpClient okHttpClient;

        public static OkHttpClient getInstance(){
            if (okHttpClient==null) {
                // Allows 30 seconds to connect and 50 seconds for each read or write.
                okHttpClient = new OkHttpClient().newBuilder()
                        .readTimeout(50, TimeUnit.SECONDS)
                        .writeTimeout(50, TimeUnit.SECONDS)
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .addInterceptor(new com.ralritix.networking.BackendUrlInterceptor())
                        .build();
            }
            return  okHttpClient;
        }

    }

    /**
     * Both methods receive the status code as a string, plus the response body or an error
     * message.
     */
    public interface JsonResponceCallback {
        void onSuccess(String statusCode, String strResopnce);
        void onError(String statusCode, String strResopnce);
    }

//            call OkHttpAPI
    public static void requestOkHttpConnection(String url,
                                               Request_type requestType,
                                               JSONObject jsonObject,
                                               String token,
                                               String lan,
                                               JsonResponceCallback jsonCallback) {

        // Holds the arguments until the background task reads them.
        OkHttpRequestData data= new OkHttpRequestData();
        data.requestUrl=url;
        data.requestType=requestType;
        data.jsonRequest=jsonObject;
        data.jsonCallback=jsonCallback;
        data.token=token;
        data.lan=lan;
        Log.d("SHIJENTEST", "requestOkHttpConnection: "+data);
        Log.d("SHIJENTEST", "requestOkHttpConnection: "+jsonObject);
        // AsyncTask.execute must be called from the main thread, and by default tasks run one at a
        // time on a serial executor.
        new OKHttpJsonRequest().execute(data);
    }

    private static class OkHttpRequestData {
        String requestUrl;
        Request_type requestType;
        JSONObject jsonRequest;
        JsonResponceCallback jsonCallback;
        String token;
        String lan;
    }

    /**
     * The error flag is set in doInBackground and read in onPostExecute to pick the callback.
     */
    private static class OKHttpJsonRequest  extends AsyncTask<OkHttpRequestData,Void,String[]> {
        JsonResponceCallback jsonCallback;
        boolean error=false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(OkHttpRequestData... okHttpRequestData) {
            String hasNet="";
            // Only the first element of the varargs array is used.
            jsonCallback=okHttpRequestData[0].jsonCallback;
            Request request = null;
            String strCode="";
            try {

                OkHttpClient client = OkHttpInstance.getInstance();
                client.hostnameVerifier();
                // Builds a bodiless GET whose URL carries the JSON fields as query parameters.
                if (okHttpRequestData[0].requestType.equals(Request_type.URl)){
                    Log.d("TAG", "RequestUrl " + okHttpRequestData[0].requestType);
                    String url=getUrl(okHttpRequestData[0].requestUrl, okHttpRequestData[0].jsonRequest);
                    request = new Request.Builder()
                            .url(url)
                            .addHeader("authorization", okHttpRequestData[0].token) //passing token
                            .addHeader("lan", okHttpRequestData[0].lan+"") //passing language
                            .build();
                }
                else if (okHttpRequestData[0].requestType.equals(Request_type.GET)){
                    RequestBody body = RequestBody.create( JSON, okHttpRequestData[0].jsonRequest.toString());
                    request= new Request.Builder()
                            .url(okHttpRequestData[0].requestUrl)
                            .addHeader("authorization", okHttpRequestData[0].token) //passing token
                            .addHeader("lan", okHttpRequestData[0].lan+"") //passing language
                            .put(body)
                            .get()
                            .build();
                }
                else if (okHttpRequestData[0].requestType.equals(Request_type.POST)){
                    // jsonRequest must be non-null for body-carrying types; toString on null
                    // throws, which the catch reports as code 549.
                    RequestBody body = RequestBody.create( JSON, okHttpRequestData[0].jsonRequest.toString());
                    request = new Request.Builder()
                            .url(okHttpRequestData[0].requestUrl)
                            .addHeader("authorization", okHttpRequestData[0].token) //passing token
                            .addHeader("lan", okHttpRequestData[0].lan+"") //passing language
                            .post(body)
                            .build();
                }
                else if (okHttpRequestData[0].requestType.equals(Request_type.DELETE)){
                    RequestBody body = RequestBody.create( JSON, okHttpRequestData[0].jsonRequest.toString());
                    request = new Request.Builder()
                            .url(okHttpRequestData[0].requestUrl)
                            .addHeader("authorization", okHttpRequestData[0].token) //passing token
                            .addHeader("lan", okHttpRequestData[0].lan+"") //passing language
                            .delete(body)
                            .build();
                }
                else if (okHttpRequestData[0].requestType.equals(Request_type.PUT)){
                    RequestBody body = RequestBody.create( JSON, okHttpRequestData[0].jsonRequest.toString());
                    request = new Request.Builder()
                            .url(okHttpRequestData[0].requestUrl)
                            .addHeader("authorization", okHttpRequestData[0].token) //passing token
                            .addHeader("lan", okHttpRequestData[0].lan+"") //passing language
                            .put(body)
                            .build();
                }
                else if (okHttpRequestData[0].requestType.equals(Request_type.PATCH)){
                    RequestBody body = RequestBody.create( JSON, okHttpRequestData[0].jsonRequest.toString());
                    request = new Request.Builder()
                            .url(okHttpRequestData[0].requestUrl)
                            .addHeader("authorization", okHttpRequestData[0].token) //passing token
                            .addHeader("lan", okHttpRequestData[0].lan+"") //passing language
                            .patch(body)
                            .build();
                }

                // Synchronous call, allowed because doInBackground runs on a worker thread.
                Response response = client.newCall(request).execute();
                strCode=response.code()+"";
                // Reads the whole body into memory as text.
                hasNet=response.body().string();
                Log.d("OKHTTP ", "doInBackground: "+strCode +" result "+hasNet);
                // Only exactly 200 counts as success; a 201 or 204 goes to onError with its body.
                if (response.code() !=200){
                    error=true;
                }
                response.body().close();

            } catch (Exception e) {
                Log.d("EXCEPTION", "doInBackground: "+e.getMessage());
                error=true;
                hasNet=e.getMessage();
                // Any exception is reported as code "549" with the exception message, which may be
                // null.
                strCode="549";
                e.printStackTrace();
            }
            // Index 0 holds the status code and index 1 the body or error text.
            return new String[]{strCode,hasNet};
        }

        @Override
        protected void onPostExecute(String[] hasNet) {
            super.onPostExecute(hasNet);
            // Runs on the main thread, so callbacks may update views directly.
            if(!error){
                jsonCallback.onSuccess(hasNet[0], hasNet[1]);
            }else{
                jsonCallback.onError(hasNet[0], hasNet[1]);
            }
        }
    }

    public static void printLog(String mssg){
        Log.d("OKHTTPCONNECTION",mssg);
    }

    /**
     * Appends "?" and then "key=value&" for each key in the object's iteration order, so
     * {"a":1,"b":"x"} on "u" gives "u?a=1&b=x&". An empty object gives "u?".
     */
    private static String getUrl(String myUrl, JSONObject jsonObject) {
        String url=myUrl+"?";
        Iterator itr = jsonObject.keys();
        String value="";
        try {
            while (itr.hasNext()){
                String key = itr.next().toString();
                value+=key+"="+jsonObject.getString(key)+"&";
            }
        } catch (JSONException e) {
            // A JSONException stops the loop, and the pairs collected so far are still returned.
            e.printStackTrace();
        }

        Log.d("Vallue", url+value);
        return url+value;
    }

}
