/*
 * Shows a list of jobs, one row per map, with organization, position, salary, deadline, posted
 * date and a days-left count. Each getView call also starts a background thread that asks
 * DBHelperSeen whether the job id was seen, then labels the row "Seen" or "*New*" on the main
 * thread. Row values are read from each map by string keys such as "jobId" and "deadlineGC".
 */
package com.valtefen.ijobs.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valtefen.ijobs.R;
import com.valtefen.ijobs.utils.DBHelperSeen;
import com.valtefen.ijobs.utils.DateUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class MyJobListAdapter extends BaseAdapter {
			
	LayoutInflater inflater;
	Context context;
	ArrayList<HashMap<String, String>> names; 

	public MyJobListAdapter(Activity activity,ArrayList<HashMap<String, String>> values) {
		super();
		try{
		// The list is kept by reference; rows are built from whatever it holds when getView runs.
		this.names = values;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}catch(Exception ex){
			Toast.makeText(context, "Make sure you select your field of study!! If not please save your feild of study in the setting", Toast.LENGTH_LONG).show();
		}
	}
 
	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		
		if (convertView == null) {
			v = inflater.inflate(R.layout.fragment_my_job_list, null);
		}
				
		TextView jobId = v.findViewById(R.id.job_id);
		TextView org = v.findViewById(R.id.org);
		TextView jobPosition = v.findViewById(R.id.position);
		TextView sal = v.findViewById(R.id.salary);
		TextView dead = v.findViewById(R.id.deadline);
		TextView daysLeft = v.findViewById(R.id.daysLeft);
		TextView post = v.findViewById(R.id.postedDate);
		final TextView tvSeen = v.findViewById(R.id.seen);
		
		// A new DBHelperSeen is created for every row shown, from the context of the row's root
		// view.
		final DBHelperSeen dbHelperSeen = new DBHelperSeen(v.getRootView().getContext());
		
		// The id is held in a final local so the background Runnable can still use it after
		// getView returns.
		final String jid=names.get(position).get("jobId");
		
		// The seen lookup runs on its own thread and the label is set back on the main thread, so
		// it can change after getView returns. A recycled row may show the previous job's label
		// until then.
		Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
           
    		final boolean seen = dbHelperSeen.isSeen(jid);
    		// A Handler on the main looper is used because the label's TextView may only be
    		// changed on the UI thread.
    		new Handler(Looper.getMainLooper()).post(new Runnable(){
            @Override
            public void run() {
    		if(seen){
    			tvSeen.setText("Seen");
        	}else{
        		tvSeen.setText("*New*");
        	}
            }
        });
            } 
        });thread.start();
		
		jobId.setText(names.get(position).get("jobId"));
		org.setText(names.get(position).get("organization"));
		jobPosition.setText(names.get(position).get("position"));
		sal.setText(names.get(position).get("salary"));
		dead.setText(names.get(position).get("deadline"));
		// getDateLeft is given the "deadlineGC" value, not the displayed "deadline"; a result of 5
		// is shown as "( 5 days left)".
		long dateLeft=DateUtility.getDateLeft(names.get(position).get("deadlineGC"));
		post.setText(names.get(position).get("postedDate"));
		daysLeft.setText("( "+String.valueOf(dateLeft)+" days left)");
		
		return v;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}
}
