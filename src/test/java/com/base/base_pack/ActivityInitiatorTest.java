/*
 * Tests the start-up router, which picks the next screen for a logged-in user. With the
 * health-tips flag set, the backend's answer decides between health tips and home; without the
 * flag, or when the request fails, home is chosen.
 */
package com.base.base_pack;

import com.components.health.views.ActivityHealthTips;
import com.components.home.views.ActivityHome;
import com.warpath.simplifive.warpath.AppTest;
import com.zennenex.HealthTipsPrefProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ActivityInitiatorTest extends AppTest {

    /**
     * Waits until the router finishes, because the choice comes from an asynchronous backend
     * reply, then returns the class it started.
     */
    private static String routed() throws Exception {
        final ActivityInitiator activity = Robolectric.buildActivity(ActivityInitiator.class).setup().get();
        waitFor(() -> activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withTheFlagTheBackendDecidesBetweenHealthTipsAndHome() throws Exception {
        new HealthTipsPrefProvider().set(true, RuntimeEnvironment.getApplication());
        // Under the flag, alice is routed to home and bob to health tips; these outcomes come from
        // the backend's fixture data for each user.
        login("alice");
        assertEquals(ActivityHome.class.getName(), routed());
        login("bob");
        assertEquals(ActivityHealthTips.class.getName(), routed());
    }

    @Test
    public void withoutTheFlagHome() throws Exception {
        login("bob");
        assertEquals(ActivityHome.class.getName(), routed());
    }

    @Test
    public void whenTheCheckFailsHome() throws Exception {
        new HealthTipsPrefProvider().set(true, RuntimeEnvironment.getApplication());
        login("bob");
        // The failure is set after login, so the login itself succeeds and only the router's own
        // check fails; 500 and -1 both fall back to home.
        backend.failWith(500);
        assertEquals(ActivityHome.class.getName(), routed());
        backend.failWith(-1);
        assertEquals(ActivityHome.class.getName(), routed());
    }
}
