/*
 * Checks that Robolectric builds MyApplication from the manifest and that its onCreate has already
 * stored the instance and measured the notch.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void androidCreatesTheApplicationFromTheManifest() {
		assertSame(RuntimeEnvironment.getApplication(), MyApplication.myApplication);
		// The default screen has no cutout.
		assertEquals(0, MyApplication.myApplication.notchHeight);
	}
}
