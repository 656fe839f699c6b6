/*
 * One chart point: a month label string with weight, waist, bmi and tummy floats, all with getters
 * only.
 */
package com.components.health.models;

public class HealthChartData {
    private String month;
    private float weight;
    private float waist;
    private float bmi;
    private float tummy;

    public String getMonth() {
        return month;
    }

    public float getWeight() {
        return weight;
    }

    public float getWaist() {
        return waist;
    }

    public float getBmi() {
        return bmi;
    }

    public float getTummy() {
        return tummy;
    }
}
