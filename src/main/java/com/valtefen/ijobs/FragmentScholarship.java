/*
 * Fetches the scholarship list from the server with a single GET when the view is created, and
 * shows it in a list under a banner ad. The response is parsed into id, name and url rows for
 * ScholarshipAdapter. The row click listener is attached only after a successful load. Tapping a
 * row opens JobDetailScholarshipActivity for that scholarship.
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
import com.valtefen.ijobs.adapter.ScholarshipAdapter;
import com.valtefen.ijobs.utils.AppController;
import com.valtefen.ijobs.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentScholarship extends ListFragment {
    ProgressDialog progressDialog;
    /**
     * Rows for ScholarshipAdapter with keys id, name and url, created empty again in each
     * onCreateView.
     */
    ArrayList<HashMap<String, String>> scholarshipList;

    /**
     * Creates a new dialog on every call; the back button cannot dismiss it, but a touch outside
     * can.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Any exception is swallowed, including the one raised when no dialog exists yet.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The banner displayed is the layout's adView_all, loaded with a default AdRequest.
        MobileAds.initialize(getActivity().getApplicationContext(), Constants.APP_ID);
        AdView mAdView = new AdView(getActivity().getApplicationContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(Constants.ADD_UNIT_ID_MY_FOOTER);

        AdView adView = view.findViewById(R.id.adView_all);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reset here so a recreated view does not keep rows from an earlier load.
        scholarshipList = new ArrayList<HashMap<String, String>>();
        progressDialog = new ProgressDialog(getActivity().getApplicationContext());

        View view = inflater.inflate(R.layout.listview_fragment, container, false);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        // The request is queued before the view is returned, and the list is filled when the
        // response arrives.
        loadScholarshipList();
        return view;
    }

    public void loadScholarshipList() {
        StringRequest stringReq = new StringRequest(Request.Method.GET, Constants.URL_GET_SCHOLARSHIP,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Closes the dialog if it is showing before parsing begins.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            System.out.println("RRRRRRRRRRRRRRR="+response);
                            // A parse failure leaves the entries before the bad one in
                            // scholarshipList, but the exception skips the adapter and listener
                            // setup below, so nothing is shown.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int j = 0; j < jsonArray.length(); j++) {


                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                String id = jsonObject.getString("ID");
                                String name = jsonObject.getString("NAME");
                                String url = jsonObject.getString("URL");
                                HashMap<String, String> contact = new HashMap<String, String>();

                                // adding each child node to HashMap key => value
                                contact.put("id", id);
                                contact.put("name", name);
                                contact.put("url", url);
                                scholarshipList.add(contact);

                            }

                            ScholarshipAdapter adapter = new ScholarshipAdapter(
                                    getActivity(), scholarshipList);

                            getListView().setAdapter(adapter);
                            synchronized (adapter) {
                                adapter.notifyAll();
                            }
                            ListView lv = getListView();
                            // Rows become clickable only once a load has succeeded, because the
                            // listener is set in this success path.
                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int position, long id) {

                                    // getting values from selected ListItem
                                    String selectedId = ((TextView) view.findViewById(R.id.id))
                                            .getText().toString();
                                    String name = ((TextView) view.findViewById(R.id.name))
                                            .getText().toString();

                                    Toast.makeText(getActivity().getApplicationContext(), "CV in ="+name, Toast.LENGTH_SHORT).show();

                                    Intent in = new Intent(getActivity().getApplicationContext(),
                                            JobDetailScholarshipActivity.class);

                                    in.putExtra("id", selectedId);
                                    in.putExtra("name", name);
                                    getActivity().startActivity(in);
                                } });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog is closed and the error printed; the list stays
                // empty.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // An empty map, so the request adds no parameters of its own.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(stringReq);
    }
}
