/*
 * Drives the board screen under Robolectric: it opens a board for a department, reads its rows and
 * tab labels, swipes rows through the ItemTouchHelper callback pulled out by reflection, and
 * checks both the screen and the status the backend then holds. The static helpers lay the list
 * out before reading it so that view holders exist, and most steps poll until the list matches.
 * Each test opens its board through open, and the After method tears that board down and waits
 * until its Pusher connection reports DISCONNECTED.
 */
package com.components.boards.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.components.issue_detail.models.TimelineItem;
import com.components.issue_detail.views.ActivityIssueDetail;
import com.components.issue_list.models.Issue;
import com.elnenia.network.api_service.AppApiService;
import com.warpath.simplifive.warpath.AppTest;
import com.warpath.simplifive.warpath.R;

import com.pusher.client.connection.ConnectionState;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.support.v7.widget.helper.ItemTouchHelper.LEFT;
import static android.support.v7.widget.helper.ItemTouchHelper.RIGHT;
import static com.components.issue_detail.views.ActivityIssueDetailTest.button;
import static com.components.issue_detail.views.ActivityIssueDetailTest.held;
import static com.components.issue_detail.views.ActivityIssueDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityWarBoardTest extends AppTest {

    /** The issue numbers the board's list shows, sorted. */
    static List<String> rows(Activity a) {
        List<String> out = new ArrayList<>();
        // Sorting makes the result independent of adapter order, so callers must pass the expected
        // numbers already sorted, as tab does.
        for (RecyclerView.ViewHolder vh : holders(a)) out.add(((TextView) vh.itemView.findViewById(R.id.txtNo)).getText().toString());
        Collections.sort(out);
        return out;
    }

    private static List<RecyclerView.ViewHolder> holders(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rvIssueList);
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView bind holders;
        // without it findViewHolderForAdapterPosition gives null for every position. Only rows
        // that fit this height get a holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<RecyclerView.ViewHolder> out = new ArrayList<>();
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) out.add(rv.findViewHolderForAdapterPosition(p));
        return out;
    }

    /**
     * Returns null when no row carries that number, which moved polls for to see a row leave the
     * current tab.
     */
    static RecyclerView.ViewHolder row(Activity a, String no) {
        for (RecyclerView.ViewHolder vh : holders(a))
            if (no.contentEquals(((TextView) vh.itemView.findViewById(R.id.txtNo)).getText())) return vh;
        return null;
    }

    /** The callback of the ItemTouchHelper attached to the list. */
    static ItemTouchHelper.Callback swiper(Activity a) throws Exception {
        RecyclerView rv = a.findViewById(R.id.rvIssueList);
        // ItemTouchHelper keeps its callback in a private field and attaches itself to the list as
        // an item decoration, so this relies on it being decoration 0.
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        return (ItemTouchHelper.Callback) f.get(rv.getItemDecorationAt(0));
    }

    static void swipe(Activity a, String no, int dir) throws Exception {
        swiper(a).onSwiped(row(a, no), dir);
    }

    /** Draws a row that has no adapter position, as while the list refreshes. */
    static void drawLooseRow(Activity a) throws Exception {
        RecyclerView rv = a.findViewById(R.id.rvIssueList);
        // A freshly created holder was never bound, so it has no adapter position; onChildDraw
        // then gets a 10-pixel horizontal offset while active, and the step passes as long as this
        // does not throw.
        RecyclerView.ViewHolder loose = rv.getAdapter().createViewHolder(rv, 0);
        swiper(a).onChildDraw(new Canvas(), rv, loose, 10, 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
    }

    /** Swipes a row that must leave the open tab, and returns the status the backend then holds. */
    static int moved(Activity a, String no, int dir) throws Exception {
        swipe(a, no, dir);
        // Waiting for the row to vanish means the reload after the swipe has finished before the
        // backend is read.
        waitFor(() -> row(a, no) == null);
        // The issue id is the text after the four-character prefix: "ISS-203".substring(4) gives
        // "203".
        return held(Integer.parseInt(no.substring(4))).getIssue().getStatus();
    }

    static void tab(Activity a, int id, String... expected) throws Exception {
        a.findViewById(id).performClick();
        // The wait passes only once the sorted rows equal expected, so expected must be given in
        // sorted order.
        waitFor(() -> rows(a).equals(Arrays.asList(expected)));
    }

    static Intent opensDetail(Activity a, String no) {
        row(a, no).itemView.performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each row click is
        // checked on its own intent.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityIssueDetail.class.getName(), next.getComponent().getClassName());
        assertEquals(no, ((Issue) next.getSerializableExtra("issue")).getIssue_no());
        return next;
    }

    static void counts(Activity a, String todo, String doing, String done) {
        // Comparing the three labels as one list makes a failure show all three at once.
        assertEquals(Arrays.asList(todo, doing, done), Arrays.asList(text(a, R.id.radioPending), text(a, R.id.radioInProgress), text(a, R.id.radioDone)));
    }

    private ActivityController<ActivityWarBoard> board;

    /** A board; unless live, off the channel, so that a swipe's move is followed by the swipe's reload alone. */
    private ActivityWarBoard open(int tag, boolean live) throws Exception {
        login("alice");
        // The tag picks the board kind: with 0 the title reads "War Board", with 1 it shows the
        // name extra and the segment control is hidden.
        Intent i = new Intent().putExtra("name", "Operations").putExtra("tag", tag).putExtra("department_id", 2);
        ActivityWarBoard a = (board = Robolectric.buildActivity(ActivityWarBoard.class, i).setup()).get();
        // Both kinds wait for the two rows of the first tab; an offline board also waits for
        // CONNECTED so that the disconnect below ends an established connection.
        waitFor(() -> rows(a).size() == 2 && (live || a.pusher.getConnection().getState() == ConnectionState.CONNECTED));
        if (!live) a.pusher.disconnect();
        return a;
    }

    @After
    public void closeBoard() throws Exception {
        // Ending the lifecycle and then waiting for DISCONNECTED keeps a board's connection from
        // outliving its test, live boards included.
        board.pause().stop().destroy();
        waitFor(() -> board.get().pusher.getConnection().getState() == ConnectionState.DISCONNECTED);
    }

    @Test
    public void tabsFilterSwipeToDoneAndOpenARow() throws Exception {
        ActivityWarBoard a = open(0, false);
        assertEquals("War Board", text(a, R.id.txtBoardName));
        // On open every status tab counts two issues, and the BI and BN segments count one each.
        counts(a, "Todo (2)", "Doing (2)", "Done (2)");
        assertEquals("BI (1) BN (1)", text(a, R.id.radioBI) + " " + text(a, R.id.radioBN));
        // Choosing BI narrows both the rows and the status counts to that segment: each count
        // drops from 2 to 1.
        tab(a, R.id.radioBI, "ISS-201");
        counts(a, "Todo (1)", "Doing (1)", "Done (1)");
        tab(a, R.id.radioInProgress, "ISS-203");

        // A right swipe from Doing moves ISS-203 to Done: the backend then holds status 8, Doing
        // falls to 0 and Done rises to 2.
        assertEquals(8, moved(a, "ISS-203", RIGHT));
        counts(a, "Todo (1)", "Doing (0)", "Done (2)");
        // The move into Done offers a button whose click appends a timeline entry naming the user
        // and then hides the button.
        button(a, "Yes, I Fix That").performClick();
        waitFor(() -> button(a, "Yes, I Fix That") == null);
        List<TimelineItem> timeline = held(203).getTimelineItems();
        assertEquals("Root cause fixed, says Alice Hart", timeline.get(timeline.size() - 1).getMessage());

        tab(a, R.id.radioDone, "ISS-203", "ISS-205");
        Intent detail = opensDetail(a, "ISS-205");
        // This change goes straight to the backend while the board is off the channel, so only the
        // reload on the detail screen's RESULT_OK can bring ISS-201 into Done.
        assertEquals(200, AppApiService.get().changeStatus(2, 201, 8).execute().body().getStatus_code());
        shadowOf(a).receiveResult(detail, Activity.RESULT_OK, null);
        waitFor(() -> rows(a).equals(Arrays.asList("ISS-201", "ISS-203", "ISS-205")));
    }

    @Test
    public void reloadsWhenTheDepartmentChannelAnnouncesAChange() throws Exception {
        ActivityWarBoard a = open(1, true);
        assertEquals("Operations", text(a, R.id.txtBoardName));
        assertEquals(View.GONE, a.findViewById(R.id.segmentedIssues).getVisibility());
        waitFor(() -> a.channel.isSubscribed());
        assertEquals(200, AppApiService.get().changeStatus(2, 201, 7).execute().body().getStatus_code());
        waitFor(() -> rows(a).equals(Collections.singletonList("ISS-202")));
        counts(a, "Todo (1)", "Doing (3)", "Done (2)");
    }

    @Test
    public void swipesMoveOneStepForTheAssigneeOrWhenUnassigned() throws Exception {
        ActivityWarBoard a = open(1, false);
        swipe(a, "ISS-201", LEFT);
        assertEquals(6, held(201).getIssue().getStatus());
        assertEquals(7, moved(a, "ISS-202", RIGHT));
        tab(a, R.id.radioInProgress, "ISS-202", "ISS-203", "ISS-204");
        // ISS-204 is assigned to another user, so the swipe is refused with a toast naming that
        // user and the status stays 7.
        swipe(a, "ISS-204", RIGHT);
        assertEquals("This BI is Bob Stone", ShadowToast.getTextOfLatestToast());
        assertEquals(7, held(204).getIssue().getStatus());
        assertEquals(6, moved(a, "ISS-203", LEFT));
        tab(a, R.id.radioDone, "ISS-205", "ISS-206");
        swipe(a, "ISS-205", RIGHT);
        assertEquals(8, held(205).getIssue().getStatus());
        assertEquals(7, moved(a, "ISS-206", LEFT));
        assertTrue(rows(a).contains("ISS-205"));
        // Moving out of Done does not offer the button that the move into Done shows.
        assertNull(button(a, "Yes, I Fix That"));
        drawLooseRow(a);
    }

    @Test
    public void anHttpErrorKeepsTheList() throws Exception {
        ActivityWarBoard a = open(0, false);
        backend.failWith(500);
        // With the backend failing, switching to Done shows one request_failed toast and keeps the
        // rows of the tab already shown.
        a.findViewById(R.id.radioDone).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(a.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("ISS-201", "ISS-202"), rows(a));
    }
}
