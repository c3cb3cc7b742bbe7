/*
 * Fills a fixed table of rows for the Moon and seven planets, writing literal text for each body's
 * azimuth, magnitude and altitude cells in the s_adviser_table layout. Nothing is computed, so
 * changing a value means editing its string here. onCreate sets the layout, then fillStarAdviser
 * looks up and fills every cell, then the support action bar is hidden if present. Rows whose
 * altitude text is negative (Mars, Uranus, Neptune) get light gray text in all four cells, while
 * the rest keep the layout's own colour.
 */
package com.w.vlad.android.gyromate;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

/** Activity class which implements the layout for Star adviser*/
public class StarAdviser extends MainActivity {

    /**
     * Static references to each row's cells, assigned in fillStarAdviser; being static, they are
     * shared by every instance and point at the views of whichever instance ran it last.
     */
    static TextView moonObjView;
    static TextView moonAziView;
    static TextView moonMagView;
    static TextView moonAltView;
    static TextView mercuryObjView;
    static TextView mercuryAziView;
    static TextView mercuryMagView;
    static TextView mercuryAltView;
    static TextView venusObjView;
    static TextView venusAziView;
    static TextView venusMagView;
    static TextView venusAltView;
    static TextView marsObjView;
    static TextView marsAziView;
    static TextView marsMagView;
    static TextView marsAltView;
    static TextView jupiterObjView;
    static TextView jupiterAziView;
    static TextView jupiterMagView;
    static TextView jupiterAltView;
    static TextView saturnObjView;
    static TextView saturnAziView;
    static TextView saturnMagView;
    static TextView saturnAltView;
    static TextView uranusObjView;
    static TextView uranusAziView;
    static TextView uranusMagView;
    static TextView uranusAltView;
    static TextView neptuneObjView;
    static TextView neptuneAziView;
    static TextView neptuneMagView;
    static TextView neptuneAltView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede fillStarAdviser because findViewById searches the current content view;
        // before this call each lookup returns null and the first setText would throw
        // NullPointerException.
        setContentView(R.layout.s_adviser_table);
        fillStarAdviser();

        // getSupportActionBar returns null when the theme provides no action bar, so the check
        // avoids a NullPointerException.
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

    }

    /**
     * For each body, finds the name cell and three value cells by id and sets the value text; name
     * cells keep their layout text and are only recoloured. The ids mix case (VenusAzi, VenusAlt
     * beside venusMag) and must match the layout exactly.
     */
    public void fillStarAdviser() {

   //Moon set
        moonObjView = (TextView) findViewById(R.id.advMoon);
        moonAziView = (TextView) findViewById(R.id.moonAzi);
        moonAziView.setText("250");
        moonMagView = (TextView) findViewById(R.id.moonMag);
        moonMagView.setText("-5.42");
        moonAltView = (TextView) findViewById(R.id.moonAlt);
        moonAltView.setText("64");

//Mercury
        mercuryObjView = (TextView) findViewById(R.id.advMercury);
        mercuryAziView = (TextView) findViewById(R.id.mercuryAzi);
        mercuryAziView.setText("164");
        mercuryMagView = (TextView) findViewById(R.id.mercuryMag);
        mercuryMagView.setText("1.12");
        mercuryAltView = (TextView) findViewById(R.id.mercuryAlt);
        mercuryAltView.setText("63");
        //Venus
        venusObjView = (TextView) findViewById(R.id.advVenus);
        venusAziView = (TextView) findViewById(R.id.VenusAzi);
        venusAziView.setText("152");
        venusMagView = (TextView) findViewById(R.id.venusMag);
        venusMagView.setText("-3.67");
        venusAltView = (TextView) findViewById(R.id.VenusAlt);
        venusAltView.setText("65");

//Mars
        marsObjView = (TextView) findViewById(R.id.advMars);
        // Mars has altitude -2, below zero, so its name and all three value cells are set to light
        // gray.
        marsObjView.setTextColor(Color.LTGRAY);
        marsAziView = (TextView) findViewById(R.id.marsAzi);
        marsAziView.setText("116");
        marsAziView.setTextColor(Color.LTGRAY);
        marsMagView = (TextView) findViewById(R.id.marsMag);
        marsMagView.setText("-0.29");
        marsMagView.setTextColor(Color.LTGRAY);
        marsAltView = (TextView) findViewById(R.id.marsAlt);
        marsAltView.setText("-2");
        marsAltView.setTextColor(Color.LTGRAY);

//Jupiter
        jupiterObjView = (TextView) findViewById(R.id.advJupiter);
        jupiterAziView = (TextView) findViewById(R.id.jupiterAzi);
        jupiterAziView.setText("157");
        jupiterMagView = (TextView) findViewById(R.id.jupiterMag);
        jupiterMagView.setText("-1.49");
        jupiterAltView = (TextView) findViewById(R.id.jupiterAlt);
        jupiterAltView.setText("68");
//Saturn
        saturnObjView = (TextView) findViewById(R.id.advSaturn);
        saturnAziView = (TextView) findViewById(R.id.saturnAzi);
        saturnAziView.setText("113");
        saturnMagView = (TextView) findViewById(R.id.saturnMag);
        saturnMagView.setText("0.35");
        saturnAltView = (TextView) findViewById(R.id.saturnAlt);
        // Saturn's altitude of 2 is above zero, so unlike Mars its row is not greyed.
        saturnAltView.setText("2");
        //Uranus
        uranusObjView = (TextView) findViewById(R.id.advUranus);
        // Uranus is greyed the same way because its altitude text is -45.
        uranusObjView.setTextColor(Color.LTGRAY);
        uranusAziView = (TextView) findViewById(R.id.uranusAzi);
        uranusAziView.setText("311");
        uranusAziView.setTextColor(Color.LTGRAY);
        uranusMagView = (TextView) findViewById(R.id.uranusMag);
        uranusMagView.setText("5.77");
        uranusMagView.setTextColor(Color.LTGRAY);
        uranusAltView = (TextView) findViewById(R.id.uranusAlt);
        uranusAltView.setText("-45");
        uranusAltView.setTextColor(Color.LTGRAY);

//Neptune
        neptuneObjView = (TextView) findViewById(R.id.advNeptune);
        // Neptune is greyed too, with altitude -74, the lowest in the table.
        neptuneObjView.setTextColor(Color.LTGRAY);
        neptuneAziView = (TextView) findViewById(R.id.neptuneAzi);
        neptuneAziView.setText("28");
        neptuneAziView.setTextColor(Color.LTGRAY);
        neptuneMagView = (TextView) findViewById(R.id.neptuneMag);
        neptuneMagView.setText("7.79");
        neptuneMagView.setTextColor(Color.LTGRAY);
        neptuneAltView = (TextView) findViewById(R.id.neptuneAlt);
        neptuneAltView.setText("-74");
        neptuneAltView.setTextColor(Color.LTGRAY);


    }


}
