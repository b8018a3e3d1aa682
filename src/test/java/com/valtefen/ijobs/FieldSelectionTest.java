/*
 * Robolectric test of the selection flow. It goes from the category list to that category's
 * fields, saves the ticked fields, then goes to the education-level screen and saves the ticked
 * levels, which leads back to Start. Each save is checked in two places: in the JobsService that
 * TestSupport.service() returns, keyed by the IMEI preference, and, for fields, in the
 * FILED_OF_STUDY preference. Ticked ids collect in static lists in Constants, so setUp empties
 * them before each test.
 */
package com.valtefen.ijobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.valtefen.ijobs.utils.Constants;
import com.valtefen.ijobs.utils.KeyValueDB;
import com.valtefen.ijobs.utils.Messages;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import jobsservice.JobsService;

public class FieldSelectionTest extends TestSupport {
    private JobsService service;

    @Before
    public void setUp() throws Exception {
        service = TestSupport.service();
        // These static lists hold ticks made by any earlier test; ids left in them would be saved
        // with this test's choices.
        Constants.selectedField.clear();
        Constants.selectedLevel.clear();
        // Saves are recorded under this IMEI, which the service is queried with further down.
        KeyValueDB.setPreferenceValue(app, Constants.IMEI, "imei-selection");
    }

    @Test
    public void categoryFieldsAndLevelAreSavedThenStartOpens() throws Exception {
        FieldCategoryList categories = Robolectric.setupActivity(FieldCategoryList.class);
        final ListView categoryList = (ListView) categories.findViewById(R.id.category_listView);
        await(() -> categoryList.getAdapter() != null && categoryList.getAdapter().getCount() == 3);
        tap(categoryList, 0);
        Intent fieldsIntent = shadowOf(categories).getNextStartedActivity();
        // Tapping category row 0 passes that category's id, "1", to FieldList.
        assertEquals("1", fieldsIntent.getStringExtra("categoryId"));

        FieldList fields = Robolectric.buildActivity(FieldList.class, fieldsIntent).setup().get();
        final ListView fieldList = (ListView) fields.findViewById(R.id.field_listView);
        await(() -> fieldList.getAdapter() != null && fieldList.getAdapter().getCount() == 3);
        // Rows 0 and 2 are ticked, so their field ids should be saved.
        tick(fieldList, 0, R.id.checkbox_field);
        tick(fieldList, 2, R.id.checkbox_field);
        fields.findViewById(R.id.btnSaveField).performClick();
        Intent level = nextStarted();
        assertEquals(EducationLevel.class.getName(), level.getComponent().getClassName());
        // The saved form puts a space before each id: rows 0 and 2 hold fields 3 and 8, giving " 3
        // 8".
        assertEquals(" 3 8", service.fieldOfStudy("imei-selection"));
        assertEquals(" 3 8", KeyValueDB.getPreferenceValue(app, Constants.FILED_OF_STUDY));

        EducationLevel levels = Robolectric.buildActivity(EducationLevel.class, level).setup().get();
        final ListView levelList = (ListView) levels.findViewById(R.id.field_listView);
        await(() -> levelList.getAdapter() != null && levelList.getAdapter().getCount() == 3);
        // Saving with no level ticked must stay on the screen and show the Messages.SELECT_FIELD
        // toast.
        levels.findViewById(R.id.btnSaveField).performClick();
        assertEquals(Messages.SELECT_FIELD, ShadowToast.getTextOfLatestToast());

        tick(levelList, 1, R.id.checkbox_level);
        tick(levelList, 2, R.id.checkbox_level);
        levels.findViewById(R.id.btnSaveField).performClick();
        assertEquals(Start.class.getName(), nextStarted().getComponent().getClassName());
        // Level rows 1 and 2 carry ids 2 and 3, saved as " 2 3".
        assertEquals(" 2 3", service.educationLevel("imei-selection"));
    }

    /**
     * Binds a fresh row with a null convertView and checks its box, so the adapter's own listener
     * records the id.
     */
    private static void tick(ListView list, int position, int checkBoxId) {
        ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(checkBoxId)).setChecked(true);
    }
}
