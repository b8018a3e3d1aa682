/*
 * Shows one job posting fetched from the server by the id passed in the starting intent. onCreate
 * binds the text views and records the id as seen. It advances a click counter that the CV and
 * application letter screens also use, and starts the banner and possibly an interstitial ad. Only
 * when a connection is present does it show a wait dialog and call loadJobDetail, whose Volley
 * reply fills the views, closes the dialog and wires the phone number to the dialer.
 * saveFieldOfStudy is a separate POST that opens the EducationLevel screen when it gets a reply.
 */
package com.valtefen.ijobs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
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
import com.valtefen.ijobs.utils.CallUtility;
import com.valtefen.ijobs.utils.Connectivity;
import com.valtefen.ijobs.utils.Constants;
import com.valtefen.ijobs.utils.DBHelperSeen;
import com.valtefen.ijobs.utils.KeyValueDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobDetailActivity extends AppCompatActivity {
    /**
     * Created anew by each showProgressDialog call and left null when the device was offline in
     * onCreate, a case closeProgressdialog absorbs by swallowing the resulting exception.
     */
    ProgressDialog progressDialog;
    String jobId;
    Toolbar toolbar;
    TextView tvPos;
    TextView tvOrg;
    TextView tvSalary;
    TextView tvQuantity;
    TextView tvField;
    TextView tvExp;
    TextView tvPhone;
    TextView tvDeadline;
    TextView tvSource;
    TextView tvDetails;
    TextView tvPostedDate;
    TextView tvEmpCond;
    TextView tvLevel;

    private InterstitialAd mInterstitialAd;
    ImageButton imageButtoncall;
    /**
     * Emptied when saveFieldOfStudy gets a reply; nothing else in this class touches it.
     */
    ArrayList<HashMap<String,String>> catagorylist=new ArrayList<HashMap<String,String>>();
    /**
     * Requires the starting intent to carry extras holding "JOB_ID"; with no extras at all
     * getExtras() returns null and the lookup throws right after the layout is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_detail);
        jobId=getIntent().getExtras().getString("JOB_ID");

        tvPos=findViewById(R.id.position);
        tvOrg=findViewById(R.id.org);
        tvSalary=findViewById(R.id.salary);
        tvQuantity=findViewById(R.id.quantity);
        tvField=findViewById(R.id.field);
        tvExp=findViewById(R.id.experience);
        tvPhone=findViewById(R.id.phone);
        tvDeadline=findViewById(R.id.deadline);
        tvSource=findViewById(R.id.source);
        tvDetails=findViewById(R.id.detail);
        tvPostedDate=findViewById(R.id.postedDate);
        tvEmpCond=findViewById(R.id.empCondition);
        tvLevel=findViewById(R.id.level);


        // Recording the job as seen is best effort: any exception from insertSeen is printed and
        // the screen carries on loading.
        DBHelperSeen dbHelper = new DBHelperSeen(getApplicationContext());
        KeyValueDB.getPreferenceValue(getApplicationContext(),Constants.IMEI);
        KeyValueDB.getPreferenceValue(getApplicationContext(), Constants.SEEKER_ID);

        System.out.println("Detail==jid="+jobId);
        try{
            dbHelper.insertSeen(jobId);
        }catch(Exception e){
            System.out.println("Detail==jid=11"+e.getMessage());
        }

        // The counter is kept as a decimal string, and "not found" means nothing is saved yet, so
        // "1" is written and used as the start; a saved value that is not an integer makes
        // Integer.valueOf throw out of onCreate.
        String cc=KeyValueDB.getPreferenceValue(getApplicationContext(),Constants.CLICK_COUNTER);
        if(cc.equalsIgnoreCase("not found")){
            KeyValueDB.setPreferenceValue(getApplicationContext(),Constants.CLICK_COUNTER,"1");
            cc="1";
        }
        // Each opening adds one and saves it before any ad decision, so a first run stores 2, and
        // the other detail screens advance the same key.
        int i= Integer.valueOf(cc);
        i+=1;
        final String clickCounter=String.valueOf(i) ;
        KeyValueDB.setPreferenceValue(getApplicationContext(),Constants.CLICK_COUNTER,String.valueOf(i));

        MobileAds.initialize(this,Constants.APP_ID);
        final AdView adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(Constants.ADD_UNIT_JOB_DETAIL);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        ((AdView)findViewById(R.id.adView_detail)).loadAd(adRequest);



        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Constants.ADD_UNIT_INTERESTIAL);
        // An interstitial is requested only at counts above 20 that are multiples of 10: a saved
        // 29 becomes 30 and requests one, 19 becomes 20 and fails the first test, and 30 becomes
        // 31 and fails the second.
        if(Integer.valueOf(clickCounter) >20 && Integer.valueOf(clickCounter)%10 ==0){
             mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        // The ad is shown as soon as that load succeeds, so only those counts put an interstitial
        // over the detail screen.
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


        toolbar=findViewById(R.id.toolbar);

        toolbar.setTitle("iJobs");
        toolbar.setSubtitle("Instant Job  Information Delivery");

        imageButtoncall=findViewById(R.id.imgbtncall);


        // Dials whatever the phone view currently shows, which before the detail reply arrives is
        // still the layout's initial text.
        imageButtoncall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), tvPhone.getText().toString(), Toast.LENGTH_SHORT).show();
                CallUtility.dial(getApplicationContext(),tvPhone.getText().toString());

            }
        });

        // Offline, no dialog exists yet, so closeProgressdialog only meets a null field and
        // returns quietly, and no request is sent.
        if(Connectivity.isConnected(getApplicationContext())) {
            showProgressDialog();
            loadJobDetail(jobId);
        }
        else {
            closeProgressdialog();
            Toast.makeText(getApplicationContext(), "No Internet Connection!! ", Toast.LENGTH_LONG).show();
        }



    }
    /**
     * Returning true without inflating a menu resource leaves the options menu empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;

    }
    /**
     * Builds and shows a fresh dialog on every call rather than reusing the field, so only the
     * most recent one is reachable by closeProgressdialog.
     */
    public void showProgressDialog() {
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(true);

    }

    /**
     * Dismisses only a showing dialog; any exception, including the null field when no dialog was
     * ever built, is caught and ignored.
     */
    public void closeProgressdialog(){
        try {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
        catch (Exception  e){

        }
    }


    /**
     * Posts the field of study for a seeker.
     */
    public void saveFieldOfStudy(final String fieldOfStudy,final String seekerId){
        System.out.println("FI===="+fieldOfStudy);
        System.out.println("FI===="+seekerId);
        // Both values go out as form fields through getParams; the AppController queue runs the
        // request and Volley delivers both callbacks on the main thread, so they may touch views
        // and start activities directly.
        StringRequest postRequest = new StringRequest(Request.Method.POST, Constants.URL_SAVE_FIELD_OF_STUDY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        try {
                            // Any reply counts as success: the list is cleared, the dialog closed
                            // and EducationLevel started, while the body is only printed and never
                            // checked.
                            catagorylist.clear();
                            closeProgressdialog();

                            System.out.println("RRRRRRRRR==="+response+" 12");
                            Toast.makeText(getApplicationContext(),"Saved",Toast.LENGTH_SHORT).show();
                            Intent intent=new Intent(getApplicationContext(),EducationLevel.class);
                            startActivity(intent);


                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Every Volley failure, timeouts included, shows the same slow-connection
                    // message and closes the dialog.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Toast.makeText(getApplicationContext(), "Slow Internet Connection", Toast.LENGTH_LONG).show();
                        closeProgressdialog();
                    }
                }
        ) {
            // Volley calls this while building the POST body and encodes the map as form fields.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("fieldOfStudy", fieldOfStudy);
                params.put("seekerId", seekerId);




                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(postRequest);


    }
    /**
     * Posts jobId as a form field and expects a JSON array whose first object holds the job's
     * fields.
     */
    public void loadJobDetail(final String jobId){

        StringRequest postRequest = new StringRequest(Request.Method.POST, Constants.URL_GET_JOB_DETAIL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        try {
                            // The dialog is closed before parsing, so it goes away even when the
                            // body turns out not to be valid JSON.
                            closeProgressdialog();
                            // An empty array, a body that is not an array, or any missing key
                            // throws JSONException into the catch below, which only prints it, so
                            // the views keep their layout text.
                            JSONArray jarray=new JSONArray(response);
                            JSONObject jobject=jarray.getJSONObject(0);

                            // JOB_ID and SOURCE are read only for the check getString makes: a
                            // reply missing either key is dropped before any view is set.
                            jobject.getString("JOB_ID");
                            final String LEVEL = jobject.getString("LEVEL");
                            final String POSITION = jobject.getString("POSITION");
                            final String ORG_NAME_AM = jobject.getString("ORG_NAME_AM");
                            final String SALARY = jobject.getString("SALARY");
                            final String QUANTITY = jobject.getString("QUANTITY");
                            final String REQUIRMENT = jobject.getString("REQUIRMENT");
                            final String POSTED_DATE = jobject.getString("POSTED_DATE");
                            final String EXPERIENCE = jobject.getString("EXPERIENCE");
                            final String EMP_CONDITION_NAME = jobject.getString("EMP_CONDITION_NAME");
                            final String DEADLINE = jobject.getString("DEADLINE");
                            final String PHONE = jobject.getString("PHONE");
                            final String DETAILS = jobject.getString("DETAILS");
                            jobject.getString("SOURCE");

                            tvPos.setText(POSITION);
                            tvOrg.setText(ORG_NAME_AM);
                            tvSalary.setText(SALARY);
                            tvQuantity.setText(QUANTITY);
                            tvLevel.setText(LEVEL);
                            tvField.setText(REQUIRMENT);
                            tvExp.setText(EXPERIENCE);
                            tvPhone.setText(PHONE);
                            tvEmpCond.setText(EMP_CONDITION_NAME);
                            tvDeadline.setText(DEADLINE);
                            tvDetails.setText(DETAILS);
                            tvPostedDate.setText(POSTED_DATE);
                            // The phone view becomes tappable only after a successful parse, and
                            // it dials the number that was just placed in it.
                            tvPhone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                        Toast.makeText(getApplicationContext(),"calling"+ tvPhone.getText(),Toast.LENGTH_SHORT).show();
                                        CallUtility.dial(getApplicationContext(),tvPhone.getText().toString());



                                }
                            });

                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Toast.makeText(getApplicationContext(), "Slow Internet Connection", Toast.LENGTH_LONG).show();
                        closeProgressdialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("jobId", jobId);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(postRequest);


    }
    /**
     * Ignores its argument and returns 0 every time.
     */
    public int onSuccess(int onSuccess){
        return 0;
    }
    /**
     * True for any non-null string with at least one character, so a single space counts as a
     * value.
     */
    public boolean hasValue(String value){
        return value!=null && !value.isEmpty();
    }

}
