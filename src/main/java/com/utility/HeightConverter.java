package com.utility;

/**
 * Centimetres and feet plus inches for the height picker and the profile. Feet and inches come
 * from the height rounded to whole inches, so 5 ft 11.6 in reads 6 ft 0 in.
 */
public class HeightConverter {
    private static final double CM_PER_INCH = 2.54;

    public static int getFeet(double cm) {
        return (int) (Math.round(cm / CM_PER_INCH) / 12);
    }

    public static int getInches(double cm) {
        return (int) (Math.round(cm / CM_PER_INCH) % 12);
    }

    /**
     * Feet plus inches to centimetres with one decimal, e.g. 5 ft 8 in gives 172.7.
     */
    public static double convert(int feet, int inches) {
        return Math.round((feet * 12 + inches) * CM_PER_INCH * 10) / 10.0;
    }

    /**
     * Display text, e.g. 172.7 cm gives "5 ft 8 in".
     */
    public static String convertToCentimeterToHeight(double cm) {
        return getFeet(cm) + " ft " + getInches(cm) + " in";
    }
}
