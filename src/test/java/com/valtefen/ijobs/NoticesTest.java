/*
 * Robolectric tests of the background notices. The first test delivers a boot broadcast to
 * BootCompletedReceiver and expects NetworkService to be started and exactly one repeating alarm
 * to be scheduled. The second test sets the stored field and the last seen job and scholarship,
 * runs NetworkService, and sends a connectivity broadcast. It then expects notification 234 to
 * show the new scholarships first and the new job count afterwards.
 */
package com.valtefen.ijobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valtefen.ijobs.reciever.BootCompletedReceiver;
import com.valtefen.ijobs.reciever.Constant;
import com.valtefen.ijobs.service.NetworkService;
import com.valtefen.ijobs.utils.Constants;
import com.valtefen.ijobs.utils.DBHelperSeen;
import com.valtefen.ijobs.utils.DBHelperSeenScholarship;
import com.valtefen.ijobs.utils.KeyValueDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

public class NoticesTest extends TestSupport {

    @Test
    public void bootStartsNetworkServiceAndItsRepeatingAlarm() {
        // The receiver is called directly rather than through a real broadcast.
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(NetworkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // The alarm repeats every 60000 ms, that is, every minute.
        assertEquals(60000L, alarms.get(0).getIntervalMs());
    }

    @Test
    public void connectivityChangePostsNewScholarshipAndNewJobsNotices() throws Exception {
        // Only field 5 is stored, so only that field's jobs are counted.
        KeyValueDB.setPreferenceValue(app, Constants.FILED_OF_STUDY, " 5");
        // Marking job 202 and scholarship 9 as seen sets the starting points; only higher ids
        // count as new.
        new DBHelperSeen(app).insertSeen("202");
        new DBHelperSeenScholarship(app).insertScholarship("9");
        // create runs onCreate, which registers the connectivity receiver that the broadcast below
        // reaches.
        Robolectric.buildService(NetworkService.class).create().startCommand(0, 1);

        app.sendBroadcast(new Intent(Constant.CONNECTIVITY_ACTION));
        final ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // scholarships 10 and 11 are newer than 9; each notice replaces the one before (id 234)
        await(() -> notices.getNotification(234) != null && title(notices).startsWith("New Scholarship"));
        assertTrue(new DBHelperSeenScholarship(app).isScholarshipSeen("10"));
        assertTrue(new DBHelperSeenScholarship(app).isScholarshipSeen("11"));
        // After both notices the last seen scholarship is 11, the largest id recorded.
        assertEquals(11, new DBHelperSeenScholarship(app).getLastScholarshipSeen());
        // the notice shown opens the scholarship it names
        assertEquals("11", shadowOf(notices.getNotification(234).contentIntent).getSavedIntent().getStringExtra("id"));

        // jobs 205 and 207 of field 5 are newer than 202; counted for five seconds
        await(() -> title(notices).equals("New Job Positions For You"));
        // Two unseen jobs, 205 and 207.
        assertTrue(notices.getNotification(234).extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("You have 2 unseen"));
    }

    private static String title(ShadowNotificationManager notices) {
        // Reads the title extra of notification 234, the one id every notice here uses.
        return notices.getNotification(234).extras.getString(Notification.EXTRA_TITLE);
    }
}
