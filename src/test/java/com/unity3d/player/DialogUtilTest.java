/*
 * Checks both DialogUtil dialogs under Robolectric: the normal one with a title, a message and two
 * buttons, and the protocol one, whose own view holds the policy text and a line that can be
 * tapped. The agree and refuse lambdas record each button's which value in clicks, and the shared
 * helper compares that list against an exact order. JUnit makes a new instance for each test, so
 * clicks always starts empty.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
	private Activity activity;
	private final List<String> clicks = new ArrayList<>();
	private final DialogInterface.OnClickListener agree = (dialog, which) -> clicks.add("agree " + which);
	private final DialogInterface.OnClickListener refuse = (dialog, which) -> clicks.add("refuse " + which);

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Both buttons reach their own listener, and neither back nor the search key closes the dialog. */
	private void assertButtonsWiredAndNotCancelable(AlertDialog dialog) {
		assertTrue(dialog.isShowing());
		// The search key must be consumed, and back must leave the dialog showing, for a dialog
		// made with cancelable false.
		assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs any click work the dialog posted, so both listener calls are
		// recorded before the check.
		shadowOf(activity.getMainLooper()).idle();
		// which is -1 for BUTTON_POSITIVE and -2 for BUTTON_NEGATIVE, so this text also proves
		// that each listener sits on its own button.
		assertEquals("[agree -1, refuse -2]", clicks.toString());
	}

	@Test
	public void normalDialogShowsTitleMessageAndButtons() {
		AlertDialog dialog = DialogUtil.showNormalDialog(activity, false, "Quit?", "Progress is saved.",
				"Yes", agree, "No", refuse);
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertEquals("Quit?", shadow.getTitle().toString());
		assertEquals("Progress is saved.", shadow.getMessage().toString());
		assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertButtonsWiredAndNotCancelable(dialog);
	}

	@Test
	public void cancelableNormalDialogClosesOnBack() {
		AlertDialog dialog = DialogUtil.showNormalDialog(activity, true, "Quit?", "", "Yes", agree, "No", refuse);
		assertTrue(dialog.isShowing());
		// With cancelable true, back dismisses the dialog, which is the opposite of what the
		// helper checks.
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void protocolDialogShowsPolicyAndTheLineThatOpensIt() {
		List<View> policyTaps = new ArrayList<>();
		AlertDialog dialog = DialogUtil.showProtocolDialog(activity, false, "Privacy", "Agree", agree,
				"Refuse", refuse, policyTaps::add);
		assertEquals("Privacy", shadowOf(dialog).getTitle().toString());
		// The protocol dialog uses its own LinearLayout: child 0 is the policy text and child 1 is
		// the line that opens the policy.
		LinearLayout content = (LinearLayout) shadowOf(dialog).getView();
		assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("《隐私保护政策》"));
		TextView protocol = (TextView) content.getChildAt(1);
		assertTrue(protocol.getText().toString().contains("隐私协议"));
		// performClick calls the view's click listener directly, so policyTaps fills without
		// idling the looper.
		protocol.performClick();
		assertEquals(1, policyTaps.size());
		assertButtonsWiredAndNotCancelable(dialog);
	}
}
