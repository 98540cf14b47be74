/*
 * Connects Glide's generated-module lookup to the app's FlixPlayerGlideModel. The constructor
 * builds that module once, and applyOptions, registerComponents and isManifestParsingEnabled
 * forward to it, so its settings shape the Glide instance. No module classes are excluded, and
 * getRequestManagerFactory supplies the request managers Glide creates for each lifecycle.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.solririo.cursopowerppt.model.imgloader.AppRequestManager;
import com.solririo.cursopowerppt.model.imgloader.FlixPlayerGlideModel;

import java.util.Collections;
import java.util.Set;

/**
 * Glide looks this class up by name (constructor taking a Context). It hands Glide the app's own
 * module, and its factory makes Glide.with(...) return an AppRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * The single module instance that all three forwarding methods delegate to.
     */
    private final FlixPlayerGlideModel appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new FlixPlayerGlideModel();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no other Glide module class is skipped.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Each request Glide makes for a request manager gets a fresh AppRequestManager built from
        // the same four arguments.
        return (glide, lifecycle, treeNode, context) -> new AppRequestManager(glide, lifecycle, treeNode, context);
    }
}
