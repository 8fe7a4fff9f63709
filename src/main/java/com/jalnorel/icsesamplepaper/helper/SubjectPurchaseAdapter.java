/*
 * Renders each subject as a single image chosen by matching its name, in English or Hindi and
 * ignoring case, against a fixed set of subjects. The row's image view is found once and kept in a
 * holder stored as the view's tag, so recycled rows skip the lookup. The name is read from the
 * same list the superclass holds, by position.
 */
package com.jalnorel.icsesamplepaper.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.jalnorel.icsesamplepaper.R;
import com.jalnorel.icsesamplepaper.wsmodel.SubjectMainModel;

import java.util.ArrayList;
import java.util.List;

public class SubjectPurchaseAdapter extends ArrayAdapter<SubjectMainModel.SubjResponseModel>{

	private Context mContext;
	private List<SubjectMainModel.SubjResponseModel> subjectList;
	private ViewHolder holder;

	public SubjectPurchaseAdapter(Context context, List<SubjectMainModel.SubjResponseModel> objects) {
		super(context, 0, objects);
		mContext = context;
		subjectList = new ArrayList<SubjectMainModel.SubjResponseModel>();
		// subjectList ends up as the caller's list itself, shared with the superclass, so getView
		// reads the same items the adapter counts.
		subjectList = objects;
	}

	static class ViewHolder {
		public ImageView imgTitle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The name is read before inflating; a null name would throw a NullPointerException at the
		// first equalsIgnoreCase.
		String headerTitle = subjectList.get(position).getSubjectName();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_image_layout, null);
			holder = new ViewHolder();
			holder.imgTitle = (ImageView) convertView.findViewById(R.id.img_subject);
			// Storing the holder as the tag lets a recycled view skip findViewById in the else
			// branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A name matching none of these leaves the image as it was: the layout's default on a new
		// view, or the previous subject's image on a recycled one.
		if (headerTitle.equalsIgnoreCase("hindi") || headerTitle.equalsIgnoreCase("हिंदी")) {
			holder.imgTitle.setImageResource(R.drawable.hindi_subject_selection);
		} else if (headerTitle.equalsIgnoreCase("maths") || headerTitle.equalsIgnoreCase("गणित")) {
			holder.imgTitle.setImageResource(R.drawable.maths_subject_selection);
		} else if (headerTitle.equalsIgnoreCase("science") || headerTitle.equalsIgnoreCase("विज्ञान")) {
			holder.imgTitle.setImageResource(R.drawable.science_subject_selection);
		} else if (headerTitle.equalsIgnoreCase("social science") || headerTitle.equalsIgnoreCase("सामाजिक विज्ञान")) {
			holder.imgTitle.setImageResource(R.drawable.social_science_subject_selection);
		} else if (headerTitle.equalsIgnoreCase("economics") || headerTitle.equalsIgnoreCase("अर्थशास्त्र")) {
			holder.imgTitle.setImageResource(R.drawable.economics_subject_selection);
		} else if (headerTitle.equalsIgnoreCase("accountancy") || headerTitle.equalsIgnoreCase("लेखाशास्त्र")) {
			holder.imgTitle.setImageResource(R.drawable.accounts_subject_selection);
		} else if (headerTitle.equalsIgnoreCase("business") || headerTitle.equalsIgnoreCase("व्यवसाय अध्ययन")) {
			// Unlike the expandable list's icons, business has its own drawable here.
			holder.imgTitle.setImageResource(R.drawable.business_subject_selection);
		} else if (headerTitle.equalsIgnoreCase("physics") || headerTitle.equalsIgnoreCase("भौतिक विज्ञान")) {
			holder.imgTitle.setImageResource(R.drawable.physics_subject_selection);
		} else if (headerTitle.equalsIgnoreCase("chemistry") || headerTitle.equalsIgnoreCase("रसायन विज्ञान")) {
			holder.imgTitle.setImageResource(R.drawable.chemistry_subject_selection);
		} else if (headerTitle.equalsIgnoreCase("biology") || headerTitle.equalsIgnoreCase("जीव विज्ञान")) {
			holder.imgTitle.setImageResource(R.drawable.biology_subject_selection);
		}

		return convertView;
	}
}
