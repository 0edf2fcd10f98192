package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine, which is not rebuilt here. It has only the two members that the
 * plug-in uses, and prints each message that would reach the game, one line each.
 */
public class UnityPlayer {
    /** Unity sets this to its activity. */
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
