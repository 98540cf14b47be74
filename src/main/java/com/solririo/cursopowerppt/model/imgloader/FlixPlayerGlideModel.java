/*
 * Glide module for the app: it turns off manifest module parsing and registers only what the
 * parent module registers.
 */
package com.solririo.cursopowerppt.model.imgloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.solririo.cursopowerppt.ypylibs.imageloader.model.YPYAppGlideModule;

public class FlixPlayerGlideModel extends YPYAppGlideModule {
	@Override
	public boolean isManifestParsingEnabled() {
		return false;
	}

	@Override
	public void registerComponents(Context context,
							 Glide glide,
							 Registry registry) {
		super.registerComponents(context, glide, registry);
	}
}
