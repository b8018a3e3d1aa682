package com.valtefen.ijobs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import jobsservice.JobsService;

/**
 * Base of the tests: starts the stubs/ jobs service once a run and points Constants.URL at it
 * (before Constants loads); waits for the service's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    private static JobsService service;
    protected Application app;

    @Before
    public void serve() throws Exception {
        service();
        app = RuntimeEnvironment.getApplication();
    }

    static JobsService service() throws Exception {
        if (service == null) {
            service = new JobsService("stubs/jobs-service/jobs.json");
            System.setProperty("ijobs.url", service.start(0));
        }
        return service;
    }

    /** Idles the main looper, where Volley delivers, until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("no answer in time");
    }

    /** Waits for the next activity the app starts and gives its intent. */
    static Intent nextStarted() throws Exception {
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Turns Start to the tab at index and gives the list fragment shown there. */
    static <T extends Fragment> T page(Start start, int index, Class<T> type) {
        ((ViewPager) start.findViewById(R.id.pager)).setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : start.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** Taps the row at position, as the user does. */
    static View tap(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        return row;
    }
}
