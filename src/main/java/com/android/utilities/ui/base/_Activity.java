/*
 * Base activity for screens hosting support fragments: onCreate calls setContent then
 * initializeUi, a connectivity receiver lives only between onResume and onPause, and each
 * connectivity change is passed on to every attached fragment that implements
 * InternetAlertReceiver. It also offers animated add or replace transactions and calls releseUi
 * when the UI is hidden.
 */
package com.android.utilities.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.android.utilities.R;
import com.android.utilities.broadcastreveivers.InternetAvailablityReceiver;

import java.util.List;

public abstract class _Activity extends FragmentActivity implements
		InternetAvailablityReceiver.InternetAlertReceiver {

	public static final int ADD_FRAGMENT = 0;
	public static final int REPLACE_FRAGMENT = 1;
	private InternetAvailablityReceiver.AppInternetReceiver internetReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent();
		initializeUi();

	}

	@Override
	protected void onPause() {
		// Pairs with the registration in onResume so exactly one receiver is registered while the
		// screen is visible; clearing the field drops the receiver, which holds a reference to
		// this activity.
		unregisterReceiver(internetReceiver);
		internetReceiver = null;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		internetReceiver = new InternetAvailablityReceiver.AppInternetReceiver(this);
		InternetAvailablityReceiver.InternetAvailablilityFilter filter = new InternetAvailablityReceiver.InternetAvailablilityFilter();
		registerReceiver(internetReceiver, filter);
	}

	@Override
	public void onInternetUnavailable() {
		notifyFragmentsForInternet(false);
	}

	@Override
	public void onInternetAvaialble() {
		notifyFragmentsForInternet(true);
	}

	private void notifyFragmentsForInternet(boolean available) {
		// The null check covers an absent fragment list; fragments not implementing the interface
		// get no call in either branch.
		List<Fragment> frags = getSupportFragmentManager().getFragments();
		if (frags != null) {
			for (Fragment frag : frags) {
				if (available && frag instanceof InternetAvailablityReceiver.InternetAlertReceiver) {
					((InternetAvailablityReceiver.InternetAlertReceiver) frag).onInternetAvaialble();
				} else {
					if (frag instanceof InternetAvailablityReceiver.InternetAlertReceiver)
						((InternetAvailablityReceiver.InternetAlertReceiver) frag).onInternetUnavailable();
				}
			}
		}

	}

	public void fragmentTransaction(int transactionType, Fragment fragment,
			int container, boolean isAddToBackStack) {
		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		trans.setCustomAnimations(R.anim.pull_in_from_left, R.anim.swipe_out_to_left,
				R.anim.swipe_in_from_left, R.anim.push_out_to_left);

		// isAddToBackStack only matters for REPLACE_FRAGMENT; an added fragment never goes on the
		// back stack, and any other type commits a transaction that changes nothing.
		switch (transactionType) {
		case ADD_FRAGMENT:
			trans.add(container, fragment);
			break;

		case REPLACE_FRAGMENT:
			trans.replace(container, fragment);
			if (isAddToBackStack) {
				trans.addToBackStack(null);
			}
			break;

		}

		trans.commit();

	}

	@Override
	public void onTrimMemory(int level) {

		// Only TRIM_MEMORY_UI_HIDDEN triggers releseUi; every other trim level is ignored.
		switch (level) {
		case TRIM_MEMORY_UI_HIDDEN:
			releseUi();

			break;

		}
	}

	/**
	 * set the content layout resource id which has the layout to be set in
	 * activity on activity creation
	 */
	protected abstract void setContent();

	/**
	 * use this method to initialize UI components and other data
	 */
	protected abstract void initializeUi();

	/**
	 * use thism method to clear any resource which need to be clear before
	 * gc,etc, when system is low on memory and needs to clear memory
	 */
	protected abstract void releseUi();
}
