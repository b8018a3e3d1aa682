/*
 * Lists education levels with a checkbox each and records the ids of checked levels in the shared
 * Constants.selectedLevel. getView fills a row from the map at its position and attaches a
 * listener that adds that row's id when the box is checked and removes it when unchecked. Because
 * each position is its own view type, a row view is only handed back for the position it was built
 * for.
 */
package com.valtefen.ijobs.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valtefen.ijobs.R;
import com.valtefen.ijobs.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class EduLevelAdapter extends BaseAdapter {
	
	LayoutInflater inflater;
	Context context;
	ArrayList<HashMap<String, String>> names; 

	public EduLevelAdapter(Activity activity,ArrayList<HashMap<String, String>> values) {
		super();
		this.names = values;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		
		if (convertView == null) {
			v = inflater.inflate(R.layout.listitem_select_level, null);
		}
				
		TextView levelName = v.findViewById(R.id.level_name);
		TextView levelId = v.findViewById(R.id.level_id);
		final CheckBox levelCheckBox = v.findViewById(R.id.checkbox_level);
		
		levelName.setText(names.get(position).get("EDU_LEVEL_NAME"));
		levelId.setText(names.get(position).get("ID"));
		
		
				
		// A new listener replaces the checkbox's previous one on every getView call, so the id it
		// holds matches the current position.
		levelCheckBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                	// the level id is read when the listener is created
                	String idText = names.get(position).get("ID");
                	// The id must parse as an integer; a null or non-numeric "ID" value makes
                	// parseInt throw while getView is still building the row.
                	Integer pid=Integer.parseInt(idText);
					
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                    	
                    	// The contains checks keep each id in the shared selection at most once:
                    	// checking a box again adds nothing, and unchecking an id that is absent
                    	// does nothing.
                    	if(levelCheckBox.isChecked() == true)	{
                    		if(!Constants.selectedLevel.contains(pid)){
                    			Constants.selectedLevel.add(pid);
                    		}
                    	}
                    	if(levelCheckBox.isChecked() == false)	{
                    		if(Constants.selectedLevel.contains(pid)){
                    			Constants.selectedLevel.remove(pid);
                    		}
                    	}
                    }
                });
		
		
		return v;
	}

	@Override
	public int getItemViewType(int position) {
		// Paired with getViewTypeCount, each position is its own type; with 3 levels there are
		// types 0 to 2, and max(1, ...) keeps the count at 1 for an empty list.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return  Math.max(1, getCount());
	}
	
	
}
