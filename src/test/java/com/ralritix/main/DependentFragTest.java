/*
 * Tests the Dependents screen opened from MenuActivity's drawer and the AddDependent screen it
 * launches. Cases: adding a dependent with a relation and a special requirement and then renaming
 * it, refusing to save without a date of birth, not re-requesting the list after a failed read,
 * and the requirements sheet across recreation. Each test logs in through dependents(), builds
 * child activities from the intents their parent started and hands results back by hand. It polls
 * with StandInBackendRule.waitFor where the backend answers off the main thread. AddDependent
 * shows a progress dialog while it loads or saves, and waitForProgress uses that dialog as its
 * signal.
 */
package com.ralritix.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.ralritix.R;
import com.ralritix.StandInBackendRule;
import com.ralritix.main.add_dependent.AddDependent;
import com.ralritix.main.edit_relationship.EditRelationshipActivity;
import com.ralritix.main.special_requirements_bottomsheet.SpecialRequirementBottomSheet;

import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DependentFragTest {
    @Rule
    public final StandInBackendRule server = new StandInBackendRule();

    /** A logged-in customer's MenuActivity with the drawer's "Dependents" open. */
    private ActivityController<MenuActivity> dependents() throws Exception {
        server.logIn();
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        ((NavigationView) menu.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navDependents, 0);
        // Idling lets the drawer's fragment switch finish, so lvDependents exists when callers
        // look for it.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    private static AddDependent addDependent(Intent intent) {
        return Robolectric.buildActivity(AddDependent.class, intent).setup().get();
    }

    private static ListView list(MenuActivity menu) {
        return menu.findViewById(R.id.lvDependents);
    }

    /**
     * Builds the first row's view from the adapter and returns the text of the view with this id.
     */
    private static String row(MenuActivity menu, int id) {
        ListView list = list(menu);
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    /** The text in view id of the recycler's row at position, bound as the list binds it. */
    private static String item(RecyclerView recycler, int position, int id) {
        // A fresh holder of view type 0 is created and bound at this position, so the row need not
        // be laid out or visible.
        RecyclerView.ViewHolder holder = recycler.getAdapter().createViewHolder(recycler, 0);
        recycler.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** Waits for AddDependent's progress dialog (special requirements, save) to close. */
    private static void waitForProgress() throws Exception {
        // While AddDependent works, the latest alert is its progress dialog, so the wait ends when
        // that dialog closes.
        StandInBackendRule.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void addedDependentWithRelationAndRequirementShowsAndAnEditRenamesIt() throws Exception {
        // With checkActivities on, a start whose intent resolves to no activity in the manifest
        // throws, so every screen opened here must be declared.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ActivityController<MenuActivity> controller = dependents();
        MenuActivity menu = controller.get();
        menu.findViewById(R.id.iv_add_dependent).performClick();
        Intent toAdd = shadowOf(menu).getNextStartedActivity();
        AddDependent add = addDependent(toAdd);
        // The first progress dialog belongs to the special-requirements load; the form is filled
        // only after it closes.
        waitForProgress();
        ((EditText) add.findViewById(R.id.et_dep_fnm)).setText("Ravi");
        ((EditText) add.findViewById(R.id.et_dep_lnm)).setText("Rao");
        ((EditText) add.findViewById(R.id.etDepDob)).setText("2015-04-02");
        add.findViewById(R.id.radioM).performClick();

        add.findViewById(R.id.etRelation).performClick();
        Intent toRelation = shadowOf(add).getNextStartedActivity();
        EditRelationshipActivity relation = Robolectric.buildActivity(EditRelationshipActivity.class, toRelation).setup().get();
        ((ListView) relation.findViewById(R.id.listRelations)).performItemClick(null, 7, 7);
        // The relation screen's result is fed to AddDependent with the intent it was started with,
        // which fills etRelation.
        shadowOf(add).receiveResult(toRelation, Activity.RESULT_OK, shadowOf(relation).getResultIntent());
        String son = relation.getString(R.string.son);
        assertEquals(son, ((EditText) add.findViewById(R.id.etRelation)).getText().toString());

        add.findViewById(R.id.tv_add_special_req).performClick();
        // Idling lets the fragment manager add the sheet under the tag "SPECIAL_REQ" so it can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        SpecialRequirementBottomSheet sheet = (SpecialRequirementBottomSheet) add.getSupportFragmentManager().findFragmentByTag("SPECIAL_REQ");
        RecyclerView requirements = sheet.getDialog().findViewById(R.id.rv_special_req_list);
        // Taps the second laid-out requirement; the edit screen later shows "Child seat" as the
        // first chosen requirement.
        requirements.getChildAt(1).performClick();
        sheet.getDialog().findViewById(R.id.tv_special_req_done).performClick();
        // Idling lets the sheet close and its choice reach AddDependent before the save.
        shadowOf(Looper.getMainLooper()).idle();

        add.findViewById(R.id.tvSaveProfile).performClick();
        StandInBackendRule.waitFor(add::isFinishing);
        // Handing AddDependent's result to the menu is expected to reload the list; an adapter
        // appears once that load returns.
        shadowOf(menu).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        StandInBackendRule.waitFor(() -> list(menu).getAdapter() != null);
        assertEquals("Ravi Rao", row(menu, R.id.tvName));
        assertEquals(son, row(menu, R.id.tvMoreDetail));

        ListView list = list(menu);
        // The edit link on the first row opens AddDependent again, this time with that dependent.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tvEditDependent).performClick();
        AddDependent edit = addDependent(shadowOf(menu).getNextStartedActivity());
        waitForProgress();
        // The requirement chosen in the sheet must come back from the saved dependent.
        assertEquals("Child seat", item(edit.findViewById(R.id.rvRequirements), 0, R.id.tvSpecialReqName));
        ((EditText) edit.findViewById(R.id.et_dep_fnm)).setText("Ravindra");
        edit.findViewById(R.id.tvSaveProfile).performClick();
        waitForProgress();
        // After the save dialog closes, one more second of looper time lets the screen's delayed
        // finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(edit.isFinishing());
        // The edit returns no result here, so the menu is paused and resumed to make it reload;
        // the test then polls until the row shows the new name.
        controller.pause().resume();
        StandInBackendRule.waitFor(() -> row(menu, R.id.tvName).equals("Ravindra Rao"));
    }

    @Test
    public void savingWithoutDateOfBirthShowsTheMessageAndSavesNothing() throws Exception {
        MenuActivity menu = dependents().get();
        menu.findViewById(R.id.iv_add_dependent).performClick();
        AddDependent add = addDependent(shadowOf(menu).getNextStartedActivity());
        waitForProgress();
        ((EditText) add.findViewById(R.id.et_dep_fnm)).setText("Ravi");
        // Only the first name is filled; the date of birth stays empty.
        add.findViewById(R.id.tvSaveProfile).performClick();

        assertEquals(add.getString(R.string.dob_dependent_mandatory), ShadowToast.getTextOfLatestToast());
        // no "adding dependent" progress: the add request (R9) was not sent
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The screen stays open, so the customer can still correct the form.
        assertFalse(add.isFinishing());
    }

    /** A list the app can't read is asked for once: the failure starts no new request. */
    @Test
    public void aFailedListIsNotAskedForAgain() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Every list request is counted and answered with a bare string where the app reads its
        // data, so the read fails.
        server.backend.route("GET", "/customer/dependent", call -> {
            asked.incrementAndGet();
            call.reply(200, "Dependents", new JsonPrimitive("unreadable"));
        });
        MenuActivity menu = dependents().get();
        // The progress bar hides once the failed attempt is handled; the count taken then is the
        // baseline.
        StandInBackendRule.waitFor(() -> menu.findViewById(R.id.progressBarDep).getVisibility() != android.view.View.VISIBLE);
        int failed = asked.get();
        // Fifty rounds of idling and 20 ms sleeps, about 1 s of wall time, give any retry the
        // chance to reach the backend; the count must not grow.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(failed, asked.get());
    }

    /** A rotation while the requirements sheet shows closes the sheet, and its button opens it again. */
    @Test
    public void theRequirementsSheetClosesWhenTheScreenIsMadeAgainAndOpensAgain() throws Exception {
        MenuActivity menu = dependents().get();
        menu.findViewById(R.id.iv_add_dependent).performClick();
        ActivityController<AddDependent> adding = Robolectric.buildActivity(AddDependent.class, shadowOf(menu).getNextStartedActivity()).setup();
        waitForProgress();
        adding.get().findViewById(R.id.tv_add_special_req).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys the screen and builds a new one, as a rotation would, so the new
        // instance loads again and is waited for.
        adding.recreate();
        AddDependent add = adding.get();
        waitForProgress();
        // The sheet is not restored with the new screen, yet its button must still open it.
        assertNull(add.getSupportFragmentManager().findFragmentByTag("SPECIAL_REQ"));
        add.findViewById(R.id.tv_add_special_req).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SpecialRequirementBottomSheet sheet = (SpecialRequirementBottomSheet) add.getSupportFragmentManager().findFragmentByTag("SPECIAL_REQ");
        assertTrue(sheet.getDialog().isShowing());
    }
}
