/*
 * Shows one interview answer. onCreate reads the "id" and "name" extras, puts the name in the
 * header, starts the banner ad, and bumps a persisted visit counter that decides whether an
 * interstitial ad is loaded. It then posts the id to the interview endpoint behind a modal
 * progress dialog. The response listener closes the dialog and renders the ANSWER field of the
 * first returned JSON object as HTML in a WebView; the error listener closes it and shows a toast.
 * Both listeners share the progressDialog field with showProgressDialog.
 */
package com.valtefen.ijobs;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import com.valtefen.ijobs.utils.KeyValueDB;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobDetailInterviewActivity extends AppCompatActivity {

    Toolbar toolbar;
    ProgressDialog progressDialog;

    /**
     * A new dialog is created on each call and stored in the field, so closeProgressdialog can
     * only dismiss the latest one. setCancelable(false) comes first, but the later
     * setCanceledOnTouchOutside(true) makes the dialog cancelable again, so a touch outside it
     * still closes it.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * The empty catch swallows any failure, including the NullPointerException raised when
     * showProgressDialog has not run yet, so an early call just does nothing.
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
        setContentView(R.layout.job_detail_cv);
        // getExtras() is null when the starting Intent carried no extras, and the next line then
        // throws, so callers must always pass "id" and "name".
        Bundle extra = getIntent().getExtras();
        String id = extra.getString("id");
        String name = extra.getString("name");

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("iJobs: iJobs Ethiopia");
        toolbar.setSubtitle("Instant Job  Information Delivery");
        TextView tvname = findViewById(R.id.name);
        tvname.setText(name);
        MobileAds.initialize(this, Constants.APP_ID);
        AdView adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(Constants.ADD_UNIT_DETAIL_CV_AP_INT);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = findViewById(R.id.adView_general);
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Constants.ADD_UNIT_INTERESTIAL);

        // The string "not found" is treated as "no stored counter". The counter is then seeded
        // with "1" and incremented below, so the first visit stores 2.
        String click_counter = KeyValueDB.getPreferenceValue(getApplicationContext(), Constants.CLICK_COUNTER);
        if (click_counter.equalsIgnoreCase("not found")) {
            KeyValueDB.setPreferenceValue(getApplicationContext(), Constants.CLICK_COUNTER, "1");
            click_counter = "1";
        }

        // A stored value that is not a decimal integer makes Integer.valueOf throw
        // NumberFormatException, and onCreate fails.
        click_counter = String.valueOf(Integer.valueOf(click_counter) + 1);
        KeyValueDB.setPreferenceValue(getApplicationContext(), Constants.CLICK_COUNTER, click_counter);

        // The interstitial is requested only when the count is above 20 and a multiple of 10. So
        // among counts 21 to 40, only 30 and 40 load one.
        if (Integer.valueOf(click_counter) > 20) {
            if (Integer.valueOf(click_counter) % 10 == 0) {

                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }
        }

        // onAdLoaded shows the interstitial as soon as it arrives, so an ad only appears on visits
        // where loadAd was called above. The other callbacks only log.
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


        // loadDetail only queues the request. The dialog shown next is closed later by whichever
        // listener runs.
        loadDetail(id);
        showProgressDialog();

    }

    /**
     * Sends the id as the POST form field "interviewId" through the AppController queue. getParams
     * supplies that field when the request body is built.
     */
    public void loadDetail(final String id) {

        StringRequest strReq = new StringRequest(
                Request.Method.POST, Constants.URL_GET_INTERVIEW_BY_ID, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {

                try {
                    closeProgressdialog();
                    try {

                        // Only the first array element is read. An empty array, or a missing ID,
                        // QUESTION or ANSWER key, throws JSONException before the WebView is
                        // touched, which leaves the page blank. The ID and QUESTION values are not
                        // used, but a missing key still stops here.
                        JSONArray jsonArray = new JSONArray(result);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        jsonObject.getString("ID");
                        jsonObject.getString("QUESTION");
                        String ANSWER = jsonObject.getString("ANSWER");

                        WebView webv = findViewById(R.id.detail);
                        // The answer text is rendered as UTF-8 HTML with no base URL. The settings
                        // that follow enable pinch zoom with the on-screen buttons hidden, turn on
                        // JavaScript, and shrink the text.
                        webv.loadDataWithBaseURL(null, ANSWER, "text/html", "utf-8", null);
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
                // Any Volley failure, whether a timeout, no network or a server error status, gets
                // this same toast.
                Toast.makeText(getApplicationContext(), "Slow Internet Connection", Toast.LENGTH_LONG)
                        .show();
                closeProgressdialog();
                error.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("interviewId", id);
                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(strReq);
    }

}
