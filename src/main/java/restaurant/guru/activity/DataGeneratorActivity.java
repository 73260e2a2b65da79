/*
 * Builds an offline expansion package from a folder that holds data, tiles and images subfolders.
 * A tap on the screen, or a directory result, finds that folder through checkValidDataFile and
 * passes it to generateExpansionData. Its background task runs createRealm to fill a Realm
 * database from the JSON files and download images, then createProperties to write a properties
 * file, and finally zips properties, tiles, images and the database through ExpansionCreator.
 * Progress strings travel from the worker thread to the message and error views, and taps are
 * ignored while a run is in progress. On success the app restarts at SplashActivity.
 */
package restaurant.guru.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.core.util.Function;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import restaurant.guru.BuildConfig;
import restaurant.guru.Enums;
import restaurant.guru.R;
import restaurant.guru.ORM.Cuisine;
import restaurant.guru.ORM.DatabaseConfiguration;
import restaurant.guru.ORM.PriceScore;
import restaurant.guru.ORM.RestaurantFeatureType;
import restaurant.guru.ORM.RestaurantType;
import restaurant.guru.ORM.SVGIcon;
import restaurant.guru.ORM.SetType;
import restaurant.guru.ORM.SortType;
import restaurant.guru.expansions.ExpansionCreator;
import restaurant.guru.expansions.ExpansionProperties;
import restaurant.guru.expansions.Expansions;
import restaurant.guru.offlineDB.City;
import restaurant.guru.offlineDB.Collection;
import restaurant.guru.offlineDB.Image;
import restaurant.guru.offlineDB.Meal;
import restaurant.guru.offlineDB.Restaurant;
import restaurant.guru.protocol.FeatureTag;
import restaurant.guru.protocol.FiltersResponse;
import restaurant.guru.protocol.MapArrayAdapterFactory;
import restaurant.guru.protocol.OfflineRestaurant;
import restaurant.guru.protocol.OfflineRestaurantsListResponse;
import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.Recommendation;
import restaurant.guru.protocol.RecommendationsResponse;
import restaurant.guru.protocol.Review;
import restaurant.guru.protocol.SVGIconsResponse;
import restaurant.guru.util.GlideApp;

import static restaurant.guru.util.Utils.log;
import static restaurant.guru.util.Utils.logError;

public class DataGeneratorActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult for a user-picked data directory.
     */
    private static final int DATA_DIR_REQUEST_CODE = 28;
    /**
     * Request code shared by the storage permission prompt in onCreate and its handling in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 29;
    /**
     * Whole-screen view whose click starts generation; its listener is removed while a task runs
     * and restored when the task ends.
     */
    @BindView(R.id.container)
    View container;
    @BindView(R.id.text)
    TextView text;
    /**
     * Shows single-string progress updates from the background task.
     */
    @BindView(R.id.message)
    TextView message;
    /**
     * Shows the message of an exception caught during generation.
     */
    @BindView(R.id.error)
    TextView error;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate);
        ButterKnife.bind(this);
        container.setOnClickListener(this);
        progressBar.setVisibility(View.INVISIBLE);

        boolean permission = true;
        // Both storage permissions are needed, because the task reads the raw data and writes the
        // realm folder, the properties file and downloaded images beside it. If either one is
        // missing, both are requested together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            permission = false;
        }

        if (!permission) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // Results with another request code or without data are ignored.
        if (requestCode == DATA_DIR_REQUEST_CODE && resultData != null) {
            // The result data contains a URI for the document or directory that
            // the user selected.
            File file = new File(URI.create(resultData.getDataString()));
            File directory = file;
            // A picked file stands for its parent folder, so choosing any file directly inside the
            // data root also works.
            if (!directory.isDirectory() && directory.getParentFile() != null) {
                directory = directory.getParentFile();
            }
            DataFiles dataFiles = checkValidDataFile(directory);
            if (dataFiles != null) {
                generateExpansionData(dataFiles);
            } else {
                Toast.makeText(this, "Please select directory with valid data files", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                log("Read permission granted");
            } else {
                log("Read permission not granted");
                // A refusal asks again for read access under the same request code while the
                // system still offers the prompt, so it keeps reappearing until it is granted or
                // refused for good.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
            }
        }
    }

    void generateExpansionData(DataFiles dataFiles) {
        new AsyncTask<DataFiles, String, Boolean>() {
            @Override
            protected Boolean doInBackground(DataFiles... dataFiles) {
                if (dataFiles == null || dataFiles.length == 0) {
                    return null;
                }

                // The realm folder is created beside the data folder, in the same root that holds
                // tiles and images; an existing folder is reused.
                File realmPath = new File(dataFiles[0].dataDir.getParent(), "realm");
                if (!realmPath.exists()){
                    realmPath.mkdir();
                }

                // Wraps publishProgress so createRealm, which has no access to the task, can
                // report its steps to onProgressUpdate on the main thread.
                Function<String, Void> progress = arg -> {
                    publishProgress(arg);
                    return null;
                };

                try {
                    progress.apply(String.format("Creating REALM database in %s", realmPath.getPath()));
                    // If a database file is already in the realm folder, createRealm returns it
                    // unchanged, so a rerun skips rebuilding it.
                    File realmFile = createRealm(dataFiles[0].dataDir, realmPath, dataFiles[0].imagesDir, progress);

                    // The properties file is written into the root folder; without it no zip is
                    // made and the task reports false.
                    File propertiesFile = createProperties(dataFiles[0], dataFiles[0].dataDir.getParentFile());
                    if (propertiesFile == null || !propertiesFile.exists()) {
                        return false;
                    }

                    progress.apply(String.format("Zipping expansion data in %s", realmPath.getPath()));
                    // The zip gets the properties file, the tiles and images folders and the
                    // database file, tagged with the main expansion's version.
                    return ExpansionCreator.zip(DataGeneratorActivity.this, true, Expansions.main.version, propertiesFile, dataFiles[0].tilesDir, dataFiles[0].imagesDir, realmFile);

                } catch (Exception e) {
                    logError(e);
                    // A two-value update marks an error, which onProgressUpdate routes to the
                    // error view instead of the message view.
                    publishProgress("error", e.getMessage());
                    return false;
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Clicks are disabled so a second run cannot start while this one is writing the
                // same files.
                container.setOnClickListener(null);
                progressBar.setVisibility(View.VISIBLE);
                // The message view is shown together with the progress bar and is not hidden again
                // afterwards, so the last step stays readable.
                message.setVisibility(progressBar.getVisibility());
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                // One value is a status line; two values whose first is "error" carry an exception
                // message; any other shape is dropped.
                if (values.length == 1) {
                    message.setText(values[0]);
                } else if (TextUtils.equals("error", values[0])) {
                    error.setText(values[1]);
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                container.setOnClickListener(DataGeneratorActivity.this);
                progressBar.setVisibility(View.INVISIBLE);
                logError("Finished with result: " + result);

                if (result) {
                    Intent intent = new Intent(DataGeneratorActivity.this, SplashActivity.class);
                    // Clearing the task leaves SplashActivity as the only activity, replacing this
                    // screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }.execute(dataFiles);
    }

    /**
     * Returns the three subfolder paths only when root is a directory that directly contains
     * entries named data, tiles and images. For example, a root with data and images but no tiles
     * yields null. Entries are matched by name only and are not checked to be directories.
     */
    DataFiles checkValidDataFile(File root) {
        if (root == null || !root.isDirectory()) {
            return null;
        }

        String[] folders = root.list();
        boolean dataExists = false, tilesExists = false, imagesExists = false;
        for (String folder : folders) {
            dataExists |= "data".equals(folder);
            tilesExists |= "tiles".equals(folder);
            imagesExists |= "images".equals(folder);
        }

        if (dataExists && tilesExists && imagesExists) {
            DataFiles dataFiles = new DataFiles();
            dataFiles.dataDir = new File(String.format("%s/data", root.getAbsolutePath()));
            dataFiles.tilesDir = new File(String.format("%s/tiles", root.getAbsolutePath()));
            dataFiles.imagesDir = new File(String.format("%s/images", root.getAbsolutePath()));
            return dataFiles;
        }
        return null;
    }

    /**
     * Writes a JSON file named "properties" into destination. It holds the sorted tile levels, the
     * tiles and images folder names with a leading slash, and the city read from the first data
     * file whose name starts with "lists". Returns null when the inputs are invalid, no lists file
     * exists, the file parses to null, or an IOException occurs.
     */
    public File createProperties(DataFiles dataFiles, File destination) {
        if (dataFiles == null || destination == null || !destination.isDirectory() || !destination.exists()) {
            return null;
        }
        ExpansionProperties properties = new ExpansionProperties();
        try {
            List<Integer> levels = new ArrayList<>();
            for (String levelFolder: dataFiles.tilesDir.list()){
                // Each tile subfolder name is a zoom level; non-numeric names are logged and
                // skipped, so folders 12, 3 and tmp give levels [3, 12] after sorting.
                try {
                    int level = Integer.parseInt(levelFolder);
                    levels.add(level);
                } catch (NumberFormatException e) {
                    logError(e);
                }
            }
            Collections.sort(levels);
            properties.mapTileLevels = levels.toArray(new Integer[0]);
            properties.tilesDir = "/" + dataFiles.tilesDir.getName();
            properties.imagesDir = "/" + dataFiles.imagesDir.getName();
            Gson gson = new Gson();
            File[] listJsons = dataFiles.dataDir.listFiles((file, s) -> s.startsWith("lists"));
            if (listJsons != null && listJsons.length > 0) {
                JsonReader listReader = new JsonReader(new FileReader(listJsons[0]));
                RecommendationsResponse citymetadata = gson.fromJson(listReader, RecommendationsResponse.class);
                listReader.close();
                if (citymetadata != null) {
                    // The city image is pointed at its local copy when one is found under the
                    // images folder.
                    citymetadata.image = getImageUri(citymetadata.image, dataFiles.imagesDir);
                    properties.city = new Place(citymetadata.cityId, citymetadata.city, citymetadata.address, citymetadata.image, "city", citymetadata.geo, citymetadata.viewport);
                    File file = new File(destination, "properties");
                    Writer writer = new FileWriter(file);
                    gson.toJson(properties, ExpansionProperties.class, writer);
                    writer.close();
                    return file;
                }
            }
        } catch (IOException e) {
            logError(e);
        }
        return null;
    }

    public static String getImageUri(String jsonUrl, File imageDir) {
        if (!TextUtils.isEmpty(jsonUrl) && imageDir != null) {
            String[] parts = Uri.parse(jsonUrl).getPath().split("/");
            StringBuilder pathLocal = new StringBuilder(parts[parts.length - 1]).insert(0, '/');
            int partIndex = parts.length - 2;
            for (int i = partIndex; i >= 0; i--) {
                if (new File(imageDir + pathLocal.toString()).exists()) {
                    Uri resUri = new Uri.Builder().scheme("expansion").path(imageDir.getName() + pathLocal.toString()).build();
                    return resUri.toString();
                } else {
                    // Prepends the next path segment for the following check; the segment added on
                    // the last pass is never checked, because the loop then ends.
                    pathLocal.insert(0, parts[i]).insert(0, '/');
                }
            }
        }
        return jsonUrl;
    }

    /**
     * Fills a Realm database named DatabaseConfiguration.databaseName in realmPath from the JSON
     * files in dataDir. The order is restaurant files, the lists file and its images, SVG icons,
     * then filters with their icons, and each step writes in its own transaction. A missing SVG or
     * filters file throws and fails the whole run, while missing restaurant or lists files only
     * skip those steps. Returns null if dataDir is not a directory.
     */
    public File createRealm(File dataDir, File realmPath, File imageDir, Function<String, Void> progress) throws Exception {
        if (!dataDir.isDirectory() || !dataDir.exists()) {
            return null;
        }

        // This Gson, with MapArrayAdapterFactory registered for OfflineRestaurant and FeatureTag,
        // parses every data file read in this method.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new MapArrayAdapterFactory(OfflineRestaurant.class, FeatureTag.class)).create();

        // An existing database file with the expected name is returned as is and nothing below
        // runs, so an outdated database has to be deleted before it can be rebuilt.
        File[] foundRealms = realmPath.listFiles((file, s) -> new File(file, s).isFile() && s.equals(DatabaseConfiguration.databaseName));
        if (foundRealms != null && foundRealms.length > 0) {
            return new File(foundRealms[0].getPath());
        }
        Realm.init(DataGeneratorActivity.this);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .directory(realmPath)
                .schemaVersion(BuildConfig.versionCode)
                .name(DatabaseConfiguration.databaseName)
                .build();
        Realm realm = Realm.getInstance(config);
        // A failed build leaves no main.db behind, so that the next run builds it again.
        boolean built = false;
        try {

        // Raw-typed transformer that turns filter items into Realm types by reflection; see
        // DataItemTransformer.
        DataItemTransformer featureTransformer = new DataItemTransformer<>();
        //step 1: DataFiles folder contents
        File[] listJsons = dataDir.listFiles((file, s) -> s.startsWith("lists"));
        // Each kind of data file is recognized by its name prefix. Only the first match is used
        // for lists, filters and list_svg, while every places_ file is imported.
        File[] filterJsons = dataDir.listFiles((file, s) -> s.startsWith("filters"));
        File[] svgJsons = dataDir.listFiles((file, s) -> s.startsWith("list_svg"));
        File[] restaurantListJsons = dataDir.listFiles((file, s) -> s.startsWith("places_"));

        if (restaurantListJsons != null && restaurantListJsons.length > 0) {
            // Restaurants are collected per file, written in one transaction per file, then
            // cleared, so only one file's restaurants stay in memory at a time.
            Set<Restaurant> newRestaurants = new HashSet<>();
            Set<Integer> ids = new HashSet<>();
            // The same id set, seeded with 0, is passed to createFromProtocol for every restaurant
            // of every file.
            ids.add(0);
            for (File restaurantJson : restaurantListJsons) {
                progress.apply(String.format("Creating REALM step: %s of %s", restaurantJson.getName(), restaurantListJsons.length));
                JsonReader reader = new JsonReader(new FileReader(restaurantJson));
                OfflineRestaurantsListResponse response = gson.fromJson(reader, OfflineRestaurantsListResponse.class);
                for (OfflineRestaurant restaurant : response.restaurants) {
                    // Photos are capped at the first 10 and reviews at the first 3; avatars are
                    // dropped only when reviews were cut down this way.
                    if (restaurant.photos != null && restaurant.photos.length > 10)
                        restaurant.photos = Arrays.copyOf(restaurant.photos, 10);
                    if (restaurant.reviews != null && restaurant.reviews.length > 3) {
                        restaurant.reviews = Arrays.copyOf(restaurant.reviews, 3);
                        for (Review r : restaurant.reviews) {
                            r.avatar = null;
                        }
                    }
                    Restaurant r = Restaurant.createFromProtocol(restaurant, ids);
                    newRestaurants.add(r);
                    // Each photo's uri becomes a local expansion URI when its file is under
                    // imageDir and otherwise keeps the remote URL; the original URL is copied to
                    // originalUri.
                    if (r.realmGet$photoHolder() != null && r.realmGet$photoHolder().realmGet$photos() != null) {
                        for (Image image : r.realmGet$photoHolder().realmGet$photos()) {
                            image.realmSet$uri(getImageUri(image.realmGet$url(), imageDir));
                            image.realmSet$originalUri(image.realmGet$originalUrl());
                        }
                    }
                }
                reader.close();
                // copyToRealmOrUpdate replaces objects that have the same primary key, so meals,
                // features and collections repeated across places_ files are stored once.
                realm.executeTransaction(transaction -> {
                    transaction.copyToRealmOrUpdate(newRestaurants);
                    if (response.filters != null) {
                        transaction.copyToRealmOrUpdate(Meal.createFromProtocol(response.filters.meals));
                        transaction.copyToRealmOrUpdate(Meal.createFromProtocol(response.filters.features));
                        transaction.copyToRealmOrUpdate(Collection.createFromProtocol(response.filters.collections));
                    }
                });
                newRestaurants.clear();
            }
        }
        // Both names refer to the same transformer instance.
        DataItemTransformer restaurantTransformer = featureTransformer;

        //Step 2: cities
        List<Image> images = new ArrayList<>();
        progress.apply("Creating REALM step: saving lists");
        if (listJsons != null && listJsons.length > 0) {
            JsonReader listReader = new JsonReader(new FileReader(listJsons[0]));
            RecommendationsResponse citymetadata = gson.fromJson(listReader, RecommendationsResponse.class);
            listReader.close();
            // custom and article lists are left out
            List<Recommendation> recommendations = new ArrayList<>();
            for (Recommendation recommendation : citymetadata.lists) {
                Enums.RecommendType type = Enums.RecommendType.from(recommendation.type);
                if (type != Enums.RecommendType.Custom && type != Enums.RecommendType.Article) {
                    recommendations.add(recommendation);
                }
            }
            citymetadata.lists = recommendations.toArray(new Recommendation[0]);

            City city = new City(citymetadata);
            if (city.realmGet$image() != null) {
                images.add(city.realmGet$image());
            }
            city.realmSet$listsLoaded(true);
            // Recommendation images and icons are queued with the city image for the download step
            // below.
            for (Recommendation recommendation : citymetadata.lists) {
                if (!TextUtils.isEmpty(recommendation.image))
                    images.add(new Image(recommendation.image));
                if (!TextUtils.isEmpty(recommendation.icon))
                    images.add(new Image(recommendation.icon));
            }
            realm.executeTransaction(transaction -> transaction.copyToRealmOrUpdate(city));
        }
        //step 3: downloading images
        progress.apply("Creating REALM step: downloading images");
        // The downloads go to imageDir and the Image records are saved to Realm; the list is then
        // emptied so step 5 can reuse it for filter icons.
        downloadImages(realm, images, imageDir);
        images.clear();
        //step4: svg
        progress.apply("Creating REALM step: saving svgs");
        if (svgJsons != null && svgJsons.length > 0) {
            JsonReader svgReader = new JsonReader(new FileReader(svgJsons[0]));
            SVGIconsResponse icons = gson.fromJson(svgReader, SVGIconsResponse.class);
            svgReader.close();
            if (icons != null) {
                java.util.Collection<SVGIcon> svgIcons = new HashSet<>();
                // Only icons with non-empty SVG text are saved, each keyed by its name.
                for (String key : icons.icons.keySet()) {
                    String icon = icons.icons.get(key);
                    if (!TextUtils.isEmpty(icon)) {
                        svgIcons.add(new SVGIcon(key, icon));
                    }
                }
                realm.executeTransaction(transaction -> {
                    // Errors in this transaction are only logged, so a bad icon set does not stop
                    // generation, unlike the filters transaction below.
                    try {
                        transaction.copyToRealmOrUpdate(svgIcons);
                    } catch (Exception exception) {
                        logError(exception);
                    }
                });
            } else throw new Exception("list_svg.json data is null!");
        } else throw new Exception("no list_svg.json data file!");

        //Step 5: filters
        progress.apply("Creating REALM step: saving filters");
        if (filterJsons != null && filterJsons.length > 0) {
            JsonReader filterReader = new JsonReader(new FileReader(filterJsons[0]));
            FiltersResponse metadata = gson.fromJson(filterReader, FiltersResponse.class);
            filterReader.close();
            if (metadata != null) {
                // Cuisines, sets and types are handled together as FilterItem for icon download
                // and rewrite.
                List<FiltersResponse.FilterItem> filterItems = new ArrayList<>();
                filterItems.addAll(Arrays.asList(metadata.cuisines));
                filterItems.addAll(Arrays.asList(metadata.sets));
                filterItems.addAll(Arrays.asList(metadata.types));

                for (FiltersResponse.FilterItem item : filterItems) {
                    if (!TextUtils.isEmpty(item.icon))
                        images.add(new Image(item.icon));
                }
                for (FiltersResponse.RestaurantFeature feature : metadata.features) {
                    if (!TextUtils.isEmpty(feature.iconYes))
                        images.add(new Image(feature.iconYes));
                    // Only the yes-icon of each feature is downloaded; the no-icon is cleared and
                    // not kept.
                    feature.iconNo = null;
                }

                progress.apply("Creating REALM step: downloading images");
                // mapping pairs each remote URL with its local expansion URI, for every image
                // saved in this call.
                Map<String, String> mapping = downloadImages(realm, images, imageDir);
                for (FiltersResponse.FilterItem item : filterItems) {
                    if (!TextUtils.isEmpty(item.icon)) {
                        // An icon with no mapping entry becomes null, and the same value is copied
                        // into image.
                        item.icon = mapping.get(item.icon);
                        item.image = item.icon;
                    }
                }
                for (FiltersResponse.RestaurantFeature feature : metadata.features) {
                    if (!TextUtils.isEmpty(feature.iconYes))
                        feature.iconYes = mapping.get(feature.iconYes);
                }

                progress.apply("Creating REALM step: saving filters");
                Set<SortType> sorts = new HashSet<>();
                // A sort type is kept only if its entry has a non-empty name field, which becomes
                // the SortType's name beside its key.
                for (String key : metadata.sorting.keySet()) {
                    Map<String, String> value = metadata.sorting.get(key);
                    if (value != null) {
                        String name = value.get("name");
                        if (name != null && !name.isEmpty())
                            sorts.add(new SortType(key, name));
                    }
                }
                Set<PriceScore> prices = new HashSet<>();
                // Price scores with an empty label are skipped.
                for (Integer id : metadata.priceScore.keySet()) {
                    String value = metadata.priceScore.get(id);
                    if (!TextUtils.isEmpty(value))
                        prices.add(new PriceScore(id, value));
                }

                // Exceptions inside this transaction are logged and rethrown, so the transaction is
                // cancelled and generation fails instead of keeping a partial set of filter types.
                realm.executeTransaction(transaction -> {
                    try {
                        transaction.copyToRealmOrUpdate(featureTransformer.transform(metadata.cuisines, Cuisine.class));
                        transaction.copyToRealmOrUpdate(restaurantTransformer.transform(metadata.types, RestaurantType.class));
                        transaction.copyToRealmOrUpdate(restaurantTransformer.transform(metadata.sets, SetType.class));
                        transaction.copyToRealmOrUpdate(featureTransformer.transform(metadata.features, RestaurantFeatureType.class));
                        transaction.copyToRealmOrUpdate(sorts);
                        transaction.copyToRealmOrUpdate(prices);
                    } catch (Exception e) {
                        logError(e);
                        throw new RuntimeException(e);
                    }
                });
            } else throw new Exception("filters.json data is null!");
        } else throw new Exception("no filters.json data file!");
        // Reached only when every step has finished without throwing.
        built = true;
        } finally {
            // Closing in finally releases the Realm even when a step throws, and this happens
            // before the file is deleted.
            realm.close();
            if (!built) new File(config.getPath()).delete();
        }
        return new File(realm.getConfiguration().getPath());
    }

    Map<String, String> downloadImages(Realm realm, List<Image> images, File imageDir) throws ExecutionException, InterruptedException {
        Map<String, String> mapping = new HashMap<>();
        // Glide's disk and memory caches are bypassed, so every image is fetched from its source
        // instead of reused from an earlier run.
        RequestOptions cacheOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        for (Image image : images) {
            int index = image.realmGet$url().lastIndexOf('/');
            String filename = image.realmGet$url().substring(index);
            String filepath = imageDir + filename;
            // submit().get() blocks until this load completes, so downloads run one after another,
            // and this method must run off the main thread, as it does from the background task.
            GlideApp.with(DataGeneratorActivity.this)
                    .applyDefaultRequestOptions(cacheOptions)
                    .asBitmap()
                    .load(image.realmGet$url())
                    .addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            logError("Image download failed " + image.realmGet$url(), e);
                            // Returning false lets Glide finish the request in its usual way.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            try (FileOutputStream out = new FileOutputStream(filepath)) {
                                // The bitmap is re-encoded as PNG whatever its source format; PNG
                                // ignores the quality value.
                                resource.compress(Bitmap.CompressFormat.PNG, 100, out);
                                // The uri is resolved only after the file has been written, so
                                // getImageUri finds the saved copy.
                                image.realmSet$uri(getImageUri(image.realmGet$url(), imageDir));
                                mapping.put(image.realmGet$url(), image.realmGet$uri());
                                log("Img loaded " + image.realmGet$url());
                            } catch (IOException e) {
                                logError("Image save failed " + image.realmGet$url(), e);
                            }
                            return false;
                        }
                    })
                    .submit().get();
        }
        // Each image is stored with whatever uri it ended up with.
        realm.executeTransaction(realm1 -> realm1.copyToRealmOrUpdate(images));
        return mapping;
    }

    @Override
    public void onClick(View v) {
        Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        // Looks for the raw data at the external storage root plus BuildConfig.pathToRawData. If
        // that is not a directory, its parent is tried, and the result is checked for data, tiles
        // and images subfolders.
        File directory = new File(Environment.getExternalStorageDirectory() + BuildConfig.pathToRawData);
        if (!directory.isDirectory() && directory.getParentFile() != null) {
            directory = directory.getParentFile();
        }
        DataFiles dataFiles = checkValidDataFile(directory);
        if (dataFiles != null) {
            Toast.makeText(this, "Starting data generation with " + directory.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            generateExpansionData(dataFiles);
        } else {
            Toast.makeText(this, "Please select directory with valid data files", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Paths of the three subfolders of the data root; filled only by checkValidDataFile.
     */
    class DataFiles {
        File dataDir;
        File tilesDir;
        File imagesDir;
    }

    /**
     * Builds one instance of clazz for each input element, using clazz's public constructor whose
     * parameter type is the runtime class of the first element; for cuisines this is a Cuisine
     * constructor taking the item's class. Returns null for null or empty input, and a missing
     * constructor throws NoSuchMethodException. Equal results collapse into one entry of the
     * returned set.
     */
    class DataItemTransformer<I, O> {
        public Set<O> transform(I[] input, Class<O> clazz) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
            if (input != null && input.length > 0 && clazz != null) {
                Constructor<O> constructor = clazz.getConstructor(input[0].getClass());
                Set<O> items = new HashSet<>();
                for (I i : input)
                    items.add(constructor.newInstance(i));
                return items;
            }
            return null;
        }
    }
}
