/*
 * Stands in for xUtils 2 (com.lidroid.xutils.BitmapUtils): display() fetches a picture (through
 * the API host setting of HttpUtils) and decodes it on a worker thread, then shows it on the main
 * thread: as the image of an ImageView, as the background of any other view. A view shows only
 * the picture last asked for it; an empty address or a failed fetch leaves the view as it is.
 */
package com.lidroid.xutils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class BitmapUtils {

	private static final int TIMEOUT = 15 * 1000;
	private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public <T extends View> void display(final T container, final String uri) {
		if (uri == null || uri.length() == 0) {
			return;
		}
		PENDING.put(container, uri);
		final Handler handler = new Handler(Looper.getMainLooper());
		HttpUtils.EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// The picture is fetched again on every call and nothing is kept, unlike xUtils,
				// whose BitmapUtils holds decoded pictures in memory and disk caches.
				final Bitmap bitmap = load(uri);
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!uri.equals(PENDING.get(container))) {
							return;
						}
						PENDING.remove(container);
						if (container instanceof ImageView) {
							((ImageView) container).setImageBitmap(bitmap);
						} else {
							container.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
						}
					}
				});
			}
		});
	}

	private Bitmap load(String uri) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtils.toApiHost(uri)).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			try {
				if (conn.getResponseCode() >= 300) {
					return null;
				}
				InputStream in = conn.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
