/*
 * Holds one health summary as a plain bean: the latest weight and when it was last updated, a BMI
 * with its rate label, a health value, and a list of chart points. Each setter stores the given
 * value as is, with no checks, and each getter returns it.
 */
package com.components.health.models;

import java.util.List;

public class HealthData {

    /**
     * Fields are package-private, so other classes in the models package can read or set them
     * directly, not only through the accessors.
     */
    String yourWeightUpdateOn;
    double yourWeight;
    double yourBMI;
    String yourBMIRate;
    double yourHealth;
    /**
     * The setter keeps the list reference it is given, so later changes made through that
     * reference show up here.
     */
    List<HealthChartData> chart;

    public String getYourWeightUpdateOn() {
        return yourWeightUpdateOn;
    }

    public void setYourWeightUpdateOn(String yourWeightUpdateOn) {
        this.yourWeightUpdateOn = yourWeightUpdateOn;
    }

    public double getYourWeight() {
        return yourWeight;
    }

    public void setYourWeight(double yourWeight) {
        this.yourWeight = yourWeight;
    }

    public double getYourBMI() {
        return yourBMI;
    }

    public void setYourBMI(double yourBMI) {
        this.yourBMI = yourBMI;
    }

    public String getYourBMIRate() {
        return yourBMIRate;
    }

    public void setYourBMIRate(String yourBMIRate) {
        this.yourBMIRate = yourBMIRate;
    }

    public double getYourHealth() {
        return yourHealth;
    }

    public void setYourHealth(double yourHealth) {
        this.yourHealth = yourHealth;
    }

    public List<HealthChartData> getChart() {
        return chart;
    }

    public void setChart(List<HealthChartData> chart) {
        this.chart = chart;
    }
}
