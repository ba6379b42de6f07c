/*
 * Tests RequestApiController against a local server that echoes each request's method, query and
 * body back as the response and records them. The listener turns every callback into a string, so
 * each test compares what the listener heard with what the server got. The cases cover GET with a
 * progress dialog, POST form fields, no network with and without a loading display, and a server
 * that is down.
 */
package com.dalnovia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.dalnovia.R;
import com.dalnovia.Support;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestApiControllerTest {

	/**
	 * JUnit makes a new instance for every test, so each test gets its own activity, lists and
	 * server.
	 */
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	/** What the listener was told, and what the server was sent. */
	private final List<String> calls = new ArrayList<>();
	private final List<String> received = new ArrayList<>();
	/**
	 * The echoed reply is "METHOD query body". An empty GET body leaves a trailing space, which is
	 * why an expected string has two spaces before the bar.
	 */
	private final HttpServer server = Support.serve(exchange -> {
		String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
				+ new String(exchange.getRequestBody().readAllBytes());
		received.add(request);
		return request.getBytes();
	});

	/**
	 * The constructor must declare Exception because the server field's initialiser can throw
	 * IOException.
	 */
	public RequestApiControllerTest() throws Exception {
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * The URL already carries action=latest, while "name" is an extra field. Request code 7 must
	 * come back unchanged in every callback.
	 */
	private void send(boolean requestLoading, String method) {
		Map<String, String> map = new HashMap<>();
		map.put("url", Support.url(server, "/api.php?action=latest"));
		map.put("name", "Tom & Jerry");
		new RequestApiController(activity, map, requestLoading, 7, method, new AsyncTaskCompleteListener() {
			public void onTaskCompleted(String response, boolean loading, int requestCode) {
				calls.add(response + " | " + loading + " " + requestCode);
			}

			public void onError(Object object, boolean loading, int requestCode) {
				calls.add("error " + loading + " " + requestCode);
			}
		});
	}

	private void noNetwork() {
		// With no active network info, the connectivity check sees no network.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	/**
	 * Checks the error dialog's title, message and icon, then clicks OK and drains tasks so the
	 * listener call it triggers is recorded.
	 */
	private void clickOk(int messageId) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.connection_error_title), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(messageId), shadowOf(dialog).getMessage());
		assertEquals(R.drawable.ic_alert_dark, shadowOf(dialog).getIconId());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Support.awaitTasks();
	}

	@Test
	public void getBodyReachesListenerWhileProgressDialogShows() throws Exception {
		send(true, "GET");
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The progress dialog is already up before any background work has run.
		assertEquals("Loading...", shadowOf(dialog).getMessage());
		Support.awaitTasks();
		assertFalse(dialog.isShowing());
		// Only the action reaches the server for a GET, so the name field is not sent.
		assertEquals(List.of("GET action=latest  | true 7"), calls);
	}

	@Test
	public void postSendsTheOtherFieldsAsAForm() throws Exception {
		send(false, "POST");
		Support.awaitTasks();
		// For POST, the extra field is form-encoded in the body: spaces become "+" and "&" becomes
		// "%26".
		assertEquals(List.of("POST action=latest name=Tom+%26+Jerry | false 7"), calls);
	}

	@Test
	public void noNetworkShowsDialogWhoseOkCallsOnError() throws Exception {
		noNetwork();
		send(true, "GET");
		clickOk(R.string.connection_lost_message);
		assertEquals(List.of("error true 7"), calls);
		// No request reached the server.
		assertEquals(List.of(), received);
	}

	@Test
	public void silentRequestWithNoNetworkReportsNullAtOnceAndSendsNothing() throws Exception {
		noNetwork();
		send(false, "GET");
		// The null is reported synchronously, before awaitTasks, and no dialog of any kind is
		// shown.
		assertEquals(List.of("null | false 7"), calls);
		Support.awaitTasks();
		assertEquals(List.of(), received);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void serverDownShowsTimeoutDialogWhoseOkCallsOnError() throws Exception {
		// With the server stopped before sending, the connection fails, and the timeout dialog
		// appears even though requestLoading is false.
		server.stop(0);
		send(false, "GET");
		Support.awaitTasks();
		clickOk(R.string.connection_timeout);
		assertEquals(List.of("error false 7"), calls);
	}
}
