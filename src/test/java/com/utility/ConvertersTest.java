/*
 * Checks the unit converters both ways with one-decimal results. For example, 5 ft 8 in gives
 * 172.7 cm and back, and 165 lbs gives 74.8 kg while 74.8 kg gives 164.9 lbs.
 */
package com.utility;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ConvertersTest {

    @Test
    public void heightWeightAndBodyUnitsConvertBothWays() {
        // Delta 0 demands the exact double, so the converters must round to one decimal.
        assertEquals(172.7, HeightConverter.convert(5, 8), 0);
        assertEquals(5, HeightConverter.getFeet(172.7));
        assertEquals(8, HeightConverter.getInches(172.7));
        assertEquals("6 ft 0 in", HeightConverter.convertToCentimeterToHeight(182.4));
        assertEquals(74.8, WeightConverter.convertToKilo(165), 0);
        assertEquals(164.9, WeightConverter.convertToPound(74.8), 0);
        assertEquals(81.3, BodyConverter.convertToCm(32), 0);
        assertEquals("32", BodyConverter.toInch(81.3));
        assertEquals("37.4", BodyConverter.convertToInch(95));
    }
}
