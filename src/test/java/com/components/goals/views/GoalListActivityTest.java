/*
 * Walks the goal screens from goal list to project list to milestones and into the sub-task picker
 * dialog, following each click to the activity it starts and building that activity from the
 * started intent. Helpers lay lists out to read rows, wait until titles or tab labels match, and
 * find the picker among the shown dialogs. The second test keeps the started intents to rebuild
 * screens while the backend fails, and checks that each failure shows request_failed and leaves no
 * progress dialog up.
 */
package com.components.goals.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.warpath.simplifive.warpath.AppTest;
import com.warpath.simplifive.warpath.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoalListActivityTest extends AppTest {

    private static List<View> rows(RecyclerView rv) {
        // A fixed exact size makes the list bind a holder for each laid-out position; a position
        // outside it would give null and fail here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(rv.findViewHolderForAdapterPosition(i).itemView);
        return out;
    }

    private static String text(TextView t) {
        return t.getText().toString();
    }

    private static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (View v : rows(rv)) out.add(text(v.findViewById(R.id.txtTitle)));
        return out;
    }

    /** Waits until the list shows these titles; returns the row of the first. */
    private static View shows(RecyclerView rv, String... titles) throws Exception {
        try {
            waitFor(() -> titles(rv).equals(Arrays.asList(titles)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(titles), titles(rv));
        }
        // With no titles there is no first row, so null is returned.
        return titles.length == 0 ? null : rows(rv).get(0);
    }

    private static void labels(Activity a, String todo, String done) throws Exception {
        waitFor(() -> text(a.findViewById(R.id.radioTodo)).equals(todo));
        assertEquals(done, text(a.findViewById(R.id.radioDone)));
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Takes the intent the previous screen started and checks its target before building that
        // screen from it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static SubTaskOnPicker picker() {
        // Scans every dialog shown so far rather than the latest, since another dialog may be on
        // top; throws when none is a picker.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof SubTaskOnPicker) return (SubTaskOnPicker) d;
        throw new AssertionError("no sub-task picker shown");
    }

    @Test
    public void goalsToProjectsToMilestonesAndTheirSubTasks() throws Exception {
        login("alice");
        GoalListActivity goals = Robolectric.buildActivity(GoalListActivity.class).setup().get();
        shows(goals.findViewById(R.id.rvGoalList), "Cut delivery lead time by 20%", "Zero stock-outs in Q3", "Reduce overtime cost");
        assertEquals("All (3)", text(goals.findViewById(R.id.radioAll)));
        assertEquals("Mine(1)", text(goals.findViewById(R.id.radioMine)));
        // The Mine tab counts one goal of three, and clicking it leaves only that goal listed.
        goals.findViewById(R.id.radioMine).performClick();
        shows(goals.findViewById(R.id.rvGoalList), "Cut delivery lead time by 20%").performClick();

        BIPListActivity projects = open(goals, BIPListActivity.class);
        shows(projects.findViewById(R.id.rvBIPList), "Route planning revamp", "Dock scheduling").performClick();

        MilestoneActivity m = open(projects, MilestoneActivity.class);
        RecyclerView list = m.findViewById(R.id.rvMilestones);
        View pilot = shows(list, "Pilot new routes", "Driver training");
        labels(m, "Todo (2)", "Done(1)");
        // The reach-out link shows done sub-tasks over all sub-tasks: one of two here.
        assertEquals("1 of 2", text(pilot.findViewById(R.id.txtReachout)));

        pilot.findViewById(R.id.txtReachout).performClick();
        SubTaskOnPicker picker = picker();
        waitFor(() -> !picker.pd.isShowing()); // its own load first, whose reply would close the dialog of a later request
        assertEquals("Reach Out To", text(picker.findViewById(R.id.txtTitle)));
        RecyclerView subs = picker.findViewById(R.id.rvWaitingOn);
        shows(subs, "Call the fleet vendor", "Email the regional leads");
        EditText newSub = picker.findViewById(R.id.editTextNewTask);
        newSub.setText("Brief the drivers");
        // The done action adds the typed sub-task as a third row.
        newSub.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shows(subs, "Call the fleet vendor", "Email the regional leads", "Brief the drivers");
        // Pressing done a second time must leave three rows, with no copy added.
        newSub.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> !picker.pd.isShowing());
        shows(subs, "Call the fleet vendor", "Email the regional leads", "Brief the drivers");
        // Checking the second sub-task keeps all three rows listed.
        rows(subs).get(1).findViewById(R.id.checkboxDone).performClick();
        waitFor(() -> !picker.pd.isShowing());
        shows(subs, "Call the fleet vendor", "Email the regional leads", "Brief the drivers");
        picker.findViewById(R.id.btnCancel).performClick();
        // After cancel the milestone row counts the added and the newly checked sub-task: two done
        // out of three.
        waitFor(() -> text(rows(list).get(0).findViewById(R.id.txtReachout)).equals("2 of 3"));

        rows(list).get(0).findViewById(R.id.checkboxDone).performClick();
        shows(list, "Driver training");
        labels(m, "Todo (1)", "Done(2)");

        m.findViewById(R.id.fabAdd).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // An empty name is refused with a toast and the dialog stays open.
        add.findViewById(R.id.btnOk).performClick();
        assertEquals("please entere milestone name", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        ((EditText) add.findViewById(R.id.editMilestoneName)).setText("Go live");
        add.findViewById(R.id.btnOk).performClick();
        shows(list, "Driver training", "Go live");

        // The Done tab lists the done milestones with their boxes checked.
        m.findViewById(R.id.radioDone).performClick();
        shows(list, "Map current routes", "Pilot new routes");
        labels(m, "Todo (2)", "Done(2)");
        assertTrue(((CheckBox) rows(list).get(1).findViewById(R.id.checkboxDone)).isChecked());

        m.findViewById(R.id.fabAdd).performClick();
        add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.editMilestoneName)).setText("Review results");
        add.findViewById(R.id.btnOk).performClick();
        labels(m, "Todo (3)", "Done(2)");
        shows(list, "Map current routes", "Pilot new routes");
    }

    @Test
    public void failedRequestsSaySoAndKeepTheMilestones() throws Exception {
        login("alice");
        GoalListActivity goals = Robolectric.buildActivity(GoalListActivity.class).setup().get();
        shows(goals.findViewById(R.id.rvGoalList), "Cut delivery lead time by 20%", "Zero stock-outs in Q3", "Reduce overtime cost").performClick();
        // The started intents are kept so the same screens can be built again further down.
        Intent toProjects = shadowOf(goals).getNextStartedActivity();
        BIPListActivity projects = Robolectric.buildActivity(BIPListActivity.class, toProjects).setup().get();
        shows(projects.findViewById(R.id.rvBIPList), "Route planning revamp", "Dock scheduling").performClick();
        Intent toMilestones = shadowOf(projects).getNextStartedActivity();
        ActivityController<MilestoneActivity> controller = Robolectric.buildActivity(MilestoneActivity.class, toMilestones).setup();
        MilestoneActivity m = controller.get();
        RecyclerView list = m.findViewById(R.id.rvMilestones);
        View pilot = shows(list, "Pilot new routes", "Driver training");

        backend.failWith(-1);
        // With the backend failing, checking the milestone ends in request_failed, closes the
        // screen's progress dialog and leaves the box unchecked.
        pilot.findViewById(R.id.checkboxDone).performClick();
        waitFor(() -> !m.pd.isShowing());
        assertEquals(m.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) rows(list).get(0).findViewById(R.id.checkboxDone)).isChecked());

        backend.failWith(500);
        final int shown = ShadowToast.shownToastCount();
        BIPListActivity p = Robolectric.buildActivity(BIPListActivity.class, toProjects).setup().get();
        MilestoneActivity n = Robolectric.buildActivity(MilestoneActivity.class, toMilestones).setup().get();
        // Counting from the toasts shown before, each rebuilt screen's failed load must add
        // exactly one toast and leave its dialog closed.
        waitFor(() -> ShadowToast.shownToastCount() == shown + 2);
        assertFalse(p.pd.isShowing() || n.pd.isShowing());

        // The picker leaves the screen's dialog up under it; leaving the screen closes that dialog.
        backend.failWith(0);
        rows(list).get(0).findViewById(R.id.txtReachout).performClick();
        controller.pause().stop().destroy();
        assertFalse(m.pd.isShowing());
    }
}
