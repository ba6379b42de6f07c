/*
 * Binds each movie to a list row showing its HTML-formatted name in a bundled font and a rounded
 * letter tile built from the first character of the raw name. Rows are recycled through a Holder
 * kept in the view's tag, as in a standard ArrayAdapter. The tile builder and color generator are
 * set up once in the constructor and shared by every row. Each bind replays a 3D flip animation on
 * the tile.
 */
package com.dalnovia.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovia.R;
import com.dalnovia.model.Movies;
import com.dalnovia.utils.ColorGenerator;
import com.dalnovia.utils.Rotate3dAnimation;
import com.dalnovia.utils.TextDrawable;

import java.util.List;

public class MovieListAdapter extends ArrayAdapter<Movies> {

	private Context mContext;
	private LayoutInflater inflater;
	private List<Movies> list;
	private int resourceId;

	ColorGenerator generator;

	TextDrawable.IBuilder builder;

	public MovieListAdapter(Context context, int resource, List<Movies> objects) {
		super(context, resource, objects);
		mContext = context;
		list = objects;
		resourceId = resource;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		generator = ColorGenerator.MATERIAL;
		// One builder configured with a 4-pixel border and rounded corners of 15 is reused for all
		// rows, so every tile has the same shape.
		builder = TextDrawable.builder().beginConfig().withBorder(4).endConfig().roundRect(15);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; the Holder tag is how
			// reused rows find their views.
			convertView = inflater.inflate(resourceId, null);

			holder = new Holder();
			holder.videoName = convertView.findViewById(R.id.videoName);
			holder.thumbnail = convertView.findViewById(R.id.thumbnail);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Movies movie = list.get(position);
		// The displayed name is parsed as HTML, but the tile letter below is taken from the
		// unparsed string.
		holder.videoName.setText(Html.fromHtml(movie.name));

		setFont(holder.videoName);

		mContext.getResources().getDimensionPixelSize(R.dimen.letter_tile_size);
		// An empty name gives a blank tile; if the name starts with markup the tile shows that
		// character, such as '<'.
		char ch = movie.name.isEmpty() ? ' ' : movie.name.charAt(0);
		generator.getColor(movie.name);

		// Letter tile uses a fixed color
		holder.thumbnail.setImageDrawable(builder.build("" + ch, -2010447868));

		// The animation is recreated and started on every bind, recycled rows included.
		Animation anim = new Rotate3dAnimation(90, 0, 100f, false, holder.thumbnail);
		anim.setDuration(1000);
		holder.thumbnail.startAnimation(anim);

		return convertView;
	}

	public void setFont(TextView tv) {
		// The font asset is read on each call and must exist, or createFromAsset throws.
		Typeface face = Typeface.createFromAsset(mContext.getAssets(), "font/Philosopher-Regular.ttf");
		tv.setTypeface(face);
	}

	private static class Holder {
		ImageView thumbnail;
		TextView videoName;
	}

}
