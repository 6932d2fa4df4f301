package com.ralritix.utilities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralritix.networking.BackendUrlInterceptor;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file with an HTTP PUT to
 * https://&lt;VariableConstant.Amazonbucket&gt;.s3.ap-south-1.amazonaws.com/&lt;folder&gt;/&lt;file name&gt;,
 * the URL the screens record for the file. The callback runs on the main thread and gets that URL
 * on success. The request is not signed (no AWS SDK here), so the Cognito id given to getInstance
 * is not used: the bucket must accept such uploads. Like the app's other clients, it takes
 * BackendUrlInterceptor, so a set VariableConstant.BACKEND_URL receives the upload instead.
 */
public class UploadAmazonS3 {

    private static UploadAmazonS3 uploadAmazonS3;
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new BackendUrlInterceptor()).build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface Upload_CallBack {
        void sucess(String url);

        void error(String errormsg);
    }

    /**
     * context and cognitoId are not used. Every call returns the same instance.
     */
    public static UploadAmazonS3 getInstance(Context context, String cognitoId) {
        if (uploadAmazonS3 == null) {
            uploadAmazonS3 = new UploadAmazonS3();
        }
        return uploadAmazonS3;
    }

    public void Upload_data(Context context, String folder, File file, final Upload_CallBack callBack) {
        // Success reports this same URL, so the link the screens store is exactly folder/name.
        final String url = "https://" + VariableConstant.Amazonbucket + ".s3.ap-south-1.amazonaws.com/" + folder + "/" + file.getName();
        String type = URLConnection.guessContentTypeFromName(file.getName());
        // The type is guessed from the extension, so "photo.jpg" gives image/jpeg. Unknown
        // extensions are sent as application/octet-stream.
        RequestBody body = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file);
        Request request = new Request.Builder().url(url).put(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp calls back on its own thread. Posting to the main thread lets the
                // callback touch views.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.error(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // Replies that are not 2xx arrive here, not in onFailure, and become errors such
                // as "403 Forbidden".
                final boolean ok = response.isSuccessful();
                final String message = response.code() + " " + response.message();
                // Status and message are read first because the response is not usable after
                // close. Closing releases the connection.
                response.close();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) callBack.sucess(url);
                        else callBack.error(message);
                    }
                });
            }
        });
    }
}
