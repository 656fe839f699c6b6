/*
 * Checks the health tab of the home screen: it opens the tab through the bottom navigation, waits
 * for the loaded figures, and reads the line chart's data directly. Lines are told apart only by
 * colour, and toggling a legend id must add or remove that measure's line. The second test
 * detaches and reattaches the same fragment to rebuild its view, and checks that the rebuilt chart
 * holds each weight point once and that a failing backend shows request_failed.
 */
package com.components.health.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.components.home.views.ActivityHome;
import com.components.user_profile.views.ActivityUserProfile;
import com.warpath.simplifive.warpath.AppTest;
import com.warpath.simplifive.warpath.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FragmentHealthTest extends AppTest {
    /**
     * Each constant is the colour of one measure's line; a chart line with that colour is taken to
     * be that measure.
     */
    private static final int BMI = Color.parseColor("#f44336"), WEIGHT = Color.parseColor("#ff9800"),
            WAIST = Color.parseColor("#2196f3"), TUMMY = Color.parseColor("#4caf50");
    private Activity home;

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private List<Line> lines() {
        return ((LineChartView) home.findViewById(R.id.chart)).getLineChartData().getLines();
    }

    private Set<Integer> toggle(int... ids) throws Exception {
        for (int id : ids) home.findViewById(id).performClick();
        waitFor(() -> true);
        return colours();
    }

    private List<Float> weights() {
        List<Float> weights = new ArrayList<>();
        // Every line coloured WEIGHT contributes its Y values in order, so a duplicated weight
        // line would show each point twice.
        for (Line l : lines()) if (l.getColor() == WEIGHT) for (PointValue p : l.getValues()) weights.add(p.getY());
        return weights;
    }

    private FragmentHealth open() throws Exception {
        login("alice");
        home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_health);
        // The BMI figure 27.0 appearing marks the health data as loaded.
        waitFor(() -> text(R.id.txtYourBmi).equals("27.0"));
        // The fragment is looked up in its holder container, so the test works on the instance the
        // navigation placed there.
        return (FragmentHealth) ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
    }

    /** Takes the fragment's view down and makes it again on the same instance (as the back stack does). */
    private void remake(FragmentHealth health) {
        FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
        // commitNow runs each transaction at once, so the view is destroyed before it is made
        // again.
        fm.beginTransaction().detach(health).commitNow();
        fm.beginTransaction().attach(health).commitNow();
    }

    private Set<Integer> colours() {
        Set<Integer> c = new HashSet<>();
        for (Line l : lines()) c.add(l.getColor());
        return c;
    }

    @Test
    public void figuresChartTogglesAndEdit() throws Exception {
        open();
        assertEquals("78.0", text(R.id.txtYourWeight));
        assertEquals("2024-04-15", text(R.id.yourWeightUpdateOn));
        assertEquals("Overweight", text(R.id.txtYourBmiRate));
        assertEquals("50.0%", text(R.id.txtYourHealthRate));
        assertEquals(new HashSet<>(Arrays.asList(BMI, WEIGHT, WAIST, TUMMY)), colours());
        // Four weight points in chart order, the last of them matching the 78.0 shown as the
        // current weight.
        assertEquals(Arrays.asList(82f, 80.5f, 79f, 78f), weights());

        // Each toggle flips one measure: weight off leaves three lines, BMI and tummy off leave
        // only waist, and weight on again adds it back.
        assertEquals(new HashSet<>(Arrays.asList(BMI, WAIST, TUMMY)), toggle(R.id.weight));
        assertEquals(new HashSet<>(Arrays.asList(WAIST)), toggle(R.id.bmi, R.id.tummy));
        assertEquals(new HashSet<>(Arrays.asList(WEIGHT, WAIST)), toggle(R.id.weight));

        home.findViewById(R.id.fabEditHealth).performClick();
        assertEquals(ActivityUserProfile.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aViewMadeAgainShowsEachPointOnceAndAnHttpErrorIsShown() throws Exception {
        FragmentHealth health = open();
        remake(health);
        // Waiting for a non-empty weight list means the reload after reattaching has reached the
        // chart.
        waitFor(() -> !health.pd.isShowing() && !weights().isEmpty());
        assertEquals(Arrays.asList(82f, 80.5f, 79f, 78f), weights());

        backend.failWith(500);
        remake(health);
        waitFor(() -> !health.pd.isShowing());
        assertEquals(home.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        final int shown = ShadowToast.shownToastCount();
        home.findViewById(R.id.fabEditHealth).performClick();
        // Returning RESULT_OK from the profile screen makes the fragment load again, which fails
        // and adds a new toast.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        waitFor(() -> ShadowToast.shownToastCount() > shown && !health.pd.isShowing());
        assertEquals(home.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
    }
}
