package com.utility;

import java.util.Locale;

/**
 * Centimetres and inches for the waist and tummy pickers and the profile.
 */
public class BodyConverter {
    private static final double CM_PER_INCH = 2.54;

    /**
     * Whole inches, as the inch picker holds them, e.g. 81.3 cm gives "32".
     */
    public static String toInch(double cm) {
        return String.valueOf(Math.round(cm / CM_PER_INCH));
    }

    /**
     * Inches to centimetres with one decimal, e.g. 32 gives 81.3.
     */
    public static double convertToCm(int inch) {
        return Math.round(inch * CM_PER_INCH * 10) / 10.0;
    }

    /**
     * Inches with one decimal for display, e.g. 81.3 cm gives "32.0".
     */
    public static String convertToInch(double cm) {
        return String.format(Locale.US, "%.1f", cm / CM_PER_INCH);
    }
}
