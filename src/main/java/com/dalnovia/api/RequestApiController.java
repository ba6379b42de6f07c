/*
 * Runs an HTTP request as a side effect of construction. The constructor stores its settings,
 * picks the listener and checks connectivity; if online it at once starts a background task on the
 * map's "url" entry. The task may show a blocking progress dialog on the UI thread. It sends a GET
 * or a form-encoded POST off that thread and passes the body text to the listener with the
 * caller's loading flag and request code. Failures end in an alert whose OK button calls onError.
 */
package com.dalnovia.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Spanned;

import com.dalnovia.R;
import com.dalnovia.utils.AppUtils;
import com.dalnovia.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class RequestApiController {

	private Activity context;
	private Map<String, String> map;
	private AsyncTaskCompleteListener listener;
	private boolean requestLoading;
	private String message;
	private Spanned messagespan;
	private int requestCode;
	private String method;

	/**
	 * Shortest form: the activity acts as listener and the default progress text is used.
	 */
	public RequestApiController(Activity context,
			Map<String, String> map, boolean requestLoading,
			int requestCode, String method) {

		this(context, map, requestLoading, requestCode, method, null);
	}

	public RequestApiController(Activity context,
			Map<String, String> map, boolean requestLoading,
			int requestCode, String method, AsyncTaskCompleteListener listener) {

		this(context, map, requestLoading, requestCode, method, listener, null);
	}

	public RequestApiController(Activity context,
			Map<String, String> map, boolean requestLoading,
			int requestCode, String method, AsyncTaskCompleteListener listener,
			String message) {

		this(context, map, requestLoading, requestCode, method, listener,
				message, null);
	}

	public RequestApiController(Activity context,
			Map<String, String> map, boolean requestLoading,
			int requestCode, String method, AsyncTaskCompleteListener listener,
			String message, Spanned messagespan) {

		PreferenceManager.getDefaultSharedPreferences(context);

		this.map = map;
		this.context = context;
		this.requestLoading = requestLoading;
		this.requestCode = requestCode;
		this.method = method;
		this.message = message;
		this.messagespan = messagespan;
		// With no listener given, the activity must implement AsyncTaskCompleteListener, or this
		// cast throws ClassCastException.
		if (listener != null) {
			this.listener = listener;
		} else {
			this.listener = (AsyncTaskCompleteListener) context;
		}
		// map.get("url") must hold the target address; the task starts only when AppUtils reports
		// a connection.
		if (AppUtils.isNetworkAvailable(context)) {

			new AsyncHttpRequest().execute(map.get("url"));

		} else {
			// Offline, a loading request shows the connection-lost alert and reports onError after
			// OK is tapped. A silent request gets onTaskCompleted with a null response at once, so
			// listeners must accept null.
			if (requestLoading) {
				showInternetNotAvailDialog(context
						.getString(R.string.connection_lost_message));
			} else {
				this.listener.onTaskCompleted(null, requestLoading, requestCode);
			}

		}
	}

	/**
	 * Used by both the offline path and the failed-request path; tapping OK calls onError with a
	 * null object and the saved flag and code.
	 */
	private void showInternetNotAvailDialog(String message) {

		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.connection_error_title))
				.setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onError(null, requestLoading, requestCode);
					}
				}).setIcon(R.drawable.ic_alert_dark).show();
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread, doInBackground on a worker thread, so
	 * only the latter performs network calls.
	 */
	class AsyncHttpRequest extends AsyncTask<String, Void, String> {

		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {

			// Progress text precedence is plain message, then styled span, then "Loading...". The
			// dialog cannot be cancelled, so it blocks until onPostExecute dismisses it.
			if (requestLoading) {
				pDialog = new ProgressDialog(context);
				if (message != null) {
					pDialog.setMessage(message);
				} else if (messagespan != null) {
					pDialog = ProgressDialog.show(context, "", messagespan);
				} else {
					pDialog.setMessage("Loading...");
				}

				pDialog.setCancelable(false);
				pDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... uri) {
			L.e("::urls ::" + uri[0]);
			String full_response = null;
			// Removing "url" keeps it out of the POST form fields; this changes the map the caller
			// passed in.
			map.remove("url");

			try {
				// Only the exact string "GET" sends a GET, and it carries no map parameters; any
				// other value sends a POST.
				if (method.equals("GET")) {
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(uri[0]);
					HttpResponse httpResponse = httpClient.execute(httpGet);
					HttpEntity httpEntity = httpResponse.getEntity();
					full_response = EntityUtils.toString(httpEntity);

				} else {
					HttpPost postRequest = new HttpPost(uri[0]);
					DefaultHttpClient httpclient = new DefaultHttpClient();
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					int i = 0;
					// The query-style string is only built for logging
					StringBuilder sb = new StringBuilder();
					sb.append(uri[0]);
					// Example: address U with entries a=1 and b="" logs as U followed by "a=1&b=".
					// The last key gets no trailing '&', and order follows the map's key
					// iteration.
					for (String key : map.keySet()) {
						i = i + 1;
						if (map.size() == i) {
							if (map.get(key) != null
									&& !map.get(key).equals("")) {
								sb.append(key + "=" + map.get(key));
							} else {
								sb.append(key + "=");
							}
						} else {
							if (map.get(key) != null
									&& !map.get(key).equals("")) {
								sb.append(key + "=" + map.get(key) + "&");
							} else {
								sb.append(key + "=&");
							}
						}

						// Every entry becomes a form field, including those with empty values.
						nameValuePairs.add(new BasicNameValuePair(key, map
								.get(key)));
					}
					L.e("Requested URL >> " + sb.toString());
					// The fields are URL-encoded as UTF-8 in the request body.
					postRequest
							.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

					HttpResponse response = httpclient.execute(postRequest);
					full_response = EntityUtils
							.toString(response.getEntity());
				}

				return full_response.toString();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			if (requestLoading && pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// Only a non-null body reaches onTaskCompleted; exceptions thrown by the listener are
			// caught and printed.
			if (result != null) {
				try {
					System.out.println("Responce ---> " + result);
					listener.onTaskCompleted(result, requestLoading,
							requestCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// A null result shows the timeout alert even when requestLoading is false; onError
				// follows only after OK is tapped.
				showInternetNotAvailDialog(context
						.getString(R.string.connection_timeout));
			}

			super.onPostExecute(result);
		}

	}

}
