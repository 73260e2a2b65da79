/*
 * Holds the geographic value types shared by the protocol responses: GeoPoint, a
 * latitude/longitude pair, and Viewport, a box given by a northeast and a southwest GeoPoint. Both
 * can move between Android components as Parcelables, and both can be written to comma-separated
 * text by toString and read back by valueOf in the same layout. GeoPoint converts to the Google
 * Maps LatLng and osmdroid point types. Viewport builds on GeoPoint to test whether a point is
 * inside it, to intersect two boxes with antimeridian handling, and to build a square box around a
 * point.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.SphericalUtil;

import java.io.Serializable;
import java.util.Locale;

public class BaseResponse {

    public static class GeoPoint implements Parcelable, Serializable {

        /**
         * Gson accepts either the short or the long key when reading each coordinate, and writes
         * the short key.
         */
        @SerializedName(value = "lat", alternate = "latitude")
        public double lat;
        @SerializedName(value = "lng", alternate = "longitude")
        public double lng;


        public GeoPoint(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        /**
         * Leaves both coordinates at 0, which isEmpty reports as empty.
         */
        public GeoPoint() {

        }

        /**
         * Used by CREATOR to rebuild a point written by writeToParcel.
         */
        public GeoPoint(Parcel in) {
            readFromParcel(in);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // readFromParcel reads lat then lng, so these two writes must stay in the same order.
            dest.writeDouble(lat);
            dest.writeDouble(lng);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected void readFromParcel(Parcel in) {
            lat = in.readDouble();
            lng = in.readDouble();
        }

        public static final Creator<GeoPoint> CREATOR = new Creator<GeoPoint>() {

            @Override
            public GeoPoint createFromParcel(Parcel source) {
                return new GeoPoint(source);
            }

            @Override
            public GeoPoint[] newArray(int size) {
                return new GeoPoint[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (o instanceof GeoPoint) {
                GeoPoint second = (GeoPoint) o;
                // Exact double comparison, so 1.0 and 1.0000001 differ; Viewport.isEmpty relies on
                // this to spot a zero-size box.
                return second.lat == lat && second.lng == lng;
            }
            return false;
        }

        public boolean isEmpty() {
            // (0,0) is taken as no point, so a real point at exactly that spot also reads as
            // empty.
            return lat == 0 && lng == 0;
        }

        public LatLng toLatLng() {
            return new LatLng(lat, lng);
        }

        @Override
        public String toString() {
            return toString(this.lat, this.lng);
        }

        public static String toString(LatLng latLng) {
            return latLng != null ? toString(latLng.latitude, latLng.longitude) : "";
        }

        public static String toString(double lat, double lng) {
            // Locale.US keeps the decimal separator a dot whatever the device locale, so the comma
            // stays the only separator; e.g. (1.5, -2.25) gives "1.500000,-2.250000".
            return String.format(Locale.US, "%1$.6f,%2$.6f", lat, lng);
        }

        public static GeoPoint valueOf(String string) {
            // Returns null for null or empty text, for anything other than exactly two
            // comma-separated parts, and for a part Double cannot parse; e.g. "1.5,-2.25" gives
            // (1.5, -2.25) while "1.5" gives null.
            if (!TextUtils.isEmpty(string)) {
                String[] latLng = TextUtils.split(string, ",");
                if (latLng.length == 2) {
                    double lat;
                    double lng;
                    try {
                        lat = Double.valueOf(latLng[0]);
                        lng = Double.valueOf(latLng[1]);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                    return new GeoPoint(lat, lng);
                }
            }
            return null;
        }

        public org.osmdroid.util.GeoPoint toOSMGeoPoint() {
            return new org.osmdroid.util.GeoPoint(lat, lng);
        }
    }

    public static class Viewport implements Parcelable, Serializable {
        /**
         * Either corner may be null, after the no-argument constructor or a parcel that carried
         * null; hasValues guards the methods that check it.
         */
        public GeoPoint northeast;
        public GeoPoint southwest;

        public Viewport() {

        }

        public Viewport(Parcel in) {
            readFromParcel(in);
        }

        /**
         * Each coordinate is cast to float before being widened back to double, so the stored
         * values keep only float precision.
         */
        public Viewport(LatLngBounds latLngBounds) {
            this((float) latLngBounds.northeast.latitude, (float) latLngBounds.northeast.longitude,
                    (float) latLngBounds.southwest.latitude, (float) latLngBounds.southwest.longitude);
        }

        public Viewport(double northeastLatitude, double northeastLongitude, double southwestLatitude, double southwestLongitude) {
            // Fresh GeoPoint objects are created, so the viewport never shares corners with the
            // caller.
            this.northeast = new GeoPoint();
            this.southwest = new GeoPoint();
            this.northeast.lat = northeastLatitude;
            this.northeast.lng = northeastLongitude;
            this.southwest.lat = southwestLatitude;
            this.southwest.lng = southwestLongitude;

        }

        public boolean hasValues() {
            return northeast != null && southwest != null;
        }

        public boolean isEmpty() {
            // A viewport missing a corner, or whose two corners are equal, counts as empty.
            if (hasValues()) return northeast.equals(southwest);
            else return true;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Nested points are written with their class name, and readFromParcel reads them back
            // in the same northeast-then-southwest order.
            dest.writeParcelable(northeast, 0);
            dest.writeParcelable(southwest, 0);
        }

        protected void readFromParcel(Parcel in) {
            northeast = in.readParcelable(GeoPoint.class.getClassLoader());
            southwest = in.readParcelable(GeoPoint.class.getClassLoader());
        }

        @Override
        public String toString() {
            // Order is north latitude, west longitude, south latitude, east longitude, the layout
            // valueOf reads; e.g. ne (10,20), sw (0,0) gives
            // "10.000000,0.000000,0.000000,20.000000".
            if (hasValues())
                return String.format(Locale.US, "%1$.6f,%2$.6f,%3$.6f,%4$.6f", northeast.lat, southwest.lng, southwest.lat, northeast.lng);
            else return "";
        }

        /**
         * Expects both corners to be set. When southwest.lng exceeds northeast.lng the box is
         * taken to span the antimeridian, so a longitude counts as inside if it is east of the
         * west edge or west of the east edge; e.g. sw.lng 170, ne.lng -170 contains 175 and -175
         * but not 0.
         */
        public boolean contains(double lat, double lng) {
            boolean containLat = lat >= this.southwest.lat && lat <= this.northeast.lat;
            boolean containLng = false;
            if (this.southwest.lng <= this.northeast.lng)
                containLng = lng >= this.southwest.lng && lng <= this.northeast.lng;
            else {
                containLng = lng >= this.southwest.lng || lng <= this.northeast.lng;
            }

            return containLat & containLng;
        }

        /**
         * Returns null when the other viewport is null, either viewport lacks a corner, or the
         * latitude or longitude ranges do not overlap. A viewport whose southwest longitude
         * exceeds its northeast longitude is treated as crossing the antimeridian, which splits
         * the longitude work into four branches.
         */
        public Viewport intersect(Viewport anotherViewport) {
            double minLat, maxLat, minLng, maxLng;
            if (anotherViewport != null && hasValues() && anotherViewport.hasValues()) {
                if (anotherViewport.northeast.lat >= this.southwest.lat && anotherViewport.southwest.lat <= this.northeast.lat) {
                    // latitude of another viewport must overlap the latitude of this viewport
                    minLat = Math.min(anotherViewport.northeast.lat, this.northeast.lat);
                    maxLat = Math.max(anotherViewport.southwest.lat, this.southwest.lat);

                    if (this.northeast.lng >= this.southwest.lng) {
                        // this viewport does not cross the antimeridian
                        if (anotherViewport.northeast.lng >= anotherViewport.southwest.lng) {
                            // another viewport does not cross the antimeridian either
                            if (anotherViewport.northeast.lng >= this.southwest.lng && anotherViewport.southwest.lng <= this.northeast.lng) {
                                // lng of another viewport must overlap the lng of this viewport
                                minLng = Math.min(anotherViewport.northeast.lng, this.northeast.lng);
                                maxLng = Math.max(anotherViewport.southwest.lng, this.southwest.lng);
                            } else return null;
                        } else {
                            // another viewport crosses the antimeridian
                            if (anotherViewport.northeast.lng >= this.southwest.lng) {
                                // the eastern border of another viewport is not far away from this viewport
                                minLng = Math.min(anotherViewport.northeast.lng, this.northeast.lng);
                                maxLng = this.southwest.lng;
                            } else if (anotherViewport.southwest.lng <= this.northeast.lng) {
                                // the western border of another viewport is not far away from this viewport
                                minLng = this.northeast.lng;
                                maxLng = Math.max(anotherViewport.southwest.lng, this.southwest.lng);
                            } else return null;
                        }
                    } else {
                        // this viewport crosses the antimeridian
                        if (anotherViewport.northeast.lng >= anotherViewport.southwest.lng) {
                            if (anotherViewport.southwest.lng <= this.northeast.lng) {
                                // the western border of another viewport is not far away from this viewport
                                minLng = Math.min(anotherViewport.northeast.lng, this.northeast.lng);
                                maxLng = anotherViewport.southwest.lng;
                            } else if (anotherViewport.northeast.lng >= this.southwest.lng) {
                                // the eastern border of another viewport is not far away from this viewport
                                minLng = anotherViewport.northeast.lng;
                                maxLng = Math.max(anotherViewport.southwest.lng, this.southwest.lng);
                            } else return null;
                        } else {
                            // both viewports cross the antimeridian
                            minLng = Math.min(anotherViewport.northeast.lng, this.northeast.lng);
                            maxLng = Math.max(anotherViewport.southwest.lng, this.southwest.lng);
                        }
                    }

                    // The first pair becomes the northeast corner and the second the southwest;
                    // e.g. this ne (10,20) sw (0,0) with another ne (15,25) sw (5,10) gives ne
                    // (10,20), sw (5,10).
                    return new Viewport(minLat, minLng, maxLat, maxLng);

                } else return null;
            } else return null;
        }

        /**
         * Returns null for a null point. SphericalUtil.computeOffset takes metres and a heading in
         * degrees clockwise from north, so moving searchRadius times √2 along 45° and 225° puts
         * each corner about searchRadius north or south and east or west of the point; e.g. a 1000
         * m radius gives a box about 2000 m on a side.
         */
        public static Viewport extendGeoPoint(GeoPoint point, double searchRadius) {
            if (point != null) {
                LatLng northeastPoint;
                LatLng southwestPoint;
                double radius = searchRadius * 1.414213562;

                northeastPoint = SphericalUtil.computeOffset(point.toLatLng(), radius, 45);
                southwestPoint = SphericalUtil.computeOffset(point.toLatLng(), radius, 225);

                return new Viewport(northeastPoint.latitude, northeastPoint.longitude,
                        southwestPoint.latitude, southwestPoint.longitude);
            } else return null;
        }

        /**
         * Reads the four-part layout that toString writes; returns null for empty text, a part
         * count other than four, or any part Double cannot parse.
         */
        public static Viewport valueOf(String string) {
            if (!TextUtils.isEmpty(string)) {
                String[] bounds = TextUtils.split(string, ",");
                if (bounds.length == 4) {
                    double northeastLatitude;
                    double northeastLongitude;
                    double southwestLatitude;
                    double southwestLongitude;
                    try {
                        northeastLatitude = Double.valueOf(bounds[0]);
                        southwestLongitude = Double.valueOf(bounds[1]);
                        southwestLatitude = Double.valueOf(bounds[2]);
                        northeastLongitude = Double.valueOf(bounds[3]);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                    return new Viewport(northeastLatitude, northeastLongitude, southwestLatitude, southwestLongitude);
                }
            }
            return null;
        }

        /**
         * Rebuilds viewports written by writeToParcel, including the nested corner points.
         */
        public static final Creator<Viewport> CREATOR = new Creator<Viewport>() {

            @Override
            public Viewport createFromParcel(Parcel source) {
                return new Viewport(source);
            }

            @Override
            public Viewport[] newArray(int size) {
                return new Viewport[size];
            }
        };
    }

}
