package com.w.vlad.android.gyromate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.w.vlad.android.gyromate.dao.DatabaseHandler;
import com.w.vlad.android.gyromate.graph.GraphActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows the final results passed in by the previous screen and records the signed gyro error with
 * its date when the screen is first created.
 */
public class Summary extends MainActivity {

    //stores the gyro errors in the local database
    DatabaseHandler db;

    boolean isNight;

    @Override
    public void onCreate(Bundle savedInstanceState){
        //retrieve all calculated values from the intent
        Bundle bundle = getIntent().getExtras();
        // The extras keys must match exactly what the sending activity put; a missing double or
        // int key reads as 0 and a missing string as null.
        double variation = bundle.getDouble("Variation");
        String GMT = bundle.getString("GMT");
        int day = bundle.getInt("gmtDay");
        int month = bundle.getInt("gmtMonth");
        int year = bundle.getInt("gmtYear");
        String body = "Sun";
        String Latitude = bundle.getString("Latitude");
        String Longitude = bundle.getString("Longitude");
        double obsBearing = bundle.getDouble("Obs Bearing");
        double trueBearing = bundle.getDouble("True Bearing");
        double gyroErr = bundle.getDouble("Gyro Error");
        // Errors are shown as magnitude plus an E/W letter, so the sign is dropped here and
        // restored only for storage.
        gyroErr = Math.abs(gyroErr);
        double gyroHeading = bundle.getDouble("Gyro Heading");
        double magHeading = bundle.getDouble("Mag Heading");
        String varSign = bundle.getString("VariationSign");
        String gErrorE_W = bundle.getString("Gyro error E/W");
        double trueHead = bundle.getDouble("True Heading");
            // Brings a negative true heading into 0..360; a single addition assumes the value is
            // not below -360.
            if (trueHead < 0) trueHead = trueHead + 360;
        double compError = bundle.getDouble("Compass Error");
        compError = Math.abs(compError);
        String comSign = bundle.getString("Compass Error E/W");
        double magDeviation = bundle.getDouble("Deviation");
        magDeviation = Math.abs(magDeviation);
        String magDeviationSign = bundle.getString("DeviationSign");
        isNight = bundle.getBoolean("isNightMode");

        //start up a DatabaseHandler(class)
        db = new DatabaseHandler(this);

        // Extras are read and the database opened before super.onCreate; nothing above touches the
        // views, which exist only after setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.summary);

        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        final AdRequest adRequestInter = new AdRequest.Builder().build();
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                // The interstitial is shown as soon as it loads, so it can appear over the summary
                // at any moment after creation.
                mInterstitialAd.show();
            }
        });
        mInterstitialAd.loadAd(adRequestInter);

        //call method to fill all required values into fields
        fillSummary(GMT, body, Latitude, Longitude, obsBearing, trueBearing, gyroHeading, magHeading, gyroErr, gErrorE_W, variation, trueHead, varSign, compError, comSign, magDeviation, magDeviationSign);

        TextView dateView = (TextView) findViewById(R.id.date);
        // Changes the process-wide default time zone to UTC, which affects every later date
        // formatting in the app, not only this screen.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Calendar months are zero-based, so gmtMonth must already be 0 for January; only year,
        // month and day are set, the time of day stays the current time.
        c.set(year, month, day);
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yy", Locale.UK);
        String formattedDate = df.format(c.getTime());
        dateView.setText(formattedDate);
        //pass values from here to database
        Date date = c.getTime();
        // Stored on the first creation only, so a rotation or other recreation adds no copy.
        if (savedInstanceState == null) db.addError(getGyroErrWithSign(gyroErr, gErrorE_W), date);
    }

    @Override
    public void onBackPressed(){
        //put code in here if you wish to trigger custom alert
        onBackPressedOriginal();
    }

    public void fillSummary(String time, String body, String Latitude, String Longitude, double obsBearing, double trueBearing, double gyroHeading, double magHeading, double gyroErr, String gErrorE_W, double variation, double trueHead, String varSign,  double compError, String comSign, double magDeviation, String magDeviationSign){
       //time
        TextView gmtView = (TextView) findViewById(R.id.GMT);
        // Concatenating with "" shows a null GMT as the text "null" instead of throwing.
        gmtView.setText("" + time);
       //body
        TextView bodyView = (TextView) findViewById(R.id.Body);
        bodyView.setText(body);
       //observed latitude
        TextView latView = (TextView) findViewById(R.id.Latitude);
        latView.setText(Latitude);
       //observed longtitude
        TextView longView = (TextView) findViewById(R.id.Longitude);
        longView.setText(Longitude);
       //Observed bearing
        TextView obsBearingView = (TextView) findViewById(R.id.Obs_Bearing);
        obsBearingView.setText(obsBearing + "°");
       //True bearing
        TextView trueBearingView = (TextView) findViewById(R.id.True_Bearing);
        trueBearingView.setText(trueBearing + "°");
       //gyro heading
        TextView gyroHeadingView = (TextView) findViewById(R.id.Gyro_Heading);
        gyroHeadingView.setText(gyroHeading + "°");
       //gyro error
        TextView gyroErrorView = (TextView) findViewById(R.id.Gyro_Error);
        gyroErrorView.setText(gyroErr + "° " + gErrorE_W);
       //mag heading
        TextView magHeadingView = (TextView) findViewById(R.id.Mag_Heading);
        magHeadingView.setText(magHeading + "°");
       //true heading
        TextView trueHeadingView = (TextView) findViewById(R.id.True_Heading);
        trueHeadingView.setText(trueHead + "°");
       //variation
        TextView numberView = (TextView) findViewById(R.id.Variation);
        numberView.setText(variation + "° " + varSign);
       //compass error
        TextView comErrorView = (TextView) findViewById(R.id.Compass_Error);
        comErrorView.setText(compError + "° " + comSign);
        //mag deviation
        TextView magDevView = (TextView) findViewById(R.id.Deviation);
        magDevView.setText( magDeviation + "° " + magDeviationSign);
   }

    //graphview of errors is loaded in a separate activity
    public void getGraphView(View view){
        Intent intent = new Intent(this, GraphActivity.class);
        intent.putExtra("isNightMode", isNight);
        startActivity(intent);
    }

    //method to give gyroErr its sign: easterly errors stay positive, all others are stored negative
    private double getGyroErrWithSign(double gyroErr, String gErrorE_W){
        // Any value other than exactly "E", including null or "e", is stored as negative; e.g. 1.5
        // with "W" becomes -1.5.
        if(!"E".equals(gErrorE_W)){
            gyroErr = gyroErr * -1;
        }
        return gyroErr;
    }
}
