/*
 * Forwards each of Glide's setup calls to one app module instance and also supplies the
 * request-manager factory. It excludes no other modules, and manifest parsing is on or off as the
 * app module answers.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor makes for the app's module (com.nordevan.lgd.image.Glide):
 * Glide finds this class by name, applies the module's options and builds GlideRequests.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * Created once along with this wrapper, so the options call and the components call both reach
     * the same module object.
     */
    private final com.nordevan.lgd.image.Glide appGlideModule = new com.nordevan.lgd.image.Glide();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no module class is left out.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new factory on each call, which is harmless because the factory holds no state.
        return new GeneratedRequestManagerFactory();
    }
}
