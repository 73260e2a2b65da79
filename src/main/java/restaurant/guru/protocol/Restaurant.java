/*
 * Models a restaurant that Gson decodes from JSON and that moves between Android components as a
 * Parcel, and turns its schedule fields into display text. writeToParcel and the Parcel
 * constructor form a pair: each value goes out and comes back in the same fixed order, after the
 * ListItem part. getClosestWorkTime relies on the server's closedNow, closedSoon and next-event
 * times, while getDefaultWorkTime reads the schedule map for the device's current weekday. Both
 * colour status words red or green and times black with spans. Type and cuisine ids become names
 * through FiltersData.
 */
package restaurant.guru.protocol;

import android.graphics.Color;
import android.os.Parcel;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import restaurant.guru.R;
import restaurant.guru.RestaurantGuide;
import restaurant.guru.util.FiltersData;
import restaurant.guru.util.StaticConstants;
import restaurant.guru.util.Utils;

public class Restaurant extends ListItem {

    /**
     * Photo URLs keyed by size label, and getPhotoUrl reads the "w200" entry; the map starts empty
     * so the Parcel constructor can readMap into it.
     */
    @SerializedName("photo")
    public Map<String, String> photo = new HashMap<>();
    
    @SerializedName("rating")
    public RestaurantInCityPlace rating;

    @SerializedName("is_new")
    public boolean isNew;

    public int[] cuisines;

    public int[] types;

    /**
     * Created up front so getDistance and parcel writing have an object to use; the Parcel
     * constructor replaces it.
     */
    public GeoPoint geo = new GeoPoint();

    @SerializedName("phone")
    public String phone;

    @SerializedName("price_score")
    public int priceScore;

    @SerializedName("address")
    public Address address;

    @SerializedName("address_formatted")
    public String addressFormated;

    @SerializedName("snippet")
    public String snippet;

    @SerializedName("only_ta")
    public boolean fromTripadvisor;

    @SerializedName("is_closed")
    public boolean isClosed;

    @SerializedName("closed_now")
    public boolean closedNow;

    @SerializedName("schedule")
    public Map<String, List<String>> schedule;

    @SerializedName("agencies")
    public Map<String, AgencyRating> ratingsList;

    @SerializedName("reviews_rating")
    public float reviewsRating;

    /**
     * Gson fills this from either rg_award or expert_review, whichever key the JSON carries.
     */
    @SerializedName(value = "rg_award", alternate = {"expert_review"})
    public RestaurantAward award;

    @SerializedName("local_day_week")
    public String localDay;

    @SerializedName("loct")
    public String localTime;

    @SerializedName("closed_soon")
    public boolean closedSoon;

    @SerializedName("next_schedule_event_time")
    public String nextScheduleEventTime;

    @SerializedName("open_next_schedule_event_time")
    public String openNextScheduleEventTime;

    @SerializedName("rating_color_int")
    public long ratingColor;

    public Restaurant() {
    }

    /**
     * Each read must match the position of its write in writeToParcel, because one step out of
     * place shifts every later value; geo is rebuilt from three doubles written as distance, lng,
     * lat.
     */
    public Restaurant(Parcel in) {
        super(in);
        rating = in.readParcelable(getClass().getClassLoader());
        in.readMap(photo, HashMap.class.getClassLoader());
        cuisines = in.createIntArray();
        types = in.createIntArray();
        geo = new GeoPoint();
        geo.distance = in.readDouble();
        geo.lng = in.readDouble();
        geo.lat = in.readDouble();
        priceScore = in.readInt();
        address = in.readParcelable(getClass().getClassLoader());
        addressFormated = in.readString();
        snippet = in.readString();
        fromTripadvisor = in.readByte() > 0;
        reviewsRating = in.readFloat();
        ratingColor = in.readLong();
        award = in.readParcelable(getClass().getClassLoader());
        schedule = new HashMap<>();
        in.readMap(schedule, getClass().getClassLoader());
        closedNow = in.readByte() > 0;
        closedSoon = in.readByte() > 0;
        localDay = in.readString();
        localTime = in.readString();
        nextScheduleEventTime = in.readString();
        openNextScheduleEventTime = in.readString();
        // ratingsList arrives as a count followed by key/value pairs; a count of 0 leaves the
        // field null, which getRatingsList turns into an empty map.
        int size = in.readInt();
        if (size > 0) {
            ratingsList = new HashMap<>(size);
            for (int i = 0; i < size; i++) {
                String key = in.readString();
                if (key != null) {
                    AgencyRating rating = in.readParcelable(AgencyRating.class.getClassLoader());
                    ratingsList.put(key, rating);
                }
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(rating, 0);
        dest.writeMap(photo);
        dest.writeIntArray(cuisines);
        dest.writeIntArray(types);
        dest.writeDouble(geo.distance);
        dest.writeDouble(geo.lng);
        dest.writeDouble(geo.lat);
        dest.writeInt(priceScore);
        dest.writeParcelable(address, 0);
        dest.writeString(addressFormated);
        dest.writeString(snippet);
        dest.writeByte((byte) (fromTripadvisor ? 1 : 0));
        dest.writeFloat(reviewsRating);
        dest.writeLong(ratingColor);
        dest.writeParcelable(award, 0);
        dest.writeMap(schedule);
        dest.writeByte((byte) (closedNow ? 1 : 0));
        dest.writeByte((byte) (closedSoon ? 1 : 0));
        dest.writeString(localDay);
        dest.writeString(localTime);
        dest.writeString(nextScheduleEventTime);
        dest.writeString(openNextScheduleEventTime);
        // The count prefix tells the reader how many key/value pairs follow; a null map is written
        // as 0 with no pairs.
        dest.writeInt(ratingsList != null ? ratingsList.size() : 0);
        if (ratingsList != null) {
            for (Map.Entry<String, AgencyRating> rating : ratingsList.entrySet()) {
                dest.writeString(rating.getKey());
                dest.writeParcelable(rating.getValue(), flags);
            }
        }
    }

    public boolean hasTypes() {
        return types != null && types.length > 0;
    }

    public boolean hasCuisines() {
        return cuisines != null && cuisines.length > 0;
    }

    public String getPhotoUrl() {
        return photo != null ? photo.get("w200") : null;
    }

    /**
     * Maps each type id to its name through FiltersData and drops ids with no name; returns an
     * empty list, not null, when types is null.
     */
    public List<String> getTypes() {
        List<String> result = new ArrayList<>();
        if (types != null) {
            for (int type : types) {
                String typeName = FiltersData.getRestaurantTypeName(type);
                if (typeName != null && !typeName.isEmpty()) result.add(typeName);
            }
        }
        return result;
    }

    public List<String> getCuisines() {
        List<String> result = new ArrayList<>();
        if (cuisines != null) {
            for (int cuisine : cuisines) {
                String cuisineName = FiltersData.getCuisineName(cuisine);
                if (cuisineName != null && !cuisineName.isEmpty()) result.add(cuisineName);
            }
        }
        return result;
    }

    /**
     * Depends only on the server's closedNow flag, not on isClosed or the schedule map.
     */
    public boolean isOpen() {
        return !closedNow;
    }

    /**
     * Shows "no timetable" when schedule is null or empty, "closed today" when today's entry has
     * no hours, and otherwise today's intervals joined by commas; only the first two cases are
     * coloured red.
     */
    public CharSequence getDefaultWorkTime() {
        String title;
        boolean isClosed = true;
        title = Utils.getString(R.string.no_timetable);
        if (schedule != null && !schedule.isEmpty()) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an index of 0 to 6
            // into StaticConstants.days; the day comes from the device clock, not from the
            // restaurant's localDay.
            String day = StaticConstants.days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
            List<String> todayWorkTime = (schedule != null && day != null) ? schedule.get(day) : null;
            isClosed = todayWorkTime == null || todayWorkTime.isEmpty();
            title = isClosed ? Utils.getString(R.string.closed_today) :
                    Utils.getString(R.string.opens_at, Utils.join(",", todayWorkTime));
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(title);
        if (isClosed)
            stringBuilder.setSpan(new ForegroundColorSpan(RestaurantGuide.getContext()
                    .getResources().getColor(R.color.common_red)), 0, title.length(), 0);

        return stringBuilder;
    }


    /**
     * Picks one of three texts from the server flags: "none" as the next event means no timetable,
     * closedNow or closedSoon give a red status with the coming times, and anything else gives a
     * green "open now" plus the current intervals.
     */
    public CharSequence getClosestWorkTime() {
        String title;
        if ("none".equals(nextScheduleEventTime))
            return Utils.getString(R.string.no_timetable);
        else if (closedNow || closedSoon) {
            // All three times parse onto the same date, so they compare by clock time only; a time
            // before 23:59 counts as a real upcoming time.
            Date time = parseHours("23:59");
            Date nextTime = parseHours(nextScheduleEventTime);
            Date todayTime = parseHours(openNextScheduleEventTime);

            if (closedNow) {
                // isTomorrow holds when nextScheduleEventTime parses to a time before 23:59; then
                // "closed" is followed by "opens at" with that time in black, otherwise the text
                // is just "closed today".
                boolean isTomorrow = nextTime != null && nextTime.before(time);
                title = isTomorrow ? Utils.getString(R.string.closed) : Utils.getString(R.string.closed_today);

                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(title);
                if (isTomorrow) {
                    String nextDayString = Utils.getString(R.string.opens_at, nextScheduleEventTime);
                    stringBuilder.append(" • ").append(nextDayString);
                    stringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), stringBuilder.length() - nextDayString.length(), stringBuilder.length(), 0);
                }
                stringBuilder.setSpan(new ForegroundColorSpan(RestaurantGuide.getContext()
                        .getResources().getColor(R.color.common_red)), 0, title.length(), 0);
                return stringBuilder;
            } else {
                title = Utils.getString(R.string.closed_soon);

                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(title).append(": ").append(nextScheduleEventTime);
                // The black span skips the two characters of ": " after the title, so a
                // 10-character title followed by "22:00" colours characters 12 to 17.
                stringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), title.length() + 2, title.length() + 2 + nextScheduleEventTime.length(), 0);

                // A reopening time is added only when openNextScheduleEventTime parses to a time
                // before 23:59.
                if (todayTime != null && todayTime.before(time)) {
                    String openTodayString = String.format("%1s %2s", Utils.getString(R.string.reopens), openNextScheduleEventTime);
                    stringBuilder.append(" • ").append(openTodayString);
                    stringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), stringBuilder.length() - openTodayString.length(), stringBuilder.length(), 0);
                }

                stringBuilder.setSpan(new ForegroundColorSpan(RestaurantGuide.getContext()
                        .getResources().getColor(R.color.common_red)), 0, title.length(), 0);
                return stringBuilder;
            }
        } else {
            title = Utils.getString(R.string.open_now);

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(title);
            // Returns null when localTime, schedule or the entry for localDay is missing, and then
            // only "open now" is shown.
            List<String> intervals = getScheduleIntervals(localDay, localTime);
            if (intervals != null) {
                String interval = Utils.join(",", intervals);
                stringBuilder.append(" • ").append(interval);
                stringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), stringBuilder.length() - interval.length(), stringBuilder.length(), 0);

            }
            stringBuilder.setSpan(new ForegroundColorSpan(RestaurantGuide.getContext()
                    .getResources().getColor(R.color.open_green)), 0, title.length(), 0);
            return stringBuilder;
        }
    }

    /**
     * Parses "HH:mm" into a Date on 1 January 1970, so results compare by clock time alone;
     * Locale.US keeps digit parsing independent of the device locale, and empty or unparseable
     * input gives null.
     */
    private Date parseHours(String hours) {
        if (TextUtils.isEmpty(hours)) return null;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);

        try {
            return format.parse(hours);
        } catch (ParseException ignored) {
            return null;
        }
    }

    /**
     * Walks weekDay's "open-close" entries, skips any that do not split into two parseable times,
     * and returns the first entry whose opening time is before timeOfDay together with the entry
     * after it. With ["10:00-14:00","16:00-22:00"], 12:30 returns both entries and 09:00 returns
     * null.
     */
    private List<String> getScheduleIntervals(String weekDay, String timeOfDay) {
        Date currentOfDay = parseHours(timeOfDay);
        if (currentOfDay != null && schedule != null && schedule.containsKey(weekDay)) {
            List<String> result = new ArrayList<>(2);
            List<String> workHours = schedule.get(weekDay);
            for (int i = 0; i < workHours.size(); i++) {
                String[] dates = workHours.get(i).split("-");
                if (dates.length != 2) continue;
                Date openTime = parseHours(dates[0]);
                Date closeTime = parseHours(dates[1]);
                if (openTime == null || closeTime == null) continue;
                if (currentOfDay.after(openTime)) {
                    result.add(workHours.get(i));
                    if (i + 1 < workHours.size()) result.add(workHours.get(i + 1));
                    return result;
                }
            }
        }
        return null;
    }

    public String getCityRanking(boolean showCity) {
        return rating != null ? rating.getCityRanking(showCity) : "";
    }

    public RestaurantAward getAward() {
        return award;
    }

    public double getDistance() {
        return geo != null ? geo.distance : 0;
    }


    /**
     * Never returns null; when there are no ratings it returns a fresh empty map on each call, so
     * entries put into it are not kept.
     */
    public Map<String, AgencyRating> getRatingsList() {
        return ratingsList == null ? new HashMap<>() : ratingsList;
    }

    /**
     * Adds the distance from the search point to the shared GeoPoint; its parcel form writes the
     * base fields first and distance last, and readFromParcel reads them back in that order.
     */
    public static class GeoPoint extends BaseResponse.GeoPoint {
        public double distance;

        public GeoPoint() {

        }

        public GeoPoint(Parcel in) {
            super(in);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeDouble(distance);
        }

        @Override
        protected void readFromParcel(Parcel in) {
            super.readFromParcel(in);
            distance = in.readDouble();
        }

        public static final Creator<GeoPoint> CREATOR = new Creator<GeoPoint>() {
            @Override
            public GeoPoint createFromParcel(Parcel in) {
                return new Restaurant.GeoPoint(in);
            }

            @Override
            public GeoPoint[] newArray(int size) {
                return new Restaurant.GeoPoint[size];
            }
        };
    }

    public static final Creator<Restaurant> CREATOR = new Creator<Restaurant>() {
        @Override
        public Restaurant createFromParcel(Parcel in) {
            return new Restaurant(in);
        }

        @Override
        public Restaurant[] newArray(int size) {
            return new Restaurant[size];
        }
    };
}
