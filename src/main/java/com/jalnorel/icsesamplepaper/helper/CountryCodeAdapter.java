/*
 * Shows country code models in one-line list rows, replacing ArrayAdapter's toString text with the
 * code and country joined.
 */
package com.jalnorel.icsesamplepaper.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnorel.icsesamplepaper.wsmodel.CountryCodeModel;

import java.util.ArrayList;

/**
 * Rows of the country code picker: each code with its country.
 */
public class CountryCodeAdapter extends ArrayAdapter<CountryCodeModel.CountryCodeResponseModel> {

	public CountryCodeAdapter(Context context, ArrayList<CountryCodeModel.CountryCodeResponseModel> objects) {
		// simple_list_item_1 has a TextView root, which the cast relies on.
		super(context, android.R.layout.simple_list_item_1, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		// Two spaces separate the parts: a code "+44" with the country "United Kingdom" reads "+44
		// United Kingdom".
		row.setText(getItem(position).getCode() + "  " + getItem(position).getCountry());
		return row;
	}
}
