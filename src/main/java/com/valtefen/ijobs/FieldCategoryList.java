/*
 * Lists the field categories returned by the server and, when one is tapped, opens FieldList for
 * that category. onCreate reads the stored full name, IMEI and phone, shows a progress dialog and
 * queues loadCategoryList. The response fills catagorylist with one map per category and binds it
 * through a SimpleAdapter to the listitem_category row layout. A tap reads the id and both names
 * back from the tapped row's text views. It passes them as the categoryId, nameAm and nameEn
 * extras, which FieldList reads in its own onCreate.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valtefen.ijobs.utils.AppController;
import com.valtefen.ijobs.utils.Constants;
import com.valtefen.ijobs.utils.KeyValueDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FieldCategoryList extends AppCompatActivity {

    private Toolbar toolbar;
    ProgressDialog progressDialog;
    TextView textViewPhone, textViewDayLeft;
    private int pid;
    /**
     * Filled from KeyValueDB in onCreate; of these, the code shown puts only fullname on screen,
     * in the toolbar title.
     */
    String customerId, fullname, id, phone, imei;
    ListView listview;
    int placeId = 0;
    /**
     * One map per category, keyed CATEGORY_ID, CATEGORY_NAME_EN and CATEGORY_NAME_AM. These keys
     * must match the from array given to the SimpleAdapter.
     */
    ArrayList<HashMap<String, String>> catagorylist;
    ListAdapter listAdapter;
    ListAdapter spinnerAdapter;

    /**
     * Builds and shows a new dialog and overwrites progressDialog with it.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Does nothing if progressDialog is still null; the catch swallows that case and any dismiss
     * failure.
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

        setContentView(R.layout.listview_home);
        toolbar = findViewById(R.id.toolbar_list);
        fullname = KeyValueDB.getPreferenceValue(getApplicationContext(), Constants.FULL_NAME);
        imei = KeyValueDB.getPreferenceValue(getApplicationContext(), Constants.IMEI);
        phone = KeyValueDB.getPreferenceValue(getApplicationContext(), Constants.MOBILE);
        setSupportActionBar(toolbar);
        // If the stored name is null, string concatenation writes the word null into the title.
        getSupportActionBar().setTitle("iJobs (" + fullname + ") ");
        getSupportActionBar().setSubtitle("Select Field Category");
        showProgressDialog();
        // The request is queued before catagorylist and listview are assigned. This works because
        // Volley delivers the response on the main thread only after onCreate has finished
        // assigning them.
        loadCategoryList();

        catagorylist = new ArrayList<HashMap<String, String>>();
        listview = findViewById(R.id.category_listView);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // The values are taken from the tapped row's views rather than from catagorylist.
                // The SimpleAdapter mapping is what puts them there.
                TextView category_id = v.findViewById(R.id.category_id);
                TextView category_name_en = v.findViewById(R.id.category_name_en);
                TextView category_name_am = v.findViewById(R.id.category_name_am);


                String categoryId = category_id.getText().toString();
                String nameEn = category_name_en.getText().toString();
                String nameAm = category_name_am.getText().toString();
                Toast.makeText(getApplicationContext(), "Select Your Field! You can Select more than one Field", Toast.LENGTH_LONG).show();
                // These extra keys must match the bundle.getString keys in FieldList, or it will
                // receive nulls.
                Intent i = new Intent(FieldCategoryList.this, FieldList.class);
                i.putExtra("categoryId", categoryId);
                i.putExtra("nameAm", nameAm);
                i.putExtra("nameEn", nameEn);
                startActivity(i);


            }
        });


    }

    /**
     * Returns true without inflating anything, so no menu items are added.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Posts with no parameters to URL_LOAD_CATEGORIES and expects a JSON array of objects with
     * CATEGORY_ID, CATEGORY_NAME_EN and CATEGORY_NAME_AM. On error it shows a toast and closes the
     * dialog, and the list stays as it was.
     */
    public void loadCategoryList() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.URL_LOAD_CATEGORIES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            String category_id, category_name_en, category_name_am;
                            // Clearing first means each response replaces the rows instead of
                            // adding to them.
                            catagorylist.clear();
                            closeProgressdialog();
                            // If a key is missing in, say, the second object, parsing stops there.
                            // Only the first category is listed, because the adapter below is
                            // still built from whatever was added.
                            try {
                                JSONArray jsonArray = new JSONArray(response);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    System.out.println(response);
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    category_id = jsonObject.getString("CATEGORY_ID");
                                    category_name_en = jsonObject.getString("CATEGORY_NAME_EN");
                                    category_name_am = jsonObject.getString("CATEGORY_NAME_AM");
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("CATEGORY_ID", category_id);
                                    map.put("CATEGORY_NAME_EN", category_name_en);
                                    map.put("CATEGORY_NAME_AM", category_name_am);
                                    catagorylist.add(map);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Each key in the from array fills the view id at the same position in
                            // the to array. Reordering one array without the other would put ids
                            // and names in the wrong views, and the tap handler would then read
                            // the wrong values.
                            listAdapter = new SimpleAdapter(FieldCategoryList.this, catagorylist, R.layout.listitem_category,
                                    new String[]{"CATEGORY_ID", "CATEGORY_NAME_EN", "CATEGORY_NAME_AM"},
                                    new int[]{R.id.category_id, R.id.category_name_en, R.id.category_name_am});
                            listview.setAdapter(listAdapter);
                            synchronized (listAdapter) {
                                listAdapter.notifyAll();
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
     * Returns 0 for any taskId and changes nothing.
     */
    public int onSuccess(int taskId) {
        return 0;


    }

}
