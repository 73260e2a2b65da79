/*
 * Decides when a location update is due, either after moving a set distance from a stored origin
 * or after a countdown in milliseconds. It is Parcelable so it can be passed between components.
 * setUpdateLocation arms the distance trigger and clears the time fields. setUpdateTime arms the
 * time trigger and clears the distance. check(Location, long) takes off the time elapsed between
 * calls.
 */
package restaurant.guru.services;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

public class DistanceMonitor implements Parcelable {
    private LatLng originLocation;

    public LatLng getOriginLocation() {
        return originLocation;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    private double updateDistance;
    private long originTime;
    private long updateTime;

    public DistanceMonitor() {
    }

    /**
     * Reads fields in the same order that writeToParcel writes them; the two must stay in step.
     */
    DistanceMonitor(final Parcel parcel) {
        updateDistance = parcel.readDouble();
        updateTime = parcel.readLong();
        originTime = parcel.readLong();
        originLocation = parcel.readParcelable(LatLng.class.getClassLoader());
    }

    public boolean isValid() {
        return updateDistance > 0d || updateTime > 0l;
    }

    /**
     * True only when both points exist, the distance trigger is armed, and the spherical distance
     * in metres from the given location to the origin is at least updateDistance.
     */
    public boolean check(final Location original) {
        return (original != null && originLocation != null &&
                updateDistance > 0d && //distance
                SphericalUtil.computeDistanceBetween(
                        new LatLng(original.getLatitude(), original.getLongitude()),
                        originLocation
                ) >= updateDistance);
    }

    /**
     * Counts down by taking elapsed time off updateTime and moving originTime forward. Example:
     * updateTime 5000, originTime 1000, currentTime 3000 gives passed 2000, so updateTime becomes
     * 3000 and originTime 3000.
     */
    boolean check(final Location original, final long currentTime) {
        // passed is zero when no origin time is set, and is clamped at zero if the clock goes
        // backwards.
        final long passed = Math.max(0l,
                originTime > 0 ? currentTime - originTime : 0l);
        if (updateTime > 0l && passed >= updateTime) {
            return true;
        }
        updateTime = Math.max(0l, updateTime - passed);
        if (passed > 0l) {
            originTime = currentTime;
        }
        return updateTime > 0l || check(original);
    }

    public void setUpdateLocation(final Location location, final double distance) {
        if (location != null) {
            originLocation = new LatLng(location.getLatitude(), location.getLongitude());
            updateDistance = distance;
        }
        // The time trigger is cleared even when location is null and the distance fields are kept.
        originTime = 0l;
        updateTime = 0l;
    }

    void setUpdateTime(final long millis, final long currentTime) {
        updateTime = millis;
        // A zero or negative millis leaves originTime and updateDistance untouched.
        if(updateTime > 0l) {
            originTime = currentTime;
            updateDistance = 0d;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeDouble(updateDistance);
        dest.writeLong(updateTime);
        dest.writeLong(originTime);
        dest.writeParcelable(originLocation, flags);
    }

    public static final Parcelable.Creator<DistanceMonitor> CREATOR = new Parcelable.Creator<DistanceMonitor>() {
        public DistanceMonitor createFromParcel(final Parcel in) {
            return new DistanceMonitor(in);
        }

        public DistanceMonitor[] newArray(final int size) {
            return new DistanceMonitor[size];
        }
    };
}
