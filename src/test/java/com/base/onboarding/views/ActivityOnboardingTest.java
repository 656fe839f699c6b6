/*
 * Tests the onboarding pager and its redirect for users who are already logged in. A new visitor
 * pages through with Next and leaves for login. When a stored user exists, the screen starts the
 * next activity right away, choosing it by the health-tips flag.
 */
package com.base.onboarding.views;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.base.auth.views.ActivityLogin;
import com.base.base_pack.ActivityInitiator;
import com.components.home.views.ActivityHome;
import com.warpath.simplifive.warpath.AppTest;
import com.warpath.simplifive.warpath.R;
import com.zennenex.HealthTipsPrefProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityOnboardingTest extends AppTest {

    @Test
    public void nextThroughThePagesThenToLogin() {
        ActivityOnboarding activity = Robolectric.buildActivity(ActivityOnboarding.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.container);
        // Two Next clicks from page 0 land on index 2, where the skip button is expected to be
        // hidden.
        activity.findViewById(R.id.btnNext).performClick();
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.btnSkip).getVisibility());
        // Leaving for login must both start the login activity and finish onboarding, so back does
        // not return to it.
        activity.findViewById(R.id.btnToLogin).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStoredUserIsRoutedByTheHealthTipsFlag() throws Exception {
        // With a stored user, the redirect happens during setup with no click. The flag starts
        // unset, so the first build goes straight to home.
        login("bob");
        ActivityOnboarding activity = Robolectric.buildActivity(ActivityOnboarding.class).setup().get();
        assertEquals(ActivityHome.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        new HealthTipsPrefProvider().set(true, RuntimeEnvironment.getApplication());
        // A second, fresh activity is built after the flag is set, because the routing is decided
        // at setup and does not re-run on the existing one.
        activity = Robolectric.buildActivity(ActivityOnboarding.class).setup().get();
        assertEquals(ActivityInitiator.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
