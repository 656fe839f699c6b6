/*
 * Robolectric tests of the login screen against the test backend from AppTest. Each test fills in
 * the form and clicks login through submit(), then waits for the asynchronous reply. The tests
 * check inline errors, toasts, the stored user and the activities that get started.
 */
package com.base.auth.views;

import android.os.Looper;
import android.widget.EditText;

import com.base.base_pack.ActivityInitiator;
import com.components.home.views.ActivityHome;
import com.warpath.simplifive.warpath.AppTest;
import com.warpath.simplifive.warpath.R;
import com.zennenex.UserPrefs;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ActivityLoginTest extends AppTest {

    /**
     * Builds a fresh login activity per call, so the repeated submits in the error test each start
     * from a clean screen.
     */
    private ActivityLogin submit(String username, String password) {
        // the circles' endless animation would keep the looper busy: hold frames while starting, then stop it
        ShadowChoreographer.setPaused(true);
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        for (int id : new int[]{R.id.circle1, R.id.circle2, R.id.circle3, R.id.circle4}) activity.findViewById(id).clearAnimation();
        ShadowChoreographer.setPaused(false);
        // Runs the main looper for 100 ms after the animations stop, so work posted during startup
        // finishes before the fields are filled in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) activity.findViewById(R.id.txtUsername)).setText(username);
        ((EditText) activity.findViewById(R.id.txtPassword)).setText(password);
        // The click starts the request; its reply arrives later, so callers must wait before
        // asserting on toasts or finishing.
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    /**
     * Each call pops one started activity from the shadow's stack, so two calls read two different
     * starts, newest first. It throws a NullPointerException if nothing was started.
     */
    private static String next(ActivityLogin activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void emptyFieldsAreFlaggedInline() {
        ActivityLogin activity = submit("", "");
        assertNotNull(((EditText) activity.findViewById(R.id.txtUsername)).getError());
        assertNotNull(((EditText) activity.findViewById(R.id.txtPassword)).getError());
        // Empty fields are caught before any request, so no activity starts and the screen stays
        // open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void goodCredentialsStoreTheUserAndOpenHomeThenInitiator() throws Exception {
        final ActivityLogin activity = submit("alice", "alice123");
        waitFor(() -> activity.isFinishing());
        // The backend's fixture user alice is expected to carry id 1 in the stored preferences.
        assertEquals(1, new UserPrefs().getUserPref(activity).getId());
        assertEquals(ActivityInitiator.class.getName(), next(activity)); // the latest start comes first
        assertEquals(ActivityHome.class.getName(), next(activity));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        ActivityLogin activity = submit("alice", "wrong1");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A refused login stores no user at all, so the stored preference reads back as null.
        assertNull(new UserPrefs().getUserPref(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anHttpErrorOrNoAnswerShowsThatTheRequestFailed() throws Exception {
        // Covers an HTTP 500 and status -1, which the test's name treats as no answer at all. Both
        // must show the same request_failed toast.
        for (int status : new int[]{500, -1}) {
            backend.failWith(status);
            // The count is taken before submitting because the previous iteration's toast is still
            // the latest. Waiting for the count to rise is what detects the new one.
            final int shown = ShadowToast.shownToastCount();
            ActivityLogin activity = submit("alice", "alice123");
            waitFor(() -> ShadowToast.shownToastCount() > shown);
            assertEquals(activity.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
    }
}
