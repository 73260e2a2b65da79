package restaurant.guru.ORM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import restaurant.guru.RestaurantGuide;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void savedEntityIsCachedAndOutlivesTheOpenDatabase() throws Exception {
        DatabaseHelper.loadAllData();

        DatabaseHelper.save(new SortType("rating", "By rating"));
        assertEquals("By rating", DatabaseHelper.getFromCache(SortType.class, "rating").getName());

        // The write thread stores it in main.db a moment later. A copy of the file, opened as a new
        // database, reads it back from the file alone.
        File mainDb = new File(DatabaseConfiguration.main().getPath());
        File copy = new File(mainDb.getParentFile(), "copy.db");
        RealmConfiguration copyConfig = new RealmConfiguration.Builder().directory(mainDb.getParentFile())
                .name(copy.getName()).schemaVersion(RestaurantGuide.getVersionCode()).build();
        SortType stored = null;
        for (int i = 0; i < 100 && stored == null; i++) {
            // the write thread waits for a quiet spell measured on the uptime clock
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            Thread.sleep(100);
            Files.copy(mainDb.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            try (Realm realm = Realm.getInstance(copyConfig)) {
                SortType found = realm.where(SortType.class).equalTo("sortTypeId", "rating").findFirst();
                stored = found != null ? realm.copyFromRealm(found) : null;
            }
        }
        assertNotNull("not written to main.db", stored);
        assertEquals("By rating", stored.getName());
    }
}
