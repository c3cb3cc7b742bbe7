/*
 * Shows each star as one list row built from four parallel lists that share an index: name,
 * magnitude, azimuth and altitude. The row count comes from the name list passed to ArrayAdapter,
 * and getView reads the other three lists at the same position. A star at or below the horizon
 * gets a grey name unless the current theme is the night theme. The theme is found through
 * reflection on every getView call.
 */
package com.w.vlad.android.gyromate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class CustomList extends ArrayAdapter<String> {
    /**
     * Supplies the layout inflater and is the object the theme lookup is invoked on.
     */
    private final Activity context;
    private final ArrayList<String> starName;
    /**
     * Index i of each list describes the same star as starName at index i, so each list must be at
     * least as long as starName.
     */
    private final ArrayList<Double> starMag, starAzi, starAlt;

    public CustomList(Activity context,
                      ArrayList<String> starName, ArrayList<Double> starMag, ArrayList<Double> starAzi,
                      ArrayList<Double> starAlt) {
        super(context, R.layout.star_row, starName);
        this.context = context;
        this.starName = starName;
        this.starMag = starMag;
        this.starAzi = starAzi;
        this.starAlt = starAlt;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the recycled view argument is ignored, so each
        // row starts with the layout's default text colour; attachToRoot is false because the list
        // attaches the returned row itself.
        View rowView = inflater.inflate(R.layout.star_row, parent, false);


        TextView txtName = (TextView) rowView.findViewById(R.id.starName);
        // An altitude of exactly 0.0 counts as below the horizon, so altitude -3.2 or 0.0 under a
        // day theme gives a grey name, while the night theme keeps the default colour.
        if (starAlt.get(position) <= 0.0 && !isNight()) {
            txtName.setTextColor(Color.GRAY);
            txtName.setText(starName.get(position));
        }
        txtName.setText(starName.get(position));

        TextView txtMag = (TextView) rowView.findViewById(R.id.starMag);
        // Double.toString is used with no unit suffix, so a magnitude of 1.5 shows as "1.5".
        txtMag.setText(starMag.get(position).toString());



        TextView txtAzi = (TextView) rowView.findViewById(R.id.starAzi);
        txtAzi.setText(starAzi.get(position).toString());

        TextView txtAlt = (TextView) rowView.findViewById(R.id.starAlt);
        txtAlt.setText(starAlt.get(position).toString());


        return rowView;
    }

    // Reads the theme resource id through the hidden Context.getThemeResId(); 0 on failure.
    int getThemeId() {
        try {
            // getMethod finds only public methods, and any exception along the way (missing
            // method, failed invoke or cast) falls through to the catch and returns 0.
            Method method = Context.class.getMethod("getThemeResId");
            method.setAccessible(true);
            return (Integer) method.invoke(context);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private boolean isNight() {
        // A lookup that returns 0 never equals a generated style id, so a failed lookup is treated
        // as a non-night theme.
        return getThemeId() == R.style.AppThemeNight;
    }
}
