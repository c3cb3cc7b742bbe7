package com.w.vlad.android.gyromate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

/** Fragment which is shown in Planets Tab.
 * A listView is used which is adapted with a CustomList*/

public class PlanetFragment extends Fragment {

    /**
     * Holds the adapter across view recreation, so the list reuses it without rebuilding.
     */
    ArrayAdapter<String> adapter;


    /**
     * Row order; planetMags, planetAzis and planetAlts must keep the same index for each planet.
     */
    ArrayList<String> planetNames = new ArrayList<String>(Arrays.asList("Moon", "Mercury", "Venus","Mars",
            "Jupiter","Saturn","Uranus","Neptune"));


    /**
     * Magnitudes in planetNames order; the Moon at -11.6 is by far the brightest entry.
     */
    ArrayList<Double> planetMags = new ArrayList<Double>(Arrays.asList(-11.6, 6.5, -3.7,
            -0.1, -1.5, 0.4, 5.8, 7.8));

    ArrayList<Double> planetAzis = new ArrayList<Double>(Arrays.asList(342.2, 11.5, 6.2,
            78.5, 9.4, 64.1, 12.6, 98.5));

    /**
     * Altitudes in degrees; negative values, such as Venus at -25.8, are below the horizon.
     */
    ArrayList<Double> planetAlts = new ArrayList<Double>(Arrays.asList(46.2, 78.5, -25.8,
            -11.5, 11.5, 78.9, -6.2, 78.3));



   // Create the CustomList adapter in onCreate()

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new CustomList(getActivity(), planetNames, planetMags, planetAzis, planetAlts);



    }

    //Inflate the list layout in onCreateView() and attach the adapter to its listView

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated against container with attachToRoot false, because the fragment manager adds
        // the returned view itself.
        View view = inflater.inflate(R.layout.planets_list, container, false);

        ListView listView = (ListView) view.findViewById(R.id.planetsListView);
        listView.setAdapter(adapter);

        return view;
    }



}
