package com.utility;

/**
 * Kilograms and pounds, both rounded to the one decimal the weight picker shows.
 */
public class WeightConverter {
    private static final double KG_PER_POUND = 0.45359237;

    public static double convertToKilo(double pound) {
        return Math.round(pound * KG_PER_POUND * 10) / 10.0;
    }

    public static double convertToPound(double kilo) {
        return Math.round(kilo / KG_PER_POUND * 10) / 10.0;
    }
}
