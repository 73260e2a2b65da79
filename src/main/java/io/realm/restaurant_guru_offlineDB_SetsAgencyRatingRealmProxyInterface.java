/*
 * Declares the accessor pairs for a record of rating values, all stored as float. It holds one
 * overall score, nine per-source scores each named after an outside review source, and fifteen
 * numbered slots from set_rating_1 to set_rating_15. Each realmGet$ returns the type its matching
 * realmSet$ accepts. The restaurant interface links to one such record through its ratings
 * property.
 */
package io.realm;

public interface restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface {
    /**
     * The overall score sits apart from the per-source values; nothing in this contract derives it
     * from them.
     */
    public float realmGet$ratingOverall();
    public void realmSet$ratingOverall(float value);
    public float realmGet$tripadvisorRating();
    public void realmSet$tripadvisorRating(float value);
    public float realmGet$googleRating();
    public void realmSet$googleRating(float value);
    public float realmGet$zomatoRating();
    public void realmSet$zomatoRating(float value);
    public float realmGet$foursquareRating();
    public void realmSet$foursquareRating(float value);
    public float realmGet$michelinRating();
    public void realmSet$michelinRating(float value);
    public float realmGet$facebookRating();
    public void realmSet$facebookRating(float value);
    public float realmGet$yelpRating();
    public void realmSet$yelpRating(float value);
    public float realmGet$frommersRating();
    public void realmSet$frommersRating(float value);
    public float realmGet$zagatRating();
    public void realmSet$zagatRating(float value);
    /**
     * Numbered slots run from 1 to 15 with no slot 0; adding a sixteenth needs a new get/set pair,
     * because the slots are separate properties rather than a list.
     */
    public float realmGet$set_rating_1();
    public void realmSet$set_rating_1(float value);
    public float realmGet$set_rating_2();
    public void realmSet$set_rating_2(float value);
    public float realmGet$set_rating_3();
    public void realmSet$set_rating_3(float value);
    public float realmGet$set_rating_4();
    public void realmSet$set_rating_4(float value);
    public float realmGet$set_rating_5();
    public void realmSet$set_rating_5(float value);
    public float realmGet$set_rating_6();
    public void realmSet$set_rating_6(float value);
    public float realmGet$set_rating_7();
    public void realmSet$set_rating_7(float value);
    public float realmGet$set_rating_8();
    public void realmSet$set_rating_8(float value);
    public float realmGet$set_rating_9();
    public void realmSet$set_rating_9(float value);
    public float realmGet$set_rating_10();
    public void realmSet$set_rating_10(float value);
    public float realmGet$set_rating_11();
    public void realmSet$set_rating_11(float value);
    public float realmGet$set_rating_12();
    public void realmSet$set_rating_12(float value);
    public float realmGet$set_rating_13();
    public void realmSet$set_rating_13(float value);
    public float realmGet$set_rating_14();
    public void realmSet$set_rating_14(float value);
    public float realmGet$set_rating_15();
    public void realmSet$set_rating_15(float value);
}
