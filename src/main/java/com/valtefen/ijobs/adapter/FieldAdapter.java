/*
 * Lists fields of study with two names, an id and a checkbox each, and tracks the ids of checked
 * fields in the shared Constants.selectedField. getView fills a row from the map at its position
 * and hooks the checkbox so that checking adds the row's numeric id and unchecking removes it.
 * Each position is its own view type, so a row view is only handed back for the position it was
 * built for.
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

public class FieldAdapter extends BaseAdapter {
	
	LayoutInflater inflater;
	Context context;
	ArrayList<HashMap<String, String>> names; 

	public FieldAdapter(Activity activity,ArrayList<HashMap<String, String>> values) {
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
			v = inflater.inflate(R.layout.listitem_select_category, null);
		}
				
		TextView nameAm = v.findViewById(R.id.field_name_am);
		TextView nameEn = v.findViewById(R.id.field_name_en);
		TextView id = v.findViewById(R.id.field_id);
		final CheckBox fieldCheckBox = v.findViewById(R.id.checkbox_field);
		
		nameAm.setText(names.get(position).get("FIELD_NAME_AM"));
		nameEn.setText(names.get(position).get("FIELD_NAME_EN"));
		id.setText(names.get(position).get("FIELD_ID"));
				
		fieldCheckBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
					
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        fieldCheckBox.setChecked(buttonView.isChecked());
                    }
                });
		
		
		fieldCheckBox.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					// the field id is read when the listener is created
					String idText = names.get(position).get("FIELD_ID");
					// A null or non-numeric FIELD_ID makes parseInt throw during getView, before
					// the row is returned.
					Integer pid=Integer.parseInt(idText);
					
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                    	
                    	// Adding only when absent and removing only when present keeps each field
                    	// id in the shared selection at most once, whatever order the box is
                    	// toggled in.
                    	if(fieldCheckBox.isChecked() == true)	{
                    		if(!Constants.selectedField.contains(pid)){
                    			Constants.selectedField.add(pid);
                    			// Each actual add or remove is printed to standard output with the
                    			// id, for example "S ===12" when id 12 is added and "Un ===12"
                    			// when it is removed.
                    			System.out.println("S ==="+pid);
                    		}
                    	}
                    	if(fieldCheckBox.isChecked() == false)	{
                    		if(Constants.selectedField.contains(pid)){
                    			Constants.selectedField.remove(pid);
                    			System.out.println("Un ==="+pid);
                    		}
                    	}
                    }
                });
		
		return v;
	}
	
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// For an empty list getCount is 0, so max(1, ...) keeps the minimum of one type; with 4
		// fields it returns 4, matching getItemViewType's range of 0 to 3.
		return  Math.max(1, getCount());
	}
}
