/*
 * Robolectric tests of the My Jobs tab. The first test stores an IMEI and the fields " 3 5" and
 * marks job 204 as seen. It then checks that the five matching jobs each appear once, labelled
 * "Seen" or "*New*" with a positive days-left text, and that tapping a row opens that job's
 * detail. The second test starts with a device id that the service does not know and no stored
 * fields. It checks that FieldCategoryList opens with the IMEI and that no job list is filled.
 * text, which reads a TextView's string, is shared with AllJobsTest.
 */
package com.valtefen.ijobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valtefen.ijobs.utils.Constants;
import com.valtefen.ijobs.utils.DBHelperSeen;
import com.valtefen.ijobs.utils.KeyValueDB;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

public class MyJobsTest extends TestSupport {

    @Test
    public void myJobsListsEachJobOfTheStoredFieldsOnceAndOpensItsDetail() throws Exception {
        KeyValueDB.setPreferenceValue(app, Constants.IMEI, "imei-my-jobs");
        // The fields are stored in the same space-before-each-id form that field selection saves.
        KeyValueDB.setPreferenceValue(app, Constants.FILED_OF_STUDY, " 3 5");
        // Job 204 is marked seen beforehand so its row must read "Seen".
        new DBHelperSeen(app).insertSeen("204");

        Start start = Robolectric.setupActivity(Start.class);
        final FragmentMyJobList myJobs = page(start, 0, FragmentMyJobList.class);
        // the field names' answer loads the same fields a second time
        await(() -> KeyValueDB.getPreferenceValue(app, Constants.FILED_OF_STUDY_NAME_LIST).equals("Civil Engineering, Accounting")
                && myJobs.getListAdapter() != null && myJobs.getListAdapter().getCount() == 5);
        // The pause and looper idle let any further answer be applied, so the rows checked below
        // are the final list.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = myJobs.getListView();
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            final TextView seen = (TextView) row.findViewById(R.id.seen);
            // The seen label of each row is filled in after binding, so the test waits for it.
            await(() -> seen.getText().length() > 0);
            String id = text(row, R.id.job_id);
            ids.add(id);
            assertEquals(id.equals("204") ? "Seen" : "*New*", seen.getText().toString());
            // The days-left text must be a positive whole number, for example "( 12 days left)";
            // zero or a negative count fails the match.
            assertTrue(text(row, R.id.daysLeft).matches("\\( [1-9]\\d* days left\\)"));
        }
        // Five rows and five distinct ids mean no job appears twice.
        assertEquals(new HashSet<>(java.util.Arrays.asList("201", "202", "204", "205", "207")), ids);

        View row = tap(list, 1);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(text(row, R.id.job_id), detail.getStringExtra("JOB_ID"));
    }

    @Test
    public void firstRunWithAnUnknownImeiOpensFieldSelection() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // This device id is what the app sends as its IMEI; the service has no fields stored for
        // it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei-first-run");

        FragmentMyJobList myJobs = page(Robolectric.setupActivity(Start.class), 0, FragmentMyJobList.class);
        Intent opened = nextStarted();
        assertEquals(FieldCategoryList.class.getName(), opened.getComponent().getClassName());
        assertEquals("imei-first-run", opened.getStringExtra("imei"));
        // no jobs are asked for while no field is stored
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // A null adapter means the fragment never set a list.
        assertNull(myJobs.getListAdapter());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
