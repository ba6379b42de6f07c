/*
 * Starts MainActivity against a local HTTP server and checks the title and the rows shown in both
 * lists.
 */
package com.dalnovia;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startFillsBothListsFromTheApi() throws Exception {
		// The latest query gets one video with an encoded name. Every other query gets two
		// categories, whose movies must appear flattened and in order.
		HttpServer server = Support.serve(exchange -> (exchange.getRequestURI().getQuery().equals("action=latest")
				? "[{\"name\":\"Tom &amp; Jerry\",\"smallThumb\":\"\"}]"
				: "[{\"mList\":[{\"name\":\"Up\"}]},{\"mList\":[{\"name\":\"Cars\"},{\"name\":\"Heat\"}]}]")
				.getBytes());
		// The base URL ends in "?" so that the appended action=... forms the whole query.
		System.setProperty("main.url", Support.url(server, "/api.php?"));
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Both requests run in the background, so the lists are only read after their tasks finish
		// and the posted results run on the main thread.
		Support.awaitTasks();
		server.stop(0);
		assertEquals("Video Views", activity.getTitle());
		assertEquals(List.of("Tom & Jerry"), Support.rows(activity, R.id.latestList));
		assertEquals(List.of("Up", "Cars", "Heat"), Support.rows(activity, R.id.movieList));
	}
}
