package com.elririo.shoppersdelight.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads list images off the UI thread and keeps the bitmaps it loaded, so a URL is fetched once.
 * Rows are recycled: a bitmap is set only if the view's tag still holds its URL.
 */
public class ImageManager {

	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	// One worker, so a URL asked for twice is found in the cache the second time.
	private final ExecutorService loader = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "ImageManager");
		thread.setDaemon(true);
		return thread;
	});

	public ImageManager(Context context) {
	}

	public void displayImage(final String url, final Activity activity, final ImageView view) {
		Bitmap cached = getCached(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		view.setImageDrawable(new ColorDrawable(Color.LTGRAY));
		if (url == null || url.equals("")) {
			return;
		}
		loader.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private synchronized Bitmap getCached(String url) {
		return bitmaps.get(url);
	}

	/**
	 * Returns the cached bitmap or fetches it; null when the fetch or decoding fails.
	 */
	private Bitmap load(String url) {
		Bitmap bitmap = getCached(url);
		if (bitmap == null) {
			try (InputStream in = new URL(url).openStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				synchronized (this) {
					bitmaps.put(url, bitmap);
				}
			}
		}
		return bitmap;
	}
}
