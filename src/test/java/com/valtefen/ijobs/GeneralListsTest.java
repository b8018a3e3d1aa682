/*
 * Robolectric tests of the CV, application letter, interview and scholarship tabs. For each tab,
 * openSecondRow taps the second row, checks the started detail activity and its "name" extra,
 * builds that activity and checks its name view. html then returns the HTML its WebView was given.
 * The scholarship test also checks that the opened item is recorded as seen, and that tapping its
 * URL starts LoadUrlActivity with the same title and page.
 */
package com.valtefen.ijobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import com.valtefen.ijobs.utils.DBHelperSeenScholarship;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GeneralListsTest extends TestSupport {

    @Test
    public void cvListOpensTheCv() throws Exception {
        // Tab index 3 is CV, as in Start.TITLES.
        Activity cv = openSecondRow(3, FragmentAllCV.class, JobDetailCVActivity.class, "CV for an experienced professional");
        assertTrue(html(cv).contains("Work history first"));
    }

    @Test
    public void applicationLetterListOpensTheLetter() throws Exception {
        Activity letter = openSecondRow(4, FragmentAllAppLetter.class, JobDetailAppLetterActivity.class, "Letter for an NGO position");
        assertTrue(html(letter).contains("Dear Hiring Manager"));
    }

    @Test
    public void interviewListOpensTheAnswer() throws Exception {
        Activity answer = openSecondRow(5, FragmentAllInterview.class, JobDetailInterviewActivity.class, "Why do you want this job?");
        assertTrue(html(answer).contains("what the organisation does"));
    }

    @Test
    public void scholarshipDetailIsRecordedSeenAndItsUrlOpensThePage() throws Exception {
        final Activity scholarship = openSecondRow(2, FragmentScholarship.class, JobDetailScholarshipActivity.class, "DAAD Postgraduate Scholarship");
        // Opening scholarship "10" records it in the seen-scholarship table.
        assertTrue(new DBHelperSeenScholarship(app).isScholarshipSeen("10"));
        final TextView url = (TextView) scholarship.findViewById(R.id.url);
        // The URL text is filled in only after the detail data arrives, so the test waits for it.
        await(() -> url.getText().toString().equals("https://scholarships.example/daad"));
        assertTrue(html(scholarship).contains("Germany"));

        // The click starts LoadUrlActivity; the name and URL extras it carries are read through
        // the toolbar title and the WebView's loaded URL.
        url.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        LoadUrlActivity load = Robolectric.buildActivity(LoadUrlActivity.class, page).setup().get();
        assertEquals("DAAD Postgraduate Scholarship", ((Toolbar) load.findViewById(R.id.toolbar)).getTitle());
        assertEquals("https://scholarships.example/daad", shadowOf((WebView) load.findViewById(R.id.detail)).getLastLoadedUrl());
    }

    /** Start, the tab at index, a tap on the second row: the detail activity that opens. */
    private <T extends ListFragment> Activity openSecondRow(int index, Class<T> list, Class<? extends Activity> detail, String name)
            throws Exception {
        // page returns the fragment shown at the given index in Start's pager.
        final T fragment = page(Robolectric.setupActivity(Start.class), index, list);
        // At least two rows must exist before row 1 can be tapped.
        await(() -> fragment.getListView().getAdapter() != null && fragment.getListView().getAdapter().getCount() >= 2);
        tap(fragment.getListView(), 1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(detail.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("name"));
        // The detail activity is built from the recorded intent, because Robolectric does not
        // launch it.
        Activity activity = Robolectric.buildActivity(detail, intent).setup().get();
        assertEquals(name, ((TextView) activity.findViewById(R.id.name)).getText().toString());
        return activity;
    }

    private static String html(final Activity activity) throws Exception {
        final WebView web = (WebView) activity.findViewById(R.id.detail);
        // loaded with a base URL, so "#" and "%" in the HTML are text, not URL syntax
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // Returns the data string of the last loadDataWithBaseURL call recorded by the WebView
        // shadow.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
