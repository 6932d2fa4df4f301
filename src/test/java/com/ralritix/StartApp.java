/*
 * Boots the whole app under Robolectric's JUnit runner as one test method and reports what a user
 * would first see. start() prepares the backend and the static BACKEND_URL before any activity
 * exists, resolves the launcher activity through the package manager, then loops: it builds each
 * activity and follows the activity it started while the current one is finishing. printTexts then
 * walks the last activity's view tree depth-first.
 */
package com.ralritix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ralritix.utilities.VariableConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's start command (build/start.sh runs it). It starts the stand-in backend and
 * points the app at it, launches the manifest's launcher activity in Robolectric, through the real
 * ApplicationController, follows the activities it starts, and prints the one that shows with its
 * visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInBackendRule.startFirebase();
        // BACKEND_URL is a static field that the app reads, so it has to be set before the first
        // activity is built. The URL that start returns is printed and used as is.
        VariableConstant.BACKEND_URL = new StandInBackend().start(0, "tcp://localhost:1883");
        System.out.println("Stand-in backend: " + VariableConstant.BACKEND_URL);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) needs the manifest to declare at least one launcher activity for this package;
        // with none, the empty list throws IndexOutOfBoundsException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent intent = main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity activity = null;
        while (intent != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // An activity that calls finish() during setup is passed over for the one it started.
            // The loop stops at the first activity still running, or at a finishing one that
            // started nothing.
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        System.out.println("Activity shown: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A hidden or gone view prunes its whole subtree, so texts under it are skipped even where
        // the children are VISIBLE themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews, such as blank labels, are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
