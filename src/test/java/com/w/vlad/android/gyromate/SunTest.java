package com.w.vlad.android.gyromate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The Sun's chain, joined as MainActivity.getResult joins it, against NOAA's solar equations. */
public class SunTest {

    private static double azimuth(int day, int month, int year, double utc, double lat, double lon) {
        Sun sun = new Sun();
        double d = sun.dayNumber(sun.julianDay(day, month, year, utc));
        double gmst0 = sun.sunRectCoordinates(d)[2] / 15 + 12;
        double x = sun.sunRectCoordinates(d)[0];
        double y = sun.sunRectCoordinates(d)[1];
        double[] equatorial = sun.geocToEquatCoor(d, x, y, 0);
        double[] decAndRa = sun.rightAscensionAndDec(equatorial[1], equatorial[0], equatorial[2]);
        double hourAngle = sun.hourAngle(sun.siderialTime(gmst0, utc, lon), decAndRa[1]);
        return sun.azimuthAndElevation(hourAngle, lat, decAndRa[0])[0];
    }

    @Test
    public void azimuthMatchesNoaaMorningAndAfternoon() {
        assertEquals(74.56, azimuth(21, 6, 2016, 6.0, 51.5, 0), 0.5);
        assertEquals(247.66, azimuth(21, 6, 2016, 15.0, 51.5, 0), 0.5);
    }

    @Test
    public void southernWesternPlacesAndFebruaryDates() {
        // NOAA's equations: 33.87° S 151.21° E on 10 February 2016 at 03:00 UTC gives 326.27°, and
        // 40.71° N 74.01° W on 21 June 2016 at 13:00 UTC gives 90.17°.
        assertEquals(326.27, azimuth(10, 2, 2016, 3.0, -33.87, 151.21), 0.5);
        assertEquals(90.17, azimuth(21, 6, 2016, 13.0, 40.71, -74.01), 0.5);
    }
}
