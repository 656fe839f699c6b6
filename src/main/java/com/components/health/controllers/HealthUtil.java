/*
 * Maps a set of Android view ids for the weight, waist, BMI and tummy selectors to upper-case
 * label strings used as chart y-axis legends.
 */
package com.components.health.controllers;

import com.warpath.simplifive.warpath.R;

import java.util.ArrayList;
import java.util.Set;

public class HealthUtil {
    public ArrayList<String> getSelectedLegends(Set<Integer> selectedIds) {
        ArrayList<String> yAxes = new ArrayList<>();
        // Labels come out in the set's iteration order, and ids matching none of the four cases
        // are skipped, so an empty or unmatched set returns an empty list.
        for (int selectedId : selectedIds) {
            switch (selectedId) {
                case R.id.weight:
                    yAxes.add("WEIGHT");
                    break;
                case R.id.waist:
                    yAxes.add("WAIST");
                    break;
                case R.id.bmi:
                    yAxes.add("BMI");
                    break;
                case R.id.tummy:
                    yAxes.add("TUMMY");
                    break;
            }
        }
        return yAxes;
    }
}
