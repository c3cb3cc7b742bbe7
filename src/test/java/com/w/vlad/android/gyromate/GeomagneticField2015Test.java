/*
 * Checks GeomagneticField2015's declination against two published WMM2015 test points at the model
 * epoch and sea level.
 */
package com.w.vlad.android.gyromate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** NOAA's published WMM2015 test values at 2015.0 and altitude 0. */
public class GeomagneticField2015Test {

    /**
     * Milliseconds at UTC midnight at the start of the epoch year, so decimalYear returns exactly
     * 2015.0 and t is 0.
     */
    private static final long JANUARY_1_2015_UTC = 1420070400000L;

    @Test
    public void declinationMatchesNoaaTestValues() {
        // Tolerance is one hundredth of a degree, and both points use altitude 0.
        assertEquals(-3.85, new GeomagneticField2015(80f, 0f, 0f, JANUARY_1_2015_UTC).getDeclination(), 0.01);
        assertEquals(0.57, new GeomagneticField2015(0f, 120f, 0f, JANUARY_1_2015_UTC).getDeclination(), 0.01);
    }
}
