/*
 * Checks that a user saved through UserPrefs and the health-tips flag saved through
 * HealthTipsPrefProvider read back as written in the Robolectric application context, with both
 * reading as unset (null user, false flag) before the first write.
 */
package com.zennenex;

import android.content.Context;

import com.base.auth.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

    @Test
    public void theUserAndTheHealthTipsFlagRoundTrip() {
        Context c = RuntimeEnvironment.getApplication();
        assertNull(new UserPrefs().getUserPref(c));
        assertFalse(new HealthTipsPrefProvider().get(c));
        User u = new User();
        u.setFirst_name("Ann");
        u.setEmail("ann@example.com");
        new UserPrefs().setUserPref(u, c);
        new HealthTipsPrefProvider().set(true, c);
        // Each read uses a new UserPrefs, so no instance field of the writing object can satisfy
        // it.
        assertEquals("Ann", new UserPrefs().getUserPref(c).getFirst_name());
        assertEquals("ann@example.com", new UserPrefs().getUserPref(c).getEmail());
        assertTrue(new HealthTipsPrefProvider().get(c));
        // Setting false after true shows that the flag can be cleared as well as set.
        new HealthTipsPrefProvider().set(false, c);
        assertFalse(new HealthTipsPrefProvider().get(c));
    }
}
