package com.parse;

/** Clears the static state that Parse.initialize leaves, so that the next test can start the app again. */
public final class ParseTestReset {
    public static void reset() {
        Parse.eventuallyQueue = null;
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
