/*
 * Shows the education levels fetched from the server and posts the user's chosen levels back, then
 * opens Start. loadLevels fills levelList from a JSON array and hands it to an EduLevelAdapter.
 * The Save button reads the shared static Constants.selectedLevel list, joins its ids into one
 * string and passes that string to saveEdicationLevel. Both requests go through the app-wide
 * Volley queue in AppController, and their listeners run later. For that reason the progress
 * dialog is closed in both the success listener and the error listener. The toolbar subtitle comes
 * from the nameEn extra set by the screen that starts this one.
 */
package com.valtefen.ijobs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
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
import com.valtefen.ijobs.adapter.EduLevelAdapter;
import com.valtefen.ijobs.utils.AppController;
import com.valtefen.ijobs.utils.Connectivity;
import com.valtefen.ijobs.utils.Constants;
import com.valtefen.ijobs.utils.KeyValueDB;
import com.valtefen.ijobs.utils.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EducationLevel extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Null until showProgressDialog first runs, and replaced by a new dialog on each later call.
     */
    ProgressDialog progressDialog;
    TextView textViewPhone, textViewDayLeft;
    private int pid;
    String customerId, catNameEn, catNameAm, categoryId;
    ListView listview;
    int placeId = 0;
    Button btnSave;
    /**
     * Holds one map per level, keyed ID and EDU_LEVEL_NAME. Each load response empties and refills
     * it, and each save response empties it.
     */
    ArrayList<HashMap<String, String>> levelList;
    ListAdapter listAdapter;
    ListAdapter spinnerAdapter;
    CheckBox checkBox1;

    /**
     * Each call builds a fresh dialog and overwrites the field, so closeProgressdialog can only
     * reach the most recent one.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Coming after setCancelable(false), this still lets a tap outside the dialog dismiss it.
        progressDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Can be called before any dialog exists: the catch absorbs the NullPointerException from the
     * unassigned field, and also any failure from dismiss.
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
        toolbar = findViewById(R.id.toolbar_filed);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("iJobs");
        // Read from the starting Intent; if the extra is absent this is null and the subtitle
        // shows nothing.
        catNameEn = getIntent().getStringExtra("nameEn");
        getSupportActionBar().setSubtitle(catNameEn);


        levelList = new ArrayList<HashMap<String, String>>();
        listview = findViewById(R.id.field_listView);
        btnSave = findViewById(R.id.btnSaveField);
        checkBox1 = findViewById(R.id.checkbox_level);

        // Only queues the request; the response arrives on a later pass of the main thread, after
        // onCreate has returned.
        loadLevels();

        btnSave.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty selection only shows a toast and sends nothing. This class never fills
                // the list, so its contents depend on whatever else writes to
                // Constants.selectedLevel.
                if (Constants.selectedLevel.isEmpty()) {
                    Toast.makeText(getApplicationContext(), Messages.SELECT_FIELD, Toast.LENGTH_LONG).show();
                } else {
                    showProgressDialog();


                    // Every id is prefixed with a space, so the result starts with one. For
                    // example, ids 2 and 5 give " 2 5", and the server receives exactly that
                    // string.
                    String ids = "";
                    for (int i = 0; i < Constants.selectedLevel.size(); i++) {
                        ids += " " + Constants.selectedLevel.get(i).toString();
                    }
                    saveEdicationLevel(ids);
                }

            }
        });
        // This check runs after loadLevels has already been queued, so it only decides between
        // showing a dialog and showing a toast. Offline, closeProgressdialog finds no dialog, and
        // the catch inside it absorbs that.
        if (Connectivity.isConnected(getApplicationContext())) {
            showProgressDialog();

        } else {
            closeProgressdialog();
            Toast.makeText(getApplicationContext(), "No Internet Connection!! ", Toast.LENGTH_LONG).show();
        }


    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // This requests the levels a second time. Each response clears levelList before filling
        // it, so repeated loads do not duplicate rows.
        loadLevels();
        return true;
    }

    /**
     * Posts the joined ids and the stored IMEI to URL_SAVE_EDU_LEVEL. The response body is never
     * read: any reply Volley treats as a success clears levelList, closes the dialog and opens
     * Start. An error shows a toast and leaves the user on this screen.
     */
    public void saveEdicationLevel(final String eduLevel) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.URL_SAVE_EDU_LEVEL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            levelList.clear();
                            closeProgressdialog();
                            Toast.makeText(getApplicationContext(), "Registration Completed", Toast.LENGTH_SHORT).show();
                            Intent intentHome = new Intent(getApplicationContext(), Start.class);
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

                params.put("educationLevel", eduLevel);
                params.put("imei", KeyValueDB.getPreferenceValue(getApplicationContext(), Constants.IMEI));


                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Posts with no parameters to URL_LOAD_EDU_LEVEL and expects a JSON array whose objects each
     * carry ID and EDU_LEVEL_NAME. The list is rebuilt and rebound on the main thread when the
     * response arrives.
     */
    public void loadLevels() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.URL_LOAD_EDU_LEVEL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            String id, name_en;

                            // Emptying the list before parsing makes a repeat load replace the
                            // rows instead of appending to them.
                            levelList.clear();
                            closeProgressdialog();
                            // A malformed body, or an object missing a key, ends parsing at that
                            // point but keeps the rows already added. For example, if the third
                            // object lacks EDU_LEVEL_NAME, the first two levels are still shown.
                            try {
                                JSONArray jsonArray = new JSONArray(response);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    System.out.println(response);
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    id = jsonObject.getString("ID");
                                    name_en = jsonObject.getString("EDU_LEVEL_NAME");


                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("ID", id);
                                    map.put("EDU_LEVEL_NAME", name_en);


                                    levelList.add(map);


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // A new adapter is built on each response, over the same levelList
                            // instance.
                            final EduLevelAdapter adapter = new EduLevelAdapter(EducationLevel.this, levelList);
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
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Returns 0 for any taskId and touches no state.
     */
    public int onSuccess(int taskId) {
        return 0;

    }


}
