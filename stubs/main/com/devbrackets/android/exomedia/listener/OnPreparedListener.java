// Stand-in for the ExoMedia prepared listener (library not served in the version the player calls).
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
