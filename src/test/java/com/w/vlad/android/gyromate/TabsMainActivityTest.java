/*
 * Robolectric tests that reach TabsMainActivity the way a user would, by tapping the Star_Adviser
 * button in MainActivity, and then check its two pager pages. Setup confirms the toast and the
 * started intent, builds the tabs activity from that same intent, and checks the tab titles. The
 * helper page selects a page and picks out its ExpandableListView by group count. One test expands
 * a star row and follows the click through to the picture dialog and the snackbar's browser
 * intent. The other checks which planet names are drawn grey.
 */
package com.w.vlad.android.gyromate;

import static com.w.vlad.android.gyromate.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabsMainActivityTest {

    TabsMainActivity tabs;

    @Before
    public void openFromStarAdviserButton() {
        // nightMode is a static field shared across activities and tests, so it is reset here to
        // keep each test starting in day mode.
        MainActivity.nightMode = false;
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        tap(main, R.id.Star_Adviser);
        assertEquals("Demo View, Star Adviser is available in Gyro Mate Pro", ShadowToast.getTextOfLatestToast());
        // The started intent is passed to buildActivity so TabsMainActivity receives exactly what
        // MainActivity sent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TabsMainActivity.class.getName(), started.getComponent().getClassName());
        tabs = Robolectric.buildActivity(TabsMainActivity.class, started).setup().get();
        TabLayout tabLayout = (TabLayout) tabs.findViewById(R.id.tabs);
        assertEquals("Stars", tabLayout.getTabAt(0).getText());
        assertEquals("Planets", tabLayout.getTabAt(1).getText());
    }

    private ExpandableListView page(int position) {
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        // Idling the main looper lets pending page creation run before the pager's children are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = null;
        // ViewPager keeps neighbouring pages attached too, and child order need not match
        // position, so the list is picked by group count: 38 for stars, 8 for planets.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ExpandableListView candidate = (ExpandableListView) pager.getChildAt(i);
            if (candidate.getExpandableListAdapter().getGroupCount() == (position == 0 ? 38 : 8)) {
                list = candidate;
            }
        }
        assertNotNull(list);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void starsExpandToShaAndDeclinationAndOpenPictureAndIauLink() {
        ExpandableListView stars = page(0);
        View acrux = stars.getExpandableListAdapter().getGroupView(2, false, null, stars);
        assertEquals("Acrux", text(acrux, R.id.starName));

        stars.expandGroup(2);
        shadowOf(Looper.getMainLooper()).idle();
        // A 4000-pixel-tall layout attaches the expanded child row as a view, since getChildAt
        // only returns views that are laid out.
        stars.layout(0, 0, 480, 4000);
        int flat = stars.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0));
        // Subtracting the first visible position turns the flat position of group 2, child 0 into
        // an index among the attached children.
        View child = stars.getChildAt(flat - stars.getFirstVisiblePosition());
        assertEquals("173.8°", text(child, R.id.star_SHA));
        assertEquals("62.8S°", text(child, R.id.star_declination));

        stars.performItemClick(child, flat, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picture = ShadowDialog.getLatestDialog();
        assertTrue(picture.isShowing());
        assertNotNull(picture.findViewById(R.id.constellation_window));

        // The snackbar action is looked up through the activity's view tree using the design
        // library's id.
        View action = tabs.findViewById(R.id.snackbar_action);
        assertEquals("IAU", ((TextView) action).getText().toString());
        action.performClick();
        Intent browser = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://www.iau.org/public/themes/constellations/"), browser.getData());
    }

    @Test
    public void planetsBelowHorizonOrFainterThanSixAreGrey() {
        ExpandableListView planets = page(1);
        String[] names = {"Moon", "Mercury", "Venus", "Mars", "Jupiter", "Saturn", "Uranus", "Neptune"};
        boolean[] grey = {false, true, true, true, false, false, true, true};
        for (int i = 0; i < names.length; i++) {
            TextView name = (TextView) planets.getExpandableListAdapter().getGroupView(i, false, null, planets)
                    .findViewById(R.id.starName);
            assertEquals(names[i], name.getText().toString());
            // The planet name is the failure message, and the colour must equal Color.GRAY exactly
            // to count as grey.
            assertEquals(names[i], grey[i], name.getCurrentTextColor() == Color.GRAY);
        }
    }
}
