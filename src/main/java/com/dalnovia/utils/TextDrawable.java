/*
 * Draws a letter tile. ShapeDrawable fills a rounded rectangle with the colour, then draw adds an
 * optional darker stroke and the text, sized to half the shorter side and centred. The Builder
 * collects a border width and a corner radius, and each build call makes one drawable for a text
 * and colour. The text and border colours are fixed when the drawable is constructed.
 */
package com.dalnovia.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import java.util.Arrays;

/**
 * A rounded tile filled with one colour, framed in a darker shade, with its text centred in white
 * or black, whichever reads better on the fill.
 */
public class TextDrawable extends ShapeDrawable {

	private final String text;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int borderThickness;
	private final float radius;

	/**
	 * The border and radius are copied out of the builder here, so changing the builder later
	 * leaves drawables already built unchanged.
	 */
	private TextDrawable(Builder builder, String text, int color) {
		super(new RoundRectShape(radii(builder.radius), null, null));
		this.text = text;
		borderThickness = builder.borderThickness;
		radius = builder.radius;
		getPaint().setColor(color);
		// Weighted brightness check. Pure red (255,0,0) scores 76245, which is not above 128000,
		// so it gets white text. Yellow (255,255,0) scores 225930, so it gets black text.
		boolean light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 128000;
		textPaint.setColor(light ? Color.BLACK : Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Each channel is scaled by 3/4 with integer division, so a channel of 200 becomes 150.
		borderPaint.setColor(Color.rgb(Color.red(color) * 3 / 4, Color.green(color) * 3 / 4,
				Color.blue(color) * 3 / 4));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderThickness);
	}

	/**
	 * RoundRectShape takes an x and a y radius for each of the four corners, hence eight equal
	 * values.
	 */
	private static float[] radii(float radius) {
		float[] radii = new float[8];
		Arrays.fill(radii, radius);
		return radii;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Rect r = getBounds();
		if (borderThickness > 0) {
			RectF frame = new RectF(r);
			// The stroke is centred on its path, so insetting by half its width keeps it inside
			// the bounds.
			frame.inset(borderThickness / 2f, borderThickness / 2f);
			canvas.drawRoundRect(frame, radius, radius, borderPaint);
		}
		// Text size follows the bounds at draw time; for a 48 by 48 tile it is 24, and with unset
		// bounds it is 0.
		textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
		// Ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
		// the glyphs sit centred vertically.
		canvas.drawText(text, r.centerX(), r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2,
				textPaint);
	}

	public static Builder builder() {
		return new Builder();
	}

	public interface IBuilder {
		TextDrawable build(String text, int color);
	}

	public static class Builder implements IBuilder {

		private int borderThickness;
		private float radius;

		/**
		 * beginConfig and endConfig change nothing and only return the same builder for chaining.
		 */
		public Builder beginConfig() {
			return this;
		}

		public Builder withBorder(int thickness) {
			borderThickness = thickness;
			return this;
		}

		public Builder endConfig() {
			return this;
		}

		/**
		 * Returning IBuilder leaves build as the only next call; the int radius is stored as a
		 * float.
		 */
		public IBuilder roundRect(int radius) {
			this.radius = radius;
			return this;
		}

		@Override
		public TextDrawable build(String text, int color) {
			return new TextDrawable(this, text, color);
		}
	}
}
