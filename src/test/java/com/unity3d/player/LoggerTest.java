/*
 * Checks Logger's tags and levels by reading the log Robolectric captures. A tag is "[ffyyads",
 * then the caller's name if there is one, then the calling method, joined by bars. v always logs
 * at error level, and d logs at debug level only while debug is on. The starting value of DEBUG is
 * checked by loading a second copy of the class.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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
		// DEBUG is static, so a test that turns it on would otherwise change the ones after it.
		Logger.setDebug(false);
	}

	private static List<ShadowLog.LogItem> loggerLogs() {
		List<ShadowLog.LogItem> logs = new ArrayList<>();
		for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
			// ShadowLog.getLogs holds everything logged during the test, so only Logger's tags are
			// kept.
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
		// A String caller is used as it is, and the last part is the name of the method that
		// called v.
		assertEquals("[ffyyads|Shop|vAlwaysLogsAtErrorLevelWithCallerAndMethodInTheTag]", log.tag);
		assertEquals(Log.ERROR, log.type);
		assertEquals("bought", log.msg);

		ShadowLog.clear();
		// A caller that is not a String gives its class's simple name; the Integer message is
		// logged as text.
		Logger.v(this, 7);
		assertEquals("[ffyyads|LoggerTest|vAlwaysLogsAtErrorLevelWithCallerAndMethodInTheTag]", onlyLog().tag);

		ShadowLog.clear();
		Logger.v(null, "x");
		// A null caller drops the middle part together with its bar.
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

	/** DEBUG as the static block of a newly loaded Logger class sets it. */
	private static boolean debugAtLoad() throws Exception {
		ClassLoader loader = new ClassLoader(Logger.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// Only Logger is defined from its own class file; every other class comes from the
				// parent. That way the new copy's static block runs again and sees the file system
				// as it is now.
				if (!name.equals(Logger.class.getName())) {
					return super.loadClass(name, resolve);
				}
				try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
					byte[] code = in.readAllBytes();
					return defineClass(name, code, 0, code.length);
				} catch (IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
		};
		// This reads DEBUG from the new copy, so the Logger that the other tests use is untouched.
		return loader.loadClass(Logger.class.getName()).getField("DEBUG").getBoolean(null);
	}

	@Test
	public void debugStartsOnOnlyWhereDevffyyExists() throws Exception {
		assertFalse(debugAtLoad());
		// createNewFile returns true only if the file did not already exist, which also shows that
		// the first check ran without it.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "devffyy").createNewFile());
		assertTrue(debugAtLoad());
	}
}
