/*
 * Fills two lists from the video API: onCreate sets the layout and title, then sends a "latest"
 * request that asks for a loading display and a silent "categories" request. Both answers come
 * back to this activity through onTaskCompleted, which tells them apart by request code. The
 * latest videos go straight into one list, and the categories are flattened into one movie list.
 * Any reported error closes the screen.
 */
package com.dalnovia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.dalnovia.adapter.LatestVideoAdapter;
import com.dalnovia.adapter.MovieListAdapter;
import com.dalnovia.api.AsyncTaskCompleteListener;
import com.dalnovia.api.RequestApiController;
import com.dalnovia.model.CategoryModel;
import com.dalnovia.model.LatestModel;
import com.dalnovia.model.Movies;
import com.dalnovia.utils.AppConstant;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity implements AsyncTaskCompleteListener {

	/**
	 * Both responses arrive at the same callback, so these codes must stay distinct or one list
	 * would be filled from the wrong JSON.
	 */
	private static final int REQUEST_LATEST = 1;
	private static final int REQUEST_CATEGORIES = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setTitle(AppConstant.TAB_FIRST);
		request("latest", true, REQUEST_LATEST);
		request("categories", false, REQUEST_CATEGORIES);
	}

	/**
	 * The URL is MAIN_URL followed directly by "action=" and the action, so MAIN_URL must already
	 * end where a query parameter can follow. For example, a base ending in "api.php?" with
	 * "latest" gives "api.php?action=latest".
	 */
	private void request(String action, boolean requestLoading, int requestCode) {
		Map<String, String> map = new HashMap<>();
		map.put("url", AppConstant.MAIN_URL + "action=" + action);
		// No listener is given: the controller reports to this Activity.
		new RequestApiController(this, map, requestLoading, requestCode, AppConstant.M_GET);
	}

	@Override
	public void onTaskCompleted(String response, boolean requestLoading, int request_code) {
		// A null response, which a silent request without network reports, is dropped and leaves
		// that list without an adapter.
		if (response == null) {
			return;
		}
		Gson gson = new Gson();
		if (request_code == REQUEST_LATEST) {
			List<LatestModel> videos = Arrays.asList(gson.fromJson(response, LatestModel[].class));
			((ListView) findViewById(R.id.latestList))
					.setAdapter(new LatestVideoAdapter(this, R.layout.row_video, videos));
		} else if (request_code == REQUEST_CATEGORIES) {
			List<Movies> movies = new ArrayList<>();
			// Categories are concatenated in order. For example,
			// [{mList:[Up]},{mList:[Cars,Heat]}] gives rows Up, Cars, Heat, and a category with an
			// empty mList adds nothing.
			for (CategoryModel category : gson.fromJson(response, CategoryModel[].class)) {
				movies.addAll(category.mList);
			}
			((ListView) findViewById(R.id.movieList))
					.setAdapter(new MovieListAdapter(this, R.layout.row_video, movies));
		}
	}

	@Override
	public void onError(Object object, boolean requestLoading, int request_code) {
		// An error from either request ends the activity, even if the other list was already
		// filled.
		finish();
	}
}
