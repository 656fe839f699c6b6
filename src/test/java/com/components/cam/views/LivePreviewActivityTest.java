/*
 * Follows camera frames from preview to search result: the test pushes frames into the activity's
 * private camera through the Robolectric shadow, idles the main looper so any result is delivered,
 * and then builds the result screen from the intent the preview started. A frame without text must
 * leave the preview open, while a frame with text closes it and hands the text on.
 */
package com.components.cam.views;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.components.card_result.views.ActivityCardResult;
import com.warpath.simplifive.warpath.AppTest;
import com.warpath.simplifive.warpath.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LivePreviewActivityTest extends AppTest {

    @Test
    public void aFrameWithTextIsRecognisedAndSearched() throws Exception {
        login("alice");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LivePreviewActivity a = Robolectric.buildActivity(LivePreviewActivity.class).setup().get();
        // The camera is a private field, read by reflection, so frames can be pushed into its
        // preview callback.
        Camera camera = ReflectionHelpers.getField(a, "camera");
        shadowOf(camera).invokePreviewCallback(new byte[64]);
        // Idling the main looper runs the work the frame posted back to it before the checks.
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(a).peekNextStartedActivity());
        assertFalse(a.isFinishing());

        // This frame's bytes are UTF-8 text; the recognised text reaches the result screen without
        // its trailing newline.
        shadowOf(camera).invokePreviewCallback("Card ISS-103\n".getBytes(StandardCharsets.UTF_8));
        shadowOf(getMainLooper()).idle();
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityCardResult.class.getName(), result.getComponent().getClassName());
        assertEquals("Card ISS-103", result.getStringExtra(ActivityCardResult.EXTRA_TEXT));
        assertTrue(a.isFinishing());

        // The started intent is replayed into a new result activity, which searches for the text
        // and lists exactly one issue, ISS-103.
        ActivityCardResult r = Robolectric.buildActivity(ActivityCardResult.class, result).setup().get();
        RecyclerView rv = r.findViewById(R.id.rvIssueList);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals("ISS-103", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtNo)).getText().toString());
    }
}
