/*
 * Shows fields with their job counts from parallel string arrays, one row per index of fieldId.
 * getView reads the same index from fieldAm, fieldEn, amt and fieldId and writes those values into
 * the job_by_field row layout.
 */
package com.valtefen.ijobs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtefen.ijobs.R;

public class FieldListAdapter extends BaseAdapter {
              
	LayoutInflater inflater;
	Context context;
	String[] fieldId;
	String[] fieldAm;
	String[] fieldEn;
	String[] catId;
	String[] catNameAm;
	String[] catNameEn;
	String[] amt;
	
	/**
	 * The arrays are stored by reference and matched by index, so fieldAm, fieldEn and amt must be
	 * at least as long as fieldId, or getView throws ArrayIndexOutOfBoundsException.
	 */
	public FieldListAdapter(Context context, String[] fieldId, String[] fieldAm, String[] fieldEn,
			String[] catId, String[] catNameAm, String[] catNameEn, String[] amt) {
		this.context = context;		
		this.fieldId= fieldId;
		this.fieldAm = fieldAm;
		this.fieldEn = fieldEn;
		this.catId = catId;
		this.catNameAm = catNameAm;
		this.catNameEn = catNameEn;
		this.amt = amt;	
	}
	public FieldListAdapter(Context context, String[] values, String[] values2) {
			this.context = context;
	}
	
	public FieldListAdapter(Context context, String[] values) {
		this.context = context;	
	}
	
	@Override
	public int getCount() {
		return fieldId.length;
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
		
		// The inflater comes from the context passed to the constructor and is looked up again on
		// each call rather than once.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (convertView == null) {
			v = inflater.inflate(R.layout.job_by_field, null);
		}
			
		TextView nameAm = v.findViewById(R.id.field_name_am);
		TextView nameEn = v.findViewById(R.id.field_name_en);
		TextView amount = v.findViewById(R.id.amount);
		TextView fieldId = v.findViewById(R.id.fieldId);
		
		nameAm.setText(fieldAm[position]);
		nameEn.setText(fieldEn[position]);
		amount.setText(amt[position]);
		// The local TextView named fieldId hides the array field of the same name, so the array
		// has to be reached through this.
		fieldId.setText(this.fieldId[position]);
		
		return v;
	}

}
