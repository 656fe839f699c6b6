package com.components.boards.views;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elnenia.network.api_service.AppApiService;
import com.warpath.simplifive.warpath.AppTest;
import com.warpath.simplifive.warpath.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static android.support.v7.widget.helper.ItemTouchHelper.LEFT;
import static android.support.v7.widget.helper.ItemTouchHelper.RIGHT;
import static com.components.boards.views.ActivityWarBoardTest.counts;
import static com.components.boards.views.ActivityWarBoardTest.drawLooseRow;
import static com.components.boards.views.ActivityWarBoardTest.moved;
import static com.components.boards.views.ActivityWarBoardTest.opensDetail;
import static com.components.boards.views.ActivityWarBoardTest.rows;
import static com.components.boards.views.ActivityWarBoardTest.swipe;
import static com.components.boards.views.ActivityWarBoardTest.tab;
import static com.components.issue_detail.views.ActivityIssueDetailTest.held;
import static com.components.issue_detail.views.ActivityIssueDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ActivityPersonalBoardTest extends AppTest {

    private ActivityPersonalBoard open() throws Exception {
        login("alice");
        ActivityPersonalBoard a = Robolectric.buildActivity(ActivityPersonalBoard.class, new Intent().putExtra("name", "My board")).setup().get();
        waitFor(() -> rows(a).size() == 1);
        return a;
    }

    @Test
    public void tabsSwipeOneStepAndOpenARow() throws Exception {
        ActivityPersonalBoard a = open();
        // Fixture counts are one issue per tab; the title's number follows the shown tab, (1) now
        // and (2) once doing holds two rows.
        counts(a, "Todo (1)", "Doing (1)", "Done (1)");
        assertEquals("My board (1)", text(a, R.id.txtBoardName));
        assertEquals(4, moved(a, "ISS-104", RIGHT));
        counts(a, "Todo (0)", "Doing (2)", "Done (1)");
        tab(a, R.id.radioInProgress, "ISS-104", "ISS-105");
        assertEquals("My board (2)", text(a, R.id.txtBoardName));
        opensDetail(a, "ISS-105");
    }

    @Test
    public void aSwipeBeforeAnyTabChangeReloadsTheTodoTab() throws Exception {
        ActivityPersonalBoard a = open();
        assertEquals(200, AppApiService.get().changeStatus(1, 105, 3).execute().body().getStatus_code());
        moved(a, "ISS-104", RIGHT);
        assertEquals(Collections.singletonList("ISS-105"), rows(a));
    }

    @Test
    public void swipesMoveOnlyOneStepAlongTodoDoingDone() throws Exception {
        ActivityPersonalBoard a = open();
        // A one-element array, because the anonymous observer can only write through a final
        // reference.
        final boolean[] putBack = {false};
        ((RecyclerView) a.findViewById(R.id.rvIssueList)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                putBack[0] = true;
            }
        });
        swipe(a, "ISS-104", LEFT);
        assertEquals(3, held(104).getIssue().getStatus());
        assertTrue(putBack[0]); // the refused swipe's row comes back
        tab(a, R.id.radioInProgress, "ISS-105");
        assertEquals(5, moved(a, "ISS-105", RIGHT));
        tab(a, R.id.radioDone, "ISS-105", "ISS-106");
        swipe(a, "ISS-106", RIGHT);
        assertEquals(5, held(106).getIssue().getStatus());
        assertEquals(4, moved(a, "ISS-105", LEFT));
        tab(a, R.id.radioInProgress, "ISS-105");
        assertEquals(3, moved(a, "ISS-105", LEFT));
    }

    @Test
    public void anHttpErrorKeepsTheListAndALooseRowDraws() throws Exception {
        ActivityPersonalBoard a = open();
        // Draws a row outside any list position, to check that binding it does not fail.
        drawLooseRow(a);
        // After a 500, switching to doing keeps the list's previous rows, ISS-104, and shows
        // exactly one request_failed toast.
        backend.failWith(500);
        tab(a, R.id.radioInProgress, "ISS-104");
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(a.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
    }
}
