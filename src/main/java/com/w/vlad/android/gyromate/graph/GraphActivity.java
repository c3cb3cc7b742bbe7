/*
 * Plots the stored error readings as a line graph over time, with the day or night theme taken
 * from the "isNightMode" extra. On creation it reads every row through
 * DatabaseHandler.getAllErrors, turns each date and error pair into a point and sets up the axes
 * and viewport. The clear-all dialog and deleteLastError change the stored rows and then leave the
 * screen. Every screen it starts is given the same night flag, so the theme carries over.
 */
package com.w.vlad.android.gyromate.graph;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.DateAsXAxisLabelFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.w.vlad.android.gyromate.MainActivity;
import com.w.vlad.android.gyromate.R;
import com.w.vlad.android.gyromate.dao.DatabaseHandler;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GraphActivity extends AppCompatActivity {
    GraphView graph;
    AlertDialog.Builder ad;
    DatabaseHandler db;
    boolean isNight;
    Bundle bundle;
    Button clearAll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();
        // Extras are absent when the screen is started without any, and isNight then stays false,
        // giving the day theme.
        if (bundle != null) {
            isNight = bundle.getBoolean("isNightMode");
        }
        // The theme has to be set before setContentView so that the layout is inflated with it.
        if (isNight) {
            setTheme(R.style.AppThemeNight);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.graph);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        graph = (GraphView) findViewById(R.id.graph);
        clearAll = (Button) findViewById(R.id.clearAll);
        // A new builder is made on every click, so the dialog always matches the current isNight.
        clearAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                createDialog();
                ad.show();
            }
        });
        this.db = new DatabaseHandler(this);
        createGraph();
    }

    private void createGraph() {
        List<DataPoint> dataPoints = new LinkedList<>();
        // getAllErrors fills a LinkedHashMap in ascending date order, so iterating it hands the
        // points to the series sorted by date.
        Map<Date, Double> errors = this.db.getAllErrors();
        for (Map.Entry<Date, Double> entry : errors.entrySet()) {
            dataPoints.add(new DataPoint(entry.getKey(), entry.getValue()));
        }
        DataPoint[] dataPointsAsArray = new DataPoint[dataPoints.size()];
        dataPointsAsArray = dataPoints.toArray(dataPointsAsArray);
        LineGraphSeries<DataPoint> series = new LineGraphSeries<>(dataPointsAsArray);
        series.setColor(Color.BLACK);
        series.setDrawDataPoints(true);
        series.setDataPointsRadius(10);
        series.setThickness(8);

        // custom label formatter: dates on the X axis, one decimal digit on the Y axis
        graph.getGridLabelRenderer().setLabelFormatter(
                new DateAsXAxisLabelFormatter(GraphActivity.this, new SimpleDateFormat("dd-MMM", Locale.UK)) {
                    private NumberFormat numberFormatter;

                    // X values go to the date formatter's own dd-MMM labels. Y values show at most
                    // one fraction digit, so 2.345 becomes "2.3". The number formatter is built on
                    // first use and then reused.
                    public String formatLabel(double value, boolean isValueX) {
                        String ret;

                        if (isValueX == true) {
                            ret = super.formatLabel(value, isValueX);
                        } else {
                            if (this.numberFormatter == null) {
                                this.numberFormatter = NumberFormat.getNumberInstance();
                                this.numberFormatter.setMaximumFractionDigits(1);
                            }
                            ret = this.numberFormatter.format(value);
                        }

                        return ret;
                    }
                });


        graph.setTitle("Gyro Error Logger");
        float textSize = graph.getGridLabelRenderer().getHorizontalAxisTitleTextSize();
        // The title is one and a half times the axis title size, so a size of 20 gives 30.
        graph.setTitleTextSize(textSize / 2 + textSize);
        graph.getGridLabelRenderer().setNumHorizontalLabels(8);
        graph.getGridLabelRenderer().setNumVerticalLabels(6);
        Calendar calendar = Calendar.getInstance();
        // Bounds are fixed only when there is data. With no rows, no minimum or maximum is set.
        graph.getViewport().setXAxisBoundsManual(true);
        if (!errors.isEmpty()) {
            // The first key is the earliest date, so the visible window runs from it to the same
            // day one month later, for example 5 March to 5 April. Because scaling is enabled,
            // later points can still be reached.
            Date dateFirst = (Date) errors.keySet().toArray()[0];
            calendar.setTime(dateFirst);
            calendar.add(Calendar.MONTH, 1);
            Date datePlusMonth = calendar.getTime();
            graph.getViewport().setMinX(dateFirst.getTime());
            graph.getViewport().setMaxX(datePlusMonth.getTime());
        }
        graph.getViewport().setScalable(true);
        graph.getGridLabelRenderer().setHumanRounding(false);


        graph.addSeries(series);


    }

    /**
     * When rows remain, a new graph screen replaces this one so the graph is rebuilt without the
     * deleted point; otherwise it leaves, as there is nothing to plot.
     */
    public void deleteLastError(View view) {
        // A false result means either no row was found or the deleted row had ROWID 1.
        if (this.db.deleteLastEntry()) {
            Intent i = new Intent(this, GraphActivity.class);
            i.putExtra("isNightMode", isNight);
            startActivity(i);
            finish();
        } else {
            onBackPressed();
        }
    }
    /**
     * After every row is removed there is nothing left to plot, so the screen returns to the main
     * one.
     */
    public void deleteAllEntries(){
        this.db.deleteAllErrors();
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        // MainActivity is started with the night flag before super finishes this activity. The
        // delete paths also leave through this method.
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("isNightMode", isNight);
        startActivity(i);
        super.onBackPressed();
    }
    /**
     * The night style is used only when isNight is set. OK clears all rows, and cancel only
     * dismisses the dialog.
     */
    private void createDialog(){
        if(isNight){
            this.ad = new AlertDialog.Builder(this, R.style.MyProgressDialog);
        }else{
            this.ad = new AlertDialog.Builder(this);
        }
        this.ad.setTitle("Clear All ?"); // заголовок для диалога

    this.ad.setPositiveButton("ok", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int arg1) {

            deleteAllEntries();

        }
    });
    this.ad.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int arg1) {

            dialog.dismiss();
        }
    });

}
}
