/*
 * Feeds an expandable list in which each group is a subject from a list and its children are
 * sub-subjects looked up in a map keyed by that subject's name. Group rows show the name, an icon
 * picked by matching the name, a chapter count and, when nonzero, a sub-subject count. Child rows
 * take their name from the map but their chapter count from the subject's own sub-subject list at
 * the same index. Ids are plain positions and are not declared stable.
 */
package com.jalnorel.icsesamplepaper.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.icsesamplepaper.R;
import com.jalnorel.icsesamplepaper.wsmodel.GetSubjectModel;

import java.util.ArrayList;
import java.util.HashMap;

public class SubjectListAdapter extends BaseExpandableListAdapter{

	private Context mcontext;
	private ArrayList<GetSubjectModel.SubjectResponseModel> mListSubjects;
	/**
	 * Every group's getSubjectName() must be a key here: a missing key makes map.get return null,
	 * and getChild and getChildrenCount then throw a NullPointerException.
	 */
	private HashMap<String, ArrayList<GetSubjectModel.SubjectResponseModel.SubSubjectResponseModel>> mListSubSubjects;

	public SubjectListAdapter(Context context, ArrayList<GetSubjectModel.SubjectResponseModel> listSubjects, HashMap<String, ArrayList<GetSubjectModel.SubjectResponseModel.SubSubjectResponseModel>> listSubSubjects) {
		mcontext = context;
		mListSubjects = listSubjects;
		mListSubSubjects = listSubSubjects;	
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Resolves group index to subject name, name to the mapped list, then child index to a
		// name; for example group 0 named "Maths" and child 2 give the third entry of the list
		// mapped to "Maths".
		return this.mListSubSubjects.get(this.mListSubjects.get(groupPosition).getSubjectName()).get(childPosititon).getSubSubjectName();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// With hasStableIds false, these position ids are not relied on to survive changes to the
		// data.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final String childText = (String) getChild(groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.row_sub_subject, null);
		}
		TextView txtSubSubjName = (TextView) convertView.findViewById(R.id.txtSubSubjName);
		TextView txtnoOfChapters = (TextView) convertView.findViewById(R.id.txtnoOfChapters);

		txtSubSubjName.setText(childText);
		// This count comes from the subject's getSubSubjects list, not the map, so both must hold
		// sub-subjects in the same order; child 1 shows the map's name at index 1 beside
		// getSubSubjects().get(1)'s count, and a shorter list throws an IndexOutOfBoundsException.
		txtnoOfChapters.setText(mListSubjects.get(groupPosition).getSubSubjects().get(childPosition).getChaptersCount()+" chapters");
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A subject mapped to an empty list has zero children and expands to nothing.
		return this.mListSubSubjects.get(this.mListSubjects.get(groupPosition).getSubjectName()).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.mListSubjects.get(groupPosition).getSubjectName();
	}

	@Override
	public int getGroupCount() {
		return this.mListSubjects.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.row_header, null);
		}
		TextView txtsubjName = (TextView) convertView.findViewById(R.id.txtsubjName);
		TextView txtNoOfBooks = (TextView) convertView.findViewById(R.id.txtNoOfBooks);
		ImageView imgSubjectIcon = (ImageView) convertView.findViewById(R.id.imageView1);
		ImageView divider2 = (ImageView) convertView.findViewById(R.id.imageView2);
		TextView txtCount = (TextView) convertView.findViewById(R.id.txtCount);

		// Icons match the English or Hindi name, ignoring case. A name matching none clears the
		// image, so a recycled row does not keep its previous icon.
		if (headerTitle.equalsIgnoreCase("hindi") || headerTitle.equalsIgnoreCase("हिंदी")) {
			imgSubjectIcon.setImageResource(R.drawable.subject_hindi_icon);
		} else if (headerTitle.equalsIgnoreCase("maths") || headerTitle.equalsIgnoreCase("गणित")) {
			imgSubjectIcon.setImageResource(R.drawable.subject_math_icon);
		} else if (headerTitle.equalsIgnoreCase("science") || headerTitle.equalsIgnoreCase("विज्ञान")) {
			imgSubjectIcon.setImageResource(R.drawable.subject_science_icon);
		} else if (headerTitle.equalsIgnoreCase("social science") || headerTitle.equalsIgnoreCase("सामाजिक विज्ञान")) {
			imgSubjectIcon.setImageResource(R.drawable.subject_socialscience_icon);
		} else if (headerTitle.equalsIgnoreCase("economics") || headerTitle.equalsIgnoreCase("अर्थशास्त्र")) {
			imgSubjectIcon.setImageResource(R.drawable.economics);
		} else if (headerTitle.equalsIgnoreCase("accountancy") || headerTitle.equalsIgnoreCase("लेखाशास्त्र")) {
			imgSubjectIcon.setImageResource(R.drawable.accounts);
		} else if (headerTitle.equalsIgnoreCase("business") || headerTitle.equalsIgnoreCase("व्यवसाय अध्ययन")) {
			// Business shares the economics icon.
			imgSubjectIcon.setImageResource(R.drawable.economics);
		} else if (headerTitle.equalsIgnoreCase("physics") || headerTitle.equalsIgnoreCase("भौतिक विज्ञान")) {
			imgSubjectIcon.setImageResource(R.drawable.physics);
		} else if (headerTitle.equalsIgnoreCase("chemistry") || headerTitle.equalsIgnoreCase("रसायन विज्ञान")) {
			imgSubjectIcon.setImageResource(R.drawable.chemistry);
		} else if (headerTitle.equalsIgnoreCase("biology") || headerTitle.equalsIgnoreCase("जीव विज्ञान")) {
			imgSubjectIcon.setImageResource(R.drawable.biology);
		} else {
			imgSubjectIcon.setImageDrawable(null);
		}

		txtsubjName.setText(headerTitle);
		// A chapter count of 12 shows as "12 chapters".
		txtCount.setText(mListSubjects.get(groupPosition).getChaptersCount()+" chapters");
		// Only a nonzero sub-subject count shows its label and the second divider; for 3 the label
		// reads "3 Sub-Subjects". Zero clears the text and makes the divider invisible, so it
		// still keeps its space in the layout.
		if (String.valueOf(mListSubjects.get(groupPosition).getSubSubjCount()) != null && 
				mListSubjects.get(groupPosition).getSubSubjCount() != 0) {
			txtNoOfBooks.setText(mListSubjects.get(groupPosition).getSubSubjCount()+" Sub-Subjects");
			divider2.setVisibility(View.VISIBLE);
		} else {
			txtNoOfBooks.setText("");
			divider2.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets clicks on any child row reach a child click listener.
		return true;
	}
}
