// Stand-in for the ad library's AdView (the ad service can't be had here): fetches nothing and
// shows a grey placeholder of the banner's size with the word "Ad".
package com.google.ads;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class AdView extends View {

	private final AdSize size;
	private final Paint fill = new Paint();
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
		fill.setColor(Color.LTGRAY);
		text.setColor(Color.DKGRAY);
		text.setTextAlign(Paint.Align.CENTER);
		text.setTextSize(16 * getResources().getDisplayMetrics().density);
	}

	/** Nothing is fetched; the placeholder stays as it is. */
	public void loadAd(AdRequest request) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = Math.round(size.widthDp * density);
		int height = Math.round(size.heightDp * density);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), fill);
		float y = getHeight() / 2f - (text.descent() + text.ascent()) / 2f;
		canvas.drawText("Ad", getWidth() / 2f, y, text);
	}
}
