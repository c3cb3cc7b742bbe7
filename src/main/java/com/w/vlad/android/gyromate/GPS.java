/*
 * Fills a MainActivity's latitude and longitude entries from the device's last known location. All
 * the work happens in the constructor, so creating a GPS object is the whole call. The constructor
 * stops early in three cases, each leaving the fields unchanged: without fine-location permission
 * it only asks for it, with both the GPS and network providers off it offers the settings dialog,
 * and with no cached position it shows a toast. Otherwise it stores the hemisphere letters on the
 * activity and passes each coordinate to fill, which splits it into whole degrees, minutes and
 * tenths of a minute.
 */
package com.w.vlad.android.gyromate;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Fills the main screen's position from the device's last known location, as the user would type
 * it: whole degrees, minutes and tenths of a minute, and the hemisphere letters on the N/S and E/W
 * buttons and in MainActivity's latSign and longSign.
 */
public class GPS {

    /**
     * The screen whose entry fields, sign buttons and latSign/longSign strings this class writes,
     * and the context used for the permission check, system services, dialog and toast.
     */
    private final MainActivity activity;

    public GPS(MainActivity activity, boolean nightMode) {
        this.activity = activity;
        // When the permission is missing it is requested with request code 0 and the constructor
        // returns at once, so nothing is read on this call. Only a later construction, after the
        // grant, reaches the location code.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            return;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are checked up front. Only when neither is enabled does the user get the
        // settings dialog.
        boolean gpsOn = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkOn = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gpsOn && !networkOn) {
            showSettingsAlert(nightMode);
            return;
        }
        // The GPS provider's cached position is preferred. The network provider's is used only
        // when GPS is off or has no cached position.
        Location location = gpsOn ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        if (location == null && networkOn) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // getLastKnownLocation only returns a cached position and may return null even with a
        // provider on, so the user is told to retry rather than getting fields filled with zeros.
        if (location == null) {
            Toast.makeText(activity, "No position yet, try again shortly", Toast.LENGTH_SHORT).show();
            return;
        }
        // Signs are stored on the activity before fill writes the buttons, so a later Result reads
        // the same hemispheres. A coordinate of exactly 0 counts as N or E.
        activity.latSign = location.getLatitude() < 0 ? "S" : "N";
        activity.longSign = location.getLongitude() < 0 ? "W" : "E";
        fill(location.getLatitude(), R.id.latitude_deg, R.id.latitude_minutes, R.id.latitude_dec_of_minutes,
                R.id.North_South_Button, activity.latSign);
        fill(location.getLongitude(), R.id.longitude_deg, R.id.longitude_minutes, R.id.longitude_dec_of_minutes,
                R.id.East_West_Button, activity.longSign);
    }

    // Rounds to the nearest tenth of a minute first, so 59.96' carries into the next degree.
    private void fill(double degrees, int degId, int minId, int tenthId, int signButtonId, String sign) {
        // Works in whole tenths of a minute of the absolute value, so every split is integer
        // arithmetic. For latitude -(33 + 52.3/60), 33.87167 × 600 rounds to 20323 tenths, giving
        // 20323 / 600 = 33 degrees, 20323 % 600 / 10 = 52 minutes and 20323 % 10 = 3 tenths.
        long tenths = Math.round(Math.abs(degrees) * 600);
        ((EditText) activity.findViewById(degId)).setText(String.valueOf(tenths / 600));
        ((EditText) activity.findViewById(minId)).setText(String.valueOf(tenths % 600 / 10));
        ((EditText) activity.findViewById(tenthId)).setText(String.valueOf(tenths % 10));
        ((Button) activity.findViewById(signButtonId)).setText(sign);
    }

    /**
     * Shown only when both providers are off. nightMode picks the MyProgressDialog style so the
     * dialog matches the night theme.
     */
    private void showSettingsAlert(boolean nightMode) {
        AlertDialog.Builder alert = nightMode
                ? new AlertDialog.Builder(activity, R.style.MyProgressDialog)
                : new AlertDialog.Builder(activity);
        alert.setTitle("Location is off");
        alert.setMessage("Turn on location in the settings?");
        // Opens the system location settings. Nothing is filled on return, so the position is read
        // only on a later construction.
        alert.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        // Cancel only closes the dialog and leaves the entry fields as they were.
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }
}
