/*
 * Declares the accessor contract for a persisted restaurant record: one realmGet$/realmSet$ pair
 * per stored property. The properties cover plain scalars and strings, single linked objects,
 * RealmSerialized values and RealmList collections. Realm's proxy for the restaurant model
 * implements this interface, so reads and writes of each property go through its pair. Each
 * getter's return type equals its setter's parameter type, and both members share the property
 * name after the $, so a property is renamed or retyped on both members together.
 */
package io.realm;

import restaurant.guru.ORM.RealmSerialized;
import restaurant.guru.offlineDB.City;
import restaurant.guru.offlineDB.MealsRating;
import restaurant.guru.offlineDB.RealmInt;
import restaurant.guru.offlineDB.RestaurantImage;
import restaurant.guru.offlineDB.Schedule;
import restaurant.guru.offlineDB.SetsAgencyRating;
import restaurant.guru.offlineDB.SetsRating;

public interface restaurant_guru_offlineDB_RestaurantRealmProxyInterface {
    /**
     * Integer key of the restaurant; SetsRating carries its own restaurantId of the same int type.
     */
    public int realmGet$restaurantId();
    public void realmSet$restaurantId(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$trimmedName();
    public void realmSet$trimmedName(String value);
    public String realmGet$addressFormated();
    public void realmSet$addressFormated(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    /**
     * Coordinates are doubles, with longitude declared before latitude; SetsRating stores the same
     * pair in the opposite order.
     */
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public String realmGet$averagePrice();
    public void realmSet$averagePrice(String value);
    public int realmGet$priceScore();
    public void realmSet$priceScore(int value);
    public String realmGet$menuUrl();
    public void realmSet$menuUrl(String value);
    public int realmGet$totalDownloadedReviewsCount();
    public void realmSet$totalDownloadedReviewsCount(int value);
    public long realmGet$ratingColor();
    public void realmSet$ratingColor(long value);
    /**
     * Four independent flags: isNew, closedNow, closedSoon and isClosed are stored separately, so
     * nothing here keeps them consistent with each other or with localTime and localDay.
     */
    public boolean realmGet$isNew();
    public void realmSet$isNew(boolean value);
    public boolean realmGet$closedNow();
    public void realmSet$closedNow(boolean value);
    public boolean realmGet$closedSoon();
    public void realmSet$closedSoon(boolean value);
    public boolean realmGet$isClosed();
    public void realmSet$isClosed(boolean value);
    public boolean realmGet$fromTripadvisor();
    public void realmSet$fromTripadvisor(boolean value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$snippet();
    public void realmSet$snippet(String value);
    public String realmGet$localTime();
    public void realmSet$localTime(String value);
    public String realmGet$localDay();
    public void realmSet$localDay(String value);
    /**
     * To-one links: each of these three properties holds a single Schedule, SetsAgencyRating or
     * RestaurantImage object rather than a list.
     */
    public Schedule realmGet$scheduleWeek();
    public void realmSet$scheduleWeek(Schedule value);
    public SetsAgencyRating realmGet$ratings();
    public void realmSet$ratings(SetsAgencyRating value);
    public RestaurantImage realmGet$photoHolder();
    public void realmSet$photoHolder(RestaurantImage value);
    /**
     * Eight properties are typed RealmSerialized from the ORM package; their inner structure is
     * defined by that type, not here.
     */
    public RealmSerialized realmGet$rating();
    public void realmSet$rating(RealmSerialized value);
    public RealmSerialized realmGet$ratingsList();
    public void realmSet$ratingsList(RealmSerialized value);
    public RealmSerialized realmGet$citiesWithRanks();
    public void realmSet$citiesWithRanks(RealmSerialized value);
    public RealmSerialized realmGet$address();
    public void realmSet$address(RealmSerialized value);
    public RealmSerialized realmGet$features();
    public void realmSet$features(RealmSerialized value);
    public RealmSerialized realmGet$reviews();
    public void realmSet$reviews(RealmSerialized value);
    public RealmSerialized realmGet$contacts();
    public void realmSet$contacts(RealmSerialized value);
    public RealmSerialized realmGet$award();
    public void realmSet$award(RealmSerialized value);
    /**
     * To-many lists: cuisines, types and profiles hold RealmInt wrapper objects rather than raw
     * ints, while sets, cities and tags link to full SetsRating, City and MealsRating objects.
     */
    public RealmList<RealmInt> realmGet$cuisines();
    public void realmSet$cuisines(RealmList<RealmInt> value);
    public RealmList<SetsRating> realmGet$sets();
    public void realmSet$sets(RealmList<SetsRating> value);
    public RealmList<RealmInt> realmGet$types();
    public void realmSet$types(RealmList<RealmInt> value);
    public RealmList<RealmInt> realmGet$profiles();
    public void realmSet$profiles(RealmList<RealmInt> value);
    public RealmList<City> realmGet$cities();
    public void realmSet$cities(RealmList<City> value);
    public RealmList<MealsRating> realmGet$tags();
    public void realmSet$tags(RealmList<MealsRating> value);
}
