/*
 * Feeds an expandable list of planets. Each group is one planet, and each group has exactly one
 * child. The group row shows name, magnitude, azimuth and altitude; the child row shows an image,
 * phase and elongation. getGroup and getChild pack the parallel lists at one index into string
 * lists, and the view methods read those lists by fixed positions. The group count comes from
 * planetDescription, so every other list and the image array must be at least that long.
 */
package com.w.vlad.android.gyromate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class ExpandListAdapter extends BaseExpandableListAdapter {

    private final ArrayList<String> planetName;
    private final ArrayList<Double> planetMag;
    private final ArrayList<Double> planetAzi;
    private final ArrayList<Double> planetAlt;
    private final ArrayList<String> planetDescription;
    /**
     * Drawable resource ids indexed by group position, shown in the child row.
     */
    private final Integer[] images;
    private final ArrayList<Double> planetPhase;
    private final ArrayList<Double> planetElongation;
    private Activity _context;

    public ExpandListAdapter(Activity context, ArrayList<String> planetNames,
                             ArrayList<Double> planetMags, ArrayList<Double> planetAzis,
                             ArrayList<Double> planetAlts,
                             ArrayList<String> planetDescription, Integer[] images,
                             ArrayList<Double> planetPhases, ArrayList<Double> planetElongs) {
        _context = context;
        this.planetName = planetNames;
        this.planetMag = planetMags;
        this.planetAzi = planetAzis;
        this.planetAlt = planetAlts;
        this.planetDescription = planetDescription;
        this.images = images;
        this.planetPhase = planetPhases;
        this.planetElongation = planetElongs;
    }

    @Override
    public int getGroupCount() {
        // The size of planetDescription alone decides how many groups exist. With the eight
        // entries from FragmentPlanet this returns 8.
        return this.planetDescription.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public ArrayList<String> getGroup(int groupPosition) {
        // Returns [name, magnitude, azimuth, altitude] as strings. For Mars with FragmentPlanet's
        // data this gives ["Mars", "-0.1", "78.5", "-11.5"].
        return new ArrayList<>(Arrays.asList(planetName.get(groupPosition),
                planetMag.get(groupPosition).toString(),
                planetAzi.get(groupPosition).toString(),
                planetAlt.get(groupPosition).toString()));
    }

    @Override
    public ArrayList<String> getChild(int groupPosition, int childPosititon) {
        // Returns [phase, elongation, description]. The position of the child is ignored because
        // each group has only one child.
        return new ArrayList<>(Arrays.asList(planetPhase.get(groupPosition).toString(),
                planetElongation.get(groupPosition).toString(),
                planetDescription.get(groupPosition)));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0 in practice, since getChildrenCount allows only child position 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so the list cannot rely on them to track items across data
        // changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ArrayList<String> planetData = getGroup(groupPosition);
        // Texts and colour are set only when a row is newly inflated, and a passed-in view is
        // returned as it is. Because getGroupType gives every group its own type, a recycled group
        // view handed back here was built for the same position.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.star_row, null);

            TextView txtName = (TextView) convertView.findViewById(R.id.starName);


            // A planet is grey when it is at or below the horizon or fainter than magnitude 6.0.
            // With the fragment's data, Mercury (6.5) and Neptune (7.8) are grey by magnitude, and
            // Venus (altitude -25.8) is grey by altitude.
            if (planetAlt.get(groupPosition) <= 0.0 || planetMag.get(groupPosition) > 6.0) {
                txtName.setTextColor(Color.GRAY);
                txtName.setText(planetData.get(0));
            }
            txtName.setText(planetData.get(0));

            TextView txtMag = (TextView) convertView.findViewById(R.id.starMag);
            txtMag.setText(planetData.get(1));


            TextView txtAzi = (TextView) convertView.findViewById(R.id.starAzi);

            // Azimuth and altitude get a degree sign, so 78.5 shows as "78.5°".
            txtAzi.setText(planetData.get(2)+"°");

            TextView txtAlt = (TextView) convertView.findViewById(R.id.starAlt);
            txtAlt.setText(planetData.get(3)+"°");

        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ArrayList<String> planetData = getChild(groupPosition, childPosition);

        // Child rows use the default single view type, so a recycled child can come from any
        // group; the image and texts below are therefore rewritten on every call.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_planet, null);
        }

        ImageView imgListChild = (ImageView) convertView.findViewById(R.id.planet);
        // The images array order must match the planet lists because it is indexed by the same
        // group position.
        imgListChild.setImageResource(images[groupPosition]);
        TextView txtPhase = (TextView) convertView.findViewById(R.id.planet_phase);
        // The phase shows with a percent sign, so 41.4 becomes "41.4 %".
        txtPhase.setText(planetData.get(0) + " %");

        TextView txtElong = (TextView) convertView.findViewById(R.id.planet_elongation);
        txtElong.setText(planetData.get(1)+"°");


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected.
        return false;
    }

    @Override
    public int getGroupType(int groupPosition) {

        // Each group position is its own view type, so the number of types must equal the group
        // count, as getGroupTypeCount returns.
        return groupPosition;
    }

    @Override
    public int getGroupTypeCount() {

        return getGroupCount();
    }
}
