/*
 * Lists the jobs in one field. onCreate reads FIELD_ID and FIELD_NAME_EN from the extras, sets the
 * toolbar, loads a banner ad, and, if the device is connected, posts the field id to the
 * jobs-by-field endpoint behind a progress dialog. The response listener rebuilds the shared
 * jobList from the JSON array, one map per job, and binds it to the ListView through
 * MyJobListAdapter. Tapping a row reads the job id from that row's view and opens
 * JobDetailActivity with it.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.valtefen.ijobs.adapter.MyJobListAdapter;
import com.valtefen.ijobs.utils.AppController;
import com.valtefen.ijobs.utils.Connectivity;
import com.valtefen.ijobs.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobList extends AppCompatActivity {
    ProgressDialog progressDialog;
    ListView listview;
    /**
     * Holds one map per job. It is owned by this activity, cleared on each response, and handed to
     * every adapter built.
     */
    ArrayList<HashMap<String, String>> jobList;
    private Toolbar toolbar;
    int placeId = 0;
    String id;
    String fieldId;
    String fieldNameEn;
    String customerId;

    /**
     * Replaces the stored dialog on every call. Because of the later
     * setCanceledOnTouchOutside(true), a touch outside still cancels it despite
     * setCancelable(false).
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * When there is no connection, onCreate calls this before any dialog exists. The null field
     * then throws inside the try, and the catch turns that into a no-op.
     */
    public void closeProgressdialog() {
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_job);
        toolbar = findViewById(R.id.toolbar_list);
        // getExtras() is null when the Intent had no extras, so the caller must always pass
        // FIELD_ID and FIELD_NAME_EN. If FIELD_NAME_EN is missing, the subtitle shows "null".
        Bundle extra = getIntent().getExtras();
        fieldId = extra.getString("FIELD_ID");
        fieldNameEn = extra.getString("FIELD_NAME_EN");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("iJobs ");
        getSupportActionBar().setSubtitle("Jobs  with " + fieldNameEn);
        jobList = new ArrayList<HashMap<String, String>>();
        listview = findViewById(R.id.job_listView);
        MobileAds.initialize(this, Constants.APP_ID);
        AdView adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(Constants.ADD_UNIT_JOBLIST);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = findViewById(R.id.adView_joblist);
        mAdView.loadAd(adRequest);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Getting values from selected ListItem
                String jobId = ((TextView) view.findViewById(R.id.job_id))
                        .getText().toString();
                // The job id comes from the row's job_id TextView, not from jobList or the
                // position argument, so the adapter must fill that view with the id. An empty text
                // is passed on unchanged.
                Intent it = new Intent(getApplicationContext(), JobDetailActivity.class);
                it.putExtra("JOB_ID", jobId);
                startActivity(it);

            }
        });

        // No request is made offline, so the list stays empty, and nothing retries if the
        // connection returns.
        if (Connectivity.isConnected(getApplicationContext())) {
            showProgressDialog();
            loadJobsByFID(fieldId);

        } else {
            closeProgressdialog();
            Toast.makeText(getApplicationContext(), "No Internet Connection!! ", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding items leaves the options menu empty.
        return true;
    }



    /**
     * Posts the field id as the form field "fieldId" through the AppController queue.
     */
    public void loadJobsByFID(final String fieldId) {

        StringRequest strReq = new StringRequest(
                Request.Method.POST, Constants.URL_GET_ALL_JOBS_BY_FIELD, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {

                try {
                    // Clearing first means each response replaces the list rather than appending
                    // to it.
                    jobList.clear();
                    closeProgressdialog();
                    try {

                        // Every element must carry all eight keys. The first element missing one
                        // throws JSONException, so the list keeps only the elements before it. For
                        // a response with three jobs where the second lacks SALARY, one row is
                        // shown.
                        JSONArray jsonArray = new JSONArray(result);

                        for (int index = 0; index < jsonArray.length(); index++) {

                            System.out.println(result);
                            JSONObject jsonObject = jsonArray.getJSONObject(index);
                            String position = jsonObject.getString("POSITION");
                            String quantity = jsonObject.getString("QUANTITY");
                            String salary = jsonObject.getString("SALARY");
                            String organization = jsonObject.getString("ORG_NAME_AM");
                            String jobId = jsonObject.getString("JOB_ID");
                            String postedDate = jsonObject.getString("POSTED_DATE");
                            String deadline = jsonObject.getString("DEADLINE");
                            String deadlineGC = jsonObject.getString("DEADLINE_GC");

                            HashMap<String, String> map = new HashMap<String, String>();

                            map.put("position", position);
                            // Quantity and salary are stored with a leading "-". For example,
                            // QUANTITY "3" becomes "-3" and SALARY "Negotiable" becomes
                            // "-Negotiable".
                            map.put("quantity", "-" + quantity);
                            map.put("salary", "-" + salary);
                            map.put("organization", organization);
                            map.put("jobId", jobId);
                            map.put("postedDate", postedDate);
                            map.put("deadline", deadline);
                            map.put("deadlineGC", deadlineGC);
                            jobList.add(map);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The list is shown with whatever was parsed, even after a JSON error
                    // Each response builds a new adapter over the same list object.
                    MyJobListAdapter adapter = new MyJobListAdapter(JobList.this, jobList);
                    listview.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            // Any Volley failure gets this toast. The list keeps whatever the earlier response put
            // there, or stays empty.
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Slow Internet Connection", Toast.LENGTH_LONG)
                        .show();
                closeProgressdialog();
                error.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("fieldId", fieldId);
                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(strReq);
    }

}
