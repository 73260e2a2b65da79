package restaurant.guru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.vending.expansion.downloader.Helpers;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import restaurant.guru.ORM.DatabaseConfiguration;
import restaurant.guru.ORM.DatabaseHelper;
import restaurant.guru.activity.DataGeneratorActivity;
import restaurant.guru.activity.MainActivity;
import restaurant.guru.activity.SplashActivity;
import restaurant.guru.expansions.Expansions;
import restaurant.guru.server.BackendServer;
import restaurant.guru.server.BranchServer;
import restaurant.guru.util.FiltersData;
import restaurant.guru.util.PortProvider;
import restaurant.guru.util.StoredData;
import restaurant.guru.util.Tracklist;
import restaurant.guru.util.Wishlist;

/**
 * Shared start of the app for tests: the back-end stand-in, the main expansion built by the app's own
 * DataGeneratorActivity from sample-data/ and placed as the store would, and the way through SplashActivity
 * to MainActivity.
 */
public final class AppStart {

    private static final String SAMPLE_DATA = "sample-data/Amsterdam_data";
    private static final long TIMEOUT_MS = 120_000;

    private static BackendServer server;
    /** The generated expansion zip, kept outside Robolectric's per-test folders. */
    private static File expansionZip;

    private AppStart() {
    }

    /**
     * The back-end stand-in on a free port of this machine, started once; the app is pointed at it. The Branch
     * stand-in, on the port of the app's setting, starts with it.
     */
    public static BackendServer server() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            BranchServer.start(BranchServer.DEFAULT_PORT);
        }
        PortProvider.setRequestPort(RuntimeEnvironment.getApplication(), server.port());
        return server;
    }

    /** The main expansion file as the store delivers it, with the app's static state of an earlier test dropped. */
    public static File placeSampleExpansion() throws Exception {
        if (expansionZip == null) {
            generateExpansion();
        }
        resetSingletons();
        File expansion = mainExpansionFile();
        expansion.getParentFile().mkdirs();
        // The zip at the end of a sparse file of the store's length: java.util.zip reads a zip behind leading bytes.
        byte[] zip = Files.readAllBytes(expansionZip.toPath());
        try (RandomAccessFile file = new RandomAccessFile(expansion, "rw")) {
            file.setLength(Expansions.main.length);
            file.seek(Expansions.main.length - zip.length);
            file.write(zip);
        }
        return expansion;
    }

    /** Where the store puts the main expansion. */
    public static File mainExpansionFile() {
        Application app = RuntimeEnvironment.getApplication();
        return new File(Helpers.generateSaveFileName(app,
                Helpers.getExpansionAPKFileName(app, true, Expansions.main.version)));
    }

    /**
     * Runs DataGeneratorActivity on a copy of the sample data under external storage (storage permission
     * granted, one tap) and returns the expansion it wrote; placeSampleExpansion places a copy of it from now on.
     */
    public static File generateExpansion() throws Exception {
        int port = server().port();
        Application app = RuntimeEnvironment.getApplication();
        Path source = Paths.get(SAMPLE_DATA);
        Path target = Paths.get(Environment.getExternalStorageDirectory().getPath(), BuildConfig.pathToRawData);
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : files.collect(Collectors.toList())) {
                Path copy = target.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else if (file.toString().endsWith(".json")) {
                    // the dumps name the stand-in's default port
                    String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                    Files.write(copy, json.replace("127.0.0.1:" + BackendServer.DEFAULT_PORT, "127.0.0.1:" + port).getBytes(StandardCharsets.UTF_8));
                } else {
                    Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DataGeneratorActivity generator = Robolectric.buildActivity(DataGeneratorActivity.class).setup().get();
        View progress = generator.findViewById(R.id.progress_bar);
        generator.findViewById(R.id.container).performClick();
        waitFor(() -> progress.getVisibility() != View.VISIBLE);
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertNotNull("generation failed: " + ((TextView) generator.findViewById(R.id.error)).getText(), restart);
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        if (expansionZip == null) {
            expansionZip = File.createTempFile("main-expansion", ".zip");
            expansionZip.deleteOnExit();
        }
        Files.copy(mainExpansionFile().toPath(), expansionZip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return mainExpansionFile();
    }

    /**
     * The app as its user starts it with the expansion in place: SplashActivity extracts and patches it,
     * reopens itself and opens MainActivity, returned visible with its first page of lists loaded.
     */
    public static MainActivity startApp() throws Exception {
        placeSampleExpansion();
        server();
        // SplashActivity reopens itself after the extraction and patch, then opens MainActivity.
        Application app = RuntimeEnvironment.getApplication();
        // as installed, the app holds its normal permissions, such as the network
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        Intent next = new Intent(app, SplashActivity.class);
        List<SplashActivity> splashes = new ArrayList<>();
        while (SplashActivity.class.getName().equals(next.getComponent().getClassName()) && splashes.size() < 3) {
            splashes.add(Robolectric.buildActivity(SplashActivity.class, next).setup().get());
            next = nextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The task as the system keeps it: the SplashActivity that showed the dialog stays below MainActivity.
        splashes.removeIf(Activity::isFinishing);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, splashes.isEmpty() ? MainActivity.class : SplashActivity.class);
        task.topActivity = new ComponentName(app, MainActivity.class);
        task.numActivities = splashes.size() + 1;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        RecyclerView lists = main.findViewById(R.id.recommendationsRecycler);
        waitFor(() -> lists.getAdapter().getItemCount() > 1 && lists.getChildCount() > 1);
        return main;
    }

    /**
     * Opens the link as the system does, in the activity that the app's manifest names for it, and returns the
     * intent of the screen that it opens.
     */
    public static Intent openFromLink(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo;
        assertEquals(SplashActivity.class.getName(), launcher.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view.setClassName(launcher.packageName, launcher.name))
                .setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Lets the activity work until it starts an activity of the given class, and returns that intent. */
    public static Intent followToNext(Activity activity, Class<? extends Activity> next) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(next.getName()));
        return started[0];
    }

    /** Lets the app work until it starts an activity, and returns that intent. */
    public static Intent nextStartedActivity() throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Runs the main looper until the condition holds, while background tasks work. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The names of the items the list shows on screen. */
    public static List<String> shownTexts(View root, int textId) {
        List<View> found = new ArrayList<>();
        collect(root, textId, found);
        return found.stream().map(v -> ((TextView) v).getText().toString()).collect(Collectors.toList());
    }

    /** The texts of the given view in every row of the list, each row scrolled into view in turn. */
    public static List<String> rowTexts(RecyclerView list, int textId) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            waitFor(() -> true);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            TextView text = row != null ? row.itemView.findViewById(textId) : null;
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** What a new process starts without: the opened expansion, loaded caches and singletons of an earlier test. */
    static void resetSingletons() {
        reset(Expansions.class, "instance", null);
        reset(RestaurantGuide.class, "heavyInitComplete", false);
        reset(DatabaseHelper.class, "instance", null);
        reset(DatabaseConfiguration.class, "mainRealmConfig", null);
        // Realm.init keeps the first context it is given, and with it the files folder of the first test
        reset(Realm.class, "applicationContext", null);
        reset(StoredData.class, "instance", null);
        reset(FiltersData.class, "instance", null);
        reset(Wishlist.class, "instance", null);
        reset(Tracklist.class, "instance", null);
    }

    private static void reset(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
