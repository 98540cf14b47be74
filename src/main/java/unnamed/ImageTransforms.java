/*
 * A Glide cross-fade transition of the given length in milliseconds.
 */
package unnamed;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class ImageTransforms {
    public static DrawableTransitionOptions crossFade(int ms) {
        return DrawableTransitionOptions.withCrossFade(ms);
    }
}
