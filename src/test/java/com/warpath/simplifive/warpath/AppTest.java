package com.warpath.simplifive.warpath;

import android.os.Looper;

import com.base.auth.models.User;
import com.elnenia.network.api_service.AppApiService;
import com.squareup.picasso.PicassoProvider;
import com.zennenex.UserPrefs;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: one backend replacement per run, back to its seed before each test, the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("warpath.api.url", backend.baseUrl());
            System.setProperty("warpath.realtime.host", backend.host());
            System.setProperty("warpath.realtime.port", String.valueOf(backend.wsPort()));
        }
        backend.reset();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Logs in through the backend and stores the user as the login screen does. */
    protected User login(String username) throws Exception {
        User user = AppApiService.get().verifyAuth(username, username + "123").execute().body().getUser();
        new UserPrefs().setUserPref(user, RuntimeEnvironment.getApplication());
        return user;
    }

    /** Runs the main looper until the condition holds (replies arrive from the backend's threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not met in 10 s");
    }
}
