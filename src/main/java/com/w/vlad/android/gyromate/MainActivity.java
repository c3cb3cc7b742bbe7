/*
 * Computes the Sun's true azimuth for a position and time entered on one screen, then derives gyro
 * error, true heading, compass error and deviation from the bearing and headings the user types
 * in. getResult and getResultForSummary read every entry through the input helpers, turn degrees,
 * minutes and tenths and the local time into decimal values, derive the UTC date and time from the
 * time-zone spinner, and pass them through a Sun object to get the azimuth. Results land in
 * activity fields that later steps read, so the error steps must run in order: gyro error, true
 * heading, compass error, then deviation. getSummary reruns the calculation and sends the values
 * to the Summary activity as intent extras. A static night-mode flag, shared with the picker
 * fragments, selects the theme each time the activity is created.
 */
package com.w.vlad.android.gyromate;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.TimeZone;

public class MainActivity extends AppCompatActivity {
    // Night mode flag
    static boolean nightMode = false;
    /**
     * Set to true just before TabsMainActivity is started from onClick; being static, it outlives
     * this activity instance.
     */
    static boolean isStartTabs = false;

    /**
     * Replaced by a new GPS object on every tap of the GPS button.
     */
    GPS gps;

    //local time in decimal hours
    double localTime;
    /**
     * Signed decimal degrees, north and east positive; rewritten from the entry fields by
     * getResult, getResultForSummary and getGeoMagVariation.
     */
    double latitude;
    double longitude;

    //Information for selected time zone to be used for calculations
    int selectedTimeZone;
    /**
     * UTC date parts from dateUTCforSunCalc, with the month 1-based (January is 1), and the UTC
     * hour from gmtHH; filled during the result calculation and read by getSummary.
     */
    int gmtHour,
            gmtDay,
            gmtMonth,
            gmtYear;

    /**
     * Lets getSummary pass the theme choice on to Summary.
     */
    public static boolean isNightMode() {
        return nightMode;
    }

    /**
     * The initializer runs when the activity object is built, while selectedTimeZone still holds
     * 0; getResultForSummary later recomputes it as zone times 15 degrees, e.g. zone +3 gives 45.
     */
    double lstm = selectedTimeZone * 15; // Local Standard Meridian
    double equationOfTime;
    double declination;
    double hourAngle;
    int day;        //day of the year
    double lst;   //local solar time
    double zenith;  // solar zenith
    double oAzimuth;  // observed azimuth

    //Fall back values to be replaced by user input and errors
    double obsBearing,
            gyroHeading,
            magHeading,
            variation,
            gyroError,
            trueHeading,
            compassError,
            deviation;

    /**
     * Mirror the text of the toggle buttons; latSign and longSign are kept in step by the toggle
     * handlers and turned into -1 or +1 by setlatSign and setLongSign.
     */
    String latSign = "N";
    String longSign = "E";
    String variationSign = "E";
    String gyroErrorSign = "E";
    String compassErrorSign = "E";
    String deviationSign = "E";


    /**
     * Loaded in onCreate; getResult shows it and then starts the next load.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setTheme is called before setContentView in both branches so the inflated views take the
        // chosen theme; the flag is static, so a newly started MainActivity sees the value
        // setNightMode left.
        if (nightMode) {
            setTheme(R.style.AppThemeNight);
            setContentView(R.layout.activity_main);
            Button btn = (Button) findViewById(R.id.North_South_Button);
            Spinner spinner = (Spinner) findViewById(R.id.spinner_time_zone);
            // In night mode the spinner background is set to the colour the N/S button reports as
            // its drawing-cache background.
            spinner.setBackgroundColor(btn.getDrawingCacheBackgroundColor());
        } else {
            setTheme(R.style.AppTheme);
            setContentView(R.layout.activity_main);
        }

        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        // The ad unit id is read from string resources.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        // Create ad request.
        AdRequest adRequestInter = new AdRequest.Builder().build();

        // onAdLoaded is empty, so a finished load changes nothing on screen until getResult calls
        // show.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

        });

        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequestInter);

        //Set Local Time to current local time
        Calendar c = Calendar.getInstance();

        TextView timeHHView = (TextView) findViewById(R.id.hhView);
        TextView timeMMView = (TextView) findViewById(R.id.mmView);

        // 24-hour clock, so the values later read back by inputhhDataFormat lie in 0 to 23.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        String hh = hour + "";
        String mm = minute + "";

        // Pads single digits, e.g. 7:05 is shown as 07 and 05; Integer.parseInt reads the leading
        // zero back without trouble.
        if (hour >= 0 && hour <= 9) {
            hh = "0" + hh;
        }
        if (minute >= 0 && minute <= 9) {
            mm = "0" + mm;
        }

        timeHHView.setText(hh);
        timeMMView.setText(mm);

        // GPS button onClick method
        Button btnGPS = (Button) findViewById(R.id.GPS);

        btnGPS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Builds a GPS helper from this activity and the current theme flag on every tap,
                // replacing any earlier one.
                gps = new GPS(MainActivity.this, nightMode);
            }

        });
        //Auto Variation button
        Button btnVar = (Button) findViewById(R.id.Auto_Variation);
        btnVar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the variation field and its E/W button from the geomagnetic model at the
                // entered position.
                setAutoVariation();
            }
        });
    }

    /**
     * Keeps the default back behaviour reachable, since onBackPressed below replaces it.
     */
    public void onBackPressedOriginal() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and the activities below it in the task that share
        // its affinity, so back leaves the app instead of returning to an earlier MainActivity
        // that setNightMode started.
        this.finishAffinity();
    }

    ////////// Menu routines --------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu display.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            // The Sun is the only body computed, so selecting it does nothing; every other body
            // only shows a notice toast.
            case R.id.sun:
                break;
            case R.id.moon:
                Toast.makeText(this, "Planet selection available in Gyro Mate Pro", Toast.LENGTH_LONG).show();
                break;
            case R.id.Mercury:
                Toast.makeText(this, "Planet selection available in Gyro Mate Pro", Toast.LENGTH_LONG).show();
                break;
            case R.id.Venus:
                Toast.makeText(this, "Planet selection available in Gyro Mate Pro", Toast.LENGTH_LONG).show();
                break;
            case R.id.Mars:
                Toast.makeText(this, "Planet selection available in Gyro Mate Pro", Toast.LENGTH_LONG).show();
                break;
            case R.id.Jupiter:
                Toast.makeText(this, "Planet selection available in Gyro Mate Pro", Toast.LENGTH_LONG).show();
                break;
            case R.id.Saturn:
                Toast.makeText(this, "Planet selection available in Gyro Mate Pro", Toast.LENGTH_LONG).show();
                break;
            case R.id.Uranus:
                Toast.makeText(this, "Planet selection available in Gyro Mate Pro", Toast.LENGTH_LONG).show();
                break;
            case R.id.Neptune:
                Toast.makeText(this, "Planet selection available in Gyro Mate Pro", Toast.LENGTH_LONG).show();
                break;
            default:
                // Ids not listed go to the superclass; handled ids fall to the return true below,
                // which marks the event consumed.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    // Adviser activity placeholder
    public void onClick(View view) {
        // The static flag is set before the new activity starts so it can be read once that
        // activity runs.
        isStartTabs = true;
        Intent intent = new Intent(this, TabsMainActivity.class);
        startActivity(intent);
        Toast.makeText(this, "Demo View, Star Adviser is available in Gyro Mate Pro", Toast.LENGTH_LONG).show();
    }

    // NightMode set
    public void setNightMode(MenuItem item) {
        // Flips the static flag and starts a new MainActivity, whose onCreate applies the matching
        // theme.
        if (nightMode == false) {
            nightMode = true;
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
        } else {
            nightMode = false;
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
        }

    }
    public void timeEntry(MenuItem item) {
        // The picker writes the chosen time straight into hhView and mmView; nothing is computed
        // until getResult reads those views back.
        DialogFragment newFragment = new TimePickerFragment();
        newFragment.show(getSupportFragmentManager(), "timePicker");

    }

    public void dateEntry(MenuItem item) {
        // Opens the date picker, whose selection is discarded, together with a notice that date
        // entry is not offered.
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
        Toast.makeText(this, "Date selection available in Gyro Mate Pro", Toast.LENGTH_LONG).show();
    }

    // Time date picker routines
    public static class TimePickerFragment extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {

        /**
         * Starts at the current device time and follows the device 12/24-hour setting; night mode
         * adds an alert-dialog theme.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            // Create a new instance of TimePickerDialog and return it
            if (nightMode == true) {
                return new TimePickerDialog(getActivity(), R.style.Base_Theme_AppCompat_Dialog_Alert, this, hour, minute,
                        DateFormat.is24HourFormat(getActivity()));

            } else {
                return new TimePickerDialog(getActivity(), this, hour, minute,
                        DateFormat.is24HourFormat(getActivity()));
            }
        }

        /**
         * Pads like onCreate, e.g. 9:03 becomes 09 and 03, and writes into the host activity's
         * views, so the fragment must be attached to an activity whose layout holds hhView and
         * mmView.
         */
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            String hh = hourOfDay + "";
            String mm = minute + "";

            if (hourOfDay >= 0 && hourOfDay <= 9) {
                hh = "0" + hh;
            }
            if (minute >= 0 && minute <= 9) {
                mm = "0" + mm;
            }

            TextView hhUpdater = (TextView) getActivity().findViewById(R.id.hhView);
            hhUpdater.setText(hh);

            TextView mmUpdater = (TextView) getActivity().findViewById(R.id.mmView);
            mmUpdater.setText(mm);

        }

    }

    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Defaults to today; month is zero-based as Calendar.MONTH gives it, which is what
         * DatePickerDialog expects.
         */
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            if (nightMode == true) {
                return new DatePickerDialog(getActivity(), R.style.Base_Theme_AppCompat_Dialog_Alert, this, year, month, day);

            } else {
                return new DatePickerDialog(getActivity(), this, year, month, day);
            }
        }

        // Date selection is not used
        public void onDateSet(DatePicker view, int year, int month, int day) {
        }
    }

    /**
     * Same picker as dateEntry but without the notice toast; the View parameter fits an onClick
     * handler signature.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }
    ///----------- Calculations Methods --------------------------------------
    public int dayOfYear() {
        // Day number in the device's default time zone, 1 for January 1; stored in the day field
        // by getResultForSummary.
        int dayOfYear = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.DAY_OF_YEAR);
        return dayOfYear;
    }

    /**
     * The angle grows from 0 at day 81 across a 365-day year, and the three sine and cosine terms
     * give minutes. Day 81 gives d = 0, so the result is 0 - 7.53 - 0 = -7.53 minutes.
     */
    public double equationOfTime(double day) {
        double equationTime;
        double d;
        d = 360 * (day - 81) / 365;

        // converts to radians
        d = Math.toRadians(d);

        // converts to minutes
        equationTime = (9.87 * Math.sin(2 * d)) - (7.53 * Math.cos(d)) - (1.54 * Math.sin(d));

        return equationTime;
    }

    public double declination(int dayOfYear) {
        double declination;
        // The one-day step in radians times (day - 81) equals converting 360 * (day - 81) / 365
        // degrees; day 81 gives 0 and the result stays within plus or minus 23.5 degrees.
        declination = 23.5 * Math.sin(Math.toRadians(360.0 / 365.0) * (dayOfYear - 81));
        return declination;
    }

    public double hourAngle(double localSolarTime) {
        double hourAngle;
        // 15 degrees per hour from solar noon: 14.0 gives 30 and 9.0 gives -45, so morning angles
        // are negative.
        hourAngle = 15 * (localSolarTime - 12);
        return hourAngle;
    }

    public double localSolarTime(double equationOfTime, double longitude, double lstm, double localTime) {
        double localSolarTime;
        // Four minutes per degree between longitude and lstm, plus equationOfTime minutes, divided
        // by 60 into hours. Example: local 12.0, longitude 30, lstm 45, equation 0 gives 12 + (4 *
        // -15) / 60 = 11.0.
        localSolarTime = localTime + ((4 * (longitude - lstm) + equationOfTime) / 60);
        return localSolarTime;
    }

    /**
     * Takes zenith in degrees, derives elevation as 90 - zenith, solves the angle from north with
     * acos, which only yields 0 to 180, then rounds to tenths and mirrors afternoon values.
     */
    public double azimuth(double lat, double declination, double zenith, double hourAngle) {
        double azimuth;
        double azimuthRadian;
        double elevation;
        double latRadian,
                decRadian,
                houRadian;

        // Convert to radians
        elevation = Math.toRadians(90 - zenith);
        latRadian = Math.toRadians(lat);
        decRadian = Math.toRadians(declination);
        houRadian = Math.toRadians(hourAngle);

        // equation to find first azimuth
        azimuthRadian = Math.acos(
                (Math.sin(decRadian) * Math.cos(latRadian) - Math.cos(houRadian) * Math.cos(decRadian) * Math.sin(latRadian)) / Math.cos(elevation));

        //convert azimuth to degrees
        azimuth = Math.toDegrees(azimuthRadian);

        //convert azimuth to tenth of a degree
        double round = azimuth - (int) azimuth;
        // Rounds only the fraction to tenths: 123.46 has fraction 0.46, round(4.6) is 5, giving
        // 123.5; a fraction of 0.96 rounds to 10, so 123.96 becomes 124.0.
        round = Math.round(10 * round);
        azimuth = (int) azimuth + round / 10;

        //output second azimuth if hourAngle is positive
        if (houRadian > 0) {
            // acos covers only 0 to 180, so a positive (afternoon) hour angle is mapped to the
            // western half: 120.0 becomes 240.0.
            azimuth = (360 - azimuth);
        }

        return azimuth;
    }

    /**
     * The hour angle is rounded to a whole degree before conversion; acos of sin(lat)sin(dec) +
     * cos(lat)cos(dec)cos(ha) gives the zenith in 0 to 180 degrees.
     */
    public double zenith(double lat, double declination, double hourAngle) {
        double zenith;

        // Convert to radians
        double latRadian = Math.toRadians(lat);
        double decRadian = Math.toRadians(declination);
        double houRadian = Math.toRadians(Math.round(hourAngle));

        // calculate zenith in radians:
        zenith = Math.acos(Math.sin(latRadian) * Math.sin(decRadian) + Math.cos(latRadian) * Math.cos(decRadian) * Math.cos(houRadian));

        // convert zenith back into degrees:
        zenith = Math.toDegrees(zenith);
        return zenith;
    }

    //------------GMV-----------------------------------------------------------------------------------------------------------------------------------

    private double getGeoMagVariation() {
        double var;

        // Same degree, minute and tenth conversion as getResult; it overwrites the shared latitude
        // and longitude fields on the way.
        latitude = setlatSign(latSign) * (inputLatDataFormat() + inputLatMinutesDataFormat() / 60d + inputLatDecOfMinutesDataFormat() / 600d);
        longitude = setLongSign(longSign) * (inputLongDataFormat() + inputLongMinutesDataFormat() / 60d + inputLongDecOfMinutesDataFormat() / 600d);
        // Passes the position with altitude 0 and the current system time; the returned
        // declination is rounded to tenths by smartRound.
        GeomagneticField2015 geoField = new GeomagneticField2015((float) latitude, (float) longitude, 0f, System.currentTimeMillis());
        var = smartRound(geoField.getDeclination());

        return var;
    }

    private void setAutoVariation() {
        EditText varView = (EditText) findViewById(R.id.Variation_Entry);
        Double Variation = getGeoMagVariation();
        String varSign;
        // The field shows only the magnitude and the button carries the sign: -4.3 is shown as 4.3
        // with W, and 0 counts as E.
        varView.setText(Math.abs(Variation) + "");

        Button varButton = (Button) findViewById(R.id.E_W_Variation_Button);
        varSign = Variation >= 0 ? "E" : "W";
        varButton.setText(varSign);
    }

    //-----------Result------------------------------------------------------------------------------------------------------------------
    public void getResult(View view) {

        // Shows the interstitial loaded earlier and requests the next one, so a later tap has an
        // ad to show.
        mInterstitialAd.show();
        AdRequest adRequestInter = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequestInter);
        //Transfer Time h and min to double for calculations, e.g. 8 h 15 min ---> 8.25 h
        localTime = inputhhDataFormat() + inputmmDataFormat() / 60d;

        //Transfer Latitude degree,minute,decimal of minute to double for calculations
        //e.g. 10 Deg 25 min 6 tenths ---> 10.427 Deg
        latitude = setlatSign(latSign) * (inputLatDataFormat() + inputLatMinutesDataFormat() / 60d + inputLatDecOfMinutesDataFormat() / 600d);

        //Transfer Longitude degree,minute,decimal of minute to double for calculations
        //e.g. 35 Deg 10 min 8 tenths ---> 35.18 Deg
        longitude = setLongSign(longSign) * (inputLongDataFormat() + inputLongMinutesDataFormat() / 60d + inputLongDecOfMinutesDataFormat() / 600d);

        // Spinner index minus 12, e.g. index 15 gives +3.
        selectedTimeZone = inputTimeZoneDataFormat();

        Sun sun = new Sun();

        // Each call recomputes the UTC date from the spinner and the clock; index 0 is the day, 1
        // the 1-based month, 2 the year.
        gmtDay = dateUTCforSunCalc(localTime)[0];

        gmtMonth = dateUTCforSunCalc(localTime)[1];

        gmtYear = dateUTCforSunCalc(localTime)[2];

        //Day number based on UTC date and time
        double d = sun.dayNumber(sun.julianDay(gmtDay, gmtMonth, gmtYear, getUTCTime(localTime)));

        // Index 2 of sunRectCoordinates is divided by 15 with 12 added to give the hour value
        // later passed to siderialTime; indexes 0 and 1 are taken as x and y.
        double GMSTO = sun.sunRectCoordinates(d)[2] / 15 + 12; //Greenwich Mean Siderial Time

        double x = sun.sunRectCoordinates(d)[0];
        double y = sun.sunRectCoordinates(d)[1];

        // geocToEquatCoor's index 1 goes first, then index 0, then index 2; of the returned pair,
        // index 1 feeds hourAngle and index 0 feeds azimuthAndElevation.
        double[] rightAscAndDec = sun.rightAscensionAndDec
                (sun.geocToEquatCoor(d, x, y, 0)[1], sun.geocToEquatCoor(d, x, y, 0)[0], sun.geocToEquatCoor(d, x, y, 0)[2]);

        // Uses the wrapped UTC time in hours and the signed longitude, east positive.
        double SideTime = sun.siderialTime(GMSTO, getUTCTime(localTime), longitude);

        double hourAngle = sun.hourAngle(SideTime, rightAscAndDec[1]);

        // Only index 0 of azimuthAndElevation is kept; it is the true bearing every error below is
        // measured against.
        oAzimuth = sun.azimuthAndElevation(hourAngle, latitude, rightAscAndDec[0])[0];

        //Error calculations
        obsBearing = inputObsBearingData();
        gyroHeading = inputGyroHeading();
        magHeading = inputMagHeading();
        // Variation takes its sign from the button text, so W makes it negative.
        variation = setVarSign(varGetSign()) * inputVariation();

        // Order matters: getTrueHeading needs gyroError, getCompassError needs trueHeading, and
        // getDeviation needs the compass error; those three methods also write their own fields.
        gyroError = getGyroError(oAzimuth, obsBearing);
        gyroErrorSign = getGyroComDevErrorSign(gyroError);

        trueHeading = getTrueHeading(inputGyroHeading(), gyroError);

        compassError = getCompassError(trueHeading, inputMagHeading());
        compassErrorSign = getGyroComDevErrorSign(compassError);

        //Deviation = CompassError - Variation
        deviation = getDeviation(getCompassError(trueHeading, inputMagHeading()), variation);
        deviationSign = getGyroComDevErrorSign(deviation);

        // Shows the azimuth on screen with a degree sign.
        displayMessage(oAzimuth);
    }

    /**
     * Same pipeline as getResult without the ad, plus lstm and day; getSummary calls it so the
     * fields are current before the extras are built.
     */
    public void getResultForSummary() {
        //Transfer Time h and min to double for calculations, e.g. 8 h 15 min ---> 8.25 h
        localTime = inputhhDataFormat() + inputmmDataFormat() / 60d;

        selectedTimeZone = inputTimeZoneDataFormat();

        lstm = selectedTimeZone * 15d;
        day = dayOfYear();

        //Transfer Latitude degree,minute,decimal of minute to double for calculations
        //e.g. 10 Deg 25 min 6 tenths ---> 10.427 Deg
        latitude = setlatSign(latSign) * (inputLatDataFormat() + inputLatMinutesDataFormat() / 60d + inputLatDecOfMinutesDataFormat() / 600d);

        //Transfer Longitude degree,minute,decimal of minute to double for calculations
        //e.g. 35 Deg 10 min 8 tenths ---> 35.18 Deg
        longitude = setLongSign(longSign) * (inputLongDataFormat() + inputLongMinutesDataFormat() / 60d + inputLongDecOfMinutesDataFormat() / 600d);

        Sun sun = new Sun();

        gmtDay= dateUTCforSunCalc(localTime)[0];

        gmtMonth=dateUTCforSunCalc(localTime)[1];

        gmtYear= dateUTCforSunCalc(localTime)[2];

        //Day number based on UTC date and time
        double d = sun.dayNumber(sun.julianDay(gmtDay,gmtMonth,gmtYear, getUTCTime(localTime)));

        double GMSTO = sun.sunRectCoordinates(d)[2]/15+12; //Greenwich Mean Siderial Time

        double x = sun.sunRectCoordinates(d)[0];
        double y = sun.sunRectCoordinates(d)[1];

        double []rightAscAndDec = sun.rightAscensionAndDec
                (sun.geocToEquatCoor(d,x,y,0)[1], sun.geocToEquatCoor(d,x,y,0)[0],sun.geocToEquatCoor(d,x,y,0)[2]);

        double SideTime = sun.siderialTime(GMSTO,getUTCTime(localTime),longitude);

        double hourAngle = sun.hourAngle(SideTime, rightAscAndDec[1]);

        oAzimuth = sun.azimuthAndElevation(hourAngle, latitude, rightAscAndDec[0])[0];

        //Error calculations
        obsBearing = inputObsBearingData();
        gyroHeading = inputGyroHeading();
        magHeading = inputMagHeading();
        variation = setVarSign(varGetSign()) * inputVariation();

        gyroError = getGyroError(oAzimuth, obsBearing);
        gyroErrorSign = getGyroComDevErrorSign(gyroError);

        trueHeading = getTrueHeading(inputGyroHeading(), gyroError);

        compassError = getCompassError(trueHeading, inputMagHeading());
        compassErrorSign = getGyroComDevErrorSign(compassError);

        //Deviation = CompassError - Variation
        deviation = getDeviation(getCompassError(trueHeading, inputMagHeading()), variation);
        deviationSign = getGyroComDevErrorSign(deviation);

        displayMessage(oAzimuth);
    }

    //Initiating Summary Activity
    public void getSummary(View view) {
        getResultForSummary();
        // Whole UTC hour from the entered hour and zone, wrapped into 0 to 23; minutes go over
        // unchanged because spinner zones are whole hours.
        gmtHour = gmtHH(inputhhDataFormat(), inputTimeZoneDataFormat());
        Intent intent = new Intent(this, Summary.class);

        intent.putExtra("GMT", gmtHour + "h " + inputmmDataFormat() + "m");
        intent.putExtra("gmtDay", gmtDay);
        // dateUTCforSunCalc returns a 1-based month, so 1 is subtracted to send a 0-based month
        // like Calendar.MONTH.
        intent.putExtra("gmtMonth", gmtMonth-1);
        intent.putExtra("gmtYear", gmtYear);

        // Builds display text straight from the entry fields, e.g. 10° 25,6' N; the validators run
        // again here, so an invalid field shows its toast again and reads as 0.
        intent.putExtra("Latitude", inputLatDataFormat() + "\u00b0 " + inputLatMinutesDataFormat() + ","
                + inputLatDecOfMinutesDataFormat() + "' " + latSign);

        intent.putExtra("Longitude", inputLongDataFormat() + "\u00b0 " + inputLongMinutesDataFormat() + ","
                + inputLongDecOfMinutesDataFormat() + "' " + longSign);

        intent.putExtra("Obs Bearing", inputObsBearingData());
        intent.putExtra("True Bearing", oAzimuth);
        intent.putExtra("Gyro Heading", inputGyroHeading());
        intent.putExtra("Mag Heading", inputMagHeading());
        intent.putExtra("Variation", inputVariation());

        intent.putExtra("VariationSign", varGetSign());

        // These extras are recomputed from the inputs and current fields; getTrueHeading,
        // getCompassError and getDeviation rewrite their fields again with the same inputs, so the
        // values match the ones just computed.
        intent.putExtra("Gyro Error", getGyroError(oAzimuth, inputObsBearingData()));
        intent.putExtra("Gyro error E/W", getGyroComDevErrorSign(gyroError));

        intent.putExtra("True Heading", getTrueHeading(inputGyroHeading(), gyroError));

        intent.putExtra("Compass Error", getCompassError(trueHeading, inputMagHeading()));
        intent.putExtra("Compass Error E/W", getGyroComDevErrorSign(compassError));

        // The variation is signed the same way as in the calculation, W negative, before the
        // deviation is derived.
        intent.putExtra("Deviation", getDeviation(getCompassError(trueHeading, inputMagHeading()), setVarSign(varGetSign()) * inputVariation()));
        intent.putExtra("DeviationSign", getGyroComDevErrorSign(deviation));

        intent.putExtra("isNightMode", isNightMode());

        startActivity(intent);
    }

    private void displayMessage(double number) {
        TextView azimuthView = (TextView) findViewById(R.id.azimuth);

        // Shows the raw double with a degree sign, e.g. 240.5°.
        azimuthView.setText(number + "\u00b0");
    }

    ////--------------Input data format--------------------------------------------
    //Time correction on GMT calculation
    public int gmtHH(int hour, int timeZone) {
        // Subtracts the zone and wraps once into 0 to 23: hour 2 at +5 gives -3, then 21; hour 23
        // at -3 gives 26, then 2. The result is also stored in gmtHour.
        gmtHour = hour - timeZone;

        if (gmtHour < 0) {
            gmtHour = gmtHour + 24;
        }

        if (gmtHour >= 24) {
            gmtHour = gmtHour - 24;
        }
        return gmtHour;
    }

    private int inputhhDataFormat() {
        int hh;
        TextView hhView = (TextView) findViewById(R.id.hhView);

        // The text comes from onCreate or the time picker; Integer.parseInt throws
        // NumberFormatException on text that is not a whole number.
        hh = Integer.parseInt(hhView.getText().toString());

        return hh;
    }

    public int inputmmDataFormat() {
        int mm;
        TextView mmView = (TextView) findViewById(R.id.mmView);
        // Minutes as written by onCreate or the picker, 0 to 59.
        mm = Integer.parseInt(mmView.getText().toString());
        return mm;
    }

    /**
     * Empty field: toast and 0. Above 90: field cleared, toast and 0. Otherwise the parsed
     * degrees; the hemisphere sign is applied by the caller, so only the magnitude is read here.
     */
    public int inputLatDataFormat() {
        int latitude = 0;
        EditText latView = (EditText) findViewById(R.id.latitude_deg);
        if (latView.getText().toString().length() == 0) {
            Toast.makeText(this, "Enter Degrees of Latitude", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(latView.getText().toString()) > 90) {
            latView.setText("");
            Toast.makeText(this, "Enter 0 <= Lat <= 90", Toast.LENGTH_SHORT).show();

        } else {
            latitude = Integer.parseInt(latView.getText().toString());
        }
        return latitude;
    }

    /**
     * Same pattern as degrees with an upper limit of 59; callers divide by 60, so 25 adds about
     * 0.4167 degree.
     */
    public int inputLatMinutesDataFormat() {
        int latMinutes = 0;
        EditText latMinView = (EditText) findViewById(R.id.latitude_minutes);
        if (latMinView.getText().toString().length() == 0) {
            Toast.makeText(this, "Enter Minutes of Latitude", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(latMinView.getText().toString()) > 59) {
            latMinView.setText("");
            Toast.makeText(this, "Enter 0 <= Minutes < 60", Toast.LENGTH_SHORT).show();
        } else {
            latMinutes = Integer.parseInt(latMinView.getText().toString());
        }
        return latMinutes;
    }

    /**
     * A single tenth-of-a-minute digit, 0 to 9; callers divide by 600, so 6 adds 0.01 degree,
     * giving 10° 25.6' as 10.4267.
     */
    public int inputLatDecOfMinutesDataFormat() {
        int latMinDec = 0;
        EditText latMinDecView = (EditText) findViewById(R.id.latitude_dec_of_minutes);
        if (latMinDecView.getText().toString().length() == 0) {
            Toast.makeText(this, "Enter decimal of Latitude's minutes", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(latMinDecView.getText().toString()) > 9) {
            latMinDecView.setText("");
            Toast.makeText(this, "Enter 0 <= Minutes <= 9", Toast.LENGTH_SHORT).show();
        } else {
            latMinDec = Integer.parseInt(latMinDecView.getText().toString());
        }
        return latMinDec;
    }

    // Latitude sign N or S
    public String latSignGetAndSet(View v) {
        // Toggles from the button's current text: N becomes S, and anything else becomes N; the
        // latSign field is updated too so setlatSign sees the new hemisphere.
        Button latSignButton = (Button) findViewById(R.id.North_South_Button);
        latSign = latSignButton.getText().toString();
        if ("N".equals(latSign)) {
            latSign = "S";
            latSignButton.setText(latSign);
        } else {
            latSign = "N";
            latSignButton.setText(latSign);
        }
        return latSign;
    }

    //getters and setters for Longitude sign W or E
    public String longSignGetAndSet(View view) {
        // Same toggle for longitude: E becomes W and anything else becomes E, keeping longSign in
        // step for setLongSign.
        Button longSignButton = (Button) findViewById(R.id.East_West_Button);
        longSign = longSignButton.getText().toString();
        if ("E".equals(longSign)) {
            longSign = "W";
            longSignButton.setText(longSign);
        } else {
            longSign = "E";
            longSignButton.setText(longSign);
        }
        return longSign;
    }

    // latitude and longitude sign setter for calculations, based on the current sign fields
    public int setlatSign(String lat) {
        // The sign comes from the latSign field: S gives -1 and anything else +1, so 10.4267 in
        // the south becomes -10.4267.
        int sign = "S".equals(latSign) ? -1 : 1;
        return sign;
    }

    public int setLongSign(String lon) {
        // The sign comes from the longSign field: W gives -1 and anything else +1.
        int sign = "W".equals(longSign) ? -1 : 1;
        return sign;
    }
    //setters for magnetic variation E(plus) or W (minus)
    private int setVarSign(String var) {
        // Only W gives -1; E, empty or any other text gives +1.
        int varSign = "W".equals(var) ? -1 : 1;
        return varSign;
    }

    //getters and setters for Variation sign W or E
    private String varGetSign() {
        // Reads the sign live from the button, so it reflects both manual toggles and
        // setAutoVariation.
        Button varSignButton = (Button) findViewById(R.id.E_W_Variation_Button);
        return varSignButton.getText().toString();
    }

    public String VarSignGetAndSet(View view) {
        // Looks the button up from the passed view; View.findViewById matches the view itself when
        // it is the variation button.
        Button varSignButton = (Button) view.findViewById(R.id.E_W_Variation_Button);
        variationSign = varSignButton.getText().toString();
        if ("E".equals(variationSign)) {
            variationSign = "W";
            varSignButton.setText(variationSign);
        } else {
            variationSign = "E";
            varSignButton.setText(variationSign);
        }
        return variationSign;
    }

    //----------------------------------------------------------------------------------------------------------
    public int inputLongDataFormat() {
        // Same checks as latitude with an upper limit of 180 degrees; the E/W sign is applied by
        // the caller.
        int longitude = 0;
        EditText longView = (EditText) findViewById(R.id.longitude_deg);
        if (longView.getText().toString().length() == 0) {
            Toast.makeText(this, "Enter Degrees of Longitude", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(longView.getText().toString()) > 180) {
            longView.setText("");
            Toast.makeText(this, "Enter 0 <= Long <= 180", Toast.LENGTH_SHORT).show();

        } else {
            longitude = Integer.parseInt(longView.getText().toString());
        }
        return longitude;
    }



    /**
     * Upper limit of 59, as for latitude minutes.
     */
    public int inputLongMinutesDataFormat() {
        int longMinutes = 0;
        EditText longMinView = (EditText) findViewById(R.id.longitude_minutes);
        if (longMinView.getText().toString().length() == 0) {
            Toast.makeText(this, "Enter Minutes of Longitude", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(longMinView.getText().toString()) > 59) {
            longMinView.setText("");
            Toast.makeText(this, "Enter 0 <= Minutes < 60", Toast.LENGTH_SHORT).show();
        } else {
            longMinutes = Integer.parseInt(longMinView.getText().toString());
        }
        return longMinutes;
    }

    /**
     * Tenth-of-a-minute digit 0 to 9, divided by 600 in the callers.
     */
    public int inputLongDecOfMinutesDataFormat() {
        int longMinDec = 0;
        EditText latMinDecView = (EditText) findViewById(R.id.longitude_dec_of_minutes);
        if (latMinDecView.getText().toString().length() == 0) {
            Toast.makeText(this, "Enter decimal of Longitude's minutes", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(latMinDecView.getText().toString()) > 9) {
            latMinDecView.setText("");
            Toast.makeText(this, "Enter 0 <= Minutes <= 9", Toast.LENGTH_SHORT).show();
        } else {
            longMinDec = Integer.parseInt(latMinDecView.getText().toString());
        }
        return longMinDec;
    }

    /**
     * Accepts decimals up to 359.9; 360 or more clears the field, shows a toast and returns 0, as
     * an empty field also does.
     */
    public double inputObsBearingData() {
        double obsBearing = 0;
        EditText ObsBearingView = (EditText) findViewById(R.id.Obs_Bearing_Entry);
        if (ObsBearingView.getText().toString().length() == 0) {
            Toast.makeText(this, "Enter Observed Bearing", Toast.LENGTH_SHORT).show();
        } else if (Double.parseDouble(ObsBearingView.getText().toString()) > 359.9) {
            ObsBearingView.setText("");
            Toast.makeText(this, "Enter 0 <= Degrees <= 359", Toast.LENGTH_SHORT).show();

        } else {
            obsBearing = Double.parseDouble(ObsBearingView.getText().toString());
        }
        return obsBearing;
    }

    /**
     * Same limits as the observed bearing; the value is used as-is for the true heading.
     */
    public double inputGyroHeading() {
        double gyroHeading = 0;
        EditText GyroHeadingView = (EditText) findViewById(R.id.Gyro_Heading_Entry);
        if (GyroHeadingView.getText().toString().length() == 0) {
            Toast.makeText(this, "Enter Gyro Heading", Toast.LENGTH_SHORT).show();
        } else if (Double.parseDouble(GyroHeadingView.getText().toString()) > 359.9) {
            GyroHeadingView.setText("");
            Toast.makeText(this, "Enter 0 <= Degrees <= 359", Toast.LENGTH_SHORT).show();
        } else {
            gyroHeading = Double.parseDouble(GyroHeadingView.getText().toString());
        }
        return gyroHeading;
    }

    /**
     * Same limits as the gyro heading; compared against the true heading in getCompassError.
     */
    public double inputMagHeading() {
        double magHeading = 0;
        EditText MagHeadingView = (EditText) findViewById(R.id.Mag_Heading_Entry);
        if (MagHeadingView.getText().toString().length() == 0) {
            Toast.makeText(this, "Enter Magnetic Heading", Toast.LENGTH_SHORT).show();
        } else if (Double.parseDouble(MagHeadingView.getText().toString()) > 359.9) {
            MagHeadingView.setText("");
            Toast.makeText(this, "Enter 0 <= Degrees <= 359", Toast.LENGTH_SHORT).show();
        } else {
            magHeading = Double.parseDouble(MagHeadingView.getText().toString());
        }
        return magHeading;
    }

    /**
     * Magnitude only, under the same 359.9 limit; the sign comes from the variation button through
     * varGetSign.
     */
    public double inputVariation() {
        double variation = 0;
        EditText variationView = (EditText) findViewById(R.id.Variation_Entry);
        if (variationView.getText().toString().length() == 0) {
            Toast.makeText(this, "Enter variation", Toast.LENGTH_SHORT).show();
        } else if (Double.parseDouble(variationView.getText().toString()) > 359.9) {
            variationView.setText("");
            Toast.makeText(this, "Enter 0 <= Degrees <= 359", Toast.LENGTH_SHORT).show();
        } else {
            variation = Double.parseDouble(variationView.getText().toString());
        }
        return variation;
    }

    //Error calculations
    public double getGyroError(double trueBearing, double obsBearing) {
        // True bearing minus observed bearing, rounded to tenths: 123.46 - 120.0 = 3.46 becomes
        // 3.5 (E), and -2.46 truncates to -2 with round(-4.6) = -5, giving -2.5 (W).
        double gyroError = trueBearing - obsBearing;
        double gryoErrorRound = gyroError - (int) gyroError;
        gryoErrorRound = Math.round(10 * gryoErrorRound);
        gyroError = (int)gyroError + gryoErrorRound / 10;
        return gyroError;
    }

    public String getGyroComDevErrorSign(double error) {
        // Negative means W; zero and positive mean E.
        String sign = error < 0 ? "W" : "E";
        return sign;
    }

    public double getTrueHeading(double gyroHeading, double gyroError) {
        // Gyro heading plus signed gyro error, rounded to tenths the same way and also stored in
        // the trueHeading field: 120.0 + 3.5 gives 123.5.
        trueHeading = gyroHeading + gyroError;
        //Change tenth of a degree to rounded
        double trueHeadingRound = trueHeading - (int) trueHeading;
        trueHeadingRound = Math.round(10 * trueHeadingRound);
        trueHeading = (int)trueHeading + trueHeadingRound / 10;
        return trueHeading;
    }

    //Rules for beyond due North
    public double getCompassError(double trueHeading, double magHeading) {
        // Handles headings either side of north: true 10 with mag 355 makes true 370 and the error
        // 15.0 (E); true 350 with mag 5 makes mag 365 and the error -15.0 (W). The parameters
        // shadow the fields, so only compassError is written.
        if (trueHeading > 0 && trueHeading < 90) {
            if (magHeading < 360 && magHeading > 270) {
                trueHeading += 360;
            }
        }

        if (magHeading > 0 && magHeading < 90) {
            if (trueHeading < 360 && trueHeading > 270) {
                magHeading += 360;
            }
        }
        compassError = trueHeading - magHeading;
        //Change tenth of a degree to rounded
        double round = compassError - (int) compassError;
        round = Math.round(10 * round);
        compassError = (int) compassError + round / 10;
        return compassError;
    }

    //Deviation = CompassError - Variation
    public double getDeviation(double compassError, double variation) {

        // Compass error minus signed variation, rounded to tenths and stored in the deviation
        // field: 5.0 with variation 3.0 W (-3.0) gives 8.0 (E).
        deviation = compassError - variation;
        //Change tenth of a degree to rounded
        double round = deviation - (int) deviation;
        round = Math.round(10 * round);
        deviation = (int) deviation + round / 10;
        return deviation;
    }

    public int inputTimeZoneDataFormat() {
        Spinner spinner = (Spinner) findViewById(R.id.spinner_time_zone);
        // Position 0 maps to -12, 12 to 0 and 15 to +3.
        return spinner.getSelectedItemPosition() - 12;
    }

    //UTC date (day, month, year) for the entered local time, shifted by a day
    //when the UTC time falls on the previous or next day
    public int[]  dateUTCforSunCalc(double lt) {

        int [] arrDateUTC = null;
        int tZone = inputTimeZoneDataFormat();

        //UTC time in hours, may fall outside 0..24
        double GMT = lt - tZone;

        // Builds an id such as GMT+3:00 or GMT-5:00 for the entered zone.
        String timeZoneDisplay = "GMT" + (tZone >= 0 ? "+" : "") + tZone + ":00";
        Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneDisplay));

        // The entered time falls before UTC midnight, e.g. 01:30 at +3 gives -1.5, so one day is
        // taken off the current date in the entered zone.
        if (GMT < 0) {
            utcCalendar.add(Calendar.DATE, -1);
            arrDateUTC = new int[] {utcCalendar.get(Calendar.DATE),utcCalendar.get(Calendar.MONTH) + 1 ,utcCalendar.get(Calendar.YEAR)};
        } else if (GMT >= 0 && GMT < 24) {
            // Within the same UTC day, the current date in the entered zone is used.
            arrDateUTC = new int[] {utcCalendar.get(Calendar.DATE),utcCalendar.get(Calendar.MONTH)+1, utcCalendar.get(Calendar.YEAR)};
        } else if (GMT >= 24) {
            // The entered time runs past UTC midnight, e.g. 22:00 at -5 gives 27.0, so one day is
            // added.
            utcCalendar.add(Calendar.DATE, 1);
            arrDateUTC = new int[] {utcCalendar.get(Calendar.DATE),utcCalendar.get(Calendar.MONTH)+1,utcCalendar.get(Calendar.YEAR)};
        }
        return arrDateUTC;
    }

    private double getUTCTime(double lt) {
        // Wraps once into 0 to 24 hours: 1.5 at +3 gives -1.5, then 22.5; 22.0 at -5 gives 27.0,
        // then 3.0. dateUTCforSunCalc shifts the date in the same cases.
        double utcTime = lt - inputTimeZoneDataFormat();

        if (utcTime >= 0 && utcTime < 24) {

            // already within the day

        } else if (utcTime >= 24) {

            utcTime = utcTime - 24;

        } else  {

            utcTime = utcTime + 24;
        }
        return utcTime;
    }

    //Method rounds to tenth of a degree
    private static double smartRound(double d){
        // Truncates toward zero and rounds the fraction to tenths: 12.34 gives 12.3, and -3.46
        // gives -3 + round(-4.6) / 10 = -3.5.
        double retVal = Math.round(10*(d-(int)d));
        return  (int)d+ retVal / 10d;
    }
}
