/*
 * Checks that GlideAppModule.getRequest builds requests whose disk and memory caching match the
 * CacheOptions asked for: the default keeps both, Memory keeps memory only, and None keeps
 * neither. It also checks that for a destroyed activity, passed either itself or through one of
 * its views, getRequest gives null instead of a request.
 */
package restaurant.guru.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GlideAppModuleTest {

    @Test
    public void requestsUseTheAskedCachesAndNoneComeForADestroyedActivity() {
        // setup() takes the activity through create, start and resume, so requests are made for a
        // live activity.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        View view = new View(controller.get());
        Uri photo = Uri.parse("file:///photo.jpg");

        GlideRequest<?> all = GlideAppModule.getRequest(view).load(photo);
        assertEquals(DiskCacheStrategy.AUTOMATIC, all.getDiskCacheStrategy());
        assertTrue(all.isMemoryCacheable());

        GlideRequest<?> memory = GlideAppModule.getRequest(view, GlideAppModule.CacheOptions.Memory).load(photo);
        assertEquals(DiskCacheStrategy.NONE, memory.getDiskCacheStrategy());
        assertTrue(memory.isMemoryCacheable());

        GlideRequest<?> none = GlideAppModule.getRequest(view, GlideAppModule.CacheOptions.None).load(photo);
        assertEquals(DiskCacheStrategy.NONE, none.getDiskCacheStrategy());
        assertFalse(none.isMemoryCacheable());

        controller.pause().stop().destroy();
        // The view's context is the destroyed activity, so this call gives null just as passing
        // the activity does.
        assertNull(GlideAppModule.getRequest(view));
        assertNull(GlideAppModule.getRequest(controller.get()));
    }
}
