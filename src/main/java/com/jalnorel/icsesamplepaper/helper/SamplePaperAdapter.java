/*
 * Lists study-material items as rows labelled only by their ordinal, "Sample Paper N", with N
 * taken from the row position. Each row's text view is found once and kept in a holder stored as
 * the view's tag, so a recycled row reuses it.
 */
package com.jalnorel.icsesamplepaper.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalnorel.icsesamplepaper.R;
import com.jalnorel.icsesamplepaper.wsmodel.StudyMaterialListModel;

import java.util.ArrayList;
import java.util.List;

public class SamplePaperAdapter extends ArrayAdapter<StudyMaterialListModel.StudyMaterialResponse>{

	private Context mContext;
	private List<StudyMaterialListModel.StudyMaterialResponse> materialList;
	private ViewHolder holder;

	public SamplePaperAdapter(Context context, List<StudyMaterialListModel.StudyMaterialResponse> objects) {
		super(context, 0, objects);
		mContext = context;
		materialList = new ArrayList<StudyMaterialListModel.StudyMaterialResponse>();
		// materialList ends up as the caller's list itself, the same list given to the superclass.
		materialList = objects;
	}

	static class ViewHolder{
		public Button btnTakeTest;
		public TextView btnAskADoubt;
		public Button btnViewAnalytics;
		public TextView txtChapName;
		public TextView txtStudyMatViews;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Positions start at 0, so the first row reads "Sample Paper 1" and the fifth reads
		// "Sample Paper 5".
		int pos =position+1;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_sample_paper, null);
			holder = new ViewHolder();
			holder.txtChapName = (TextView) convertView.findViewById(R.id.txtChapName);

			// The tag carries the holder, so the else branch can reuse it without another
			// findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtChapName.setText("Sample Paper "+pos);
		holder.txtChapName.setSelected(true);
		return convertView;
	}


}
