/*
 * Robolectric tests for MainActivity and the StarAdviser screen. They cover the Result
 * calculation, range checks, sign buttons, error helpers, options menu, night-mode restart, time
 * and date pickers, back, StarAdviser's table and auto variation. The static helpers type, text,
 * tap, fillAll, menu, setTime and themeOf are shared with GpsTest and SummaryTest. fillAll puts
 * the form into one known state through the same widgets and menu a user would use, and the tests
 * then change single entries from it. Each test gets a new activity with the static nightMode
 * reset to false, since that flag survives between activities.
 */
package com.w.vlad.android.gyromate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Toast text expected when a body other than the Sun is chosen from the menu.
     */
    static final String NOTICE = "Planet selection available in Gyro Mate Pro";

    MainActivity activity;

    @Before
    public void start() {
        // The static night flag is reset so themes and dialogs start in day mode.
        MainActivity.nightMode = false;
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Sets the text directly, with no key events.
     */
    static void type(MainActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * performClick runs the listener; idling the main looper then lets posted work such as
     * dialogs, toasts and started activities finish before any check.
     */
    static void tap(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 51° 30.0' N 0° 10.5' W at 10:15 in zone +1, bearing 120, gyro 45, magnetic 50, variation 2 E. */
    static void fillAll(MainActivity a) {
        // The degrees and minutes go into separate fields exactly as a user would type them.
        type(a, R.id.latitude_deg, "51");
        type(a, R.id.latitude_minutes, "30");
        type(a, R.id.latitude_dec_of_minutes, "0");
        type(a, R.id.longitude_deg, "0");
        type(a, R.id.longitude_minutes, "10");
        type(a, R.id.longitude_dec_of_minutes, "5");
        // One tap switches the longitude button to W, the letter that GpsTest and the Summary
        // checks expect after fillAll.
        tap(a, R.id.East_West_Button);
        ((Spinner) a.findViewById(R.id.spinner_time_zone)).setSelection(13);
        // The time goes through the menu's time picker, the only input path these tests use for
        // it.
        setTime(a, 10, 15);
        type(a, R.id.Obs_Bearing_Entry, "120");
        type(a, R.id.Gyro_Heading_Entry, "45");
        type(a, R.id.Mag_Heading_Entry, "50");
        type(a, R.id.Variation_Entry, "2");
    }

    /**
     * The azimuth is shown as a number followed by a degree sign. The assertion message is the
     * shown text, so a bad format is visible on failure.
     */
    static double shownAzimuth(MainActivity a) {
        String shown = text(a, R.id.azimuth);
        assertTrue(shown, shown.endsWith("\u00b0"));
        return Double.parseDouble(shown.substring(0, shown.length() - 1));
    }

    /**
     * Checks the chain of results. gyroError = azimuth - 120, trueHeading = 45 + gyroError,
     * compassError = trueHeading - 50 and deviation = compassError - 2 for variation 2 E. The
     * 0.051 tolerance allows for the azimuth being shown in tenths.
     */
    @Test
    public void resultShowsAzimuthAndTheErrorsFollowFromIt() {
        fillAll(activity);
        tap(activity, R.id.Result);

        double azimuth = shownAzimuth(activity);
        assertTrue(azimuth >= 0 && azimuth < 360);
        double gyroError = azimuth - 120;
        assertEquals(gyroError, activity.gyroError, 0.051);
        assertEquals(gyroError < 0 ? "W" : "E", activity.gyroErrorSign);
        assertEquals(45 + gyroError, activity.trueHeading, 0.051);
        double compassError = activity.trueHeading - 50;
        assertEquals(compassError, activity.compassError, 0.051);
        assertEquals(compassError < 0 ? "W" : "E", activity.compassErrorSign);
        assertEquals(compassError - 2, activity.deviation, 0.051);
        // 10.5 minutes West is -10.5 / 60 = -0.175 degrees.
        assertEquals(-10.5 / 60, activity.longitude, 1e-9);
        assertEquals(1, activity.selectedTimeZone);
    }

    /**
     * An empty latitude-degrees field shows its toast and then gives the same azimuth as typing 0.
     */
    @Test
    public void emptyFieldShowsItsToastAndCountsAsZero() {
        fillAll(activity);
        type(activity, R.id.latitude_deg, "0");
        tap(activity, R.id.Result);
        String withZero = text(activity, R.id.azimuth);

        type(activity, R.id.latitude_deg, "");
        tap(activity, R.id.Result);
        assertTrue(ShadowToast.showedToast("Enter Degrees of Latitude"));
        assertEquals(withZero, text(activity, R.id.azimuth));
    }

    /**
     * 91 degrees of latitude, 60 minutes and a bearing of 360 are each outside their range. Result
     * empties those fields, and the cleared bearing is stored as 0.
     */
    @Test
    public void outOfRangeEntriesAreCleared() {
        fillAll(activity);
        type(activity, R.id.latitude_deg, "91");
        type(activity, R.id.longitude_minutes, "60");
        type(activity, R.id.Obs_Bearing_Entry, "360");
        tap(activity, R.id.Result);
        assertEquals("", text(activity, R.id.latitude_deg));
        assertEquals("", text(activity, R.id.longitude_minutes));
        assertEquals("", text(activity, R.id.Obs_Bearing_Entry));
        assertTrue(ShadowToast.showedToast("Enter 0 <= Lat <= 90"));
        assertEquals(0, activity.obsBearing, 0);
    }

    /**
     * Each tap flips a sign button. After the first round latitude is -(51 + 30/60) = -51.5 and
     * variation is -2; a second round restores N, E and +2.
     */
    @Test
    public void signButtonsToggleAndFlipTheSignsResultUses() {
        fillAll(activity);
        tap(activity, R.id.North_South_Button);
        tap(activity, R.id.E_W_Variation_Button);
        tap(activity, R.id.Result);
        assertEquals("S", text(activity, R.id.North_South_Button));
        assertEquals("W", text(activity, R.id.E_W_Variation_Button));
        assertEquals(-51.5, activity.latitude, 1e-9);
        assertEquals(-2, activity.variation, 0);

        tap(activity, R.id.North_South_Button);
        tap(activity, R.id.East_West_Button);
        tap(activity, R.id.E_W_Variation_Button);
        tap(activity, R.id.Result);
        assertEquals("N", text(activity, R.id.North_South_Button));
        assertEquals("E", text(activity, R.id.East_West_Button));
        assertEquals(51.5, activity.latitude, 1e-9);
        assertEquals(10.5 / 60, activity.longitude, 1e-9);
        assertEquals(2, activity.variation, 0);
    }

    /**
     * Helper rules. Gyro error is rounded to tenths, so 123.46 - 120 gives 3.5. Compass error
     * crosses north by the short way: 10 vs 355 gives +15, 350 vs 5 gives -15. Deviation is
     * compass error minus variation, 5 - (-3) = 8. gmtHH subtracts the zone and wraps into 0..23,
     * so 2 - 5 gives 21 and 23 + 3 gives 2.
     */
    @Test
    public void errorRulesRoundAndCrossNorth() {
        assertEquals(3.5, activity.getGyroError(123.46, 120.0), 1e-9);
        assertEquals(-2.5, activity.getGyroError(117.54, 120.0), 1e-9);
        assertEquals(15.0, activity.getCompassError(10, 355), 1e-9);
        assertEquals(-15.0, activity.getCompassError(350, 5), 1e-9);
        assertEquals(8.0, activity.getDeviation(5.0, -3.0), 1e-9);
        assertEquals(21, activity.gmtHH(2, 5));
        assertEquals(2, activity.gmtHH(23, -3));
    }

    /** The options menu as the action bar builds it: items go first to their onClick, else to onOptionsItemSelected. */
    static Menu menu(final MainActivity a) {
        // A real MenuBuilder whose callback sends selections through onMenuItemSelected with the
        // options-panel feature, as the action bar does.
        MenuBuilder menu = new MenuBuilder(a);
        menu.setCallback(new MenuBuilder.Callback() {
            public boolean onMenuItemSelected(MenuBuilder m, MenuItem item) {
                return a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
            }

            public void onMenuModeChange(MenuBuilder m) {
            }
        });
        // onCreateOptionsMenu must return true, or the menu would not be shown.
        assertTrue(a.onCreateOptionsMenu(menu));
        return menu;
    }

    @Test
    public void menuOffersTheBodiesAndOnlyTheSunIsComputed() {
        Menu menu = menu(activity);
        for (String body : new String[]{"Sun", "Moon", "Mercury", "Venus", "Mars", "Jupiter", "Saturn", "Uranus", "Neptune"}) {
            boolean found = false;
            for (int i = 0; i < menu.size(); i++) {
                // contentEquals is used because item titles are CharSequences that need not be
                // Strings.
                found |= body.contentEquals(menu.getItem(i).getTitle());
            }
            assertTrue(body, found);
        }
        menu.performIdentifierAction(R.id.sun, 0);
        assertNull(ShadowToast.getLatestToast());
        menu.performIdentifierAction(R.id.Mars, 0);
        assertEquals(NOTICE, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", text(activity, R.id.azimuth));
    }

    static int themeOf(android.app.Activity a) {
        return shadowOf(a).callGetThemeResId();
    }

    /**
     * The night-mode item restarts MainActivity through an intent. The restarted activity takes
     * the night theme, and a second toggle restarts it back in the day theme.
     */
    @Test
    public void nightModeRestartsInTheNightThemeAndBack() {
        menu(activity).performIdentifierAction(R.id.night_mode, 0);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity night = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(R.style.AppThemeNight, themeOf(night));

        menu(night).performIdentifierAction(R.id.night_mode, 0);
        MainActivity day = Robolectric.buildActivity(MainActivity.class,
                shadowOf(night).getNextStartedActivity()).setup().get();
        assertEquals(R.style.AppTheme, themeOf(day));
    }

    /** Sets the time through the menu's time picker, as the user does. */
    static void setTime(MainActivity a, int hour, int minute) {
        // The looper is idled so the picker dialog exists before ShadowDialog reads it.
        menu(a).performIdentifierAction(R.id.time_entry, 0);
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        // The positive button is what applies the chosen time to the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timePickerWritesZeroPaddedTime() {
        // 9 and 5 must appear zero-padded to two digits.
        setTime(activity, 9, 5);
        assertEquals("09", text(activity, R.id.hhView));
        assertEquals("05", text(activity, R.id.mmView));
    }

    @Test
    public void datePickerOpensWithNoticeFromMenuAndWithoutFromButton() {
        // Opening the date picker from the menu also shows the date notice toast.
        menu(activity).performIdentifierAction(R.id.date_entry, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog fromMenu = ShadowDialog.getLatestDialog();
        assertTrue(fromMenu instanceof DatePickerDialog && fromMenu.isShowing());
        assertEquals("Date selection available in Gyro Mate Pro", ShadowToast.getTextOfLatestToast());
        fromMenu.dismiss();

        // Toasts are reset so the later count covers only the button's picker.
        ShadowToast.reset();
        activity.findViewById(R.id.Date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog fromButton = ShadowDialog.getLatestDialog();
        // The button opens a new DatePickerDialog of its own and shows no toast.
        assertTrue(fromButton != fromMenu && fromButton instanceof DatePickerDialog && fromButton.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void backFinishesTheApp() {
        // Back finishes the main screen rather than going to another screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void starAdviserShowsTheTableWithBodiesBelowTheHorizonGrey() {
        // StarAdviser shows a fixed table. The listed cells must be light grey, while Saturn's
        // altitude cell must not be.
        StarAdviser adviser = Robolectric.setupActivity(StarAdviser.class);
        assertEquals("Mars", text(adviser, R.id.advMars));
        assertEquals("250", text(adviser, R.id.moonAzi));
        assertEquals("-3.67", text(adviser, R.id.venusMag));
        assertEquals("-45", text(adviser, R.id.uranusAlt));
        int[] grey = {R.id.advMars, R.id.marsAlt, R.id.advUranus, R.id.uranusAzi, R.id.advNeptune, R.id.neptuneMag};
        for (int id : grey) {
            assertEquals(Color.LTGRAY, ((TextView) adviser.findViewById(id)).getCurrentTextColor());
        }
        assertFalse(Color.LTGRAY == ((TextView) adviser.findViewById(R.id.saturnAlt)).getCurrentTextColor());
    }

    @Test
    public void autoVariationWritesTheModelsDeclinationAndResultUsesIt() {
        // Changing only the longitude degrees keeps the West sign and every other fillAll value.
        fillAll(activity); // 51° 30' N 0° 10.5' W
        type(activity, R.id.longitude_deg, "70");
        // The expected model uses the current clock time and zero altitude. The 0.051 tolerance
        // covers the screen's one-decimal display.
        assertAutoVariation(new GeomagneticField2015(51.5f, -(70 + 10.5f / 60), 0f, System.currentTimeMillis()), "W");

        type(activity, R.id.longitude_deg, "120");
        assertAutoVariation(new GeomagneticField2015(51.5f, -(120 + 10.5f / 60), 0f, System.currentTimeMillis()), "E");
    }

    /**
     * Auto variation writes the absolute declination into the field and the direction onto the E/W
     * button. Result then signs it (W negative), and deviation becomes compassError minus that
     * signed variation.
     */
    private void assertAutoVariation(GeomagneticField2015 model, String sign) {
        tap(activity, R.id.Auto_Variation);
        double shown = Double.parseDouble(text(activity, R.id.Variation_Entry));
        assertEquals(Math.abs(model.getDeclination()), shown, 0.051);
        assertEquals(sign, text(activity, R.id.E_W_Variation_Button));
        tap(activity, R.id.Result);
        double signed = "W".equals(sign) ? -shown : shown;
        assertEquals(signed, activity.variation, 0);
        assertEquals(activity.compassError - signed, activity.deviation, 0.051);
    }
}
