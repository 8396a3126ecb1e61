package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

	@After
	public void tearDown() {
		Logger.setDebug(false);
	}

	private static List<ShadowLog.LogItem> loggerLogs() {
		List<ShadowLog.LogItem> logs = new ArrayList<>();
		for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
			if (log.tag.startsWith("[ffyyads")) {
				logs.add(log);
			}
		}
		return logs;
	}

	private static ShadowLog.LogItem onlyLog() {
		List<ShadowLog.LogItem> logs = loggerLogs();
		assertEquals(1, logs.size());
		return logs.get(0);
	}

	@Test
	public void vAlwaysLogsAtErrorLevelWithCallerAndMethodInTheTag() {
		Logger.setDebug(false);
		Logger.v("Shop", "bought");
		ShadowLog.LogItem log = onlyLog();
		assertEquals("[ffyyads|Shop|vAlwaysLogsAtErrorLevelWithCallerAndMethodInTheTag]", log.tag);
		assertEquals(Log.ERROR, log.type);
		assertEquals("bought", log.msg);

		ShadowLog.clear();
		Logger.v(this, 7);
		assertEquals("[ffyyads|LoggerTest|vAlwaysLogsAtErrorLevelWithCallerAndMethodInTheTag]", onlyLog().tag);

		ShadowLog.clear();
		Logger.v(null, "x");
		assertEquals("[ffyyads|vAlwaysLogsAtErrorLevelWithCallerAndMethodInTheTag]", onlyLog().tag);
	}

	@Test
	public void dLogsAtDebugLevelOnlyWhileDebug() {
		Logger.setDebug(false);
		Logger.d("Shop", "hidden");
		assertTrue(loggerLogs().isEmpty());

		Logger.setDebug(true);
		Logger.d(this, "shown");
		ShadowLog.LogItem log = onlyLog();
		assertEquals("[ffyyads|LoggerTest|dLogsAtDebugLevelOnlyWhileDebug]", log.tag);
		assertEquals(Log.DEBUG, log.type);
		assertEquals("shown", log.msg);
	}
}
