/*
 * Shows one scholarship. onCreate reads the "id" and "name" extras, records the id in a local
 * table of seen scholarships, and wires the URL text so that a tap opens it in LoadUrlActivity. It
 * then starts the banner ad and advances the same persisted click counter that gates the
 * interstitial ad. Finally it posts the id to the scholarship endpoint behind a progress dialog.
 * The response listener closes the dialog, fills the URL text from the URL field, and renders
 * DESCRIPTION as HTML. The error listener closes the dialog and shows a toast.
 */
package com.valtefen.ijobs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.valtefen.ijobs.utils.AppController;
import com.valtefen.ijobs.utils.Constants;
import com.valtefen.ijobs.utils.DBHelperSeenScholarship;
import com.valtefen.ijobs.utils.KeyValueDB;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobDetailScholarshipActivity extends AppCompatActivity {

    Toolbar toolbar;
    ProgressDialog progressDialog;

    /**
     * Each call replaces the stored dialog. The later setCanceledOnTouchOutside(true) makes it
     * cancelable again despite setCancelable(false), so a touch outside dismisses it.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * The swallowed exception covers a null field when no dialog was ever shown, so an early call
     * simply does nothing.
     */
    public void closeProgressdialog() {
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
        }
    }

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_detail_scholarship);
        // getExtras() is null for an Intent without extras, and reading "id" then throws, so the
        // caller must always pass "id" and "name".
        Bundle extra = getIntent().getExtras();
        final String id = extra.getString("id");
        String name = extra.getString("name");

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("iJobs: iJobs Ethiopia");
        toolbar.setSubtitle("Instant Job  Information Delivery");
        final TextView tvurl = findViewById(R.id.url);
        final TextView tvname = findViewById(R.id.name);
        tvname.setText(name);
        // A failure while recording the id as seen is ignored, so the details still load. Opening
        // the same scholarship again calls insertScholarship with the same id each time.
        try {
            DBHelperSeenScholarship db = new DBHelperSeenScholarship(getApplicationContext());
            db.insertScholarship(id);
        } catch (Exception ex) {

        }

        tvurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is taken from whatever the TextView shows at tap time. Before the
                // response arrives, that is the layout's initial text, not the scholarship link.
                // The page name passed along is the one from the "name" extra.
                String url = tvurl.getText().toString();
                Toast.makeText(getApplicationContext(),url,Toast.LENGTH_SHORT).show();
                Intent it = new Intent(getApplicationContext(),LoadUrlActivity.class);
                it.putExtra("url",url);
                it.putExtra("name",tvname.getText().toString());
                startActivity(it);
            }
        });

        MobileAds.initialize(this, Constants.APP_ID);
        AdView adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(Constants.ADD_UNIT_DETAIL_SCHOLARHSIP);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = findViewById(R.id.adView_scholarship);
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Constants.ADD_UNIT_INTERESTIAL);

        // The string "not found" is treated as "no counter yet". The counter is seeded with "1"
        // and incremented next, so the first detail view stores 2. The counter key is the same one
        // the interview screen uses, so views of both screens add to one count.
        String click_counter = KeyValueDB.getPreferenceValue(getApplicationContext(), Constants.CLICK_COUNTER);
        if (click_counter.equalsIgnoreCase("not found")) {
            KeyValueDB.setPreferenceValue(getApplicationContext(), Constants.CLICK_COUNTER, "1");
            click_counter = "1";
        }

        // A stored value that is not a decimal integer makes Integer.valueOf throw, and onCreate
        // fails.
        click_counter = String.valueOf(Integer.valueOf(click_counter) + 1);
        KeyValueDB.setPreferenceValue(getApplicationContext(), Constants.CLICK_COUNTER, click_counter);

        // Here the interstitial is requested for counts above 20 that are multiples of 5. So among
        // counts 21 to 30, it loads at 25 and 30.
        if (Integer.valueOf(click_counter) > 20) {
            if (Integer.valueOf(click_counter) % 5 == 0) {

                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }
        }

        // onAdLoaded shows the ad the moment it arrives. Nothing is shown on visits where loadAd
        // was skipped. The remaining callbacks only log.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                System.out.println("ADD===Onload");
                mInterstitialAd.show();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                System.out.println("ADD===Error=" + errorCode);

            }

            @Override
            public void onAdOpened() {

                System.out.println("ADD===opended=");

            }

            @Override
            public void onAdClicked() {

                System.out.println("ADD===onAdClicked=");

            }

            @Override
            public void onAdLeftApplication() {

                System.out.println("ADD===onAdLeftApplication=");

            }

            @Override
            public void onAdClosed() {

                System.out.println("ADD===onAdClosed=");

            }
        });
        // The request is only queued here. Either listener later closes the dialog shown on the
        // next line.
        loadDetail(id);
        showProgressDialog();

    }

    /**
     * Sends the id as the POST form field "scholarshipId" through the AppController queue.
     */
    public void loadDetail(final String id) {

        StringRequest strReq = new StringRequest(
                Request.Method.POST, Constants.URL_GET_SCHOLARSHIP_BY_ID, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {

                try {
                    closeProgressdialog();
                    try {

                        // Only the first array element is used. An empty array, or a missing ID,
                        // NAME, URL or DESCRIPTION key, throws JSONException before anything is
                        // set, so the URL text and the WebView stay unchanged. The ID and NAME
                        // values are discarded, but a missing key still stops here.
                        JSONArray jsonArray = new JSONArray(result);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        jsonObject.getString("ID");
                        jsonObject.getString("NAME");
                        String URL = jsonObject.getString("URL");
                        String DESCRIPTION = jsonObject.getString("DESCRIPTION");

                        TextView tvurl = findViewById(R.id.url);
                        // Setting the text here is what gives the tap handler in onCreate a real
                        // link to open.
                        tvurl.setText(URL);

                        WebView webv = findViewById(R.id.detail);
                        // DESCRIPTION is rendered as UTF-8 HTML with no base URL. The settings
                        // allow pinch zoom without on-screen buttons, enable JavaScript, and use
                        // smaller text.
                        webv.loadDataWithBaseURL(null, DESCRIPTION, "text/html", "utf-8", null);
                        webv.getSettings().setSupportZoom(true);
                        webv.getSettings().setBuiltInZoomControls(true);
                        webv.getSettings().setDisplayZoomControls(false);
                        webv.getSettings().setJavaScriptEnabled(true);
                        webv.getSettings().setTextSize(WebSettings.TextSize.SMALLER);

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
                // Every Volley error, not only a slow network, produces this toast.
                Toast.makeText(getApplicationContext(), "Slow Internet Connection", Toast.LENGTH_LONG)
                        .show();
                closeProgressdialog();
                error.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("scholarshipId", id);
                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(strReq);
    }

}
