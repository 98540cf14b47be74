/*
 * Holds one lesson or one section header. Gson fills the server fields, while watch state,
 * selection, playback position and duration are transient and set locally. parseDuration turns the
 * server's duration text into durationMs. getDurationLabel, toDbModel and toMediaInfo all read
 * that value, and it stays zero until parseDuration or setDurationMs sets it. Section headers come
 * from their own constructor and are compared by section id in equals.
 */
package com.solririo.cursopowerppt.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.google.gson.annotations.SerializedName;
import com.solririo.cursopowerppt.R;
import com.solririo.cursopowerppt.ypylibs.model.AbstractModel;
import com.solririo.cursopowerppt.ypylibs.model.ModelContent;

import org.json.JSONObject;

import unnamed.CourseContent;
import unnamed.Logger;
import unnamed.TimeFormatter;

/**
 * Lessons from the server, plus local playback and watch state.
 */
public class CourseModel extends AbstractModel {
	@SerializedName("section_id")
	private long sectionId;
	@SerializedName("sec_name")
	private String sectionName;

	@SerializedName("duration")
	private String durationText;
	@SerializedName("link")
	private String url;

	/**
	 * transient keeps Gson from reading or writing these fields, so a server response never sets
	 * them.
	 */
	private transient boolean watched;
	private transient boolean selected;

	/**
	 * Both values are in milliseconds; getDurationLabel subtracts positionMs from durationMs.
	 */
	private transient long positionMs;
	private transient long durationMs;
	private transient int sequence;
	private transient int order;
	/**
	 * Only the section-header constructor sets this, and nothing here clears it.
	 */
	private transient boolean sectionHeader;

	public void setDurationMs(long durationMs) {
		this.durationMs = durationMs;
	}

	public CourseModel(boolean placeholder) {
		super(placeholder);
	}

	public CourseModel(long id, String title, String image) {
		super(id, title, image);
	}

	public void setPositionMs(long timeMs) {
		positionMs = timeMs;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	/**
	 * This constructor makes a section header, which takes part in section-id equality.
	 */
	public CourseModel(long sectionId, String sectionName, int order) {
		this.sectionId = sectionId;
		this.sectionName = sectionName;
		this.order = order;
		sectionHeader = true;
	}

	public long getPositionMs() {
		return positionMs;
	}

	public String getSectionName() {
		return sectionName;
	}

	public long getSectionId() {
		return sectionId;
	}

	public int getOrder() {
		return order;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public boolean isWatched() {
		return watched;
	}

	public void setWatched(boolean watched) {
		this.watched = watched;
	}

	public boolean isSectionHeader() {
		return sectionHeader;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public boolean equals(Object o) {
		// Two section headers are equal only when they share a non-zero section id, so section 0
		// never matches this way. Any other pairing falls back to the base equality.
		if (o instanceof CourseModel) {
			CourseModel other = (CourseModel) o;
			if (other.isSectionHeader() && sectionHeader) {
				return (sectionId != 0) && sectionId == other.getSectionId();
			}
		}
		return super.equals(o);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getTitle(Context context) {
		return title;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Examples: "1:02:03" gives 3600 + 120 + 3 = 3723 s, so durationMs is 3723000; "05:30" gives
	 * 330000; "45" gives 2700000. A null or empty text leaves durationMs untouched.
	 */
	public void parseDuration() {
		try {
			if (!TextUtils.isEmpty(durationText)) {
				// Splitting on one or more colons treats "1::05" like "1:05". Three or more parts
				// are read as h:m:s and parts past the third are ignored. Two parts are read as
				// m:s, and a single part as minutes. A part that is not all digits adds nothing.
				String[] rawDurations = durationText.trim().split(":+");
				long durationTemp = 0;
				if (rawDurations.length > 0) {
					if (rawDurations.length >= 3) {
						if (TextUtils.isDigitsOnly(rawDurations[0])) {
							durationTemp += Integer.parseInt(rawDurations[0]) * 60 * 60;
						}
						if (TextUtils.isDigitsOnly(rawDurations[1])) {
							durationTemp += Integer.parseInt(rawDurations[1]) * 60;
						}
						if (TextUtils.isDigitsOnly(rawDurations[2])) {
							durationTemp += Integer.parseInt(rawDurations[2]);
						}
					} else {
						if (TextUtils.isDigitsOnly(rawDurations[0])) {
							durationTemp += Integer.parseInt(rawDurations[0]) * 60;
						}
						if (rawDurations.length > 1 && TextUtils.isDigitsOnly(rawDurations[1])) {
							durationTemp += Integer.parseInt(rawDurations[1]);
						}
					}
				}
				// durationMs is written only after every part is read, so a parse exception above,
				// such as a digit run too long for an int, is printed and the previous durationMs
				// is kept.
				durationMs = durationTemp * 1000;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fills a three-argument format with a time, the short-minutes word and a suffix. If
	 * formatting throws, the raw duration text is used instead.
	 */
	public String getDurationLabel(Context context) {
		String format = context.getString(R.string.format_des_course);
		String time = durationText;
		String postfix = "";
		try {
			long timeTemp = durationMs - positionMs;
			// The remaining time is shown only while playback is partway through. For example,
			// duration 600000 and position 120000 give 480000 with the remaining suffix. A
			// position of 0, or one at or past the end, shows the full duration with no suffix.
			if (timeTemp > 0 && timeTemp < durationMs && positionMs > 0) {
				postfix = context.getString(R.string.title_remaining);
				time = TimeFormatter.formatMinutes(timeTemp);
			} else {
				time = TimeFormatter.formatMinutes(durationMs);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return String.format(format, time,
				context.getString(R.string.title_short_minutes),
				postfix
		);
	}

	@Override
	public ModelContent toDbModel() {
		// The playback position, duration and watched flag are persisted here even though Gson
		// skips them; selected and sequence are not stored.
		CourseContent content = new CourseContent(id,
				title, image);
		content.duration = durationMs;
		content.watched = watched;
		content.position = positionMs;
		content.url = url;
		content.sectionName = sectionName;
		content.sectionId = sectionId;
		return content;
	}

	/**
	 * Returns null when there is no URL. Otherwise it builds a buffered movie entry whose content
	 * id is the URL, whose content type is derived from the URL, and whose stream duration is
	 * durationMs.
	 */
	public MediaInfo toMediaInfo(Context context, String userAgent) {
		String urlStream = getUrl();
		Logger.debug("DCM", "=======>urlStream=" + getUrl());
		if (!TextUtils.isEmpty(urlStream)) {
			MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
			movieMetadata.putString(MediaMetadata.KEY_TITLE, title);
			movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, context.getString(R.string.app_name));
			movieMetadata.addImage(new WebImage(Uri.parse("https://www.diygenius.com/wp-content/uploads/2015/06/android-apps-for-learning.jpg")));
			movieMetadata.addImage(new WebImage(Uri.parse("https://www.diygenius.com/wp-content/uploads/2015/06/android-apps-for-learning.jpg")));
			// The user-agent key is added only for a non-empty value.
			if (!TextUtils.isEmpty(userAgent)) {
				movieMetadata.putString("user-agent", userAgent);
			}
			JSONObject customData = new JSONObject();
			// If putting licenseUrl fails, the failure is logged and customData is still sent,
			// without that key.
			try {
				customData.put("licenseUrl", urlStream);
			} catch (Exception e) {
				Logger.debug("DCM", "===>Failed to add description to the json object");
			}
			String mimeType = TimeFormatter.getMimeType(urlStream, true);
			return new MediaInfo.Builder(urlStream)
					.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
					.setContentType(mimeType)
					.setCustomData(customData)
					.setStreamDuration(durationMs)
					.setMetadata(movieMetadata)
					.build();
		}
		return null;
	}
}
