/*
 * Stores one restaurant as a Realm row and converts it both ways with the network protocol types.
 * createFromProtocol copies an OfflineRestaurant into the row: it spreads id arrays into RealmInt
 * lists, builds a search key, packs opening hours into eight-slot arrays per day, and keeps nested
 * protocol objects as Gson-serialized blobs. convertToProtocol reads the row back into a
 * RestaurantFull, choosing one city's rank and computing the distance to the user. The same places
 * are held twice: in the cities list, which queries use, and in the serialized citiesWithRanks,
 * which rank lookup uses. When isSingle is false, the conversion skips the heavier detail fields.
 */
package restaurant.guru.offlineDB;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.SphericalUtil;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.restaurant_guru_offlineDB_RestaurantRealmProxyInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import restaurant.guru.ORM.RealmSerialized;
import restaurant.guru.protocol.Address;
import restaurant.guru.protocol.AgencyRating;
import restaurant.guru.protocol.Contacts;
import restaurant.guru.protocol.FeatureTag;
import restaurant.guru.protocol.OfflineRestaurant;
import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.RestaurantAward;
import restaurant.guru.protocol.RestaurantFull;
import restaurant.guru.protocol.RestaurantInCityPlace;
import restaurant.guru.protocol.Review;
import restaurant.guru.util.StaticConstants;
import restaurant.guru.util.Transliterate;
import restaurant.guru.util.Utils;

/**
 * Names the fields used for id, coordinate and city lookups; the city is reached through the
 * cityId of each entry in the cities list rather than through a column on this row.
 */
@RealmClassField.QueryFields(
    id = "restaurantId",
    latitude = "latitude",
    longitude = "longitude",
    cityId = "cities.cityId"
)
public class Restaurant extends RealmObject implements restaurant_guru_offlineDB_RestaurantRealmProxyInterface {
    /**
     * Taken from the protocol id in createFromProtocol and copied into RestaurantFull.id; getId
     * returns it.
     */
    @PrimaryKey
    private int restaurantId;
    public String name;
    /**
     * Written only by createFromProtocol, as the "%"-joined name variants; convertToProtocol never
     * copies it out.
     */
    public String trimmedName;
    /**
     * One MealsRating per protocol tag; convertToProtocol turns them back into tags only when the
     * meals map passed in holds a matching meal id.
     */
    public RealmList<MealsRating> tags;
    /**
     * Holds only the positive profile ids that createFromProtocol was given.
     */
    public RealmList<RealmInt> profiles;
    /**
     * Null when the protocol restaurant had no photos, which makes convertToProtocol leave image
     * and photos unset.
     */
    public RestaurantImage photoHolder;
    public String description;
    public String averagePrice;
    public RealmList<RealmInt> cuisines;
    public RealmList<RealmInt> types;
    public int totalDownloadedReviewsCount;
    public String url;
    public String menuUrl;
    public String snippet;
    public boolean fromTripadvisor;
    public String addressFormated;
    public boolean isClosed;
    public boolean isNew;
    /**
     * Per day, up to four open/close pairs as eight ints, with zeros in the unused slots.
     */
    public Schedule scheduleWeek;
    public boolean closedNow;
    public boolean closedSoon;
    public String localDay;
    public String localTime;
    public String phone;
    public long ratingColor;
    public double latitude;
    public double longitude;
    /**
     * One City row per protocol Place; the query annotation reaches the city id through this list.
     */
    public RealmList<City> cities;
    /**
     * Gson copy of the same Place array, including each place's compiledRanks map, which
     * convertToProtocol reads to pick a rank.
     */
    public RealmSerialized citiesWithRanks;
    public RealmSerialized contacts;
    public RealmSerialized address;
    public RealmSerialized rating;
    public RealmList<SetsRating> sets;
    /**
     * Built from the agency ratings, set ratings and overall rating together; convertToProtocol
     * does not read it.
     */
    public SetsAgencyRating ratings;
    public RealmSerialized ratingsList;
    public RealmSerialized award;
    public RealmSerialized features;
    public RealmSerialized reviews;
    public int priceScore;

    /**
     * A managed proxy instance is bound to its Realm context here; a plain new Restaurant() skips
     * this and stays unmanaged until it is stored.
     */
    public Restaurant() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through the accessor rather than the field, so a managed proxy's override supplies the
     * stored value.
     */
    public int getId() {
        return this.realmGet$restaurantId();
    }

    /**
     * userPos may be null, and the distance is then 0.0. meals maps meal id to Meal and is used
     * only when isSingle is true. cityId picks the city whose rank is reported; null or
     * non-positive means the first city. setId selects a set-specific rank before falling back to
     * the common one.
     */
    public RestaurantFull convertToProtocol(final LatLng userPos, final Map<Long, Meal> meals,
        final Integer cityId, final Integer setId, boolean isSingle) {
        RestaurantFull restaurantFull = new RestaurantFull();
        restaurantFull.id = this.realmGet$restaurantId();
        restaurantFull.name = this.realmGet$name();
        restaurantFull.priceScore = this.realmGet$priceScore();
        restaurantFull.snippet = this.realmGet$snippet();
        restaurantFull.fromTripadvisor = this.realmGet$fromTripadvisor();
        restaurantFull.addressFormated = this.realmGet$addressFormated();
        restaurantFull.isClosed = this.realmGet$isClosed();
        restaurantFull.isNew = this.realmGet$isNew();
        restaurantFull.schedule = this.realmGet$scheduleWeek() != null ? this.realmGet$scheduleWeek().convertToProtocol() : null;
        restaurantFull.closedNow = this.realmGet$closedNow();
        restaurantFull.closedSoon = this.realmGet$closedSoon();
        restaurantFull.localDay = this.realmGet$localDay();
        restaurantFull.localTime = this.realmGet$localTime();
        restaurantFull.phone = this.realmGet$phone();
        restaurantFull.ratingColor = this.realmGet$ratingColor();
        restaurantFull.geo = new restaurant.guru.protocol.Restaurant.GeoPoint();
        restaurantFull.geo.lat = this.realmGet$latitude();
        restaurantFull.geo.lng = this.realmGet$longitude();
        // SphericalUtil returns the great-circle distance in meters between the stored coordinates
        // and the user.
        restaurantFull.geo.distance = userPos != null ? SphericalUtil.computeDistanceBetween(new LatLng(this.realmGet$latitude(), this.realmGet$longitude()), userPos) : 0.0;
        restaurantFull.address = this.realmGet$address() != null ? this.realmGet$address().getObject(Address.class) : null;
        restaurantFull.cities = this.realmGet$citiesWithRanks() != null ? this.realmGet$citiesWithRanks().getObject(Place[].class) : null;
        // Used as the loop index for both the cuisine and the type copies below.
        int sid;
        if (restaurantFull.cities != null && restaurantFull.cities.length > 0) {
            restaurantFull.rating = new RestaurantInCityPlace();
            // prefer the requested city, otherwise the first one
            Place targetCity = restaurantFull.cities[0];
            // If no city matches the requested id, the first city chosen above stays in place.
            if (cityId != null && cityId > 0) {
                for (Place cityRatings : restaurantFull.cities) {
                    if (cityRatings.cityId == cityId) {
                        targetCity = cityRatings;
                        break;
                    }
                }
            }

            restaurantFull.rating.cid = targetCity.cityId;
            restaurantFull.rating.city = targetCity.name;
            restaurantFull.rating.compiled = null;
            // The set-specific rank wins over the common one. For example, set 5 reads key
            // "set_5" and falls back to "common" if absent.
            if (targetCity.compiledRanks != null && setId != null) {
                restaurantFull.rating.compiled = targetCity.compiledRanks.get("set_" + setId);
            }

            if (restaurantFull.rating.compiled == null && targetCity.compiledRanks != null) {
                restaurantFull.rating.compiled = targetCity.compiledRanks.get("common");
            }

            // A rating with no compiled rank is dropped entirely. For example, with setId 5 and a
            // city whose compiledRanks has neither "set_5" nor "common", or has no map at all,
            // rating ends up null.
            if (restaurantFull.rating.compiled == null) {
                restaurantFull.rating = null;
            }
        } else {
            restaurantFull.rating = null;
        }

        restaurantFull.ratingsList = this.realmGet$ratingsList() == null ? null : this.realmGet$ratingsList().getObject(new TypeToken<HashMap<String, AgencyRating>>() {
        });
        restaurantFull.award = this.realmGet$award() != null ? this.realmGet$award().getObject(RestaurantAward.class) : null;
        // A null or empty list leaves restaurantFull.cuisines at whatever RestaurantFull starts
        // with; the same holds for types below.
        if (this.realmGet$cuisines() != null && !this.realmGet$cuisines().isEmpty()) {
            restaurantFull.cuisines = new int[this.realmGet$cuisines().size()];

            for(sid = 0; sid < this.realmGet$cuisines().size(); ++sid) {
                restaurantFull.cuisines[sid] = ((RealmInt)this.realmGet$cuisines().get(sid)).getVal();
            }
        }

        if (this.realmGet$types() != null && !this.realmGet$types().isEmpty()) {
            restaurantFull.types = new int[this.realmGet$types().size()];

            for(sid = 0; sid < this.realmGet$types().size(); ++sid) {
                restaurantFull.types[sid] = ((RealmInt)this.realmGet$types().get(sid)).getVal();
            }
        }

        // Only the first stored photo's uri becomes the image and is filed under "w200"; the full
        // photo list is built only for the single-restaurant view.
        if (this.realmGet$photoHolder() != null) {
            restaurantFull.image = this.realmGet$photoHolder().getPhotoUri();
            restaurantFull.photo.put("w200", restaurantFull.image);
            if (isSingle) {
                restaurantFull.photos = this.realmGet$photoHolder().convertToProtocol();
            }
        }

        // Description, tags, schedule day, prices, links, features, contacts and reviews are
        // filled only for the single-restaurant view.
        if (isSingle) {
            FeatureTag feature;
            if (this.realmGet$tags() != null && !this.realmGet$tags().isEmpty()) {
                List<FeatureTag> tagList = new ArrayList<>();
                Iterator tagIterator = this.realmGet$tags().iterator();

                while(tagIterator.hasNext()) {
                    MealsRating mealRating = (MealsRating)tagIterator.next();
                    // The id is widened to long because the map is keyed by Long; looking it up
                    // with a boxed Integer would never match. Tags whose meal is missing from the
                    // map are skipped.
                    Meal meal = meals.get((long)mealRating.realmGet$mealId());
                    if (meal != null) {
                        feature = new FeatureTag();
                        feature.id = mealRating.realmGet$mealId();
                        feature.name = meal.realmGet$name();
                        feature.rating = mealRating.realmGet$rating();
                        // An empty category leaves both flags at their defaults. "desert" sets
                        // isDesert to 1, "feature" sets isTag to 1, and any other category sets
                        // both to 0.
                        if (!TextUtils.isEmpty(meal.realmGet$category())) {
                            feature.isDesert = (byte)("desert".equals(meal.realmGet$category()) ? 1 : 0);
                            feature.isTag = (byte)("feature".equals(meal.realmGet$category()) ? 1 : 0);
                        }

                        tagList.add(feature);
                    }
                }

                // If tags existed but none matched a meal, this yields an empty array rather than
                // null.
                restaurantFull.tags = tagList.toArray(new FeatureTag[0]);
            }

            restaurantFull.description = this.realmGet$description();
            // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives a
            // 0..6 index; Monday is 2, which reads days[1]. It uses the device's current day, not
            // the stored localDay.
            restaurantFull.dayOfWeek = StaticConstants.days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
            restaurantFull.averagePrice = this.realmGet$averagePrice();
            restaurantFull.totalDownloadedReviewsCount = this.realmGet$totalDownloadedReviewsCount();
            restaurantFull.menuUrl = this.realmGet$menuUrl();
            restaurantFull.url = this.realmGet$url();
            restaurantFull.features = this.realmGet$features() == null ? null : this.realmGet$features().getObject(new TypeToken<HashMap<String, Integer>>() {
            });
            restaurantFull.contacts = this.realmGet$contacts() != null ? this.realmGet$contacts().getObject(Contacts.class) : null;
            restaurantFull.reviews = this.realmGet$reviews() != null ? this.realmGet$reviews().getObject(Review[].class) : null;
        }

        return restaurantFull;
    }

    /**
     * Returns null when either argument is null. The result is unmanaged and must still be stored
     * by the caller. restaurant.geo must be non-null, because its coordinates are read without a
     * check.
     */
    public static Restaurant createFromProtocol(final OfflineRestaurant restaurant, final Set<Integer> profileList) {
        if (restaurant != null && profileList != null) {
            StringBuilder buffer = new StringBuilder();
            Gson gson = new Gson();
            Restaurant ret = new Restaurant();
            ret.realmSet$restaurantId(restaurant.id);
            ret.realmSet$name(restaurant.name);
            ret.realmSet$profiles(new RealmList());
            Iterator profileIterator = profileList.iterator();

            while(profileIterator.hasNext()) {
                Integer profile = (Integer)profileIterator.next();
                // Zero and negative profile ids are not stored; the Set argument already rules out
                // duplicates.
                if (profile > 0) {
                    ret.realmGet$profiles().add(new RealmInt(profile));
                }
            }

            ret.realmSet$priceScore(restaurant.priceScore);
            // search key: lowercased name, its Cyrillic transliteration and alternative names, separated by "%"
            buffer.delete(0, buffer.length());
            // The lowercased part is trimmed, but the transliteration gets the untrimmed name. For
            // example, name " Roma " gives "roma" + "%" + the transliteration of " Roma ".
            if (restaurant.name != null) {
                buffer.append(restaurant.name.trim().toLowerCase());
                buffer.append("%");
                buffer.append(Transliterate.latinToCyrillic(restaurant.name));
            }

            // Alternative names are appended exactly as given. When the name is null the key
            // starts with "%".
            if (restaurant.altNames != null) {
                Iterator altNameIterator = Arrays.asList(restaurant.altNames).iterator();

                while(altNameIterator.hasNext()) {
                    String alt = (String)altNameIterator.next();
                    buffer.append("%");
                    buffer.append(alt);
                }
            }

            ret.realmSet$trimmedName(buffer.toString());
            // Null when the protocol has no photos.
            ret.realmSet$photoHolder(RestaurantImage.createFromProtocol(restaurant));
            if (restaurant.cuisines != null) {
                ret.realmSet$cuisines(new RealmList());
                int[] cuisineList = restaurant.cuisines;
                int cuisineCount = cuisineList.length;

                int i;
                for(i = 0; i < cuisineCount; ++i) {
                    int cuisine = cuisineList[i];
                    ret.realmGet$cuisines().add(new RealmInt(cuisine));
                }
            }

            if (restaurant.types != null) {
                ret.realmSet$types(new RealmList());
                int[] typeList = restaurant.types;
                int typeCount = typeList.length;

                for(int i = 0; i < typeCount; ++i) {
                    int type = typeList[i];
                    ret.realmGet$types().add(new RealmInt(type));
                }
            }

            Iterator keyIterator;
            // Days are keyed by the protocol's own day strings, and days with a null list are left
            // out.
            if (restaurant.schedule != null) {
                ret.realmSet$scheduleWeek(new Schedule());
                keyIterator = restaurant.schedule.keySet().iterator();

                while(keyIterator.hasNext()) {
                    String day = (String)keyIterator.next();
                    List<String> daySchedule = restaurant.schedule.get(day);
                    if (daySchedule != null) {
                        // up to four open/close pairs per day
                        int[] maxDaySchedule = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
                        // Ranges past the fourth are dropped, and a range that Utils.parseTime
                        // rejects leaves its two slots at 0. For example, two valid ranges fill
                        // slots 0–3 and leave slots 4–7 at 0.
                        for(int i = 0; i < Math.min(daySchedule.size(), 4); ++i) {
                            int[] time = Utils.parseTime(daySchedule.get(i));
                            if (time != null) {
                                maxDaySchedule[i * 2] = time[0];
                                maxDaySchedule[i * 2 + 1] = time[1];
                            }
                        }

                        // Each day's eight-int array is stored under the day string it came from
                        // in the protocol schedule.
                        ret.realmGet$scheduleWeek().setDaySchedule(day, maxDaySchedule);
                    }
                }
            }

            ret.realmSet$snippet(restaurant.snippet);
            ret.realmSet$fromTripadvisor(restaurant.fromTripadvisor);
            ret.realmSet$addressFormated(restaurant.addressFormated);
            ret.realmSet$isClosed(restaurant.isClosed);
            ret.realmSet$isNew(restaurant.isNew);
            ret.realmSet$closedNow(restaurant.closedNow);
            ret.realmSet$closedSoon(restaurant.closedSoon);
            ret.realmSet$localDay(restaurant.localDay);
            ret.realmSet$localTime(restaurant.localTime);
            // Only the phone number is copied out of contacts into a plain field; the full
            // contacts object is serialized further down.
            ret.realmSet$phone(restaurant.contacts != null ? restaurant.contacts.phone : null);
            ret.realmSet$ratingColor(restaurant.ratingColor);
            ret.realmSet$description(restaurant.description);
            ret.realmSet$averagePrice(restaurant.averagePrice);
            ret.realmSet$totalDownloadedReviewsCount(restaurant.totalDownloadedReviewsCount);
            ret.realmSet$url(restaurant.url);
            ret.realmSet$features(new RealmSerialized(restaurant.features, gson));
            // A null cities array leaves both cities and citiesWithRanks unset, so
            // convertToProtocol then reports no rating.
            if (restaurant.cities != null) {
                ret.realmSet$cities(new RealmList());
                Place[] cityList = restaurant.cities;
                int cityCount = cityList.length;

                for(int i = 0; i < cityCount; ++i) {
                    Place city = cityList[i];
                    ret.realmGet$cities().add(new City(city));
                }

                ret.realmSet$citiesWithRanks(new RealmSerialized(restaurant.cities, gson));
            }

            // The coordinates must be set before the tag and set loops below, because each
            // MealsRating and SetsRating is given this row's latitude and longitude.
            ret.realmSet$latitude(restaurant.geo.lat);
            ret.realmSet$longitude(restaurant.geo.lng);
            ret.realmSet$rating(new RealmSerialized(restaurant.rating, gson));
            // The same ratingsList is stored twice: inside SetsAgencyRating and as the serialized
            // ratingsList that convertToProtocol reads.
            ret.realmSet$ratings(new SetsAgencyRating());
            ret.realmGet$ratings().setAgencyRatings(restaurant.ratingsList);
            ret.realmGet$ratings().setSetsRatings(restaurant.sets);
            ret.realmGet$ratings().realmSet$ratingOverall(restaurant.ratingOverall);
            ret.realmSet$address(new RealmSerialized(restaurant.address, gson));
            ret.realmSet$ratingsList(new RealmSerialized(restaurant.ratingsList, gson));
            ret.realmSet$award(new RealmSerialized(restaurant.award, gson));
            ret.realmSet$contacts(new RealmSerialized(restaurant.contacts, gson));
            ret.realmSet$reviews(new RealmSerialized(restaurant.reviews, gson));
            // Computed once and shared by every tag and set row created below.
            List<RealmInt> cityIds = restaurant.getCityIds();
            if (restaurant.tags != null) {
                ret.realmSet$tags(new RealmList());
                FeatureTag[] tagList = restaurant.tags;
                int tagCount = tagList.length;

                for(int i = 0; i < tagCount; ++i) {
                    FeatureTag tag = tagList[i];
                    // Each tag row gets the restaurant id, city ids and coordinates from the
                    // fields set earlier.
                    ret.realmGet$tags().add(MealsRating.createFromProfile(tag, ret.realmGet$restaurantId(), cityIds, ret.realmGet$latitude(), ret.realmGet$longitude()));
                }
            }

            if (restaurant.sets != null) {
                ret.realmSet$sets(new RealmList());
                keyIterator = restaurant.sets.keySet().iterator();

                while(keyIterator.hasNext()) {
                    // Each set id key becomes one SetsRating, built from that set's value in the
                    // protocol map.
                    int setId = (Integer)keyIterator.next();
                    ret.realmGet$sets().add(SetsRating.createFromProfile(setId, restaurant.sets.get(setId), ret.realmGet$restaurantId(), cityIds, ret.realmGet$latitude(), ret.realmGet$longitude()));
                }
            }

            return ret;
        } else {
            return null;
        }
    }

    /**
     * The accessor pairs from here on only read or write the backing fields. Both conversion
     * methods call them rather than the fields, so a managed proxy's overrides take effect.
     */
    @Override
    public Schedule realmGet$scheduleWeek(){ return this.scheduleWeek; }

    @Override
    public void realmSet$scheduleWeek(Schedule scheduleWeek){ this.scheduleWeek = scheduleWeek; }

    @Override
    public String realmGet$addressFormated(){ return this.addressFormated; }

    @Override
    public void realmSet$addressFormated(String addressFormated){ this.addressFormated = addressFormated; }

    @Override
    public String realmGet$averagePrice(){ return this.averagePrice; }

    @Override
    public void realmSet$averagePrice(String averagePrice){ this.averagePrice = averagePrice; }

    @Override
    public RealmList realmGet$cuisines(){ return this.cuisines; }

    @Override
    public void realmSet$cuisines(RealmList cuisines){ this.cuisines = cuisines; }

    @Override
    public RealmList realmGet$types(){ return this.types; }

    @Override
    public void realmSet$types(RealmList types){ this.types = types; }

    @Override
    public double realmGet$latitude(){ return this.latitude; }

    @Override
    public void realmSet$latitude(double latitude){ this.latitude = latitude; }

    @Override
    public RealmList realmGet$cities(){ return this.cities; }

    @Override
    public RealmSerialized realmGet$contacts(){ return this.contacts; }

    @Override
    public void realmSet$contacts(RealmSerialized contacts){ this.contacts = contacts; }

    @Override
    public void realmSet$cities(RealmList cities){ this.cities = cities; }

    @Override
    public void realmSet$longitude(double longitude){ this.longitude = longitude; }

    @Override
    public void realmSet$description(String description){ this.description = description; }

    @Override
    public RealmSerialized realmGet$address(){ return this.address; }

    @Override
    public RealmList realmGet$sets(){ return this.sets; }

    @Override
    public void realmSet$profiles(RealmList profiles){ this.profiles = profiles; }

    @Override
    public RealmList realmGet$profiles(){ return this.profiles; }

    @Override
    public void realmSet$photoHolder(RestaurantImage photoHolder){ this.photoHolder = photoHolder; }

    @Override
    public RestaurantImage realmGet$photoHolder(){ return this.photoHolder; }

    @Override
    public SetsAgencyRating realmGet$ratings(){ return this.ratings; }

    @Override
    public void realmSet$ratings(SetsAgencyRating ratings){ this.ratings = ratings; }

    @Override
    public RealmList realmGet$tags(){ return this.tags; }

    @Override
    public void realmSet$tags(RealmList tags){ this.tags = tags; }

    @Override
    public void realmSet$url(String url){ this.url = url; }

    @Override
    public int realmGet$totalDownloadedReviewsCount(){ return this.totalDownloadedReviewsCount; }

    @Override
    public boolean realmGet$fromTripadvisor(){ return this.fromTripadvisor; }

    @Override
    public void realmSet$fromTripadvisor(boolean fromTripadvisor){ this.fromTripadvisor = fromTripadvisor; }

    @Override
    public void realmSet$isNew(boolean isNew){ this.isNew = isNew; }

    @Override
    public void realmSet$isClosed(boolean isClosed){ this.isClosed = isClosed; }

    @Override
    public void realmSet$totalDownloadedReviewsCount(int totalDownloadedReviewsCount){ this.totalDownloadedReviewsCount = totalDownloadedReviewsCount; }

    @Override
    public RealmSerialized realmGet$ratingsList(){ return this.ratingsList; }

    @Override
    public void realmSet$ratingsList(RealmSerialized ratingsList){ this.ratingsList = ratingsList; }

    @Override
    public void realmSet$address(RealmSerialized address){ this.address = address; }

    @Override
    public String realmGet$description(){ return this.description; }

    @Override
    public RealmSerialized realmGet$award(){ return this.award; }

    @Override
    public void realmSet$award(RealmSerialized award){ this.award = award; }

    @Override
    public void realmSet$restaurantId(int restaurantId){ this.restaurantId = restaurantId; }

    @Override
    public String realmGet$name(){ return this.name; }

    @Override
    public void realmSet$localDay(String localDay){ this.localDay = localDay; }

    @Override
    public String realmGet$snippet(){ return this.snippet; }

    @Override
    public RealmSerialized realmGet$reviews(){ return this.reviews; }

    @Override
    public void realmSet$reviews(RealmSerialized reviews){ this.reviews = reviews; }

    @Override
    public RealmSerialized realmGet$features(){ return this.features; }

    @Override
    public void realmSet$snippet(String snippet){ this.snippet = snippet; }

    @Override
    public double realmGet$longitude(){ return this.longitude; }

    @Override
    public int realmGet$priceScore(){ return this.priceScore; }

    @Override
    public void realmSet$localTime(String localTime){ this.localTime = localTime; }

    @Override
    public void realmSet$features(RealmSerialized features){ this.features = features; }

    @Override
    public void realmSet$sets(RealmList sets){ this.sets = sets; }

    @Override
    public void realmSet$name(String name){ this.name = name; }

    @Override
    public void realmSet$closedSoon(boolean closedSoon){ this.closedSoon = closedSoon; }

    @Override
    public String realmGet$trimmedName(){ return this.trimmedName; }

    @Override
    public void realmSet$phone(String phone){ this.phone = phone; }

    @Override
    public long realmGet$ratingColor(){ return this.ratingColor; }

    @Override
    public void realmSet$ratingColor(long ratingColor){ this.ratingColor = ratingColor; }

    @Override
    public String realmGet$url(){ return this.url; }

    @Override
    public String realmGet$menuUrl(){ return this.menuUrl; }

    @Override
    public void realmSet$trimmedName(String trimmedName){ this.trimmedName = trimmedName; }

    @Override
    public RealmSerialized realmGet$citiesWithRanks(){ return this.citiesWithRanks; }

    @Override
    public boolean realmGet$isNew(){ return this.isNew; }

    @Override
    public String realmGet$localDay(){ return this.localDay; }

    @Override
    public void realmSet$priceScore(int priceScore){ this.priceScore = priceScore; }

    @Override
    public String realmGet$phone(){ return this.phone; }

    @Override
    public void realmSet$citiesWithRanks(RealmSerialized citiesWithRanks){ this.citiesWithRanks = citiesWithRanks; }

    @Override
    public RealmSerialized realmGet$rating(){ return this.rating; }

    @Override
    public void realmSet$menuUrl(String menuUrl){ this.menuUrl = menuUrl; }

    @Override
    public boolean realmGet$closedSoon(){ return this.closedSoon; }

    @Override
    public void realmSet$closedNow(boolean closedNow){ this.closedNow = closedNow; }

    @Override
    public String realmGet$localTime(){ return this.localTime; }

    @Override
    public boolean realmGet$closedNow(){ return this.closedNow; }

    @Override
    public void realmSet$rating(RealmSerialized rating){ this.rating = rating; }

    @Override
    public boolean realmGet$isClosed(){ return this.isClosed; }

    /**
     * Primary-key getter that getId relies on.
     */
    @Override
    public int realmGet$restaurantId(){ return this.restaurantId; }
}
