/*
 * Glide request manager whose builders are AppImageRequestBuilder. as() constructs one directly,
 * so every builder made through it has that runtime class. asDrawable, asBitmap and both load
 * overloads cast the superclass result, which Glide builds through as(). setRequestOptions makes
 * sure the manager's stored options are AppRequestOptions.
 */
package com.solririo.cursopowerppt.model.imgloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {
	public AppRequestManager(Glide glide,
							 Lifecycle lifecycle, RequestManagerTreeNode treeNode,
							 Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@Override
	public AppImageRequestBuilder<Drawable> asDrawable() {
		return (AppImageRequestBuilder<Drawable>) super.asDrawable();
	}

	@Override
	public <ResourceType> AppImageRequestBuilder<ResourceType> as(
			Class<ResourceType> resourceClass) {
		// The glide and context fields come from RequestManager, so the builder shares this
		// manager's Glide instance and context.
		return new AppImageRequestBuilder<>(glide, this, resourceClass, context);
	}

	@Override
	public AppImageRequestBuilder<Bitmap> asBitmap() {
		return (AppImageRequestBuilder<Bitmap>) super.asBitmap();
	}

	@Override
	public AppImageRequestBuilder<Drawable> load(String s) {
		return (AppImageRequestBuilder<Drawable>) super.load(s);
	}

	@Override
	public AppImageRequestBuilder<Drawable> load(Uri uri) {
		return (AppImageRequestBuilder<Drawable>) super.load(uri);
	}

	// Plain options are wrapped so that the manager always holds AppRequestOptions.
	@Override
	protected void setRequestOptions(
			RequestOptions options) {
		if (options instanceof AppRequestOptions) {
			super.setRequestOptions(options);
		} else {
			// apply copies the given settings onto a new AppRequestOptions, and that new object is
			// what the superclass stores.
			super.setRequestOptions(new AppRequestOptions().apply(options));
		}
	}
}
