/*
 * Runs both dialogs and the bridge once, in order, and prints their results, ending with every
 * message the UnityPlayer stub logged under "Unity". The output is meant to be read as a trace;
 * nothing here asserts.
 */
package com.sdk.ads.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.unity3d.player.DialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Unity side, as the game's C# does through Unity's Java bridge. Not part of the plain
 * test run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// No button listeners and no policy-tap handler are passed; the dialogs are shown only so
		// their titles can be printed.
		AlertDialog protocol = DialogUtil.showProtocolDialog(activity, false, "Privacy policy", "Agree", null,
				"Refuse", null, null);
		System.out.println("dialog: " + shadowOf(protocol).getTitle());
		AlertDialog normal = DialogUtil.showNormalDialog(activity, false, "Quit the game?", "Progress is saved.",
				"Yes", null, "No", null);
		System.out.println("dialog: " + shadowOf(normal).getTitle());

		AdBridge bridge = AdBridge.getInstance(activity);
		System.out.println("params: " + bridge.params);
		// initAds runs before the shows, as Unity would call it.
		bridge.initAds();
		// The MetaAdApi stub plays each show through at once, so its Unity messages are already
		// logged when showAd returns.
		bridge.showAd("{\"adType\":1,\"adPlace\":1}");
		bridge.showAd("{\"adType\":2,\"adPlace\":2}");
		System.out.println("banner height: " + bridge.getBannerHeight());
		System.out.println("device id: " + bridge.getDeviceId());

		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("Unity got: " + item.msg);
		}
	}
}
