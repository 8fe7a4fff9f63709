/*
 * Binds class models to the framework's spinner rows. It overrides both the closed view and each
 * drop-down row, so they show the class name instead of ArrayAdapter's default toString text.
 */
package com.jalnorel.icsesamplepaper.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnorel.icsesamplepaper.wsmodel.GetClassModel;

import java.util.ArrayList;

/**
 * The class spinners: each class's name, in the spinner and in its drop-down.
 */
public class ClassListAdapter extends ArrayAdapter<GetClassModel.ClassResponseModel> {

	public ClassListAdapter(Context context, ArrayList<GetClassModel.ClassResponseModel> objects) {
		super(context, android.R.layout.simple_spinner_item, objects);
		// The drop-down layout differs from the closed one; both have a TextView root, which the
		// casts below rely on.
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return withName((TextView) super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return withName((TextView) super.getDropDownView(position, convertView, parent), position);
	}

	/**
	 * Runs after the superclass has bound the toString text, replacing it.
	 */
	private TextView withName(TextView row, int position) {
		row.setText(getItem(position).getName());
		return row;
	}
}
