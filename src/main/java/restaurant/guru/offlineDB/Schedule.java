/*
 * Holds a weekly schedule as one DaySchedule per day, persisted as a Realm object. setDaySchedule
 * turns an int array into a DaySchedule and stores it under a three-letter day name, and
 * convertToProtocol walks all seven days back out into a map of string lists produced by each
 * DaySchedule. Both go through the realmGet$/realmSet$ accessors rather than the fields, so they
 * also work on a Realm-managed proxy that overrides those accessors.
 */
package restaurant.guru.offlineDB;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.restaurant_guru_offlineDB_ScheduleRealmProxyInterface;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Schedule extends RealmObject implements restaurant_guru_offlineDB_ScheduleRealmProxyInterface {

    /**
     * One DaySchedule per week day,
     * where week days are:
     * Mon
     * Tue
     * Wed
     * Thu
     * Fri
     * Sat
     * Sun
     **/
    DaySchedule Mon;
    DaySchedule Tue;
    DaySchedule Wed;
    DaySchedule Thu;
    DaySchedule Fri;
    DaySchedule Sat;
    DaySchedule Sun;

    public Schedule() {
        // Realm-managed proxies set up their object context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Always puts all seven keys, so a caller can read any day without a missing-key check. A day
     * with no DaySchedule maps to an immutable empty list, so callers must not add to the returned
     * lists. Example: with only Mon set, the result holds Mon's converted list and six empty
     * lists.
     */
    public Map<String, List<String>> convertToProtocol(){
        Map<String, List<String>> model_schedule = new HashMap<>();
        model_schedule.put("Mon", realmGet$Mon() != null ? realmGet$Mon().convertToProtocol() : Collections.<String>emptyList());
        model_schedule.put("Tue", realmGet$Tue() != null ? realmGet$Tue().convertToProtocol() : Collections.<String>emptyList());
        model_schedule.put("Wed", realmGet$Wed() != null ? realmGet$Wed().convertToProtocol() : Collections.<String>emptyList());
        model_schedule.put("Thu", realmGet$Thu() != null ? realmGet$Thu().convertToProtocol() : Collections.<String>emptyList());
        model_schedule.put("Fri", realmGet$Fri() != null ? realmGet$Fri().convertToProtocol() : Collections.<String>emptyList());
        model_schedule.put("Sat", realmGet$Sat() != null ? realmGet$Sat().convertToProtocol() : Collections.<String>emptyList());
        model_schedule.put("Sun", realmGet$Sun() != null ? realmGet$Sun().convertToProtocol() : Collections.<String>emptyList());
        return model_schedule;
    }

    /**
     * A null day, a null array or an array shorter than 8 is ignored and leaves the stored day
     * unchanged; a longer array is passed on whole to the DaySchedule constructor.
     */
    public void setDaySchedule(String day, int[] result){

        if (day == null || result == null || result.length < 8)
            return;

        switch (day){
            case "Tue" : realmSet$Tue(new DaySchedule(result));
                break;
            case "Wed" : realmSet$Wed(new DaySchedule(result));
                break;
            case "Thu" : realmSet$Thu(new DaySchedule(result));
                break;
            case "Fri" : realmSet$Fri(new DaySchedule(result));
                break;
            case "Sat" : realmSet$Sat(new DaySchedule(result));
                break;
            case "Sun" : realmSet$Sun(new DaySchedule(result));
                break;
            // The switch matches case-sensitively, so any other string, such as "mon" or "Monday",
            // falls into default and overwrites Monday.
            case "Mon" :
            default: realmSet$Mon(new DaySchedule(result));
        }
    }

    /**
     * Plain field accessors required by the Realm proxy interface; on a managed object the proxy
     * replaces them, which is why the other methods here call them instead of reading the fields.
     */
    @Override
    public DaySchedule realmGet$Fri() {
        return Fri;
    }

    @Override
    public void realmSet$Fri(DaySchedule Fri) {
        this.Fri = Fri;
    }

    @Override
    public DaySchedule realmGet$Mon() {
        return Mon;
    }

    @Override
    public void realmSet$Mon(DaySchedule Mon) {
        this.Mon = Mon;
    }

    @Override
    public DaySchedule realmGet$Sat() {
        return Sat;
    }

    @Override
    public void realmSet$Sat(DaySchedule Sat) {
        this.Sat = Sat;
    }

    @Override
    public DaySchedule realmGet$Sun() {
        return Sun;
    }

    @Override
    public void realmSet$Sun(DaySchedule Sun) {
        this.Sun = Sun;
    }

    @Override
    public DaySchedule realmGet$Thu() {
        return Thu;
    }

    @Override
    public void realmSet$Thu(DaySchedule Thu) {
        this.Thu = Thu;
    }

    @Override
    public DaySchedule realmGet$Tue() {
        return Tue;
    }

    @Override
    public void realmSet$Tue(DaySchedule Tue) {
        this.Tue = Tue;
    }

    @Override
    public DaySchedule realmGet$Wed() {
        return Wed;
    }

    @Override
    public void realmSet$Wed(DaySchedule Wed) {
        this.Wed = Wed;
    }
}
