/*
 * Drives the new-issue screen through Robolectric against `backend`. One test opens the screen
 * from the home issue list and checks that both send guards hold. It then picks a department and a
 * person from two search dialogs, sends, and confirms that the issue reached the backend and that
 * the home count rises once the result comes back. The other test makes the backend answer HTTP
 * 500 and checks that each picker dialog stops loading and toasts the request-failed string. The
 * helpers `text` and `rows` read a TextView, and wait for a dialog list to reach a row count
 * before laying it out.
 */
package com.components.new_issue.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.components.home.views.ActivityHome;
import com.components.issue_list.models.Issue;
import com.elnenia.network.api_service.AppApiService;
import com.warpath.simplifive.warpath.AppTest;
import com.warpath.simplifive.warpath.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ActivityNewIssueTest extends AppTest {

    /**
     * The id must name a TextView or the cast throws; the text comes back as a plain String for
     * comparison.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The dialog's list once loaded, laid out so its rows exist. */
    private static RecyclerView rows(Dialog d, int id, int count) throws Exception {
        // Each helper call finds the list again in the given dialog, so the same id works for a
        // reopened or filtered dialog.
        RecyclerView rv = d.findViewById(id);
        // Polls until the adapter holds exactly `count` items, so a list still loading or still
        // showing the previous filter is never read.
        waitFor(() -> rv.getAdapter().getItemCount() == count);
        // A RecyclerView creates no view holders until it is measured and laid out; without these
        // two calls `findViewHolderForAdapterPosition` returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void pickDepartmentAndPersonSendAndTheListReloads() throws Exception {
        login("alice");
        Activity home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_issue_list);
        // The issue list loads asynchronously, so the label "SFM (5)" is waited for first; that
        // fixed starting count is what lets "SFM (6)" at the end prove exactly one new issue.
        waitFor(() -> text(home, R.id.radioIssuesIn).equals("SFM (5)"));
        home.findViewById(R.id.fabCreateIssue).performClick();
        // The intent the FAB started is kept, both to build the new-issue activity from it and
        // later to hand the result back to home with the same intent.
        Intent opened = shadowOf(home).getNextStartedActivity();
        ActivityNewIssue a = Robolectric.buildActivity(ActivityNewIssue.class, opened).setup().get();

        // Sending with neither department nor person picked is refused with this exact toast.
        a.findViewById(R.id.btnSend).performClick();
        assertEquals("Pick the department and the person first", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.txtDepartment).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The department dialog first lists 4 rows; typing FIN narrows it to 1, and clicking that
        // row sets Finance and opens the person dialog, which becomes the latest dialog.
        rows(d, R.id.rvDepartment, 4);
        ((EditText) d.findViewById(R.id.editTextSearch)).setText("FIN");
        rows(d, R.id.rvDepartment, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Finance", text(a, R.id.txtDepartment));
        Dialog p = ShadowDialog.getLatestDialog();
        rows(p, R.id.rvRectiryPerson, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking the only person closes the person dialog and fills the person field.
        assertFalse(p.isShowing());
        assertEquals("Frank Moss", text(a, R.id.txtPerson));

        ((EditText) a.findViewById(R.id.editTitle)).setText("  ");
        a.findViewById(R.id.btnSend).performClick();
        waitFor(() -> "Enter the issue first".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.editTitle)).setText("Shelf labels faded");
        ((EditText) a.findViewById(R.id.editSolution)).setText("Reprint them");
        a.findViewById(R.id.btnSend).performClick();
        // A valid send finishes the activity with RESULT_OK.
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Searches page 1 of the backend's issues for the title, expecting one match carrying the
        // picked department, person and solution.
        List<Issue> held = AppApiService.get().searchIssues(1, "Shelf labels").execute().body().getIssues();
        assertEquals(1, held.size());
        assertEquals("Finance", held.get(0).getRectify_department());
        assertEquals("Frank Moss", held.get(0).getAssign());
        assertEquals("Reprint them", held.get(0).getSolution());

        // Delivering RESULT_OK to home makes it reload the list; the count goes from 5 to 6.
        shadowOf(home).receiveResult(opened, Activity.RESULT_OK, null);
        waitFor(() -> text(home, R.id.radioIssuesIn).equals("SFM (6)"));
    }

    @Test
    public void anHttpErrorInThePickersShowsThatTheRequestFailed() throws Exception {
        login("alice");
        ActivityNewIssue a = Robolectric.buildActivity(ActivityNewIssue.class).setup().get();
        a.findViewById(R.id.txtDepartment).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The department list has loaded before failures are switched on, so the first failing
        // call is the person list that the click below requests.
        rows(d, R.id.rvDepartment, 4);
        backend.failWith(500);
        rows(d, R.id.rvDepartment, 4).findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog p = ShadowDialog.getLatestDialog();
        // The person dialog hides its `load` view once the failed answer arrives; only after that
        // is the request-failed toast checked.
        waitFor(() -> p.findViewById(R.id.load).getVisibility() == View.GONE);
        assertEquals(a.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        // Cancel closes the person dialog so the department dialog can be opened fresh.
        p.findViewById(R.id.btnCancel).performClick();

        // Resetting the toasts lets the count of exactly 1 below belong to the reopened department
        // dialog, whose own load now fails as well.
        ShadowToast.reset();
        a.findViewById(R.id.txtDepartment).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(a.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        // The failure also leaves the new dialog's loading view hidden rather than spinning.
        assertEquals(View.GONE, again.findViewById(R.id.load).getVisibility());
    }
}
