// Stand-in for Glide 4's com.bumptech.glide.Glide: with() hands out a RequestManager; on the first call it
// reads the GlideModules named in the application's manifest meta-data (value "GlideModule") and lets them
// apply their options and register their components once.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bumptech.glide.module.GlideModule;

import java.util.ArrayList;
import java.util.List;

public class Glide {
    private static volatile Glide glide;

    final GlideBuilder builder;
    final Registry registry = new Registry();

    private Glide(GlideBuilder builder) {
        this.builder = builder;
    }

    public static RequestManager with(Context context) {
        initialize(context);
        // Each call makes a new manager, and the Activity overload ties nothing to that activity's
        // lifecycle. Glide keeps one manager per activity and follows its lifecycle.
        return new RequestManager(context);
    }

    public static RequestManager with(Activity activity) {
        return with((Context) activity);
    }

    private static synchronized void initialize(Context context) {
        if (glide != null) {
            return;
        }
        Context app = context.getApplicationContext();
        List<GlideModule> modules = new ArrayList<>();
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                for (String key : info.metaData.keySet()) {
                    if ("GlideModule".equals(info.metaData.get(key))) {
                        modules.add((GlideModule) Class.forName(key).newInstance());
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Unable to load GlideModule from the manifest", e);
        }
        GlideBuilder builder = new GlideBuilder();
        for (GlideModule module : modules) {
            module.applyOptions(app, builder);
        }
        Glide created = new Glide(builder);
        for (GlideModule module : modules) {
            module.registerComponents(app, created, created.registry);
        }
        glide = created;
    }
}
