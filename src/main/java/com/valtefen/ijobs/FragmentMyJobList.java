/*
 * Loads and shows the job openings that match the user's stored fields of study, in a list under a
 * banner ad. Startup runs as a chain of asynchronous Volley requests. If no field of study is
 * stored, getFieldOfStudy asks the server for it using the device id, and getMyFieldNameList then
 * fetches its display name. Once the fields are known, updateMyJobList sends one loadJobsByFID
 * request per field id. Each response appends new rows to the shared jobList, uses jobIdList to
 * skip jobs already listed, and rebuilds the adapter. Tapping a row opens JobDetailActivity for
 * that job.
 */
package com.valtefen.ijobs;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.valtefen.ijobs.adapter.MyJobListAdapter;
import com.valtefen.ijobs.utils.AppController;
import com.valtefen.ijobs.utils.Connectivity;
import com.valtefen.ijobs.utils.Constants;
import com.valtefen.ijobs.utils.DBHelperActiveJobs;
import com.valtefen.ijobs.utils.DBHelperSeen;
import com.valtefen.ijobs.utils.KeyValueDB;
import com.valtefen.ijobs.utils.ModelJob;
import com.valtefen.ijobs.utils.PhoneUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMyJobList extends ListFragment {

    /**
     * Replaced on each showProgressDialog call and null until the first call, which
     * closeProgressdialog tolerates through its catch.
     */
    private ProgressDialog progressDialog;
    TextView textView;
    /**
     * Ids of jobs already added to jobList; loadJobsByFID checks it so a job returned by several
     * field requests, or by a repeated load, appears only once.
     */
    private ArrayList<Integer> jobIdList = new ArrayList<Integer>();

    public ArrayList<Integer> getJobIdList() {
        return jobIdList;
    }

    public void setJobIdList(ArrayList<Integer> jobIdList) {
        this.jobIdList = jobIdList;
    }

    /**
     * Request code passed to requestPermissions when getFieldOfStudy asks for READ_PHONE_STATE.
     */
    private int REQUEST_PERMISSION_PHONE_STATE = 1;
    /**
     * Rows for MyJobListAdapter, one map per job with keys such as position, organization, jobId
     * and deadline; it grows as each field's response arrives.
     */
    private ArrayList<HashMap<String, String>> jobList = new ArrayList<HashMap<String, String>>();

    public ArrayList<HashMap<String, String>> getJobList() {
        return jobList;
    }

    public void setJobList(ArrayList<HashMap<String, String>> jobList) {
        this.jobList = jobList;
    }

    /**
     * The back button cannot dismiss this dialog, but a touch outside it can, because
     * setCanceledOnTouchOutside(true) is called after show(). A dialog still showing is closed
     * first, so none is left on screen when the field is replaced.
     */
    public void showProgressDialog() {
        closeProgressdialog();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Any exception is swallowed, including the NullPointerException raised before any dialog
     * exists, so this can be called at any point.
     */
    public void closeProgressdialog() {
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_fragment_my_jobs, container, false);

        // All three values come from preferences, and isValidKey decides whether each one is
        // usable.
        String fieldOfStudy = KeyValueDB.getPreferenceValue(getActivity().getApplicationContext(), Constants.FILED_OF_STUDY);
        String fieldOfStudy_name = KeyValueDB.getPreferenceValue(getActivity().getApplicationContext(), Constants.FILED_OF_STUDY_NAME_LIST);
        String IMEINUMBER = KeyValueDB.getPreferenceValue(getActivity().getApplicationContext(), Constants.IMEI);

        // Without a connection nothing is fetched and only a toast is shown; the empty inflated
        // view is still returned.
        if (Connectivity.isConnected(getActivity().getApplicationContext())) {

            String imei = "";
            // When a stored id is valid, the value read back from preferences is the one kept and
            // written again; otherwise PhoneUtility supplies it and it is saved for later
            // launches.
            if (isValidKey(IMEINUMBER)) {
                imei = PhoneUtility.getIMEINumber(getActivity().getApplicationContext());
                imei = KeyValueDB.getPreferenceValue(getActivity().getApplicationContext(), Constants.IMEI);
                KeyValueDB.setPreferenceValue(getActivity().getApplicationContext(), Constants.IMEI, imei);
            } else {
                imei = PhoneUtility.getIMEINumber(getActivity().getApplicationContext());
                KeyValueDB.setPreferenceValue(getActivity().getApplicationContext(), Constants.IMEI, imei);
            }

            // With no stored field of study, getFieldOfStudy asks the server first and the job
            // load follows later in its chain. With one stored, jobs load at once. If the display
            // name is also missing, getMyFieldNameList fetches it and loads jobs a second time,
            // and jobIdList keeps that second load from adding duplicate rows.
            if (!isValidKey(fieldOfStudy)) {
                getFieldOfStudy(imei);
            } else {
                if (!isValidKey(fieldOfStudy_name)) {
                    getMyFieldNameList(fieldOfStudy);
                }
                // The dialog is shown before the requests go out, so the first response to arrive
                // has one to close.
                showProgressDialog();
                updateMyJobList();
            }
        } else {
            displayInternetConnectionDialog();
        }
        return view;
    }

    /**
     * Spaces are stripped before comparing, so a stored "not found" becomes "notfound" and is
     * rejected, as is an empty or all-space string, while "3 7" becomes "37" and passes. replace
     * runs first, so keyName must not be null.
     */
    public boolean isValidKey(String keyName) {
        keyName = keyName.replace(" ", "");
        boolean res = true;
        if (keyName.equalsIgnoreCase("notfound") || keyName.isEmpty() || keyName == null) {
            res = false;
            System.out.println("Key====Invalid");
        }

        return res;
    }

    /**
     * Shown in place of any loading whenever onCreateView finds no connection.
     */
    public void displayInternetConnectionDialog() {
        Toast.makeText(getActivity().getApplicationContext(),
                "እባክዎ የስልክዎን ሞባይል ዳታ ያብሩ ወይም ከWIFI  ጋር ያገናኙ እና እንደገና ይሞክሩ!!!", Toast.LENGTH_LONG).show();
    }

    /**
     * The stored field of study is a space-separated list of field ids. For example, "3 7" sends
     * two loadJobsByFID requests, and "3  7" yields an empty middle token that is skipped.
     * Responses may return in any order, and each one appends to the same jobList.
     */
    public void updateMyJobList() {
        String fieldOfStudy = KeyValueDB.getPreferenceValue(getActivity().getApplicationContext(), Constants.FILED_OF_STUDY);
        String fields[] = fieldOfStudy.split(" ");
        for (int cnt = 0; cnt < fields.length; cnt++) {
            if (!fields[cnt].isEmpty()) {
                loadJobsByFID(fields[cnt]);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The banner displayed is the layout's R.id.adView, loaded with a default AdRequest; the
        // listener below only logs each ad event.
        MobileAds.initialize(getActivity().getApplicationContext(), Constants.APP_ID);
        AdView mAdView = new AdView(getActivity().getApplicationContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(Constants.ADD_UNIT_ID_MY_JOB);

        AdView adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        System.out.println("is Activated  1" + adView.isActivated());
        System.out.println("is Activated  2" + adView.isEnabled());
        System.out.println("is Activated  3" + adView.isLoading());


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                System.out.println("add loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                System.out.println("add onAdFailedToLoad =" + errorCode);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                System.out.println("add openned");
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks an ad.
                System.out.println("add openned");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                System.out.println("add openned");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                System.out.println("add openned");
            }
        });

        // The header uses the name stored when the view is created; a name fetched later by
        // getMyFieldNameList appears only when the view is created again.
        textView = view.findViewById(R.id.listofFields);
        String fieldOfStudy_name = KeyValueDB.getPreferenceValue(getActivity().getApplicationContext(), Constants.FILED_OF_STUDY_NAME_LIST);
        textView.setText("Active Job Positions in " + fieldOfStudy_name);
        ListView lv = getListView();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // getting values from selected ListItem
                String jobId = ((TextView) view.findViewById(R.id.job_id))
                        .getText().toString();

                Intent in = new Intent(getActivity().getApplicationContext(),
                        JobDetailActivity.class);

                in.putExtra("JOB_ID", jobId);
                startActivity(in);
            }
        });
    }


    /**
     * Rebuilds jobList from DBHelperActiveJobs.getMyJobList instead of the network, replacing any
     * earlier rows, and sets a new adapter. Unlike loadJobsByFID, it leaves jobIdList untouched
     * and stores no quantity key.
     */
    public void loadFromLocal() {

        DBHelperActiveJobs activeJobsDB = new DBHelperActiveJobs(getActivity().getApplicationContext());
        ArrayList<ModelJob> localJobs = activeJobsDB.getMyJobList();
        jobList = new ArrayList<HashMap<String, String>>();
        DBHelperSeen db = new DBHelperSeen(getActivity().getApplicationContext());
        for (int i = 0; i < localJobs.size(); i++) {
            HashMap<String, String> job = new HashMap<String, String>();
            job.put("jobId", String.valueOf(localJobs.get(i).getJobId()));
            job.put("position", localJobs.get(i).getPosition());
            job.put("organization", localJobs.get(i).getOrgName());
            job.put("salary", localJobs.get(i).getSalary());
            job.put("postedDate", localJobs.get(i).getPostedDate());
            job.put("deadline", localJobs.get(i).getDeadline());
            job.put("deadlineGC", String.valueOf(localJobs.get(i).getDeadlineGC()));
            jobList.add(job);
        }

        System.out.println("DATA==> Size" + jobList.size());
        MyJobListAdapter adapter = new MyJobListAdapter(
                getActivity(), jobList);
        setListAdapter(adapter);
    }

    /**
     * Runs the same per-field loop as updateMyJobList, but an exception thrown while queuing
     * requests is printed instead of propagating.
     */
    public void updateLocalList() {
        String fieldOfStudy = KeyValueDB.getPreferenceValue(getActivity().getApplicationContext(), Constants.FILED_OF_STUDY);
        String fields[] = fieldOfStudy.split(" ");
        try {
            for (int cnt = 0; cnt < fields.length; cnt++) {
                if (!fields[cnt].isEmpty()) {
                    loadJobsByFID(fields[cnt]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Obtains the user's field of study from the server, keyed by the device id, and continues the
     * startup chain from the reply.
     */
    public void getFieldOfStudy(final String imei) {
        String existImeiNo = imei;
        System.out.println("Inside getFieldOfStudy===="+imei);
        // Only an id equal to "not found" (ignoring case, space included) triggers another lookup.
        // On Android M and later without READ_PHONE_STATE, it requests the permission and sends
        // the request with "not found" unchanged, because the grant arrives asynchronously.
        if(imei.equalsIgnoreCase("not found")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION_PHONE_STATE);
                existImeiNo = imei;
                System.out.println("Inside getFieldOfStudy===="+"1"+existImeiNo);
            }else {
                System.out.println("Inside getFieldOfStudy===="+"2"+existImeiNo);
                existImeiNo = PhoneUtility.getIMEINumber(getActivity().getApplicationContext());
                KeyValueDB.setPreferenceValue(getActivity().getApplicationContext(), Constants.IMEI, existImeiNo);
            }
        }
            // Copied into a final local so the anonymous listener and getParams can use it.
            final String IMEINUMBER =existImeiNo;
        System.out.println("Inside getFieldOfStudy===="+"3"+existImeiNo);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.GET_FIELD_OF_STUDY,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                // Expects a JSON array whose first object holds FIELD_OF_STUDY. An
                                // empty array or a missing key throws, the exception is only
                                // printed, and neither branch below runs.
                                JSONArray jsonArray = new JSONArray(response);
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                String fieldOfStudy = jsonObject.getString("FIELD_OF_STUDY");


                                // A non-empty value is stored and the chain moves on to
                                // getMyFieldNameList. An empty one opens FieldCategoryList with
                                // the imei, name and mobile extras so the user can choose a field.
                                if (fieldOfStudy != null && !fieldOfStudy.isEmpty()) {
                                    KeyValueDB.setPreferenceValue(getActivity().getApplicationContext(), Constants.FILED_OF_STUDY, jsonObject.getString("FIELD_OF_STUDY"));
                                    getMyFieldNameList(fieldOfStudy);
                                } else {
                                    Intent in = new Intent(getActivity().getApplicationContext(),
                                            FieldCategoryList.class);
                                    in.putExtra("imei", IMEINUMBER);
                                    in.putExtra("name", KeyValueDB.getPreferenceValue(getActivity().getApplicationContext(), Constants.FULL_NAME));
                                    in.putExtra("mobile", KeyValueDB.getPreferenceValue(getActivity().getApplicationContext(), Constants.MOBILE));
                                    startActivity(in);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // The POST form body carries the device id under "imei".
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("imei", IMEINUMBER);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Posts the space-separated field ids, stores the REQUIRMENT value of the first array element
     * as the display name, then shows the dialog and loads jobs. A parse failure stops before the
     * load.
     */
    public void getMyFieldNameList(final String fieldOfStudy) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.GET_MY_FIELD_OF_STUDY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                String fieldOfStudy_name = jsonObject.getString("REQUIRMENT");

                                KeyValueDB.setPreferenceValue(getActivity().getApplicationContext(), Constants.FILED_OF_STUDY_NAME_LIST, fieldOfStudy_name);
                                showProgressDialog();
                                updateMyJobList();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("fieldOfStudy", fieldOfStudy);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Sends one POST per field id. The reply is parsed into jobList, with rows skipped when
     * jobIdList already has the id, and the adapter is rebuilt over the whole accumulated list.
     */
    public void loadJobsByFID(final String fieldId) {

        StringRequest stringReq = new StringRequest(
                Request.Method.POST, Constants.URL_GET_ALL_JOBS_BY_FIELD,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        String position = "";
                        String quantity = "";
                        String salary = "";
                        String deadlineGC = "";
                        String deadline = "";
                        String organization = "";
                        String postedDate = "";
                        try {
                            // Each response closes the dialog, so it disappears when the first
                            // field's reply arrives.
                            closeProgressdialog();
                            String jobLocalId = "";
                            DBHelperSeen db = new DBHelperSeen(getActivity().getApplicationContext());
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                // A missing key, EXPERIENCE included even though its value is
                                // unused, throws JSONException and stops the loop, keeping entries
                                // already added. A non-numeric JOB_ID throws
                                // NumberFormatException, which the outer catch handles with the
                                // same effect.
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    position = jsonObject.getString("POSITION");
                                    quantity = jsonObject.getString("QUANTITY");
                                    salary = jsonObject.getString("SALARY");
                                    jsonObject.getString("EXPERIENCE");
                                    deadlineGC = jsonObject.getString("DEADLINE_GC");
                                    deadline = jsonObject.getString("DEADLINE");
                                    organization = jsonObject.getString("ORG_NAME_AM");
                                    postedDate = jsonObject.getString("POSTED_DATE");
                                    jobLocalId = jsonObject.getString("JOB_ID");
                                // For example, if jobIdList holds [12], a response with ids 12 and
                                // 15 adds only 15, passes it to saveLastJobId and appends one row.
                                if (getJobIdList() == null || getJobIdList().size() <= 0 || !getJobIdList().contains(Integer.valueOf(jobLocalId))) {
                                    getJobIdList().add(Integer.valueOf(jobLocalId));
                                    System.out.println("KKKK==="+jobLocalId);
                                    saveLastJobId(jobLocalId);
                                    HashMap<String, String> job = new HashMap<String, String>();
                                    job.put("position", position);
                                    // Quantity and salary are stored with a leading "-", so "2"
                                    // becomes "-2".
                                    job.put("quantity", "-" + quantity);
                                    job.put("salary", "-" + salary);
                                    job.put("organization", organization);
                                    job.put("jobId", jobLocalId);
                                    job.put("postedDate", postedDate);
                                    job.put("deadline", deadline);
                                    job.put("deadlineGC", deadlineGC);
                                    getJobList().add(job);
                                }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                        // This runs after both catches, so the list is refreshed with whatever
                        // rows were gathered, even when parsing failed part way.
                        MyJobListAdapter adapter = new MyJobListAdapter(
                                getActivity(), getJobList());

                        setListAdapter(adapter);

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is closed on a network error too, so it is not left waiting for a
                // reply.
                closeProgressdialog();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The POST form body carries the single field id under "fieldId".
                params.put("fieldId", fieldId);
                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(stringReq);

    }

    public void setMAXJOBId(int jid) {
    }

    /**
     * Keeps the highest job id seen in LAST_JOB_ID, first seeding a missing value ("not found")
     * with 200. For example, stored 200 and job 215 store 215, and a later 150 leaves 215. Both
     * strings must parse as integers or Integer.valueOf throws, which loadJobsByFID's outer catch
     * absorbs.
     */
    public void saveLastJobId(String jobLocalId) {

        System.out.println("Inside===============LS" + jobLocalId);
        String maxID = KeyValueDB.getPreferenceValue(getActivity().getApplicationContext(), Constants.LAST_JOB_ID);
        System.out.println("Inside===============Max" + maxID);
        if (maxID.equalsIgnoreCase("not found")) {
            KeyValueDB.setPreferenceValue(getActivity().getApplicationContext(), Constants.LAST_JOB_ID, "200");
            maxID = "200";
        }
        int max = Integer.valueOf(maxID);
        if (max < Integer.valueOf(jobLocalId)) {
            KeyValueDB.setPreferenceValue(getActivity().getApplicationContext(), Constants.LAST_JOB_ID, String.valueOf(jobLocalId));
        }
        maxID = KeyValueDB.getPreferenceValue(getActivity().getApplicationContext(), Constants.LAST_JOB_ID);

    }
}
