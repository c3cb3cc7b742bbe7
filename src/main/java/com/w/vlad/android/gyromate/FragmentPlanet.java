/*
 * Shows the planet list as a fragment. It holds fixed values for the Moon through Neptune in
 * parallel lists, all in the same order, along with an image array in that order. onCreate builds
 * an ExpandListAdapter from these lists, and onCreateView inflates the layout and attaches that
 * adapter. onCreate runs before onCreateView in the fragment lifecycle, so the adapter already
 * exists when it is attached. The adapter keeps references to these lists rather than its own
 * copies.
 */
package com.w.vlad.android.gyromate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;

public class FragmentPlanet extends Fragment {

    /**
     * Drawable ids for the child images. The Moon uses the waning_6 drawable.
     */
    static Integer
            moon_20 = R.drawable.waning_6,
            mercury = R.drawable.mercury_img,
            venus = R.drawable.venus_img,
            mars = R.drawable.mars_img,
            jupiter = R.drawable.jupiter_img,
            saturn = R.drawable.saturn_img,
            uranus = R.drawable.uranus_img,
            neptune = R.drawable.neptune_img;
    /**
     * A one-element array; only its first entry is placed into images.
     */
    static Integer[]
            moon_Images = {moon_20};

    ExpandableListView expListView;
    ExpandableListAdapter listAdapter;

    /**
     * Its size (8) sets the adapter's group count, and each entry is the description text of the
     * matching child.
     */
    ArrayList<String>
            planetDescription = new ArrayList<>(Arrays.asList("Moon",
            "Mercury",
            "Venus",
            "Mars",
            "Jupiter",
            "Saturn",
            "Uranus",
            "Neptune"));

    ArrayList<String>
            planetNames = new ArrayList<>(Arrays.asList("Moon",
            "Mercury",
            "Venus",
            "Mars",
            "Jupiter",
            "Saturn",
            "Uranus",
            "Neptune"));

    /**
     * Index i in every list is the same body. For example, index 2 is Venus with magnitude -3.7,
     * azimuth 6.2 and altitude -25.8, which the adapter draws grey because the altitude is below
     * zero.
     */
    ArrayList<Double>
            planetMags = new ArrayList<>(Arrays.asList(-11.6,
                    6.5,
                    -3.7,
                    -0.1,
                    -1.5,
                    0.4,
                    5.8,
                    7.8)),
            planetAzis = new ArrayList<>(Arrays.asList(342.2,
                    11.5,
                    6.2,
                    78.5,
                    9.4,
                    64.1,
                    12.6,
                    98.5)),
            planetAlts = new ArrayList<>(Arrays.asList(46.2,
                    78.5,
                    -25.8,
                    -11.5,
                    11.5,
                    78.9,
                    -6.2,
                    78.3));

    /**
     * The adapter shows elongations with a degree sign and phases with a percent sign, so Uranus
     * shows "165.2°" and "100.0 %".
     */
    ArrayList<Double>
            planetElongs = new ArrayList<>(Arrays.asList(62.4,
                    17.7,
                    30.8,
                    84.5,
                    3.5,
                    63.9,
                    165.2,
                    152.3)),
            planetPhases = new ArrayList<>(Arrays.asList(41.4,
                    58.7,
                    85.8,
                    84.8,
                    96.5,
                    99.8,
                    100.0,
                    100.0));
    /**
     * Must follow the same Moon-to-Neptune order because the adapter picks an image by group
     * position.
     */
    private Integer[] images = {moon_Images[0],
            mercury,
            venus,
            mars,
            jupiter,
            saturn,
            uranus,
            neptune};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance in onCreate. A view recreated later gets this same
        // adapter again.
        listAdapter = new ExpandListAdapter(getActivity(),
                planetNames,
                planetMags,
                planetAzis,
                planetAlts,
                planetDescription,
                images,
                planetPhases,
                planetElongs);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, LayoutInflater ignores the root element's layout parameters; the
        // container is not used here.
        View view = inflater.inflate(R.layout.planet_list_test, null);
        expListView = (ExpandableListView) view.findViewById(R.id.planetsExpandListView);
        expListView.setAdapter(listAdapter);
        return view;

    }
}
