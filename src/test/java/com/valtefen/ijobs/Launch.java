/*
 * Manual start-up run. It sets a device id and grants READ_PHONE_STATE, starts Start, and then
 * drives the main looper until My Jobs has rows or some activity has been started. It then builds
 * and prints a text picture of the screen: the toolbar title, the tab titles with the current one
 * in brackets, the text of each My Jobs row, and the class of any activity that was opened.
 */
package com.valtefen.ijobs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): starts the jobs service stand-in, does the device's part (a device
 * id and READ_PHONE_STATE), launches Start, waits for the first lists and prints the screen. Left
 * out of the normal test run; run by name.
 */
public class Launch extends TestSupport {

    @Test
    public void launch() throws Exception {
        // Granting the permission lets the device id be read instead of failing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");

        Start start = Robolectric.setupActivity(Start.class);
        FragmentMyJobList myJobs = page(start, 0, FragmentMyJobList.class);
        Intent opened = null;
        // At most 200 rounds with a 25 ms sleep each, about five seconds, stopping early on a
        // started activity or on rows.
        for (int i = 0; i < 200 && opened == null; i++) {
            // Runs the work posted to the main thread, such as network answers and adapter
            // updates, so that results show up between sleeps.
            shadowOf(Looper.getMainLooper()).idle();
            // The recorded intent is taken off the queue here, so it is kept in opened for the
            // report.
            opened = shadowOf(start).getNextStartedActivity();
            // Once rows exist the loop ends without sleeping again.
            if (myJobs.getListAdapter() != null && myJobs.getListAdapter().getCount() > 0) {
                break;
            }
            Thread.sleep(25);
        }

        ViewPager pager = (ViewPager) start.findViewById(R.id.pager);
        StringBuilder screen = new StringBuilder("\n== iJobs ==\n");
        screen.append("Title: ").append(((Toolbar) start.findViewById(R.id.toolbar)).getTitle()).append('\n');
        screen.append("Tabs:");
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // The current tab is bracketed; at start that gives " [My Jobs] All Jobs Scholarships
            // ...".
            screen.append(i == pager.getCurrentItem() ? " [" : " ").append(pager.getAdapter().getPageTitle(i))
                    .append(i == pager.getCurrentItem() ? "]" : "");
        }
        screen.append("\nMy Jobs:\n");
        ListAdapter rows = myJobs.getListAdapter();
        ListView list = myJobs.getListView();
        // The null check in the loop condition lets a fragment that never got an adapter print
        // "(no rows)" instead of failing.
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            screen.append("  ").append(texts(rows.getView(i, null, list))).append('\n');
        }
        if (rows == null || rows.getCount() == 0) {
            screen.append("  (no rows)\n");
        }
        screen.append("Opened: ").append(opened == null ? "nothing" : opened.getComponent().getClassName()).append('\n');
        System.out.println(screen);
    }

    /**
     * Collects visible text depth-first. A TextView gives its text plus a space, a ViewGroup joins
     * its children in order, and any other view gives nothing. A row with TextViews "201" and
     * "Cashier" yields "201 Cashier ".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
