// Stand-in for the ExoMedia video scale type (library not served in the version the player calls).
package com.devbrackets.android.exomedia.core.video.scale;

/**
 * There are only two values here; ExoMedia's enum also has CENTER_CROP and others.
 */
public enum ScaleType {
    FIT_CENTER,
    FIT_XY
}
