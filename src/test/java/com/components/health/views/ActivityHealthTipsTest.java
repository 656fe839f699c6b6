/*
 * Checks the health questions screen: it loads four questions as checkboxes, sends one answer per
 * question when Done is clicked, then finishes and starts the home screen. The first test reads
 * the stored answers back from the backend for the logged-in user; the second makes loading and
 * then sending fail and checks that each failure shows request_failed and closes the progress
 * dialog.
 */
package com.components.health.views;

import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.components.home.views.ActivityHome;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.warpath.simplifive.warpath.AppTest;
import com.warpath.simplifive.warpath.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ActivityHealthTipsTest extends AppTest {

    @Test
    public void answersAreSentThenHomeOpens() throws Exception {
        int bob = login("bob").getId();
        ActivityHealthTips tips = Robolectric.buildActivity(ActivityHealthTips.class).setup().get();
        LinearLayout questions = tips.findViewById(R.id.llQuestions);
        // The questions arrive from the backend, so their checkboxes appear only after setup.
        waitFor(() -> questions.getChildCount() == 4);
        assertEquals("Did you sleep at least seven hours?", ((CheckBox) questions.getChildAt(1)).getText().toString());
        questions.getChildAt(0).performClick();
        questions.getChildAt(2).performClick();
        tips.findViewById(R.id.btnDone).performClick();
        waitFor(tips::isFinishing);
        assertEquals(ActivityHome.class.getName(), shadowOf(tips).getNextStartedActivity().getComponent().getClassName());
        Map<Integer, Integer> held = new HashMap<>();
        // Only rows of this user are kept, keyed by tip id, so answers stored for other users do
        // not affect the check.
        for (JsonElement e : backend.rows("answers")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("user_id").getAsInt() == bob) held.put(a.get("tip_id").getAsInt(), a.get("answer").getAsInt());
        }
        Map<Integer, Integer> expected = new HashMap<>();
        // Tip ids follow the checkbox order: the first and third boxes were clicked and are stored
        // as 1, the unclicked second and fourth as 0.
        for (int[] kv : new int[][]{{1, 1}, {2, 0}, {3, 1}, {4, 0}}) expected.put(kv[0], kv[1]);
        assertEquals(expected, held);
    }

    @Test
    public void anHttpErrorOnLoadingOrSendingShowsThatTheRequestFailed() throws Exception {
        login("bob");
        backend.failWith(500);
        ActivityHealthTips failed = Robolectric.buildActivity(ActivityHealthTips.class).setup().get();
        waitFor(() -> !failed.pd.isShowing());
        assertEquals(failed.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());

        backend.failWith(0);
        ActivityHealthTips tips = Robolectric.buildActivity(ActivityHealthTips.class).setup().get();
        LinearLayout questions = tips.findViewById(R.id.llQuestions);
        waitFor(() -> questions.getChildCount() == 4);
        backend.failWith(500);
        final int shown = ShadowToast.shownToastCount();
        tips.findViewById(R.id.btnDone).performClick();
        // The count taken before the click makes the wait pass only on a toast raised by the send.
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(tips.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(tips.pd.isShowing());
        // A failed send must not finish the screen.
        assertFalse(tips.isFinishing());
    }
}
