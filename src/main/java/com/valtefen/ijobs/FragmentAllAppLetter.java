/*
 * Fetches a JSON array of id and name records from Constants.URL_GET_APP_LETTER_LIST, lists them
 * through AppLetterAdapter, and opens JobDetailAppLetterActivity for a tapped row. onCreateView
 * resets letterList, checks connectivity, shows a progress dialog and queues the request. The
 * Volley callbacks later fill the list, attach the adapter and dismiss the dialog. onViewCreated
 * separately loads a banner ad into the layout's adView_all view. The progressDialog field is
 * shared: showProgressDialog replaces it, and both callbacks dismiss whichever instance it holds
 * at that moment.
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
import com.valtefen.ijobs.adapter.AppLetterAdapter;
import com.valtefen.ijobs.utils.AppController;
import com.valtefen.ijobs.utils.Connectivity;
import com.valtefen.ijobs.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentAllAppLetter extends ListFragment {

    ProgressDialog progressDialog;
    /**
     * One map per row with keys "id" and "name"; onCreateView replaces it with an empty list each
     * time, so rows never carry over from an earlier view.
     */
    ArrayList<HashMap<String, String>> letterList;

    public void showProgressDialog() {
        // A new dialog tied to the activity is stored in the field, so the later
        // closeProgressdialog call dismisses this shown instance and not the unshown one built in
        // onCreateView.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MobileAds.initialize(this.getActivity().getApplicationContext(), Constants.APP_ID);
        AdView mAdView = new AdView(this.getActivity().getApplicationContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(Constants.ADD_UNIT_ID_MY_FOOTER);
        // The layout must contain adView_all, or findViewById gives null and loadAd throws.
        AdView fMAdView = view.findViewById(R.id.adView_all);
        fMAdView.loadAd(new AdRequest.Builder().build());
    }

    public void closeProgressdialog() {
        // Any exception from the check or from dismiss is caught and dropped, so both Volley
        // listeners can call this without the callback failing on the dialog.
        try {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        letterList = new ArrayList<HashMap<String, String>>();
        // Built here so the field is not null before any callback runs; when online,
        // showProgressDialog replaces it before the request is queued.
        progressDialog = new ProgressDialog(this.getActivity().getApplicationContext());
        View rootView = inflater.inflate(R.layout.listview_fragment, container, false);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        // Offline, only a toast appears: no request is sent, no adapter is set and letterList
        // stays empty.
        if (Connectivity.isConnected(getActivity().getApplicationContext())) {
            showProgressDialog();
            loadAppLetterList();
        } else {
            Toast.makeText(this.getActivity()
                            .getApplicationContext(),
                    "Please Connect to Internet and Try Again",
                    Toast.LENGTH_LONG
            ).show();

        }// end of   if else internet connection
        return rootView;
    }

    public void loadAppLetterList() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Constants.URL_GET_APP_LETTER_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            closeProgressdialog();
                            System.out.println("RRRRRRRRRRRRRRR=" + response);
                            // The response must be a JSON array of objects that each have ID and
                            // NAME; a missing key throws JSONException, which the catch below
                            // prints, leaving earlier rows in letterList but no adapter or click
                            // listener set. Example: [{"ID":"7","NAME":"Sales"}] adds one map
                            // {id=7, name=Sales}.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int count = 0; count < jsonArray.length(); count++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(count);
                                String id = jsonObject.getString("ID");
                                String name = jsonObject.getString("NAME");
                                HashMap<String, String> q = new HashMap<String, String>();
                                q.put("id", id);
                                q.put("name", name);
                                letterList.add(q);
                            }//end of loop

                            AppLetterAdapter adapter = new AppLetterAdapter(getActivity(), letterList);
                            // Volley delivers this callback on the main thread after onCreateView
                            // has returned, so the inflated list view already exists when it is
                            // looked up here.
                            getListView().setAdapter(adapter);
                            synchronized (adapter) {
                                adapter.notifyAll();
                            }
                            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The id and name are read back from the tapped row's
                                    // TextViews with ids id and name, so the adapter's row layout
                                    // must contain both; the position argument is not used.
                                    String selectedId = ((TextView) view.findViewById(R.id.id)).getText().toString();
                                    String name = ((TextView) view.findViewById(R.id.name))
                                            .getText().toString();

                                    Intent i = new Intent(getActivity().
                                            getApplicationContext(), JobDetailAppLetterActivity.class);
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
                // On a network or server error the dialog closes, the list stays empty and the
                // error is only printed.
                closeProgressdialog();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // An empty map, so the request adds no parameters of its own.
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        // Queues the request on the application-wide queue kept by AppController; the listeners
        // above run when it completes.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
