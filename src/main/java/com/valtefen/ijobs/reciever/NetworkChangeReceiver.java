/*
 * When a broadcast arrives while Connectivity reports a connection, asks a server for scholarships
 * and jobs newer than the last ids kept in local databases, and posts notifications. For
 * scholarships, one POST sends the last seen id, and each returned item gets its own notification
 * and is recorded as seen. For jobs, one POST goes out for each space-separated field of study
 * from preferences. Each response adds distinct JOB_IDs to the counter list, and a Timer 5 seconds
 * later posts one summary with the list size. The counter list is shared between the response
 * callbacks and the timer's own thread. Every notification uses id 234, so each new one replaces
 * whichever is showing.
 */
package com.valtefen.ijobs.reciever;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valtefen.ijobs.JobDetailScholarshipActivity;
import com.valtefen.ijobs.R;
import com.valtefen.ijobs.Start;
import com.valtefen.ijobs.utils.AppController;
import com.valtefen.ijobs.utils.Connectivity;
import com.valtefen.ijobs.utils.Constants;
import com.valtefen.ijobs.utils.DBHelperSeen;
import com.valtefen.ijobs.utils.DBHelperSeenScholarship;
import com.valtefen.ijobs.utils.KeyValueDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkChangeReceiver extends BroadcastReceiver {

    Context mContext;
    /**
     * Distinct job ids returned during the current check. Its size becomes the count shown in the
     * summary notification.
     */
    private ArrayList<Integer> counter=new ArrayList<>();

    public ArrayList<Integer> getCounter() {
        return counter;
    }

    /**
     * Replaces the list object itself, so later clears and additions act on the new list.
     */
    public void setCounter(ArrayList<Integer> counter) {
        this.counter = counter;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Kept in a field because the delayed TimerTask reads mContext, not the parameter.
        this.mContext=context;
        if(Connectivity.isConnected(context))
        {
            checkNewScholarship(context);
            checkNewJobPositions(context);
        }
    }

    public void checkNewJobPositions(final Context context)
    {
        try{


            DBHelperSeen dbHelperSeen=new DBHelperSeen(context);


            // A value of 0 or 1 skips both the field requests and the timer.
            int MaxjobId=dbHelperSeen.getLastSeenJob();

            String fieldOfStudy= KeyValueDB.getPreferenceValue(context, Constants.FILED_OF_STUDY);
            System.out.println("Testing *** MaxjobId="+MaxjobId);
            System.out.println("Testing *** fieldOfStudy="+fieldOfStudy);



            if(MaxjobId>1)
            {
                // A field of study that is null, empty or the text "not found" counts as unset.
                // The timer below is still scheduled in that case.
                if(fieldOfStudy!=null && !fieldOfStudy.equals("") && !fieldOfStudy.equals("not found")) {

                    // Splits on single spaces. For example, "3  7" gives ["3", "", "7"]. The empty
                    // element is not equal to " ", so it is also sent as a fieldId.
                    String[] fields = KeyValueDB.getPreferenceValue(context, Constants.FILED_OF_STUDY).split(" ");
                    synchronized (counter)
                    {

                        // Emptied before any request goes out, so the count covers only the
                        // responses to this check.
                        counter.clear();
                        counter.notifyAll();

                    }
                    for(int i=0;i<fields.length;i++)
                    {

                        if(!" ".equals(fields[i]) && fields[i]!=null) {
                            System.out.println("Testing *** ax=="+fields[i]);
                            // Each request is asynchronous. Its ids land in counter only when its
                            // response arrives.
                            loadJobsByFID(fields[i],String.valueOf(MaxjobId));
                        }
                    }
                }
                // Give the job requests time to fill the counter before notifying
                Timer t = new Timer();
            // Fires once after 5000 ms on the Timer's thread. Responses that arrive later are left
            // out of this notification.
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The summary is posted only if at least one job id has arrived.
                    if(getCounter().size()>0) {
                        System.out.println("Testing *** counter running==" + getCounter().size());
                        System.out.println();
                        displayJobNotification(mContext,String.valueOf(getCounter().size()));
                    }
                }

            }, 5000);

            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }
    public void checkNewScholarship(final Context context)
    {
        System.out.println("Checking*******"+" New Conneciton");
        try{
            DBHelperSeenScholarship dbHelperSeenScholarship=new DBHelperSeenScholarship(context);
            // The scholarship query runs only when the last seen id is greater than 1.
            int maxScholarshipId=dbHelperSeenScholarship.getLastScholarshipSeen();
            if(maxScholarshipId>1)
            {

                    loadNewScholarship(context,String.valueOf(maxScholarshipId));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Posts scholarshipId to the scholarship endpoint. Volley calls onResponse with the body text,
     * which must be a JSON array of objects with ID, NAME and DESCRIPTION keys.
     */
    public void loadNewScholarship(final Context context, final String scId)
    {


        StringRequest stringRequest=new StringRequest(Request.Method.POST, Constants.URL_GET_NEW_SCHOLARSHIP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{


                    try {
                        JSONArray array = new JSONArray(response);

                        // A missing key throws a JSONException, which ends the loop at that item.
                        // Items before it have already been notified and recorded.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            String scId=jsonObject.getString("ID");
                            String scName=jsonObject.getString("NAME");
                            String scDescription=jsonObject.getString("DESCRIPTION");

                            // All calls share notification id 234. If three items arrive, three
                            // notifications are posted in turn and only the third stays visible.
                            displayScholarshipNotification(context,scId,scName,scDescription);

                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }




                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                error.printStackTrace();
            }
        })

        {
            @Override
            protected Map<String,String> getParams() {
                Map<String,String> params=new HashMap<>();

                params.put("scholarshipId",scId);
                return params;
            }
        };


        AppController.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Posts fieldId and jobId, then adds each returned JOB_ID to counter unless it is already
     * there.
     */
    public void loadJobsByFID(final String fieldId, final String jobId)
    {


        StringRequest stringRequest=new StringRequest(Request.Method.POST, Constants.URL_GET_NEW_JOBS_BY_FIELD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{


                    try {
                        JSONArray array = new JSONArray(response);

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            // The contains check keeps ids distinct across fields. If field A
                            // returns 40 and 41 and field B returns 41 and 42, counter ends as
                            // [40, 41, 42], a count of 3. A JOB_ID that is not numeric throws
                            // NumberFormatException, which the outer catch prints, ending the loop
                            // for that response.
                            if(!getCounter().contains(Integer.valueOf(jsonObject.getString("JOB_ID"))))
                            {
                                getCounter().add(Integer.valueOf(jsonObject.getString("JOB_ID")));

                            }

                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }



                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                error.printStackTrace();
            }
        })

        {
            @Override
            protected Map<String,String> getParams() {
                Map<String,String> params=new HashMap<>();
                params.put("fieldId",fieldId);
                params.put("jobId",jobId);
                return params;
            }
        };


        AppController.getInstance().addToRequestQueue(stringRequest);
    }
/**
 * Posts the job summary only when the count string parses to more than 0. The user's name comes
 * from preferences, and "not found" is replaced by "Customer".
 */
public void displayJobNotification(Context context,String sCount)
{

    // sCount comes from the list size, so it is a decimal integer string. For example, "3" gives
    // countCheck 3.
    int countCheck= Integer.parseInt(sCount);
    if(countCheck>0)
    {
        // The same id is used by the other two notification methods, so posting any of them
        // replaces the one currently shown.
        int m_id=234;
        String notification_tittle = "New Job Positions For You";
        String userName = KeyValueDB.getPreferenceValue(context, Constants.FULL_NAME);
        userName=(userName.equalsIgnoreCase("not found")) ? "Customer" : userName;

        String notification_Body = "Dear " +userName +", You have " + sCount + " unseen Jobs Positions for you" ;
        String notification_BigText = notification_Body + ", click here to see more";

        Bitmap picture = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ijobs_mobile);

        // Maximum priority with auto-cancel, so a tap dismisses it. The lights are on for 1000 ms
        // and off for 10000 ms. The expanded text adds "click here to see more" to the body.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(notification_tittle)
                        .setContentText(notification_Body)
                        .setLargeIcon(picture)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setAutoCancel(true)
                .setColor(Color.argb(255, 234, 146, 21))
                        .setLights(Color.argb(255, 234, 146, 21), 1000, 10000)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(notification_BigText));

//         Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(context, Start.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 with flags 0 reuses an existing matching pending intent unchanged.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // mId allows you to update the notification later on.
        mNotificationManager.notify(m_id, mBuilder.build());
    }

}
    /**
     * Like displayJobNotification, but with no check on the count, no large icon, no new-task flag
     * and high rather than maximum priority. The count is put into the text as given.
     */
    public void displayNotification(Context context,String count)
    {
        int m_id=234;
        String notification_tittle = "iJobs Ethiopia";
        String userName = KeyValueDB.getPreferenceValue(context, Constants.FULL_NAME);
        userName=(userName.equalsIgnoreCase("not found")) ? "Customer" : userName;

        String notification_Body = " Dear " +userName + ", You have " + count + " new Jobs for you!! Click to see the details";

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(notification_tittle)
                        .setContentText(notification_Body)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setColor(Color.argb(255, 234, 146, 21))
                .setLights(Color.argb(255, 234, 146, 21), 1000, 10000)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(notification_Body));

//         Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(context, Start.class);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // mId allows you to update the notification later on.
        mNotificationManager.notify(m_id, mBuilder.build());

    }

    /**
     * Posts one notification per scholarship that opens JobDetailScholarshipActivity with the
     * scholarship's id and name. It also records scId as seen in the scholarship database.
     */
    public void displayScholarshipNotification(Context context,String scId,String scName,String scDescription)
    {
        int m_id=234;
        String notification_tittle = "New Scholarship Opportunities for you";
        String userName = KeyValueDB.getPreferenceValue(context, Constants.FULL_NAME);
        userName=(userName.equalsIgnoreCase("not found")) ? "Customer" : userName;

        // For example, a user "Customer" and scName "Grant" give "Hi Customer:Grant".
        String notification_Body = "Hi " +userName + ":"+scName;

        NotificationCompat.InboxStyle inboxStyle=new NotificationCompat.InboxStyle();

        inboxStyle.addLine(Html.fromHtml(scDescription));


        Bitmap picture = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ijobs_mobile);

        // The expanded text joins the body directly to the description string, with no separator
        // and no HTML rendering.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(notification_tittle)
                        .setContentText(notification_Body)
                        .setLargeIcon(picture)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setAutoCancel(true)
                .setColor(Color.argb(255, 234, 146, 21))
                .setLights(Color.argb(255, 234, 146, 21), 1000, 10000)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(notification_Body+scDescription));



//         Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(context, JobDetailScholarshipActivity.class);
        // Both values are carried as string extras keyed "id" and "name".
        resultIntent.putExtra("id",scId);
        resultIntent.putExtra("name",scName);

        try
        {
            DBHelperSeenScholarship dbHelperSeenScholarship=new DBHelperSeenScholarship(context);

            // Any failure while recording the id is ignored, and the notification is still posted.
            dbHelperSeenScholarship.insertScholarship(scId);
        }
        catch (Exception ex)
        {
        }

        // The extras differ from one scholarship to the next, so they replace those of a pending
        // intent made for an earlier one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // mId allows you to update the notification later on.
        mNotificationManager.notify(m_id, mBuilder.build());

    }
}
