// Stand-in for the ExoMedia error listener (library not served in the version the player calls).
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    boolean onError(Exception e);
}
