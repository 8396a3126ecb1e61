/*
 * Stores the process's Application object in a static field and records the default display's top
 * cutout inset in pixels, which the ad bridge adds to its banner height.
 */
package com.unity3d.player;

import android.app.Application;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;

/**
 * Named in the manifest, so Android creates it. onCreate keeps the instance in myApplication and
 * measures the screen's top notch in pixels (0 without a cutout or before API 29).
 */
public class MyApplication extends Application {
	public static MyApplication myApplication;
	public int notchHeight;

	@Override
	public void onCreate() {
		super.onCreate();
		myApplication = this;
		// Reset before measuring, so that calling onCreate again, as a test does after adding a
		// cutout, never keeps an older inset.
		notchHeight = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			DisplayManager displayManager = (DisplayManager) getSystemService(DISPLAY_SERVICE);
			DisplayCutout cutout = displayManager.getDisplay(Display.DEFAULT_DISPLAY).getCutout();
			if (cutout != null) {
				notchHeight = cutout.getSafeInsetTop();
			}
		}
	}
}
