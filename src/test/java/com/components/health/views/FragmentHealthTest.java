package com.components.health.views;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.BottomNavigationView;
import android.widget.TextView;

import com.components.home.views.ActivityHome;
import com.components.user_profile.views.ActivityUserProfile;
import com.warpath.simplifive.warpath.AppTest;
import com.warpath.simplifive.warpath.R;

import org.junit.Test;
import org.robolectric.Robolectric;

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

    private Set<Integer> colours() {
        Set<Integer> c = new HashSet<>();
        for (Line l : lines()) c.add(l.getColor());
        return c;
    }

    @Test
    public void figuresChartTogglesAndEdit() throws Exception {
        login("alice");
        home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_health);
        waitFor(() -> text(R.id.txtYourBmi).equals("27.0"));
        assertEquals("78.0", text(R.id.txtYourWeight));
        assertEquals("2024-04-15", text(R.id.yourWeightUpdateOn));
        assertEquals("Overweight", text(R.id.txtYourBmiRate));
        assertEquals("50.0%", text(R.id.txtYourHealthRate));
        assertEquals(new HashSet<>(Arrays.asList(BMI, WEIGHT, WAIST, TUMMY)), colours());
        List<Float> weights = new ArrayList<>();
        for (Line l : lines()) if (l.getColor() == WEIGHT) for (PointValue p : l.getValues()) weights.add(p.getY());
        assertEquals(Arrays.asList(82f, 80.5f, 79f, 78f), weights);

        assertEquals(new HashSet<>(Arrays.asList(BMI, WAIST, TUMMY)), toggle(R.id.weight));
        assertEquals(new HashSet<>(Arrays.asList(WAIST)), toggle(R.id.bmi, R.id.tummy));
        assertEquals(new HashSet<>(Arrays.asList(WEIGHT, WAIST)), toggle(R.id.weight));

        home.findViewById(R.id.fabEditHealth).performClick();
        assertEquals(ActivityUserProfile.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
