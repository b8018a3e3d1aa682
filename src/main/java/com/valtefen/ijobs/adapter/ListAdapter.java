/*
 * Adapts arrays of job data to rows of the job_by_field layout, with the row count taken from the
 * names array. The six-array constructor stores values as names and the others under their own
 * parameter names; the two-array one fills only names and orgs.
 */
package com.valtefen.ijobs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valtefen.ijobs.R;

public class ListAdapter extends BaseAdapter {
	
	LayoutInflater inflater;
	Context context;
	String[] orgs;
	String[] names;
	String[] postedDates;
	String[] cpos;
	String[] phones;
	String[] deadlines;
	
	
	public ListAdapter(Context context, String[] values, String[] orgs,String[] postedDates,String[] phones,String[] cpos,String[] deadlines) {
		
		this.context = context;		
		this.orgs = orgs;
		this.names = values;
		this.postedDates = postedDates;
		this.cpos = cpos;
		this.phones = phones;
		this.deadlines = deadlines;
		
	}
	public ListAdapter(Context context, String[] values, String[] values2) {
		this.context = context;		
		this.orgs = values2;
		this.names = values;
	}
	
	public ListAdapter(Context context, String[] values) {
		this.context = context;
	}
	
	
 
	@Override
	public int getCount() {
		// The count comes from names alone; the other arrays are not read here.
		return names.length;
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
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// A recycled row is returned as given; only when none is passed is a new one inflated,
		// with no parent attached.
		if (convertView == null) {
				v = inflater.inflate(R.layout.job_by_field, null);
		}
		
		return v;
	}

	
}
