/*
 * Shows a progress dialog whose content becomes a loader layout with a frame animation; any
 * exception while showing is only printed.
 */
package com.jalnorel.icsesamplepaper.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.jalnorel.icsesamplepaper.R;

public class MyProgressDialog extends ProgressDialog{

	private ImageView iv;
	public MyProgressDialog(Context context) {
		super(context);
	}
	@Override
	public void show(){
		try{
			super.show();
			// Runs after super.show() has created the dialog, so this layout replaces its default
			// content instead of being overwritten by it.
			setContentView(R.layout.loader);
			iv = (ImageView) findViewById(R.id.imageView1);
			iv.setBackgroundResource(R.drawable.loader_animation);
			AnimationDrawable animation = (AnimationDrawable) iv.getBackground();
			animation.start();
		} catch (Exception e) {
			 e.printStackTrace();
		 } 
	}
}
