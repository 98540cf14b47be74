/*
 * RequestOptions subtype whose chained setters return AppRequestOptions, so options built or held
 * through AppRequestManager keep this type through a chain of calls. Each override delegates to
 * RequestOptions and casts the result. That cast relies on the superclass returning this instance
 * or a copy from clone, both of which keep this runtime class. lock is the one method that returns
 * this directly instead of casting.
 */
package com.solririo.cursopowerppt.model.imgloader;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Declared final, so no further subtype can change what these casts return.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {

	@Override
	public AppRequestOptions lock() {
		super.lock();
		return this;
	}

	@Override
	public AppRequestOptions centerInside() {
		return (AppRequestOptions) super.centerInside();
	}

	@Override
	public AppRequestOptions fitCenter() {
		return (AppRequestOptions) super.fitCenter();
	}

	@Override
	public AppRequestOptions circleCrop() {
		return (AppRequestOptions) super.circleCrop();
	}

	@Override
	public AppRequestOptions skipMemoryCache(boolean skip) {
		return (AppRequestOptions) super.skipMemoryCache(skip);
	}

	/**
	 * Cloning keeps the runtime class, which is what lets the copy be cast back to this type.
	 */
	@Override
	public AppRequestOptions clone() {
		return (AppRequestOptions) super.clone();
	}

	@Override
	public AppRequestOptions centerCrop() {
		return (AppRequestOptions) super.centerCrop();
	}

	@Override
	public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
		return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
	}

	@Override
	public AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
		return (AppRequestOptions) super.diskCacheStrategy(strategy);
	}

	@Override
	public AppRequestOptions priority(Priority priority) {
		return (AppRequestOptions) super.priority(priority);
	}

	@Override
	public AppRequestOptions placeholder(int resId) {
		return (AppRequestOptions) super.placeholder(resId);
	}

	@Override
	public AppRequestOptions onlyRetrieveFromCache(boolean onlyCache) {
		return (AppRequestOptions) super.onlyRetrieveFromCache(onlyCache);
	}

	@Override
	public AppRequestOptions override(int width, int height) {
		return (AppRequestOptions) super.override(width, height);
	}

	@Override
	public AppRequestOptions signature(Key key) {
		return (AppRequestOptions) super.signature(key);
	}

	@Override
	public <Y> AppRequestOptions set(Option<Y> option, Y value) {
		return (AppRequestOptions) super.set(option, value);
	}

	@Override
	public AppRequestOptions decode(Class<?> resourceClass) {
		return (AppRequestOptions) super.decode(resourceClass);
	}

	/**
	 * Chooses the bitmap pixel format Glide decodes into, such as ARGB_8888 or RGB_565.
	 */
	@Override
	public AppRequestOptions format(DecodeFormat format) {
		return (AppRequestOptions) super.format(format);
	}

	@Override
	public AppRequestOptions downsample(DownsampleStrategy strategy) {
		return (AppRequestOptions) super.downsample(strategy);
	}

	@Override
	public AppRequestOptions transform(Transformation<Bitmap> transformation) {
		return (AppRequestOptions) super.transform(transformation);
	}

	/**
	 * AppRequestManager.setRequestOptions uses this method to copy plain RequestOptions settings
	 * into a fresh instance of this type.
	 */
	@Override
	public AppRequestOptions apply(BaseRequestOptions<?> options) {
		return (AppRequestOptions) super.apply(options);
	}

	@Override
	public AppRequestOptions dontAnimate() {
		return (AppRequestOptions) super.dontAnimate();
	}
}
