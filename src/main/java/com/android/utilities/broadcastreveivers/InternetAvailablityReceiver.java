/*
 * Bridges connectivity broadcasts to callbacks: AppInternetReceiver, registered with
 * InternetAvailablilityFilter, re-checks the network through Validation on every broadcast and
 * calls the wrapped InternetAlertReceiver's available or unavailable method. The outer receiver
 * ignores everything it gets.
 */
package com.android.utilities.broadcastreveivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.android.utilities.Validation;

public class InternetAvailablityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

	}

	public static class AppInternetReceiver extends BroadcastReceiver {
		InternetAlertReceiver mReveiver;

		public AppInternetReceiver(InternetAlertReceiver receiver) {
			mReveiver = receiver;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent's extras are not read; the current state is queried instead, so each
			// broadcast reports the state at that moment.
			if (Validation.Network.isConnected(context)) {
				mReveiver.onInternetAvaialble();
			} else {
				mReveiver.onInternetUnavailable();
			}
		}

	}

	public static class InternetAvailablilityFilter extends IntentFilter {
		public InternetAvailablilityFilter() {
			super(ConnectivityManager.CONNECTIVITY_ACTION);
		}
	}

	public interface InternetAlertReceiver {
		public void onInternetUnavailable();

		public void onInternetAvaialble();
	}
}
