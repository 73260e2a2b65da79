/*
 * Upgrades a Realm database's schema and data step by step, with each block in migrate running
 * only when the stored version is below its threshold, so an old file passes through every later
 * step in order. The private helpers let schema edits run whether or not a field already exists:
 * the adders drop an existing field first, while removal and rename skip fields that are missing.
 * The largest step parses each Restaurant's JSON schedule text into a new Schedule object whose
 * per-day fields point at DaySchedule rows keyed by id.
 */
package restaurant.guru.ORM;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.HashMap;
import java.util.List;

import restaurant.guru.offlineDB.DaySchedule;
import restaurant.guru.util.StaticConstants;
import restaurant.guru.util.Utils;

public class DatabaseMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // The classes are looked up once, and a null means the class is absent from the stored
        // file; the steps below create RealmInt, DaySchedule and Schedule when needed and reassign
        // these variables.
        RealmSchema schema = realm.getSchema();

        RealmObjectSchema oSchema = schema.get("OfflineProfile");
        RealmObjectSchema rSchema = schema.get("Restaurant");
        RealmObjectSchema sSchema = schema.get("Schedule");
        RealmObjectSchema dsSchema = schema.get("DaySchedule");
        RealmObjectSchema iSchema = schema.get("Image");
        RealmObjectSchema rIntSchema = schema.get("RealmInt");

        if (oldVersion < 25269035) {
            if (oSchema != null) {
                removeField(oSchema, "restartOnFail");
                removeField(oSchema, "wifiOnly");
                renameField(oSchema, "dbName", "name");
                addField(oSchema, "relatedCommandId", Long.class);
                addField(oSchema, "expectedCitiesCount", int.class);
                addField(oSchema, "expectedPhotosCount", int.class);
                addField(oSchema, "expectedRestaurantsCount", int.class);
            }

            if( rSchema != null) {
                removeField(rSchema, "nextScheduleEventTime");
                removeField(rSchema, "openNextScheduleEventTime");
                removeField(rSchema, "dayOfWeek");
                if(rIntSchema == null)
                    rIntSchema = schema.create("RealmInt").addField("val", int.class).addPrimaryKey("val");

                // RealmInt's primary key is val, so an existing row with val 1 is reused instead
                // of creating a second row with the same key.
                DynamicRealmObject existingRealmInt = realm.where("RealmInt").equalTo("val", 1).findFirst();
                DynamicRealmObject realmInt = existingRealmInt == null
                        ? realm.createObject("RealmInt", 1) : existingRealmInt;

                // The profiles list is recreated empty, and then every existing Restaurant gets
                // the single RealmInt with val 1 added to it.
                addRealmListField(rSchema, "profiles", rIntSchema).transform(obj -> obj.getList("profiles").add(realmInt));
            }
        }

        if (oldVersion < 25269052) {
            // migrate to new Schedule
            if (oSchema != null) {
                addField(oSchema, "eta", long.class);
            }
            if(dsSchema == null)
                dsSchema = schema.create("DaySchedule");
            if(sSchema == null) {
                sSchema = schema.create("Schedule");
            }

            // Existing Schedule rows are dropped before the class is reshaped, and the Restaurant
            // step below builds fresh ones from the JSON text.
            realm.where("Schedule").findAll().deleteAllFromRealm();

            if(dsSchema != null) {
                addField(dsSchema, "id", String.class);
                addField(dsSchema, "first_start", int.class);
                addField(dsSchema, "first_end", int.class);
                addField(dsSchema, "second_start", int.class);
                addField(dsSchema, "second_end", int.class);
                addField(dsSchema, "third_start", int.class);
                addField(dsSchema, "third_end", int.class);
                addField(dsSchema, "forth_start", int.class);
                addField(dsSchema, "forth_end", int.class);
                addField(dsSchema, "midnightHours", int.class);
                // A key is added only when none is set yet, for example when the class already
                // existed with one.
                if(!dsSchema.hasPrimaryKey()) {
                    dsSchema.addPrimaryKey("id");
                }
            }
            if(sSchema != null) {
                for(String day : StaticConstants.days) {
                    addRealmField(sSchema, day, dsSchema);
                }
                removeField(sSchema, "day");
                removeField(sSchema, "start");
                removeField(sSchema, "end");
            }

            if(rSchema != null) {
                Gson gson = new Gson();
                TypeToken<HashMap<String, List<String>>> typeToken = new TypeToken<HashMap<String, List<String>>>() {};
                // These scratch buffers of four start/end pairs are shared by every restaurant and
                // day in the transform below. The loop at the end of each day zeroes them, so a
                // day with fewer intervals never inherits values from the day before.
                int[] daySchedule = new int[2 * 4];
                // The intervals as read, before any cut. The id is taken from them, as in
                // new DaySchedule(int[]).
                int[] readSchedule = new int[2 * 4];
                addRealmField(rSchema, "scheduleWeek", sSchema)
                        .transform(obj -> {
                            DynamicRealmObject dOldSchedule = obj.getObject("schedule");
                            if (dOldSchedule != null) {
                                HashMap<String, List<String>> oldDaySchedule = gson.fromJson(dOldSchedule.getString("jsonValue"), typeToken.getType());
                                // An empty map creates no Schedule, so scheduleWeek ends up null.
                                // A non-empty map gets one new Schedule per restaurant.
                                DynamicRealmObject dSchedule = (!oldDaySchedule.isEmpty()) ?
                                        realm.createObject("Schedule") : null;

                                String day;
                                List<String> oldInterval;
                                for (String key : oldDaySchedule.keySet()) {
                                    boolean isOneLong = false;
                                    int earlyHours = 0;
                                    day = key;
                                    oldInterval = oldDaySchedule.get(key);
                                    if(oldInterval != null) {
                                        int i = 0;
                                        // At most four intervals are kept, matching the four pairs
                                        // of fields in DaySchedule. Extra entries are ignored, and
                                        // an interval that parses to null leaves its slot at zero.
                                        for (; i < Math.min(oldInterval.size(), 4); i++) {
                                            int[] interval = Utils.parseTime(oldInterval.get(i));
                                            if(interval != null) {
                                                readSchedule[i * 2] = interval[0];
                                                readSchedule[i * 2 + 1] = interval[1];
                                                // An equal positive start and end, such as 480 to
                                                // 480, marks the day as open all day, and reading
                                                // stops there.
                                                if(interval[0] > 0 && interval[1] > 0 && interval[0] == interval[1]) {
                                                    isOneLong = true;
                                                    break;
                                                }

                                                // An interval that passes midnight, such as 600 to
                                                // 120, is stored as 600 to 24 * 60, and its end of
                                                // 120 is kept as earlyHours. If several intervals
                                                // cross midnight, the last one wins.
                                                if(interval[1] < interval[0]) {
                                                    earlyHours = interval[1];
                                                    interval[1] = 24 * 60;
                                                }

                                                daySchedule[i * 2] = interval[0];
                                                daySchedule[i * 2 + 1] = interval[1];
                                            }
                                        }
                                        // The id comes from the uncut values, so identical raw
                                        // days from any restaurant resolve to the same DaySchedule
                                        // row, which is then written again with the same computed
                                        // values.
                                        String id = DaySchedule.getId(readSchedule);
                                        DynamicRealmObject timeInterval = realm.where("DaySchedule").equalTo("id", id).findFirst();
                                        if(timeInterval == null) {
                                            timeInterval = realm.createObject("DaySchedule", id);
                                        }

                                        // A first pair of 0 to 0 also counts as all day, whether
                                        // it was read that way or no first interval was parsed.
                                        isOneLong |= daySchedule[0] == 0 && daySchedule[1] == 0;
                                        timeInterval.setInt("midnightHours", isOneLong ? 24 * 60 : earlyHours);
                                        for(i = 0; i < daySchedule.length; i++) {
                                            // All-day rows get 0 to 24 * 60 in every pair and a
                                            // midnightHours of 24 * 60; otherwise the computed
                                            // pairs are written. Both buffers are reset here for
                                            // the next day.
                                            timeInterval.setInt(DaySchedule.getIntervalName(i), isOneLong ? (i % 2 == 0 ? 0 : 24 * 60) : daySchedule[i]);
                                            daySchedule[i] = 0;
                                            readSchedule[i] = 0;
                                        }
                                        // The map key is used directly as the Schedule field name,
                                        // so it has to name one of the fields added from
                                        // StaticConstants.days above.
                                        dSchedule.setObject(day, timeInterval);
                                    }
                                }

                                obj.setObject("scheduleWeek", dSchedule);
                            }
                        });
                removeField(rSchema, "scheduleList");
            }
        }

        if (oldVersion < 25269053 && iSchema != null) {
            addField(iSchema, "originalUri", String.class);
            addField(iSchema, "originalUrl", String.class);
        }

        if (oldVersion < 25269059 && rSchema != null) {
            // The old schedule field is removed only in this later step, so the transform above
            // can still read it when both steps run in one migration.
            removeField(rSchema, "schedule");
        }
    }

    /**
     * This drops any existing list and adds it again with no elements. With a null element type,
     * the field is only removed.
     */
    private RealmObjectSchema addRealmListField(RealmObjectSchema objectSchema,
                                                String fieldName, RealmObjectSchema elementType) {
        if (objectSchema.hasField(fieldName)) {
            objectSchema.removeField(fieldName);
        }
        return elementType != null ? objectSchema.addRealmListField(fieldName, elementType) : objectSchema;
    }

    private RealmObjectSchema addRealmField(RealmObjectSchema objectSchema,
                                            String fieldName, RealmObjectSchema fieldType) {
        if (objectSchema.hasField(fieldName)) {
            objectSchema.removeField(fieldName);
        }
        return objectSchema.addRealmObjectField(fieldName, fieldType);
    }

    /**
     * Replacing an existing field instead of keeping it discards its stored values, so every
     * object gets the type's default value.
     */
    private RealmObjectSchema addField(RealmObjectSchema objectSchema,
                                String fieldName, Class<?> fieldClass) {
        if (objectSchema.hasField(fieldName)) {
            objectSchema.removeField(fieldName);
        }
        return objectSchema.addField(fieldName, fieldClass);
    }

    private RealmObjectSchema removeField(RealmObjectSchema objectSchema,
                                          String fieldName) {
        return objectSchema.hasField(fieldName) ? objectSchema.removeField(fieldName) : objectSchema;
    }

    /**
     * Any field already named newFieldName is dropped first so the rename cannot collide. If
     * currentFieldName is missing, the target field ends up absent.
     */
    private void renameField(RealmObjectSchema objectSchema,
                             String currentFieldName, String newFieldName) {
        if (objectSchema.hasField(newFieldName)) {
            objectSchema.removeField(newFieldName);
        }
        if (objectSchema.hasField(currentFieldName)) {
            objectSchema.renameField(currentFieldName, newFieldName);
        }
    }
}
