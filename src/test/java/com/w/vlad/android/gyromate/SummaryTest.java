/*
 * Tests the path from the main screen to Summary and on to GraphActivity, with the error store
 * read through DatabaseHandler. Summary must show the entered and computed values, and opening it
 * must store the signed gyro error once, even when recreated from saved state. The graph must plot
 * the stored errors by date. Its delete-last and clear-all actions must change the store and
 * restart the graph or go back to MainActivity. Back handling and the night theme are checked on
 * both screens. The static helpers next, summaryFromMain, store, points and answerClearAll chain
 * these steps the same way in every test.
 */
package com.w.vlad.android.gyromate;

import static com.w.vlad.android.gyromate.MainActivityTest.fillAll;
import static com.w.vlad.android.gyromate.MainActivityTest.tap;
import static com.w.vlad.android.gyromate.MainActivityTest.text;
import static com.w.vlad.android.gyromate.MainActivityTest.themeOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.w.vlad.android.gyromate.dao.DatabaseHandler;
import com.w.vlad.android.gyromate.graph.GraphActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    /**
     * A handler opened on a MainActivity context. The tests read through it the errors that
     * Summary stores and put in rows the graph then shows.
     */
    DatabaseHandler db;

    @Before
    public void start() {
        // The static night flag is reset so only summaryAndGraphKeepTheNightTheme sees the night
        // theme.
        MainActivity.nightMode = false;
        db = new DatabaseHandler(Robolectric.setupActivity(MainActivity.class));
    }

    /**
     * Takes the intent the previous screen started, checks its target class and builds that
     * activity with the same intent, so its extras reach the new screen.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Fills the form, taps Summary and returns the started Summary screen.
     */
    static Summary summaryFromMain(MainActivity main) {
        fillAll(main);
        tap(main, R.id.Summary);
        return next(main, Summary.class);
    }

    @Test
    public void summaryShowsTheResultAndStoresTheSignedGyroError() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Summary summary = summaryFromMain(main);

        assertEquals(main.gmtHH(10, 1) + "h 15m", text(summary, R.id.GMT));
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.set(main.gmtYear, main.gmtMonth - 1, main.gmtDay);
        assertEquals(new SimpleDateFormat("dd-MMM-yy", Locale.UK).format(utc.getTime()), text(summary, R.id.date));
        assertEquals("Sun", text(summary, R.id.Body));
        // Positions show minutes with a comma before the tenth, e.g. 30,0.
        assertEquals("51° 30,0' N", text(summary, R.id.Latitude));
        assertEquals("0° 10,5' W", text(summary, R.id.Longitude));
        assertEquals("120.0°", text(summary, R.id.Obs_Bearing));
        assertEquals(main.oAzimuth + "°", text(summary, R.id.True_Bearing));
        assertEquals("45.0°", text(summary, R.id.Gyro_Heading));
        assertEquals("50.0°", text(summary, R.id.Mag_Heading));
        assertEquals("2.0° E", text(summary, R.id.Variation));
        // Error lines show the absolute value followed by its letter.
        assertEquals(Math.abs(main.gyroError) + "° " + main.gyroErrorSign, text(summary, R.id.Gyro_Error));
        assertEquals(Math.abs(main.compassError) + "° " + main.compassErrorSign, text(summary, R.id.Compass_Error));
        assertEquals(Math.abs(main.deviation) + "° " + main.deviationSign, text(summary, R.id.Deviation));

        // Exactly one row is stored, holding the signed gyroError.
        List<Double> stored = new ArrayList<>(db.getAllErrors().values());
        assertEquals(1, stored.size());
        assertEquals(main.gyroError, stored.get(0), 1e-9);

        // Recreating Summary from a saved state bundle must not store a second row.
        Robolectric.buildActivity(Summary.class, summary.getIntent()).setup(new Bundle());
        assertEquals(1, db.getAllErrors().size());
    }

    /**
     * Dates the row in a set year and month on the given day, keeping the current time of day.
     */
    static void store(DatabaseHandler db, double error, int day) {
        Calendar c = Calendar.getInstance();
        c.set(2016, Calendar.JUNE, day);
        db.addError(error, c.getTime());
    }

    /**
     * Collects every point of the graph's first series over an unbounded x range.
     */
    static List<DataPoint> points(GraphActivity graph) {
        GraphView view = (GraphView) graph.findViewById(R.id.graph);
        LineGraphSeries<?> series = (LineGraphSeries<?>) view.getSeries().get(0);
        List<DataPoint> points = new ArrayList<>();
        for (Iterator<?> it = series.getValues(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY); it.hasNext(); ) {
            points.add((DataPoint) it.next());
        }
        return points;
    }

    @Test
    public void graphPlotsEveryStoredErrorInDateOrder() {
        store(db, 1.5, 20);
        store(db, -0.5, 10);
        Summary summary = summaryFromMain(Robolectric.setupActivity(MainActivity.class));
        tap(summary, R.id.graph_button);
        List<DataPoint> points = points(next(summary, GraphActivity.class));

        assertEquals(3, points.size());
        assertEquals(-0.5, points.get(0).getY(), 0);
        assertEquals(1.5, points.get(1).getY(), 0);
        assertTrue(points.get(1).getX() < points.get(2).getX());
    }

    @Test
    public void deleteLastRemovesTheNewestUntilNoneIsLeft() {
        store(db, 1.0, 10);
        store(db, 2.0, 5);
        GraphActivity graph = Robolectric.setupActivity(GraphActivity.class);
        tap(graph, R.id.deleteLast);
        assertTrue(graph.isFinishing());
        assertEquals(1, db.getAllErrors().size());
        assertEquals(1.0, db.getAllErrors().values().iterator().next(), 0);
        graph = next(graph, GraphActivity.class);
        assertEquals(1, points(graph).size());

        tap(graph, R.id.deleteLast);
        assertTrue(db.getAllErrors().isEmpty());
        assertTrue(graph.isFinishing());
        next(graph, MainActivity.class);
    }

    /**
     * Opens the clear-all confirmation, presses the given button and lets the result run.
     */
    static void answerClearAll(GraphActivity graph, int button) {
        tap(graph, R.id.clearAll);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clearAllAsksFirst() {
        store(db, 1.0, 10);
        store(db, 2.0, 11);
        GraphActivity graph = Robolectric.setupActivity(GraphActivity.class);

        answerClearAll(graph, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, db.getAllErrors().size());
        assertNull(shadowOf(graph).getNextStartedActivity());

        answerClearAll(graph, DialogInterface.BUTTON_POSITIVE);
        assertTrue(db.getAllErrors().isEmpty());
        next(graph, MainActivity.class);
    }

    @Test
    public void backReturnsToTheMainScreen() {
        Summary summary = summaryFromMain(Robolectric.setupActivity(MainActivity.class));
        summary.onBackPressed();
        assertTrue(summary.isFinishing());
        assertNull(shadowOf(summary).getNextStartedActivity());

        tap(summary, R.id.graph_button);
        GraphActivity graph = next(summary, GraphActivity.class);
        graph.onBackPressed();
        assertTrue(graph.isFinishing());
        next(graph, MainActivity.class);
    }

    @Test
    public void summaryAndGraphKeepTheNightTheme() {
        MainActivity.nightMode = true;
        Summary summary = summaryFromMain(Robolectric.setupActivity(MainActivity.class));
        assertEquals(R.style.AppThemeNight, themeOf(summary));
        tap(summary, R.id.graph_button);
        assertEquals(R.style.AppThemeNight, themeOf(next(summary, GraphActivity.class)));
    }
}
