/*
 * Launcher activity that shows six list screens in a swipeable ViewPager under a toolbar titled
 * "iJobs". An anonymous FragmentPagerAdapter creates each page's list fragment from its index in
 * getItem and takes the tab text from TITLES. Page count, tab titles and fragment choice all
 * depend on index, so TITLES and the switch must stay in the same order.
 */
package com.valtefen.ijobs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * The launcher: one tab for each list, My Jobs first.
 */
public class Start extends AppCompatActivity {

    /**
     * The order must match the switch in getItem, for example index 0 is My Jobs and index 5 is
     * Interview. The array length is the page count.
     */
    private static final String[] TITLES = {"My Jobs", "All Jobs", "Scholarships", "CV", "Application Letters", "Interview"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("iJobs");

        ((ViewPager) findViewById(R.id.pager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A new fragment is returned for each call; the adapter asks only for indexes
                // below getCount, which are 0 to 5 here.
                switch (position) {
                    case 0:
                        return new FragmentMyJobList();
                    case 1:
                        return new FragmentAllJobList();
                    case 2:
                        return new FragmentScholarship();
                    case 3:
                        return new FragmentAllCV();
                    case 4:
                        return new FragmentAllAppLetter();
                    default:
                        // Index 5 lands here, and so would any index outside 0 to 4.
                        return new FragmentAllInterview();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
    }
}
