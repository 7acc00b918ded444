package com.crashlytics.android;

/**
 * Stand-in for Crashlytics, which is not served here: the crash-reporting kit that Fabric starts.
 */
public class Crashlytics {
}
