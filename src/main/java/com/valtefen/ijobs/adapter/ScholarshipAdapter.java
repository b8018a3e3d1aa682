/*
 * Scholarship list adapter with no behaviour of its own; every row comes from CVAdapter.
 */
package com.valtefen.ijobs.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

public class ScholarshipAdapter extends CVAdapter {

	public ScholarshipAdapter(Activity activity, ArrayList<HashMap<String, String>> values) {
		super(activity, values);
	}
}
