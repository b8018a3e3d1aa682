/*
 * Shows the fields of study in one category, lets the user tick several, saves them and moves on
 * to EducationLevel. The categoryId, nameAm and nameEn extras from the category screen drive the
 * request in loadFields and the toolbar subtitle. Each row tap adds or removes the row's numeric
 * id in the static Constants.selectedField list, which outlives this screen. Save joins that list
 * into one space-separated string and posts it in saveFieldOfStudy. On success the same string is
 * stored as the FILED_OF_STUDY preference, and nameEn is forwarded to EducationLevel as its
 * subtitle.
 */
package com.valtefen.ijobs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valtefen.ijobs.adapter.FieldAdapter;
import com.valtefen.ijobs.utils.AppController;
import com.valtefen.ijobs.utils.Connectivity;
import com.valtefen.ijobs.utils.Constants;
import com.valtefen.ijobs.utils.KeyValueDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FieldList extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Null until showProgressDialog runs; each call replaces it with a new dialog.
     */
    ProgressDialog progressDialog;
    TextView textViewPhone, textViewDayLeft;
    private int pid;
    String customerId, catNameEn, catNameAm, categoryId;
    ListView listview;
    int placeId = 0;
    Button btnUpdate, btnSave;
    /**
     * Rows for the adapter, keyed FIELD_ID, FIELD_NAME_EN and FIELD_NAME_AM. Both the load and the
     * save responses empty it.
     */
    ArrayList<HashMap<String, String>> fieldList;
    ListAdapter listAdapter;
    ListAdapter spinnerAdapter;
    CheckBox checkBox1;

    /**
     * Creates a new dialog each time; only the newest one is held in progressDialog.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * The catch covers the case where no dialog has been created yet, as well as dismiss errors.
     */
    public void closeProgressdialog() {
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.listview_field);

        // getExtras returns null when the Intent carries no extras, and the getString calls below
        // would then throw. This screen therefore expects to be started with the three extras set.
        Bundle bundle = getIntent().getExtras();
        categoryId = bundle.getString("categoryId");
        catNameAm = bundle.getString("nameAm");
        catNameEn = bundle.getString("nameEn");
        btnSave = findViewById(R.id.btnSaveField);
        toolbar = findViewById(R.id.toolbar_filed);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("iJobs");
        getSupportActionBar().setSubtitle(catNameEn);


        fieldList = new ArrayList<HashMap<String, String>>();
        listview = findViewById(R.id.field_listView);
        checkBox1 = findViewById(R.id.checkbox_field);


        // loadFields runs only when connected; offline the list stays empty. The
        // closeProgressdialog call here meets a null dialog, and its catch absorbs that.
        if (Connectivity.isConnected(getApplicationContext())) {
            showProgressDialog();
            loadFields(categoryId);
        } else {
            closeProgressdialog();
            Toast.makeText(getApplicationContext(), "Slow/No Internet Connection!! ", Toast.LENGTH_LONG).show();
        }


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // Selection state is whatever the row's checkbox shows at the moment of the tap.
                CheckBox checkBox = v.findViewById(R.id.checkbox_field);
                TextView field_id = v.findViewById(R.id.field_id);

                String ID = field_id.getText().toString();
                System.out.println("PWD==" + ID);
                // Integer.parseInt throws NumberFormatException if the id text is not a whole
                // number; text "12" becomes 12.
                Integer selectedFieldId = Integer.parseInt(ID);
                if (checkBox.isChecked()) {
                    // The contains check keeps each id at most once, so repeated ticks do not add
                    // duplicates.
                    if (!Constants.selectedField.contains(selectedFieldId)) {
                        Constants.selectedField.add(selectedFieldId);
                    }
                } else {
                    if (Constants.selectedField.contains(selectedFieldId)) {
                        // Because selectedFieldId is a boxed Integer, remove picks the
                        // remove(Object) overload and deletes that value. With an int it would
                        // pick remove(int) and delete by position instead.
                        Constants.selectedField.remove(selectedFieldId);
                    }
                }

            }
        });


        btnSave.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With nothing selected the tap does nothing at all, not even a toast.
                if (Constants.selectedField.size() > 0) {
                    showProgressDialog();

                    // Each id gets a leading space, so selections 4 and 9 give " 4 9".
                    String ids = "", seekerId;
                    seekerId = KeyValueDB.getPreferenceValue(getApplicationContext(), Constants.SEEKER_ID);
                    for (int i = 0; i < Constants.selectedField.size(); i++) {
                        ids += " " + Constants.selectedField.get(i).toString();
                    }
                    saveFieldOfStudy(ids, seekerId);
                }

            }
        });


    }

    /**
     * Posts the joined ids and the stored IMEI to URL_SAVE_FIELD_OF_STUDY. The response body is
     * not read: any success clears fieldList, closes the dialog, saves the preference and opens
     * EducationLevel.
     */
    public void saveFieldOfStudy(final String selectedItem, final String seekerId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.URL_SAVE_FIELD_OF_STUDY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            fieldList.clear();
                            closeProgressdialog();

                            // The exact posted string, leading space included, is what gets stored
                            // under FILED_OF_STUDY.
                            KeyValueDB.setPreferenceValue(getApplicationContext(), Constants.FILED_OF_STUDY, selectedItem);
                            Toast.makeText(getApplicationContext(), "Field Saved", Toast.LENGTH_SHORT).show();
                            Intent intentHome = new Intent(getApplicationContext(), EducationLevel.class);
                            // EducationLevel reads this extra as its toolbar subtitle.
                            intentHome.putExtra("nameEn", catNameEn);
                            startActivity(intentHome);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        Toast.makeText(getApplicationContext(), "Slow Internet Connection", Toast.LENGTH_LONG).show();
                        closeProgressdialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("fieldOfStudy", selectedItem);
                params.put("imei", KeyValueDB.getPreferenceValue(getApplicationContext(), Constants.IMEI));
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Server objects carry ID, FIELD_NAME_AM and FIELD_NAME_EN. The id is stored under FIELD_ID,
     * so anything reading fieldList must use that key rather than ID.
     */
    public void loadFields(final String categoryId) {
        // Posts categoryId to URL_FIELD_BY_CATEGORY and expects a JSON array of field objects. The
        // error path also prints the Volley error's stack trace.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.URL_FIELD_BY_CATEGORY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            String id, name_en, name_am;

                            // Clearing before parsing makes each response replace the previous
                            // rows.
                            fieldList.clear();
                            closeProgressdialog();
                            // A bad body or a missing key stops the loop at that object. Rows
                            // parsed before it are kept and still shown.
                            try {
                                JSONArray jsonArray = new JSONArray(response);

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    id = jsonObject.getString("ID");
                                    name_am = jsonObject.getString("FIELD_NAME_AM");
                                    name_en = jsonObject.getString("FIELD_NAME_EN");


                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("FIELD_ID", id);
                                    map.put("FIELD_NAME_EN", name_en);
                                    map.put("FIELD_NAME_AM", name_am);


                                    fieldList.add(map);


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // A new FieldAdapter is bound over the same fieldList on each
                            // response.
                            final FieldAdapter adapter = new FieldAdapter(FieldList.this, fieldList);
                            listview.setAdapter(adapter);
                            synchronized (adapter) {
                                adapter.notifyAll();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        Toast.makeText(getApplicationContext(), "Slow Internet Connection", Toast.LENGTH_LONG).show();
                        closeProgressdialog();
                        e.printStackTrace();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // The final parameter is captured here, so the id sent is the one passed when the
                // request was built.
                params.put("categoryId", categoryId);


                return params;
            }
        };


        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Returns 0 whatever taskId is, with no side effects.
     */
    public int onSuccess(int taskId) {
        return 0;

    }

}
