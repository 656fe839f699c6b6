/*
 * Robolectric tests for the issue detail screen. Each test opens the activity with an issue
 * fetched from the backend and acts through the Flashbar buttons, the dialogs and the convert
 * button. It then checks both the screen and what the backend now holds for that issue. The
 * helpers find views by id or buttons by label anywhere in the window, and scroll calls the nested
 * scroll view's onScrollChanged directly. A table-driven test ties the prompt shown and the
 * visibility of the convert button to each pair of user and issue.
 */
package com.components.issue_detail.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.components.issue_list.models.Issue;
import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.IssueDetailResponsePojo;
import com.warpath.simplifive.warpath.AppTest;
import com.warpath.simplifive.warpath.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class ActivityIssueDetailTest extends AppTest {

    /** What the backend holds for the issue. */
    public static IssueDetailResponsePojo held(int id) throws Exception {
        // Runs the detail request synchronously on the test thread, with 1 as the first argument,
        // and returns the parsed body, so checks see the backend's state rather than the screen's.
        return AppApiService.get().getDetail(1, id).execute().body();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The button of that label in the activity's window (the Flashbar's actions), or null. */
    public static Button button(Activity a, String label) {
        // Starts from the decor view so that buttons added to the activity's window outside the
        // content layout are found too.
        return find(a.getWindow().getDecorView(), label);
    }

    /**
     * Depth-first search: a Button whose text equals the label is returned at once; otherwise each
     * child of a ViewGroup is searched in order and the first match wins. A leaf or a group with
     * no match gives null.
     */
    private static Button find(View v, String label) {
        if (v instanceof Button && label.contentEquals(((Button) v).getText())) return (Button) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = find(((ViewGroup) v).getChildAt(i), label);
            if (b != null) return b;
        }
        return null;
    }

    private ActivityIssueDetail open(String user, int id) throws Exception {
        login(user);
        // The issue goes in under the extra key issue and is fetched fresh from the backend, so
        // the screen starts from stored data.
        Intent i = new Intent().putExtra("issue", held(id).getIssue());
        ActivityIssueDetail a = Robolectric.buildActivity(ActivityIssueDetail.class, i).setup().get();
        // A non-empty title marks that the screen has bound the issue.
        waitFor(() -> text(a, R.id.txtTitle).length() > 0);
        return a;
    }

    private static String lastEntry(ActivityIssueDetail a) {
        // Reads the last message from the activity's timeline list field, so it throws if that
        // list is empty.
        return a.timelineItems.get(a.timelineItems.size() - 1).getMessage();
    }

    @Test
    public void hodApprovesConvertsAndRejectsWithAReason() throws Exception {
        ActivityIssueDetail a = open("alice", 101);
        assertEquals("Supplier invoices paid late", text(a, R.id.txtTitle));
        assertEquals("Awaiting approval", text(a, R.id.txtStatus));
        // Before any action the timeline holds a single entry.
        assertEquals(1, a.timeline.getAdapter().getItemCount());
        button(a, "Ok, Approve").performClick();
        waitFor(() -> "Todo".equals(text(a, R.id.txtStatus)));
        assertEquals(3, held(101).getIssue().getStatus());
        assertEquals("Alice Hart", text(a, R.id.txtAprovalPerson));
        assertEquals("Approved by Alice Hart", lastEntry(a));
        assertNull(button(a, "Ok, Approve"));
        assertEquals(View.VISIBLE, a.btnConvert.getVisibility());
        // A downward scroll from 0 to 200 hides the convert button; the upward scroll after it
        // brings the screen back before the convert click.
        scroll(a, 0, 200);
        assertEquals(View.GONE, a.btnConvert.getVisibility());
        scroll(a, 200, 100);

        a.btnConvert.performClick();
        // Confirming the alert converts the issue: the screen shows Un-resolved and hides convert,
        // and the backend holds issue 209 as a BI with the same title.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Un-resolved".equals(text(a, R.id.txtStatus)));
        assertEquals(View.GONE, a.btnConvert.getVisibility());
        Issue bi = held(209).getIssue();
        assertEquals("BI", bi.getType());
        assertEquals("Supplier invoices paid late", bi.getTitle());

        ActivityIssueDetail b = open("alice", 102);
        button(b, "No, Reject").performClick();
        // Reject opens a reason dialog; the reason typed there ends up in the last timeline entry.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editTextReason)).setText("Belt is new");
        d.findViewById(R.id.btnOk).performClick();
        waitFor(() -> "Rejected".equals(text(b, R.id.txtStatus)));
        // A rejected issue is stored with status 9, and the reject button is gone.
        assertEquals(9, held(102).getIssue().getStatus());
        assertEquals("Rejected by Alice Hart: Belt is new", lastEntry(b));
        assertNull(button(b, "No, Reject"));
    }

    @Test
    public void assignToMeThenUnassign() throws Exception {
        ActivityIssueDetail a = open("alice", 103);
        assertEquals("Un-Assigned", text(a, R.id.txtAssignPerson));
        button(a, "Assign To Me").performClick();
        waitFor(() -> "Alice Hart".equals(text(a, R.id.txtAssignPerson)));
        // The stored assignee is 1 after assigning and 0 after un-assigning, when the assign date
        // shows two dashes.
        assertEquals(1, held(103).getIssue().getAssigned_to());
        assertNull(button(a, "Assign To Me"));
        // Tapping the assignee image brings up the Yes, Un-Assign button.
        a.findViewById(R.id.civAssign).performClick();
        button(a, "Yes, Un-Assign").performClick();
        waitFor(() -> "Un-Assigned".equals(text(a, R.id.txtAssignPerson)));
        assertEquals(0, held(103).getIssue().getAssigned_to());
        assertEquals("--", text(a, R.id.txtAssignOn));
    }

    @Test
    public void anHttpErrorShowsThatTheRequestFailed() throws Exception {
        ActivityIssueDetail a = open("alice", 104);
        assertEquals("Alice Hart", text(a, R.id.txtAssignPerson));
        // The intent is built before the failure is set, because held reads from the backend and
        // would fail afterwards.
        Intent i = new Intent().putExtra("issue", held(104).getIssue());
        a.findViewById(R.id.civAssign).performClick();
        backend.failWith(500);
        // Toasts are counted from here so that earlier toasts cannot satisfy the wait.
        final int shown = ShadowToast.shownToastCount();
        button(a, "Yes, Un-Assign").performClick();
        waitFor(() -> ShadowToast.shownToastCount() == shown + 1);
        assertEquals(a.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        // The failed un-assign leaves the assignee on screen unchanged.
        assertEquals("Alice Hart", text(a, R.id.txtAssignPerson));
        // A second screen opened while the failure is still set produces a second toast and must
        // not leave its progress dialog pd showing.
        ActivityIssueDetail b = Robolectric.buildActivity(ActivityIssueDetail.class, i).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() == shown + 2);
        assertFalse(b.pd.isShowing());
    }

    @Test
    public void promptAndConvertFollowTheUserAndTheIssue() throws Exception {
        // Each row gives the user, the issue id, the prompt button expected or null, and whether
        // convert should be visible.
        Object[][] cases = {
                {"bob", 101, null, false},           // not a HOD: no approval
                {"frank", 101, null, false},         // HOD, but raised by another department
                {"alice", 103, "Assign To Me", false}, // unassigned, hers to rectify; raised by Finance: no convert
                {"frank", 103, null, true},          // raised by Finance: convertible, not his to rectify
                {"alice", 104, null, true},          // already assigned
                {"alice", 106, null, false},         // done
                {"bob", 109, null, false},           // rejected
                {"alice", 201, null, false},         // a BI: neither
        };
        for (Object[] c : cases) {
            ActivityIssueDetail a = open((String) c[0], (Integer) c[1]);
            // Reports a single prompt: Ok, Approve is looked for first, then Assign To Me.
            String prompt = button(a, "Ok, Approve") != null ? "Ok, Approve" : button(a, "Assign To Me") != null ? "Assign To Me" : null;
            // The user and issue id form the failure message, so a failing row can be identified.
            assertEquals(c[0] + " " + c[1], c[2], prompt);
            assertEquals(c[0] + " " + c[1], c[3], a.btnConvert.getVisibility() == View.VISIBLE);
            // For every case, scrolling down hides convert and scrolling back up restores the
            // visibility it had before.
            scroll(a, 0, 200);
            assertEquals(View.GONE, a.btnConvert.getVisibility());
            scroll(a, 200, 100);
            assertEquals(c[0] + " " + c[1], c[3], a.btnConvert.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * onScrollChanged is protected on View, so it is reached by reflection and invoked on the
     * nested scroll view with new y set to to and old y set to from, both x values 0; to larger
     * than from is a downward scroll.
     */
    private static void scroll(ActivityIssueDetail a, int from, int to) throws Exception {
        Method m = View.class.getDeclaredMethod("onScrollChanged", int.class, int.class, int.class, int.class);
        m.setAccessible(true);
        m.invoke(a.nestedScroll, 0, to, 0, from);
    }
}
