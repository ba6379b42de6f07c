/*
 * Checks rows of LatestVideoAdapter. The name is shown with entities decoded, the thumbnail
 * carries a Rotate3dAnimation, and the image comes from the smallThumb URL or, when that is empty,
 * from the no_thumbnail placeholder. Images load asynchronously, so loaded polls until a bitmap of
 * the expected width is set.
 */
package com.dalnovia.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovia.R;
import com.dalnovia.Support;
import com.dalnovia.model.LatestModel;
import com.dalnovia.utils.Rotate3dAnimation;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LatestVideoAdapterTest {

	/**
	 * Builds a one-item adapter and asks for row 0 with no recycled view and no parent, so the row
	 * is always inflated fresh.
	 */
	private View row(String name, String smallThumb) {
		LatestModel video = new LatestModel();
		video.name = name;
		video.smallThumb = smallThumb;
		return new LatestVideoAdapter(RuntimeEnvironment.getApplication(), R.layout.row_video, List.of(video))
				.getView(0, null, null);
	}

	/** Waits until Picasso has put an image of the given width in (no_thumbnail is 48 px wide). */
	private Bitmap loaded(ImageView thumbnail, int width) throws InterruptedException {
		// Each round sleeps 50 ms of real time so the download and decode can progress, then
		// advances the main looper 250 ms so posted results are delivered. After 80 rounds the
		// wait stops, and the cast or the width check below then fails the test.
		for (int i = 0; i < 80 && !(thumbnail.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == width); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
		return ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
	}

	@Test
	public void rowShowsDecodedNameAndThumbnailFromUrl() throws Exception {
		// The server answers every path with the same image file.
		HttpServer server = Support.serve(exchange -> Files.readAllBytes(Paths.get("stubs/data/thumb1.png")));
		View row = row("Tom &amp; Jerry", Support.url(server, "/thumb1.png"));
		assertEquals("Tom & Jerry", ((TextView) row.findViewById(R.id.videoName)).getText().toString());
		ImageView thumbnail = row.findViewById(R.id.thumbnail);
		assertTrue(thumbnail.getAnimation() instanceof Rotate3dAnimation);
		// 64 differs from the placeholder's width, so the downloaded image can't be mistaken for
		// it.
		assertEquals(64, loaded(thumbnail, 64).getWidth());
		// The server is stopped only after the image has arrived.
		server.stop(0);
	}

	@Test
	public void emptySmallThumbShowsNoThumbnail() throws Exception {
		ImageView thumbnail = row("Heat", "").findViewById(R.id.thumbnail);
		// The resource id shows the bitmap came from no_thumbnail itself, not just from some 48 px
		// image.
		assertEquals(R.drawable.no_thumbnail, shadowOf(loaded(thumbnail, 48)).getCreatedFromResId());
	}
}
