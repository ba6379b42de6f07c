package com.dalnovia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The run, not a test: mvn test -Dtest=RunMain starts MainActivity and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class RunMain {

	@Test
	public void run() throws Exception {
		// Nothing here starts a server or sets main.url; the lists fill only if MAIN_URL already
		// answers.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Support.awaitTasks();
		System.out.println("== " + activity.getTitle());
		System.out.println("Latest videos: " + Support.rows(activity, R.id.latestList));
		System.out.println("Movies: " + Support.rows(activity, R.id.movieList));
	}
}
