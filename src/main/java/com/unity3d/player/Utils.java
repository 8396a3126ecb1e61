/*
 * Converts dp to whole pixels; adding 0.5 before the cast rounds, so 10.6 gives 11 and 10.3 gives
 * 10.
 */
package com.unity3d.player;

import android.content.Context;

public class Utils {

	/**
	 * dp to pixels by the display's density, rounded.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
