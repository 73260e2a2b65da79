/*
 * Declares the accessor pairs for a weekly schedule record: seven properties, Mon through Sun,
 * each holding one linked DaySchedule object, read with realmGet$ and written with realmSet$ under
 * the same day name.
 */
package io.realm;

import restaurant.guru.offlineDB.DaySchedule;

public interface restaurant_guru_offlineDB_ScheduleRealmProxyInterface {
    public DaySchedule realmGet$Mon();
    public void realmSet$Mon(DaySchedule value);
    public DaySchedule realmGet$Tue();
    public void realmSet$Tue(DaySchedule value);
    public DaySchedule realmGet$Wed();
    public void realmSet$Wed(DaySchedule value);
    public DaySchedule realmGet$Thu();
    public void realmSet$Thu(DaySchedule value);
    public DaySchedule realmGet$Fri();
    public void realmSet$Fri(DaySchedule value);
    public DaySchedule realmGet$Sat();
    public void realmSet$Sat(DaySchedule value);
    public DaySchedule realmGet$Sun();
    public void realmSet$Sun(DaySchedule value);
}
