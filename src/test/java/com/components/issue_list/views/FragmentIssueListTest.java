/*
 * Robolectric tests for the issue list tab inside the home activity. After the bottom navigation
 * is switched to the tab, they check the four segment labels and their counts. They filter rows by
 * segment and by a status chosen in the filter dialog, then open an issue's detail and the new
 * issue screen. The last test confirms that a failed request leaves the list and counts unchanged.
 * The helpers read views from the field home, so it must be set before they are called.
 */
package com.components.issue_list.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.components.home.views.ActivityHome;
import com.components.issue_detail.views.ActivityIssueDetail;
import com.components.issue_list.models.Issue;
import com.components.new_issue.views.ActivityNewIssue;
import com.warpath.simplifive.warpath.AppTest;
import com.warpath.simplifive.warpath.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FragmentIssueListTest extends AppTest {
    private Activity home;

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Forces a 1080 by 1920 layout on every call so the RecyclerView binds its current rows and
     * view holders can be found; rowText depends on this.
     */
    private RecyclerView list() {
        RecyclerView r = home.findViewById(R.id.rvIssueList);
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 1920);
        return r;
    }

    private String rowText(int pos, int id) {
        return ((TextView) list().findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void segmentsFilterRowsAndNewIssue() throws Exception {
        login("alice");
        home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_issue_list);
        // The label SFM (5) on the first segment shows that the list has loaded; the other labels
        // are checked only after it appears.
        waitFor(() -> text(R.id.radioIssuesIn).equals("SFM (5)"));
        assertEquals("MI (4)", text(R.id.radioIssuesOut));
        assertEquals("BI (4)", text(R.id.radioBI));
        assertEquals("BN (4)", text(R.id.radioBN));
        assertEquals(5, list().getAdapter().getItemCount());
        assertEquals("SFM", rowText(0, R.id.txtIssueType));

        home.findViewById(R.id.radioBI).performClick();
        // Waits for both the new size and a BI first row, so the adapter has switched to BI rows
        // rather than just changing size.
        waitFor(() -> list().getAdapter().getItemCount() == 4 && rowText(0, R.id.txtIssueType).equals("BI"));
        for (int i = 0; i < 4; i++) assertEquals("BI", rowText(i, R.id.txtIssueType));

        home.findViewById(R.id.btnFilter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((RadioGroup) filter.findViewById(R.id.rgStatus)).check(R.id.radioDone);
        // Choosing Done and confirming reloads the labels as well as the rows: the first segment
        // drops from 5 to 1 and the second to 0.
        filter.findViewById(R.id.btnOk).performClick();
        waitFor(() -> text(R.id.radioIssuesIn).equals("SFM (1)"));
        assertEquals("MI (0)", text(R.id.radioIssuesOut));
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("ISS-205", rowText(0, R.id.txtNo));
        assertEquals("Loading bay lights out", rowText(0, R.id.txtTitle));

        home.findViewById(R.id.radioBN).performClick();
        // The Done filter stays in force across segments, so the BN segment also shows a single
        // row.
        waitFor(() -> rowText(0, R.id.txtNo).equals("ISS-206"));
        assertEquals(1, list().getAdapter().getItemCount());
        // Clicking the row starts the detail screen with the row's Issue as the serializable extra
        // issue.
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityIssueDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("ISS-206", ((Issue) detail.getSerializableExtra("issue")).getIssue_no());

        home.findViewById(R.id.fabCreateIssue).performClick();
        assertEquals(ActivityNewIssue.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anHttpErrorKeepsTheListAndShowsThatTheRequestFailed() throws Exception {
        login("alice");
        home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_issue_list);
        waitFor(() -> text(R.id.radioIssuesIn).equals("SFM (5)"));
        // The failure is set only after the first load, so the loaded data is already on screen.
        backend.failWith(500);
        final int shown = ShadowToast.shownToastCount();
        home.findViewById(R.id.radioBI).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(home.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        // After the failed BI request the list still shows the five SFM rows and the label is
        // unchanged.
        assertEquals(5, list().getAdapter().getItemCount());
        assertEquals("SFM (5)", text(R.id.radioIssuesIn));
    }
}
