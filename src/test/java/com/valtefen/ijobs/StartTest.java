package com.valtefen.ijobs;

import static com.valtefen.ijobs.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void service() throws Exception {
        TestSupport.service();
    }

    @Test
    public void startShowsTheSixListsMyJobsFirst() throws Exception {
        Start start = Robolectric.setupActivity(Start.class);
        assertEquals("iJobs", ((Toolbar) start.findViewById(R.id.toolbar)).getTitle());
        ViewPager pager = (ViewPager) start.findViewById(R.id.pager);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("My Jobs", pager.getAdapter().getPageTitle(0));
        assertEquals(0, pager.getCurrentItem());
    }
}
