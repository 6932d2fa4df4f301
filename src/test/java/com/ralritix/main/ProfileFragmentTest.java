/*
 * Drives MenuActivity's profile screen under Robolectric against the backend that the
 * StandInBackendRule field runs. The tests check what the screen shows, what SharedPrefs keeps,
 * and what the backend then holds. Each test logs in and builds the menu through openMenu, then
 * opens the profile from the drawer header. Helpers read the server's copy of the profile over
 * OkHttp with the session token, walk the gallery-and-crop path for a new picture, and fill in
 * ChangePassword and alert dialogs. Results that arrive asynchronously are polled with waitFor
 * rather than read right after a click.
 */
package com.ralritix.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.ralritix.R;
import com.ralritix.StandInBackendRule;
import com.ralritix.utilities.HandlePictureEvents;
import com.ralritix.utilities.SharedPrefs;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.ralritix.StandInBackendRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    /**
     * Supplies the backend whose url() the test's own requests use, and logIn, which sets up the
     * account each test starts from.
     */
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    private ActivityController<MenuActivity> screen;
    private MenuActivity menu;

    /**
     * Logs in before building MenuActivity through its full setup. The started-activity queue is
     * then drained, so later getNextStartedActivity calls see only intents caused by the test's
     * own steps, such as the editors or the splash after log-out.
     */
    private void openMenu() throws Exception {
        server.logIn();
        screen = Robolectric.buildActivity(MenuActivity.class).setup();
        menu = screen.get();
        while (shadowOf(menu).getNextStartedActivity() != null) ; // the log-in's start of MenuActivity
    }

    /** The drawer's header opens the profile. */
    private void openProfileFromTheMenu() {
        ((NavigationView) menu.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        // Idling the main looper runs the work the click posted, so the profile views exist before
        // findViewById looks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openProfile() throws Exception {
        openMenu();
        openProfileFromTheMenu();
    }

    /**
     * The backend's customer() finds the session by this authorization header, so an empty or
     * logged-out token gets its 498 answer. The body is read in full before try-with-resources
     * closes the response.
     */
    private byte[] get(String url, String session) throws Exception {
        Request request = new Request.Builder().url(url).header("authorization", session).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().bytes();
        }
    }

    /**
     * Reads the backend's own record through GET /customer/profile/me, whose data holds name (the
     * first name), email, countryCode, phone, profilePic and dateOfBirth. This checks what the app
     * sent, independent of what it displays.
     */
    private JSONObject profileOnServer(SharedPrefs prefs) throws Exception {
        return new JSONObject(new String(get(server.backend.url() + "/customer/profile/me", prefs.getSession()), "UTF-8"))
                .getJSONObject("data");
    }

    /** Picks a photo from the gallery (the host's part: its answer) and lets the app's crop step run. */
    private File pickPhoto() throws Exception {
        shadowOf(menu.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        menu.findViewById(R.id.ivAddProflPic).performClick();
        // Item 1 of the picture chooser is the gallery, as the ACTION_PICK check below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File photo = new File(menu.getCacheDir(), "photo.png");
        // Writes a real 40×30 PNG so the crop step has an actual image to decode; its file URI is
        // returned as the gallery's answer.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(menu).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The gallery result makes the app start its crop activity. That activity is built from
        // the captured intent and its result handed back, so the returned file is the one the app
        // uploads, and its name is what the stored image URL must end with.
        ShadowActivity.IntentForResult crop = shadowOf(menu).getNextStartedActivityForResult();
        Activity cropper = Robolectric.buildActivity(HandlePictureEvents.CropImage.class, crop.intent).setup().get();
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(menu).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), cropped);
        return new File(cropped.getStringExtra(HandlePictureEvents.IMAGE_PATH));
    }

    @Test
    public void nameChangeAndPictureUploadShowOnTheProfile() throws Exception {
        openProfile();
        SharedPrefs prefs = SharedPrefs.getInstance(menu);
        TextView editOrSave = menu.findViewById(R.id.tvProfileSkip);
        // The same view toggles the screen: this click enters edit mode, the next one saves, and
        // the third re-enters edit mode for the picture.
        editOrSave.performClick();
        ((TextView) menu.findViewById(R.id.etProflNme)).setText("Meera");
        editOrSave.performClick();
        TextView drawerName = menu.findViewById(R.id.tvUserName);
        // The drawer shows the new first name followed by the account's last name.
        waitFor(() -> "Meera Rao".equals(drawerName.getText().toString()));
        editOrSave.performClick();
        File picture = pickPhoto();
        waitFor(() -> prefs.getImageUrl().endsWith("/ProfileImages/" + picture.getName()));

        waitFor(() -> ((android.widget.ImageView) menu.findViewById(R.id.ivProfilePic)).getDrawable() != null);
        // Polled because the server's copy can be updated after the screen already shows the
        // change.
        waitFor(() -> "Meera".equals(profileOnServer(prefs).getString("name")));
        assertEquals(prefs.getImageUrl(), profileOnServer(prefs).getString("profilePic"));
        // the stored picture, fetched from its URL's path where BackendUrlInterceptor sends it
        String path = HttpUrl.get(prefs.getImageUrl()).encodedPath();
        assertArrayEquals(Files.readAllBytes(picture.toPath()), get(server.backend.url() + path, ""));
    }

    /** Cancel in the menu's save question puts the stored name back and sends nothing. */
    @Test
    public void cancellingAnEditKeepsTheStoredName() throws Exception {
        openProfile();
        SharedPrefs prefs = SharedPrefs.getInstance(menu);
        TextView name = menu.findViewById(R.id.etProflNme);
        menu.findViewById(R.id.tvProfileSkip).performClick();
        name.setText("Meera");
        menu.findViewById(R.id.ivProMenu).performClick();
        // The negative button is the cancel in the save question.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The pause lets any request the cancel might have sent reach the backend, so the server
        // check below cannot pass merely because a request had not yet arrived.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();

        // "Asha" is the first name of the account logIn signs into; the field, prefs and server
        // must all still hold it.
        assertEquals("Asha", name.getText().toString());
        assertEquals("Asha", prefs.getFirstname());
        assertEquals("Asha", profileOnServer(prefs).getString("name"));
    }

    /** Opens ChangePassword from the profile and submits the old and the new password. */
    private ChangePassword changePassword(String old, String fresh) {
        menu.findViewById(R.id.tvChangePaswd).performClick();
        // Returns the ChangePassword activity that the click started.
        ChangePassword change = StandInBackendRule.next(menu, ChangePassword.class);
        ((TextView) change.findViewById(R.id.etoldpass)).setText(old);
        ((TextView) change.findViewById(R.id.etPassword)).setText(fresh);
        ((TextView) change.findViewById(R.id.etConfirmPass)).setText(fresh);
        change.findViewById(R.id.submit).performClick();
        return change;
    }

    /** Waits for the alert with this message and taps its button. */
    private void confirmAlert(String message) throws Exception {
        // Checks both that the dialog is showing and that its text matches, since an earlier alert
        // may still be the latest one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changePasswordRefusesAWrongOldPasswordAndTakesTheRightOneTwice() throws Exception {
        openProfile();
        // A wrong old password gets the backend's 401 text as an alert. The second change uses the
        // first new password as its old one, which succeeds only if the backend stored it.
        changePassword("secret13", "fresh345");
        confirmAlert("The current password is incorrect");

        ChangePassword change = changePassword("secret12", "fresh345");
        confirmAlert(change.getString(R.string.passwordreset));
        assertEquals(true, change.isFinishing());
        change = changePassword("fresh345", "newer678");
        confirmAlert(change.getString(R.string.passwordreset));
        assertEquals(true, change.isFinishing());
        // the device keeps none of the passwords
        String kept = menu.getSharedPreferences("liveMPref", android.content.Context.MODE_PRIVATE).getAll().toString();
        // Searches the whole stringified preference map, so a password kept in any key or value
        // fails the test.
        for (String password : new String[]{"secret12", "fresh345", "newer678"}) assertFalse(kept.contains(password));
    }

    @Test
    public void aNewEmailShowsOnTheProfile() throws Exception {
        openProfile();
        menu.findViewById(R.id.tvProfileSkip).performClick();
        menu.findViewById(R.id.tvProflEml).performClick();
        EditEmailPhone edit = StandInBackendRule.next(menu, EditEmailPhone.class);
        ((TextView) edit.findViewById(R.id.etEditEmail)).setText("meera@mail.example");
        edit.findViewById(R.id.tvEditSave).performClick();
        confirmAlert("Your email has been changed to meera@mail.example");
        assertTrue(edit.isFinishing());
        // The pause and resume make the profile read the changed e-mail again.
        screen.pause().resume();   // the profile shows again as the editor closes

        assertEquals("meera@mail.example", ((TextView) menu.findViewById(R.id.tvProflEml)).getText().toString());
    }

    @Test
    public void aPictureAsTheFirstChangeIsSaved() throws Exception {
        openProfile();
        SharedPrefs prefs = SharedPrefs.getInstance(menu);
        menu.findViewById(R.id.tvProfileSkip).performClick();
        File picture = pickPhoto();
        waitFor(() -> prefs.getImageUrl().endsWith("/ProfileImages/" + picture.getName()));
        // Right after the upload, the latest dialog is taken to be the save progress. Waiting for
        // it to close means the profile update has finished before the server is read.
        android.app.Dialog saving = ShadowDialog.getLatestDialog();   // the profile update's progress
        waitFor(() -> !saving.isShowing());

        assertEquals(prefs.getImageUrl(), profileOnServer(prefs).getString("profilePic"));
    }

    @Test
    public void logOutClearsTheSessionAndReturnsToTheSplash() throws Exception {
        openProfile();
        SharedPrefs prefs = SharedPrefs.getInstance(menu);
        String session = prefs.getSession();
        menu.findViewById(R.id.tvLogout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !prefs.isLogin());

        assertEquals("", prefs.getSession());
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // Masks the flags so only FLAG_ACTIVITY_CLEAR_TASK is required and other flags may also be
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The old token now gets the backend's 498 message, showing the app called logout and the
        // backend dropped that session.
        assertEquals("Your session has ended, please log in again", new JSONObject(new String(
                get(server.backend.url() + "/customer/profile/me", session), "UTF-8")).getString("message"));
    }

    /** The server answers 440 for an expired session: the app gets a fresh token and the profile then loads. */
    @Test
    public void anExpiredSessionIsRefreshedAndTheProfileLoads() throws Exception {
        openMenu();
        SharedPrefs prefs = SharedPrefs.getInstance(menu);
        String expired = prefs.getSession();
        // expireSession sets the session's expiry to 0, so the next authorized call gets 440 with
        // the old token as its data.
        server.backend.expireSession(expired);
        // With the cached first name cleared, "Asha" in the field can only come from the profile
        // request, which succeeds only after the token refresh.
        prefs.setFirstname("");
        openProfileFromTheMenu();
        waitFor(() -> "Asha".equals(((TextView) menu.findViewById(R.id.etProflNme)).getText().toString()));

        // /customer/accessToken removes the old session and issues a new token, so the stored
        // session must differ.
        assertNotEquals(expired, prefs.getSession());
        assertTrue(prefs.isLogin());
    }
}
