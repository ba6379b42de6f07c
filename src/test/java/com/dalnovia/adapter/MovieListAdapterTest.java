/*
 * Checks rows of MovieListAdapter: the name is shown with entities decoded, and the thumbnail is
 * an animated TextDrawable tile whose text comes from the name as it was stored. A movie with no
 * name set must still get a tile.
 */
package com.dalnovia.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovia.R;
import com.dalnovia.model.Movies;
import com.dalnovia.utils.Rotate3dAnimation;
import com.dalnovia.utils.TextDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MovieListAdapterTest {

	@Test
	public void rowShowsDecodedNameAndLetterTileOfRawName() {
		Movies movie = new Movies();
		movie.name = "&lt;Heat&gt;";
		View row = new MovieListAdapter(RuntimeEnvironment.getApplication(), R.layout.row_video, List.of(movie))
				.getView(0, null, null);
		assertEquals("<Heat>", ((TextView) row.findViewById(R.id.videoName)).getText().toString());
		ImageView thumbnail = row.findViewById(R.id.thumbnail);
		assertTrue(thumbnail.getAnimation() instanceof Rotate3dAnimation);
		Drawable tile = thumbnail.getDrawable();
		assertTrue(tile instanceof TextDrawable);
		// A drawable that was never laid out has empty bounds, and draw sizes text from them, so a
		// 48 px canvas and matching bounds are set first.
		Canvas canvas = new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
		tile.setBounds(0, 0, 48, 48);
		tile.draw(canvas);
		// "&" matches the stored "&lt;Heat&gt;", not the decoded "<Heat>", so the tile is built
		// from the raw name.
		assertEquals("&", shadowOf(canvas).getDrawnTextEvent(0).text);
	}

	@Test
	public void emptyNameGivesTileInsteadOfCrash() {
		// The name is left unset to check that building the tile does not fail.
		View row = new MovieListAdapter(RuntimeEnvironment.getApplication(), R.layout.row_video, List.of(new Movies()))
				.getView(0, null, null);
		assertTrue(((ImageView) row.findViewById(R.id.thumbnail)).getDrawable() instanceof TextDrawable);
	}
}
