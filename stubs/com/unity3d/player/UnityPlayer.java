/*
 * One log line per message, read back in order.
 */
package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's UnityPlayer, which the engine hands in at run time. In the
 * engine, UnitySendMessage reaches a method of a C# object; here it logs the three strings under
 * the tag "Unity", where the example and the tests read them back.
 */
public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + "." + methodName + " " + message);
	}
}
