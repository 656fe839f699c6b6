/*
 * Checks the search screen opened with the search extra: text submitted from the keyboard or from
 * the search button is searched, the matching issues fill the list, and a row click opens that
 * issue's detail. list lays the RecyclerView out again on each call, so rows bound after a reload
 * can be read.
 */
package com.components.card_result.views;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.components.issue_detail.views.ActivityIssueDetail;
import com.components.issue_list.models.Issue;
import com.warpath.simplifive.warpath.AppTest;
import com.warpath.simplifive.warpath.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ActivityCardResultTest extends AppTest {

    /** The result list laid out so its rows exist. */
    static RecyclerView list(ActivityCardResult a) {
        RecyclerView rv = a.findViewById(R.id.rvIssueList);
        // Without a measured and laid-out size the list creates no holders and
        // findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static String row(ActivityCardResult a, int pos) {
        return ((TextView) list(a).findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.txtNo)).getText().toString();
    }

    @Test
    public void typedTextFindsIssuesAndARowOpensItsDetail() throws Exception {
        login("alice");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCardResult.class).putExtra("search", true);
        ActivityCardResult a = Robolectric.buildActivity(ActivityCardResult.class, intent).setup().get();
        EditText search = a.findViewById(R.id.editSearch);
        search.setText("late");
        // The keyboard's search action submits the query just as the button does further on.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "late" matches two issues, listed as ISS-101 then ISS-104, and the empty label stays
        // hidden.
        waitFor(() -> list(a).getAdapter().getItemCount() == 2);
        assertEquals("ISS-101", row(a, 0));
        assertEquals("ISS-104", row(a, 1));
        assertEquals(View.GONE, a.findViewById(R.id.txtEmpty).getVisibility());
        list(a).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityIssueDetail.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the whole Issue as a Serializable under "issue", so its title
        // can be checked.
        assertEquals("Fuel report arrives late", ((Issue) detail.getSerializableExtra("issue")).getTitle());

        search.setText("zebra");
        a.findViewById(R.id.btnSearch).performClick();
        // A query with no match empties the list and shows the empty label instead.
        waitFor(() -> list(a).getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtEmpty).getVisibility());
    }
}
