/*
 * Feeds an expandable list of stars. Each group row shows name, magnitude, azimuth and altitude,
 * and its single child row shows sidereal hour angle and declination. Like the planet adapter, it
 * packs parallel lists at one index into string lists that the view methods read by fixed
 * positions. The group count comes from the starDescription array, and the lists must be at least
 * that long. Each row view carries a holder object as its tag, so a row's TextViews are looked up
 * once, when it is inflated, and their texts are rewritten on every call.
 */
package com.w.vlad.android.gyromate;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class ExpandListAdapterStar extends BaseExpandableListAdapter {


    private final ArrayList<String> starName;
    private final ArrayList<Double> starMag;
    private final ArrayList<Double> starAzi;
    private final ArrayList<Double> starAlt;
    private final String[] starDescription;
    /**
     * Indexed by group position. An entry is read into the child holder only when a child row is
     * first inflated.
     */
    private final int[] images_Constellation;
    private final ArrayList<Double> starSHA;
    private final ArrayList<Double> starDec;
    private final Resources resources;
    private Activity _context;

    public ExpandListAdapterStar(Activity context, int[] images_Constellation,
                                 ArrayList<Double> starDec, ArrayList<Double> starSHA, String[] starDescription,
                                 ArrayList<Double> starAlt, ArrayList<Double> starAzi, ArrayList<Double> starMag,
                                 ArrayList<String> starName, Resources resources) {
        this._context = context;
        this.images_Constellation = images_Constellation;

        this.starDec = starDec;
        this.starSHA = starSHA;
        this.starDescription = starDescription;
        this.starAlt = starAlt;
        this.starAzi = starAzi;
        this.starMag = starMag;
        this.starName = starName;
        this.resources = resources;

    }

    @Override
    public int getGroupCount() {
        // The array length decides the group count, so every list passed in must have at least
        // this many entries.
        return this.starDescription.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return 1;
    }

    @Override
    public ArrayList<String> getGroup(int groupPosition) {
        return new ArrayList<>(Arrays.asList(starName.get(groupPosition),
                starMag.get(groupPosition).toString(),
                starAzi.get(groupPosition).toString(),
                starAlt.get(groupPosition).toString()));
    }

    @Override
    public ArrayList<String> getChild(int groupPosition, int childPosititon) {
        // Returns [SHA, declination, description]. The declination string is parsed back into a
        // number later by smartDecFormat.
        return new ArrayList<>(Arrays.asList(starSHA.get(groupPosition).toString(),
                starDec.get(groupPosition).toString(),
                starDescription[groupPosition]));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ArrayList<String> starData = getGroup(groupPosition);
        ViewHolderGroup viewHolderGroup;
        // A new row is inflated and its four TextViews are cached in a holder stored as the view's
        // tag. A recycled row skips this block and reuses its cached views.
        if (convertView == null) {

            LayoutInflater infalInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.star_row, null);


            viewHolderGroup = new ViewHolderGroup();

            viewHolderGroup.textName = (TextView) convertView.findViewById(R.id.starName);
            // The grey colour is decided once, when the row is inflated, from the altitude at that
            // time. The four texts below are set on every call.
            if (starAlt.get(groupPosition) <= 0.0 ) {
                viewHolderGroup.textName.setTextColor(Color.GRAY);
            }
            viewHolderGroup.textMag = (TextView) convertView.findViewById(R.id.starMag);
            viewHolderGroup.textAzi = (TextView) convertView.findViewById(R.id.starAzi);
            viewHolderGroup.textAlt = (TextView) convertView.findViewById(R.id.starAlt);


            convertView.setTag(viewHolderGroup);

        }

        // For a new row this reads back the holder just stored; for a recycled row it finds the
        // holder cached when that row was made.
        viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        viewHolderGroup.textName.setText(starData.get(0));
        viewHolderGroup.textMag.setText(starData.get(1));
        viewHolderGroup.textAzi.setText(starData.get(2)+"°");
        viewHolderGroup.textAlt.setText(starData.get(3)+"°");

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ArrayList<String> starData = getChild(groupPosition, childPosition);

        ViewHolder viewHolder;
        // Child rows share one view type across groups. The position is therefore written again
        // after the tag is read, while the stored image id keeps the value from the group that
        // first inflated the row.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.child_view, null);
            viewHolder = new ViewHolder();

            viewHolder.position = groupPosition;
            viewHolder.image_R_id = images_Constellation[groupPosition];
            viewHolder.textSHA = (TextView) convertView.findViewById(R.id.star_SHA);
            viewHolder.textDec = (TextView) convertView.findViewById(R.id.star_declination);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.position = groupPosition;
        viewHolder.textSHA.setText(starData.get(0)+"°");
            // A declination of -8.2 becomes "8.2S°" and 12.5 becomes "12.5N°".
            viewHolder.textDec.setText(smartDecFormat(starData.get(1))+"°");


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are selectable, unlike in the planet adapter.
        return true;
    }

    @Override
    public int getGroupType(int groupPosition) {

        // Each group has its own view type, which keeps the per-row colour above tied to one
        // position. The type count below must match the group count.
        return groupPosition;
    }

    @Override
    public int getGroupTypeCount() {

        return getGroupCount();
    }

    /**
     * Parses the string back to a double and drops the sign in favour of a hemisphere letter. Zero
     * returns the input unchanged, so "0.0" stays "0.0", and NaN fails both comparisons and
     * returns "NaN". The input always comes from Double.toString in getChild, so it parses as a
     * number.
     */
    private String smartDecFormat(String declination) {
        Double dec = Double.valueOf(declination);
        if(dec > 0) return Math.abs(dec) + "N";
        else if(dec < 0) return Math.abs(dec) + "S";
        else return  ""+declination;
    }


    /**
     * Caches the four TextViews of a group row; it is stored as the row's tag.
     */
    static class ViewHolderGroup {
        public TextView textName;
        public TextView textMag;
        public TextView textAzi;
        public TextView textAlt;
    }

    /**
     * Holder for a child row, stored as its tag; getChildView fills position, image_R_id, textSHA
     * and textDec.
     */
    static class ViewHolder {
        int position;
        public TextView textListChild;
        public int image_R_id;
        public ImageView image;
        public Bitmap bitmap;
        public TextView textSHA;
        public TextView textDec;
    }

}
