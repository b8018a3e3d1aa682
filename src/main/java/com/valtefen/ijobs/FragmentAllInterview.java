/*
 * Requests a JSON array of interview questions from Constants.URL_GET_INTERVIEW_LIST and shows
 * them via InterviewAdapter in the fragment's list. Each question is stored under the "name" key,
 * so a tap passes its id and text to JobDetailInterviewActivity. onCreateView resets questionList,
 * shows a progress dialog if online and queues the request; the Volley callbacks fill the list,
 * attach the adapter and close the dialog. onViewCreated loads a banner ad into adView_all and
 * prints its state.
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
import com.valtefen.ijobs.adapter.InterviewAdapter;
import com.valtefen.ijobs.utils.AppController;
import com.valtefen.ijobs.utils.Connectivity;
import com.valtefen.ijobs.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentAllInterview extends ListFragment {

    ProgressDialog progressDialog;
    /**
     * Maps with keys "id" and "name", where "name" holds the question text; recreated empty on
     * each onCreateView.
     */
    ArrayList<HashMap<String, String>> questionList;

    public void showProgressDialog() {
        // Replaces the field with a dialog bound to the activity and shows it, so the later
        // dismiss targets this one.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(true);
    }

    public void closeProgressdialog() {
        try {
            // Wrapped in a catch-all so a failing isShowing or dismiss never breaks the Volley
            // callback that calls it.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Initializes the Mobile Ads SDK with the app id ahead of loading the layout's banner.
        MobileAds.initialize(this.getActivity().getApplicationContext(), Constants.APP_ID);
        AdView mAdView = new AdView(this.getActivity().getApplicationContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(Constants.ADD_UNIT_ID_MY_FOOTER);
        // The layout must contain adView_all, or findViewById gives null and loadAd throws.
        AdView fMAdView = view.findViewById(R.id.adView_all);
        fMAdView.loadAd(new AdRequest.Builder().build());
        // Prints the banner's activated, enabled and loading flags right after loadAd is called,
        // for logging only.
        System.out.println("is Activated  1"+fMAdView.isActivated());
        System.out.println("is Activated  2"+fMAdView.isEnabled());
        System.out.println("is Activated  3"+fMAdView.isLoading());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        questionList = new ArrayList<HashMap<String, String>>();
        // Ensures the field is set before any callback; when online, showProgressDialog replaces
        // it with the shown dialog.
        progressDialog = new ProgressDialog(this.getActivity().getApplicationContext());
        View rootView = inflater.inflate(R.layout.listview_fragment, container, false);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        // No connection means a toast only: the request is never queued and questionList stays
        // empty.
        if (Connectivity.isConnected(getActivity().getApplicationContext())) {
            showProgressDialog();
            loadInterviewList();
        } else {
            Toast.makeText(this.getActivity()
                            .getApplicationContext(),
                    "Please Connect to Internet and Try Again",
                    Toast.LENGTH_LONG
            ).show();

        }// end of   if else internet connection
        return rootView;
    }

    public void loadInterviewList() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Constants.URL_GET_INTERVIEW_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            closeProgressdialog();
                            // Each array element must carry ID and QUESTION; a missing key throws
                            // JSONException, caught below, which leaves the rows read so far in
                            // questionList without an adapter.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int count = 0; count < jsonArray.length(); count++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(count);
                                String id = jsonObject.getString("ID");
                                String question = jsonObject.getString("QUESTION");
                                HashMap<String, String> q = new HashMap<String, String>();
                                q.put("id", id);
                                // QUESTION is stored under "name", so {"ID":"2","QUESTION":"Why
                                // this role?"} becomes {id=2, name=Why this role?} and is shown
                                // and passed on like a name.
                                q.put("name", question);
                                questionList.add(q);
                            }//end of loop

                            InterviewAdapter adapter = new InterviewAdapter(getActivity(), questionList);
                            // Volley posts this callback to the main thread after onCreateView has
                            // returned, so the list view is already inflated.
                            getListView().setAdapter(adapter);
                            synchronized (adapter) {
                                adapter.notifyAll();
                            }
                            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Reads the id and question text from the tapped row's
                                    // TextViews with ids id and name, which InterviewAdapter's row
                                    // layout must provide; position is ignored.
                                    String selectedId = ((TextView) view.findViewById(R.id.id)).getText().toString();
                                    String name = ((TextView) view.findViewById(R.id.name))
                                            .getText().toString();

                                    Intent i = new Intent(getActivity().
                                            getApplicationContext(), JobDetailInterviewActivity.class);
                                    i.putExtra("id", selectedId);
                                    i.putExtra("name", name);
                                    getActivity().startActivity(i);

                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog is closed and the error printed; no rows are shown.
                closeProgressdialog();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // No parameters are supplied for this request.
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        // Adds the request to the application-wide queue held by AppController, which later calls
        // one of the listeners above.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

}
