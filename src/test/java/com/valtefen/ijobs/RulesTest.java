/*
 * Robolectric tests of rules that the screens depend on. They cover the seen-job and
 * seen-scholarship tables and their last-seen ids, the DateUtility days-left count, the My Jobs
 * key check and the last-job-id store, the static tick lists kept by the field and level adapters,
 * and a Start run with no network. Helpers build id rows for the adapters and tick a box so that
 * its listener always fires.
 */
package com.valtefen.ijobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.valtefen.ijobs.adapter.CategoryAdapter;
import com.valtefen.ijobs.adapter.EduLevelAdapter;
import com.valtefen.ijobs.adapter.FieldAdapter;
import com.valtefen.ijobs.utils.Constants;
import com.valtefen.ijobs.utils.DBHelperSeen;
import com.valtefen.ijobs.utils.DBHelperSeenScholarship;
import com.valtefen.ijobs.utils.DBHelperSeeker;
import com.valtefen.ijobs.utils.DateUtility;
import com.valtefen.ijobs.utils.KeyValueDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class RulesTest extends TestSupport {

    @Test
    public void seenHelpersKnowWhatWasSeenAndTheLastOne() {
        DBHelperSeen jobs = new DBHelperSeen(app);
        // An empty seen-job table reports 1 as the last seen job.
        assertEquals(1, jobs.getLastSeenJob());
        assertFalse(jobs.isSeen("9"));
        jobs.insertSeen("9");
        // Inserting 9 a second time leaves 9 still reported as seen.
        jobs.insertSeen("9");
        jobs.insertSeen("10");
        assertTrue(jobs.isSeen("9"));
        // After inserting 9, 9 and 10, the last seen job is 10.
        assertEquals(10, jobs.getLastSeenJob());

        DBHelperSeenScholarship scholarships = new DBHelperSeenScholarship(app);
        assertEquals(1, scholarships.getLastScholarshipSeen());
        scholarships.insertScholarship("10");
        // Scholarship 9 is inserted after 10, yet the last seen stays 10: the largest id counts,
        // not the latest insert.
        scholarships.insertScholarship("9");
        assertTrue(scholarships.isScholarshipSeen("9"));
        assertFalse(scholarships.isScholarshipSeen("11"));
        assertEquals(10, scholarships.getLastScholarshipSeen());

        // the seeker table is made when the file is opened; onStart then leaves it
        new DBHelperSeeker(app).onStart();
    }

    @Test
    public void daysLeftCountWholeDaysToTheDeadline() {
        // A deadline three days ahead counts as 2.
        assertEquals(2, DateUtility.getDateLeft(LocalDate.now().plusDays(3).toString()));
        // A past deadline gives a negative count.
        assertTrue(DateUtility.getDateLeft("2020-01-01") < 0);
        // A day/month/year string gives 0 even though 2030 is ahead, so only the year-month-day
        // form is counted.
        assertEquals(0, DateUtility.getDateLeft("31/12/2030"));
    }

    @Test
    public void myJobsKeyCheckAndLargestJobId() {
        FragmentMyJobList myJobs = page(Robolectric.setupActivity(Start.class), 0, FragmentMyJobList.class);
        // The default "not found", the value "NotFound" and a blank string are all rejected as
        // stored field keys; the saved form " 3 5" is accepted.
        assertFalse(myJobs.isValidKey("not found"));
        assertFalse(myJobs.isValidKey("NotFound"));
        assertFalse(myJobs.isValidKey("  "));
        assertTrue(myJobs.isValidKey(" 3 5"));

        // Saving 150 leaves "200" stored.
        myJobs.saveLastJobId("150");
        assertEquals("200", KeyValueDB.getPreferenceValue(app, Constants.LAST_JOB_ID));
        // 215 then replaces the stored value and the later 180 does not, so only a larger id takes
        // over.
        myJobs.saveLastJobId("215");
        myJobs.saveLastJobId("180");
        assertEquals("215", KeyValueDB.getPreferenceValue(app, Constants.LAST_JOB_ID));
    }

    @Test
    public void tickingFieldsAndLevelsKeepsEachIdOnce() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // These lists are static and shared with other tests, so they are emptied before any tick.
        Constants.selectedField.clear();
        Constants.selectedLevel.clear();
        BaseAdapter fields = new FieldAdapter(activity, rows("FIELD_ID", "3", "8"));
        tick(fields, 0, R.id.checkbox_field, true);
        // Ticking row 0 twice keeps field 3 once.
        tick(fields, 0, R.id.checkbox_field, true);
        tick(fields, 1, R.id.checkbox_field, true);
        // The ids are kept in tick order: row 0 gives 3, then row 1 gives 8.
        assertEquals(Arrays.asList(3, 8), Constants.selectedField);
        // Unticking row 0 removes 3 and leaves 8.
        tick(fields, 0, R.id.checkbox_field, false);
        assertEquals(Arrays.asList(8), Constants.selectedField);

        BaseAdapter levels = new EduLevelAdapter(activity, rows("ID", "1", "2"));
        tick(levels, 1, R.id.checkbox_level, true);
        tick(levels, 1, R.id.checkbox_level, true);
        // Ticking level row 1 twice keeps level 2 once; unticking it leaves the list empty.
        assertEquals(Arrays.asList(2), Constants.selectedLevel);
        tick(levels, 1, R.id.checkbox_level, false);
        assertTrue(Constants.selectedLevel.isEmpty());

        // a list can take each adapter while it has no rows
        new ListView(activity).setAdapter(new FieldAdapter(activity, rows("FIELD_ID")));
        new ListView(activity).setAdapter(new EduLevelAdapter(activity, rows("ID")));
        new ListView(activity).setAdapter(new CategoryAdapter(activity, rows("CATEGORY_ID")));
    }

    @Test
    public void offlineStartShowsItsMessagesAndAsksNothing() throws Exception {
        // With no active network, Connectivity.isConnected returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Start start = Robolectric.setupActivity(Start.class);
        FragmentMyJobList myJobs = page(start, 0, FragmentMyJobList.class);
        // Both offline toasts must appear.
        assertTrue(ShadowToast.showedToast("እባክዎ የስልክዎን ሞባይል ዳታ ያብሩ ወይም ከWIFI  ጋር ያገናኙ እና እንደገና ይሞክሩ!!!"));
        assertTrue(ShadowToast.showedToast("Please Connect to Internet and Try Again"));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Neither list fragment sets an adapter and no activity starts, so nothing was requested.
        assertNull(myJobs.getListAdapter());
        assertNull(page(start, 1, FragmentAllJobList.class).getListAdapter());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static ArrayList<HashMap<String, String>> rows(String key, String... ids) {
        // One map per id, stored under the given key. With no ids the list is empty, which gives
        // the no-row adapters used above.
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for (String id : ids) {
            HashMap<String, String> row = new HashMap<>();
            row.put(key, id);
            rows.add(row);
        }
        return rows;
    }

    /** Binds a fresh row, as a recycled list does, and sets its box. */
    private static void tick(BaseAdapter adapter, int position, int checkBoxId, boolean checked) {
        CheckBox box = (CheckBox) adapter.getView(position, null, null).findViewById(checkBoxId);
        // Setting the opposite state first forces a real change, so the adapter's listener fires
        // even when the freshly bound box already had the wanted state.
        box.setChecked(!checked);
        box.setChecked(checked);
    }
}
