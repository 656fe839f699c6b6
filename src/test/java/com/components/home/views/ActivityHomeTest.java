/*
 * Robolectric tests for the home activity: its bottom navigation swaps the fragment in the holder,
 * it finishes and starts the login screen when no user is stored, and a rightward swipe on its
 * root view starts the camera preview. Every test except the no-user case logs in first through
 * the shared base class. Each then drives the activity and inspects either the fragment manager or
 * the shadow's next started intent.
 */
package com.components.home.views;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.base.auth.views.ActivityLogin;
import com.components.cam.views.LivePreviewActivity;
import com.components.health.views.FragmentHealth;
import com.components.issue_list.views.FragmentIssueList;
import com.warpath.simplifive.warpath.AppTest;
import com.warpath.simplifive.warpath.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityHomeTest extends AppTest {

    /**
     * Returns whatever fragment currently sits in the holder container, so a tab switch shows up
     * as a change of its class.
     */
    private static Fragment shown(ActivityHome activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
    }

    /**
     * Clicks a navigation item, then calls waitFor with a condition that holds at once, so
     * whatever work waitFor does before its first check runs before the caller asserts.
     */
    private static void tap(ActivityHome activity, int item) throws Exception {
        activity.findViewById(item).performClick();
        waitFor(() -> true);
    }

    @Test
    public void bottomNavigationSwitchesTheTabs() throws Exception {
        login("alice");
        ActivityHome activity = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // Before any tap, the first tab's fragment is already shown.
        assertTrue(shown(activity) instanceof FragmentIssueHome);
        tap(activity, R.id.navigation_issue_list);
        assertTrue(shown(activity) instanceof FragmentIssueList);
        tap(activity, R.id.navigation_health);
        assertTrue(shown(activity) instanceof FragmentHealth);
        tap(activity, R.id.navigation_home);
        assertTrue(shown(activity) instanceof FragmentIssueHome);
    }

    @Test
    public void withoutAStoredUserLogin() {
        // finish() in onCreate: Android goes on to onDestroy, not onStart
        ActivityHome activity = Robolectric.buildActivity(ActivityHome.class).create().get();
        // Only create() runs here; the login screen must be the next started activity and the home
        // activity must be finishing.
        assertEquals(ActivityLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRightSwipeOpensTheScanner() throws Exception {
        login("alice");
        ActivityHome activity = Robolectric.buildActivity(ActivityHome.class).setup().get();
        View root = activity.findViewById(R.id.rvRoot);
        // The listener is read from the root's shadow and called directly, so the swipe skips
        // normal touch dispatch.
        View.OnTouchListener swipe = shadowOf(root).getOnTouchListener();
        // A leftward stroke from x 800 to 300 starts nothing.
        swipe(root, swipe, 800, 300);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The reverse stroke, 300 to 800, starts the scanner and home stays open.
        swipe(root, swipe, 300, 800);
        assertEquals(LivePreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    /**
     * Feeds a three-event gesture: down at fromX, move at the midpoint, up at toX, 40 ms apart,
     * with y at 600, 610 and 620. For 300 to 800 the x values are 300, 550 and 800. Each event is
     * recycled after use because obtain hands out pooled instances.
     */
    private static void swipe(View root, View.OnTouchListener listener, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 40, actions[i], fromX + (toX - fromX) * i / 2, 600 + i * 10, 0);
            listener.onTouch(root, e);
            e.recycle();
        }
    }
}
