/*
 * Lazily created singleton that keeps the first Context passed to getInstance. It uses that
 * context to read the display width and height in pixels, the status bar height and the pixel size
 * of 10dp, and it offers a static portrait check. Later calls to getInstance ignore their argument
 * and reuse the stored context.
 */
package com.melmelia.sdk.pay.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

import java.lang.reflect.Field;

public final class ScreenUtils {

	Context context;
	public static ScreenUtils instance;

	private ScreenUtils(Context mContext) {
		this.context = mContext;
	}

	public static ScreenUtils getInstance(Context mContext) {
		if (instance == null) {
			instance = new ScreenUtils(mContext);
		}
		return instance;
	}

	public final int getScreenWidth() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	public final int getScreenHeight() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}

	/**
	 * 获得状态栏的高度
	 * 
	 * @return int
	 */
	public final int getStatusBarHeight() {
		try {
			// Reads the status bar dimension ID by reflection on the internal R$dimen class; any
			// failure is caught and 0 is returned.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = (Integer) field.get(obj);
			return context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static boolean isPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public final int getDp10Px() {
		// Adding 0.5 rounds to the nearest pixel: density 3.0 gives 30.5, which becomes 30, and
		// density 1.5 gives 15.5, which becomes 15.
		float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * 10.0f + 0.5);
	}
	
}
