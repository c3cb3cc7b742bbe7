/*
 * Computes the magnetic declination at one place and time, entirely in the constructor, and keeps
 * only that angle for getDeclination. First, the geodetic latitude, longitude and altitude are
 * turned into a geocentric radius and latitude. Next, Legendre functions of the geocentric
 * colatitude and their derivatives are built by recursion and scaled by Schmidt factors. Each
 * COEFFICIENTS row is then moved to the requested decimal year and summed into north, east and
 * down field components. Finally, the north component is rotated back to geodetic axes, and the
 * declination is the angle of the horizontal field east of north.
 */
package com.w.vlad.android.gyromate;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Magnetic declination from the World Magnetic Model 2015 (NOAA's public coefficients, epoch
 * 2015.0), a spherical-harmonic model to degree and order 12. The position is geodetic on the
 * WGS-84 ellipsoid; the main-field coefficients are carried to the given time by their secular
 * variation.
 */
public class GeomagneticField2015 {

    /**
     * Time origin of the coefficients. At half a year after it, t = 0.5 and the first g becomes
     * -29438.5 + 0.5 × 10.7 = -29433.15 nT.
     */
    private static final double EPOCH = 2015.0;
    // WGS-84 semi-major axis in km and flattening; the model's reference radius in km.
    private static final double WGS84_A = 6378.137;
    private static final double WGS84_F = 1 / 298.257223563;
    private static final double EARTH_REFERENCE_RADIUS = 6371.2;
    /**
     * Bounds both the Legendre tables and the summation loops. COEFFICIENTS must hold one row for
     * each (n, m) up to this degree, 2 + 3 + … + 13 = 90 rows, or the row counter runs past the
     * table.
     */
    private static final int MAX_DEGREE = 12;

    /**
     * One row per (n, m) in the order n = 1..12, m = 0..n: g, h in nT and their yearly change
     * in nT per year.
     */
    private static final double[][] COEFFICIENTS = {
            {-29438.5, 0.0, 10.7, 0.0}, {-1501.1, 4796.2, 17.9, -26.8},
            {-2445.3, 0.0, -8.6, 0.0}, {3012.5, -2845.6, -3.3, -27.1}, {1676.6, -642.0, 2.4, -13.3},
            {1351.1, 0.0, 3.1, 0.0}, {-2352.3, -115.3, -6.2, 8.4}, {1225.6, 245.0, -0.4, -0.4}, {581.9, -538.3, -10.4, 2.3},
            {907.2, 0.0, -0.4, 0.0}, {813.7, 283.4, 0.8, -0.6}, {120.3, -188.6, -9.2, 5.3}, {-335.0, 180.9, 4.0, 3.0}, {70.3, -329.5, -4.2, -5.3},
            {-232.6, 0.0, -0.2, 0.0}, {360.1, 47.4, 0.1, 0.4}, {192.4, 196.9, -1.4, 1.6}, {-141.0, -119.4, 0.0, -1.1}, {-157.4, 16.1, 1.3, 3.3}, {4.3, 100.1, 3.8, 0.1},
            {69.5, 0.0, -0.5, 0.0}, {67.4, -20.7, -0.2, 0.0}, {72.8, 33.2, -0.6, -2.2}, {-129.8, 58.8, 2.4, -0.7}, {-29.0, -66.5, -1.1, 0.1}, {13.2, 7.3, 0.3, 1.0}, {-70.9, 62.5, 1.5, 1.3},
            {81.6, 0.0, 0.2, 0.0}, {-76.1, -54.1, -0.2, 0.7}, {-6.8, -19.4, -0.4, 0.5}, {51.9, 5.6, 1.3, -0.2}, {15.0, 24.4, 0.2, -0.1}, {9.3, 3.3, -0.4, -0.7}, {-2.8, -27.5, -0.9, 0.1}, {6.7, -2.3, 0.3, 0.1},
            {24.0, 0.0, 0.0, 0.0}, {8.6, 10.2, 0.1, -0.3}, {-16.9, -18.1, -0.5, 0.3}, {-3.2, 13.2, 0.5, 0.3}, {-20.6, -14.6, -0.2, 0.6}, {13.3, 16.2, 0.4, -0.1}, {11.7, 5.7, 0.2, -0.2}, {-16.0, -9.1, -0.4, 0.3}, {-2.0, 2.2, 0.3, 0.0},
            {5.4, 0.0, 0.0, 0.0}, {8.8, -21.6, -0.1, -0.2}, {3.1, 10.8, -0.1, -0.1}, {-3.1, 11.7, 0.4, -0.2}, {0.6, -6.8, -0.5, 0.1}, {-13.3, -6.9, -0.2, 0.1}, {-0.1, 7.8, 0.1, 0.0}, {8.7, 1.0, 0.0, -0.2}, {-9.1, -3.9, -0.2, 0.4}, {-10.5, 8.5, -0.1, 0.3},
            {-1.9, 0.0, 0.0, 0.0}, {-6.5, 3.3, 0.0, 0.1}, {0.2, -0.3, -0.1, -0.1}, {0.6, 4.6, 0.3, 0.0}, {-0.6, 4.4, -0.1, 0.0}, {1.7, -7.9, -0.1, -0.2}, {-0.7, -0.6, -0.1, 0.1}, {2.1, -4.1, 0.0, -0.1}, {2.3, -2.8, -0.2, -0.2}, {-1.8, -1.1, -0.1, 0.1}, {-3.6, -8.7, -0.2, -0.1},
            {3.1, 0.0, 0.0, 0.0}, {-1.5, -0.1, 0.0, 0.0}, {-2.3, 2.1, -0.1, 0.1}, {2.1, -0.7, 0.1, 0.0}, {-0.9, -1.1, 0.0, 0.1}, {0.6, 0.7, 0.0, 0.0}, {-0.7, -0.2, 0.0, 0.0}, {0.2, -2.1, 0.0, 0.1}, {1.7, -1.5, 0.0, 0.0}, {-0.2, -2.5, 0.0, -0.1}, {0.4, -2.0, -0.1, 0.0}, {3.5, -2.3, -0.1, -0.1},
            {-2.0, 0.0, 0.1, 0.0}, {-0.3, -1.0, 0.0, 0.0}, {0.4, 0.5, 0.0, 0.0}, {1.3, 1.8, 0.1, -0.1}, {-0.9, -2.2, -0.1, 0.0}, {0.9, 0.3, 0.0, 0.0}, {0.1, 0.7, 0.1, 0.0}, {0.5, -0.1, 0.0, 0.0}, {-0.4, 0.3, 0.0, 0.0}, {-0.4, 0.2, 0.0, 0.0}, {0.2, -0.9, 0.0, 0.0}, {-0.9, -0.2, 0.0, 0.0}, {0.0, 0.7, 0.0, 0.0}
    };

    /**
     * Declination in degrees, computed once in the constructor; the other intermediate values are
     * not kept.
     */
    private final double declination;

    /**
     * Latitude and longitude are in degrees, altitude is in metres above the ellipsoid, and
     * timeMillis is milliseconds since the Unix epoch.
     */
    public GeomagneticField2015(float gdLatitudeDeg, float gdLongitudeDeg, float altitudeMeters, long timeMillis) {
        double phi = Math.toRadians(gdLatitudeDeg);
        double lambda = Math.toRadians(gdLongitudeDeg);
        // Altitude goes to kilometres to match WGS84_A and EARTH_REFERENCE_RADIUS.
        double h = altitudeMeters / 1000.0;

        // Geodetic to geocentric spherical coordinates.
        double e2 = WGS84_F * (2 - WGS84_F);
        // e2 is the ellipsoid's squared eccentricity, about 0.00669. rc below is the radius of
        // curvature in the prime vertical at this latitude.
        double sinPhi = Math.sin(phi);
        // At the equator sinPhi is 0, so rc = 6378.137 km, z = 0, r = rc + h and the geocentric
        // latitude is 0. Away from the equator and poles, the geocentric latitude is slightly
        // smaller in size than the geodetic one.
        double rc = WGS84_A / Math.sqrt(1 - e2 * sinPhi * sinPhi);
        double p = (rc + h) * Math.cos(phi);
        double z = (rc * (1 - e2) + h) * sinPhi;
        double r = Math.sqrt(p * p + z * z);
        // r and phiC are the geocentric radius and latitude that the harmonic sum needs.
        double phiC = Math.asin(z / r);

        // Gauss-normalised Legendre functions of cos(colatitude) and their colatitude derivatives;
        // the Schmidt factors below turn them semi-normalised.
        double x = Math.sin(phiC);
        // x is the cosine of the geocentric colatitude and s its sine. Every Legendre term and
        // derivative is built from these two.
        double s = Math.cos(phiC);
        // Indexed [n][m]. Only entries with m <= n are filled or read; the rest stay 0.
        double[][] pnm = new double[MAX_DEGREE + 1][MAX_DEGREE + 1];
        double[][] dpnm = new double[MAX_DEGREE + 1][MAX_DEGREE + 1];
        // Seed of both recursions: P00 = 1 and its derivative 0.
        pnm[0][0] = 1;
        for (int n = 1; n <= MAX_DEGREE; n++) {
            for (int m = 0; m <= n; m++) {
                if (m == n) {
                    // Diagonal terms come from the previous diagonal, e.g. P11 = s × P00 = s, and
                    // its derivative is x.
                    pnm[n][m] = s * pnm[n - 1][m - 1];
                    dpnm[n][m] = x * pnm[n - 1][m - 1] + s * dpnm[n - 1][m - 1];
                } else {
                    // Off-diagonal terms use the two previous degrees. For n = 1 there is no n - 2
                    // term, so k and the n - 2 values are 0, giving P10 = x. For n = 2 and m = 0,
                    // k = (1 - 0) / (3 × 1) = 1/3, so P20 = x² - 1/3.
                    double k = n == 1 ? 0 : ((n - 1) * (n - 1) - m * m) / (double) ((2 * n - 1) * (2 * n - 3));
                    double p2 = n == 1 ? 0 : pnm[n - 2][m];
                    double dp2 = n == 1 ? 0 : dpnm[n - 2][m];
                    pnm[n][m] = x * pnm[n - 1][m] - k * p2;
                    // Derivative with respect to colatitude. Differentiating x gives -s, hence the
                    // -s × P term.
                    dpnm[n][m] = x * dpnm[n - 1][m] - s * pnm[n - 1][m] - k * dp2;
                }
            }
        }
        // Schmidt factors are built alongside the Legendre table, with the same indexing.
        double[][] schmidt = new double[MAX_DEGREE + 1][MAX_DEGREE + 1];
        schmidt[0][0] = 1;
        for (int n = 1; n <= MAX_DEGREE; n++) {
            // m = 0 column, e.g. 1 × 1 / 1 = 1 for n = 1 and 1 × 3 / 2 = 1.5 for n = 2.
            schmidt[n][0] = schmidt[n - 1][0] * (2 * n - 1) / n;
            for (int m = 1; m <= n; m++) {
                // Along each row, m = 1 takes an extra factor of 2. So the n = 1, m = 1 factor is
                // sqrt(1 × 2 / 2) = 1, and the scaled P11 stays s.
                schmidt[n][m] = schmidt[n][m - 1] * Math.sqrt((n - m + 1) * (m == 1 ? 2.0 : 1.0) / (n + m));
            }
        }

        // t is negative for times before the epoch. The coefficients are carried linearly to any t
        // with no range check.
        double t = decimalYear(timeMillis) - EPOCH;
        double north = 0;
        double east = 0;
        double down = 0;
        // row advances once per (n, m) in the same n-then-m order as COEFFICIENTS, so the table
        // order must not change.
        int row = 0;
        for (int n = 1; n <= MAX_DEGREE; n++) {
            // (reference radius / r) raised to n + 2, the radial falloff for degree n. It is
            // computed once per degree.
            double radiusPower = Math.pow(EARTH_REFERENCE_RADIUS / r, n + 2);
            for (int m = 0; m <= n; m++, row++) {
                double[] c = COEFFICIENTS[row];
                // Each g and h moves by its yearly change times t.
                double g = c[0] + t * c[2];
                double hc = c[1] + t * c[3];
                double cos = Math.cos(m * lambda);
                double sin = Math.sin(m * lambda);
                double pn = schmidt[n][m] * pnm[n][m];
                double dpn = schmidt[n][m] * dpnm[n][m];
                // The north sum uses the colatitude derivative, east uses m times the quadrature
                // pair, and down uses -(n + 1). Together they form the three field components in
                // geocentric axes.
                north += radiusPower * (g * cos + hc * sin) * dpn;
                east += radiusPower * m * (g * sin - hc * cos) * pn;
                down -= radiusPower * (n + 1) * (g * cos + hc * sin) * pn;
            }
        }
        // The 1 / sin(colatitude) that every east term shares is applied once after the loop.
        east /= s;

        // Back from geocentric to geodetic axes; the east component is the same in both.
        double psi = phiC - phi;
        // Rotates the north component through the angle between the geocentric and geodetic
        // latitudes so it points along the geodetic meridian.
        double northGeodetic = north * Math.cos(psi) - down * Math.sin(psi);
        // atan2 of east over north gives degrees in (-180, 180], positive when the field points
        // east of true north.
        declination = Math.toDegrees(Math.atan2(east, northGeodetic));
    }

    /**
     * The time as a decimal year in UTC, e.g. 1 July 2015 00:00 is 2015.496.
     */
    private static double decimalYear(long timeMillis) {
        // The calendar is in UTC, so year boundaries fall at UTC midnight whatever the device's
        // zone.
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(timeMillis);
        int year = calendar.get(Calendar.YEAR);
        // clear drops the time-of-day fields left by setTimeInMillis, so the start and end
        // instants are exactly midnight.
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        long start = calendar.getTimeInMillis();
        calendar.set(year + 1, Calendar.JANUARY, 1);
        long end = calendar.getTimeInMillis();
        // Dividing by the real length of the year handles leap years. A time 181 days into a
        // 365-day year gives 181 / 365 ≈ 0.496.
        return year + (timeMillis - start) / (double) (end - start);
    }

    /**
     * Degrees east of true north, negative for west.
     */
    public float getDeclination() {
        // Narrowed to float for callers; the stored value stays a double.
        return (float) declination;
    }
}
