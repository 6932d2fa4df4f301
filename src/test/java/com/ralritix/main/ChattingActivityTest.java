/*
 * Drives ChattingActivity against a booking that the backend run by StandInBackendRule holds in
 * status 3, with the app already connected to the MQTT broker. The @Before creates the session and
 * booking; each test then plays both sides. The customer acts through the activity's views, and
 * the provider acts through provider(), which posts to the backend's /standin/booking routes.
 * Assertions check the messages the backend stored and the rows the RecyclerView binds.
 */
package com.ralritix.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralritix.R;
import com.ralritix.StandInBackendRule;
import com.ralritix.utilities.HandlePictureEvents;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChattingActivityTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    /**
     * sid and bookingId are both set in acceptedBookingAndSounds and read by every helper, so
     * nothing here may run before it.
     */
    private String sid;
    private long bookingId;

    @Before
    public void acceptedBookingAndSounds() throws Exception {
        // the host's part: Robolectric plays only media a test registers
        for (int sound : new int[]{R.raw.incoming, R.raw.send_message}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + RuntimeEnvironment.getApplication().getPackageName() + "/" + sound), new ShadowMediaPlayer.MediaInfo());
        }
        sid = server.logIn();
        bookingId = server.backend.newBooking(sid).get("bookingId").getAsLong();
        // Moves the booking to status 3 through the provider route before any chat opens.
        provider("status", "{\"status\":3}");
        // the app is connected to the broker, as MenuActivity leaves it
        ApplicationController.getInstance().createMQttConnection(sid);
        // Waits for the broker to hold the app's subscriptions, so a message published right
        // afterwards is not sent before the app listens.
        StandInBackendRule.awaitMqttSubscriptions();
    }

    private void provider(String act, String body) throws Exception {
        // Posts the JSON body to {backend}/standin/booking/{bookingId}/{act}. Any answer other
        // than 200 fails the test at once, and try-with-resources closes the response.
        Request request = new Request.Builder().url(server.backend.url() + "/standin/booking/" + bookingId + "/" + act)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        }
    }

    private ChattingActivity openChat() {
        // BID, PROID and PRONAME are the extras the chat is opened with; the booking id comes from
        // the @Before.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class)
                .putExtra("BID", bookingId).putExtra("PROID", "p1").putExtra("PRONAME", "Ana");
        return Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // measure(0, 0) passes UNSPECIFIED specs, and layout at 1000x2000 px attaches the rows.
        // Without this pass, findViewByPosition returns null and the next line throws
        // NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    @Test
    public void sentMessageIsStoredAndTheProvidersReplyShows() throws Exception {
        ChattingActivity chat = openChat();
        RecyclerView list = chat.findViewById(R.id.rcvChatMsg);
        // Waits again after opening, so any subscription made while the chat starts is in place
        // before the provider replies.
        StandInBackendRule.awaitMqttSubscriptions();
        ((EditText) chat.findViewById(R.id.etMsg)).setText("  Please ring the bell  ");
        // The text is typed with leading and trailing spaces, and the stored content checked below
        // must come out trimmed.
        chat.findViewById(R.id.tvSend).performClick();

        // has("messages") is tested first because before the first message the booking has no such
        // member, and getAsJsonArray would return null.
        StandInBackendRule.waitFor(() -> server.backend.bookingOf(bookingId).has("messages")
                && server.backend.bookingOf(bookingId).getAsJsonArray("messages").size() == 1);
        JsonObject sent = server.backend.bookingOf(bookingId).getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("Please ring the bell", sent.get("content").getAsString());
        assertEquals(sid, sent.get("fromID").getAsString());

        provider("message", "{\"content\":\"On my way\"}");
        // Two items means the customer's sent row plus the provider's reply delivered over MQTT.
        // Position 0 binds the sent layout and position 1 the received one.
        StandInBackendRule.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Please ring the bell", rowText(list, 0, R.id.tvChatSentMsg));
        assertEquals("On my way", rowText(list, 1, R.id.tvChatReceivedMsg));
    }

    @Test
    public void historyShowsBothSidesOnReopening() throws Exception {
        // The provider writes before the activity exists, so the row can only come from the
        // history loaded when the chat opens.
        provider("message", "{\"content\":\"I will be there at five\"}");
        ChattingActivity chat = openChat();
        RecyclerView list = chat.findViewById(R.id.rcvChatMsg);

        StandInBackendRule.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("I will be there at five", rowText(list, 0, R.id.tvChatReceivedMsg));
    }

    @Test
    public void pickedPictureIsUploadedAndSentAsAnImageRow() throws Exception {
        ChattingActivity chat = openChat();
        // Permissions are granted before the tap, so the attach flow does not stop at a permission
        // request.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Drops any activities started during setup, so the next started-for-result intent read
        // below is the gallery's.
        shadowOf(chat).clearNextStartedActivities();
        chat.findViewById(R.id.ivAddFiles).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // the host's part: the gallery answers with a photo; the app's own crop step runs
        File photo = new File(chat.getCacheDir(), "meter.png");
        // A 40x30 RGB PNG in the cache directory gives the crop step a real file to decode.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(HandlePictureEvents.CropImage.class, crop).setup().get();
        // The crop activity's result code and intent are handed back to the chat by hand, since
        // the two activities were built separately.
        shadowOf(chat).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        RecyclerView list = chat.findViewById(R.id.rcvChatMsg);
        StandInBackendRule.waitFor(() -> server.backend.bookingOf(bookingId).has("messages")
                && server.backend.bookingOf(bookingId).getAsJsonArray("messages").size() == 1);
        JsonObject sent = server.backend.bookingOf(bookingId).getAsJsonArray("messages").get(0).getAsJsonObject();
        // Type 2 marks the message as an image. Its content must end with the cropped file's name,
        // which shows that the upload used the file the crop step returned.
        assertEquals(2, sent.get("type").getAsInt());
        assertTrue(sent.get("content").getAsString().endsWith("/" + new File(shadowOf(cropper).getResultIntent().getStringExtra(HandlePictureEvents.IMAGE_PATH)).getName()));
        assertEquals(1, list.getAdapter().getItemCount());
        // Same layout pass as in rowText, so that position 0 has an attached view.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(View.VISIBLE, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.ivChatSentImage).getVisibility());
    }
}
