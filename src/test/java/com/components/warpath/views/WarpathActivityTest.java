/*
 * Browses the department tree. The activity shows one department, its HOD, a back-to button naming
 * the parent and the child tiles in `rvChilds`. `tiles` lays out the list and reads each tile as
 * "name / hod", and `shows` waits for the title and tile count and then checks every part. One
 * test goes down to Stores and back up to Head Office, then opens a board for Finance. The other
 * makes the backend fail and checks that the shown department stays and that each failed request
 * toasts.
 */
package com.components.warpath.views;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.components.boards.views.ActivityWarBoard;
import com.warpath.simplifive.warpath.AppTest;
import com.warpath.simplifive.warpath.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WarpathActivityTest extends AppTest {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The children tiles as "name / hod". */
    private static List<String> tiles(RecyclerView rv) {
        // Measure and layout create the view holders; without them
        // `findViewHolderForAdapterPosition` returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View tile = rv.findViewHolderForAdapterPosition(i).itemView;
            out.add(text(tile, R.id.txtTitle) + " / " + text(tile, R.id.txtHod));
        }
        return out;
    }

    /** Waits for the shown department, its HOD, the back-to label (null: hidden) and the children. */
    private static void shows(WarpathActivity a, String dept, String hod, String backTo, String... childs) throws Exception {
        View root = a.getWindow().getDecorView();
        // Title and tile count must match together before the checks run, so the screen is not
        // read while it still shows the previous department.
        waitFor(() -> text(root, R.id.txtParentTitle).equals(dept) && tiles(a.rvChilds).size() == childs.length);
        assertEquals(hod, text(root, R.id.txtHod));
        // A null `backTo` means the button is hidden, as at Head Office, the top of this tree.
        assertEquals(backTo == null ? View.GONE : View.VISIBLE, a.btnBackTo.getVisibility());
        if (backTo != null) assertEquals(backTo, a.btnBackTo.getText().toString());
        assertEquals(Arrays.asList(childs), tiles(a.rvChilds));
    }

    @Test
    public void browseDepartmentsDownAndUpThenOpenABoard() throws Exception {
        login("alice");
        WarpathActivity a = Robolectric.buildActivity(WarpathActivity.class).setup().get();
        shows(a, "Operations", "Alice Hart", "BACK TO Head Office", "Stores / NO HOD", "Maintenance / Carl Dean");
        a.rvChilds.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Stores has no children, so the tile list is empty.
        shows(a, "Stores", "NO HOD", "BACK TO Operations");
        a.btnBackTo.performClick();
        shows(a, "Operations", "Alice Hart", "BACK TO Head Office", "Stores / NO HOD", "Maintenance / Carl Dean");
        a.btnBackTo.performClick();
        shows(a, "Head Office", "Grace Lee", null, "Operations / Alice Hart", "Finance / Frank Moss");

        // At Head Office, tile 1 is Finance; its `btnWarpath` opens the board with name Finance,
        // tag 0 and department id 3.
        a.rvChilds.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnWarpath).performClick();
        Intent board = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityWarBoard.class.getName(), board.getComponent().getClassName());
        assertEquals("Finance", board.getStringExtra("name"));
        assertEquals(0, board.getIntExtra("tag", -1));
        assertEquals(3, board.getIntExtra("department_id", -1));
    }

    @Test
    public void anHttpErrorLeavesTheShownDepartment() throws Exception {
        login("alice");
        WarpathActivity a = Robolectric.buildActivity(WarpathActivity.class).setup().get();
        shows(a, "Operations", "Alice Hart", "BACK TO Head Office", "Stores / NO HOD", "Maintenance / Carl Dean");
        backend.failWith(500);
        a.rvChilds.findViewHolderForAdapterPosition(0).itemView.performClick();
        // With failures on, each request toasts once: the tile click makes 1, and back-to and
        // `btnParent` make 3 in all.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        a.btnBackTo.performClick();
        a.findViewById(R.id.btnParent).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(a.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        // All three failures leave Operations shown exactly as before.
        shows(a, "Operations", "Alice Hart", "BACK TO Head Office", "Stores / NO HOD", "Maintenance / Carl Dean");
        // The toasts are not reset, so a new activity's failing first load makes the fourth.
        Robolectric.buildActivity(WarpathActivity.class).setup();
        waitFor(() -> ShadowToast.shownToastCount() == 4);
    }
}
