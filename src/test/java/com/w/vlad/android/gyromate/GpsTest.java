/*
 * Drives the main screen's GPS button against Robolectric's shadow location manager. Location
 * permission is granted before each test, so the GPS constructor goes past its permission check.
 * Each test first fills the form with MainActivityTest.fillAll, then sets which providers are on
 * and what each has cached. The tests check that a cached position overwrites the entries and
 * hemisphere buttons, and that Result then reads those signs back. When no position is cached or
 * location is off, the entries must keep their typed values while a toast or the settings dialog
 * appears.
 */
package com.w.vlad.android.gyromate;

import static com.w.vlad.android.gyromate.MainActivityTest.fillAll;
import static com.w.vlad.android.gyromate.MainActivityTest.tap;
import static com.w.vlad.android.gyromate.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** Robolectric's location manager stands in for the device's location. */
@RunWith(RobolectricTestRunner.class)
public class GpsTest {

    /**
     * Built fresh for each test in start.
     */
    MainActivity activity;
    /**
     * Shadow of the same LocationManager service that GPS reads, so values set here are what
     * getLastKnownLocation returns.
     */
    ShadowLocationManager locations;

    @Before
    public void start() {
        // nightMode is static and outlives each activity, so it is reset to keep the day theme and
        // dialog style in every test.
        MainActivity.nightMode = false;
        // Granted before the activity starts, so the GPS button never ends in a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.setupActivity(MainActivity.class);
        locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
    }

    @Test
    public void gpsFillsThePositionAndResultUsesItsSigns() {
        // fillAll leaves the buttons at N and W. Ending at S and E therefore shows that GPS
        // replaced both.
        fillAll(activity);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // A southern latitude and an eastern longitude, both exact to a tenth of a minute, so the
        // split fields can be compared as strings.
        fix.setLatitude(-(33 + 52.3 / 60));
        fix.setLongitude(151 + 12.5 / 60);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // tap clicks the button and runs the main looper, so the button's work is done before the
        // checks.
        tap(activity, R.id.GPS);
        int[] fields = {R.id.latitude_deg, R.id.latitude_minutes, R.id.latitude_dec_of_minutes,
                R.id.longitude_deg, R.id.longitude_minutes, R.id.longitude_dec_of_minutes};
        String[] expected = {"33", "52", "3", "151", "12", "5"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(expected[i], text(activity, fields[i]));
        }
        assertEquals("S", text(activity, R.id.North_South_Button));
        assertEquals("E", text(activity, R.id.East_West_Button));

        // Result parses the filled fields and signs back into decimal degrees. The 1e-9 tolerance
        // shows the tenth-of-a-minute round trip loses nothing here.
        tap(activity, R.id.Result);
        assertEquals(-(33 + 52.3 / 60), activity.latitude, 1e-9);
        assertEquals(151 + 12.5 / 60, activity.longitude, 1e-9);
    }

    @Test
    public void noFixShowsAToastAndLocationOffShowsTheSettingsDialog() {
        fillAll(activity);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is on but neither provider has a cached position, which leads to the toast branch.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        tap(activity, R.id.GPS);
        assertEquals("No position yet, try again shortly", ShadowToast.getTextOfLatestToast());

        // With both providers off, GPS returns before any field is written.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        tap(activity, R.id.GPS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        // 51 and W are still fillAll's values, so the settings branch changed nothing on the form.
        assertEquals("51", text(activity, R.id.latitude_deg));
        assertEquals("W", text(activity, R.id.East_West_Button));
    }
}
