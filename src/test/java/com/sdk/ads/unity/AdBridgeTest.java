/*
 * Drives the Unity ad bridge under Robolectric the way Unity would, with a fresh bridge built for
 * each test. Its results are read back from the log, because the UnityPlayer and MetaAdApi stubs
 * log what they receive instead of acting on it. Unity's messages are decoded into short
 * "adType:field=value" strings, so each test compares one ordered list. MetaAdApi.failShows is a
 * static switch shared by every test, so tearDown turns it off again.
 */
package com.sdk.ads.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Insets;
import android.view.DisplayCutout;
import android.widget.Toast;

import com.meta.android.mpg.cm.MetaAdApi;
import com.unity3d.player.Logger;
import com.unity3d.player.MyApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {
	private Activity activity;
	private AdBridge bridge;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		bridge = newBridge(activity);
	}

	/** The bridge keeps its first instance for the process; each test starts a new one. */
	static AdBridge newBridge(Activity activity) throws Exception {
		Field instance = AdBridge.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static field makes the next getInstance build a bridge bound to this test's
		// activity; otherwise every test would get the first test's bridge and its params.
		instance.set(null, null);
		return AdBridge.getInstance(activity);
	}

	@After
	public void tearDown() {
		// The switch is static, so leaving it on would make the shows in later tests fail too.
		MetaAdApi.failShows = false;
	}

	/** Each message Unity received, as "adType:field=value" for the field that its msgType names. */
	static List<String> unityMessages() throws Exception {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			String prefix = "SDKSupervisorDemo.ReceiveMessage ";
			// Every line under the Unity tag must be a ReceiveMessage call to SDKSupervisorDemo;
			// any other line fails the test rather than being skipped.
			assertTrue(item.msg, item.msg.startsWith(prefix));
			JSONObject msg = new JSONObject(item.msg.substring(prefix.length()));
			assertEquals("receivedAdMsg", msg.getString("function"));
			// msgType picks the field: 0 hasAd, 1 reward, 2 adPlayStatus. So {adType:2, msgType:1,
			// reward:1} becomes "2:reward=1". A msgType outside 0 to 2 throws
			// ArrayIndexOutOfBoundsException.
			String field = new String[] {"hasAd", "reward", "adPlayStatus"}[msg.getInt("msgType")];
			messages.add(msg.getInt("adType") + ":" + field + "=" + msg.getInt(field));
		}
		return messages;
	}

	private static List<String> adsShown() {
		List<String> shown = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MetaAdApi")) {
			// The MetaAdApi stub logs "showInterstitialAd" or "showVideoAd" followed by the code
			// id, so this list shows which shows reached the SDK and with which ids.
			shown.add(item.msg);
		}
		return shown;
	}

	@Test
	public void getInstanceKeepsOneBridgeWithBannerHeightInParams() throws Exception {
		assertSame(bridge, AdBridge.getInstance(Robolectric.buildActivity(Activity.class).setup().get()));
		JSONObject params = new JSONObject(bridge.params);
		// Robolectric's default density is 1, so the 60 here adds nothing to the notch, which is 0
		// on the default screen.
		assertEquals(60 + MyApplication.myApplication.notchHeight, params.getInt("bannerHeight"));
		assertEquals(0, params.getInt("buildType"));
		assertEquals(0, params.getInt("isShowReview"));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void bannerHeightAddsTheNotchOnANotchedScreen() throws Exception {
		shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(new DisplayCutout(Insets.of(0, 40, 0, 0), null, null, null, null));
		// Setting the cutout does not change notchHeight by itself; onCreate must run again to
		// measure it.
		MyApplication.myApplication.onCreate();
		assertEquals(40, MyApplication.myApplication.notchHeight);
		// 160 is 120 pixels for 60 dp at xhdpi's density of 2, plus the 40-pixel top inset.
		assertEquals(160, bridge.getBannerHeight());
		// Checked on a bridge built after the cutout was set, because the bridge from setUp built
		// its params before that.
		assertEquals(160, new JSONObject(newBridge(activity).params).getInt("bannerHeight"));
	}

	@Test
	public void initAdsTellsUnityBothAdsOnceOnly() throws Exception {
		bridge.initAds();
		// Rewarded (type 2) comes before interstitial (type 1). The second call adds nothing, so
		// the count stays at two.
		assertEquals(Arrays.asList("2:hasAd=1", "1:hasAd=1"), unityMessages());
		bridge.initAds();
		assertEquals(2, unityMessages().size());
	}

	@Test
	public void interstitialPlaysThenClosesThenHasAd() throws Exception {
		bridge.showAd("{\"adType\":1,\"adPlace\":3}");
		assertEquals(Collections.singletonList("showInterstitialAd 999000003"), adsShown());
		// The stub's onAdShow and onAdClose give the start (status 1) and the end (status 0), and
		// hasAd=1 follows them.
		assertEquals(Arrays.asList("1:adPlayStatus=1", "1:adPlayStatus=0", "1:hasAd=1"), unityMessages());
	}

	@Test
	public void failedInterstitialStillSendsStartAndEnd() throws Exception {
		MetaAdApi.failShows = true;
		bridge.showAd("{\"adType\":1,\"adPlace\":3}");
		// The list is the same as on success, so Unity still gets a start and an end, although the
		// stub called only onAdShowFailed.
		assertEquals(Arrays.asList("1:adPlayStatus=1", "1:adPlayStatus=0", "1:hasAd=1"), unityMessages());
	}

	@Test
	public void rewardedVideoPlaysRewardsThenCloses() throws Exception {
		bridge.showAd("{\"adType\":2,\"adPlace\":5}");
		assertEquals(Collections.singletonList("showVideoAd 999000000"), adsShown());
		// The stub calls onAdClose(true) and then onAdClose(), yet only one adPlayStatus=0 is
		// expected, so the two close callbacks together give one end message.
		assertEquals(Arrays.asList("2:adPlayStatus=1", "2:reward=1", "2:adPlayStatus=0", "2:hasAd=1"),
				unityMessages());
	}

	@Test
	public void failedRewardedVideoStillSendsItsEnd() throws Exception {
		MetaAdApi.failShows = true;
		bridge.showAd("{\"adType\":2,\"adPlace\":5}");
		// Unlike the interstitial, a failed video sends no start: a hasAd=1, then the end, then
		// hasAd=1 again.
		assertEquals(Arrays.asList("2:hasAd=1", "2:adPlayStatus=0", "2:hasAd=1"), unityMessages());
	}

	@Test
	public void badShowRequestsSendNothing() throws Exception {
		// The four requests are: no adType, a non-numeric adType, the unknown type 3, and text
		// that is not JSON. Each must be dropped without throwing and without reaching the SDK.
		bridge.showAd("{\"adPlace\":1}");
		bridge.showAd("{\"adType\":\"one\",\"adPlace\":1}");
		bridge.showAd("{\"adType\":3,\"adPlace\":1}");
		bridge.showAd("not json");
		assertEquals(Collections.emptyList(), unityMessages());
		assertEquals(Collections.emptyList(), adsShown());
	}

	@Test
	public void deviceIdIsNewHexOnEveryCall() {
		String id = bridge.getDeviceId();
		assertTrue(id, id.matches("[0-9a-f]{32}"));
		// A second call must give a different value, so the id is not kept between calls.
		assertNotEquals(id, bridge.getDeviceId());
	}

	@Test
	public void sendEmailStartsAMailToSupport() {
		bridge.sendEmail();
		// Robolectric records started activities instead of launching them, so the intent can be
		// inspected here.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("mailto", intent.getData().getScheme());
		assertTrue(intent.getData().toString().startsWith("mailto:support@studio.example"));
		assertArrayEquals(new String[] {"support@studio.example"}, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void showToastShowsAShortToast() {
		bridge.showToast("saved");
		// Idling the main looper runs any work the bridge posted to the UI thread before the toast
		// is checked.
		shadowOf(activity.getMainLooper()).idle();
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void logEventLogsThroughLoggerD() {
		Logger.setDebug(true);
		try {
			bridge.logEvent("level_up");
		} finally {
			// The debug flag is static, so finally turns it off even when logEvent throws.
			Logger.setDebug(false);
		}
		// The empty part between the bars means the caller's name was empty; a null caller drops
		// that part completely, as LoggerTest shows.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("[ffyyads||logEvent]");
		assertEquals(1, logs.size());
		assertEquals("logEvent level_up", logs.get(0).msg);
	}
}
