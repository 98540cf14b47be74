/*
 * Holds the image and download URLs Gson reads for an item; hasDownloadLink accepts a download URL
 * only when it is non-empty and begins with http.
 */
package com.solririo.cursopowerppt.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MediaLinks {
	@SerializedName("url_image")
	private String imageUrl;
	@SerializedName("url_download")
	private String downloadUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public boolean hasDownloadLink() {
		return !TextUtils.isEmpty(downloadUrl) && downloadUrl.startsWith("http");
	}
}
