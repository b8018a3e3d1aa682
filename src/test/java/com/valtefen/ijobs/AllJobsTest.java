/*
 * Robolectric tests of the All Jobs tab, built on the TestSupport helpers page, await, tap and
 * app. The first test walks from the list of fields with job counts to one field's jobs, then to a
 * job's detail, checking the intent extras at each hop. The second test opens JobDetailActivity
 * directly. It checks the shown fields, the job's record in the seen table, the click-counter
 * preference, and the dial intent sent by the call button.
 */
package com.valtefen.ijobs;

import static com.valtefen.ijobs.MyJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valtefen.ijobs.utils.Constants;
import com.valtefen.ijobs.utils.DBHelperSeen;
import com.valtefen.ijobs.utils.KeyValueDB;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class AllJobsTest extends TestSupport {

    @Test
    public void allJobsListsFieldsWithJobsThenTheFieldsJobsThenDetail() throws Exception {
        Start start = Robolectric.setupActivity(Start.class);
        // Index 1 in Start's pager is the All Jobs tab.
        final FragmentAllJobList allJobs = page(start, 1, FragmentAllJobList.class);
        // The fragment sets its adapter only after its data arrives, so the test waits for it.
        await(() -> allJobs.getListAdapter() != null);
        ListView fields = allJobs.getListView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < fields.getAdapter().getCount(); i++) {
            // Each row is bound fresh with a null convertView and read as "name=amount".
            View row = fields.getAdapter().getView(i, null, fields);
            names.add(text(row, R.id.field_name_en) + "=" + text(row, R.id.amount));
        }
        // Electrical Engineering has no job
        assertEquals("[Civil Engineering=2, Accounting=3, Nursing=1, Computer Science=1]", names.toString());

        // Row 1 is Accounting, so the started intent must carry that field's id, "5".
        tap(fields, 1);
        Intent jobsIntent = shadowOf(app).getNextStartedActivity();
        assertEquals("5", jobsIntent.getStringExtra("FIELD_ID"));
        // Robolectric only records started activities, so the test builds JobList itself from the
        // recorded intent.
        JobList jobs = Robolectric.buildActivity(JobList.class, jobsIntent).setup().get();
        final ListView jobList = (ListView) jobs.findViewById(R.id.job_listView);
        // Three rows, matching the count of 3 that the field list showed for Accounting.
        await(() -> jobList.getAdapter() != null && jobList.getAdapter().getCount() == 3);
        View row = tap(jobList, 2);
        assertEquals("Cashier", text(row, R.id.position));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 2, the Cashier job, sends its id "207" as JOB_ID.
        assertEquals("207", detail.getStringExtra("JOB_ID"));
    }

    @Test
    public void jobDetailShowsTheJobRecordsItSeenCountsTheClickAndDials() throws Exception {
        Intent intent = new Intent(app, JobDetailActivity.class).putExtra("JOB_ID", "205");
        final JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, intent).setup().get();
        await(() -> text(detail.getWindow().getDecorView(), R.id.position).equals("Senior Auditor"));
        assertEquals("ኢትዮ ቴሌኮም", ((TextView) detail.findViewById(R.id.org)).getText().toString());
        assertEquals("MA in Accounting", ((TextView) detail.findViewById(R.id.field)).getText().toString());
        assertTrue(new DBHelperSeen(app).isSeen("205"));
        // The click counter read back after this one detail screen has opened.
        assertEquals("2", KeyValueDB.getPreferenceValue(app, Constants.CLICK_COUNTER));

        detail.findViewById(R.id.imgbtncall).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The button sends the organisation's number in the ACTION_DIAL and "tel:" form that
        // CallUtility.dial builds.
        assertEquals("tel:0119990000", dial.getDataString());
    }
}
