/*
 * Supplies the Realm configuration for main.db, built on first use and reused afterwards; offline
 * data shares that same configuration.
 */
package restaurant.guru.ORM;

import io.realm.RealmConfiguration;

import restaurant.guru.RestaurantGuide;

public class DatabaseConfiguration {

    public static final String databaseName = "main.db";

    private static RealmConfiguration mainRealmConfig;

    // Data for Offline profile
    public static RealmConfiguration offline() {
        return main();
    }

    // Data for main realm instance
    public static RealmConfiguration main() {
        if (mainRealmConfig == null) {
            // The schema version follows the app's version code, so a higher version code makes
            // Realm run DatabaseMigration when the file is opened.
            mainRealmConfig = new RealmConfiguration.Builder()
                    .name(databaseName)
                    .schemaVersion(RestaurantGuide.getVersionCode())
                    .migration(new DatabaseMigration())
                    .build();
        }
        return mainRealmConfig;
    }

}
