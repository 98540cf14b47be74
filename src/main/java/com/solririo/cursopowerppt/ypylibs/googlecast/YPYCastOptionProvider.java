/*
 * Gives the Cast framework its options: the receiver app id from a string resource, media options
 * that pick artwork with a custom image picker, a media notification and an expanded controller
 * screen. Returning null from getAdditionalSessionProviders adds no session providers beyond the
 * framework's own.
 */
package com.solririo.cursopowerppt.ypylibs.googlecast;

import android.content.Context;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;
import com.solririo.cursopowerppt.R;

import java.util.Arrays;
import java.util.List;

public class YPYCastOptionProvider implements OptionsProvider {
    public CastOptions getCastOptions(Context context) {
        // The notification offers skip-next, play/pause and stop-casting; the index array {1, 2}
        // puts play/pause and stop-casting in the compact view. Tapping the notification and the
        // expanded controller both open YPYCastExpandActivity.
        return new CastOptions.Builder().setReceiverApplicationId(context.getString(R.string.google_cast_app_id)).setCastMediaOptions(new CastMediaOptions.Builder().setImagePicker(new WebImagePicker()).setNotificationOptions(new NotificationOptions.Builder().setSmallIconDrawableResId(R.drawable.ic_notification_24dp).setActions(Arrays.asList(new String[]{"com.google.android.gms.cast.framework.action.SKIP_NEXT", "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK", "com.google.android.gms.cast.framework.action.STOP_CASTING"}), new int[]{1, 2}).setTargetActivityClassName(YPYCastExpandActivity.class.getName()).build()).setExpandedControllerActivityClassName(YPYCastExpandActivity.class.getName()).build()).build();
    }

    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }

    private static class WebImagePicker extends ImagePicker {
        private WebImagePicker() {
        }

        /**
         * Returns null when there are no images. One image is always used. With more, the media route dialog
         * background gets the first and any other type the second, and later images are never chosen.
         */
        public WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints hints) {
            if (mediaMetadata == null || !mediaMetadata.hasImages()) {
                return null;
            }
            List<WebImage> imageList = mediaMetadata.getImages();
            if (imageList.size() == 1) {
                return imageList.get(0);
            }
            // The dialog-background hint type is a constant inherited from ImagePicker.
            if (hints.getType() == IMAGE_TYPE_MEDIA_ROUTE_CONTROLLER_DIALOG_BACKGROUND) {
                return imageList.get(0);
            }
            return imageList.get(1);
        }
    }
}
