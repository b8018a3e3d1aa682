/*
 * Checks through Robolectric that the launched Start activity titles its toolbar "iJobs" and that
 * its pager holds six pages, the first titled "My Jobs" and shown first.
 */
package com.valtefen.ijobs;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends TestSupport {

    @Test
    public void startShowsTheSixListsMyJobsFirst() throws Exception {
        // setupActivity takes Start through create, start and resume, so its views and pager
        // adapter exist before the checks.
        Start start = Robolectric.setupActivity(Start.class);
        assertEquals("iJobs", ((Toolbar) start.findViewById(R.id.toolbar)).getTitle());
        ViewPager pager = (ViewPager) start.findViewById(R.id.pager);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("My Jobs", pager.getAdapter().getPageTitle(0));
        assertEquals(0, pager.getCurrentItem());
    }
}
