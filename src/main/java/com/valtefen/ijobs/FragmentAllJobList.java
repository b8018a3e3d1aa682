/*
 * Fetches job fields with their job counts from Constants.URL_GET_ALL_JOBS and lists only fields
 * whose AMOUNT is at least 1, using a SimpleAdapter over the job_by_field row layout. Tapping a
 * row reads its field id, English name and count back from the row views and starts JobList with
 * FIELD_ID and FIELD_NAME_EN. onCreateView resets fieldList, shows a progress dialog when online
 * and queues the request; the Volley callbacks fill the list and close the dialog. onViewCreated
 * loads a banner ad, logs its state, and attaches a listener that logs load results.
 */
package com.valtefen.ijobs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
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
import com.valtefen.ijobs.utils.AppController;
import com.valtefen.ijobs.utils.Connectivity;
import com.valtefen.ijobs.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentAllJobList extends ListFragment {
    ProgressDialog progressDialog;
    /**
     * Each map holds the keys fieldId, fieldNameAm, fieldNameEn and AMOUNT, which must match the
     * from-keys given to the SimpleAdapter; rebuilt empty on each onCreateView.
     */
    ArrayList<HashMap<String, String>> fieldList;

    public void showProgressDialog() {
        // Stores a new activity-bound dialog in the field and shows it, so closeProgressdialog
        // dismisses this instance.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(true);
    }

    public void closeProgressdialog() {
        // Any exception from isShowing or dismiss is swallowed, so the success, error and
        // parse-failure paths can all call this freely.
        try {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Initializes the Mobile Ads SDK with the app id before the layout's banner is asked to
        // load.
        MobileAds.initialize(this.getActivity().getApplicationContext(), Constants.APP_ID);
        AdView mAdView = new AdView(this.getActivity().getApplicationContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(Constants.ADD_UNIT_ID_MY_FOOTER);
        // The layout must contain adView_all, or findViewById gives null and loadAd throws.
        AdView fMAdView = view.findViewById(R.id.adView_all);
        fMAdView.loadAd(new AdRequest.Builder().build());
        // Logs the banner's activated, enabled and loading flags just after the load request;
        // these prints do not affect behavior.
        System.out.println("is Activated  1"+fMAdView.isActivated());
        System.out.println("is Activated  2"+fMAdView.isEnabled());
        System.out.println("is Activated  3"+fMAdView.isLoading());
        // The listener only logs: onAdLoaded prints a message, onAdFailedToLoad prints the error
        // code, and the other four callbacks are empty.
        fMAdView.setAdListener(new AdListener() {



            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.

                System.out.println("add loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                System.out.println("add onAdFailedToLoad ="+errorCode);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked(){
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fieldList = new ArrayList<HashMap<String, String>>();
        // Gives the field a value before any callback runs; when online, showProgressDialog
        // replaces it with the dialog actually shown.
        progressDialog = new ProgressDialog(this.getActivity().getApplicationContext());
        View rootView = inflater.inflate(R.layout.listview_fragment, container, false);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        // Offline, only a toast is shown; nothing is queued and the list stays empty.
        if (Connectivity.isConnected(getActivity().getApplicationContext())) {
            showProgressDialog();
            loadFieldList();
        } else {
            Toast.makeText(this.getActivity()
                            .getApplicationContext(),
                    "Please Connect to Internet and Try Again",
                    Toast.LENGTH_LONG
            ).show();

        }// end of   if else internet connection
        return rootView;
    }

    public void loadFieldList() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Constants.URL_GET_ALL_JOBS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            closeProgressdialog();
                            System.out.println("RRRRRRRRRRRRRRR=" + response);
                            // Each element must have FIELD_ID, FIELD_NAME_AM, FIELD_NAME_EN and
                            // AMOUNT; a missing key throws JSONException, and an AMOUNT that is
                            // not an integer makes Integer.valueOf throw NumberFormatException,
                            // both stopping the loop in the catch below.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int count = 0; count < jsonArray.length(); count++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(count);
                                String fieldId = jsonObject.getString("FIELD_ID");
                                String fieldNameAm = jsonObject.getString("FIELD_NAME_AM");
                                String fieldNameEn = jsonObject.getString("FIELD_NAME_EN");
                                // Example: AMOUNT "0" leaves that field out of fieldList, while
                                // AMOUNT "12" keeps it and shows 12 in the amount view.
                                String amount = jsonObject.getString("AMOUNT");
                                HashMap<String, String> q = new HashMap<String, String>();
                                q.put("fieldId",  fieldId);
                                q.put("fieldNameAm",  fieldNameAm);
                                q.put("fieldNameEn",  fieldNameEn);
                                q.put("AMOUNT",  amount);
                                // only fields with at least one job are listed
                                if (Integer.valueOf(amount)>=1)
                                fieldList.add(q);
                            }//end of loop

                            // The from-keys and view ids pair up by position, so fieldNameEn lands
                            // in field_name_en and AMOUNT in amount; changing the order of one
                            // array without the other mislabels the columns.
                            ListAdapter adapter = new SimpleAdapter(getActivity().getBaseContext(), fieldList,
                                    R.layout.job_by_field, new String[]{"fieldId", "fieldNameAm",
                                    "fieldNameEn", "AMOUNT"},
                                    new int[]{R.id.fieldId, R.id.field_name_am, R.id.field_name_en, R.id.amount});

                            setListAdapter(adapter);

                            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The field id, English name and count are read back from the
                                    // tapped row's TextViews, so job_by_field must contain
                                    // fieldId, field_name_en and amount.
                                    String fieldId = ((TextView) view.findViewById(R.id.fieldId))
                                            .getText().toString();
                                    String fieldNameEn = ((TextView) view.findViewById(R.id.field_name_en))
                                            .getText().toString();
                                    String amount = ((TextView) view.findViewById(R.id.amount))
                                            .getText().toString();

                                    // The shown count is parsed again. Below 1, a toast points the
                                    // user to related fields and nothing opens; otherwise a toast
                                    // names the field and JobList starts.
                                    if (Integer.valueOf(amount)<1){
                                        Toast.makeText(getActivity()
                                                    .getApplicationContext(),
                                                 "No Active Job  in ="+fieldNameEn+" Please check Related Fields",
                                                Toast.LENGTH_SHORT
                                        ).show();

                            }else {
                                        Toast.makeText(getActivity()
                                                        .getApplicationContext(),
                                               "Jobs in ="+fieldNameEn, Toast.LENGTH_SHORT
                                                ).show();
                                        Intent i = new Intent(getActivity().
                                                getApplicationContext(), JobList.class);
                                        // JobList receives the field id and English name under the
                                        // keys FIELD_ID and FIELD_NAME_EN.
                                        i.putExtra("FIELD_ID", fieldId);
                                i.putExtra("FIELD_NAME_EN", fieldNameEn);
                                        getActivity().startActivity(i);
                            }


                                }
                            });

                        } catch (Exception e) {
                            // closeProgressdialog checks isShowing, so this second call does
                            // nothing if the dismiss at the top of the try already ran.
                            closeProgressdialog();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the dialog is closed, the error is printed and no
                // rows appear.
                closeProgressdialog();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // An empty map, so the request sends no parameters.
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        // Queues the request on AppController's shared queue; the listeners above handle its
        // result later.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
