/*
 * Shows a fixed catalogue of 38 stars in an expandable list. Tapping a child row pops up that
 * star's picture and a snackbar linking to an external page. Star data sits in parallel hard-coded
 * lists (starNames, starMags, starAzis, starAlts, starSHAs, starDecS) plus a drawable-id array,
 * all in the same order, so one index picks the same star in each. onCreate reads the description
 * strings from resources and hands everything to ExpandListAdapterStar, and onCreateView attaches
 * that adapter, so onCreate must run first. showImage uses the clicked group position as an index
 * into images, so the group order must follow the images order.
 */
package com.w.vlad.android.gyromate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;

/** Fragment which is shown in Stars Tab. It lists the stars with their data and shows an image for the selected star*/

public class FragmentStar extends Fragment{

    /**
     * Sizes only the placeholder starDescription array, but every parallel list below also holds
     * 38 entries, so a star added or removed must change each list at the same position.
     */
    private static final int starCount = 38;

    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;

    String starDescription[] = new String[starCount];

    /**
     * Drawable ids, one per star, and some stars share a picture: Akamar and Achernar both use
     * achernar_acamar_img, as do Alkaid/Dubhe, Betelgeuse/Rigel, Denebola/Regulus and
     * Menkent/Rigil_Kent.
     */
    static int Akamar = R.drawable.achernar_acamar_img;
    static int Achernar = R.drawable.achernar_acamar_img;
    static int Acrux = R.drawable.acrux_img;
    static int Aldebaran = R.drawable.aldebaran_img;
    static int Alkaid = R.drawable.alkaid_dubhe_img;
    static int Alphard = R.drawable.alphard_img;
    static int Alphecca = R.drawable.alphecca_img;
    static int Alpheratz = R.drawable.alpheratz_img;
    static int Altair = R.drawable.altair_img;
    static int Antares = R.drawable.antares_img;
    static int Arcturus = R.drawable.arcturus_img;
    static int Atria = R.drawable.atria_img;
    static int Betelgeuse = R.drawable.betelgeuse_rigel_img_800;
    static int Canopus = R.drawable.canopus_img;
    static int Capella = R.drawable.capella_img;
    static int Deneb = R.drawable.deneb_img;
    static int Denebola = R.drawable.denebola_regulus_img;
    static int Diphda = R.drawable.diphda_img;
    static int Dubhe = R.drawable.alkaid_dubhe_img;
    static int Enif = R.drawable.enif_img;
    static int Fomalhaut = R.drawable.fomalhaut_img;
    static int Hamal = R.drawable.hamal_img;
    static int Kochab = R.drawable.kochab_img;
    static int Menkent = R.drawable.menkent_rigil_kent_img;
    static int Mirfak = R.drawable.mirfak_img;
    static int Nunki = R.drawable.nunki_img;
    static int Peacock = R.drawable.peacock_img;
    static int Pollux = R.drawable.pollux_img;
    static int Procyon = R.drawable.procyon_img;
    static int Rasalhague = R.drawable.rasalhague_img;
    static int Regulus = R.drawable.denebola_regulus_img;
    static int Rigel = R.drawable.betelgeuse_rigel_img_800;
    static int Rigil_Kent = R.drawable.menkent_rigil_kent_img;
    static int Schedar = R.drawable.schedar_img;
    static int Sirius = R.drawable.sirius_img;
    static int Spica = R.drawable.spica_img;
    static int Suhail = R.drawable.suhail_img;
    static int Vega = R.drawable.vega_img;


    /**
     * Follows the starNames order entry for entry, so index 2 yields the Acrux drawable.
     */
    private static int[] images = { Akamar, Achernar, Acrux,Aldebaran,Alkaid,Alphard,Alphecca,
            Alpheratz,Altair,Antares,Arcturus,Atria,Betelgeuse,Canopus,Capella,Deneb,Denebola,
            Diphda,Dubhe,Enif,Fomalhaut,Hamal,Kochab,Menkent,Mirfak,Nunki,Peacock,Pollux,
            Procyon,Rasalhague,Regulus,Rigel,Rigil_Kent,Schedar,Sirius,Spica,Suhail,Vega};

    /**
     * Position i means the same star in every list, e.g. index 10 is Arcturus with starMags -0.05,
     * starAzis 78.7, starAlts 79.4, starSHAs 146.4 and starDecS 19.4.
     */
    ArrayList<String> starNames = new ArrayList<String>(Arrays.asList("Akamar", "Achernar", "Acrux",
            "Aldebaran","Alkaid","Alphard","Alphecca", "Alpheratz","Altair","Antares",
            "Arcturus","Atria","Betelgeuse","Canopus",
            "Capella", "Deneb", "Denebola","Diphda","Dubhe","Enif","Fomalhaut",
            "Hamal","Kochab","Menkent","Mirfak","Nunki","Peacock",
            "Pollux","Procyon","Rasalhague","Regulus","Rigel","Rigil_Kent",
            "Schedar","Sirius","Spica","Suhail","Vega"));


    ArrayList<Double> starMags = new ArrayList<Double>(Arrays.asList(2.88, 0.45, 0.77,
            0.87, 1.85, 1.99, 2.23, 2.06, 0.76, 1.06, -0.05, 1.91, 0.45, -0.62, 0.08,
            1.25, 2.11, 2.02, 1.81, 2.40, 1.17, 2.01, 2.08,
            2.06, 1.79, 2.05, 1.94, 1.16, 0.40, 2.07, 1.36, 0.18, -0.28, 2.24, -1.44,
            0.98, 1.72, 0.03));

    ArrayList<Double> starAzis = new ArrayList<Double>(Arrays.asList(46.2, 78.5, 149.7,
            99.3, 124.1, 56.8, 79.4, 256.1, 342.2, 11.5, 78.7, 306.8, 41.4, 63.9, 321.5,
            64.1, 12.6, 98.5, 23.6, 68.6, 79.6, 149.7,
            25.8, 11.5, 78.9, 6.2, 78.5, 9.4, 256.1, 9.3, 124.1, 6.8, 79.4, 1.4,
            63.9, 304.2, 141.7, 322.9));

    ArrayList<Double> starAlts = new ArrayList<Double>(Arrays.asList(64.1, 12.6,6.8,
            79.4, 1.4, 63.9, 78.9, 6.2, 78.5, 56.8, 79.4, 25.8,
            22.7, 41.4, 63.9, 46.2, 78.5, 25.8, 11.5, 78.9,
            6.8, 79.4,11.5, 78.9, 6.2, 78.3, 56.9, 79.4, 25.8,
            11.5, 78.9, 1.4, 63.9, 41.4, 63.9, 6.8, 79.4, 1.4));

    ArrayList<Double> starSHAs = new ArrayList<Double>(Arrays.asList(315.2, 335.6, 173.8,
            291.4, 153.4, 218.9, 126.9, 358.2, 62.5, 113.8, 146.4, 109.8, 271.7, 264.4,
            281.9, 50.2, 183.5, 349.8, 194.5, 34.9, 16.8, 328.4,
            137.5, 148.9, 309.2, 76.3, 54.9, 244.4, 245.8, 96.5, 208.9, 281.4, 140.9,
            350.4, 259.9, 159.8, 223.4, 81.4));

    ArrayList<Double> starDecS = new ArrayList<Double>(Arrays.asList(-40.2, -57.6, -62.8,
            16.4, 49.4, -8.9, 26.9, 28.2, 8.5, -26.8, 19.4, -68.8, 7.7, -52.4, 45.9, 45.2,
            14.5, -18.8, 61.5, 9.9, -29.8, 23.4, 74.5, -36.9, 49.2, -26.3, -56.9, 28.4,
            5.8, 12.5, 12.9, -8.4, -60.9, 56.4, -16.9, -10.8, -43.4, 38.4));



    //Load the star descriptions and build the expandable list adapter
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Replaces the placeholder array, so the length the adapter sees comes from the
        // string-array resource, not from starCount; getResources works here because the fragment
        // is attached by onCreate.
        starDescription = getResources().getStringArray(R.array.star_description);
        // The adapter is built once per fragment, so onCreateView, which can run again when the
        // view is recreated, only reattaches it.
        listAdapter = new ExpandListAdapterStar(getActivity(),images, starDecS, starSHAs, starDescription,  starAlts, starAzis, starMags, starNames, getResources());

    }



    //Inflate the list layout and attach the adapter; a child click shows the star image
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.planet_list_test, null);
        expListView = (ExpandableListView) view.findViewById(R.id.planetsExpandListView);


        expListView.setAdapter(listAdapter);
        // Only child rows get this handler; group rows keep the list's default expand and collapse
        // on tap.
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {


            @Override
            public boolean onChildClick(ExpandableListView parent, final View v, int groupPosition, int childPosition, long id) {
                // The group position, not the child position, picks the image, so every child
                // under a star shows that star's picture.
                showImage(groupPosition);
                // Anchored to the tapped row, with an action that hands a web address to the
                // system through an ACTION_VIEW intent.
                Snackbar snackbar = Snackbar.make(v, "Find more about stars at ->", Snackbar.LENGTH_LONG)
                        .setAction("IAU", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.iau.org/public/themes/constellations/"));
                                startActivity(browserIntent);
                            }
                        });

                snackbar.show();

                // Returning false reports the click as not handled by this listener.
                return false;
            }
        });

        return view;

    }


    /**
     * Builds a new dialog on each call showing images[groupPosition]; a position outside 0 to 37
     * throws ArrayIndexOutOfBoundsException before the dialog appears.
     */
    public void showImage(int groupPosition){

        final Dialog dialog = new Dialog(getActivity());
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated image layout visible, without
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });

        final LayoutInflater layoutInflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.constell_window, null);
        ImageView image = (ImageView) layout.findViewById(R.id.constellation_window);
        image.setImageResource(images[groupPosition]);
        dialog.setContentView(layout);
        dialog.show();


    }

}
