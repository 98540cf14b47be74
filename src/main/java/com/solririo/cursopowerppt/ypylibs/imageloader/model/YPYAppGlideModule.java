package com.solririo.cursopowerppt.ypylibs.imageloader.model;

import com.bumptech.glide.module.AppGlideModule;

/** Base of the app's Glide module; com.bumptech.glide.GeneratedAppGlideModuleImpl hands it to Glide. */
public class YPYAppGlideModule extends AppGlideModule {
}
