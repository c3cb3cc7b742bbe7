package com.w.vlad.android.gyromate;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Star Adviser demo screen started from MainActivity.onClick: a Stars tab with FragmentStar and a
 * Planets tab with FragmentPlanet, in the theme MainActivity's night-mode flag selects.
 */
public class TabsMainActivity extends AppCompatActivity {

    private static final String[] tabTitles = {"Stars", "Planets"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the tabs and lists take it.
        setTheme(MainActivity.nightMode ? R.style.AppThemeNight : R.style.AppTheme);
        setContentView(R.layout.activity_tabs);

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new FragmentStar() : new FragmentPlanet();
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }
}
