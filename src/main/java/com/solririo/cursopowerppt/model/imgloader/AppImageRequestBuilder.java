/*
 * Extends Glide's RequestBuilder so that each overridden chained call returns this subtype rather
 * than the base type, letting callers keep chaining without casts. Most overrides forward to the
 * superclass and cast what it returns. That cast relies on the superclass handing back an object
 * of this runtime class, either this builder or a copy made by clone. AppRequestManager.as creates
 * these builders, and its other entry points cast what the superclass builds back to this type.
 */
package com.solririo.cursopowerppt.model.imgloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class AppImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
	/**
	 * Package-private, so AppRequestManager.as, in the same package, creates these builders for
	 * callers.
	 */
	AppImageRequestBuilder(Glide glide,
						   RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@Override
	public AppImageRequestBuilder<TranscodeType> centerInside() {
		return (AppImageRequestBuilder<TranscodeType>) super.centerInside();
	}

	@Override
	public AppImageRequestBuilder<TranscodeType> fitCenter() {
		return (AppImageRequestBuilder<TranscodeType>) super.fitCenter();
	}

	@Override
	public AppImageRequestBuilder<TranscodeType> circleCrop() {
		return (AppImageRequestBuilder<TranscodeType>) super.circleCrop();
	}

	@Override
	public AppImageRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
		return (AppImageRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
	}

	/**
	 * Object-based cloning keeps the runtime class, so the copy can be cast back to this type.
	 */
	@Override
	public AppImageRequestBuilder<TranscodeType> clone() {
		return (AppImageRequestBuilder<TranscodeType>) super.clone();
	}

	@Override
	public AppImageRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
		return (AppImageRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
	}

	@Override
	public AppImageRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
		return (AppImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
	}

	@Override
	public AppImageRequestBuilder<TranscodeType> priority(Priority priority) {
		return (AppImageRequestBuilder<TranscodeType>) super.priority(priority);
	}

	@Override
	public AppImageRequestBuilder<TranscodeType> placeholder(int resourceId) {
		return (AppImageRequestBuilder<TranscodeType>) super.placeholder(resourceId);
	}

	@Override
	public AppImageRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyCache) {
		return (AppImageRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(onlyCache);
	}

	@Override
	public AppImageRequestBuilder<TranscodeType> override(int width, int height) {
		return (AppImageRequestBuilder<TranscodeType>) super.override(width, height);
	}

	@Override
	public AppImageRequestBuilder<TranscodeType> signature(Key key) {
		return (AppImageRequestBuilder<TranscodeType>) super.signature(key);
	}

	/**
	 * The value type Y must match the option's type, checked at compile time by the shared type
	 * parameter.
	 */
	@Override
	public <Y> AppImageRequestBuilder<TranscodeType> set(
			Option<Y> option, Y value) {
		return (AppImageRequestBuilder<TranscodeType>) super.set(option, value);
	}

	@Override
	public AppImageRequestBuilder<TranscodeType> decode(
			Class<?> resourceClass) {
		return (AppImageRequestBuilder<TranscodeType>) super.decode(resourceClass);
	}

	@Override
	public AppImageRequestBuilder<TranscodeType> downsample(
			DownsampleStrategy strategy) {
		return (AppImageRequestBuilder<TranscodeType>) super.downsample(strategy);
	}

	/**
	 * Accepts only Bitmap transformations, as the base signature does.
	 */
	@Override
	public AppImageRequestBuilder<TranscodeType> transform(
			Transformation<Bitmap> transformation) {
		return (AppImageRequestBuilder<TranscodeType>) super.transform(transformation);
	}

	@Override
	public AppImageRequestBuilder<TranscodeType> apply(
			BaseRequestOptions<?> options) {
		return (AppImageRequestBuilder<TranscodeType>) super.apply(options);
	}

	/**
	 * Unlike the casting overrides above, this method and those below make the super call for its
	 * effect and then return this builder itself.
	 */
	@Override
	public AppImageRequestBuilder<TranscodeType> transition(TransitionOptions<?,
			? super TranscodeType> transitionOptions) {
		super.transition(transitionOptions);
		return this;
	}

	@Override
	public AppImageRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
		super.listener(listener);
		return this;
	}

	/**
	 * String and Uri overloads are overridden separately from load(Object), so calling any of the
	 * three keeps the subtype for further chaining.
	 */
	@Override
	public AppImageRequestBuilder<TranscodeType> load(Object o) {
		super.load(o);
		return this;
	}

	@Override
	public AppImageRequestBuilder<TranscodeType> load(String s) {
		super.load(s);
		return this;
	}

	@Override
	public AppImageRequestBuilder<TranscodeType> load(Uri uri) {
		super.load(uri);
		return this;
	}
}
