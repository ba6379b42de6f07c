package com.dalnovia;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Helpers of the tests and the run: a JDK HttpServer on 127.0.0.1, waiting for requests, rows. */
public class Support {

	public interface Body {
		byte[] of(HttpExchange exchange) throws IOException;
	}

	/** Answers every request with 200 and the body given. */
	public static HttpServer serve(Body body) throws IOException {
		// Port 0 lets the system pick a free port; url reads it back.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.of(exchange);
			// An empty body gives length 0, which the JDK server takes as chunked; close still
			// ends it.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static String url(HttpServer server, String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Waits for the AsyncTasks sent so far, then runs what they posted to the main thread. */
	public static void awaitTasks() throws InterruptedException {
		CountDownLatch latch = new CountDownLatch(1);
		// Tasks on the serial executor run one at a time, so this runs after those queued before
		// it.
		AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
		// After 20 seconds it goes on without failing.
		latch.await(20, TimeUnit.SECONDS);
		// Posted results run only when the main looper is idled.
		shadowOf(getMainLooper()).idle();
	}

	/** The text of each row that the list's adapter shows. */
	public static List<String> rows(Activity activity, int listId) {
		ListView list = activity.findViewById(listId);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			TextView name = adapter.getView(i, null, list).findViewById(R.id.videoName);
			rows.add(name.getText().toString());
		}
		return rows;
	}
}
