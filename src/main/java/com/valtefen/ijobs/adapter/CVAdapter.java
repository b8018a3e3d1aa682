package com.valtefen.ijobs.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtefen.ijobs.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists maps keyed "id" and "name", each row showing them in R.id.id and R.id.name. The
 * application letter, interview and scholarship lists use it under their own names.
 */
public class CVAdapter extends BaseAdapter {

	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> names;

	public CVAdapter(Activity activity, ArrayList<HashMap<String, String>> values) {
		super();
		this.names = values;
		inflater = LayoutInflater.from(activity);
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
			v = inflater.inflate(R.layout.listitem_id_name, parent, false);
		}
		((TextView) v.findViewById(R.id.id)).setText(names.get(position).get("id"));
		((TextView) v.findViewById(R.id.name)).setText(names.get(position).get("name"));
		return v;
	}
}
