/*
 * Exercises the profile screen. `open` logs in as alice, builds the activity into `a` and waits
 * until the tummy reading shows and `pd` has closed. `save` opens one measurement's picker,
 * optionally sets the unit spinner and the whole and fraction number pickers, and presses OK. It
 * then checks, in order, the backend's record for that type, the activity's reloaded UserHealth
 * and the field text. The tests cover the shown details and assessments, the conversion for each
 * unit pair, reopening on saved values, and request-failure toasts.
 */
package com.components.user_profile.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.base.auth.models.User;
import com.components.user_profile.models.UserHealth;
import com.elnenia.network.api_service.AppApiService;
import com.warpath.simplifive.warpath.AppTest;
import com.warpath.simplifive.warpath.R;
import com.zennenex.HealthTipsPrefProvider;
import com.zennenex.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityUserProfileTest extends AppTest {
    private ActivityUserProfile a;

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void open() throws Exception {
        login("alice");
        a = Robolectric.buildActivity(ActivityUserProfile.class).setup().get();
        // The tummy text "37.4 inch" is the sign that the measurements arrived, and `pd` closed
        // means the load request ended.
        waitFor(() -> text(R.id.txtTummy).equals("37.4 inch") && !a.pd.isShowing());
    }

    private UserHealth held(int type) {
        // Maps a health type to the activity's field: 1 weight, 2 height, 3 waist, 4 tummy; index
        // 0 is null and unused.
        return new UserHealth[]{null, a.weightHealth, a.heightHealth, a.waistHealth, a.tummyHealth}[type];
    }

    /** Opens a field's picker, picks (unit position, whole, fraction; -1 leaves as opened), presses OK and checks the backend and the screen. */
    private void save(int field, int type, int unit, int whole, int fraction, double value, String unitName, String shown) throws Exception {
        a.findViewById(field).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Idles so the dialog finishes setting up, then again after a unit change so work it posts
        // runs before the number pickers are set.
        shadowOf(getMainLooper()).idle();
        if (unit >= 0) ((Spinner) d.findViewById(R.id.spinnerOptions)).setSelection(unit);
        shadowOf(getMainLooper()).idle();
        if (whole >= 0) ((NumberPicker) d.findViewById(R.id.numberPickerWhole)).setValue(whole);
        if (fraction >= 0) ((NumberPicker) d.findViewById(R.id.numberPickerFraction)).setValue(fraction);
        d.findViewById(R.id.btnOk).performClick();
        waitFor(() -> !a.pd.isShowing());
        UserHealth stored = null;
        // Reads page 1 of the stored health records and keeps the last one of this type; if none
        // matches, `stored` stays null and the next line throws.
        for (UserHealth h : AppApiService.get().getMyHealth(1).execute().body().getUserHealthList()) if (h.getType() == type) stored = h;
        assertEquals(unitName, stored.getUnit());
        // Values are compared within 0.001 because they are stored as one-decimal doubles.
        assertEquals(value, stored.getValue(), 0.001);
        // after a save the screen reloads; the next picker opens on what that reload holds
        waitFor(() -> unitName.equals(held(type).getUnit()) && Math.abs(held(type).getValue() - value) < 0.001);
        // The field text is checked last, after the reload, because the text shown comes from the
        // reloaded value.
        waitFor(() -> text(field).equals(shown));
    }

    @Test
    public void showsDetailsAssessmentsAndMeasurementsSavesAPickedHeightAndEdits() throws Exception {
        open();
        assertEquals("Alice Hart", text(R.id.txtName));
        assertEquals("alice@example.com", text(R.id.txtEmail));
        assertEquals("555-0101", text(R.id.txtMobile));
        assertEquals("Operations Manager", text(R.id.txtDesignation));
        assertEquals("170.0 cm", text(R.id.txtHeight));
        assertEquals("78.0 kg", text(R.id.txtWeight));
        assertEquals("90.0 cm", text(R.id.txtWaist));
        RecyclerView rv = a.findViewById(R.id.rvAssesments);
        waitFor(() -> rv.getAdapter().getItemCount() == 2); // the assessments come in their own request
        // The rows exist only after measure and layout, so without these calls the first view
        // holder would be null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals("Leadership", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtTitle)).getText().toString());

        // Feet and inches are stored as centimetres with unit ft: 5 ft 10 in is 70 inches, and 70
        // × 2.54 = 177.8.
        save(R.id.txtHeight, 2, 1, 5, 10, 177.8, "ft", "5 ft 10 in");
        a.findViewById(R.id.checkboxTips).performClick();
        // Clicking the tips checkbox stores true in the health-tips preference.
        assertTrue(new HealthTipsPrefProvider().get(a));

        a.findViewById(R.id.fabEditProfile).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityUpdateUserProfile.class.getName(), edit.getComponent().getClassName());
        // Changes the saved user as the edit screen would; on RESULT_OK the profile shows the
        // saved name, Alicia Hart.
        User user = new UserPrefs().getUserPref(a);
        user.setFirst_name("Alicia");
        new UserPrefs().setUserPref(user, a);
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals("Alicia Hart", text(R.id.txtName));
    }

    @Test
    public void eachPickerSendsMetricValuesWithItsUnitAndReopensOnTheSavedValue() throws Exception {
        open();
        // Metric units store the picked value as is, e.g. 72 plus fraction 5 gives 72.5 kg.
        save(R.id.txtHeight, 2, 0, 180, -1, 180.0, "cm", "180.0 cm");
        save(R.id.txtWeight, 1, 0, 72, 5, 72.5, "kg", "72.5 kg");
        // 165 lbs is stored as 74.8 kg, and 74.8 kg converts back to 164.9 lbs, so the field shows
        // 164.9 rather than 165.
        save(R.id.txtWeight, 1, 1, 165, 0, 74.8, "lbs", "164.9 lbs");
        save(R.id.txtWaist, 3, 0, 85, -1, 85.0, "cm", "85.0 cm");
        // Inches are stored as centimetres: 40 × 2.54 = 101.6, shown again as 40.0 inch.
        save(R.id.txtTummy, 4, 1, 40, -1, 101.6, "inch", "40.0 inch");
        // 5 ft 11 in is 71 inches, 71 × 2.54 = 180.34, stored as 180.3.
        save(R.id.txtHeight, 2, 1, 5, 11, 180.3, "ft", "5 ft 11 in");
        // 34 inches × 2.54 = 86.36, stored as 86.4.
        save(R.id.txtWaist, 3, 1, 34, -1, 86.4, "inch", "34.0 inch");
        // opened again on what was saved (the waist save reloaded it), OK without a change keeps it
        save(R.id.txtHeight, 2, -1, -1, -1, 180.3, "ft", "5 ft 11 in");
        save(R.id.txtWeight, 1, -1, -1, -1, 74.8, "lbs", "164.9 lbs");
        save(R.id.txtTummy, 4, -1, -1, -1, 101.6, "inch", "40.0 inch");
        // pounds above 200
        save(R.id.txtWeight, 1, 1, 250, 0, 113.4, "lbs", "250 lbs");
        save(R.id.txtWeight, 1, -1, -1, -1, 113.4, "lbs", "250 lbs");
    }

    @Test
    public void anHttpErrorOnLoadingOrSavingShowsThatTheRequestFailed() throws Exception {
        open();
        backend.failWith(500);
        // Pressing OK on the height picker as opened sends a save, which fails with the
        // request-failed toast.
        a.findViewById(R.id.txtHeight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        waitFor(() -> !a.pd.isShowing());
        assertEquals(a.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // A fresh activity loads the details and the assessments, and each load fails and toasts.
        a = Robolectric.buildActivity(ActivityUserProfile.class).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() == 2 && !a.pd.isShowing()); // the details and the assessments
        assertEquals(a.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
    }
}
