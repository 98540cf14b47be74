// Stand-in for the ExoMedia window info (library not served in the version the player calls):
// describes the prepared media; a dynamic window is a live stream.
package com.devbrackets.android.exomedia.core;

public class WindowInfo {
    public final Window currentWindow;

    public WindowInfo(Window currentWindow) {
        this.currentWindow = currentWindow;
    }

    public static class Window {
        public final boolean isDynamic;
        public final long durationMs;

        public Window(boolean isDynamic, long durationMs) {
            this.isDynamic = isDynamic;
            this.durationMs = durationMs;
        }
    }
}
