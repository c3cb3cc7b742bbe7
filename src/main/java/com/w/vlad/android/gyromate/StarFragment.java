/*
 * Shows a fixed catalogue of stars in a list, each with a magnitude, an azimuth and an altitude.
 * The four parallel lists below are handed together to CustomList in onCreate, and the resulting
 * adapter is attached to the ListView each time the fragment's view is inflated.
 */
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

public class StarFragment extends Fragment {

    /**
     * Built once per fragment instance in onCreate and reused by every later onCreateView, so a
     * recreated view shows the same adapter without rebuilding it.
     */
    ArrayAdapter<String> adapter;

    /**
     * Star names in display order; the three numeric lists that follow follow this order, one
     * entry per star at the same index.
     */
    ArrayList<String> starNames = new ArrayList<String>(Arrays.asList(
            "Akamar",
            "Achernar",
            "Acrux",
            "Aldebaran",
            "Alkaid",
            "Alphard",
            "Alphecca",
            "Alpheratz",
            "Altair",
            "Antares",
            "Arcturus",
            "Atria",
            "Betelgeuse",
            "Canopus",
            "Capella",
            "Deneb",
            "Denebola",
            "Diphda",
            "Dubhe",
            "Enif",
            "Fomalhaut",
            "Hamal",
            "Kochab",
            "Menkent",
            "Mirfak",
            "Nunki",
            "Peacock",
            "Pollux",
            "Procyon",
            "Rasalhague",
            "Regulus",
            "Rigel",
            "Rigil_Kent",
            "Schedar",
            "Sirius",
            "Spica",
            "Suhail",
            "Vega"));

    /**
     * Magnitude per star, at the same index as its name; an edit here must be matched in the other
     * three lists at the same position.
     */
    ArrayList<Double> starMags = new ArrayList<Double>(Arrays.asList(
            2.88,
            0.45,
            0.77,
            0.87,
            1.85,
            1.99,
            2.23,
            2.06,
            0.76,
            1.06,
            -0.05,
            1.91,
            0.45,
            -0.62,
            0.08,
            1.25,
            2.11,
            2.02,
            1.81,
            2.4,
            1.17,
            2.01,
            2.08,
            2.06,
            1.79,
            2.05,
            1.94,
            1.16,
            0.4,
            2.07,
            1.36,
            0.18,
            -0.28,
            2.24,
            -1.44,
            0.98,
            1.72,
            0.03));

    /**
     * Azimuth in degrees per star, kept index-aligned with starNames.
     */
    ArrayList<Double> starAzis = new ArrayList<Double>(Arrays.asList(
            46.2,
            78.5,
            149.7,
            99.3,
            124.1,
            56.8,
            79.4,
            256.1,
            342.2,
            11.5,
            78.7,
            306.8,
            41.4,
            63.9,
            321.5,
            64.1,
            12.6,
            98.5,
            23.6,
            68.6,
            79.6,
            149.7,
            25.8,
            11.5,
            78.9,
            6.2,
            78.5,
            9.4,
            256.1,
            9.3,
            124.1,
            6.8,
            79.4,
            1.4,
            63.9,
            304.2,
            141.7,
            322.9));

    /**
     * Altitude in degrees per star, kept index-aligned with starNames.
     */
    ArrayList<Double> starAlts = new ArrayList<Double>(Arrays.asList(
            64.1,
            12.6,
            6.8,
            79.4,
            1.4,
            63.9,
            78.9,
            6.2,
            78.5,
            56.8,
            79.4,
            25.8,
            22.7,
            41.4,
            63.9,
            46.2,
            78.5,
            25.8,
            11.5,
            78.9,
            6.8,
            79.4,
            11.5,
            78.9,
            6.2,
            78.3,
            56.9,
            79.4,
            25.8,
            11.5,
            78.9,
            1.4,
            63.9,
            41.4,
            63.9,
            6.8,
            79.4,
            1.4));

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The fragment is already attached to its activity by onCreate, so getActivity() here
        // supplies the context the adapter needs.
        adapter = new CustomList(getActivity(), starNames, starMags, starAzis, starAlts);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add it twice.
        View view = inflater.inflate(R.layout.star_list, container, false);

        // The star_list layout must contain a ListView with this id, or the cast or the setAdapter
        // call fails.
        ListView listView = (ListView) view.findViewById(R.id.starListView);

        listView.setAdapter(adapter);

        return view;
    }

}
