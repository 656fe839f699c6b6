/*
 * Opens the password-reset dialog from the profile-edit screen and checks its guards. A
 * five-character password puts an error on the password field, and a mismatch puts one on the
 * confirmation field. Neither closes the dialog, starts an activity or changes the stored
 * password. A valid matching pair is saved on the backend and leads to the login screen; `status`
 * signs alice in with a given password and returns the backend's status code.
 */
package com.components.user_profile.views;

import android.widget.EditText;

import com.base.auth.views.ActivityLogin;
import com.elnenia.network.api_service.AppApiService;
import com.warpath.simplifive.warpath.AppTest;
import com.warpath.simplifive.warpath.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DialogPasswordResetTest extends AppTest {

    private DialogPasswordReset dialog;

    private void enter(String password, String confirmation) {
        ((EditText) dialog.findViewById(R.id.editPassword)).setText(password);
        ((EditText) dialog.findViewById(R.id.editConfPassword)).setText(confirmation);
        dialog.findViewById(R.id.btnOk).performClick();
    }

    private int status(String password) throws Exception {
        return AppApiService.get().verifyAuth("alice", password).execute().body().getStatus_code();
    }

    @Test
    public void aShortOrUnmatchedPasswordIsFlaggedAndAValidOneIsStored() throws Exception {
        login("alice");
        final ActivityUpdateUserProfile activity = Robolectric.buildActivity(ActivityUpdateUserProfile.class).setup().get();
        activity.findViewById(R.id.btnReset).performClick();
        dialog = (DialogPasswordReset) ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.editPassword), confirmation = dialog.findViewById(R.id.editConfPassword);
        enter("abc12", "abc12");
        assertNotNull(password.getError());
        // Clears the first error so that the null check below reflects only the mismatch attempt.
        password.setError(null);
        enter("secret9", "secret8");
        assertNull(password.getError());
        assertNotNull(confirmation.getError());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After both rejected attempts, the old password alice123 still signs in.
        assertEquals(200, status("alice123"));
        enter("secret9", "secret9");
        // `peek` waits without removing the intent, so the next line can still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ActivityLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(200, status("secret9"));
        // Once the new password is saved, the old one is refused with 401.
        assertEquals(401, status("alice123"));
    }
}
