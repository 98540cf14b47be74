/*
 * Formats millisecond durations for display and picks a MIME type for a media URL. All methods are
 * static and keep no state, and negative durations are clamped to zero before any arithmetic.
 */
package unnamed;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public class TimeFormatter {
    /** Whole minutes, rounded up: 330000 gives "6". */
    public static String formatMinutes(long ms) {
        // Adding 59999 before the integer division rounds any partial minute up, so 60001 gives
        // (60001 + 59999) / 60000 = 2, while 0 gives 0.
        return String.valueOf((Math.max(ms, 0) + 59999L) / 60000L);
    }

    /** "05:30" under an hour, "1:02:03" from an hour on. */
    public static String formatDuration(long ms) {
        long total = Math.max(ms, 0) / 1000L;
        // Seconds are split by division and remainder, so 3723000 ms gives total 3723, h 1, m 2, s
        // 3, which prints as "1:02:03".
        long h = total / 3600, m = (total % 3600) / 60, s = total % 60;
        if (h > 0) return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String getMimeType(String url, boolean video) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        // A null extension becomes empty because switching on a null String throws a
        // NullPointerException; lowercasing lets "MP4" match the cases below.
        ext = ext == null ? "" : ext.toLowerCase(Locale.US);
        switch (ext) {
            case "m3u8":
                return "application/x-mpegURL";
            case "mpd":
                return "application/dash+xml";
            case "mp4":
                return "video/mp4";
            case "webm":
                // webm is the only known extension whose type depends on the video flag.
                return video ? "video/webm" : "audio/webm";
            case "mp3":
                return "audio/mpeg";
        }
        // Other extensions go to the platform's MIME table; with no extension or no match the
        // result falls back to video/mp4 or audio/mpeg by the flag.
        String type = ext.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type != null ? type : (video ? "video/mp4" : "audio/mpeg");
    }
}
