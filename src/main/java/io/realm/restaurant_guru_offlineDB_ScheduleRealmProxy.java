/*
 * Maps the Schedule model onto a storage table with seven links, one for each weekday, and each
 * link points to a DaySchedule row. Managed instances read and write those links through
 * proxyState, using column indexes that ScheduleColumnInfo resolves from the schema by property
 * name. Static helpers build the expected schema. They also create managed objects from a JSON
 * object or a JSON stream, copy unmanaged graphs into a Realm, insert rows directly through Table,
 * and make unmanaged detached copies. Each helper hands the linked days to the DaySchedule proxy.
 * The copy, insert and detach helpers pass along a cache keyed by source object, so an object
 * reached twice maps to one result. A proxy must have proxyState injected from the thread-local
 * object context before any accessor runs.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import restaurant.guru.offlineDB.DaySchedule;
import restaurant.guru.offlineDB.Schedule;

public class restaurant_guru_offlineDB_ScheduleRealmProxy
        extends Schedule
        implements
        RealmObjectProxy,
        restaurant_guru_offlineDB_ScheduleRealmProxyInterface
{

    /**
     * Holds the resolved column index of each weekday link. Accessors look the index up here
     * rather than assuming a column order, so the proxy keeps working however the columns are laid
     * out in the stored table.
     */
    static final class ScheduleColumnInfo
            extends ColumnInfo
    {
        /**
         * Column index of the link to Monday's DaySchedule. The six fields after it hold the same
         * value for Tuesday through Sunday. All seven are set only by the constructors and by copy
         * below.
         */
        long MonIndex;
        long TueIndex;
        long WedIndex;
        long ThuIndex;
        long FriIndex;
        long SatIndex;
        long SunIndex;
        /**
         * Highest column index of the Schedule table as reported by the schema. copy() passes it
         * to OsObjectBuilder when it creates a new row.
         */
        long maxColumnIndexValue;

        ScheduleColumnInfo(OsSchemaInfo schemaInfo)
        {
            // Capacity for seven column entries, which matches the seven addColumnDetails calls
            // below. Adding or removing a weekday property means changing both.
            super(7);
            // Looks the class up under the internal name "Schedule", the same string as
            // ClassNameHelper.INTERNAL_CLASS_NAME and the name given to the schema builder. If
            // these names differ, the lookup would not find this class.
            OsObjectSchemaInfo OSInfo = schemaInfo.getObjectSchemaInfo("Schedule");
            // The first argument is the Java field name and the second the stored column name;
            // here they are the same. The returned value is the index the Mon accessors use.
            this.MonIndex = addColumnDetails("Mon", "Mon", OSInfo);
            this.TueIndex = addColumnDetails("Tue", "Tue", OSInfo);
            this.WedIndex = addColumnDetails("Wed", "Wed", OSInfo);
            this.ThuIndex = addColumnDetails("Thu", "Thu", OSInfo);
            this.FriIndex = addColumnDetails("Fri", "Fri", OSInfo);
            this.SatIndex = addColumnDetails("Sat", "Sat", OSInfo);
            this.SunIndex = addColumnDetails("Sun", "Sun", OSInfo);
            // Read after all seven columns are registered, so it covers every link column listed
            // above.
            this.maxColumnIndexValue = OSInfo.getMaxColumnIndex();
        }

        /**
         * Snapshot constructor used by copy(boolean). super copies the base bookkeeping along with
         * the mutability flag, and copy(src, this) then fills in the weekday indexes, which the
         * base class does not know about.
         */
        ScheduleColumnInfo(ColumnInfo src, boolean mutable)
        {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Gives the framework a new ScheduleColumnInfo with the same indexes, either mutable or
         * frozen as requested.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable)
        {
            return new ScheduleColumnInfo(this, mutable);
        }

        /**
         * Both casts require ScheduleColumnInfo instances; any other ColumnInfo subclass throws
         * ClassCastException. Every index field must be assigned here, or a snapshot would hold 0
         * for the one left out.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst)
        {
            final ScheduleColumnInfo src = (ScheduleColumnInfo) rawSrc;
            final ScheduleColumnInfo dst = (ScheduleColumnInfo) rawDst;
            dst.MonIndex = src.MonIndex;
            dst.TueIndex = src.TueIndex;
            dst.WedIndex = src.WedIndex;
            dst.ThuIndex = src.ThuIndex;
            dst.FriIndex = src.FriIndex;
            dst.SatIndex = src.SatIndex;
            dst.SunIndex = src.SunIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads and handed out by getExpectedObjectSchemaInfo, so every
     * caller gets the same schema description instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    @SuppressWarnings("all")
    private ProxyState<Schedule> proxyState;
    /**
     * Taken from the object context at injection time, so the indexes match the Realm this proxy's
     * row belongs to.
     */
    private ScheduleColumnInfo columnInfo;

    /**
     * Package-private; newProxyInstance is the caller shown here. The body dereferences
     * proxyState, so realm$injectObjectContext must already have filled it from the thread-local
     * context, which newProxyInstance sets just before this construction.
     */
    restaurant_guru_offlineDB_ScheduleRealmProxy()
    {
        // Ends the construction phase. After this, the setters take their normal branch instead of
        // the default-value branch.
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the Realm, row, column info and construction flags out of the thread-local context
     * into a new ProxyState. The early return makes a second call a no-op, so state already bound
     * to a row is never replaced.
     */
    @Override
    public void realm$injectObjectContext()
    {
        if (this.proxyState != null)
        {
            return;
        }

        // Per-thread context that newProxyInstance fills just before construction and clears
        // afterwards. Calling this method outside that window would read a cleared context.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast relies on the context carrying the Schedule column info; newProxyInstance
        // passes realm.getSchema().getColumnInfo(Schedule.class).
        this.columnInfo = (ScheduleColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Schedule>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // newProxyInstance passes false here, so setter calls made while the object is still under
        // construction return without writing anything.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Names of fields whose construction-time defaults must be skipped.
        // createOrUpdateUsingJsonObject fills this list with the keys present in its JSON.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks that the Realm is still usable on this thread. If the Monday link is empty it returns
     * null without a lookup; otherwise it loads the DaySchedule at the stored row index, with
     * defaults off and no excluded fields.
     */
    @SuppressWarnings("cast")
    public DaySchedule realmGet$Mon()
    {
        proxyState.getRealm$realm().checkIfValid();
        // Testing for a null link first matters because getLink has no valid row index to return
        // for an empty link.
        if (proxyState.getRow$realm().isNullLink(columnInfo.MonIndex))
        {
            return null;
        }
        return proxyState.getRealm$realm().get(DaySchedule.class, proxyState.getRow$realm().getLink(columnInfo.MonIndex), false, Collections.<String>emptyList());
    }

    /**
     * Has two paths. While the object is under construction, it applies only if defaults are
     * accepted and "Mon" is not excluded, and it copies an unmanaged value into the Realm first.
     * Once built, it writes the link directly.
     */
    public void realmSet$Mon(DaySchedule value)
    {
        // This path is taken for assignments that run during construction, such as field
        // initializers in Schedule, before setConstructionFinished.
        if (proxyState.isUnderConstruction())
        {
            // With defaults rejected, as newProxyInstance sets them, construction-time assignments
            // are dropped, so no DaySchedule rows are created as a side effect of building the
            // proxy.
            if (!proxyState.getAcceptDefaultValue$realm())
            {
                return;
            }
            // Skips the default when the incoming JSON supplies Mon itself, so the default never
            // creates an extra DaySchedule row that the JSON value would then replace.
            if (proxyState.getExcludeFields$realm().contains("Mon"))
            {
                return;
            }
            // A link can only point to a row, so an unmanaged default object must be copied into
            // this Realm first. The cast assumes the proxy belongs to a Realm instance, not
            // another BaseRealm subclass.
            if (value != null && !RealmObject.isManaged(value))
            {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null)
            {
                row.nullifyLink(columnInfo.MonIndex);
            }
            else
            {
                proxyState.checkValidObject(value);
                // Table.setLink takes the target's row index from the value's proxy state. The
                // final true marks the write as a default value.
                row.getTable().setLink(columnInfo.MonIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
        }
        else
        {
            // The normal path requires a valid Realm. Unlike the construction path, it does not
            // copy an unmanaged value; the value goes to checkValidObject as it is, before the
            // cast below.
            proxyState.getRealm$realm().checkIfValid();
            if (value == null)
            {
                proxyState.getRow$realm().nullifyLink(columnInfo.MonIndex);
            }
            else
            {
                proxyState.checkValidObject(value);
                // Stores only the target's row index, so the link always points to the row that
                // the value already occupies.
                proxyState.getRow$realm().setLink(columnInfo.MonIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Same read path as realmGet$Mon, using TueIndex: null when the link is empty, otherwise the
     * DaySchedule at the linked row.
     */
    @SuppressWarnings("cast")
    public DaySchedule realmGet$Tue()
    {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.TueIndex))
        {
            return null;
        }
        return proxyState.getRealm$realm().get(DaySchedule.class, proxyState.getRow$realm().getLink(columnInfo.TueIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same two-path logic as realmSet$Mon, using TueIndex. The exclude-list name "Tue" must match
     * both the JSON key and the schema property name.
     */
    public void realmSet$Tue(DaySchedule value)
    {
        if (proxyState.isUnderConstruction())
        {
            if (!proxyState.getAcceptDefaultValue$realm())
            {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("Tue"))
            {
                return;
            }
            // An unmanaged default is copied into the Realm so that it has a row index to link to.
            if (value != null && !RealmObject.isManaged(value))
            {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null)
            {
                row.nullifyLink(columnInfo.TueIndex);
            }
            else
            {
                proxyState.checkValidObject(value);
                // Construction-time write, flagged as a default value.
                row.getTable().setLink(columnInfo.TueIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
        }
        else
        {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null)
            {
                proxyState.getRow$realm().nullifyLink(columnInfo.TueIndex);
            }
            else
            {
                proxyState.checkValidObject(value);
                // Regular write of the target's row index into the Tuesday column.
                proxyState.getRow$realm().setLink(columnInfo.TueIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Reads the Wednesday link through WedIndex; an empty link yields null.
     */
    @SuppressWarnings("cast")
    public DaySchedule realmGet$Wed()
    {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.WedIndex))
        {
            return null;
        }
        return proxyState.getRealm$realm().get(DaySchedule.class, proxyState.getRow$realm().getLink(columnInfo.WedIndex), false, Collections.<String>emptyList());
    }

    /**
     * Follows realmSet$Mon using WedIndex and the excluded-field name "Wed".
     */
    public void realmSet$Wed(DaySchedule value)
    {
        if (proxyState.isUnderConstruction())
        {
            if (!proxyState.getAcceptDefaultValue$realm())
            {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("Wed"))
            {
                return;
            }
            if (value != null && !RealmObject.isManaged(value))
            {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                // Copies an unmanaged default into the Realm before linking.
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null)
            {
                row.nullifyLink(columnInfo.WedIndex);
            }
            else
            {
                proxyState.checkValidObject(value);
                // Construction-time write, flagged as a default value.
                row.getTable().setLink(columnInfo.WedIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
        }
        else
        {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null)
            {
                proxyState.getRow$realm().nullifyLink(columnInfo.WedIndex);
            }
            else
            {
                proxyState.checkValidObject(value);
                // Regular write of the target's row index into the Wednesday column.
                proxyState.getRow$realm().setLink(columnInfo.WedIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Reads the Thursday link through ThuIndex; an empty link yields null.
     */
    @SuppressWarnings("cast")
    public DaySchedule realmGet$Thu()
    {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.ThuIndex))
        {
            return null;
        }
        return proxyState.getRealm$realm().get(DaySchedule.class, proxyState.getRow$realm().getLink(columnInfo.ThuIndex), false, Collections.<String>emptyList());
    }

    /**
     * Follows realmSet$Mon using ThuIndex and the excluded-field name "Thu".
     */
    public void realmSet$Thu(DaySchedule value)
    {
        if (proxyState.isUnderConstruction())
        {
            if (!proxyState.getAcceptDefaultValue$realm())
            {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("Thu"))
            {
                return;
            }
            if (value != null && !RealmObject.isManaged(value))
            {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                // Copies an unmanaged default into the Realm before linking.
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null)
            {
                row.nullifyLink(columnInfo.ThuIndex);
            }
            else
            {
                proxyState.checkValidObject(value);
                // Construction-time write, flagged as a default value.
                row.getTable().setLink(columnInfo.ThuIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
        }
        else
        {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null)
            {
                proxyState.getRow$realm().nullifyLink(columnInfo.ThuIndex);
            }
            else
            {
                proxyState.checkValidObject(value);
                // Regular write of the target's row index into the Thursday column.
                proxyState.getRow$realm().setLink(columnInfo.ThuIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Reads the Friday link through FriIndex; an empty link yields null.
     */
    @SuppressWarnings("cast")
    public DaySchedule realmGet$Fri()
    {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.FriIndex))
        {
            return null;
        }
        return proxyState.getRealm$realm().get(DaySchedule.class, proxyState.getRow$realm().getLink(columnInfo.FriIndex), false, Collections.<String>emptyList());
    }

    /**
     * Follows realmSet$Mon using FriIndex and the excluded-field name "Fri".
     */
    public void realmSet$Fri(DaySchedule value)
    {
        if (proxyState.isUnderConstruction())
        {
            if (!proxyState.getAcceptDefaultValue$realm())
            {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("Fri"))
            {
                return;
            }
            if (value != null && !RealmObject.isManaged(value))
            {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                // Copies an unmanaged default into the Realm before linking.
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null)
            {
                row.nullifyLink(columnInfo.FriIndex);
            }
            else
            {
                proxyState.checkValidObject(value);
                // Construction-time write, flagged as a default value.
                row.getTable().setLink(columnInfo.FriIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
        }
        else
        {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null)
            {
                proxyState.getRow$realm().nullifyLink(columnInfo.FriIndex);
            }
            else
            {
                proxyState.checkValidObject(value);
                // Regular write of the target's row index into the Friday column.
                proxyState.getRow$realm().setLink(columnInfo.FriIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Reads the Saturday link through SatIndex; an empty link yields null.
     */
    @SuppressWarnings("cast")
    public DaySchedule realmGet$Sat()
    {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.SatIndex))
        {
            return null;
        }
        return proxyState.getRealm$realm().get(DaySchedule.class, proxyState.getRow$realm().getLink(columnInfo.SatIndex), false, Collections.<String>emptyList());
    }

    /**
     * Follows realmSet$Mon using SatIndex and the excluded-field name "Sat".
     */
    public void realmSet$Sat(DaySchedule value)
    {
        if (proxyState.isUnderConstruction())
        {
            if (!proxyState.getAcceptDefaultValue$realm())
            {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("Sat"))
            {
                return;
            }
            if (value != null && !RealmObject.isManaged(value))
            {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                // Copies an unmanaged default into the Realm before linking.
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null)
            {
                row.nullifyLink(columnInfo.SatIndex);
            }
            else
            {
                proxyState.checkValidObject(value);
                // Construction-time write, flagged as a default value.
                row.getTable().setLink(columnInfo.SatIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
        }
        else
        {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null)
            {
                proxyState.getRow$realm().nullifyLink(columnInfo.SatIndex);
            }
            else
            {
                proxyState.checkValidObject(value);
                // Regular write of the target's row index into the Saturday column.
                proxyState.getRow$realm().setLink(columnInfo.SatIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Reads the Sunday link through SunIndex; an empty link yields null.
     */
    @SuppressWarnings("cast")
    public DaySchedule realmGet$Sun()
    {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.SunIndex))
        {
            return null;
        }
        return proxyState.getRealm$realm().get(DaySchedule.class, proxyState.getRow$realm().getLink(columnInfo.SunIndex), false, Collections.<String>emptyList());
    }

    /**
     * Follows realmSet$Mon using SunIndex and the excluded-field name "Sun".
     */
    public void realmSet$Sun(DaySchedule value)
    {
        if (proxyState.isUnderConstruction())
        {
            if (!proxyState.getAcceptDefaultValue$realm())
            {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("Sun"))
            {
                return;
            }
            if (value != null && !RealmObject.isManaged(value))
            {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                // Copies an unmanaged default into the Realm before linking.
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null)
            {
                row.nullifyLink(columnInfo.SunIndex);
            }
            else
            {
                proxyState.checkValidObject(value);
                // Construction-time write, flagged as a default value.
                row.getTable().setLink(columnInfo.SunIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
        }
        else
        {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null)
            {
                proxyState.getRow$realm().nullifyLink(columnInfo.SunIndex);
            }
            else
            {
                proxyState.checkValidObject(value);
                // Regular write of the target's row index into the Sunday column.
                proxyState.getRow$realm().setLink(columnInfo.SunIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Describes the layout this class expects for "Schedule": seven persisted properties and no
     * computed ones. Each is an OBJECT link to the class stored as "DaySchedule". The property
     * names here must match the names used in ScheduleColumnInfo, in the JSON readers and in the
     * exclude checks.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo()
    {
        // The counts 7 and 0 give the number of persisted and computed properties, and must match
        // the add calls that follow.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Schedule", 7, 0);
        builder.addPersistedLinkProperty("Mon", RealmFieldType.OBJECT,
                                         "DaySchedule");
        builder.addPersistedLinkProperty("Tue", RealmFieldType.OBJECT,
                                         "DaySchedule");
        builder.addPersistedLinkProperty("Wed", RealmFieldType.OBJECT,
                                         "DaySchedule");
        builder.addPersistedLinkProperty("Thu", RealmFieldType.OBJECT,
                                         "DaySchedule");
        builder.addPersistedLinkProperty("Fri", RealmFieldType.OBJECT,
                                         "DaySchedule");
        builder.addPersistedLinkProperty("Sat", RealmFieldType.OBJECT,
                                         "DaySchedule");
        builder.addPersistedLinkProperty("Sun", RealmFieldType.OBJECT,
                                         "DaySchedule");
        // No primary key is declared, which is why insertOrUpdate below always creates a new row
        // instead of looking for an existing one.
        return builder.build();
    }

    /**
     * Returns the instance built when the class loaded; no new schema is built per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo()
    {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves fresh column indexes against the given schema. Each call returns a new
     * ScheduleColumnInfo.
     */
    public static ScheduleColumnInfo createColumnInfo(OsSchemaInfo schemaInfo)
    {
        return new ScheduleColumnInfo(schemaInfo);
    }

    /**
     * The same "Schedule" string the schema and column lookups use.
     */
    public static String getSimpleClassName()
    {
        return "Schedule";
    }

    /**
     * Exposes the stored class name as a compile-time constant for code that needs it without
     * calling a method.
     */
    public static final class ClassNameHelper
    {
        public static final String INTERNAL_CLASS_NAME = "Schedule";
    }

    /**
     * Works in two passes. First it records every weekday key present in the JSON, so that
     * createObjectInternal skips those fields' defaults. Then it applies the values: JSON null
     * clears the link, a nested object becomes a DaySchedule through its proxy, and an absent key
     * leaves whatever default was written. Example: {"Mon":{...},"Tue":null} excludes Mon and Tue,
     * links Mon to a new DaySchedule, clears Tue, and leaves Wed through Sun at their defaults.
     */
    @SuppressWarnings("cast")
    public static Schedule createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException
    {
        // Capacity 7 covers the case where all seven weekday keys are present.
        final List<String> excludeFields = new ArrayList<String>(7);
        if (json.has("Mon"))
        {
            excludeFields.add("Mon");
        }
        if (json.has("Tue"))
        {
            excludeFields.add("Tue");
        }
        if (json.has("Wed"))
        {
            excludeFields.add("Wed");
        }
        if (json.has("Thu"))
        {
            excludeFields.add("Thu");
        }
        if (json.has("Fri"))
        {
            excludeFields.add("Fri");
        }
        if (json.has("Sat"))
        {
            excludeFields.add("Sat");
        }
        if (json.has("Sun"))
        {
            excludeFields.add("Sun");
        }
        // Creates the managed row before any link is set, so the setters below have a row to write
        // into. The exclude list keeps construction defaults away from fields that are about to be
        // set from JSON.
        Schedule obj = realm.createObjectInternal(Schedule.class, true, excludeFields);

        // The object returned is a proxy, so this cast reaches the realmSet$ methods that write
        // straight to the row.
        final restaurant_guru_offlineDB_ScheduleRealmProxyInterface objProxy = (restaurant_guru_offlineDB_ScheduleRealmProxyInterface) obj;
        if (json.has("Mon"))
        {
            // isNull is true for an explicit JSON null, and that clears the link rather than
            // leaving it unchanged.
            if (json.isNull("Mon"))
            {
                objProxy.realmSet$Mon(null);
            }
            else
            {
                // getJSONObject throws JSONException if "Mon" holds anything other than an object
                // or null. The update flag passes through to the nested create.
                DaySchedule MonObj = restaurant_guru_offlineDB_DayScheduleRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("Mon"), update);
                objProxy.realmSet$Mon(MonObj);
            }
        }
        // Same handling as Mon for the Tuesday key.
        if (json.has("Tue"))
        {
            if (json.isNull("Tue"))
            {
                objProxy.realmSet$Tue(null);
            }
            else
            {
                DaySchedule TueObj = restaurant_guru_offlineDB_DayScheduleRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("Tue"), update);
                objProxy.realmSet$Tue(TueObj);
            }
        }
        // Same handling as Mon for the Wednesday key.
        if (json.has("Wed"))
        {
            if (json.isNull("Wed"))
            {
                objProxy.realmSet$Wed(null);
            }
            else
            {
                DaySchedule WedObj = restaurant_guru_offlineDB_DayScheduleRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("Wed"), update);
                objProxy.realmSet$Wed(WedObj);
            }
        }
        // Same handling as Mon for the Thursday key.
        if (json.has("Thu"))
        {
            if (json.isNull("Thu"))
            {
                objProxy.realmSet$Thu(null);
            }
            else
            {
                DaySchedule ThuObj = restaurant_guru_offlineDB_DayScheduleRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("Thu"), update);
                objProxy.realmSet$Thu(ThuObj);
            }
        }
        // Same handling as Mon for the Friday key.
        if (json.has("Fri"))
        {
            if (json.isNull("Fri"))
            {
                objProxy.realmSet$Fri(null);
            }
            else
            {
                DaySchedule FriObj = restaurant_guru_offlineDB_DayScheduleRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("Fri"), update);
                objProxy.realmSet$Fri(FriObj);
            }
        }
        // Same handling as Mon for the Saturday key.
        if (json.has("Sat"))
        {
            if (json.isNull("Sat"))
            {
                objProxy.realmSet$Sat(null);
            }
            else
            {
                DaySchedule SatObj = restaurant_guru_offlineDB_DayScheduleRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("Sat"), update);
                objProxy.realmSet$Sat(SatObj);
            }
        }
        // Same handling as Mon for the Sunday key.
        if (json.has("Sun"))
        {
            if (json.isNull("Sun"))
            {
                objProxy.realmSet$Sun(null);
            }
            else
            {
                DaySchedule SunObj = restaurant_guru_offlineDB_DayScheduleRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("Sun"), update);
                objProxy.realmSet$Sun(SunObj);
            }
        }
        // Returns the managed object created above, with all JSON-supplied links already written.
        return obj;
    }

    /**
     * Fills a plain unmanaged Schedule while it reads a single JSON object, then copies the whole
     * object into the Realm in one step at the end. If the stream throws partway through, nothing
     * from this object has been written to the Realm yet.
     */
    @SuppressWarnings("cast")
    public static Schedule createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException
    {
        // An unmanaged instance has no proxyState, so the setters below only set fields in memory.
        Schedule obj = new Schedule();
        final restaurant_guru_offlineDB_ScheduleRealmProxyInterface objProxy = (restaurant_guru_offlineDB_ScheduleRealmProxyInterface) obj;
        // The reader must be positioned at the start of a JSON object.
        reader.beginObject();
        while (reader.hasNext())
        {
            // Keys may come in any order. If a key repeats, the later value replaces the earlier
            // one.
            String name = reader.nextName();
            if (name.equals("Mon"))
            {
                // A null token is consumed with skipValue so that the next nextName call starts at
                // the following key.
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    objProxy.realmSet$Mon(null);
                }
                else
                {
                    // The nested call consumes the whole Monday object from the same reader,
                    // leaving the reader at the next key.
                    DaySchedule MonObj = restaurant_guru_offlineDB_DayScheduleRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$Mon(MonObj);
                }
            }
            else if (name.equals("Tue"))
            {
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    objProxy.realmSet$Tue(null);
                }
                else
                {
                    // Same as Mon: the nested DaySchedule object is read from the shared reader.
                    DaySchedule TueObj = restaurant_guru_offlineDB_DayScheduleRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$Tue(TueObj);
                }
            }
            else if (name.equals("Wed"))
            {
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    objProxy.realmSet$Wed(null);
                }
                else
                {
                    // Same as Mon: the nested DaySchedule object is read from the shared reader.
                    DaySchedule WedObj = restaurant_guru_offlineDB_DayScheduleRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$Wed(WedObj);
                }
            }
            else if (name.equals("Thu"))
            {
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    objProxy.realmSet$Thu(null);
                }
                else
                {
                    // Same as Mon: the nested DaySchedule object is read from the shared reader.
                    DaySchedule ThuObj = restaurant_guru_offlineDB_DayScheduleRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$Thu(ThuObj);
                }
            }
            else if (name.equals("Fri"))
            {
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    objProxy.realmSet$Fri(null);
                }
                else
                {
                    // Same as Mon: the nested DaySchedule object is read from the shared reader.
                    DaySchedule FriObj = restaurant_guru_offlineDB_DayScheduleRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$Fri(FriObj);
                }
            }
            else if (name.equals("Sat"))
            {
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    objProxy.realmSet$Sat(null);
                }
                else
                {
                    // Same as Mon: the nested DaySchedule object is read from the shared reader.
                    DaySchedule SatObj = restaurant_guru_offlineDB_DayScheduleRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$Sat(SatObj);
                }
            }
            else if (name.equals("Sun"))
            {
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    objProxy.realmSet$Sun(null);
                }
                else
                {
                    // Same as Mon: the nested DaySchedule object is read from the shared reader.
                    DaySchedule SunObj = restaurant_guru_offlineDB_DayScheduleRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$Sun(SunObj);
                }
            }
            else
            {
                // Unknown keys are skipped together with their whole value, nested objects and
                // arrays included, so extra JSON fields are ignored.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so that the caller's reader is positioned after this object.
        reader.endObject();
        // Copies the unmanaged graph, with its linked days, into the Realm and returns the managed
        // copy.
        return realm.copyToRealm(obj);
    }

    /**
     * Builds a proxy bound to an existing row. It publishes the Realm, row and column info through
     * the thread-local context that realm$injectObjectContext reads, constructs the proxy, then
     * clears the context.
     */
    private static restaurant_guru_offlineDB_ScheduleRealmProxy newProxyInstance(BaseRealm realm, Row row)
    {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Defaults are rejected and nothing is excluded, so construction-time setter calls write
        // nothing to the row.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Schedule.class), false, Collections.<String>emptyList());
        restaurant_guru_offlineDB_ScheduleRealmProxy obj = new restaurant_guru_offlineDB_ScheduleRealmProxy();
        // Clearing right after construction keeps a later proxy from picking up this row by
        // mistake.
        objectContext.clear();
        return obj;
    }

    /**
     * An object already managed on another thread is rejected with IllegalArgumentException. One
     * managed by a Realm with the same path is returned unchanged. Any other object is looked up
     * in the cache and copied only if it is not there. A managed object from a different Realm
     * file on the same thread falls through and is copied.
     */
    public static Schedule copyOrUpdate(Realm realm, ScheduleColumnInfo columnInfo, Schedule object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags)
    {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null)
        {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // Comparing thread ids catches a cross-thread object before any of its data is read.
            if (otherRealm.threadId != realm.threadId)
            {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same file path means the object already lives in the target Realm, so no copy is
            // needed.
            if (otherRealm.getPath().equals(realm.getPath()))
            {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their copies for the whole copy operation, so a
        // Schedule reached twice is copied once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null)
        {
            return (Schedule) cachedRealmObject;
        }
        else
        {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates an empty row, wraps it in a proxy and records it in the cache, then copies each
     * weekday link. A null day clears the link, a day already in the cache reuses its copy, and
     * any other day is copied through DaySchedule's copyOrUpdate. Returns the new managed proxy.
     */
    public static Schedule copy(Realm realm, ScheduleColumnInfo columnInfo, Schedule newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags)
    {
        // Checked again here because copy can also be called without going through copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null)
        {
            return (Schedule) cachedRealmObject;
        }

        // Reading through the interface works for both unmanaged Schedule fields and managed
        // proxies.
        final restaurant_guru_offlineDB_ScheduleRealmProxyInterface realmObjectSource = (restaurant_guru_offlineDB_ScheduleRealmProxyInterface) newObject;

        Table table = realm.getTable(Schedule.class);
        // The builder receives maxColumnIndexValue from the column info and the caller's import
        // flags.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // Wraps the new row right away so that the setters below write into it through the normal
        // managed path.
        restaurant_guru_offlineDB_ScheduleRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Recording the copy before following any link means a cycle that leads back to this
        // source resolves to this copy instead of recursing without end.
        cache.put(newObject, realmObjectCopy);

        // For an unmanaged source this is the field value; for a managed source from another Realm
        // it reads that Realm's link.
        DaySchedule MonObj = realmObjectSource.realmGet$Mon();
        if (MonObj == null)
        {
            realmObjectCopy.realmSet$Mon(null);
        }
        else
        {
            // A day object shared by several weekdays, or by other copied objects, is found here
            // and linked again rather than copied twice.
            DaySchedule cachedMon = (DaySchedule) cache.get(MonObj);
            if (cachedMon != null)
            {
                realmObjectCopy.realmSet$Mon(cachedMon);
            }
            else
            {
                // Column info for DaySchedule is fetched from this Realm's schema. The update flag
                // and import flags pass through to the nested copy.
                realmObjectCopy.realmSet$Mon(restaurant_guru_offlineDB_DayScheduleRealmProxy.copyOrUpdate(realm, (restaurant_guru_offlineDB_DayScheduleRealmProxy.DayScheduleColumnInfo) realm.getSchema().getColumnInfo(DaySchedule.class), MonObj, update, cache, flags));
            }
        }

        // Same three cases as Monday, for Tuesday.
        DaySchedule TueObj = realmObjectSource.realmGet$Tue();
        if (TueObj == null)
        {
            realmObjectCopy.realmSet$Tue(null);
        }
        else
        {
            DaySchedule cachedTue = (DaySchedule) cache.get(TueObj);
            if (cachedTue != null)
            {
                realmObjectCopy.realmSet$Tue(cachedTue);
            }
            else
            {
                // Copies an uncached Tuesday object into this Realm.
                realmObjectCopy.realmSet$Tue(restaurant_guru_offlineDB_DayScheduleRealmProxy.copyOrUpdate(realm, (restaurant_guru_offlineDB_DayScheduleRealmProxy.DayScheduleColumnInfo) realm.getSchema().getColumnInfo(DaySchedule.class), TueObj, update, cache, flags));
            }
        }

        // Same three cases as Monday, for Wednesday.
        DaySchedule WedObj = realmObjectSource.realmGet$Wed();
        if (WedObj == null)
        {
            realmObjectCopy.realmSet$Wed(null);
        }
        else
        {
            DaySchedule cachedWed = (DaySchedule) cache.get(WedObj);
            if (cachedWed != null)
            {
                realmObjectCopy.realmSet$Wed(cachedWed);
            }
            else
            {
                // Copies an uncached Wednesday object into this Realm.
                realmObjectCopy.realmSet$Wed(restaurant_guru_offlineDB_DayScheduleRealmProxy.copyOrUpdate(realm, (restaurant_guru_offlineDB_DayScheduleRealmProxy.DayScheduleColumnInfo) realm.getSchema().getColumnInfo(DaySchedule.class), WedObj, update, cache, flags));
            }
        }

        // Same three cases as Monday, for Thursday.
        DaySchedule ThuObj = realmObjectSource.realmGet$Thu();
        if (ThuObj == null)
        {
            realmObjectCopy.realmSet$Thu(null);
        }
        else
        {
            DaySchedule cachedThu = (DaySchedule) cache.get(ThuObj);
            if (cachedThu != null)
            {
                realmObjectCopy.realmSet$Thu(cachedThu);
            }
            else
            {
                // Copies an uncached Thursday object into this Realm.
                realmObjectCopy.realmSet$Thu(restaurant_guru_offlineDB_DayScheduleRealmProxy.copyOrUpdate(realm, (restaurant_guru_offlineDB_DayScheduleRealmProxy.DayScheduleColumnInfo) realm.getSchema().getColumnInfo(DaySchedule.class), ThuObj, update, cache, flags));
            }
        }

        // Same three cases as Monday, for Friday.
        DaySchedule FriObj = realmObjectSource.realmGet$Fri();
        if (FriObj == null)
        {
            realmObjectCopy.realmSet$Fri(null);
        }
        else
        {
            DaySchedule cachedFri = (DaySchedule) cache.get(FriObj);
            if (cachedFri != null)
            {
                realmObjectCopy.realmSet$Fri(cachedFri);
            }
            else
            {
                // Copies an uncached Friday object into this Realm.
                realmObjectCopy.realmSet$Fri(restaurant_guru_offlineDB_DayScheduleRealmProxy.copyOrUpdate(realm, (restaurant_guru_offlineDB_DayScheduleRealmProxy.DayScheduleColumnInfo) realm.getSchema().getColumnInfo(DaySchedule.class), FriObj, update, cache, flags));
            }
        }

        // Same three cases as Monday, for Saturday.
        DaySchedule SatObj = realmObjectSource.realmGet$Sat() ;
        if (SatObj == null)
        {
            realmObjectCopy.realmSet$Sat(null);
        }
        else
        {
            DaySchedule cachedSat = (DaySchedule) cache.get(SatObj);
            if (cachedSat != null)
            {
                realmObjectCopy.realmSet$Sat(cachedSat);
            }
            else
            {
                // Copies an uncached Saturday object into this Realm.
                realmObjectCopy.realmSet$Sat(restaurant_guru_offlineDB_DayScheduleRealmProxy.copyOrUpdate(realm, (restaurant_guru_offlineDB_DayScheduleRealmProxy.DayScheduleColumnInfo) realm.getSchema().getColumnInfo(DaySchedule.class), SatObj, update, cache, flags));
            }
        }
        // Same three cases as Monday, for Sunday.
        DaySchedule SunObj = realmObjectSource.realmGet$Sun();
        if (SunObj == null)
        {
            realmObjectCopy.realmSet$Sun(null);
        }
        else
        {
            DaySchedule cachedSun = (DaySchedule) cache.get(SunObj);
            if (cachedSun != null)
            {
                realmObjectCopy.realmSet$Sun(cachedSun);
            }
            else
            {
                // Copies an uncached Sunday object into this Realm.
                realmObjectCopy.realmSet$Sun(restaurant_guru_offlineDB_DayScheduleRealmProxy.copyOrUpdate(realm, (restaurant_guru_offlineDB_DayScheduleRealmProxy.DayScheduleColumnInfo) realm.getSchema().getColumnInfo(DaySchedule.class), SunObj, update, cache, flags));
            }
        }
        // The returned proxy is the same object that was placed in the cache at the start.
        return realmObjectCopy;
    }

    /**
     * Writes a Schedule straight into the table without creating a proxy and returns its row
     * index. An object already managed by a Realm with the same path just returns its existing
     * index. Otherwise a row is created and cached, and each non-null day is linked, inserting the
     * DaySchedule first if it is not in the cache. Null days are not written, so those links keep
     * the new row's initial state.
     */
    public static long insert(Realm realm, Schedule object, Map<RealmModel,Long> cache)
    {
        // Unlike copyOrUpdate, this path does not compare thread ids; it matches on the Realm path
        // only.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath()))
        {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Schedule.class);
        // The native pointer lets the static Table.nativeSetLink calls below write links without
        // going through a Table instance each time.
        long tableNativePtr = table.getNativePtr();
        ScheduleColumnInfo columnInfo = (ScheduleColumnInfo) realm.getSchema().getColumnInfo(Schedule.class);
        // The row is created empty; links are filled in below.
        long rowIndex = OsObject.createRow(table);
        // Cached before the links so that a DaySchedule graph leading back to this object finds
        // its row index instead of inserting it again.
        cache.put(object, rowIndex);
        restaurant_guru_offlineDB_ScheduleRealmProxyInterface objectSource = (restaurant_guru_offlineDB_ScheduleRealmProxyInterface) object;

        Long columnMon;
        DaySchedule MonObj = objectSource.realmGet$Mon();
        if (MonObj != null)
        {
            // A day object inserted earlier in the same operation is linked by its cached row
            // index.
            columnMon = cache.get(MonObj);
            if (columnMon == null)
            {
                // Inserts the day and gets its new row index; the nested insert adds it to the
                // same cache.
                columnMon = restaurant_guru_offlineDB_DayScheduleRealmProxy.insert(realm, MonObj, cache);
            }
            // The last argument is false, which marks the link as an explicit value rather than a
            // default.
            Table.nativeSetLink(tableNativePtr, columnInfo.MonIndex, rowIndex, columnMon, false);
        }

        // Same lookup-or-insert as Monday, for Tuesday.
        Long columnTue;
        DaySchedule TueObj = objectSource.realmGet$Tue();
        if (TueObj != null)
        {
            columnTue = cache.get(TueObj);
            if (columnTue == null)
            {
                columnTue = restaurant_guru_offlineDB_DayScheduleRealmProxy.insert(realm, TueObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.TueIndex, rowIndex, columnTue, false);
        }

        // Same lookup-or-insert as Monday, for Wednesday.
        Long columnWed;
        DaySchedule WedObj = objectSource.realmGet$Wed();
        if (WedObj != null)
        {
            columnWed = cache.get(WedObj);
            if (columnWed == null)
            {
                columnWed = restaurant_guru_offlineDB_DayScheduleRealmProxy.insert(realm, WedObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.WedIndex, rowIndex, columnWed, false);
        }

        // Same lookup-or-insert as Monday, for Thursday.
        Long columnThu;
        DaySchedule ThuObj = objectSource.realmGet$Thu();
        if (ThuObj != null)
        {
            columnThu = cache.get(ThuObj);
            if (columnThu == null)
            {
                columnThu = restaurant_guru_offlineDB_DayScheduleRealmProxy.insert(realm, ThuObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.ThuIndex, rowIndex, columnThu, false);
        }

        // Same lookup-or-insert as Monday, for Friday.
        Long columnFri;
        DaySchedule FriObj = objectSource.realmGet$Fri();
        if (FriObj != null)
        {
            columnFri = cache.get(FriObj);
            if (columnFri == null)
            {
                columnFri = restaurant_guru_offlineDB_DayScheduleRealmProxy.insert(realm, FriObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.FriIndex, rowIndex, columnFri, false);
        }

        // Same lookup-or-insert as Monday, for Saturday.
        Long columnSat;
        DaySchedule SatObj = objectSource.realmGet$Sat();
        if (SatObj != null)
        {
            columnSat = cache.get(SatObj);
            if (columnSat == null)
            {
                columnSat = restaurant_guru_offlineDB_DayScheduleRealmProxy.insert(realm, SatObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.SatIndex, rowIndex, columnSat, false);
        }

        // Same lookup-or-insert as Monday, for Sunday.
        Long columnSun;
        DaySchedule SunObj = objectSource.realmGet$Sun();
        if (SunObj != null)
        {
            columnSun = cache.get(SunObj);
            if (columnSun == null)
            {
                columnSun = restaurant_guru_offlineDB_DayScheduleRealmProxy.insert(realm, SunObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.SunIndex, rowIndex, columnSun, false);
        }
        // Index of the newly created Schedule row, which callers use to link to it.
        return rowIndex;
    }

    /**
     * Batch form of insert. Objects already in the cache are skipped, so an object that appears
     * twice in the iterator gets one row. Objects managed by a Realm with the same path only
     * record their existing index. Links are written through the Table instance, and results go
     * into the cache rather than being returned.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache)
    {
        Table table = realm.getTable(Schedule.class);
        table.getNativePtr();
        // Resolved once and reused for every object in the iterator.
        ScheduleColumnInfo columnInfo = (ScheduleColumnInfo) realm.getSchema().getColumnInfo(Schedule.class);
        Schedule object = null;
        while (objects.hasNext())
        {
            // Each element must be a Schedule; anything else throws ClassCastException.
            object = (Schedule) objects.next();
            // Skipping cached objects also covers Schedules that an earlier nested insert has
            // already written.
            if(!cache.containsKey(object))
            {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath()))
                {
                    // Records the existing row so later links to this object resolve without
                    // creating a new row.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // New row for an unmanaged or foreign object, cached before its links for the same
                // cycle reason as in the single insert.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                restaurant_guru_offlineDB_ScheduleRealmProxyInterface objectSource = (restaurant_guru_offlineDB_ScheduleRealmProxyInterface) object;
                Long columnMon;
                DaySchedule MonObj = objectSource.realmGet$Mon();
                if (MonObj != null)
                {
                    columnMon = cache.get(MonObj);
                    if (columnMon == null)
                    {
                        columnMon = restaurant_guru_offlineDB_DayScheduleRealmProxy.insert(realm, MonObj, cache);
                    }
                    // Unlike the single insert, links here go through table.setLink rather than
                    // the native pointer; the false flag again marks an explicit value.
                    table.setLink(columnInfo.MonIndex, rowIndex, columnMon, false);
                }

                // Same lookup-or-insert as Monday, for Tuesday.
                Long columnTue;
                DaySchedule TueObj = objectSource.realmGet$Tue();
                if (TueObj != null)
                {
                    columnTue = cache.get(TueObj);
                    if (columnTue == null)
                    {
                        columnTue = restaurant_guru_offlineDB_DayScheduleRealmProxy.insert(realm, TueObj, cache);
                    }
                    table.setLink(columnInfo.TueIndex, rowIndex, columnTue, false);
                }

                // Same lookup-or-insert as Monday, for Wednesday.
                Long columnWed;
                DaySchedule WedObj = objectSource.realmGet$Wed();
                if (WedObj != null)
                {
                    columnWed = cache.get(WedObj);
                    if (columnWed == null)
                    {
                        columnWed = restaurant_guru_offlineDB_DayScheduleRealmProxy.insert(realm, WedObj, cache);
                    }
                    table.setLink(columnInfo.WedIndex, rowIndex, columnWed, false);
                }

                // Same lookup-or-insert as Monday, for Thursday.
                Long columnThu;
                DaySchedule ThuObj = objectSource.realmGet$Thu();
                if (ThuObj != null)
                {
                    columnThu = cache.get(ThuObj);
                    if (columnThu == null)
                    {
                        columnThu = restaurant_guru_offlineDB_DayScheduleRealmProxy.insert(realm, ThuObj, cache);
                    }
                    table.setLink(columnInfo.ThuIndex, rowIndex, columnThu, false);
                }

                // Same lookup-or-insert as Monday, for Friday.
                Long columnFri;
                DaySchedule FriObj = objectSource.realmGet$Fri();
                if (FriObj != null)
                {
                    columnFri = cache.get(FriObj);
                    if (columnFri == null)
                    {
                        columnFri = restaurant_guru_offlineDB_DayScheduleRealmProxy.insert(realm, FriObj, cache);
                    }
                    table.setLink(columnInfo.FriIndex, rowIndex, columnFri, false);
                }

                // Same lookup-or-insert as Monday, for Saturday.
                Long columnSat;
                DaySchedule SatObj = objectSource.realmGet$Sat();
                if (SatObj != null)
                {
                    columnSat = cache.get(SatObj);
                    if (columnSat == null)
                    {
                        columnSat = restaurant_guru_offlineDB_DayScheduleRealmProxy.insert(realm, SatObj, cache);
                    }
                    table.setLink(columnInfo.SatIndex, rowIndex, columnSat, false);
                }

                // Same lookup-or-insert as Monday, for Sunday.
                Long columnSun;
                DaySchedule SunObj = objectSource.realmGet$Sun();
                if (SunObj != null)
                {
                    columnSun = cache.get(SunObj);
                    if (columnSun == null)
                    {
                        columnSun = restaurant_guru_offlineDB_DayScheduleRealmProxy.insert(realm, SunObj, cache);
                    }
                    table.setLink(columnInfo.SunIndex, rowIndex, columnSun, false);
                }
            }
        }
    }

    /**
     * Like insert, but linked days go through DaySchedule's insertOrUpdate, and a null day
     * explicitly clears its link instead of leaving it untouched. Schedule has no primary key, so
     * there is no existing row to match, and a fresh row is created every time, just as in insert.
     */
    public static long insertOrUpdate(Realm realm, Schedule object, Map<RealmModel,Long> cache)
    {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath()))
        {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Schedule.class);
        long tableNativePtr = table.getNativePtr();
        ScheduleColumnInfo columnInfo = (ScheduleColumnInfo) realm.getSchema().getColumnInfo(Schedule.class);
        long rowIndex = OsObject.createRow(table);
        // Cached before the links so that cycles reuse this row index.
        cache.put(object, rowIndex);
        restaurant_guru_offlineDB_ScheduleRealmProxyInterface objectSource = (restaurant_guru_offlineDB_ScheduleRealmProxyInterface) object;

        Long columnMon;
        DaySchedule MonObj = objectSource.realmGet$Mon();
        if (MonObj != null)
        {
            columnMon = cache.get(MonObj);
            if (columnMon == null)
            {
                // Nested days use insertOrUpdate, so any update rule DaySchedule applies also
                // holds inside a Schedule.
                columnMon = restaurant_guru_offlineDB_DayScheduleRealmProxy.insertOrUpdate(realm, MonObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.MonIndex, rowIndex, columnMon, false);
        }
        else
        {
            // Explicitly clears the link when the source has no Monday, so every one of the seven
            // columns is written for the new row.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.MonIndex, rowIndex);
        }

        // Same set-or-clear as Monday, for Tuesday.
        Long columnTue;
        DaySchedule TueObj = objectSource.realmGet$Tue();
        if (TueObj != null)
        {
            columnTue = cache.get(TueObj);
            if (columnTue == null)
            {
                columnTue = restaurant_guru_offlineDB_DayScheduleRealmProxy.insertOrUpdate(realm, TueObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.TueIndex, rowIndex, columnTue, false);
        }
        else
        {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.TueIndex, rowIndex);
        }

        // Same set-or-clear as Monday, for Wednesday.
        Long columnWed;
        DaySchedule WedObj = objectSource.realmGet$Wed();
        if (WedObj != null)
        {
            columnWed = cache.get(WedObj);
            if (columnWed == null)
            {
                columnWed = restaurant_guru_offlineDB_DayScheduleRealmProxy.insertOrUpdate(realm, WedObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.WedIndex, rowIndex, columnWed, false);
        }
        else
        {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.WedIndex, rowIndex);
        }

        // Same set-or-clear as Monday, for Thursday.
        Long columnThu;
        DaySchedule ThuObj = objectSource.realmGet$Thu();
        if (ThuObj != null)
        {
            columnThu = cache.get(ThuObj);
            if (columnThu == null)
            {
                columnThu = restaurant_guru_offlineDB_DayScheduleRealmProxy.insertOrUpdate(realm, ThuObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.ThuIndex, rowIndex, columnThu, false);
        }
        else
        {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.ThuIndex, rowIndex);
        }

        // Same set-or-clear as Monday, for Friday.
        Long columnFri;
        DaySchedule FriObj = objectSource.realmGet$Fri();
        if (FriObj != null)
        {
            columnFri = cache.get(FriObj);
            if (columnFri == null)
            {
                columnFri = restaurant_guru_offlineDB_DayScheduleRealmProxy.insertOrUpdate(realm, FriObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.FriIndex, rowIndex, columnFri, false);
        }
        else
        {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.FriIndex, rowIndex);
        }

        // Same set-or-clear as Monday, for Saturday.
        Long columnSat;
        DaySchedule SatObj = objectSource.realmGet$Sat();
        if (SatObj != null)
        {
            columnSat = cache.get(SatObj);
            if (columnSat == null)
            {
                columnSat = restaurant_guru_offlineDB_DayScheduleRealmProxy.insertOrUpdate(realm, SatObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.SatIndex, rowIndex, columnSat, false);
        }
        else
        {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.SatIndex, rowIndex);
        }

        // Same set-or-clear as Monday, for Sunday.
        Long columnSun;
        DaySchedule SunObj = objectSource.realmGet$Sun();
        if (SunObj != null)
        {
            columnSun = cache.get(SunObj);
            if (columnSun == null)
            {
                columnSun = restaurant_guru_offlineDB_DayScheduleRealmProxy.insertOrUpdate(realm, SunObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.SunIndex, rowIndex, columnSun, false);
        }
        else
        {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.SunIndex, rowIndex);
        }
        // Index of the new row.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same skip rules as the batch insert: cached objects
     * are skipped, and objects managed by a Realm with the same path record their existing index.
     * Every remaining object gets a new row whose seven links are each set or cleared.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache)
    {
        Table table = realm.getTable(Schedule.class);
        // Fetched once so that each row's links are written through the static native calls.
        long tableNativePtr = table.getNativePtr();
        ScheduleColumnInfo columnInfo = (ScheduleColumnInfo) realm.getSchema().getColumnInfo(Schedule.class);
        Schedule object = null;
        while (objects.hasNext())
        {
            object = (Schedule) objects.next();
            // Skips duplicates and objects that nested calls have already inserted.
            if(!cache.containsKey(object))
            {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath()))
                {
                    // Records the existing row index in place of inserting again.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                // Cached before the links so that cycles reuse this row index.
                cache.put(object, rowIndex);
                restaurant_guru_offlineDB_ScheduleRealmProxyInterface objectSource = (restaurant_guru_offlineDB_ScheduleRealmProxyInterface) object;
                Long columnMon;
                DaySchedule MonObj = objectSource.realmGet$Mon();
                if (MonObj != null)
                {
                    columnMon = cache.get(MonObj);
                    if (columnMon == null)
                    {
                        columnMon = restaurant_guru_offlineDB_DayScheduleRealmProxy.insertOrUpdate(realm, MonObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.MonIndex, rowIndex, columnMon, false);
                }
                else
                {
                    // Clears the Monday link when the source has none.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.MonIndex, rowIndex);
                }

                // Same set-or-clear as Monday, for Tuesday.
                Long columnTue;
                DaySchedule TueObj = objectSource.realmGet$Tue();
                if (TueObj != null)
                {
                    columnTue = cache.get(TueObj);
                    if (columnTue == null)
                    {
                        columnTue = restaurant_guru_offlineDB_DayScheduleRealmProxy.insertOrUpdate(realm, TueObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.TueIndex, rowIndex, columnTue, false);
                }
                else
                {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.TueIndex, rowIndex);
                }

                // Same set-or-clear as Monday, for Wednesday.
                Long columnWed;
                DaySchedule WedObj = objectSource.realmGet$Wed();
                if (WedObj != null)
                {
                    columnWed = cache.get(WedObj);
                    if (columnWed == null)
                    {
                        columnWed = restaurant_guru_offlineDB_DayScheduleRealmProxy.insertOrUpdate(realm, WedObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.WedIndex, rowIndex, columnWed, false);
                }
                else
                {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.WedIndex, rowIndex);
                }

                // Same set-or-clear as Monday, for Thursday.
                Long columnThu;
                DaySchedule ThuObj = objectSource.realmGet$Thu();
                if (ThuObj != null)
                {
                    columnThu = cache.get(ThuObj);
                    if (columnThu == null)
                    {
                        columnThu = restaurant_guru_offlineDB_DayScheduleRealmProxy.insertOrUpdate(realm, ThuObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.ThuIndex, rowIndex, columnThu, false);
                }
                else
                {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.ThuIndex, rowIndex);
                }

                // Same set-or-clear as Monday, for Friday.
                Long columnFri;
                DaySchedule FriObj = objectSource.realmGet$Fri();
                if (FriObj != null)
                {
                    columnFri = cache.get(FriObj);
                    if (columnFri == null)
                    {
                        columnFri = restaurant_guru_offlineDB_DayScheduleRealmProxy.insertOrUpdate(realm, FriObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.FriIndex, rowIndex, columnFri, false);
                }
                else
                {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.FriIndex, rowIndex);
                }

                // Same set-or-clear as Monday, for Saturday.
                Long columnSat;
                DaySchedule SatObj = objectSource.realmGet$Sat();
                if (SatObj != null)
                {
                    columnSat = cache.get(SatObj);
                    if (columnSat == null)
                    {
                        columnSat = restaurant_guru_offlineDB_DayScheduleRealmProxy.insertOrUpdate(realm, SatObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.SatIndex, rowIndex, columnSat, false);
                }
                else
                {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.SatIndex, rowIndex);
                }

                // Same set-or-clear as Monday, for Sunday.
                Long columnSun;
                DaySchedule SunObj = objectSource.realmGet$Sun();
                if (SunObj != null)
                {
                    columnSun = cache.get(SunObj);
                    if (columnSun == null)
                    {
                        columnSun = restaurant_guru_offlineDB_DayScheduleRealmProxy.insertOrUpdate(realm, SunObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.SunIndex, rowIndex, columnSun, false);
                }
                else
                {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.SunIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy down to maxDepth. Each weekday is handed to DaySchedule's
     * createDetachedCopy at currentDepth + 1. The cache records the shallowest depth at which each
     * object was copied, so an object is filled again only when it is reached at a shallower
     * depth, where deeper children are allowed. Example with maxDepth 0: this Schedule is copied
     * at depth 0, and each day call receives depth 1.
     */
    public static Schedule createDetachedCopy(Schedule realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache)
    {
        // Past the depth limit, or for a null source, the caller's field becomes null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache is keyed by the managed source object and shared across the whole detach call.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Schedule unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Schedule();
            // Recorded before the days are copied, so a cycle back to this Schedule finds this
            // copy instead of recursing.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Already copied at this depth or a shallower one, so nothing deeper can be added.
            // Example: minDepth 1 reached again at depth 3 returns the cached copy as it is.
            if (currentDepth >= cachedObject.minDepth) {
                return (Schedule) cachedObject.object;
            }
            // Reached at a shallower depth than before, for example depth 1 after an earlier visit
            // at depth 2. The same copy is refilled with the smaller depth so that its days can go
            // one level deeper.
            unmanagedObject = (Schedule) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // Writes go to the plain fields of the unmanaged copy; reads come from the managed source.
        restaurant_guru_offlineDB_ScheduleRealmProxyInterface unmanagedCopy = (restaurant_guru_offlineDB_ScheduleRealmProxyInterface) unmanagedObject;
        restaurant_guru_offlineDB_ScheduleRealmProxyInterface realmSource = (restaurant_guru_offlineDB_ScheduleRealmProxyInterface) realmObject;

        // Deep copy of Mon
        unmanagedCopy.realmSet$Mon(restaurant_guru_offlineDB_DayScheduleRealmProxy.createDetachedCopy(realmSource.realmGet$Mon(), (currentDepth + 1), maxDepth, cache));

        // Deep copy of Tue
        unmanagedCopy.realmSet$Tue(restaurant_guru_offlineDB_DayScheduleRealmProxy.createDetachedCopy(realmSource.realmGet$Tue(), (currentDepth + 1), maxDepth, cache));

        // Deep copy of Wed
        unmanagedCopy.realmSet$Wed(restaurant_guru_offlineDB_DayScheduleRealmProxy.createDetachedCopy(realmSource.realmGet$Wed(), (currentDepth + 1), maxDepth, cache));

        // Deep copy of Thu
        unmanagedCopy.realmSet$Thu(restaurant_guru_offlineDB_DayScheduleRealmProxy.createDetachedCopy(realmSource.realmGet$Thu(), (currentDepth + 1), maxDepth, cache));

        // Deep copy of Fri
        unmanagedCopy.realmSet$Fri(restaurant_guru_offlineDB_DayScheduleRealmProxy.createDetachedCopy(realmSource.realmGet$Fri(), (currentDepth + 1), maxDepth, cache));

        // Deep copy of Sat
        unmanagedCopy.realmSet$Sat(restaurant_guru_offlineDB_DayScheduleRealmProxy.createDetachedCopy(realmSource.realmGet$Sat(), (currentDepth + 1), maxDepth, cache));

        // Deep copy of Sun
        unmanagedCopy.realmSet$Sun(restaurant_guru_offlineDB_DayScheduleRealmProxy.createDetachedCopy(realmSource.realmGet$Sun(), (currentDepth + 1), maxDepth, cache));
        // The same instance stored in the cache, so every reference to this source within one
        // detach call shares it.
        return unmanagedObject;
    }

    /**
     * A deleted or closed object prints "Invalid object". Otherwise each weekday shows only
     * "DaySchedule" or "null", never the day's contents. Example with only Monday set: "Schedule =
     * proxy[{Mon:DaySchedule},{Tue:null},{Wed:null},{Thu:null},{Fri:null},{Sat:null},{Sun:null}]".
     */
    @Override
    public String toString()
    {
        // Checked first because every realmGet$ call below reads the row and needs a valid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Schedule = proxy[");
        stringBuilder.append("{Mon:");
        // Each getter call resolves the link, so printing touches all seven links.
        stringBuilder.append(realmGet$Mon() != null ? "DaySchedule" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Tue:");
        stringBuilder.append(realmGet$Tue() != null ? "DaySchedule" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Wed:");
        stringBuilder.append(realmGet$Wed() != null ? "DaySchedule" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Thu:");
        stringBuilder.append(realmGet$Thu() != null ? "DaySchedule" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Fri:");
        stringBuilder.append(realmGet$Fri() != null ? "DaySchedule" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Sat:");
        stringBuilder.append(realmGet$Sat() != null ? "DaySchedule" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Sun:");
        stringBuilder.append(realmGet$Sun() != null ? "DaySchedule" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the injected state so that helpers such as copyOrUpdate and insert can read this
     * object's Realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState()
    {
        return proxyState;
    }

    /**
     * Hashes the Realm path, table name and row index, the same three values equals compares, so
     * two proxies for one row hash alike. The row index is folded into an int by XOR of its
     * halves. Example: row 5 gives 5; row 4294967297 (2^32+1) gives 2^32 ^ ... and casts to 0.
     */
    @Override
    public int hashCode()
    {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Seed 17 with multiplier 31, so the three parts are combined in a fixed order.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the high 32 bits into the low ones before the cast, so rows that differ only above
        // bit 31 do not lose that difference to truncation alone.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are of the same class and point to the same row: same Realm
     * path, same table name and same row index. Field contents are not compared.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // getClass is compared rather than instanceof, so an unmanaged Schedule is never equal to
        // a proxy, even one with the same links.
        if (o == null || getClass() != o.getClass()) return false;
        restaurant_guru_offlineDB_ScheduleRealmProxy aSchedule = (restaurant_guru_offlineDB_ScheduleRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aSchedule.proxyState.getRealm$realm().getPath();
        // Two null paths count as equal; a null path never equals a non-null one.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aSchedule.proxyState.getRow$realm().getTable().getName();
        // Same null-aware comparison, applied to the table names.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The last check: the same Realm and table, but a different row, are not equal.
        if (proxyState.getRow$realm().getIndex() != aSchedule.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
