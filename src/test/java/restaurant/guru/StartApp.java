package restaurant.guru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import restaurant.guru.activity.ListActivity;
import restaurant.guru.activity.MainActivity;
import restaurant.guru.activity.SplashActivity;

/**
 * The app as its users start it, under Robolectric with the back-end stand-in running: the store's part (the
 * main expansion in place), SplashActivity, then MainActivity. Prints what the first screen shows and writes a
 * PNG of it. With -Dexpansion=none nothing is placed and the download dialog's failed state is shown instead.
 * With -Dshare=&lt;list&gt; it shares that list of the home screen and prints the link; with -Dlink=&lt;link&gt; the
 * app, once started, is opened from the link and shows the screen that the link opens.
 * Run: mvn -B test -Dtest=StartApp [-Dexpansion=none | -Dshare=Popular | -Dlink=https://127.0.0.1:8443/l/1]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        if ("none".equals(System.getProperty("expansion"))) {
            startWithoutExpansion();
            return;
        }
        MainActivity main = AppStart.startApp();
        if (System.getProperty("share") != null) {
            shareList(main, System.getProperty("share"));
            return;
        }
        if (System.getProperty("link") != null) {
            openLink(System.getProperty("link"));
            return;
        }
        View screen = main.getWindow().getDecorView();
        File png = writePng(screen, "start-screen.png");
        List<String> names = AppStart.rowTexts(main.findViewById(R.id.recommendationsRecycler), R.id.title);
        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("Toolbar: " + visibleTexts(main.findViewById(R.id.toolbar)));
        System.out.println("Lists: " + names);
        System.out.println("Picture: " + png);
        assertTrue(names.contains("Popular"));
    }

    /** Opens the home screen's list of that name and shares it, as its Share item does. */
    private void shareList(MainActivity main, String name) throws Exception {
        RecyclerView lists = main.findViewById(R.id.recommendationsRecycler);
        int position = AppStart.rowTexts(lists, R.id.title).indexOf(name);
        lists.scrollToPosition(position);
        AppStart.waitFor(() -> lists.findViewHolderForAdapterPosition(position) != null);
        lists.findViewHolderForAdapterPosition(position).itemView.performClick();
        ListActivity list = Robolectric.buildActivity(ListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView restaurants = list.findViewById(R.id.restaurant_list);
        AppStart.waitFor(() -> restaurants.getAdapter().getItemCount() > 1);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        Intent[] chooser = new Intent[1];
        AppStart.waitFor(() -> (chooser[0] = shadowOf(list).getNextStartedActivity()) != null);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("Shared: " + send.getStringExtra(Intent.EXTRA_SUBJECT));
        System.out.println("Link: " + send.getStringExtra(Intent.EXTRA_TEXT).replaceAll("(?s).*\\n", ""));
    }

    /** Opens the app from the link, as the system does, and prints the screen that it opens. */
    private void openLink(String link) throws Exception {
        Intent next = AppStart.openFromLink(link);
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get();
        RecyclerView list = screen.findViewById(screen instanceof ListActivity ? R.id.restaurant_list : R.id.recommendationsRecycler);
        AppStart.waitFor(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1);
        File png = writePng(screen.getWindow().getDecorView(), "link-screen.png");
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Title: " + visibleTexts(screen.findViewById(screen instanceof ListActivity ? R.id.banner : R.id.toolbar)));
        System.out.println("Rows: " + AppStart.rowTexts(list, R.id.title));
        System.out.println("Picture: " + png);
    }

    private void startWithoutExpansion() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("expansions_dialog");
        // The system runs the downloader service that the dialog started; the store's licence check refuses.
        Robolectric.buildService(DownloaderService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = dialog.getDialog().getWindow().getDecorView();
        File png = writePng(screen, "start-screen.png");
        List<String> texts = visibleTexts(screen);
        System.out.println("Screen: " + splash.getClass().getSimpleName() + ", download dialog");
        System.out.println("Dialog: " + texts);
        System.out.println("Picture: " + png);
        assertEquals("Download failed", texts.get(0));
    }

    private static File writePng(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("build.dir", "target"), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }

    /** The texts (and, for images, the descriptions) of the visible views, in layout order. */
    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            texts.add("[" + view.getContentDescription() + "]");
        } else if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
