/*
 * Maps the OfflineProfile model onto one Realm table row. The proxy subclass reads and writes each
 * of the 24 columns through a ProxyState, which holds the owning Realm and the Row; column
 * positions are looked up once in OfflineProfileColumnInfo. The static half moves data in from
 * JSON objects, JSON streams and unmanaged instances, through copyOrUpdate, copy and update, or
 * through bulk insert and insertOrUpdate that write straight to the native table, all keyed on the
 * profileId primary key. createDetachedCopy moves data back out into a plain OfflineProfile. Each
 * proxy is built by placing the Realm, row and column info in the thread-local
 * BaseRealm.objectContext, constructing the proxy, then clearing the context.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import restaurant.guru.ORM.OfflineProfile;

/**
 * Managed view of one OfflineProfile row. Each realmGet$ checks that the Realm is still usable and
 * then reads the row. Each realmSet$ either writes the row or, while the object is still being
 * built, follows the default-value and exclude rules held in proxyState. The three list fields
 * keep a cached RealmList, so repeat reads return the same wrapper. Equality and hashing follow
 * the row's identity, not the field values.
 */
@SuppressWarnings("all")
public class restaurant_guru_ORM_OfflineProfileRealmProxy extends restaurant.guru.ORM.OfflineProfile
        implements RealmObjectProxy, restaurant_guru_ORM_OfflineProfileRealmProxyInterface {

    /**
     * Holds the column index of each of the 24 properties as the opened schema actually lays them
     * out, so accessors never look columns up by name. The values come from the schema, so code
     * must read them from this object rather than assume a fixed order.
     */
    static final class OfflineProfileColumnInfo extends ColumnInfo {
        long profileIdIndex;
        long relatedCommandIdIndex;
        long nameIndex;
        long neLatIndex;
        long neLngIndex;
        long swLatIndex;
        long swLngIndex;
        long zoomMinIndex;
        long zoomMaxIndex;
        long downloadedPagesIndex;
        long citiesIndex;
        long citiesCountsIndex;
        long maxRadiusIndex;
        long downloadErrorsIndex;
        long downloadedTilesIndex;
        long downloadedImagesIndex;
        long downloadedCitiesIndex;
        long totalTilesCountIndex;
        long totalImageCountIndex;
        long totalCitiesCountIndex;
        long etaIndex;
        long expectedCitiesCountIndex;
        long expectedPhotosCountIndex;
        long expectedRestaurantsCountIndex;
        /**
         * Largest column index in the object schema. copy and update pass it to OsObjectBuilder
         * when they create the builder for a row.
         */
        long maxColumnIndexValue;

        OfflineProfileColumnInfo(OsSchemaInfo schemaInfo) {
            // 24 is the number of columns this info registers. It matches the 24 addColumnDetails
            // calls below and the 24 properties declared in createExpectedObjectSchemaInfo, so
            // adding a field means changing all three places.
            super(24);
            // Looks up the table's schema by its internal class name, the same string that
            // getSimpleClassName and ClassNameHelper return.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("OfflineProfile");
            // Each call passes the Java field name and the column name, identical here, and stores
            // the index the schema gave that column.
            this.profileIdIndex = addColumnDetails("profileId", "profileId", objectSchemaInfo);
            this.relatedCommandIdIndex = addColumnDetails("relatedCommandId", "relatedCommandId", objectSchemaInfo);
            this.nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
            this.neLatIndex = addColumnDetails("neLat", "neLat", objectSchemaInfo);
            this.neLngIndex = addColumnDetails("neLng", "neLng", objectSchemaInfo);
            this.swLatIndex = addColumnDetails("swLat", "swLat", objectSchemaInfo);
            this.swLngIndex = addColumnDetails("swLng", "swLng", objectSchemaInfo);
            this.zoomMinIndex = addColumnDetails("zoomMin", "zoomMin", objectSchemaInfo);
            this.zoomMaxIndex = addColumnDetails("zoomMax", "zoomMax", objectSchemaInfo);
            this.downloadedPagesIndex = addColumnDetails("downloadedPages", "downloadedPages", objectSchemaInfo);
            this.citiesIndex = addColumnDetails("cities", "cities", objectSchemaInfo);
            this.citiesCountsIndex = addColumnDetails("citiesCounts", "citiesCounts", objectSchemaInfo);
            this.maxRadiusIndex = addColumnDetails("maxRadius", "maxRadius", objectSchemaInfo);
            this.downloadErrorsIndex = addColumnDetails("downloadErrors", "downloadErrors", objectSchemaInfo);
            this.downloadedTilesIndex = addColumnDetails("downloadedTiles", "downloadedTiles", objectSchemaInfo);
            this.downloadedImagesIndex = addColumnDetails("downloadedImages", "downloadedImages", objectSchemaInfo);
            this.downloadedCitiesIndex = addColumnDetails("downloadedCities", "downloadedCities", objectSchemaInfo);
            this.totalTilesCountIndex = addColumnDetails("totalTilesCount", "totalTilesCount", objectSchemaInfo);
            this.totalImageCountIndex = addColumnDetails("totalImageCount", "totalImageCount", objectSchemaInfo);
            this.totalCitiesCountIndex = addColumnDetails("totalCitiesCount", "totalCitiesCount", objectSchemaInfo);
            this.etaIndex = addColumnDetails("eta", "eta", objectSchemaInfo);
            this.expectedCitiesCountIndex = addColumnDetails("expectedCitiesCount", "expectedCitiesCount", objectSchemaInfo);
            this.expectedPhotosCountIndex = addColumnDetails("expectedPhotosCount", "expectedPhotosCount", objectSchemaInfo);
            this.expectedRestaurantsCountIndex = addColumnDetails("expectedRestaurantsCount", "expectedRestaurantsCount", objectSchemaInfo);

            // Read only after every column is registered, from the same object schema, so it
            // reflects the schema's own numbering.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Copy constructor used by copy(boolean). The base class copies its own state with the
         * mutable flag, then copy(src, this) fills in the 24 indexes and the max index. A new
         * index field must also be added to copy(ColumnInfo, ColumnInfo), or the copy keeps 0 for
         * it.
         */
        OfflineProfileColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new OfflineProfileColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final OfflineProfileColumnInfo src = (OfflineProfileColumnInfo) rawSrc;
            final OfflineProfileColumnInfo dst = (OfflineProfileColumnInfo) rawDst;
            dst.profileIdIndex = src.profileIdIndex;
            dst.relatedCommandIdIndex = src.relatedCommandIdIndex;
            dst.nameIndex = src.nameIndex;
            dst.neLatIndex = src.neLatIndex;
            dst.neLngIndex = src.neLngIndex;
            dst.swLatIndex = src.swLatIndex;
            dst.swLngIndex = src.swLngIndex;
            dst.zoomMinIndex = src.zoomMinIndex;
            dst.zoomMaxIndex = src.zoomMaxIndex;
            dst.downloadedPagesIndex = src.downloadedPagesIndex;
            dst.citiesIndex = src.citiesIndex;
            dst.citiesCountsIndex = src.citiesCountsIndex;
            dst.maxRadiusIndex = src.maxRadiusIndex;
            dst.downloadErrorsIndex = src.downloadErrorsIndex;
            dst.downloadedTilesIndex = src.downloadedTilesIndex;
            dst.downloadedImagesIndex = src.downloadedImagesIndex;
            dst.downloadedCitiesIndex = src.downloadedCitiesIndex;
            dst.totalTilesCountIndex = src.totalTilesCountIndex;
            dst.totalImageCountIndex = src.totalImageCountIndex;
            dst.totalCitiesCountIndex = src.totalCitiesCountIndex;
            dst.etaIndex = src.etaIndex;
            dst.expectedCitiesCountIndex = src.expectedCitiesCountIndex;
            dst.expectedPhotosCountIndex = src.expectedPhotosCountIndex;
            dst.expectedRestaurantsCountIndex = src.expectedRestaurantsCountIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads and returned to every caller of getExpectedObjectSchemaInfo,
     * so the schema description is not rebuilt per Realm.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only in realm$injectObjectContext from the thread-local context; every accessor reads
     * its column positions from here.
     */
    private OfflineProfileColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. It carries the Realm, the row, the accept-default
     * flag and the excluded field names that the setters consult.
     */
    private ProxyState<restaurant.guru.ORM.OfflineProfile> proxyState;
    /**
     * Lazy cache for realmGet$downloadedPages. Once filled, later calls return this instance
     * instead of wrapping the native list again.
     */
    private RealmList<Integer> downloadedPagesRealmList;
    /**
     * Lazy cache for realmGet$cities, filled on the first read.
     */
    private RealmList<String> citiesRealmList;
    /**
     * Lazy cache for realmGet$citiesCounts, filled on the first read.
     */
    private RealmList<Long> citiesCountsRealmList;

    /**
     * proxyState is dereferenced here, so realm$injectObjectContext must already have filled it
     * from the thread-local context that each creator in this class sets just before calling new.
     * Marking construction finished switches the setters from default-value handling to ordinary
     * row writes.
     */
    restaurant_guru_ORM_OfflineProfileRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Runs at most once per proxy; the early return keeps a second call from replacing the state.
     * It copies the Realm, the row, the accept-default flag and the excluded field names out of
     * BaseRealm.objectContext. A creator must therefore set that context before constructing and
     * clear it afterwards, as newProxyInstance and copyOrUpdate do.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // objectContext is thread-local, so this reads the context set by a creator on the same
        // thread.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (OfflineProfileColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<restaurant.guru.ORM.OfflineProfile>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Primary key read. The key column is nullable, so a null cell comes back as null rather than
     * going through getLong. Otherwise the stored long is narrowed to int; a key stored as 42
     * returns as 42.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$profileId() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.profileIdIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.profileIdIndex);
    }

    /**
     * The primary key is fixed when the row is created. During construction the argument is
     * dropped silently. After construction every call throws RealmException once checkIfValid has
     * passed, even when the value equals the current key.
     */
    public void realmSet$profileId(Integer value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field.
            return;
        }
        // Validity is checked first, so an unusable Realm reports that problem instead of the
        // primary-key error.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'profileId' cannot be changed after object was created.");
    }

    /**
     * relatedCommandId is a nullable integer column, so isNull is checked first and an empty cell
     * is returned as null instead of being read as a long.
     */
    public Long realmGet$relatedCommandId() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.relatedCommandIdIndex)) {
            return null;
        }
        return proxyState.getRow$realm().getLong(columnInfo.relatedCommandIdIndex);
    }

    /**
     * Two paths. Under construction with defaults accepted, the value goes through the Table
     * setter whose final true argument marks it as a default; with defaults refused it is dropped,
     * as when an existing row is only being wrapped. After construction the row is written
     * directly, and null clears the cell.
     */
    public void realmSet$relatedCommandId(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The construction path writes by table and row index. The Row setters below are the
            // ordinary path used once construction has finished.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.relatedCommandIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.relatedCommandIdIndex, row.getIndex(), value, true);
            }
            return;
        }
        // checkIfValid guards each ordinary write, so writing to a proxy whose Realm can no longer
        // be used fails here before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.relatedCommandIdIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.relatedCommandIdIndex, value);
        }
    }

    /**
     * name is a nullable string column. The stored text or null is returned from getString
     * directly, with no isNull check as the nullable number columns use.
     */
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    /**
     * Follows the same two paths as realmSet$relatedCommandId. null becomes setNull and anything
     * else a string write; both are allowed because the column is not required.
     */
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
        }
    }

    /**
     * Required double column, so there is no null branch. The cast to double changes nothing.
     */
    public double realmGet$neLat() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.neLatIndex);
    }

    /**
     * Takes a primitive double, so null can never reach this column. Under construction the value
     * is stored as a default only when proxyState accepts defaults.
     */
    public void realmSet$neLat(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The final true argument marks this as a default-value write, unlike the plain
            // setDouble on the Row below.
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.neLatIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.neLatIndex, value);
    }

    /**
     * Reads the required neLng double; on an unusable Realm the call fails in checkIfValid before
     * the row is read.
     */
    public double realmGet$neLng() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.neLngIndex);
    }

    /**
     * With acceptDefaultValue false during construction, the argument is ignored. This keeps
     * values assigned while the proxy is built from overwriting a row that is only being wrapped,
     * as in copyOrUpdate and newProxyInstance.
     */
    public void realmSet$neLng(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.neLngIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.neLngIndex, value);
    }

    /**
     * Reads the required swLat double from its own column index; a fresh row holds whatever the
     * creation path stored there.
     */
    public double realmGet$swLat() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.swLatIndex);
    }

    /**
     * Setter for swLat. The construction path writes a default and returns, so the checkIfValid
     * below only guards later writes.
     */
    public void realmSet$swLat(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.swLatIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.swLatIndex, value);
    }

    /**
     * Reads the required swLng double; no isNull check is made because the schema declares the
     * column required.
     */
    public double realmGet$swLng() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.swLngIndex);
    }

    /**
     * Setter for swLng, following the same construction rules as the other required doubles; after
     * construction it writes the row directly.
     */
    public void realmSet$swLng(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.swLngIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.swLngIndex, value);
    }

    /**
     * Stored as a long in an integer column and narrowed to int. The setter takes an int, so a
     * value such as 15 is stored as 15L and read back as 15.
     */
    @SuppressWarnings("cast")
    public int realmGet$zoomMin() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.zoomMinIndex);
    }

    /**
     * The int argument widens to long for setLong. The column is required, so there is no null
     * branch.
     */
    public void realmSet$zoomMin(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.zoomMinIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.zoomMinIndex, value);
    }

    /**
     * Reads zoomMax with the same long-to-int narrowing as zoomMin; values written through the int
     * setter fit without change.
     */
    @SuppressWarnings("cast")
    public int realmGet$zoomMax() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.zoomMaxIndex);
    }

    /**
     * Setter for zoomMax. During construction with defaults refused it returns without writing,
     * leaving the wrapped row's value in place.
     */
    public void realmSet$zoomMax(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.zoomMaxIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.zoomMaxIndex, value);
    }

    /**
     * On the first call, wraps this row's native integer list in a RealmList and caches it. The
     * list is managed and bound to this proxy's Realm, so reads and writes through it go to the
     * row.
     */
    public RealmList<Integer> realmGet$downloadedPages() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (downloadedPagesRealmList != null) {
            return downloadedPagesRealmList;
        } else {
            // INTEGER_LIST must match the type declared for this column in
            // createExpectedObjectSchemaInfo.
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.downloadedPagesIndex, RealmFieldType.INTEGER_LIST);
            downloadedPagesRealmList = new RealmList<Integer>(Integer.class, osList, proxyState.getRealm$realm());
            return downloadedPagesRealmList;
        }
    }

    /**
     * Replaces the whole list. During construction, a refused default or a field named in the
     * exclude list stops the call, so a JSON import can fill the list itself. Otherwise, and on
     * every call after construction, execution falls through to the write below.
     */
    public void realmSet$downloadedPages(RealmList<Integer> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("downloadedPages")) {
                return;
            }
        }
        // Unlike the scalar setters, the construction path also ends up here, writing through the
        // row's native list instead of a default-marked Table call.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.downloadedPagesIndex, RealmFieldType.INTEGER_LIST);
        // Existing entries are cleared first, so the result equals the argument instead of being
        // appended to it. A null argument therefore leaves the list empty.
        osList.removeAll();
        if (value == null) {
            return;
        }
        // Elements are copied in order. For [3, null, 7] the native list receives addLong(3),
        // addNull() and addLong(7), because the list's elements are declared nullable.
        java.util.Iterator<Integer> iterator = value.iterator();
        Integer next;
        while (iterator.hasNext()) {
            next = (Integer) iterator.next();
            if (next == null) {
                osList.addNull();
            } else {
                osList.addLong(next.longValue());
            }
        }
    }

    /**
     * Same lazy caching as downloadedPages, but over a STRING_LIST column wrapped as a RealmList
     * of String.
     */
    public RealmList<String> realmGet$cities() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (citiesRealmList != null) {
            return citiesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.citiesIndex, RealmFieldType.STRING_LIST);
            citiesRealmList = new RealmList<String>(String.class, osList, proxyState.getRealm$realm());
            return citiesRealmList;
        }
    }

    /**
     * Clears and refills the string list. The exclude check uses the field name "cities", which
     * createOrUpdateUsingJsonObject adds when the JSON carries that key.
     */
    public void realmSet$cities(RealmList<String> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("cities")) {
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.citiesIndex, RealmFieldType.STRING_LIST);
        osList.removeAll();
        if (value == null) {
            return;
        }
        // Null strings are stored as null entries. An empty argument leaves the cleared list
        // empty.
        java.util.Iterator<String> iterator = value.iterator();
        String next;
        while (iterator.hasNext()) {
            next = (String) iterator.next();
            if (next == null) {
                osList.addNull();
            } else {
                osList.addString(next);
            }
        }
    }

    /**
     * Stored as INTEGER_LIST like downloadedPages but exposed as a RealmList of Long, so the
     * elements keep the full 64-bit range with no narrowing.
     */
    public RealmList<Long> realmGet$citiesCounts() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (citiesCountsRealmList != null) {
            return citiesCountsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.citiesCountsIndex, RealmFieldType.INTEGER_LIST);
            citiesCountsRealmList = new RealmList<Long>(Long.class, osList, proxyState.getRealm$realm());
            return citiesCountsRealmList;
        }
    }

    /**
     * Each Long is written with addLong without narrowing, and element order is kept. The
     * construction checks use the name "citiesCounts".
     */
    public void realmSet$citiesCounts(RealmList<Long> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("citiesCounts")) {
                return;
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.citiesCountsIndex, RealmFieldType.INTEGER_LIST);
        osList.removeAll();
        if (value == null) {
            return;
        }
        java.util.Iterator<Long> iterator = value.iterator();
        Long next;
        while (iterator.hasNext()) {
            next = (Long) iterator.next();
            if (next == null) {
                osList.addNull();
            } else {
                osList.addLong(next.longValue());
            }
        }
    }

    /**
     * Reads the required maxRadius double. A fresh object holds whatever the creation path stored
     * there.
     */
    public double realmGet$maxRadius() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.maxRadiusIndex);
    }

    /**
     * Setter for maxRadius. Under construction the value goes in only if defaults are accepted;
     * afterwards the row is written after checkIfValid.
     */
    public void realmSet$maxRadius(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.maxRadiusIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.maxRadiusIndex, value);
    }

    /**
     * Reads downloadErrors from an integer column, narrowed to int as with the other int counters.
     */
    @SuppressWarnings("cast")
    public int realmGet$downloadErrors() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.downloadErrorsIndex);
    }

    /**
     * Setter for downloadErrors. The required column means a primitive int is taken and no null
     * handling exists.
     */
    public void realmSet$downloadErrors(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.downloadErrorsIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.downloadErrorsIndex, value);
    }

    /**
     * Reads downloadedTiles as an int from the stored long.
     */
    @SuppressWarnings("cast")
    public int realmGet$downloadedTiles() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.downloadedTilesIndex);
    }

    /**
     * Setter for downloadedTiles. The construction path marks the write as a default through the
     * final true argument.
     */
    public void realmSet$downloadedTiles(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.downloadedTilesIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.downloadedTilesIndex, value);
    }

    /**
     * Reads downloadedImages as an int from the stored long.
     */
    @SuppressWarnings("cast")
    public int realmGet$downloadedImages() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.downloadedImagesIndex);
    }

    /**
     * Setter for downloadedImages; it writes directly to the row once construction has finished.
     */
    public void realmSet$downloadedImages(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.downloadedImagesIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.downloadedImagesIndex, value);
    }

    /**
     * Reads downloadedCities as an int from the stored long.
     */
    @SuppressWarnings("cast")
    public int realmGet$downloadedCities() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.downloadedCitiesIndex);
    }

    /**
     * Setter for downloadedCities. With defaults refused during construction it writes nothing.
     */
    public void realmSet$downloadedCities(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.downloadedCitiesIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.downloadedCitiesIndex, value);
    }

    /**
     * Nullable integer column. A null cell yields null, which callers must check before unboxing;
     * otherwise the long is narrowed to int.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$totalTilesCount() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.totalTilesCountIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.totalTilesCountIndex);
    }

    /**
     * value.intValue() unboxes the argument, so the null case is branched off first on both paths
     * and written with setNull.
     */
    public void realmSet$totalTilesCount(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.totalTilesCountIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.totalTilesCountIndex, row.getIndex(), value.intValue(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.totalTilesCountIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.totalTilesCountIndex, value.intValue());
        }
    }

    /**
     * Nullable like totalTilesCount. isNull is checked before getLong so an empty cell reads as
     * null.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$totalImageCount() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.totalImageCountIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.totalImageCountIndex);
    }

    /**
     * Setter for totalImageCount. null clears the cell on both paths; a number is unboxed and
     * stored as a long.
     */
    public void realmSet$totalImageCount(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.totalImageCountIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.totalImageCountIndex, row.getIndex(), value.intValue(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.totalImageCountIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.totalImageCountIndex, value.intValue());
        }
    }

    /**
     * Nullable count. An empty cell returns null; a stored 120 returns 120.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$totalCitiesCount() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.totalCitiesCountIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.totalCitiesCountIndex);
    }

    /**
     * Setter for totalCitiesCount, using the same null and default handling as the other two
     * nullable totals.
     */
    public void realmSet$totalCitiesCount(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.totalCitiesCountIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.totalCitiesCountIndex, row.getIndex(), value.intValue(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.totalCitiesCountIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.totalCitiesCountIndex, value.intValue());
        }
    }

    /**
     * eta is read as a full long with no narrowing, unlike the int counters.
     */
    public long realmGet$eta() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.etaIndex);
    }

    /**
     * Takes a primitive long, so the whole 64-bit value is stored. The column is required, so
     * there is no null branch.
     */
    public void realmSet$eta(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.etaIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.etaIndex, value);
    }

    /**
     * Reads expectedCitiesCount as an int from the stored long.
     */
    @SuppressWarnings("cast")
    public int realmGet$expectedCitiesCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.expectedCitiesCountIndex);
    }

    /**
     * Setter for expectedCitiesCount. It follows the default and direct-write paths of the other
     * required ints.
     */
    public void realmSet$expectedCitiesCount(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.expectedCitiesCountIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.expectedCitiesCountIndex, value);
    }

    /**
     * Reads expectedPhotosCount as an int from the stored long.
     */
    @SuppressWarnings("cast")
    public int realmGet$expectedPhotosCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.expectedPhotosCountIndex);
    }

    /**
     * Setter for expectedPhotosCount; after construction it writes only after checkIfValid passes.
     */
    public void realmSet$expectedPhotosCount(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.expectedPhotosCountIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.expectedPhotosCountIndex, value);
    }

    /**
     * Reads expectedRestaurantsCount as an int from the stored long.
     */
    @SuppressWarnings("cast")
    public int realmGet$expectedRestaurantsCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.expectedRestaurantsCountIndex);
    }

    /**
     * Setter for expectedRestaurantsCount, the last column in the schema order.
     */
    public void realmSet$expectedRestaurantsCount(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.expectedRestaurantsCountIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.expectedRestaurantsCountIndex, value);
    }

    /**
     * Describes the table this proxy expects: 24 persisted properties and no computed ones. For
     * addPersistedProperty the three flags are primary key, indexed and required. profileId is the
     * indexed primary key and, being not required, may be null. relatedCommandId, name and the
     * three total counts are optional; the other scalar fields are required.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("OfflineProfile", 24, 0);
        builder.addPersistedProperty("profileId", RealmFieldType.INTEGER, true, true, false);
        builder.addPersistedProperty("relatedCommandId", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("neLat", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("neLng", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("swLat", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("swLng", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("zoomMin", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("zoomMax", RealmFieldType.INTEGER, false, false, true);
        // Value-list properties take a single required flag. It is false for all three lists, so
        // each list may hold null elements.
        builder.addPersistedValueListProperty("downloadedPages", RealmFieldType.INTEGER_LIST, false);
        builder.addPersistedValueListProperty("cities", RealmFieldType.STRING_LIST, false);
        builder.addPersistedValueListProperty("citiesCounts", RealmFieldType.INTEGER_LIST, false);
        builder.addPersistedProperty("maxRadius", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("downloadErrors", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("downloadedTiles", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("downloadedImages", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("downloadedCities", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("totalTilesCount", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("totalImageCount", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("totalCitiesCount", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("eta", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("expectedCitiesCount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("expectedPhotosCount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("expectedRestaurantsCount", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    /**
     * Returns the instance built at class load, so callers get the same object on every call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Reads column positions from the given schema, so it must be called with the schema of the
     * Realm whose rows the proxies will wrap.
     */
    public static OfflineProfileColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new OfflineProfileColumnInfo(schemaInfo);
    }

    /**
     * Internal table name. It must agree with the name used in the ColumnInfo lookup and in the
     * schema builder.
     */
    public static String getSimpleClassName() {
        return "OfflineProfile";
    }

    /**
     * Holds the same internal name as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "OfflineProfile";
    }

    /**
     * Creates a managed OfflineProfile, or reuses one when update is true and a row with the
     * JSON's profileId exists, then copies the JSON's keys into it. Only keys that are present are
     * applied, so absent keys keep the row's values or the new object's defaults. null on a
     * nullable key clears it; null on a required key throws IllegalArgumentException part way
     * through, and earlier fields stay written.
     */
    @SuppressWarnings("cast")
    public static restaurant.guru.ORM.OfflineProfile createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // Capacity 3 matches the three list fields that can be excluded from default values.
        final List<String> excludeFields = new ArrayList<String>(3);
        restaurant.guru.ORM.OfflineProfile obj = null;
        if (update) {
            Table table = realm.getTable(restaurant.guru.ORM.OfflineProfile.class);
            OfflineProfileColumnInfo columnInfo = (OfflineProfileColumnInfo) realm.getSchema().getColumnInfo(restaurant.guru.ORM.OfflineProfile.class);
            long pkColumnIndex = columnInfo.profileIdIndex;
            long rowIndex = Table.NO_MATCH;
            // A JSON null searches for the row whose primary key is null, since the key column is
            // nullable; otherwise the value is read as a long. JSONObject.isNull is also true for
            // a missing key, so a JSON without profileId searches for the null-key row.
            if (json.isNull("profileId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("profileId"));
            }
            // A matched row is wrapped with defaults refused and nothing excluded, so no
            // construction-time value can overwrite it. The finally clears the thread-local
            // context even if construction throws.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(restaurant.guru.ORM.OfflineProfile.class), false, Collections.<String> emptyList());
                    obj = new io.realm.restaurant_guru_ORM_OfflineProfileRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched the key.
        if (obj == null) {
            // List keys present in the JSON are excluded, so the new object's list setters skip
            // default values for them. The JSON lists are written afterwards through ProxyUtils.
            if (json.has("downloadedPages")) {
                excludeFields.add("downloadedPages");
            }
            if (json.has("cities")) {
                excludeFields.add("cities");
            }
            if (json.has("citiesCounts")) {
                excludeFields.add("citiesCounts");
            }
            // A new row needs its primary key at creation. A JSON null creates the null-key row, a
            // value is read with getInt, and a missing key throws before anything is created.
            if (json.has("profileId")) {
                if (json.isNull("profileId")) {
                    obj = (io.realm.restaurant_guru_ORM_OfflineProfileRealmProxy) realm.createObjectInternal(restaurant.guru.ORM.OfflineProfile.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.restaurant_guru_ORM_OfflineProfileRealmProxy) realm.createObjectInternal(restaurant.guru.ORM.OfflineProfile.class, json.getInt("profileId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'profileId'.");
            }
        }
        // Both the wrapped and the newly created object are proxies past construction, so each
        // realmSet$ below writes the row directly. profileId is not set again, since
        // realmSet$profileId would throw.
        final restaurant_guru_ORM_OfflineProfileRealmProxyInterface objProxy = (restaurant_guru_ORM_OfflineProfileRealmProxyInterface) obj;
        if (json.has("relatedCommandId")) {
            if (json.isNull("relatedCommandId")) {
                objProxy.realmSet$relatedCommandId(null);
            } else {
                objProxy.realmSet$relatedCommandId((long) json.getLong("relatedCommandId"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((String) json.getString("name"));
            }
        }
        // Required fields reject an explicit JSON null with IllegalArgumentException. Fields
        // handled before this point have already been written and are not undone here.
        if (json.has("neLat")) {
            if (json.isNull("neLat")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'neLat' to null.");
            } else {
                objProxy.realmSet$neLat((double) json.getDouble("neLat"));
            }
        }
        if (json.has("neLng")) {
            if (json.isNull("neLng")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'neLng' to null.");
            } else {
                objProxy.realmSet$neLng((double) json.getDouble("neLng"));
            }
        }
        if (json.has("swLat")) {
            if (json.isNull("swLat")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'swLat' to null.");
            } else {
                objProxy.realmSet$swLat((double) json.getDouble("swLat"));
            }
        }
        if (json.has("swLng")) {
            if (json.isNull("swLng")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'swLng' to null.");
            } else {
                objProxy.realmSet$swLng((double) json.getDouble("swLng"));
            }
        }
        if (json.has("zoomMin")) {
            if (json.isNull("zoomMin")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'zoomMin' to null.");
            } else {
                // getInt converts the JSON number to int before the int setter; zoomMin and
                // zoomMax go into required columns.
                objProxy.realmSet$zoomMin((int) json.getInt("zoomMin"));
            }
        }
        if (json.has("zoomMax")) {
            if (json.isNull("zoomMax")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'zoomMax' to null.");
            } else {
                objProxy.realmSet$zoomMax((int) json.getInt("zoomMax"));
            }
        }
        // Lists are handed to ProxyUtils by key name. These calls run whether or not the key is
        // present, so how a missing or null list key is treated is decided by that helper.
        ProxyUtils.setRealmListWithJsonObject(objProxy.realmGet$downloadedPages(), json, "downloadedPages");
        ProxyUtils.setRealmListWithJsonObject(objProxy.realmGet$cities(), json, "cities");
        ProxyUtils.setRealmListWithJsonObject(objProxy.realmGet$citiesCounts(), json, "citiesCounts");
        // maxRadius is read as a double; a JSON null throws because the column is required.
        if (json.has("maxRadius")) {
            if (json.isNull("maxRadius")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'maxRadius' to null.");
            } else {
                objProxy.realmSet$maxRadius((double) json.getDouble("maxRadius"));
            }
        }
        // The download counters are read with getInt and follow the same required-field rule.
        if (json.has("downloadErrors")) {
            if (json.isNull("downloadErrors")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'downloadErrors' to null.");
            } else {
                objProxy.realmSet$downloadErrors((int) json.getInt("downloadErrors"));
            }
        }
        if (json.has("downloadedTiles")) {
            if (json.isNull("downloadedTiles")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'downloadedTiles' to null.");
            } else {
                objProxy.realmSet$downloadedTiles((int) json.getInt("downloadedTiles"));
            }
        }
        if (json.has("downloadedImages")) {
            if (json.isNull("downloadedImages")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'downloadedImages' to null.");
            } else {
                objProxy.realmSet$downloadedImages((int) json.getInt("downloadedImages"));
            }
        }
        if (json.has("downloadedCities")) {
            if (json.isNull("downloadedCities")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'downloadedCities' to null.");
            } else {
                objProxy.realmSet$downloadedCities((int) json.getInt("downloadedCities"));
            }
        }
        // The three total counts are nullable, so JSON null clears the cell instead of throwing.
        if (json.has("totalTilesCount")) {
            if (json.isNull("totalTilesCount")) {
                objProxy.realmSet$totalTilesCount(null);
            } else {
                objProxy.realmSet$totalTilesCount((int) json.getInt("totalTilesCount"));
            }
        }
        if (json.has("totalImageCount")) {
            if (json.isNull("totalImageCount")) {
                objProxy.realmSet$totalImageCount(null);
            } else {
                objProxy.realmSet$totalImageCount((int) json.getInt("totalImageCount"));
            }
        }
        if (json.has("totalCitiesCount")) {
            if (json.isNull("totalCitiesCount")) {
                objProxy.realmSet$totalCitiesCount(null);
            } else {
                objProxy.realmSet$totalCitiesCount((int) json.getInt("totalCitiesCount"));
            }
        }
        // eta is read with getLong, keeping the full 64-bit value.
        if (json.has("eta")) {
            if (json.isNull("eta")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'eta' to null.");
            } else {
                objProxy.realmSet$eta((long) json.getLong("eta"));
            }
        }
        // The three expected counts are required ints: a number is stored and null throws.
        if (json.has("expectedCitiesCount")) {
            if (json.isNull("expectedCitiesCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'expectedCitiesCount' to null.");
            } else {
                objProxy.realmSet$expectedCitiesCount((int) json.getInt("expectedCitiesCount"));
            }
        }
        if (json.has("expectedPhotosCount")) {
            if (json.isNull("expectedPhotosCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'expectedPhotosCount' to null.");
            } else {
                objProxy.realmSet$expectedPhotosCount((int) json.getInt("expectedPhotosCount"));
            }
        }
        if (json.has("expectedRestaurantsCount")) {
            if (json.isNull("expectedRestaurantsCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'expectedRestaurantsCount' to null.");
            } else {
                objProxy.realmSet$expectedRestaurantsCount((int) json.getInt("expectedRestaurantsCount"));
            }
        }
        // Returns the proxy itself, managed by the given Realm.
        return obj;
    }

    /**
     * Reads one JSON object token by token into a new unmanaged OfflineProfile, then copies it
     * into the Realm with copyToRealm and returns the managed copy. Unknown keys are skipped, null
     * on a required key throws after its token is consumed, and a missing profileId throws after
     * the whole object has been read.
     */
    @SuppressWarnings("cast")
    public static restaurant.guru.ORM.OfflineProfile createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // A plain model instance, not a proxy, so its setters are the model's own and the
        // primary-key restriction of this proxy does not apply to it.
        final restaurant.guru.ORM.OfflineProfile obj = new restaurant.guru.ORM.OfflineProfile();
        final restaurant_guru_ORM_OfflineProfileRealmProxyInterface objProxy = (restaurant_guru_ORM_OfflineProfileRealmProxyInterface) obj;
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Marks the key as seen even when its value is null, because a null primary key is
            // allowed for this nullable column.
            if (name.equals("profileId")) {
                // peek picks the branch without consuming. A NULL token still has to be consumed
                // with skipValue so the reader is positioned on the next name.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$profileId((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$profileId(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("relatedCommandId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$relatedCommandId((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$relatedCommandId(null);
                }
            } else if (name.equals("name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                }
            } else if (name.equals("neLat")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$neLat((double) reader.nextDouble());
                } else {
                    // The null token is consumed before the exception so the reader is left past
                    // the value; the exception still ends the whole read.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'neLat' to null.");
                }
            } else if (name.equals("neLng")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$neLng((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'neLng' to null.");
                }
            } else if (name.equals("swLat")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$swLat((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'swLat' to null.");
                }
            } else if (name.equals("swLng")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$swLng((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'swLng' to null.");
                }
            } else if (name.equals("zoomMin")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$zoomMin((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'zoomMin' to null.");
                }
            } else if (name.equals("zoomMax")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$zoomMax((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'zoomMax' to null.");
                }
            } else if (name.equals("downloadedPages")) {
                // Lists are parsed whole by ProxyUtils into fresh RealmLists and set on the
                // unmanaged object, whose own setters keep them.
                objProxy.realmSet$downloadedPages(ProxyUtils.createRealmListWithJsonStream(Integer.class, reader));
            } else if (name.equals("cities")) {
                objProxy.realmSet$cities(ProxyUtils.createRealmListWithJsonStream(String.class, reader));
            } else if (name.equals("citiesCounts")) {
                objProxy.realmSet$citiesCounts(ProxyUtils.createRealmListWithJsonStream(Long.class, reader));
            } else if (name.equals("maxRadius")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$maxRadius((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'maxRadius' to null.");
                }
            } else if (name.equals("downloadErrors")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$downloadErrors((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'downloadErrors' to null.");
                }
            } else if (name.equals("downloadedTiles")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$downloadedTiles((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'downloadedTiles' to null.");
                }
            } else if (name.equals("downloadedImages")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$downloadedImages((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'downloadedImages' to null.");
                }
            } else if (name.equals("downloadedCities")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$downloadedCities((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'downloadedCities' to null.");
                }
            } else if (name.equals("totalTilesCount")) {
                if (reader.peek() != JsonToken.NULL) {
                    // The nullable totals accept a JSON null and store null on the unmanaged
                    // object instead of throwing.
                    objProxy.realmSet$totalTilesCount((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$totalTilesCount(null);
                }
            } else if (name.equals("totalImageCount")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$totalImageCount((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$totalImageCount(null);
                }
            } else if (name.equals("totalCitiesCount")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$totalCitiesCount((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$totalCitiesCount(null);
                }
            } else if (name.equals("eta")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextLong reads eta without narrowing, matching the long column.
                    objProxy.realmSet$eta((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'eta' to null.");
                }
            } else if (name.equals("expectedCitiesCount")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$expectedCitiesCount((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'expectedCitiesCount' to null.");
                }
            } else if (name.equals("expectedPhotosCount")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$expectedPhotosCount((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'expectedPhotosCount' to null.");
                }
            } else if (name.equals("expectedRestaurantsCount")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$expectedRestaurantsCount((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'expectedRestaurantsCount' to null.");
                }
            } else {
                // Keys with no matching field are skipped together with their value, including
                // nested objects or arrays.
                reader.skipValue();
            }
        }
        // Reached only after every name and value in the object has been consumed by the loop.
        reader.endObject();
        // Checked after the whole object is read, since profileId may appear anywhere among the
        // fields.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'profileId'.");
        }
        // copyToRealm creates the managed row from the unmanaged object. The object built above is
        // not itself attached to the Realm.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an already-created row in a new proxy. The context is set with defaults refused and
     * nothing excluded so construction writes nothing, then cleared so later constructions on this
     * thread do not pick up this row.
     */
    private static restaurant_guru_ORM_OfflineProfileRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Default values are not accepted for the wrapped row
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(restaurant.guru.ORM.OfflineProfile.class), false, Collections.<String> emptyList());
        io.realm.restaurant_guru_ORM_OfflineProfileRealmProxy obj = new io.realm.restaurant_guru_ORM_OfflineProfileRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Copies an object into the Realm. An object already managed by a Realm at the same path is
     * returned unchanged; one managed on another thread throws IllegalArgumentException. The cache
     * maps sources to managed copies within one call, so a source already in the cache is not
     * copied again. With update true and a row holding the same profileId, that row is wrapped and
     * overwritten by update; otherwise copy creates a new row.
     */
    public static restaurant.guru.ORM.OfflineProfile copyOrUpdate(Realm realm, OfflineProfileColumnInfo columnInfo, restaurant.guru.ORM.OfflineProfile object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                final BaseRealm realm$realm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // Thread ids are compared before paths, so an object from another thread is
                // rejected even when it comes from the same file.
                if (realm$realm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path means the object already lives in this Realm, so no copy is made and
                // the cache is not touched.
                if (realm$realm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (restaurant.guru.ORM.OfflineProfile) cachedRealmObject;
        } else {
            restaurant.guru.ORM.OfflineProfile realmObject = null;
            // canUpdate starts as update and drops to false when no row has the key, which turns
            // an update request into a plain copy.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(restaurant.guru.ORM.OfflineProfile.class);
                long pkColumnIndex = columnInfo.profileIdIndex;
                long rowIndex = Table.NO_MATCH;
                // The key is read as a Number so that a null key and a numeric key take separate
                // search paths.
                Number value = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$profileId();
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstLong(pkColumnIndex, value.longValue());
                }
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                        realmObject = new io.realm.restaurant_guru_ORM_OfflineProfileRealmProxy();
                        // Cached before update runs, so from here the source maps to the wrapped
                        // row.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            // Example: update true with an existing row for key 42 goes to update. update true
            // with no such row, or update false, goes to copy, which receives the original update
            // flag.
            return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Builds a new row from all 24 values of newObject with OsObjectBuilder, then wraps it in a
     * proxy. A cache hit returns the earlier copy, so a source already copied in this call is not
     * inserted twice.
     */
    public static restaurant.guru.ORM.OfflineProfile copy(Realm realm, OfflineProfileColumnInfo columnInfo, restaurant.guru.ORM.OfflineProfile newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (restaurant.guru.ORM.OfflineProfile) cachedRealmObject;
        } else {
            restaurant_guru_ORM_OfflineProfileRealmProxyInterface realmObjectSource = (restaurant_guru_ORM_OfflineProfileRealmProxyInterface) newObject;
            Table table = realm.getTable(restaurant.guru.ORM.OfflineProfile.class);
            // maxColumnIndexValue from the column info sizes the builder, and the import flags are
            // handed through unchanged.
            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
            // Values are read through the source's accessors, so a managed source is read from its
            // own row and an unmanaged one from its fields.
            builder.addInteger(columnInfo.profileIdIndex, realmObjectSource.realmGet$profileId());
            builder.addInteger(columnInfo.relatedCommandIdIndex, realmObjectSource.realmGet$relatedCommandId());
            builder.addString(columnInfo.nameIndex, realmObjectSource.realmGet$name());
            builder.addDouble(columnInfo.neLatIndex, realmObjectSource.realmGet$neLat());
            builder.addDouble(columnInfo.neLngIndex, realmObjectSource.realmGet$neLng());
            builder.addDouble(columnInfo.swLatIndex, realmObjectSource.realmGet$swLat());
            builder.addDouble(columnInfo.swLngIndex, realmObjectSource.realmGet$swLng());
            builder.addInteger(columnInfo.zoomMinIndex, realmObjectSource.realmGet$zoomMin());
            builder.addInteger(columnInfo.zoomMaxIndex, realmObjectSource.realmGet$zoomMax());
            // Lists are passed as RealmList objects. citiesCounts uses addLongList because its
            // elements are Long, while downloadedPages holds Integer.
            builder.addIntegerList(columnInfo.downloadedPagesIndex, realmObjectSource.realmGet$downloadedPages());
            builder.addStringList(columnInfo.citiesIndex, realmObjectSource.realmGet$cities());
            builder.addLongList(columnInfo.citiesCountsIndex, realmObjectSource.realmGet$citiesCounts());
            builder.addDouble(columnInfo.maxRadiusIndex, realmObjectSource.realmGet$maxRadius());
            builder.addInteger(columnInfo.downloadErrorsIndex, realmObjectSource.realmGet$downloadErrors());
            builder.addInteger(columnInfo.downloadedTilesIndex, realmObjectSource.realmGet$downloadedTiles());
            builder.addInteger(columnInfo.downloadedImagesIndex, realmObjectSource.realmGet$downloadedImages());
            builder.addInteger(columnInfo.downloadedCitiesIndex, realmObjectSource.realmGet$downloadedCities());
            builder.addInteger(columnInfo.totalTilesCountIndex, realmObjectSource.realmGet$totalTilesCount());
            builder.addInteger(columnInfo.totalImageCountIndex, realmObjectSource.realmGet$totalImageCount());
            builder.addInteger(columnInfo.totalCitiesCountIndex, realmObjectSource.realmGet$totalCitiesCount());
            builder.addInteger(columnInfo.etaIndex, realmObjectSource.realmGet$eta());
            builder.addInteger(columnInfo.expectedCitiesCountIndex, realmObjectSource.realmGet$expectedCitiesCount());
            builder.addInteger(columnInfo.expectedPhotosCountIndex, realmObjectSource.realmGet$expectedPhotosCount());
            builder.addInteger(columnInfo.expectedRestaurantsCountIndex, realmObjectSource.realmGet$expectedRestaurantsCount());

            // The new row is wrapped by newProxyInstance and cached against the source before
            // being returned.
            io.realm.restaurant_guru_ORM_OfflineProfileRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
            cache.put(newObject, realmObjectCopy);
            return realmObjectCopy;
        }
    }

    /**
     * Writes one object straight to the native table without creating a proxy, and returns its row
     * index. A proxy already in this Realm returns its current row without writing. A new row is
     * created with the object's profileId; if a row with that key exists,
     * throwDuplicatePrimaryKeyException is called instead. The cache records the object and its
     * row index.
     */
    public static long insert(Realm realm, restaurant.guru.ORM.OfflineProfile object, Map<RealmModel, Long> cache) {
        // A proxy whose Realm is null fails this test and is inserted like an unmanaged object.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(restaurant.guru.ORM.OfflineProfile.class);
        long tableNativePtr = table.getNativePtr();
        OfflineProfileColumnInfo columnInfo = (OfflineProfileColumnInfo) realm.getSchema().getColumnInfo(restaurant.guru.ORM.OfflineProfile.class);
        long pkColumnIndex = columnInfo.profileIdIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$profileId();
        // A null key searches for the row whose key is null; otherwise the Integer is unboxed for
        // nativeFindFirstInt.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$profileId());
        }
        // Only a missing key creates a row. A match goes to throwDuplicatePrimaryKeyException, so
        // insert does not overwrite existing rows.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$profileId());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached as soon as the row exists, before the field writes below.
        cache.put(object, rowIndex);
        // Nullable values are written only when non-null, leaving the new row's cell as it was
        // created. insertOrUpdate writes explicit nulls instead, because it may be reusing a row.
        Number realmGet$relatedCommandId = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$relatedCommandId();
        if (realmGet$relatedCommandId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.relatedCommandIdIndex, rowIndex, realmGet$relatedCommandId.longValue(), false);
        }
        String realmGet$name = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        // Required doubles and longs are written unconditionally, with false as the final default
        // flag of the native setters.
        Table.nativeSetDouble(tableNativePtr, columnInfo.neLatIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$neLat(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.neLngIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$neLng(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.swLatIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$swLat(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.swLngIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$swLng(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.zoomMinIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$zoomMin(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.zoomMaxIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$zoomMax(), false);

        // Lists are appended to the row created above without a clear. A null list writes nothing.
        RealmList<Integer> downloadedPagesList = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$downloadedPages();
        if (downloadedPagesList != null) {
            OsList downloadedPagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.downloadedPagesIndex);
            for (Integer downloadedPagesItem : downloadedPagesList) {
                if (downloadedPagesItem == null) {
                    downloadedPagesOsList.addNull();
                } else {
                    downloadedPagesOsList.addLong(downloadedPagesItem.longValue());
                }
            }
        }

        RealmList<String> citiesList = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$cities();
        if (citiesList != null) {
            OsList citiesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.citiesIndex);
            for (String citiesItem : citiesList) {
                if (citiesItem == null) {
                    citiesOsList.addNull();
                } else {
                    citiesOsList.addString(citiesItem);
                }
            }
        }

        RealmList<Long> citiesCountsList = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$citiesCounts();
        if (citiesCountsList != null) {
            OsList citiesCountsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.citiesCountsIndex);
            for (Long citiesCountsItem : citiesCountsList) {
                if (citiesCountsItem == null) {
                    citiesCountsOsList.addNull();
                } else {
                    citiesCountsOsList.addLong(citiesCountsItem.longValue());
                }
            }
        }

        // The remaining required numbers are written after the lists; the write order does not
        // affect the stored result.
        Table.nativeSetDouble(tableNativePtr, columnInfo.maxRadiusIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$maxRadius(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.downloadErrorsIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$downloadErrors(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.downloadedTilesIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$downloadedTiles(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.downloadedImagesIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$downloadedImages(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.downloadedCitiesIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$downloadedCities(), false);
        Number realmGettotalTilesCount = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$totalTilesCount();
        if (realmGettotalTilesCount != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.totalTilesCountIndex, rowIndex, realmGettotalTilesCount.longValue(), false);
        }
        Number realmGettotalImageCount = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$totalImageCount();
        if (realmGettotalImageCount != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.totalImageCountIndex, rowIndex, realmGettotalImageCount.longValue(), false);
        }
        Number realmGettotalCitiesCount = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$totalCitiesCount();
        if (realmGettotalCitiesCount != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.totalCitiesCountIndex, rowIndex, realmGettotalCitiesCount.longValue(), false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.etaIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$eta(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.expectedCitiesCountIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$expectedCitiesCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.expectedPhotosCountIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$expectedPhotosCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.expectedRestaurantsCountIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$expectedRestaurantsCount(), false);
        // The returned index is the same value stored in the cache for this object.
        return rowIndex;
    }

    /**
     * Bulk form of insert that looks up the table, its native pointer and the column info once for
     * all objects. Objects already in the cache are skipped, so an entry repeated in the iterator
     * is written once; objects already in this Realm only cache their row index. A distinct object
     * whose key already has a row, including one inserted earlier in this loop, throws through
     * throwDuplicatePrimaryKeyException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(restaurant.guru.ORM.OfflineProfile.class);
        long tableNativePtr = table.getNativePtr();
        OfflineProfileColumnInfo columnInfo = (OfflineProfileColumnInfo) realm.getSchema().getColumnInfo(restaurant.guru.ORM.OfflineProfile.class);
        long pkColumnIndex = columnInfo.profileIdIndex;
        restaurant.guru.ORM.OfflineProfile object = null;
        while (objects.hasNext()) {
            // The cast throws ClassCastException if the iterator yields a different model type.
            object = (restaurant.guru.ORM.OfflineProfile) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$profileId();
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$profileId());
            }
            // As in the single insert, a missing key creates the row and an existing key ends the
            // batch with the duplicate-key exception.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$profileId());
            } else {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            Number realmGet$relatedCommandId = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$relatedCommandId();
            if (realmGet$relatedCommandId != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.relatedCommandIdIndex, rowIndex, realmGet$relatedCommandId.longValue(), false);
            }
            String realmGet$name = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
            }
            Table.nativeSetDouble(tableNativePtr, columnInfo.neLatIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$neLat(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.neLngIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$neLng(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.swLatIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$swLat(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.swLngIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$swLng(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.zoomMinIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$zoomMin(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.zoomMaxIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$zoomMax(), false);

            // Same list handling as the single insert: the newly created row's lists are only
            // appended to.
            RealmList<Integer> downloadedPagesList = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$downloadedPages();
            if (downloadedPagesList != null) {
                OsList downloadedPagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.downloadedPagesIndex);
                for (Integer downloadedPagesItem : downloadedPagesList) {
                    if (downloadedPagesItem == null) {
                        downloadedPagesOsList.addNull();
                    } else {
                        downloadedPagesOsList.addLong(downloadedPagesItem.longValue());
                    }
                }
            }

            RealmList<String> citiesList = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$cities();
            if (citiesList != null) {
                OsList citiesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.citiesIndex);
                for (String citiesItem : citiesList) {
                    if (citiesItem == null) {
                        citiesOsList.addNull();
                    } else {
                        citiesOsList.addString(citiesItem);
                    }
                }
            }

            RealmList<Long> citiesCountsList = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$citiesCounts();
            if (citiesCountsList != null) {
                OsList citiesCountsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.citiesCountsIndex);
                for (Long citiesCountsItem : citiesCountsList) {
                    if (citiesCountsItem == null) {
                        citiesCountsOsList.addNull();
                    } else {
                        citiesCountsOsList.addLong(citiesCountsItem.longValue());
                    }
                }
            }

            Table.nativeSetDouble(tableNativePtr, columnInfo.maxRadiusIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$maxRadius(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.downloadErrorsIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$downloadErrors(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.downloadedTilesIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$downloadedTiles(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.downloadedImagesIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$downloadedImages(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.downloadedCitiesIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$downloadedCities(), false);
            Number realmGettotalTilesCount = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$totalTilesCount();
            if (realmGettotalTilesCount != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.totalTilesCountIndex, rowIndex, realmGettotalTilesCount.longValue(), false);
            }
            Number realmGettotalImageCount = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$totalImageCount();
            if (realmGettotalImageCount != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.totalImageCountIndex, rowIndex, realmGettotalImageCount.longValue(), false);
            }
            Number realmGettotalCitiesCount = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$totalCitiesCount();
            if (realmGettotalCitiesCount != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.totalCitiesCountIndex, rowIndex, realmGettotalCitiesCount.longValue(), false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.etaIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$eta(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.expectedCitiesCountIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$expectedCitiesCount(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.expectedPhotosCountIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$expectedPhotosCount(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.expectedRestaurantsCountIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$expectedRestaurantsCount(), false);
        }
    }

    /**
     * Like insert, but a row that already has the object's profileId is reused, and every column
     * is overwritten, nulls and lists included, so the row ends up matching the object. Returns
     * the row index.
     */
    public static long insertOrUpdate(Realm realm, restaurant.guru.ORM.OfflineProfile object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(restaurant.guru.ORM.OfflineProfile.class);
        long tableNativePtr = table.getNativePtr();
        OfflineProfileColumnInfo columnInfo = (OfflineProfileColumnInfo) realm.getSchema().getColumnInfo(restaurant.guru.ORM.OfflineProfile.class);
        long pkColumnIndex = columnInfo.profileIdIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$profileId();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$profileId());
        }
        // There is no duplicate check here; a matching row is simply the target.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$profileId());
        }
        cache.put(object, rowIndex);
        Number realmGet$relatedCommandId = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$relatedCommandId();
        if (realmGet$relatedCommandId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.relatedCommandIdIndex, rowIndex, realmGet$relatedCommandId.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.relatedCommandIdIndex, rowIndex, false);
        }
        String realmGet$name = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.neLatIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$neLat(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.neLngIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$neLng(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.swLatIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$swLat(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.swLngIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$swLng(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.zoomMinIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$zoomMin(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.zoomMaxIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$zoomMax(), false);

        // Each list is cleared before being refilled. An existing row holding [1, 2] and an object
        // holding [5] give [5]; a null list leaves the column empty.
        OsList downloadedPagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.downloadedPagesIndex);
        downloadedPagesOsList.removeAll();
        RealmList<Integer> downloadedPagesList = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$downloadedPages();
        if (downloadedPagesList != null) {
            for (Integer downloadedPagesItem : downloadedPagesList) {
                if (downloadedPagesItem == null) {
                    downloadedPagesOsList.addNull();
                } else {
                    downloadedPagesOsList.addLong(downloadedPagesItem.longValue());
                }
            }
        }

        OsList citiesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.citiesIndex);
        citiesOsList.removeAll();
        RealmList<String> citiesList = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$cities();
        if (citiesList != null) {
            for (String citiesItem : citiesList) {
                if (citiesItem == null) {
                    citiesOsList.addNull();
                } else {
                    citiesOsList.addString(citiesItem);
                }
            }
        }

        OsList citiesCountsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.citiesCountsIndex);
        citiesCountsOsList.removeAll();
        RealmList<Long> citiesCountsList = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$citiesCounts();
        if (citiesCountsList != null) {
            for (Long citiesCountsItem : citiesCountsList) {
                if (citiesCountsItem == null) {
                    citiesCountsOsList.addNull();
                } else {
                    citiesCountsOsList.addLong(citiesCountsItem.longValue());
                }
            }
        }

        Table.nativeSetDouble(tableNativePtr, columnInfo.maxRadiusIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$maxRadius(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.downloadErrorsIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$downloadErrors(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.downloadedTilesIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$downloadedTiles(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.downloadedImagesIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$downloadedImages(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.downloadedCitiesIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$downloadedCities(), false);
        Number realmGettotalTilesCount = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$totalTilesCount();
        if (realmGettotalTilesCount != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.totalTilesCountIndex, rowIndex, realmGettotalTilesCount.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.totalTilesCountIndex, rowIndex, false);
        }
        Number realmGettotalImageCount = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$totalImageCount();
        if (realmGettotalImageCount != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.totalImageCountIndex, rowIndex, realmGettotalImageCount.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.totalImageCountIndex, rowIndex, false);
        }
        Number realmGettotalCitiesCount = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$totalCitiesCount();
        if (realmGettotalCitiesCount != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.totalCitiesCountIndex, rowIndex, realmGettotalCitiesCount.longValue(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.totalCitiesCountIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.etaIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$eta(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.expectedCitiesCountIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$expectedCitiesCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.expectedPhotosCountIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$expectedPhotosCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.expectedRestaurantsCountIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$expectedRestaurantsCount(), false);
        return rowIndex;
    }

    /**
     * Bulk insertOrUpdate with the same per-object steps; the table, pointer and column info are
     * fetched once. Two distinct objects with the same key in one batch both write to the same
     * row, so the later object's values remain.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(restaurant.guru.ORM.OfflineProfile.class);
        long tableNativePtr = table.getNativePtr();
        OfflineProfileColumnInfo columnInfo = (OfflineProfileColumnInfo) realm.getSchema().getColumnInfo(restaurant.guru.ORM.OfflineProfile.class);
        long pkColumnIndex = columnInfo.profileIdIndex;
        restaurant.guru.ORM.OfflineProfile object = null;
        while (objects.hasNext()) {
            object = (restaurant.guru.ORM.OfflineProfile) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            // An object already in this Realm is not rewritten; only its row index is cached.
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$profileId();
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$profileId());
            }
            // A missing key creates the row; an existing key, even one created earlier in this
            // batch, is reused.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$profileId());
            }
            cache.put(object, rowIndex);
            Number realmGet$relatedCommandId = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$relatedCommandId();
            if (realmGet$relatedCommandId != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.relatedCommandIdIndex, rowIndex, realmGet$relatedCommandId.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.relatedCommandIdIndex, rowIndex, false);
            }
            String realmGet$name = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
            }
            Table.nativeSetDouble(tableNativePtr, columnInfo.neLatIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$neLat(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.neLngIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$neLng(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.swLatIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$swLat(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.swLngIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$swLng(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.zoomMinIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$zoomMin(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.zoomMaxIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$zoomMax(), false);

            // Clearing first also matters within a batch, where an earlier object with the same
            // key may have just filled this row's lists.
            OsList downloadedPagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.downloadedPagesIndex);
            downloadedPagesOsList.removeAll();
            RealmList<Integer> downloadedPagesList = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$downloadedPages();
            if (downloadedPagesList != null) {
                for (Integer downloadedPagesItem : downloadedPagesList) {
                    if (downloadedPagesItem == null) {
                        downloadedPagesOsList.addNull();
                    } else {
                        downloadedPagesOsList.addLong(downloadedPagesItem.longValue());
                    }
                }
            }

            OsList citiesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.citiesIndex);
            citiesOsList.removeAll();
            RealmList<String> citiesList = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$cities();
            if (citiesList != null) {
                for (String citiesItem : citiesList) {
                    if (citiesItem == null) {
                        citiesOsList.addNull();
                    } else {
                        citiesOsList.addString(citiesItem);
                    }
                }
            }

            OsList citiesCountsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.citiesCountsIndex);
            citiesCountsOsList.removeAll();
            RealmList<Long> citiesCountsList = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$citiesCounts();
            if (citiesCountsList != null) {
                for (Long citiesCountsItem : citiesCountsList) {
                    if (citiesCountsItem == null) {
                        citiesCountsOsList.addNull();
                    } else {
                        citiesCountsOsList.addLong(citiesCountsItem.longValue());
                    }
                }
            }

            Table.nativeSetDouble(tableNativePtr, columnInfo.maxRadiusIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$maxRadius(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.downloadErrorsIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$downloadErrors(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.downloadedTilesIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$downloadedTiles(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.downloadedImagesIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$downloadedImages(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.downloadedCitiesIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$downloadedCities(), false);
            Number realmGettotalTilesCount = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$totalTilesCount();
            if (realmGettotalTilesCount != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.totalTilesCountIndex, rowIndex, realmGettotalTilesCount.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.totalTilesCountIndex, rowIndex, false);
            }
            Number realmGettotalImageCount = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$totalImageCount();
            if (realmGettotalImageCount != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.totalImageCountIndex, rowIndex, realmGettotalImageCount.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.totalImageCountIndex, rowIndex, false);
            }
            Number realmGettotalCitiesCount = ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$totalCitiesCount();
            if (realmGettotalCitiesCount != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.totalCitiesCountIndex, rowIndex, realmGettotalCitiesCount.longValue(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.totalCitiesCountIndex, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.etaIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$eta(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.expectedCitiesCountIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$expectedCitiesCount(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.expectedPhotosCountIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$expectedPhotosCount(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.expectedRestaurantsCountIndex, rowIndex, ((restaurant_guru_ORM_OfflineProfileRealmProxyInterface) object).realmGet$expectedRestaurantsCount(), false);
        }
    }

    /**
     * Copies a managed object into a new unmanaged OfflineProfile, reusing copies through a cache
     * keyed by source that records the depth at which each copy was made. A depth beyond maxDepth,
     * or a null source, returns null. A copy cached at the same or a shallower depth is returned
     * as is; one cached deeper is refilled and its depth lowered, so the shallowest visit wins.
     */
    public static restaurant.guru.ORM.OfflineProfile createDetachedCopy(restaurant.guru.ORM.OfflineProfile realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example: with maxDepth 0, a call at depth 0 copies the object and a call at depth 1
        // returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        restaurant.guru.ORM.OfflineProfile unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new restaurant.guru.ORM.OfflineProfile();
            // The copy is cached before its fields are filled, so the cache already holds it while
            // the fields below are copied.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Example: cached at depth 2 and now reached at depth 1, 1 < 2, so the fields are
            // copied again and minDepth becomes 1. Reached at depth 3 instead, the cached object
            // is returned untouched.
            if (currentDepth >= cachedObject.minDepth) {
                return (restaurant.guru.ORM.OfflineProfile) cachedObject.object;
            }
            unmanagedObject = (restaurant.guru.ORM.OfflineProfile) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        restaurant_guru_ORM_OfflineProfileRealmProxyInterface unmanagedCopy = (restaurant_guru_ORM_OfflineProfileRealmProxyInterface) unmanagedObject;
        restaurant_guru_ORM_OfflineProfileRealmProxyInterface realmSource = (restaurant_guru_ORM_OfflineProfileRealmProxyInterface) realmObject;
        // These setters are the unmanaged model's own, so setting profileId is allowed here,
        // unlike on a proxy.
        unmanagedCopy.realmSet$profileId(realmSource.realmGet$profileId());
        unmanagedCopy.realmSet$relatedCommandId(realmSource.realmGet$relatedCommandId());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$neLat(realmSource.realmGet$neLat());
        unmanagedCopy.realmSet$neLng(realmSource.realmGet$neLng());
        unmanagedCopy.realmSet$swLat(realmSource.realmGet$swLat());
        unmanagedCopy.realmSet$swLng(realmSource.realmGet$swLng());
        unmanagedCopy.realmSet$zoomMin(realmSource.realmGet$zoomMin());
        unmanagedCopy.realmSet$zoomMax(realmSource.realmGet$zoomMax());
        // Each list gets a new unmanaged RealmList filled with addAll, so the copy holds its own
        // list instead of a view of the managed one.
        unmanagedCopy.realmSet$downloadedPages(new RealmList<Integer>());
        unmanagedCopy.realmGet$downloadedPages().addAll(realmSource.realmGet$downloadedPages());
        unmanagedCopy.realmSet$cities(new RealmList<String>());
        unmanagedCopy.realmGet$cities().addAll(realmSource.realmGet$cities());
        unmanagedCopy.realmSet$citiesCounts(new RealmList<Long>());
        unmanagedCopy.realmGet$citiesCounts().addAll(realmSource.realmGet$citiesCounts());
        unmanagedCopy.realmSet$maxRadius(realmSource.realmGet$maxRadius());
        unmanagedCopy.realmSet$downloadErrors(realmSource.realmGet$downloadErrors());
        unmanagedCopy.realmSet$downloadedTiles(realmSource.realmGet$downloadedTiles());
        unmanagedCopy.realmSet$downloadedImages(realmSource.realmGet$downloadedImages());
        unmanagedCopy.realmSet$downloadedCities(realmSource.realmGet$downloadedCities());
        unmanagedCopy.realmSet$totalTilesCount(realmSource.realmGet$totalTilesCount());
        unmanagedCopy.realmSet$totalImageCount(realmSource.realmGet$totalImageCount());
        unmanagedCopy.realmSet$totalCitiesCount(realmSource.realmGet$totalCitiesCount());
        unmanagedCopy.realmSet$eta(realmSource.realmGet$eta());
        unmanagedCopy.realmSet$expectedCitiesCount(realmSource.realmGet$expectedCitiesCount());
        unmanagedCopy.realmSet$expectedPhotosCount(realmSource.realmGet$expectedPhotosCount());
        unmanagedCopy.realmSet$expectedRestaurantsCount(realmSource.realmGet$expectedRestaurantsCount());

        return unmanagedObject;
    }

    /**
     * Overwrites the existing row with every value from newObject, lists included, through
     * OsObjectBuilder.updateExistingObject. It returns the existing proxy realmObject, not
     * newObject; copyOrUpdate has already cached that proxy against newObject.
     */
    static restaurant.guru.ORM.OfflineProfile update(Realm realm, OfflineProfileColumnInfo columnInfo, restaurant.guru.ORM.OfflineProfile realmObject, restaurant.guru.ORM.OfflineProfile newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        restaurant_guru_ORM_OfflineProfileRealmProxyInterface realmObjectTarget = (restaurant_guru_ORM_OfflineProfileRealmProxyInterface) realmObject;
        restaurant_guru_ORM_OfflineProfileRealmProxyInterface realmObjectSource = (restaurant_guru_ORM_OfflineProfileRealmProxyInterface) newObject;
        Table table = realm.getTable(restaurant.guru.ORM.OfflineProfile.class);
        // Built the same way as in copy, with the table, the max column index and the import
        // flags.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        builder.addInteger(columnInfo.profileIdIndex, realmObjectSource.realmGet$profileId());
        builder.addInteger(columnInfo.relatedCommandIdIndex, realmObjectSource.realmGet$relatedCommandId());
        builder.addString(columnInfo.nameIndex, realmObjectSource.realmGet$name());
        builder.addDouble(columnInfo.neLatIndex, realmObjectSource.realmGet$neLat());
        builder.addDouble(columnInfo.neLngIndex, realmObjectSource.realmGet$neLng());
        builder.addDouble(columnInfo.swLatIndex, realmObjectSource.realmGet$swLat());
        builder.addDouble(columnInfo.swLngIndex, realmObjectSource.realmGet$swLng());
        builder.addInteger(columnInfo.zoomMinIndex, realmObjectSource.realmGet$zoomMin());
        builder.addInteger(columnInfo.zoomMaxIndex, realmObjectSource.realmGet$zoomMax());
        // The three lists are handed over whole; citiesCounts goes through addLongList because its
        // elements are Long.
        builder.addIntegerList(columnInfo.downloadedPagesIndex, realmObjectSource.realmGet$downloadedPages());
        builder.addStringList(columnInfo.citiesIndex, realmObjectSource.realmGet$cities());
        builder.addLongList(columnInfo.citiesCountsIndex, realmObjectSource.realmGet$citiesCounts());
        builder.addDouble(columnInfo.maxRadiusIndex, realmObjectSource.realmGet$maxRadius());
        builder.addInteger(columnInfo.downloadErrorsIndex, realmObjectSource.realmGet$downloadErrors());
        builder.addInteger(columnInfo.downloadedTilesIndex, realmObjectSource.realmGet$downloadedTiles());
        builder.addInteger(columnInfo.downloadedImagesIndex, realmObjectSource.realmGet$downloadedImages());
        builder.addInteger(columnInfo.downloadedCitiesIndex, realmObjectSource.realmGet$downloadedCities());
        builder.addInteger(columnInfo.totalTilesCountIndex, realmObjectSource.realmGet$totalTilesCount());
        builder.addInteger(columnInfo.totalImageCountIndex, realmObjectSource.realmGet$totalImageCount());
        builder.addInteger(columnInfo.totalCitiesCountIndex, realmObjectSource.realmGet$totalCitiesCount());
        builder.addInteger(columnInfo.etaIndex, realmObjectSource.realmGet$eta());
        builder.addInteger(columnInfo.expectedCitiesCountIndex, realmObjectSource.realmGet$expectedCitiesCount());
        builder.addInteger(columnInfo.expectedPhotosCountIndex, realmObjectSource.realmGet$expectedPhotosCount());
        builder.addInteger(columnInfo.expectedRestaurantsCountIndex, realmObjectSource.realmGet$expectedRestaurantsCount());

        builder.updateExistingObject();
        return realmObject;
    }

    /**
     * Renders every field in declaration order as {name:value} pairs inside "OfflineProfile =
     * proxy[...]". Nullable fields print "null" when empty, and each list shows only its type and
     * size, such as RealmList<String>[3], not its elements. An invalid object prints "Invalid
     * object" instead.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checked first so that toString does not go on to read the row of an object that is no
        // longer valid.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("OfflineProfile = proxy[");
        stringBuilder.append("{profileId:");
        // The null check sends the text "null" for an empty key; otherwise the boxed Integer is
        // appended.
        stringBuilder.append(realmGet$profileId() != null ? realmGet$profileId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{relatedCommandId:");
        stringBuilder.append(realmGet$relatedCommandId() != null ? realmGet$relatedCommandId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{neLat:");
        stringBuilder.append(realmGet$neLat());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{neLng:");
        stringBuilder.append(realmGet$neLng());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{swLat:");
        stringBuilder.append(realmGet$swLat());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{swLng:");
        stringBuilder.append(realmGet$swLng());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{zoomMin:");
        stringBuilder.append(realmGet$zoomMin());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{zoomMax:");
        stringBuilder.append(realmGet$zoomMax());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloadedPages:");
        // Only the size is appended. The getter creates and caches the list wrapper if this is the
        // list's first read.
        stringBuilder.append("RealmList<Integer>[").append(realmGet$downloadedPages().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cities:");
        stringBuilder.append("RealmList<String>[").append(realmGet$cities().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{citiesCounts:");
        stringBuilder.append("RealmList<Long>[").append(realmGet$citiesCounts().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maxRadius:");
        stringBuilder.append(realmGet$maxRadius());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloadErrors:");
        stringBuilder.append(realmGet$downloadErrors());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloadedTiles:");
        stringBuilder.append(realmGet$downloadedTiles());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloadedImages:");
        stringBuilder.append(realmGet$downloadedImages());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloadedCities:");
        stringBuilder.append(realmGet$downloadedCities());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{totalTilesCount:");
        stringBuilder.append(realmGet$totalTilesCount() != null ? realmGet$totalTilesCount() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{totalImageCount:");
        stringBuilder.append(realmGet$totalImageCount() != null ? realmGet$totalImageCount() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{totalCitiesCount:");
        stringBuilder.append(realmGet$totalCitiesCount() != null ? realmGet$totalCitiesCount() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{eta:");
        stringBuilder.append(realmGet$eta());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expectedCitiesCount:");
        stringBuilder.append(realmGet$expectedCitiesCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expectedPhotosCount:");
        stringBuilder.append(realmGet$expectedPhotosCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expectedRestaurantsCount:");
        stringBuilder.append(realmGet$expectedRestaurantsCount());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes this proxy's state; the static helpers read the Realm and row through it to decide
     * whether an object is already managed.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the Realm path, table name and row index, the same three things equals compares, so
     * equal proxies get equal hashes. The row index is folded to 32 bits by XOR-ing its halves:
     * index 5 gives 5, while index 4294967297 (2^32 + 1) gives 4294967296, which casts to 0.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Starts from 17 and multiplies by 31 before adding each part; a null path or table name
        // contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of a table with the same name,
     * in a Realm with the same path. Field values are not compared, so two rows holding identical
     * data are unequal. An unmanaged OfflineProfile does not equal a proxy because their classes
     * differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared rather than instanceof, so only objects of exactly this proxy class
        // pass to the cast below.
        if (o == null || getClass() != o.getClass()) return false;

        io.realm.restaurant_guru_ORM_OfflineProfileRealmProxy otherProfile = (io.realm.restaurant_guru_ORM_OfflineProfileRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = otherProfile.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths count as equal, while one null and one non-null
        // path count as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = otherProfile.proxyState.getRow$realm().getTable().getName();
        // Table names use the same null-safe rule as the paths.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last; with the same path and table it decides equality.
        if (proxyState.getRow$realm().getIndex() != otherProfile.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
