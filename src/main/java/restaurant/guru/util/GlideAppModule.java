package restaurant.guru.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's Glide module; Glide's annotation processor generates GlideApp, GlideRequests and
 * GlideRequest from it. getRequest hands out the app's loader for a view or context.
 */
@GlideModule
public final class GlideAppModule extends AppGlideModule {

    /**
     * Which caches a load may use: All (memory and disk), Memory only, or None.
     */
    public enum CacheOptions {
        All,
        Memory,
        None
    }

    public static GlideAppProxy getRequest(View view) {
        return getRequest(view, CacheOptions.All);
    }

    /**
     * Null when the view's activity is already destroyed, where Glide refuses to start a load.
     */
    public static GlideAppProxy getRequest(View view, CacheOptions cacheOptions) {
        if (view == null || isDestroyed(view.getContext()))
            return null;
        return newProxy(GlideApp.with(view), cacheOptions);
    }

    /**
     * Null for a null context or a destroyed activity.
     */
    public static GlideAppProxy getRequest(Context context) {
        if (context == null || isDestroyed(context))
            return null;
        return newProxy(GlideApp.with(context), CacheOptions.All);
    }

    /**
     * The options become the defaults of the (shared) request manager, so they apply to the loads
     * started from the returned proxy right away.
     */
    private static GlideAppProxy newProxy(GlideRequests requests, CacheOptions cacheOptions) {
        RequestOptions options = new RequestOptions();
        if (cacheOptions != CacheOptions.All)
            options = options.diskCacheStrategy(DiskCacheStrategy.NONE);
        if (cacheOptions == CacheOptions.None)
            options = options.skipMemoryCache(true);
        requests.setDefaultRequestOptions(options);
        return new GlideAppProxy(requests);
    }

    private static boolean isDestroyed(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return ((Activity) context).isDestroyed();
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}
