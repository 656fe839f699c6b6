/*
 * Tests the profile-edit screen under Robolectric. A content provider, `Gallery`, plus stream
 * suppliers on the shadow resolver back one image uri, `FIRST`, with the file `first()` in the app
 * cache, so the gallery pick and the camera save read and write the same bytes. `start` must run
 * first in each test: it registers all of this, logs in, grants camera and storage permissions and
 * builds the activity into `a`. `sheet` drives the picture bottom sheet, `update` presses update
 * and fetches the stored user, and `served` downloads that user's image for a byte-for-byte
 * comparison with the file. The last test checks that update and password reset each toast the
 * request-failed string on HTTP 500.
 */
package com.components.user_profile.views;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.base.auth.models.User;
import com.elnenia.network.api_service.AppApiService;
import com.warpath.simplifive.warpath.AppTest;
import com.warpath.simplifive.warpath.R;
import com.zennenex.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityUpdateUserProfileTest extends AppTest {
    /**
     * Set by `start`; `sheet`, `update` and the tests all act on it, so they fail if `start` has
     * not run.
     */
    private ActivityUpdateUserProfile a;

    /**
     * Content uri for image id 1 in the external media store; the provider's inserts and both
     * stream suppliers answer with this single uri.
     */
    private static final Uri FIRST = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);

    /**
     * The one file behind `FIRST`: both streams and the provider's DATA column point here, so
     * bytes a test writes are the bytes the app reads through `FIRST`, and bytes the app writes
     * there are the bytes a test reads back.
     */
    private static File first() {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "first.jpg");
    }

    /** The media store as the picture paths use it: one image, FIRST, kept in first(); its bytes pass as streams (no file descriptors here). */
    public static class Gallery extends ContentProvider {
        /**
         * Returning true reports that the provider loaded.
         */
        public boolean onCreate() {
            return true;
        }

        public Uri insert(Uri uri, ContentValues values) {
            // Every insert returns `FIRST`, whatever the values, so anything the app then writes
            // to the returned uri goes through the output supplier into `first()`.
            return FIRST;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets exactly one row whose DATA column is the path of `first()`, for
            // code that turns a media uri into a file path through that column.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            c.addRow(new Object[]{first().getPath()});
            return c;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates report one row changed, deletes report none and the type is null; none of
            // these touch `first()`.
            return 1;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public String getType(Uri uri) {
            return null;
        }
    }

    private void start(String user) throws Exception {
        // Registers `Gallery` under the authority "media", the authority of MediaStore uris, so
        // resolver calls on `FIRST` reach it.
        Robolectric.setupContentProvider(Gallery.class, "media");
        ShadowContentResolver r = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Each request for a stream opens `first()` anew; an IOException is wrapped in
        // UncheckedIOException because the supplier lambda may not throw a checked exception.
        r.registerOutputStreamSupplier(FIRST, () -> {
            try {
                return new FileOutputStream(first());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        r.registerInputStreamSupplier(FIRST, () -> {
            try {
                return new FileInputStream(first());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        login(user);
        // The camera and storage permissions are granted before the activity is built, so the
        // picture paths find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a = Robolectric.buildActivity(ActivityUpdateUserProfile.class).setup().get();
    }

    /** Taps the picture button, then the sheet's item; returns the intent the app started. */
    private Intent sheet(int item) {
        a.findViewById(R.id.fabEditProfile).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The bottom-sheet library shows its items in a GridView whose adapter is searched for the
        // MenuItem with the wanted id.
        GridView grid = d.findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        ListAdapter ad = grid.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            // The instanceof check skips adapter entries that are not MenuItems; if no id matches,
            // nothing is clicked and the method returns null.
            if (ad.getItem(i) instanceof MenuItem && ((MenuItem) ad.getItem(i)).getItemId() == item) grid.performItemClick(null, i, i);
        }
        // Idling runs whatever the item click posted before reading the started intent;
        // `getNextStartedActivity` also removes that intent from the queue.
        shadowOf(getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Presses update; returns the user the backend then holds. */
    private User update(String username) throws Exception {
        a.findViewById(R.id.btnUpdate).performClick();
        // A successful update closes the activity, so waiting on `isFinishing` also waits for the
        // request to end.
        waitFor(a::isFinishing);
        assertEquals("Yeh! Your data is updated", ShadowToast.getTextOfLatestToast());
        // Signs in again with the password `username` + "123" to read the user as the backend now
        // stores it.
        User held = AppApiService.get().verifyAuth(username, username + "123").execute().body().getUser();
        // The locally saved preferences must carry the same image url the backend holds.
        assertEquals(held.getImage_url(), new UserPrefs().getUserPref(a).getImage_url());
        return held;
    }

    private static Bitmap image(int color) {
        // A 16 by 16 bitmap filled with one color, so the two tests' pictures differ.
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private static byte[] served(User user) throws Exception {
        // Opens the user's image url and copies it through a 4096-byte buffer; `read` returns -1
        // at the end of the stream, which ends the loop.
        try (InputStream in = new URL(user.getImage_url()).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    @Test
    public void editedDetailsAndAGalleryPictureAreSaved() throws Exception {
        start("bob");
        ((EditText) a.findViewById(R.id.txtFirstName)).setText("Robert");
        ((EditText) a.findViewById(R.id.txtEmail)).setText("robert@example.com");
        ((EditText) a.findViewById(R.id.txtMobile)).setText("555-0199");
        // Writes a blue PNG into `first()` before picking, so the picked bytes are known;
        // `picture` keeps them for comparison with what the backend serves.
        try (FileOutputStream out = new FileOutputStream(first())) {
            image(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] picture = Files.readAllBytes(first().toPath());
        Intent pick = sheet(R.id.folder);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The gallery result carries `FIRST` as its data, which the activity reads back through
        // the input supplier.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(FIRST));
        User held = update("bob");
        assertArrayEquals(picture, served(held));
        // Only the first name was edited, so the last name Stone stays as stored.
        assertEquals("Robert Stone", held.getFirst_name() + " " + held.getLast_name());
        assertEquals("robert@example.com", held.getEmail());
        assertEquals("555-0199", held.getPhone());
        assertEquals("Robert", new UserPrefs().getUserPref(a).getFirst_name());
    }

    @Test
    public void aCameraSnapIsStoredInTheGalleryAndUploaded() throws Exception {
        start("alice");
        Intent capture = sheet(R.id.camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera result carries a red bitmap in the "data" extra; the test then finds a
        // non-empty file at `first()`, written through `Gallery` and the output supplier.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", image(Color.RED)));
        byte[] saved = Files.readAllBytes(first().toPath());
        assertTrue(saved.length > 0);
        // The upload is compared with the file as saved, not with a new encoding of the bitmap.
        assertArrayEquals(saved, served(update("alice")));
        // No field was edited in this test, so the first name stays Alice.
        assertEquals("Alice", new UserPrefs().getUserPref(a).getFirst_name());
    }

    @Test
    public void anHttpErrorOnUpdatingOrResettingShowsThatTheRequestFailed() throws Exception {
        start("bob");
        // Failures are switched on before any press, so the update request fails: the progress
        // dialog `pd` closes, the failure toasts and the activity stays open.
        backend.failWith(500);
        a.findViewById(R.id.btnUpdate).performClick();
        waitFor(() -> !a.pd.isShowing());
        assertEquals(a.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // Resetting the toasts makes the count of 1 below belong to the reset request alone.
        ShadowToast.reset();
        a.findViewById(R.id.btnReset).performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        ((EditText) reset.findViewById(R.id.editPassword)).setText("secret9");
        ((EditText) reset.findViewById(R.id.editConfPassword)).setText("secret9");
        // The matching seven-character pair passes the dialog's own checks, so a request goes out
        // and fails.
        reset.findViewById(R.id.btnOk).performClick();
        // Waits for both the toast and `pd` closing, since either alone could come before the
        // request has fully ended.
        waitFor(() -> ShadowToast.shownToastCount() == 1 && !a.pd.isShowing());
        assertEquals(a.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
    }
}
