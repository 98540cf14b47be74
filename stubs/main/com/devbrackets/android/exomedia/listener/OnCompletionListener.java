// Stand-in for the ExoMedia completion listener (library not served in the version the player calls).
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
