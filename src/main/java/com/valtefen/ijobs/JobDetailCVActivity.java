/*
 * Shows one CV whose id and display name come in the starting intent, on the same layout the
 * application letter screen uses. onCreate fills the toolbar and name, loads the banner ad,
 * advances the shared click counter and may request an interstitial. It then queues loadDetail
 * before showing the wait dialog. The reply closes the dialog and renders the CV's DESCRIPTION as
 * HTML in the WebView.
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

public class JobDetailCVActivity extends AppCompatActivity {
     /**
      * Null until showProgressDialog runs as the last step of onCreate.
      */
     ProgressDialog progressDialog;
     private InterstitialAd mInterstitialAd;

    Toolbar toolbar;
     /**
      * Every call creates and shows a new dialog and overwrites the field.
      */
     public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(true);

    }

    /**
     * Exceptions from a null or detached dialog are caught and dropped.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_detail_cv);
        // Both "id" and "name" must be present; with no extras at all b is null and the lookup
        // throws.
        Bundle b = getIntent().getExtras();
        String idStr = b.getString("id");
        String nameStr = b.getString("name");


        toolbar=findViewById(R.id.toolbar);

        toolbar.setTitle("iJobs: iJobs Ethiopia");
        toolbar.setSubtitle("Instant Job  Information Delivery");

        TextView tv=findViewById(R.id.name);
        tv.setText(nameStr);


        MobileAds.initialize(this,Constants.APP_ID);
        final AdView adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(Constants.ADD_UNIT_DETAIL_CV_AP_INT);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        ((AdView)findViewById(R.id.adView_general)).loadAd(adRequest);



        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Constants.ADD_UNIT_INTERESTIAL);

        // The counter is shared with the other detail screens: a missing value starts at "1", each
        // visit adds one, and the result is saved before the check.
        String cc=KeyValueDB.getPreferenceValue(getApplicationContext(),Constants.CLICK_COUNTER);
        if(cc.equalsIgnoreCase("not found")){
            KeyValueDB.setPreferenceValue(getApplicationContext(),Constants.CLICK_COUNTER,"1");
            cc="1";
        }
        int i= Integer.valueOf(cc);
        i+=1;
        final String clickCounter=String.valueOf(i) ;
        KeyValueDB.setPreferenceValue(getApplicationContext(),Constants.CLICK_COUNTER,String.valueOf(i));

            // A saved 39 becomes 40, which is above 20 and divisible by 10, so an interstitial is
            // requested; 40 becomes 41 and requests none.
            if(Integer.valueOf(clickCounter) >20 && Integer.valueOf(clickCounter)%10 ==0){
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }



        // onAdLoaded shows the interstitial as soon as it arrives, so a qualifying count puts it
        // straight over the CV.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("ADD===Onload");
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                System.out.println("ADD===Error="+ errorCode);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                System.out.println("ADD===opended=");
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                System.out.println("ADD===onAdClicked=");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                System.out.println("ADD===onAdLeftApplication=");
            }

            @Override
            public void onAdClosed() {
                System.out.println("ADD===onAdClosed=");
            }
        });




        loadDetail(idStr);

        // Showing the dialog after queuing is safe because Volley posts replies to the main
        // thread, which cannot run them until onCreate has finished.
        showProgressDialog();

    }
    /**
     * Posts the CV id and renders the DESCRIPTION of the first object in the returned array.
     */
    public void loadDetail(final String cvId){
        StringRequest postRequest = new StringRequest(Request.Method.POST, Constants.URL_GET_CV_BY_ID,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response

                        try {
                            // Closing comes before parsing so a malformed reply cannot leave the
                            // dialog on screen.
                            closeProgressdialog();
                            try {
                                JSONArray jarray=new JSONArray(response);
                                JSONObject jobject=jarray.getJSONObject(0);

                                // ID and NAME are read only as a check: if either is missing,
                                // getString throws and nothing is rendered.
                                jobject.getString("ID");
                                jobject.getString("NAME");
                                String description = jobject.getString("DESCRIPTION");

                                WebView webv = findViewById(R.id.detail);
                                webv.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
                                // Pinch zoom works but the zoom buttons are hidden, script runs,
                                // and the text is one size smaller.
                                webv.getSettings().setSupportZoom(true);
                                webv.getSettings().setBuiltInZoomControls(true);
                                webv.getSettings().setDisplayZoomControls(false);
                                webv.getSettings().setJavaScriptEnabled(true);
                                webv.getSettings().setTextSize(WebSettings.TextSize.SMALLER);



                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Failures share one toast, then the dialog is closed and the stack trace
                    // printed.
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        // error
                        Toast.makeText(getApplicationContext(), "Slow Internet Connection", Toast.LENGTH_LONG).show();
                        closeProgressdialog();
                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                // The server receives the id under the form field name jobCVId.
                params.put("jobCVId", cvId);

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(postRequest);
    }
}
