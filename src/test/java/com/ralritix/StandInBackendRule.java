package com.ralritix;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ralritix.main.ActivityLogin;
import com.ralritix.main.ApplicationController;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONObject;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.StandInBackend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in backend for a test, points the app at it, and offers the steps tests share:
 * registering a customer through the backend's own API, and waiting for the app's answer.
 */
public class StandInBackendRule extends ExternalResource {
    public final StandInBackend backend = new StandInBackend();

    /**
     * The host's part at the app's start: a device starts the manifest's FirebaseInitProvider when the
     * app's process starts, Robolectric starts no content provider. Each test gets a fresh Firebase.
     */
    public static void startFirebase() {
        FirebaseApp.clearInstancesForTest();
        // The authority must match the manifest's: the package name plus ".firebaseinitprovider".
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".firebaseinitprovider");
    }

    /** The activities the test opened and did not destroy. */
    private final List<Activity> open = new ArrayList<>();
    /**
     * Records each activity created while registered, so after() can end the ones a test left
     * open.
     */
    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(Activity a, Bundle state) { open.add(a); }
        public void onActivityDestroyed(Activity a) { open.remove(a); }
        public void onActivityStarted(Activity a) { }
        public void onActivityResumed(Activity a) { }
        public void onActivityPaused(Activity a) { }
        public void onActivityStopped(Activity a) { }
        public void onActivitySaveInstanceState(Activity a, Bundle state) { }
    };

    @Override
    protected void before() throws IOException {
        // Registered before anything starts, so every activity the test opens is tracked.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
        startFirebase();
        // the system creates the manifest's content providers at start; Picasso.get() needs its own
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".com.squareup.picasso");
        // Clears any session left by the previous test; both the app and post() read the session
        // from these prefs.
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).clearSession();
        // the flags that choose MenuActivity's first screen start unset, as in a new process
        VariableConstant.isConfirmBook = false;
        VariableConstant.toHelpFrag = false;
        // The URL returned by start becomes the app's backend for this test only; after() resets
        // it.
        VariableConstant.BACKEND_URL = backend.start(0, RuntimeEnvironment.getApplication().getString(R.string.mqtt_broker));
    }

    /**
     * Ends what the test left open, as a user leaving the app would: Home polls the backend from a
     * timer until it pauses, and its calls would otherwise reach the next test's backend with no
     * session (498) and log that test's customer out.
     */
    @Override
    protected void after() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Iterates over a copy, because onActivityDestroyed removes from open during the loop, and
        // changing the list mid-iteration would throw ConcurrentModificationException.
        for (Activity a : new ArrayList<>(open)) {
            try {
                // Pause, stop, destroy, in the system's order; pausing is what stops Home's
                // polling timer.
                instrumentation.callActivityOnPause(a);
                instrumentation.callActivityOnStop(a);
                instrumentation.callActivityOnDestroy(a);
            } catch (RuntimeException e) {
                // already past that state
            }
        }
        // Stopped only after the activities end, so their last calls do not run into a closed
        // backend.
        backend.stop();
        // Cleared so that nothing after this test reaches the stopped backend's address.
        VariableConstant.BACKEND_URL = "";
    }

    /** Signs a customer up and verifies the OTP; returns the verification answer's data. */
    public JSONObject registerCustomer(String email, String phone, String password) throws Exception {
        return registerCustomer(email, phone, password, "");
    }

    /** The same, for a customer who signs up with the Facebook account facebookId (loginType 2). */
    public JSONObject registerCustomer(String email, String phone, String password, String facebookId) throws Exception {
        // loginType is 1 for an email sign-up and 2 when a facebookId is given.
        JSONObject signUp = post("/customer/registerUser", new JSONObject().put("firstName", "Asha")
                .put("lastName", "Rao").put("email", email).put("password", password)
                .put("countryCode", "+91").put("phone", phone).put("facebookId", facebookId)
                .put("loginType", facebookId.isEmpty() ? 1 : 2));
        // Uses the OTP the backend issued for this phone and the sid from the sign-up answer.
        return post("/customer/verifyPhoneNumber", new JSONObject().put("code", backend.lastOtp(phone))
                .put("userId", signUp.getJSONObject("data").getString("sid"))).getJSONObject("data");
    }

    /** Registers a customer and logs in through the app's own log-in screen; returns the customer's sid. */
    public String logIn() throws Exception {
        // Fixed credentials are fine because each rule instance starts its own backend.
        String sid = registerCustomer("asha@mail.example", "9876543210", "secret12").getString("sid");
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.etLoginEmail)).setText("asha@mail.example");
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText("secret12");
        // The log-in answer arrives on another thread, so waitFor runs the main looper until
        // isLogin turns true.
        login.findViewById(R.id.tvLogin).performClick();
        waitFor(SharedPrefs.getInstance(login)::isLogin);
        return sid;
    }

    /**
     * Posts the body as JSON to the stand-in, in the logged-in customer's session (what the customer
     * did before, or a /standin/ call of the other side, which ignores it); returns its answer.
     */
    public JSONObject post(String path, JSONObject body) throws Exception {
        // Sends the stored session as authorization; it is empty when nobody has logged in.
        Request request = new Request.Builder().url(backend.url() + path)
                .header("authorization", SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).getSession())
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // try-with-resources closes the response; the body can be read only once.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** Starts the activity that this one started last (it must be of class type), through its intent. */
    public static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the last started activity is of type; with no started activity the intent
        // is null and this throws.
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types a 4-digit code into ConfirmOTP's fields, as a customer does; the last digit sends it. */
    public static void enterOtp(android.app.Activity otpScreen, String code) {
        // code needs at least 4 characters, or substring throws; the fields are filled in order,
        // so the fourth sends it.
        int[] fields = {R.id.et_otp1, R.id.et_otp2, R.id.et_otp3, R.id.et_otp4};
        for (int i = 0; i < 4; i++) {
            ((android.widget.EditText) otpScreen.findViewById(fields[i])).setText(code.substring(i, i + 1));
        }
    }

    /**
     * Waits until the app's MQTT client is connected, runs the app's delayed subscribes (MenuActivity
     * subscribes JobStatus/<sid> one second after connecting) and gives the broker time to take them.
     */
    public static void awaitMqttSubscriptions() throws Exception {
        waitFor(() -> ApplicationController.getInstance().isMqttConnected());
        // Advances the main looper's clock by 2 s, past MenuActivity's 1 s delayed subscribe.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // A real 0.5 s pause, since the broker takes the subscribes on other threads.
        Thread.sleep(500);
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // A 30 s real-time limit; nanoTime is monotonic, so wall-clock changes do not affect it.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (!condition.call()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            // Runs the callbacks posted to the main thread, such as network answers.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Sleeps 20 ms between checks so the app's background threads can progress.
            Thread.sleep(20);
        }
    }
}
