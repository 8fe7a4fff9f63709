/*
 * Base for data sources that report back to one DataClient: subclasses are set up with init, do
 * their work in read, then report through the notify methods, which pass the request code through
 * so the client can tell requests apart.
 */
package com.android.utilities.datareader;

public abstract class DataReader {

	protected DataClient mDataClient;

	protected DataReader(DataClient client) {
		mDataClient = client;
	}

	abstract public void init();

	abstract public void read(int requestCode);

	public final void notifyClientData(int readRequestCode, Object data) {
		// A client returning false from needResponse gets no callbacks at all, errors included.
		if (mDataClient.needResponse()) {
			mDataClient.onDataReceived(readRequestCode, data);
		}
	}

	protected final void notifyClientEmpty(int readRequestCode) {
		if (mDataClient.needResponse()) {
			mDataClient.onDataEmpty(readRequestCode);
		}
	}

	public final void notifyClientError(int requestCode) {
		if (mDataClient.needResponse()) {
			mDataClient.onError(requestCode);
		}
	}

	public interface DataClient {
		public boolean needResponse();

		public void onDataReceived(int readRequestCode, Object data);

		public void onDataEmpty(int readRequestCode);

		public void onError(int requestCode);
	}

}
