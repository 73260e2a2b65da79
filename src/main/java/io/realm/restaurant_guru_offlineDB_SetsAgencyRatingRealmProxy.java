/*
 * Maps the SetsAgencyRating model onto a Realm table of 25 required float columns: ratingOverall,
 * nine more named ratings, and set_rating_1 to set_rating_15. The nested column-info type resolves
 * each column name to a native index once per opened schema. Every accessor then checks the Realm
 * and reads or writes the bound row through those indices. Static helpers build the expected
 * schema, create objects from a JSONObject or a streaming JsonReader, copy plain objects into a
 * Realm, write them straight through native table calls, and copy managed rows back out as
 * detached objects. A proxy is bound to its row through an object context that newProxyInstance
 * sets before construction and clears after. Equality and hashing follow the Realm path, table
 * name and row index rather than the stored values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import restaurant.guru.offlineDB.SetsAgencyRating;

/**
 * A managed instance stands for one table row. It extends the model so callers keep the model
 * type, but every realmGet$ and realmSet$ override goes to the native row instead of the model's
 * own fields. Within this file, instances are built only by newProxyInstance, so columnInfo and
 * proxyState are expected to be filled from the object context before the constructor body runs.
 */
public class restaurant_guru_offlineDB_SetsAgencyRatingRealmProxy extends SetsAgencyRating
        implements RealmObjectProxy, restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface {

    /**
     * Holds the native column index of every persisted property for one opened schema, so
     * accessors address columns by number instead of looking names up on each call. The second
     * constructor and the two copy methods let the base class duplicate the mapping. copy must
     * assign every index field; a field it skipped would keep its default of zero, and that
     * accessor would then read column zero.
     */
    static final class SetsAgencyRatingColumnInfo extends ColumnInfo {
        /**
         * Each ...Index field holds the column index that addColumnDetails returned for the
         * property of the same name. The schema constructor sets them once; afterwards they are
         * only copied between mappings.
         */
        long ratingOverallIndex;
        long googleRatingIndex;
        long facebookRatingIndex;
        long foursquareRatingIndex;
        long tripadvisorRatingIndex;
        long yelpRatingIndex;
        long zomatoRatingIndex;
        long frommersRatingIndex;
        long zagatRatingIndex;
        long michelinRatingIndex;
        long set_rating_1Index;
        long set_rating_2Index;
        long set_rating_3Index;
        long set_rating_4Index;
        long set_rating_5Index;
        long set_rating_6Index;
        long set_rating_7Index;
        long set_rating_8Index;
        long set_rating_9Index;
        long set_rating_10Index;
        long set_rating_11Index;
        long set_rating_12Index;
        long set_rating_13Index;
        long set_rating_14Index;
        long set_rating_15Index;
        /**
         * Highest column index the opened schema reports. copy passes it to OsObjectBuilder so the
         * builder knows the column range of a new row.
         */
        long maxColumnIndexValue;

        /**
         * Looks each property up in the object schema named "SetsAgencyRating" and records the
         * index it gets back. The two strings passed to addColumnDetails are the field name and
         * the stored column name, and they are identical for every property here.
         */
        SetsAgencyRatingColumnInfo(OsSchemaInfo schemaInfo) {
            // 25 is the number of columns this mapping holds. It matches the 25 addColumnDetails
            // calls below and the 25 properties declared in createExpectedObjectSchemaInfo, so
            // adding a field means raising all three together.
            super(25);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SetsAgencyRating");
            this.ratingOverallIndex = addColumnDetails("ratingOverall", "ratingOverall", objectSchemaInfo);
            this.googleRatingIndex = addColumnDetails("googleRating", "googleRating", objectSchemaInfo);
            this.facebookRatingIndex = addColumnDetails("facebookRating", "facebookRating", objectSchemaInfo);
            this.foursquareRatingIndex = addColumnDetails("foursquareRating", "foursquareRating", objectSchemaInfo);
            this.tripadvisorRatingIndex = addColumnDetails("tripadvisorRating", "tripadvisorRating", objectSchemaInfo);
            this.yelpRatingIndex = addColumnDetails("yelpRating", "yelpRating", objectSchemaInfo);
            this.zomatoRatingIndex = addColumnDetails("zomatoRating", "zomatoRating", objectSchemaInfo);
            this.frommersRatingIndex = addColumnDetails("frommersRating", "frommersRating", objectSchemaInfo);
            this.zagatRatingIndex = addColumnDetails("zagatRating", "zagatRating", objectSchemaInfo);
            this.michelinRatingIndex = addColumnDetails("michelinRating", "michelinRating", objectSchemaInfo);
            this.set_rating_1Index = addColumnDetails("set_rating_1", "set_rating_1", objectSchemaInfo);
            this.set_rating_2Index = addColumnDetails("set_rating_2", "set_rating_2", objectSchemaInfo);
            this.set_rating_3Index = addColumnDetails("set_rating_3", "set_rating_3", objectSchemaInfo);
            this.set_rating_4Index = addColumnDetails("set_rating_4", "set_rating_4", objectSchemaInfo);
            this.set_rating_5Index = addColumnDetails("set_rating_5", "set_rating_5", objectSchemaInfo);
            this.set_rating_6Index = addColumnDetails("set_rating_6", "set_rating_6", objectSchemaInfo);
            this.set_rating_7Index = addColumnDetails("set_rating_7", "set_rating_7", objectSchemaInfo);
            this.set_rating_8Index = addColumnDetails("set_rating_8", "set_rating_8", objectSchemaInfo);
            this.set_rating_9Index = addColumnDetails("set_rating_9", "set_rating_9", objectSchemaInfo);
            this.set_rating_10Index = addColumnDetails("set_rating_10", "set_rating_10", objectSchemaInfo);
            this.set_rating_11Index = addColumnDetails("set_rating_11", "set_rating_11", objectSchemaInfo);
            this.set_rating_12Index = addColumnDetails("set_rating_12", "set_rating_12", objectSchemaInfo);
            this.set_rating_13Index = addColumnDetails("set_rating_13", "set_rating_13", objectSchemaInfo);
            this.set_rating_14Index = addColumnDetails("set_rating_14", "set_rating_14", objectSchemaInfo);
            this.set_rating_15Index = addColumnDetails("set_rating_15", "set_rating_15", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Builds a duplicate of src. super records the requested mutable flag, and copy then
         * transfers every index, so the result carries the same 25 indices and maxColumnIndexValue
         * with the mutability asked for.
         */
        SetsAgencyRatingColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Base-class hook for cloning the mapping. It always returns an instance of this same
         * type, which is what lets copy(ColumnInfo, ColumnInfo) cast both of its arguments.
         */
        protected final ColumnInfo copy(boolean mutable) {
            return new SetsAgencyRatingColumnInfo(this, mutable);
        }

        /**
         * Both arguments must be this column-info type, or the casts throw ClassCastException. The
         * transfer is field by field, so dst ends up with src's 25 indices plus
         * maxColumnIndexValue; any field missing from this list would silently keep dst's old
         * value.
         */
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            SetsAgencyRatingColumnInfo src = (SetsAgencyRatingColumnInfo) rawSrc;
            SetsAgencyRatingColumnInfo dst = (SetsAgencyRatingColumnInfo) rawDst;
            dst.ratingOverallIndex = src.ratingOverallIndex;
            dst.googleRatingIndex = src.googleRatingIndex;
            dst.facebookRatingIndex = src.facebookRatingIndex;
            dst.foursquareRatingIndex = src.foursquareRatingIndex;
            dst.tripadvisorRatingIndex = src.tripadvisorRatingIndex;
            dst.yelpRatingIndex = src.yelpRatingIndex;
            dst.zomatoRatingIndex = src.zomatoRatingIndex;
            dst.frommersRatingIndex = src.frommersRatingIndex;
            dst.zagatRatingIndex = src.zagatRatingIndex;
            dst.michelinRatingIndex = src.michelinRatingIndex;
            dst.set_rating_1Index = src.set_rating_1Index;
            dst.set_rating_2Index = src.set_rating_2Index;
            dst.set_rating_3Index = src.set_rating_3Index;
            dst.set_rating_4Index = src.set_rating_4Index;
            dst.set_rating_5Index = src.set_rating_5Index;
            dst.set_rating_6Index = src.set_rating_6Index;
            dst.set_rating_7Index = src.set_rating_7Index;
            dst.set_rating_8Index = src.set_rating_8Index;
            dst.set_rating_9Index = src.set_rating_9Index;
            dst.set_rating_10Index = src.set_rating_10Index;
            dst.set_rating_11Index = src.set_rating_11Index;
            dst.set_rating_12Index = src.set_rating_12Index;
            dst.set_rating_13Index = src.set_rating_13Index;
            dst.set_rating_14Index = src.set_rating_14Index;
            dst.set_rating_15Index = src.set_rating_15Index;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads and handed out by getExpectedObjectSchemaInfo, so every
     * caller receives the same declared schema object.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column indices for the Realm this proxy is bound to. realm$injectObjectContext sets it and
     * every accessor reads it, so an accessor can only run after that injection.
     */
    private SetsAgencyRatingColumnInfo columnInfo;
    /**
     * Links the proxy to its Realm, row, default-value flag and excluded-field list. It stays null
     * until realm$injectObjectContext runs, and that null is also how the injection tells a first
     * call from a repeat.
     */
    private ProxyState<SetsAgencyRating> proxyState;

    /**
     * The table name used when building the expected schema, returned by getSimpleClassName, and
     * matching the literal the column-info constructor looks up. Changing one of these without the
     * others would make the proxy look for a table that the declared schema does not have.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "SetsAgencyRating";
    }

    /**
     * Precondition: proxyState is already set when this body runs, filled by
     * realm$injectObjectContext from the context that newProxyInstance prepares. Marking
     * construction as finished switches every setter from the default-value branch to the direct
     * row write.
     */
    restaurant_guru_offlineDB_SetsAgencyRatingRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    /**
     * Copies the Realm, row, column indices, default-value flag and excluded-field list out of the
     * object context into this proxy. It reads whatever the context currently holds, so it has to
     * run between objectContext.set and objectContext.clear, as it does during newProxyInstance.
     */
    public void realm$injectObjectContext() {
        // Makes the injection idempotent. A second call keeps the first binding instead of
        // rebinding the proxy to whatever row the context holds at that moment.
        if (this.proxyState != null) {
            return;
        }
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context carries this model's column info. newProxyInstance
        // guarantees this by fetching the info for SetsAgencyRating.class before setting the
        // context.
        this.columnInfo = (SetsAgencyRatingColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<>(this);
        this.proxyState.setRealm$realm(context.getRealm());
        this.proxyState.setRow$realm(context.getRow());
        // This flag decides whether setters called before construction finishes write column
        // defaults or are ignored; realmSet$ratingOverall shows both branches.
        this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        this.proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Every getter has this shape. checkIfValid fails fast if the Realm is closed or used from
     * another thread, and then the float is read from the bound row at the column index resolved
     * for this schema. The value always comes from storage and never from a field cached in the
     * proxy.
     */
    public float realmGet$ratingOverall() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.ratingOverallIndex);
    }

    /**
     * Setters take one of three paths. After construction, the Realm is checked and the value goes
     * straight to the row. During construction with acceptDefaultValue set, the value is stored as
     * a column default. During construction without it, as in newProxyInstance, which passes
     * false, the call does nothing, so values assigned while the object is being built cannot
     * overwrite what the row already holds.
     */
    public void realmSet$ratingOverall(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.ratingOverallIndex, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            // Writes through the table rather than through the row so that the last argument can
            // mark this write as a default value instead of an explicit one.
            row.getTable().setFloat(this.columnInfo.ratingOverallIndex, row.getIndex(), value, true);
        }
    }

    /**
     * The remaining getter and setter pairs repeat the ratingOverall pattern exactly and differ
     * only in the column index they pass. A new float property needs a pair of the same form, plus
     * entries in the column info, the expected schema and each copy, insert, detach and toString
     * list.
     */
    public float realmGet$googleRating() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.googleRatingIndex);
    }

    /**
     * As with ratingOverall, nothing is written while the proxy is under construction and default
     * values are not accepted. No range check is applied, so any float, including negative values
     * or NaN, is stored exactly as given.
     */
    public void realmSet$googleRating(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.googleRatingIndex, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.googleRatingIndex, row.getIndex(), value, true);
        }
    }

    public float realmGet$facebookRating() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.facebookRatingIndex);
    }

    public void realmSet$facebookRating(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.facebookRatingIndex, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.facebookRatingIndex, row.getIndex(), value, true);
        }
    }

    public float realmGet$foursquareRating() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.foursquareRatingIndex);
    }

    public void realmSet$foursquareRating(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.foursquareRatingIndex, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.foursquareRatingIndex, row.getIndex(), value, true);
        }
    }

    public float realmGet$tripadvisorRating() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.tripadvisorRatingIndex);
    }

    public void realmSet$tripadvisorRating(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.tripadvisorRatingIndex, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.tripadvisorRatingIndex, row.getIndex(), value, true);
        }
    }

    public float realmGet$yelpRating() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.yelpRatingIndex);
    }

    public void realmSet$yelpRating(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.yelpRatingIndex, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.yelpRatingIndex, row.getIndex(), value, true);
        }
    }

    public float realmGet$zomatoRating() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.zomatoRatingIndex);
    }

    public void realmSet$zomatoRating(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.zomatoRatingIndex, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.zomatoRatingIndex, row.getIndex(), value, true);
        }
    }

    public float realmGet$frommersRating() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.frommersRatingIndex);
    }

    public void realmSet$frommersRating(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.frommersRatingIndex, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.frommersRatingIndex, row.getIndex(), value, true);
        }
    }

    public float realmGet$zagatRating() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.zagatRatingIndex);
    }

    public void realmSet$zagatRating(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.zagatRatingIndex, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.zagatRatingIndex, row.getIndex(), value, true);
        }
    }

    public float realmGet$michelinRating() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.michelinRatingIndex);
    }

    public void realmSet$michelinRating(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.michelinRatingIndex, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.michelinRatingIndex, row.getIndex(), value, true);
        }
    }

    /**
     * set_rating_1 through set_rating_15 are fifteen numbered float columns handled the same way
     * as the named ratings. Their index fields are resolved in the same order in which they are
     * declared in the expected schema.
     */
    public float realmGet$set_rating_1() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.set_rating_1Index);
    }

    public void realmSet$set_rating_1(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.set_rating_1Index, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.set_rating_1Index, row.getIndex(), value, true);
        }
    }

    public float realmGet$set_rating_2() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.set_rating_2Index);
    }

    public void realmSet$set_rating_2(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.set_rating_2Index, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.set_rating_2Index, row.getIndex(), value, true);
        }
    }

    public float realmGet$set_rating_3() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.set_rating_3Index);
    }

    public void realmSet$set_rating_3(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.set_rating_3Index, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.set_rating_3Index, row.getIndex(), value, true);
        }
    }

    public float realmGet$set_rating_4() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.set_rating_4Index);
    }

    public void realmSet$set_rating_4(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.set_rating_4Index, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.set_rating_4Index, row.getIndex(), value, true);
        }
    }

    public float realmGet$set_rating_5() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.set_rating_5Index);
    }

    public void realmSet$set_rating_5(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.set_rating_5Index, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.set_rating_5Index, row.getIndex(), value, true);
        }
    }

    public float realmGet$set_rating_6() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.set_rating_6Index);
    }

    public void realmSet$set_rating_6(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.set_rating_6Index, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.set_rating_6Index, row.getIndex(), value, true);
        }
    }

    public float realmGet$set_rating_7() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.set_rating_7Index);
    }

    public void realmSet$set_rating_7(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.set_rating_7Index, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.set_rating_7Index, row.getIndex(), value, true);
        }
    }

    public float realmGet$set_rating_8() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.set_rating_8Index);
    }

    public void realmSet$set_rating_8(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.set_rating_8Index, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.set_rating_8Index, row.getIndex(), value, true);
        }
    }

    public float realmGet$set_rating_9() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.set_rating_9Index);
    }

    public void realmSet$set_rating_9(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.set_rating_9Index, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.set_rating_9Index, row.getIndex(), value, true);
        }
    }

    public float realmGet$set_rating_10() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.set_rating_10Index);
    }

    public void realmSet$set_rating_10(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.set_rating_10Index, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.set_rating_10Index, row.getIndex(), value, true);
        }
    }

    public float realmGet$set_rating_11() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.set_rating_11Index);
    }

    public void realmSet$set_rating_11(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.set_rating_11Index, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.set_rating_11Index, row.getIndex(), value, true);
        }
    }

    public float realmGet$set_rating_12() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.set_rating_12Index);
    }

    public void realmSet$set_rating_12(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.set_rating_12Index, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.set_rating_12Index, row.getIndex(), value, true);
        }
    }

    public float realmGet$set_rating_13() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.set_rating_13Index);
    }

    public void realmSet$set_rating_13(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.set_rating_13Index, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.set_rating_13Index, row.getIndex(), value, true);
        }
    }

    public float realmGet$set_rating_14() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.set_rating_14Index);
    }

    public void realmSet$set_rating_14(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.set_rating_14Index, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.set_rating_14Index, row.getIndex(), value, true);
        }
    }

    public float realmGet$set_rating_15() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getFloat(this.columnInfo.set_rating_15Index);
    }

    /**
     * Last accessor pair. The column lists in copy, insert, insertOrUpdate, createDetachedCopy and
     * toString also end with set_rating_15, so a column added after it has to be appended to each
     * of those lists as well.
     */
    public void realmSet$set_rating_15(float value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setFloat(this.columnInfo.set_rating_15Index, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            row.getTable().setFloat(this.columnInfo.set_rating_15Index, row.getIndex(), value, true);
        }
    }

    /**
     * Declares the table as the Realm file should contain it. The builder receives the class name,
     * 25 persisted properties and 0 computed ones. Each addPersistedProperty call marks a FLOAT
     * column as not a primary key, not indexed, and required. That matches the JSON readers, which
     * reject null for every field.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(ClassNameHelper.INTERNAL_CLASS_NAME, 25, 0);
        builder.addPersistedProperty("ratingOverall", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("googleRating", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("facebookRating", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("foursquareRating", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("tripadvisorRating", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("yelpRating", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("zomatoRating", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("frommersRating", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("zagatRating", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("michelinRating", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("set_rating_1", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("set_rating_2", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("set_rating_3", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("set_rating_4", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("set_rating_5", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("set_rating_6", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("set_rating_7", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("set_rating_8", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("set_rating_9", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("set_rating_10", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("set_rating_11", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("set_rating_12", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("set_rating_13", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("set_rating_14", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("set_rating_15", RealmFieldType.FLOAT, false, false, true);
        // Called only once, from the static initialiser of expectedObjectSchemaInfo, so the built
        // schema is shared rather than rebuilt.
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a fresh index mapping against the given opened schema. Each call looks all 25 names
     * up again.
     */
    public static SetsAgencyRatingColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SetsAgencyRatingColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return ClassNameHelper.INTERNAL_CLASS_NAME;
    }

    /**
     * Creates a managed row first, with acceptDefaultValue true, and then overwrites only the keys
     * present in json, so absent keys keep the row's defaults. Each value is read as a double and
     * narrowed to float; for example, 4.7 becomes the nearest float, about 4.6999998. A key
     * present with a JSON null throws IllegalArgumentException, and by then the row already exists
     * and any earlier keys have been written to it.
     */
    public static SetsAgencyRating createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // Creating the row here needs an open write transaction on realm. The empty list means no
        // fields are excluded from default-value handling.
        SetsAgencyRating obj = (SetsAgencyRating) realm.createObjectInternal(SetsAgencyRating.class, true, Collections.emptyList());
        // The setters are called through the proxy interface, so each value takes the managed path
        // and is written to the row as soon as it is parsed.
        restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface objProxy = (restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface) obj;
        // has is checked before isNull, so an absent key is simply skipped while an explicit null
        // is refused. getDouble then throws JSONException for a value it cannot read as a number.
        if (json.has("ratingOverall")) {
            if (json.isNull("ratingOverall")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'ratingOverall' to null.");
            }
            // The (float) cast rounds to the nearest float. A value beyond float range, such as
            // 1e40, becomes Infinity rather than raising an error.
            objProxy.realmSet$ratingOverall((float) json.getDouble("ratingOverall"));
        }
        if (json.has("googleRating")) {
            if (json.isNull("googleRating")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'googleRating' to null.");
            }
            objProxy.realmSet$googleRating((float) json.getDouble("googleRating"));
        }
        if (json.has("facebookRating")) {
            if (json.isNull("facebookRating")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'facebookRating' to null.");
            }
            objProxy.realmSet$facebookRating((float) json.getDouble("facebookRating"));
        }
        if (json.has("foursquareRating")) {
            if (json.isNull("foursquareRating")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'foursquareRating' to null.");
            }
            objProxy.realmSet$foursquareRating((float) json.getDouble("foursquareRating"));
        }
        if (json.has("tripadvisorRating")) {
            if (json.isNull("tripadvisorRating")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'tripadvisorRating' to null.");
            }
            objProxy.realmSet$tripadvisorRating((float) json.getDouble("tripadvisorRating"));
        }
        if (json.has("yelpRating")) {
            if (json.isNull("yelpRating")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'yelpRating' to null.");
            }
            objProxy.realmSet$yelpRating((float) json.getDouble("yelpRating"));
        }
        if (json.has("zomatoRating")) {
            if (json.isNull("zomatoRating")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'zomatoRating' to null.");
            }
            objProxy.realmSet$zomatoRating((float) json.getDouble("zomatoRating"));
        }
        if (json.has("frommersRating")) {
            if (json.isNull("frommersRating")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'frommersRating' to null.");
            }
            objProxy.realmSet$frommersRating((float) json.getDouble("frommersRating"));
        }
        if (json.has("zagatRating")) {
            if (json.isNull("zagatRating")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'zagatRating' to null.");
            }
            objProxy.realmSet$zagatRating((float) json.getDouble("zagatRating"));
        }
        if (json.has("michelinRating")) {
            if (json.isNull("michelinRating")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'michelinRating' to null.");
            }
            objProxy.realmSet$michelinRating((float) json.getDouble("michelinRating"));
        }
        // The numbered keys follow the same has, isNull, getDouble sequence. json is queried only
        // for these 25 names, so any other key in the object is ignored.
        if (json.has("set_rating_1")) {
            if (json.isNull("set_rating_1")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_1' to null.");
            }
            objProxy.realmSet$set_rating_1((float) json.getDouble("set_rating_1"));
        }
        if (json.has("set_rating_2")) {
            if (json.isNull("set_rating_2")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_2' to null.");
            }
            objProxy.realmSet$set_rating_2((float) json.getDouble("set_rating_2"));
        }
        if (json.has("set_rating_3")) {
            if (json.isNull("set_rating_3")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_3' to null.");
            }
            objProxy.realmSet$set_rating_3((float) json.getDouble("set_rating_3"));
        }
        if (json.has("set_rating_4")) {
            if (json.isNull("set_rating_4")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_4' to null.");
            }
            objProxy.realmSet$set_rating_4((float) json.getDouble("set_rating_4"));
        }
        if (json.has("set_rating_5")) {
            if (json.isNull("set_rating_5")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_5' to null.");
            }
            objProxy.realmSet$set_rating_5((float) json.getDouble("set_rating_5"));
        }
        if (json.has("set_rating_6")) {
            if (json.isNull("set_rating_6")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_6' to null.");
            }
            objProxy.realmSet$set_rating_6((float) json.getDouble("set_rating_6"));
        }
        if (json.has("set_rating_7")) {
            if (json.isNull("set_rating_7")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_7' to null.");
            }
            objProxy.realmSet$set_rating_7((float) json.getDouble("set_rating_7"));
        }
        if (json.has("set_rating_8")) {
            if (json.isNull("set_rating_8")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_8' to null.");
            }
            objProxy.realmSet$set_rating_8((float) json.getDouble("set_rating_8"));
        }
        if (json.has("set_rating_9")) {
            if (json.isNull("set_rating_9")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_9' to null.");
            }
            objProxy.realmSet$set_rating_9((float) json.getDouble("set_rating_9"));
        }
        if (json.has("set_rating_10")) {
            if (json.isNull("set_rating_10")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_10' to null.");
            }
            objProxy.realmSet$set_rating_10((float) json.getDouble("set_rating_10"));
        }
        if (json.has("set_rating_11")) {
            if (json.isNull("set_rating_11")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_11' to null.");
            }
            objProxy.realmSet$set_rating_11((float) json.getDouble("set_rating_11"));
        }
        if (json.has("set_rating_12")) {
            if (json.isNull("set_rating_12")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_12' to null.");
            }
            objProxy.realmSet$set_rating_12((float) json.getDouble("set_rating_12"));
        }
        if (json.has("set_rating_13")) {
            if (json.isNull("set_rating_13")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_13' to null.");
            }
            objProxy.realmSet$set_rating_13((float) json.getDouble("set_rating_13"));
        }
        if (json.has("set_rating_14")) {
            if (json.isNull("set_rating_14")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_14' to null.");
            }
            objProxy.realmSet$set_rating_14((float) json.getDouble("set_rating_14"));
        }
        if (json.has("set_rating_15")) {
            if (json.isNull("set_rating_15")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_15' to null.");
            }
            objProxy.realmSet$set_rating_15((float) json.getDouble("set_rating_15"));
        }
        // Returns the managed proxy created at the start, not a copy, so later changes made
        // through it write to the same row.
        return obj;
    }

    /**
     * Parses into a plain SetsAgencyRating and copies it into realm only after the closing brace
     * is consumed, so nothing reaches the Realm if parsing throws. Names are matched exactly and
     * in any order, and a name that appears twice is set twice, so the later value is the one that
     * gets copied.
     */
    public static SetsAgencyRating createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        SetsAgencyRating obj = new SetsAgencyRating();
        restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface objProxy = (restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface) obj;
        // The reader must be positioned at the start of an object; for any other token,
        // beginObject throws IllegalStateException.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("ratingOverall")) {
                // peek runs before nextDouble so that a null can be consumed with skipValue and
                // reported by field name, instead of failing inside nextDouble. When the exception
                // leaves, the reader has already advanced past the null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'ratingOverall' to null.");
                }
                // nextDouble also accepts a quoted numeric string, so "3.5" is read as 3.5 and
                // then narrowed here to 3.5f.
                objProxy.realmSet$ratingOverall((float) reader.nextDouble());
            } else if (name.equals("googleRating")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'googleRating' to null.");
                }
                objProxy.realmSet$googleRating((float) reader.nextDouble());
            } else if (name.equals("facebookRating")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'facebookRating' to null.");
                }
                objProxy.realmSet$facebookRating((float) reader.nextDouble());
            } else if (name.equals("foursquareRating")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'foursquareRating' to null.");
                }
                objProxy.realmSet$foursquareRating((float) reader.nextDouble());
            } else if (name.equals("tripadvisorRating")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'tripadvisorRating' to null.");
                }
                objProxy.realmSet$tripadvisorRating((float) reader.nextDouble());
            } else if (name.equals("yelpRating")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'yelpRating' to null.");
                }
                objProxy.realmSet$yelpRating((float) reader.nextDouble());
            } else if (name.equals("zomatoRating")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'zomatoRating' to null.");
                }
                objProxy.realmSet$zomatoRating((float) reader.nextDouble());
            } else if (name.equals("frommersRating")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'frommersRating' to null.");
                }
                objProxy.realmSet$frommersRating((float) reader.nextDouble());
            } else if (name.equals("zagatRating")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'zagatRating' to null.");
                }
                objProxy.realmSet$zagatRating((float) reader.nextDouble());
            } else if (name.equals("michelinRating")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'michelinRating' to null.");
                }
                objProxy.realmSet$michelinRating((float) reader.nextDouble());
            } else if (name.equals("set_rating_1")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_1' to null.");
                }
                objProxy.realmSet$set_rating_1((float) reader.nextDouble());
            } else if (name.equals("set_rating_2")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_2' to null.");
                }
                objProxy.realmSet$set_rating_2((float) reader.nextDouble());
            } else if (name.equals("set_rating_3")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_3' to null.");
                }
                objProxy.realmSet$set_rating_3((float) reader.nextDouble());
            } else if (name.equals("set_rating_4")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_4' to null.");
                }
                objProxy.realmSet$set_rating_4((float) reader.nextDouble());
            } else if (name.equals("set_rating_5")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_5' to null.");
                }
                objProxy.realmSet$set_rating_5((float) reader.nextDouble());
            } else if (name.equals("set_rating_6")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_6' to null.");
                }
                objProxy.realmSet$set_rating_6((float) reader.nextDouble());
            } else if (name.equals("set_rating_7")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_7' to null.");
                }
                objProxy.realmSet$set_rating_7((float) reader.nextDouble());
            } else if (name.equals("set_rating_8")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_8' to null.");
                }
                objProxy.realmSet$set_rating_8((float) reader.nextDouble());
            } else if (name.equals("set_rating_9")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_9' to null.");
                }
                objProxy.realmSet$set_rating_9((float) reader.nextDouble());
            } else if (name.equals("set_rating_10")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_10' to null.");
                }
                objProxy.realmSet$set_rating_10((float) reader.nextDouble());
            } else if (name.equals("set_rating_11")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_11' to null.");
                }
                objProxy.realmSet$set_rating_11((float) reader.nextDouble());
            } else if (name.equals("set_rating_12")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_12' to null.");
                }
                objProxy.realmSet$set_rating_12((float) reader.nextDouble());
            } else if (name.equals("set_rating_13")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_13' to null.");
                }
                objProxy.realmSet$set_rating_13((float) reader.nextDouble());
            } else if (name.equals("set_rating_14")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_14' to null.");
                }
                objProxy.realmSet$set_rating_14((float) reader.nextDouble());
            } else if (name.equals("set_rating_15")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'set_rating_15' to null.");
                }
                objProxy.realmSet$set_rating_15((float) reader.nextDouble());
            } else {
                // Skips the whole value of an unknown name, including nested objects and arrays,
                // so extra keys in the input do not stop the parse.
                reader.skipValue();
            }
        }
        // Consumes the closing brace and leaves the reader just after this object, ready for the
        // caller's next token.
        reader.endObject();
        // copyToRealm makes a managed copy, which needs an open write transaction. The managed
        // result is returned rather than obj, which remains a plain object.
        return (SetsAgencyRating) realm.copyToRealm(obj);
    }

    /**
     * Binds a new proxy to row. The object context is filled with realm, row and this model's
     * column info before the constructor runs, because the injection reads it during construction.
     * It is cleared afterwards so that a later construction cannot pick up this row.
     * acceptDefaultValue is false, so setters called while the proxy is built leave the stored
     * values alone.
     */
    private static restaurant_guru_offlineDB_SetsAgencyRatingRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(SetsAgencyRating.class), false, Collections.emptyList());
        restaurant_guru_offlineDB_SetsAgencyRatingRealmProxy obj = new restaurant_guru_offlineDB_SetsAgencyRatingRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns object unchanged when it is already managed by a Realm at the same path on the same
     * thread, and refuses one managed on another thread. Otherwise it reuses a copy already
     * recorded in cache, and only then does copy make a new row. For example, copying a list that
     * holds the same plain instance twice creates one row, because the second lookup finds the
     * entry that copy stored.
     */
    public static SetsAgencyRating copyOrUpdate(Realm realm, SetsAgencyRatingColumnInfo columnInfo, SetsAgencyRating object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // getRealm$realm is null for a proxy that is not yet bound, so such an object skips these
        // checks and is copied.
        if ((object instanceof RealmObjectProxy) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // The thread is compared before the path, so an object from another thread is rejected
            // even when it lives in the same file.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            } else if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (SetsAgencyRating) cachedRealmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Reads all 25 values from newObject through its accessors, whether it is managed or plain,
     * and hands them to an OsObjectBuilder, which creates the row with every column set in one
     * step. The new proxy is stored in cache under newObject, so the same source met again with
     * this cache maps to the same row.
     */
    public static SetsAgencyRating copy(Realm realm, SetsAgencyRatingColumnInfo columnInfo, SetsAgencyRating newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The cache lookup is repeated here so that copy also reuses earlier results when it is
        // called directly rather than through copyOrUpdate.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (SetsAgencyRating) cachedRealmObject;
        }
        restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface realmObjectSource = (restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface) newObject;
        // maxColumnIndexValue from the column info gives the builder the column range of the row;
        // flags are passed through unchanged.
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(SetsAgencyRating.class), columnInfo.maxColumnIndexValue, flags);
        builder.addFloat(columnInfo.ratingOverallIndex, realmObjectSource.realmGet$ratingOverall());
        builder.addFloat(columnInfo.googleRatingIndex, realmObjectSource.realmGet$googleRating());
        builder.addFloat(columnInfo.facebookRatingIndex, realmObjectSource.realmGet$facebookRating());
        builder.addFloat(columnInfo.foursquareRatingIndex, realmObjectSource.realmGet$foursquareRating());
        builder.addFloat(columnInfo.tripadvisorRatingIndex, realmObjectSource.realmGet$tripadvisorRating());
        builder.addFloat(columnInfo.yelpRatingIndex, realmObjectSource.realmGet$yelpRating());
        builder.addFloat(columnInfo.zomatoRatingIndex, realmObjectSource.realmGet$zomatoRating());
        builder.addFloat(columnInfo.frommersRatingIndex, realmObjectSource.realmGet$frommersRating());
        builder.addFloat(columnInfo.zagatRatingIndex, realmObjectSource.realmGet$zagatRating());
        builder.addFloat(columnInfo.michelinRatingIndex, realmObjectSource.realmGet$michelinRating());
        builder.addFloat(columnInfo.set_rating_1Index, realmObjectSource.realmGet$set_rating_1());
        builder.addFloat(columnInfo.set_rating_2Index, realmObjectSource.realmGet$set_rating_2());
        builder.addFloat(columnInfo.set_rating_3Index, realmObjectSource.realmGet$set_rating_3());
        builder.addFloat(columnInfo.set_rating_4Index, realmObjectSource.realmGet$set_rating_4());
        builder.addFloat(columnInfo.set_rating_5Index, realmObjectSource.realmGet$set_rating_5());
        builder.addFloat(columnInfo.set_rating_6Index, realmObjectSource.realmGet$set_rating_6());
        builder.addFloat(columnInfo.set_rating_7Index, realmObjectSource.realmGet$set_rating_7());
        builder.addFloat(columnInfo.set_rating_8Index, realmObjectSource.realmGet$set_rating_8());
        builder.addFloat(columnInfo.set_rating_9Index, realmObjectSource.realmGet$set_rating_9());
        builder.addFloat(columnInfo.set_rating_10Index, realmObjectSource.realmGet$set_rating_10());
        builder.addFloat(columnInfo.set_rating_11Index, realmObjectSource.realmGet$set_rating_11());
        builder.addFloat(columnInfo.set_rating_12Index, realmObjectSource.realmGet$set_rating_12());
        builder.addFloat(columnInfo.set_rating_13Index, realmObjectSource.realmGet$set_rating_13());
        builder.addFloat(columnInfo.set_rating_14Index, realmObjectSource.realmGet$set_rating_14());
        builder.addFloat(columnInfo.set_rating_15Index, realmObjectSource.realmGet$set_rating_15());
        // createNewObject inserts the row, and newProxyInstance then wraps it, so the caller gets
        // a managed object rather than newObject back.
        restaurant_guru_offlineDB_SetsAgencyRatingRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    /**
     * Writes one object with direct native table calls and returns its row index without building
     * a proxy. An object already managed by a Realm at the same path returns its existing index.
     * Any other object gets a new row, which is recorded in cache, and each column is written with
     * the default flag false, so every value counts as explicitly set.
     */
    public static long insert(Realm realm, SetsAgencyRating object, Map<RealmModel, Long> cache) {
        long nativePtr;
        if ((object instanceof RealmObjectProxy) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(SetsAgencyRating.class);
        // The native pointer is taken once and reused for all 25 nativeSetFloat calls below.
        nativePtr = table.getNativePtr();
        SetsAgencyRatingColumnInfo columnInfo = (SetsAgencyRatingColumnInfo) realm.getSchema().getColumnInfo(SetsAgencyRating.class);
        long rowIndex = OsObject.createRow(table);
        // Recorded right after the row is created and before any value is written, so a caller
        // sharing this cache can map the object to its row index.
        cache.put(object, Long.valueOf(rowIndex));
        restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface realmObjectSource = (restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface) object;
        Table.nativeSetFloat(nativePtr, columnInfo.ratingOverallIndex, rowIndex, realmObjectSource.realmGet$ratingOverall(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.googleRatingIndex, rowIndex, realmObjectSource.realmGet$googleRating(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.facebookRatingIndex, rowIndex, realmObjectSource.realmGet$facebookRating(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.foursquareRatingIndex, rowIndex, realmObjectSource.realmGet$foursquareRating(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.tripadvisorRatingIndex, rowIndex, realmObjectSource.realmGet$tripadvisorRating(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.yelpRatingIndex, rowIndex, realmObjectSource.realmGet$yelpRating(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.zomatoRatingIndex, rowIndex, realmObjectSource.realmGet$zomatoRating(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.frommersRatingIndex, rowIndex, realmObjectSource.realmGet$frommersRating(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.zagatRatingIndex, rowIndex, realmObjectSource.realmGet$zagatRating(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.michelinRatingIndex, rowIndex, realmObjectSource.realmGet$michelinRating(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_1Index, rowIndex, realmObjectSource.realmGet$set_rating_1(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_2Index, rowIndex, realmObjectSource.realmGet$set_rating_2(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_3Index, rowIndex, realmObjectSource.realmGet$set_rating_3(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_4Index, rowIndex, realmObjectSource.realmGet$set_rating_4(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_5Index, rowIndex, realmObjectSource.realmGet$set_rating_5(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_6Index, rowIndex, realmObjectSource.realmGet$set_rating_6(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_7Index, rowIndex, realmObjectSource.realmGet$set_rating_7(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_8Index, rowIndex, realmObjectSource.realmGet$set_rating_8(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_9Index, rowIndex, realmObjectSource.realmGet$set_rating_9(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_10Index, rowIndex, realmObjectSource.realmGet$set_rating_10(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_11Index, rowIndex, realmObjectSource.realmGet$set_rating_11(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_12Index, rowIndex, realmObjectSource.realmGet$set_rating_12(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_13Index, rowIndex, realmObjectSource.realmGet$set_rating_13(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_14Index, rowIndex, realmObjectSource.realmGet$set_rating_14(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_15Index, rowIndex, realmObjectSource.realmGet$set_rating_15(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insert. The table, native pointer and column info are fetched once for the
     * whole iterator. Each element is cast to SetsAgencyRating, so the iterator must yield only
     * this model. An object already in cache is skipped, so an instance that appears twice yields
     * one row. One already managed at the same path is recorded with its own index and is not
     * rewritten.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        long nativePtr;
        Table table = realm.getTable(SetsAgencyRating.class);
        nativePtr = table.getNativePtr();
        SetsAgencyRatingColumnInfo columnInfo = (SetsAgencyRatingColumnInfo) realm.getSchema().getColumnInfo(SetsAgencyRating.class);
        while (objects.hasNext()) {
            SetsAgencyRating object = (SetsAgencyRating) objects.next();
            // Skipping cached objects also covers instances written earlier by another call that
            // shares this cache.
            if (!cache.containsKey(object)) {
                if ((object instanceof RealmObjectProxy) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, Long.valueOf(((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex()));
                } else {
                    // Each new row is created and cached before its columns are filled, in the
                    // same order as the single-object insert.
                    long rowIndex = OsObject.createRow(table);
                    cache.put(object, Long.valueOf(rowIndex));
                    restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface realmObjectSource = (restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface) object;
                    Table.nativeSetFloat(nativePtr, columnInfo.ratingOverallIndex, rowIndex, realmObjectSource.realmGet$ratingOverall(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.googleRatingIndex, rowIndex, realmObjectSource.realmGet$googleRating(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.facebookRatingIndex, rowIndex, realmObjectSource.realmGet$facebookRating(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.foursquareRatingIndex, rowIndex, realmObjectSource.realmGet$foursquareRating(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.tripadvisorRatingIndex, rowIndex, realmObjectSource.realmGet$tripadvisorRating(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.yelpRatingIndex, rowIndex, realmObjectSource.realmGet$yelpRating(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.zomatoRatingIndex, rowIndex, realmObjectSource.realmGet$zomatoRating(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.frommersRatingIndex, rowIndex, realmObjectSource.realmGet$frommersRating(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.zagatRatingIndex, rowIndex, realmObjectSource.realmGet$zagatRating(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.michelinRatingIndex, rowIndex, realmObjectSource.realmGet$michelinRating(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_1Index, rowIndex, realmObjectSource.realmGet$set_rating_1(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_2Index, rowIndex, realmObjectSource.realmGet$set_rating_2(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_3Index, rowIndex, realmObjectSource.realmGet$set_rating_3(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_4Index, rowIndex, realmObjectSource.realmGet$set_rating_4(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_5Index, rowIndex, realmObjectSource.realmGet$set_rating_5(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_6Index, rowIndex, realmObjectSource.realmGet$set_rating_6(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_7Index, rowIndex, realmObjectSource.realmGet$set_rating_7(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_8Index, rowIndex, realmObjectSource.realmGet$set_rating_8(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_9Index, rowIndex, realmObjectSource.realmGet$set_rating_9(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_10Index, rowIndex, realmObjectSource.realmGet$set_rating_10(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_11Index, rowIndex, realmObjectSource.realmGet$set_rating_11(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_12Index, rowIndex, realmObjectSource.realmGet$set_rating_12(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_13Index, rowIndex, realmObjectSource.realmGet$set_rating_13(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_14Index, rowIndex, realmObjectSource.realmGet$set_rating_14(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_15Index, rowIndex, realmObjectSource.realmGet$set_rating_15(), false);
                }
            }
        }
    }

    /**
     * Performs the same steps as insert. An object managed at the same path returns its row index.
     * Any other object gets a new row whose 25 floats are written with the default flag false, and
     * the new index is recorded in cache and returned. The schema declares no primary key, so
     * there is no key by which an existing row could be found.
     */
    public static long insertOrUpdate(Realm realm, SetsAgencyRating object, Map<RealmModel, Long> cache) {
        long nativePtr;
        if ((object instanceof RealmObjectProxy) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(SetsAgencyRating.class);
        nativePtr = table.getNativePtr();
        SetsAgencyRatingColumnInfo columnInfo = (SetsAgencyRatingColumnInfo) realm.getSchema().getColumnInfo(SetsAgencyRating.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, Long.valueOf(rowIndex));
        restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface realmObjectSource = (restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface) object;
        Table.nativeSetFloat(nativePtr, columnInfo.ratingOverallIndex, rowIndex, realmObjectSource.realmGet$ratingOverall(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.googleRatingIndex, rowIndex, realmObjectSource.realmGet$googleRating(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.facebookRatingIndex, rowIndex, realmObjectSource.realmGet$facebookRating(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.foursquareRatingIndex, rowIndex, realmObjectSource.realmGet$foursquareRating(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.tripadvisorRatingIndex, rowIndex, realmObjectSource.realmGet$tripadvisorRating(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.yelpRatingIndex, rowIndex, realmObjectSource.realmGet$yelpRating(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.zomatoRatingIndex, rowIndex, realmObjectSource.realmGet$zomatoRating(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.frommersRatingIndex, rowIndex, realmObjectSource.realmGet$frommersRating(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.zagatRatingIndex, rowIndex, realmObjectSource.realmGet$zagatRating(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.michelinRatingIndex, rowIndex, realmObjectSource.realmGet$michelinRating(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_1Index, rowIndex, realmObjectSource.realmGet$set_rating_1(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_2Index, rowIndex, realmObjectSource.realmGet$set_rating_2(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_3Index, rowIndex, realmObjectSource.realmGet$set_rating_3(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_4Index, rowIndex, realmObjectSource.realmGet$set_rating_4(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_5Index, rowIndex, realmObjectSource.realmGet$set_rating_5(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_6Index, rowIndex, realmObjectSource.realmGet$set_rating_6(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_7Index, rowIndex, realmObjectSource.realmGet$set_rating_7(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_8Index, rowIndex, realmObjectSource.realmGet$set_rating_8(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_9Index, rowIndex, realmObjectSource.realmGet$set_rating_9(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_10Index, rowIndex, realmObjectSource.realmGet$set_rating_10(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_11Index, rowIndex, realmObjectSource.realmGet$set_rating_11(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_12Index, rowIndex, realmObjectSource.realmGet$set_rating_12(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_13Index, rowIndex, realmObjectSource.realmGet$set_rating_13(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_14Index, rowIndex, realmObjectSource.realmGet$set_rating_14(), false);
        Table.nativeSetFloat(nativePtr, columnInfo.set_rating_15Index, rowIndex, realmObjectSource.realmGet$set_rating_15(), false);
        return rowIndex;
    }

    /**
     * Bulk counterpart of insertOrUpdate, with the same per-element steps as the bulk insert:
     * table data is fetched once, cached objects are skipped, managed objects at the same path are
     * recorded with their own index, and every other object is written to a new row.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        long nativePtr;
        Table table = realm.getTable(SetsAgencyRating.class);
        nativePtr = table.getNativePtr();
        SetsAgencyRatingColumnInfo columnInfo = (SetsAgencyRatingColumnInfo) realm.getSchema().getColumnInfo(SetsAgencyRating.class);
        while (objects.hasNext()) {
            SetsAgencyRating object = (SetsAgencyRating) objects.next();
            if (!cache.containsKey(object)) {
                // Only the path is compared, so a managed object from a different Realm file is
                // written here as a new row, while one from the same file is only noted in cache.
                if ((object instanceof RealmObjectProxy) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, Long.valueOf(((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex()));
                } else {
                    long rowIndex = OsObject.createRow(table);
                    cache.put(object, Long.valueOf(rowIndex));
                    restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface realmObjectSource = (restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface) object;
                    Table.nativeSetFloat(nativePtr, columnInfo.ratingOverallIndex, rowIndex, realmObjectSource.realmGet$ratingOverall(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.googleRatingIndex, rowIndex, realmObjectSource.realmGet$googleRating(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.facebookRatingIndex, rowIndex, realmObjectSource.realmGet$facebookRating(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.foursquareRatingIndex, rowIndex, realmObjectSource.realmGet$foursquareRating(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.tripadvisorRatingIndex, rowIndex, realmObjectSource.realmGet$tripadvisorRating(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.yelpRatingIndex, rowIndex, realmObjectSource.realmGet$yelpRating(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.zomatoRatingIndex, rowIndex, realmObjectSource.realmGet$zomatoRating(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.frommersRatingIndex, rowIndex, realmObjectSource.realmGet$frommersRating(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.zagatRatingIndex, rowIndex, realmObjectSource.realmGet$zagatRating(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.michelinRatingIndex, rowIndex, realmObjectSource.realmGet$michelinRating(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_1Index, rowIndex, realmObjectSource.realmGet$set_rating_1(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_2Index, rowIndex, realmObjectSource.realmGet$set_rating_2(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_3Index, rowIndex, realmObjectSource.realmGet$set_rating_3(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_4Index, rowIndex, realmObjectSource.realmGet$set_rating_4(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_5Index, rowIndex, realmObjectSource.realmGet$set_rating_5(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_6Index, rowIndex, realmObjectSource.realmGet$set_rating_6(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_7Index, rowIndex, realmObjectSource.realmGet$set_rating_7(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_8Index, rowIndex, realmObjectSource.realmGet$set_rating_8(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_9Index, rowIndex, realmObjectSource.realmGet$set_rating_9(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_10Index, rowIndex, realmObjectSource.realmGet$set_rating_10(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_11Index, rowIndex, realmObjectSource.realmGet$set_rating_11(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_12Index, rowIndex, realmObjectSource.realmGet$set_rating_12(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_13Index, rowIndex, realmObjectSource.realmGet$set_rating_13(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_14Index, rowIndex, realmObjectSource.realmGet$set_rating_14(), false);
                    Table.nativeSetFloat(nativePtr, columnInfo.set_rating_15Index, rowIndex, realmObjectSource.realmGet$set_rating_15(), false);
                }
            }
        }
    }

    /**
     * Copies a managed row into a plain SetsAgencyRating. It returns null for null input or when
     * currentDepth exceeds maxDepth. cache maps each source to its copy and the smallest depth at
     * which that source was reached. A source first copied at depth 2 and met again at depth 1
     * reuses the same copy, lowers minDepth to 1 and refills the fields; met again at depth 2 or
     * deeper, the cached copy is returned as it is.
     */
    public static SetsAgencyRating createDetachedCopy(SetsAgencyRating realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        SetsAgencyRating unmanagedObject;
        // Example: with maxDepth 0, currentDepth 0 copies the object, while currentDepth 1 returns
        // null. All columns are floats with no links, so the depth only matters for the call that
        // starts the copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject == null) {
            unmanagedObject = new SetsAgencyRating();
            // The entry is recorded before the fields are filled, so later lookups that use this
            // cache find this copy.
            cache.put(realmObject, new RealmObjectProxy.CacheData<>(currentDepth, unmanagedObject));
        } else if (currentDepth >= cachedObject.minDepth) {
            return (SetsAgencyRating) cachedObject.object;
        } else {
            unmanagedObject = (SetsAgencyRating) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // Each value is read through realmGet$ on the source, which checks the source's Realm
        // first, and then set on the copy. The copy is a plain model instance created with new,
        // not a proxy bound to a row.
        restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface unmanagedCopy = (restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface) unmanagedObject;
        restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface realmSource = (restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$ratingOverall(realmSource.realmGet$ratingOverall());
        unmanagedCopy.realmSet$googleRating(realmSource.realmGet$googleRating());
        unmanagedCopy.realmSet$facebookRating(realmSource.realmGet$facebookRating());
        unmanagedCopy.realmSet$foursquareRating(realmSource.realmGet$foursquareRating());
        unmanagedCopy.realmSet$tripadvisorRating(realmSource.realmGet$tripadvisorRating());
        unmanagedCopy.realmSet$yelpRating(realmSource.realmGet$yelpRating());
        unmanagedCopy.realmSet$zomatoRating(realmSource.realmGet$zomatoRating());
        unmanagedCopy.realmSet$frommersRating(realmSource.realmGet$frommersRating());
        unmanagedCopy.realmSet$zagatRating(realmSource.realmGet$zagatRating());
        unmanagedCopy.realmSet$michelinRating(realmSource.realmGet$michelinRating());
        unmanagedCopy.realmSet$set_rating_1(realmSource.realmGet$set_rating_1());
        unmanagedCopy.realmSet$set_rating_2(realmSource.realmGet$set_rating_2());
        unmanagedCopy.realmSet$set_rating_3(realmSource.realmGet$set_rating_3());
        unmanagedCopy.realmSet$set_rating_4(realmSource.realmGet$set_rating_4());
        unmanagedCopy.realmSet$set_rating_5(realmSource.realmGet$set_rating_5());
        unmanagedCopy.realmSet$set_rating_6(realmSource.realmGet$set_rating_6());
        unmanagedCopy.realmSet$set_rating_7(realmSource.realmGet$set_rating_7());
        unmanagedCopy.realmSet$set_rating_8(realmSource.realmGet$set_rating_8());
        unmanagedCopy.realmSet$set_rating_9(realmSource.realmGet$set_rating_9());
        unmanagedCopy.realmSet$set_rating_10(realmSource.realmGet$set_rating_10());
        unmanagedCopy.realmSet$set_rating_11(realmSource.realmGet$set_rating_11());
        unmanagedCopy.realmSet$set_rating_12(realmSource.realmGet$set_rating_12());
        unmanagedCopy.realmSet$set_rating_13(realmSource.realmGet$set_rating_13());
        unmanagedCopy.realmSet$set_rating_14(realmSource.realmGet$set_rating_14());
        unmanagedCopy.realmSet$set_rating_15(realmSource.realmGet$set_rating_15());
        return unmanagedObject;
    }

    /**
     * Checks RealmObject.isValid first, so a deleted row or a closed Realm yields "Invalid object"
     * instead of an exception from the getters. The output lists all 25 columns in declaration
     * order, each as {name:value}, separated by commas, for example SetsAgencyRating =
     * proxy[{ratingOverall:4.5},...,{set_rating_15:0.0}].
     */
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SetsAgencyRating = proxy[");
        stringBuilder.append("{ratingOverall:");
        stringBuilder.append(realmGet$ratingOverall());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{googleRating:");
        stringBuilder.append(realmGet$googleRating());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{facebookRating:");
        stringBuilder.append(realmGet$facebookRating());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{foursquareRating:");
        stringBuilder.append(realmGet$foursquareRating());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tripadvisorRating:");
        stringBuilder.append(realmGet$tripadvisorRating());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{yelpRating:");
        stringBuilder.append(realmGet$yelpRating());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{zomatoRating:");
        stringBuilder.append(realmGet$zomatoRating());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{frommersRating:");
        stringBuilder.append(realmGet$frommersRating());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{zagatRating:");
        stringBuilder.append(realmGet$zagatRating());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{michelinRating:");
        stringBuilder.append(realmGet$michelinRating());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{set_rating_1:");
        stringBuilder.append(realmGet$set_rating_1());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{set_rating_2:");
        stringBuilder.append(realmGet$set_rating_2());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{set_rating_3:");
        stringBuilder.append(realmGet$set_rating_3());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{set_rating_4:");
        stringBuilder.append(realmGet$set_rating_4());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{set_rating_5:");
        stringBuilder.append(realmGet$set_rating_5());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{set_rating_6:");
        stringBuilder.append(realmGet$set_rating_6());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{set_rating_7:");
        stringBuilder.append(realmGet$set_rating_7());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{set_rating_8:");
        stringBuilder.append(realmGet$set_rating_8());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{set_rating_9:");
        stringBuilder.append(realmGet$set_rating_9());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{set_rating_10:");
        stringBuilder.append(realmGet$set_rating_10());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{set_rating_11:");
        stringBuilder.append(realmGet$set_rating_11());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{set_rating_12:");
        stringBuilder.append(realmGet$set_rating_12());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{set_rating_13:");
        stringBuilder.append(realmGet$set_rating_13());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{set_rating_14:");
        stringBuilder.append(realmGet$set_rating_14());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{set_rating_15:");
        stringBuilder.append(realmGet$set_rating_15());
        stringBuilder.append("}");
        // No comma follows the last entry; the closing bracket is appended directly after
        // set_rating_15.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the binding so that the static helpers here can test whether an object is managed,
     * and by which Realm and at which row.
     */
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Hashes the identity of the row, not its values, so the result agrees with equals. The row
     * index is folded to an int by XOR-ing its high and low halves. Index 5 gives 5, while index
     * 4294967297 (2^32 + 1) gives 1 ^ 4294967297 = 4294967296, which casts to 0. The seed 17 * 31
     * is 527.
     */
    public int hashCode() {
        // A null path or table name contributes 0, matching how equals treats null. Editing a
        // rating never changes the hash, so a proxy stays findable in a hash set while its values
        // change.
        String realmName = this.proxyState.getRealm$realm().getPath();
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        long rowIndex = this.proxyState.getRow$realm().getIndex();
        return (((((17 * 31) + (realmName != null ? realmName.hashCode() : 0)) * 31) + (tableName != null ? tableName.hashCode() : 0)) * 31) + ((int) ((rowIndex >>> 32) ^ rowIndex));
    }

    /**
     * Two proxies are equal only when they are the same class and point at the same row index of
     * the same table in a Realm at the same path. The 25 rating values are never compared, so two
     * rows holding identical ratings are still unequal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a plain SetsAgencyRating holding the same
        // values never equals a proxy.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        restaurant_guru_offlineDB_SetsAgencyRatingRealmProxy aSetsAgencyRating = (restaurant_guru_offlineDB_SetsAgencyRatingRealmProxy) o;
        String path = this.proxyState.getRealm$realm().getPath();
        String otherPath = aSetsAgencyRating.proxyState.getRealm$realm().getPath();
        // Null-tolerant comparison: two null paths count as equal, while one null and one non-null
        // count as different.
        if (path == null ? otherPath != null : !path.equals(otherPath)) {
            return false;
        }
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = aSetsAgencyRating.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) {
            return false;
        }
        // The row index is checked last, after path and table, because the same index in a
        // different table or file names a different row.
        if (this.proxyState.getRow$realm().getIndex() != aSetsAgencyRating.proxyState.getRow$realm().getIndex()) {
            return false;
        }
        return true;
    }
}
