/*
 * Checks that HealthUtil turns an ordered set of view ids into chart legend names.
 */
package com.components.health.controllers;

import com.warpath.simplifive.warpath.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashSet;

import static org.junit.Assert.assertEquals;

public class HealthUtilTest {

    @Test
    public void idsMapToLegendsInOrderAndUnknownIdsAreSkipped() {
        // The LinkedHashSet keeps insertion order, which the legends must follow; the chart id and
        // -1 match no legend and are skipped, and an empty set gives an empty list.
        LinkedHashSet<Integer> ids = new LinkedHashSet<>(Arrays.asList(R.id.tummy, R.id.weight, R.id.chart, R.id.bmi, -1, R.id.waist));
        assertEquals(Arrays.asList("TUMMY", "WEIGHT", "BMI", "WAIST"), new HealthUtil().getSelectedLegends(ids));
        assertEquals(0, new HealthUtil().getSelectedLegends(new LinkedHashSet<Integer>()).size());
    }
}
