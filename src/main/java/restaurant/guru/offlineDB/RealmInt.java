/*
 * Wraps one int as a stored object for int lists such as MealsRating.cityIds; val is its primary
 * key.
 */
package restaurant.guru.offlineDB;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmInt extends RealmObject {
    @PrimaryKey
    private int val;

    public RealmInt() {
    }

    public RealmInt(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
