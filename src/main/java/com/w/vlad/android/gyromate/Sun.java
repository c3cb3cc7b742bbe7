package com.w.vlad.android.gyromate;

/**
 * Sun position calculations in degrees; angles are converted to radians only around trigonometric
 * calls.
 */
public class Sun {

    //method calculates the Julian Day for the given date and universal time
    public double julianDay(int day, int month, int year, double UT){
        //Month needs to be manipulated so that it considers Jan/Feb as part of the same year
        //If we take 2000 as the year, Jan 2000 is the 13th month of 1999 etc.
        if (month <= 2){
            month = month + 12;
            year = year - 1;
        }

        //fixed calendar correction used together with the constant 1720996.5
        double B = -15;

        double JD;

        //Notice, because of the use of int types, numbers are all basically rounded down
        int C = (int)(365.25 * year);

        // 30.6001 rather than 30.6 keeps the truncation from dropping a day at exact month
        // boundaries.
        int E = (int)(30.6001 * (month + 1));

        JD = C + E + B + 1720996.5 + day + UT/24;

       return JD;
    }

    //method calculates how many days have expired since JD 2451543.5 (2000 Jan 0.0)
    public double dayNumber(double JD){

        double d;

        // Day 0 is the 2000 Jan 0.0 epoch; e.g. JD 2451545.0 gives d = 1.5.
        d = JD - 2451543.5;

        return d;
    }

    //method to normalize angle values
    public double angleNormalizer(double val){
        // An input of exactly 360 skips this block and is mapped to 0 below; e.g. 725 becomes 5
        // and -30 becomes 330.
        if ((val < 0) || (val > 360)){
            //here we attempt to get to the equivalent angle
            double roundD = ((int)val / 360) * 360;
            val = val - roundD;

            //in case gets negative value
            if (val < 0) val = val + 360;
        }

        //to deal with this value, interpret this value as zero
        if ((val == 360) || (val == 0)) val = 0.0;

        return val;
    }

    //Method calculates eccentric anomaly for provided values of eccentricity and mean anomaly using one step of iteration. Result is an angle value in degrees
    public double eccentricAnomaly(double ecc, double meanAnmly){

        //we need convert values into radians to get correct results
        //first guess of the eccentric anomaly
        double Eo = meanAnmly + Math.toDegrees(Math.sin(Math.toRadians(meanAnmly)) * ecc * (1.0 + Math.cos(Math.toRadians(meanAnmly)) * ecc));

        //a single Newton step; repeating it gives greater accuracy
        double E1 = Eo - (Eo - Math.toDegrees(ecc * Math.sin(Math.toRadians(Eo))) - meanAnmly) / (1 - ecc * Math.cos(Math.toRadians(Eo)));

        return E1;
    }

    //method to calculate the true anomaly in form of the distance of the body from the sun, r, and the sun-Earth-body angle (true anomaly) v
    //the methods output is an array with two entries r and v
    public double[] distTrueAnomaly(double semiMajorAxis, double eccAnomaly, double eccentricity){

        double Erad = Math.toRadians(eccAnomaly);

        //xv and yv calculate the rectangular coordinates x and y
        double xv = semiMajorAxis * (Math.cos(Erad) - eccentricity);
        double yv = semiMajorAxis * Math.sqrt(1 - eccentricity * eccentricity) * Math.sin(Erad);

        //r and v are the  length and angle to the planet from the sun
        double r = Math.sqrt(xv * xv + yv * yv);
        // atan2 returns -180..180, so negative angles are moved into 0..360 below.
        double v = Math.toDegrees(Math.atan2(yv, xv));

        //in case v comes out less than 0 we need to add 360 degrees
        if (v < 0) v = v + 360;

        double[] rAndv;
        rAndv = new double[2];
        rAndv[0] = r;
        rAndv[1] = v;
        return rAndv;
    }

    //method calculates heliocentric ecliptic coordinates
    //output: longitude, latitude and the rectangular coordinates x, y, z
    public double[] eclipticCoordinates(double r, double N, double v, double w, double i){

        double NRad = Math.toRadians(N);
        double vRad = Math.toRadians(v);
        double wRad = Math.toRadians(w);
        double iRad = Math.toRadians(i);

        double x;
        //Basic calculation is done here
        x = r * (Math.cos(NRad) * Math.cos(vRad + wRad) - Math.sin(NRad) * Math.sin(vRad + wRad) * Math.cos(iRad));

        double y;
        //Basic calculation is done here
        y = r * (Math.sin(NRad) * Math.cos(vRad + wRad) + Math.cos(NRad) * Math.sin(vRad + wRad) * Math.cos(iRad));

        double z;
        z = Math.sin(vRad + wRad) * r * Math.sin(iRad);

        double longitude;
        //ecliptic longitude of the planet
        longitude = Math.toDegrees(Math.atan2(Math.toRadians(y), Math.toRadians(x)));

        //if longitude is negative add 360 degrees
        if (longitude < 0) longitude = longitude + 360.0;

        double latitude;
        //ecliptic latitude of the planet
        latitude = Math.toDegrees(Math.atan2(Math.toRadians(z), Math.toRadians(Math.sqrt(x * x + y * y))));

        double distOfPlanet = Math.sqrt(x * x + y * y + z * z);

        double[] eclipticCoor;
        eclipticCoor = new double[5];
        eclipticCoor[0] = longitude;
        eclipticCoor[1] = latitude;
        eclipticCoor[2] = x;
        eclipticCoor[3] = y;
        eclipticCoor[4] = z;
        return eclipticCoor;
    }

    public double[] sunRectCoordinates(double hdx){
        //hdx is the day number

        double N = 282.9404 + (4.70935 * Math.pow(10, -5) * hdx);
        double e = 0.016709 - (1.151 * Math.pow(10, -9) * hdx);
        double M = 356.0470 + (0.98560025850 * hdx);

        M = angleNormalizer(M);
        N = angleNormalizer(N);

        //Sun's mean longitude
        double Ls = angleNormalizer(N + M);

        //Sun's Eccentric Anomaly
        double E = M + (180.0 / Math.PI) * e * Math.sin(Math.toRadians(M)) * (1.0 + Math.cos(Math.toRadians(M)) * e);

        double x = Math.cos(Math.toRadians(E)) - e;
        double y = Math.sin(Math.toRadians(E)) * Math.sqrt(1.0 - e * e);

        double r = Math.sqrt(x * x + y * y);
        double v = Math.toDegrees(Math.atan2(Math.toRadians(y), Math.toRadians(x)));

        double lon = v + N;
        lon = angleNormalizer(lon);

        x = r * Math.cos(Math.toRadians(lon));
        y = r * Math.sin(Math.toRadians(lon));

        double[] sunRectCoor;
        sunRectCoor = new double[5];
        sunRectCoor[0] = x;
        sunRectCoor[1] = y;
        sunRectCoor[2] = Ls;
        sunRectCoor[3] = r;
        sunRectCoor[4] = lon;

        return sunRectCoor;
    }

    //The method calculates the planet geocentric coordinates in rectangular coordinates
    //Returns them in a set of two double values xGeoc and yGeoc
    public double[] planetGeocentricCoor(double xSunRect, double ySunRect, double xPlanRect, double yPlanRect){

        //xGeoc and yGeoc are parameters that ultimately can be used to calculate the distance of Earth from the planet
        double xGeoc = xSunRect + xPlanRect;
        double yGeoc = ySunRect + yPlanRect;

        double[] xyGeoc;
        xyGeoc = new double[2];
        xyGeoc[0] = xGeoc;
        xyGeoc[1] = yGeoc;

        return xyGeoc;
    }

    //The method calculates the planet's geocentric equatorial coordinates in rectangular coordinates
    //Returns them in a set of three double values xg, yg, and zg
    public double[] geocToEquatCoor(double d, double plnrcoor1, double plnrcoor2, double plnrcoor3){

        //obliquity of the ecliptic
        double oblecl = 23.4393 - (3.563 * Math.pow(10, -7) * d);

        double xqg;
        xqg = plnrcoor1;

        double yqg;
        // Rotates about the x axis by the obliquity to go from ecliptic to equatorial axes.
        yqg = Math.cos(Math.toRadians(oblecl)) * plnrcoor2 - Math.sin(Math.toRadians(oblecl)) * plnrcoor3;

        double zqg;
        zqg = Math.sin(Math.toRadians(oblecl)) * plnrcoor2 + Math.cos(Math.toRadians(oblecl)) * plnrcoor3;

        double[] xyEquat;
        xyEquat = new double[3];

        xyEquat[0] = xqg;
        xyEquat[1] = yqg;
        xyEquat[2] = zqg;

        return xyEquat;
    }

    //calculates right ascension and the declination
    //eqcoor1 is the y coordinate, eqcoor2 the x coordinate, eqcoor3 the z coordinate
    public double[] rightAscensionAndDec(double eqcoor1, double eqcoor2, double eqcoor3){

        double RA = Math.toDegrees(Math.atan2(Math.toRadians(eqcoor1), Math.toRadians(eqcoor2)));

        double Dec = Math.toDegrees(Math.atan2(Math.toRadians(eqcoor3), Math.toRadians((Math.sqrt(eqcoor2 * eqcoor2 + eqcoor1 * eqcoor1)))));

        //Make RA positive if both RA and Dec are negative
        if ((Dec < 0) && (RA < 0)){
                RA = RA + 360.0;
        }

        //put the declination and right ascension into an array
        double[] rightAscAndDec;
        rightAscAndDec = new double[3];
        // Result order is Dec, RA, distance, which differs from the parameter order y, x, z.
        rightAscAndDec[0] = Dec;

        rightAscAndDec[1] = RA;

        double bodyRadialDist = Math.sqrt(eqcoor1 * eqcoor1 + eqcoor2 * eqcoor2 + eqcoor3 * eqcoor3);
        rightAscAndDec[2] = bodyRadialDist;

        return rightAscAndDec;
    }

    //calculates local sidereal time in degrees
    public double siderialTime(double GMSTO, double UT, double lonitude){
        //15.0 is the number of degrees the Earth turns in an hour
        double siderealTime = GMSTO + UT + lonitude / 15.0;

        //Once the local sidereal time has been calulated, this is converted to degrees since the vernal equinox.
        siderealTime = siderealTime * 15.0;

        return siderealTime;
    }

    //hour angle
    public double hourAngle(double sideTime, double aRA){
        //for these input variables we need Right ascension and sideral time

        double hourAngle = sideTime - aRA;
        //solar noon is when the HA is 0 or 360
        if (hourAngle < 0) {
            // A single addition is enough only if sideTime minus RA is no lower than -360.
            hourAngle = hourAngle + 360;
        }

        return hourAngle;
    }


    /**
     * Inputs are hour angle, latitude and declination in degrees; returns azimuth 0..360 measured
     * from north and altitude, both rounded to one decimal.
     */
    public double[] azimuthAndElevation(double hd, double lat, double declination){
        //Convert everything to radians
        double haRad = Math.toRadians(hd);
        double latRad = Math.toRadians(lat);
        double decRad = Math.toRadians(declination);

        double x = Math.cos(haRad) * Math.cos(decRad);
        double y = Math.sin(haRad) * Math.cos(decRad);
        double z = Math.sin(decRad);

        //Rotation of the coordinate system, where the axis of rotation is y
        double xHor = x * Math.cos(Math.toRadians(90) - latRad) - z * Math.sin(Math.toRadians(90) - latRad);
        double yHor = y;
        double zHor = x * Math.sin(Math.toRadians(90) - latRad) + z * Math.cos(Math.toRadians(90) - latRad);

        //+180 is to convert to a 360 degree circle as the normal state is less than 180 negative direction
        //values are rounded to one decimal place
        double azi = Math.toDegrees(Math.atan2(yHor, xHor)) + 180;
        // Rounding the fraction by hand: 123.46 gives 123.5; a fraction of .96 or more rounds to
        // 10 tenths and adds a whole degree, e.g. 45.97 becomes 46.0.
        double aziminutes = Math.round( 10 * (azi - (int)azi));
        azi = (int)azi + aziminutes / 10;

        double alt = Math.toDegrees(Math.atan2(zHor, Math.sqrt(xHor * xHor + yHor * yHor)));
        // The cast truncates toward zero, so for negative altitudes the fraction is negative and
        // rounds symmetrically, e.g. -12.34 becomes -12.3.
        double altminutes = Math.round( 10 * (alt - (int)alt));
        alt = (int)alt + altminutes / 10;

        //colect values to feed to the next value as an array of azimuth and elevation values
        double[] aziAlt;
        aziAlt = new double[2];
        aziAlt[0] = azi;
        aziAlt[1] = alt;

        return aziAlt;
    }
}
