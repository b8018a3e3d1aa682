/*
 * Feeds a list of categories to an adapter view, one row per map in the given list, showing the
 * map's two category names and its id in the listitem_category row.
 */
package com.valtefen.ijobs.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtefen.ijobs.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryAdapter extends BaseAdapter {
	
	LayoutInflater inflater;
	Context context;
	ArrayList<HashMap<String, String>> names;
 

	public CategoryAdapter(Activity activity,ArrayList<HashMap<String, String>> values) {
		super();
		// The list is kept by reference, not copied, so rows show later changes to it once the
		// view is refreshed.
		this.names = values;
		inflater = LayoutInflater.from(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// With a single view type, a recycled row can come back for any position and still holds
		// its last position's text, so all three fields are overwritten below on every call.
		if (convertView == null) {
			v = inflater.inflate(R.layout.listitem_category, null);
		}
				
		TextView nameAm = v.findViewById(R.id.category_name_am);
		TextView nameEn = v.findViewById(R.id.category_name_en);
		TextView id = v.findViewById(R.id.category_id);
		
		nameAm.setText(names.get(position).get("CATEGORY_NAME_AM"));
		nameEn.setText(names.get(position).get("CATEGORY_NAME_EN"));
		id.setText(names.get(position).get("CATEGORY_ID"));

		return v;
	}
	
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return  1;
	}	
}
