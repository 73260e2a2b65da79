/*
 * Keeps flat float ratings for one record in a Realm object: one field per rating source, fifteen
 * numbered per-set fields and an overall value. setAgencyRatings fills the source fields from a
 * map of AgencyRating entries, and setSetsRatings fills the numbered set fields from a
 * set-to-rating map. getSetRating reads one set back, falling back to the overall value. The
 * static getFieldName methods turn a sort choice and an optional set number into a field name as a
 * string, which only works while the names built there match the fields declared here. No method
 * shown writes ratingOverall.
 */
package restaurant.guru.offlineDB;

import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface;

import java.util.Map;

import restaurant.guru.Enums;
import restaurant.guru.protocol.AgencyRating;

public class SetsAgencyRating extends RealmObject
        implements restaurant_guru_offlineDB_SetsAgencyRatingRealmProxyInterface {

    /**
     * Per-source values written by setAgencyRatings; most hold rating times vote count, while
     * Michelin holds a summed score and Zagat a three-part average.
     */
    public float facebookRating;
    public float foursquareRating;
    public float frommersRating;
    public float googleRating;
    public float michelinRating;
    public float tripadvisorRating;
    public float yelpRating;
    public float zagatRating;
    public float zomatoRating;
    /**
     * Returned by getSetRating for a set outside 1 to 15, and named by getFieldName for the
     * default rating sort.
     */
    public float ratingOverall;
    /**
     * Slots for set numbers 1 to 15; getFieldName builds these names as "set_rating_" plus the
     * number, so the names and the 1 to 15 range must stay in step with both switches below.
     */
    public float set_rating_1;
    public float set_rating_2;
    public float set_rating_3;
    public float set_rating_4;
    public float set_rating_5;
    public float set_rating_6;
    public float set_rating_7;
    public float set_rating_8;
    public float set_rating_9;
    public float set_rating_10;
    public float set_rating_11;
    public float set_rating_12;
    public float set_rating_13;
    public float set_rating_14;
    public float set_rating_15;

    public SetsAgencyRating() {
        // Realm-managed proxies set up their object context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Picks the per-set field only when the sort item is null or equals Enums.Sort.Rating and the
     * set lies in 1 to 15; otherwise it defers to the one-argument form. Example: set 3 with a
     * null sort item gives "set_rating_3", while set 16 or a null set gives "ratingOverall".
     */
    public static String getFieldName(Integer set, Enums.SortItem sortItem){
        if ((sortItem == null || Enums.Sort.Rating.equals(sortItem)) && set != null && set > 0 && set < 16)
            return String.format("set_rating_%s", set);
        else
            return getFieldName(sortItem);
    }

    /**
     * A null or rating sort item maps to the overall field; any other item yields its getName()
     * plus "Rating", so an item whose name is "yelp" gives "yelpRating". Each non-rating sort
     * item's name must therefore match the prefix of one of the source fields above.
     */
    public static String getFieldName(Enums.SortItem sortItem){
        if (sortItem == null || Enums.Sort.Rating.equals(sortItem))
            return "ratingOverall";
        else
            return sortItem.getName() + "Rating";
    }

    /**
     * Copies each non-null value into the slot for its key, widening the int to float, e.g. {2=4}
     * sets set_rating_2 to 4.0. Keys outside 1 to 15 are skipped, sets missing from the map keep
     * their old values, and a null map does nothing. Keys must be non-null because the switch
     * unboxes them.
     */
    public void setSetsRatings(Map<Integer, Integer> setsWRatings){
        if (setsWRatings == null)
            return;
        for (Integer set : setsWRatings.keySet()){
            Integer r = setsWRatings.get(set);
            if (r == null)
                continue;

            switch (set){
                case 1: this.realmSet$set_rating_1(r);
                    break;
                case 2: this.realmSet$set_rating_2(r);
                    break;
                case 3: this.realmSet$set_rating_3(r);
                    break;
                case 4: this.realmSet$set_rating_4(r);
                    break;
                case 5: this.realmSet$set_rating_5(r);
                    break;
                case 6: this.realmSet$set_rating_6(r);
                    break;
                case 7: this.realmSet$set_rating_7(r);
                    break;
                case 8: this.realmSet$set_rating_8(r);
                    break;
                case 9: this.realmSet$set_rating_9(r);
                    break;
                case 10: this.realmSet$set_rating_10(r);
                    break;
                case 11: this.realmSet$set_rating_11(r);
                    break;
                case 12: this.realmSet$set_rating_12(r);
                    break;
                case 13: this.realmSet$set_rating_13(r);
                    break;
                case 14: this.realmSet$set_rating_14(r);
                    break;
                case 15: this.realmSet$set_rating_15(r);
                    break;
            }
        }
    }

    /**
     * Gets the rating specific to a set, or the overall rating for any other set.
     */
    float getSetRating(Integer set){
        // A set in range whose slot was never filled returns 0.0, not the overall value, because
        // float fields start at zero. Only a null set or one outside 1 to 15, e.g. 16, falls
        // through to ratingOverall.
        if (set != null)
            switch (set){
                case 1: return realmGet$set_rating_1();
                case 2: return realmGet$set_rating_2();
                case 3: return realmGet$set_rating_3();
                case 4: return realmGet$set_rating_4();
                case 5: return realmGet$set_rating_5();
                case 6: return realmGet$set_rating_6();
                case 7: return realmGet$set_rating_7();
                case 8: return realmGet$set_rating_8();
                case 9: return realmGet$set_rating_9();
                case 10: return realmGet$set_rating_10();
                case 11: return realmGet$set_rating_11();
                case 12: return realmGet$set_rating_12();
                case 13: return realmGet$set_rating_13();
                case 14: return realmGet$set_rating_14();
                case 15: return realmGet$set_rating_15();
            }
        return realmGet$ratingOverall();
    }

    /**
     * Matches each key against the source ids in turn and writes the one matching field. Unknown
     * keys are ignored, and sources absent from the map keep their earlier values. Every map value
     * must be non-null, since its fields are read before the key is matched.
     */
    public void setAgencyRatings(Map<String, AgencyRating> agencyRating){
        if (agencyRating == null || agencyRating.isEmpty())
            return;

        for (String ratingBy : agencyRating.keySet()){
            AgencyRating ar = agencyRating.get(ratingBy);
            // Weighted by vote count, e.g. rating 4.5 with 200 votes stores 900.0; Michelin and
            // Zagat entries ignore this product.
            float rating = ar.rating * ar.votes;

            if (TextUtils.equals(ratingBy, Enums.Rating.Google.getId())){
                this.realmSet$googleRating(rating);
            } else if (TextUtils.equals(ratingBy, Enums.Rating.Facebook.getId())){
                this.realmSet$facebookRating(rating);
            } else if (TextUtils.equals(ratingBy, Enums.Rating.Foursquare.getId())){
                this.realmSet$foursquareRating(rating);
            } else if (TextUtils.equals(ratingBy, Enums.Rating.Tripadvisor.getId())){
                this.realmSet$tripadvisorRating(rating);
            } else if (TextUtils.equals(ratingBy, Enums.Rating.Yelp.getId())){
                this.realmSet$yelpRating(rating);
            } else if (TextUtils.equals(ratingBy, Enums.Rating.Zomato.getId())){
                this.realmSet$zomatoRating(rating);
            } else if (TextUtils.equals(ratingBy, Enums.Expert.Michelin.getId())){
                // Michelin stores the sum of the comfort and quality values, each counting 0 when
                // absent, e.g. 3 and 2 give 5.
                int v = ar.michelinComfort != null ? ar.michelinComfort.value : 0;
                v += ar.michelinQuality != null ? ar.michelinQuality.value : 0;
                this.realmSet$michelinRating(v);
            } else if (TextUtils.equals(ratingBy, Enums.Expert.Frommers.getId())){
                this.realmSet$frommersRating(rating);
            } else if (TextUtils.equals(ratingBy, Enums.Expert.Zagat.getId())){
                // Zagat stores the mean of its three sub-ratings, e.g. 20, 24 and 22 give 22.0.
                float z = ar.zagatRatingDecor + ar.zagatRatingFood + ar.zagatRatingService;
                this.realmSet$zagatRating(z / 3);
            }
        }
    }

    /**
     * Plain accessors required by the Realm proxy interface; the methods above go through them so
     * that a managed proxy's overrides read and write the stored values.
     */
    @Override
    public float realmGet$facebookRating() {
        return facebookRating;
    }

    @Override
    public void realmSet$facebookRating(float facebookRating) {
        this.facebookRating = facebookRating;
    }

    @Override
    public float realmGet$foursquareRating() {
        return foursquareRating;
    }

    @Override
    public void realmSet$foursquareRating(float foursquareRating) {
        this.foursquareRating = foursquareRating;
    }

    @Override
    public float realmGet$frommersRating() {
        return frommersRating;
    }

    @Override
    public void realmSet$frommersRating(float frommersRating) {
        this.frommersRating = frommersRating;
    }

    @Override
    public float realmGet$googleRating() {
        return googleRating;
    }

    @Override
    public void realmSet$googleRating(float googleRating) {
        this.googleRating = googleRating;
    }

    @Override
    public float realmGet$michelinRating() {
        return michelinRating;
    }

    @Override
    public void realmSet$michelinRating(float michelinRating) {
        this.michelinRating = michelinRating;
    }

    @Override
    public float realmGet$tripadvisorRating() {
        return tripadvisorRating;
    }

    @Override
    public void realmSet$tripadvisorRating(float tripadvisorRating) {
        this.tripadvisorRating = tripadvisorRating;
    }

    @Override
    public float realmGet$yelpRating() {
        return yelpRating;
    }

    @Override
    public void realmSet$yelpRating(float yelpRating) {
        this.yelpRating = yelpRating;
    }

    @Override
    public float realmGet$zagatRating() {
        return zagatRating;
    }

    @Override
    public void realmSet$zagatRating(float zagatRating) {
        this.zagatRating = zagatRating;
    }

    @Override
    public float realmGet$zomatoRating() {
        return zomatoRating;
    }

    @Override
    public void realmSet$zomatoRating(float zomatoRating) {
        this.zomatoRating = zomatoRating;
    }

    @Override
    public float realmGet$ratingOverall() {
        return ratingOverall;
    }

    @Override
    public void realmSet$ratingOverall(float ratingOverall) {
        this.ratingOverall = ratingOverall;
    }

    @Override
    public float realmGet$set_rating_1() {
        return set_rating_1;
    }

    @Override
    public void realmSet$set_rating_1(float set_rating_1) {
        this.set_rating_1 = set_rating_1;
    }

    @Override
    public float realmGet$set_rating_2() {
        return set_rating_2;
    }

    @Override
    public void realmSet$set_rating_2(float set_rating_2) {
        this.set_rating_2 = set_rating_2;
    }

    @Override
    public float realmGet$set_rating_3() {
        return set_rating_3;
    }

    @Override
    public void realmSet$set_rating_3(float set_rating_3) {
        this.set_rating_3 = set_rating_3;
    }

    @Override
    public float realmGet$set_rating_4() {
        return set_rating_4;
    }

    @Override
    public void realmSet$set_rating_4(float set_rating_4) {
        this.set_rating_4 = set_rating_4;
    }

    @Override
    public float realmGet$set_rating_5() {
        return set_rating_5;
    }

    @Override
    public void realmSet$set_rating_5(float set_rating_5) {
        this.set_rating_5 = set_rating_5;
    }

    @Override
    public float realmGet$set_rating_6() {
        return set_rating_6;
    }

    @Override
    public void realmSet$set_rating_6(float set_rating_6) {
        this.set_rating_6 = set_rating_6;
    }

    @Override
    public float realmGet$set_rating_7() {
        return set_rating_7;
    }

    @Override
    public void realmSet$set_rating_7(float set_rating_7) {
        this.set_rating_7 = set_rating_7;
    }

    @Override
    public float realmGet$set_rating_8() {
        return set_rating_8;
    }

    @Override
    public void realmSet$set_rating_8(float set_rating_8) {
        this.set_rating_8 = set_rating_8;
    }

    @Override
    public float realmGet$set_rating_9() {
        return set_rating_9;
    }

    @Override
    public void realmSet$set_rating_9(float set_rating_9) {
        this.set_rating_9 = set_rating_9;
    }

    @Override
    public float realmGet$set_rating_10() {
        return set_rating_10;
    }

    @Override
    public void realmSet$set_rating_10(float set_rating_10) {
        this.set_rating_10 = set_rating_10;
    }

    @Override
    public float realmGet$set_rating_11() {
        return set_rating_11;
    }

    @Override
    public void realmSet$set_rating_11(float set_rating_11) {
        this.set_rating_11 = set_rating_11;
    }

    @Override
    public float realmGet$set_rating_12() {
        return set_rating_12;
    }

    @Override
    public void realmSet$set_rating_12(float set_rating_12) {
        this.set_rating_12 = set_rating_12;
    }

    @Override
    public float realmGet$set_rating_13() {
        return set_rating_13;
    }

    @Override
    public void realmSet$set_rating_13(float set_rating_13) {
        this.set_rating_13 = set_rating_13;
    }

    @Override
    public float realmGet$set_rating_14() {
        return set_rating_14;
    }

    @Override
    public void realmSet$set_rating_14(float set_rating_14) {
        this.set_rating_14 = set_rating_14;
    }

    @Override
    public float realmGet$set_rating_15() {
        return set_rating_15;
    }

    @Override
    public void realmSet$set_rating_15(float set_rating_15) {
        this.set_rating_15 = set_rating_15;
    }
}
