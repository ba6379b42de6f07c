/*
 * Binds each video entry to a list row that shows its HTML-formatted name in a bundled font and a
 * thumbnail with a short 3D flip animation. getView inflates a row only when no recycled view is
 * offered, and keeps its views in a Holder stored as the row's tag. Each bind then sets the text,
 * typeface and image, and starts a new animation on the thumbnail.
 */
package com.dalnovia.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalnovia.R;
import com.dalnovia.model.LatestModel;
import com.dalnovia.utils.Rotate3dAnimation;

import java.util.List;

public class LatestVideoAdapter extends ArrayAdapter<LatestModel> {

	private Context mContext;
	private LayoutInflater inflater;
	private List<LatestModel> list;
	private int resourceId;

	public LatestVideoAdapter(Context context, int resource, List<LatestModel> objects) {
		super(context, resource, objects);
		mContext = context;
		list = objects;
		resourceId = resource;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			// A null parent means the row is inflated without attaching it; the view is tagged
			// with its Holder so later reuse skips findViewById.
			convertView = inflater.inflate(resourceId, null);

			holder = new Holder();
			holder.videoName = convertView.findViewById(R.id.videoName);
			holder.thumbnail = convertView.findViewById(R.id.thumbnail);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Position indexes the same list handed to the constructor and to ArrayAdapter.
		LatestModel video = list.get(position);
		// The name is parsed as HTML, so entities and simple tags render as styled text rather
		// than raw markup.
		holder.videoName.setText(Html.fromHtml(video.name));
		holder.setVideoName(Html.fromHtml(video.name));

		setFont(holder.videoName);

		// TextUtils.isEmpty covers both null and "" here, so either case shows the bundled
		// no_thumbnail image with no network load.
		if (TextUtils.isEmpty(video.smallThumb)) {
			Picasso.with(mContext).load(R.drawable.no_thumbnail).into(holder.thumbnail);
		} else {
			// Remote thumbnails show no_thumbnail as a placeholder until Picasso finishes loading
			// into the view.
			Picasso.with(mContext).load(video.smallThumb).placeholder(R.drawable.no_thumbnail).into(holder.thumbnail);
		}

		// A fresh one-second animation starts on every bind, including recycled rows, so scrolling
		// replays it.
		Animation anim = new Rotate3dAnimation(90, 0, 100f, false, holder.thumbnail);
		anim.setDuration(1000);
		holder.thumbnail.startAnimation(anim);

		return convertView;
	}

	public void setFont(TextView tv) {
		// The typeface is loaded from assets on every call; createFromAsset throws if the font
		// file is absent.
		Typeface face = Typeface.createFromAsset(mContext.getAssets(), "font/Philosopher-Regular.ttf");
		tv.setTypeface(face);
	}

	/**
	 * Caches the two views of one inflated row.
	 */
	private static class Holder {
		ImageView thumbnail;
		TextView videoName;

		public void setVideoName(String name) {
			videoName.setText(name);
		}

		public void setVideoName(Spanned name) {
			videoName.setText(name);
		}

	}

}
