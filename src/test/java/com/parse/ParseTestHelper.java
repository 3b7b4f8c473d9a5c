package com.parse;

/** Clears Parse's static set-up, which outlives Robolectric's per-test Application. */
public class ParseTestHelper {
    public static void reset() {
        Parse.disableLocalDatastore();
        Parse.destroy();
    }
}
