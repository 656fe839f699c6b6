/*
 * Robolectric tests for the home tab's dashboard. After logging in and opening the home activity,
 * they wait until the board count, both KPI rows and the goal count are filled in. They then check
 * the greeting, the counts, KPI and board rows, and the intent each tile starts. The field home
 * holds the activity opened last, and the click helpers read started intents from it, so open must
 * run before click. The last test covers HTTP errors, a reload after an activity result, and
 * replies that arrive after the activity is destroyed.
 */
package com.components.home.views;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.components.boards.views.ActivityPersonalBoard;
import com.components.boards.views.ActivityWarBoard;
import com.components.goals.views.GoalListActivity;
import com.components.my_pritorities.views.MyPrioritesActivity;
import com.components.user_profile.views.ActivityUserProfile;
import com.components.warpath.views.WarpathActivity;
import com.warpath.simplifive.warpath.AppTest;
import com.warpath.simplifive.warpath.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentIssueHomeTest extends AppTest {
    /**
     * Assigned by open and by the error test; both click helpers read it, so they assume it is
     * already set.
     */
    private Activity home;

    private Activity open(String user) throws Exception {
        login(user);
        home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // Waits on three separate views, the board count, the KPI adapter and the goal count, so
        // no later assertion reads a view that is still empty.
        waitFor(() -> text(home, R.id.txtBoardCount).equals("(3)") && ((RecyclerView) home.findViewById(R.id.rvKpis)).getAdapter().getItemCount() == 2
                && !text(home, R.id.txtGoalCount).equals("-")); // the layout shows "-" until the counts come
        return home;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Forces a 1080 by 1920 measure and layout so the RecyclerView binds its rows; a test never
     * draws, so without this findViewHolderForAdapterPosition would find no holder.
     */
    private static View row(Activity a, int rv, int pos) {
        RecyclerView r = a.findViewById(rv);
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 1920);
        return r.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Clicks the view, checks that the next activity started from home has the expected class, and
     * returns its intent for extra checks. getNextStartedActivity consumes the intent, so each
     * click is matched by exactly one read.
     */
    private Intent click(View v, Class<?> expected) {
        v.performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private Intent click(int id, Class<?> expected) {
        return click(home.findViewById(id), expected);
    }

    @Test
    public void showsCountsKpisBoardsAndTilesLeadOn() throws Exception {
        open("alice");
        assertEquals("Hello! Alice ", text(home, R.id.txtAppUserName));
        assertEquals("1", text(home, R.id.txtGoalCount));
        assertEquals("3", text(home, R.id.txtTaskCount));
        assertEquals("2", text(home, R.id.txtYourBoardIssueCount));
        assertEquals("4", text(home, R.id.txtYourDepartmentIssueCount));
        View kpi = row(home, R.id.rvKpis, 0);
        assertEquals("On-time delivery (82%)", text(kpi, R.id.txtTitle));
        // Position 2 is the third board, matching the count of three waited for in open.
        View board = row(home, R.id.rvBoardList, 2);
        assertEquals("Maintenance Board", text(board, R.id.txtBoardName));
        assertEquals("(HOD) Carl Dean", text(board, R.id.txtHodName));
        assertEquals("1", text(board, R.id.txtCount));
        // A board row sends tag 1 with its name and department id, while the department tile below
        // sends tag 0 with the user's own department.
        Intent war = click(board, ActivityWarBoard.class);
        assertEquals(1, war.getIntExtra("tag", -1));
        assertEquals("Maintenance", war.getStringExtra("name"));
        assertEquals(5, war.getIntExtra("department_id", 0));
        war = click(R.id.rlDepartmentBoard, ActivityWarBoard.class);
        assertEquals(0, war.getIntExtra("tag", -1));
        assertEquals(2, war.getIntExtra("department_id", 0));
        click(R.id.rlPersonalBoard, ActivityPersonalBoard.class);
        click(R.id.rlMyPriorities, MyPrioritesActivity.class);
        click(R.id.rlMyGoals, GoalListActivity.class);
        click(R.id.rlWarpath, WarpathActivity.class);
        click(R.id.rvporfile, ActivityUserProfile.class);
    }

    @Test
    public void kpiRowsFollowTheUserType() throws Exception {
        // The KPI row layout depends on the logged-in user: for this user the first row hides
        // llSva and shows llDva with the task name and three numbers.
        open("bob");
        View kpi = row(home, R.id.rvKpis, 0);
        assertEquals(View.GONE, kpi.findViewById(R.id.llSva).getVisibility());
        assertEquals(View.VISIBLE, kpi.findViewById(R.id.llDva).getVisibility());
        assertEquals("Pallets moved", text(kpi, R.id.txtTask));
        assertEquals("1,200", text(kpi, R.id.txtCT));
        assertEquals("3.53", text(kpi, R.id.txtCpt));
        assertEquals("340", text(kpi, R.id.txtUnits));
        // Opening a second user reassigns home, so the next row lookup reads the new activity.
        open("alice");
        kpi = row(home, R.id.rvKpis, 1);
        assertEquals(View.VISIBLE, kpi.findViewById(R.id.llSva).getVisibility());
        assertEquals(View.GONE, kpi.findViewById(R.id.llDva).getVisibility());
        assertEquals("Issue closure (64%)", text(kpi, R.id.txtTitle));
    }

    @Test
    public void anHttpErrorShowsDashesAndAMessageAndALateReplyIsDropped() throws Exception {
        login("alice");
        // Set before the activity is built so its very first requests already fail.
        backend.failWith(500);
        home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() == 2); // the KPIs and the boards
        // The toast carries the request_failed string, and the goal count keeps the layout's dash.
        assertEquals(home.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("-", text(home, R.id.txtGoalCount));
        ((ActivityHome) home).getSupportFragmentManager().findFragmentById(R.id.fragmentHolder).onActivityResult(2003, Activity.RESULT_OK, null);
        // Request code 2003 with RESULT_OK, handed to the holder fragment, starts another board
        // request, so the toast count reaches three.
        waitFor(() -> ShadowToast.shownToastCount() == 3); // the boards reload

        // With the failure cleared, this part checks that replies reaching an already destroyed
        // activity do not throw.
        backend.failWith(0);
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on any thread are collected instead of ending the run, so the
        // assertion below can report them.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            synchronized (backend) { // holds the replies until the tab has gone
                Robolectric.buildActivity(ActivityHome.class).setup().pause().stop().destroy();
            }
            // Keeps calling waitFor for 1.5 s of wall time so that the replies held by the lock
            // are delivered after the activity is gone.
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) waitFor(() -> true);
        } finally {
            // Restores the previous handler even if waiting throws, so later tests are not
            // affected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The collected throwables become the failure message.
        assertTrue(crashes.toString(), crashes.isEmpty());
    }
}
