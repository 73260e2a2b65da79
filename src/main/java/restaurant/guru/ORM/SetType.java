/*
 * Persists one recommendation set as a Realm object keyed by setId, built from a server filter
 * item and turned back into a Recommendation for display. The constructor copies the scalar fields
 * and stores the types, cuisines and meals arrays as Gson-serialized RealmSerialized values. The
 * array getters deserialize those values as Integer[] on each call. Every read and write goes
 * through the realmGet$/realmSet$ accessors, which Realm's generated proxy overrides for managed
 * objects, so the plain fields only hold data for unmanaged instances.
 */
package restaurant.guru.ORM;

import com.google.gson.Gson;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.restaurant_guru_ORM_SetTypeRealmProxyInterface;

import restaurant.guru.Enums;
import restaurant.guru.protocol.FiltersResponse;
import restaurant.guru.protocol.Recommendation;

public class SetType extends RealmObject implements restaurant_guru_ORM_SetTypeRealmProxyInterface {

    /**
     * Marks the popular set: toRecommendation maps this id to the Popular type instead of Set and
     * leaves the Recommendation's setId unset.
     */
    public static final int POPULAR_SET_ID = -1;

    @PrimaryKey
    private Integer setId;
    private String name;
    private String searchName;
    private String icon;
    private String image;
    private String setClass;
    private RealmSerialized types;
    private RealmSerialized cuisines;
    private RealmSerialized meals;
    private String svgIndex;

    public SetType() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies a filter item, with one Gson instance shared by the three RealmSerialized wrappers.
     * Values go through the realmSet$ accessors rather than the fields, so a proxy instance writes
     * them to its managed storage.
     */
    public SetType(FiltersResponse.FilterItem set) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$setId(set.id);
        realmSet$name(set.name);
        realmSet$searchName(set.searchName);
        realmSet$icon(set.icon);
        realmSet$image(set.image);
        realmSet$setClass(set.setClass);
        realmSet$svgIndex(set.svgIndex);

        Gson gson = new Gson();
        realmSet$types(new RealmSerialized(set.types, gson));
        realmSet$cuisines(new RealmSerialized(set.cuisines, gson));
        realmSet$meals(new RealmSerialized(set.meals, gson));
    }

    /**
     * Returns the primary key boxed as Object, the same shape as getCachedId on the other ORM
     * types.
     */
    public Object getCachedId() {
        return realmGet$setId();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getSearchName() {
        return realmGet$searchName();
    }

    public String getIcon() {
        return realmGet$icon();
    }

    public String getImage() {
        return realmGet$image();
    }

    public String getSetClass() {
        return realmGet$setClass();
    }

    /**
     * Deserializes the stored JSON on each call, so the caller gets a new array. An absent value
     * yields an empty array rather than null. getCuisines and getMeals follow the same pattern.
     */
    public Integer[] getTypes() {
        if (realmGet$types() != null) {
            return realmGet$types().getObject(Integer[].class);
        }

        return new Integer[0];
    }

    public Integer[] getCuisines() {
        if (realmGet$cuisines() != null) {
            return realmGet$cuisines().getObject(Integer[].class);
        }

        return new Integer[0];
    }

    public Integer[] getMeals() {
        if (realmGet$meals() != null) {
            return realmGet$meals().getObject(Integer[].class);
        }

        return new Integer[0];
    }

    public String getSvgIndex() {
        return realmGet$svgIndex();
    }

    /**
     * Builds a display Recommendation; count is copied through as given. With order true the sort
     * name is Rating, otherwise SmartRating. Example: setId -1 gives type Popular with no setId,
     * while setId 5 gives type Set and setId 5. A null setId is unboxed for the comparison and
     * throws NullPointerException.
     */
    public Recommendation toRecommendation(long count, boolean order) {
        Recommendation r = new Recommendation();
        r.type = (realmGet$setId() == POPULAR_SET_ID ? Enums.RecommendType.Popular : Enums.RecommendType.Set).getType();
        if (realmGet$setId() != POPULAR_SET_ID)
            r.setId = realmGet$setId();
        r.name = realmGet$name();
        r.searchName = realmGet$searchName();
        r.order = (order ? Enums.Sort.Rating : Enums.Sort.SmartRating).getName();
        r.icon = realmGet$icon();
        r.image = realmGet$image();
        r.count = count;
        r.svgResId = realmGet$svgIndex();
        return r;
    }

    /**
     * Realm accessor pairs: the generated proxy overrides these to reach the database, so the rest
     * of the class touches fields only through them.
     */
    @Override
    public RealmSerialized realmGet$cuisines() {
        return cuisines;
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public RealmSerialized realmGet$meals() {
        return meals;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$searchName() {
        return searchName;
    }

    @Override
    public String realmGet$setClass() {
        return setClass;
    }

    @Override
    public Integer realmGet$setId() {
        return setId;
    }

    @Override
    public String realmGet$svgIndex() {
        return svgIndex;
    }

    @Override
    public RealmSerialized realmGet$types() {
        return types;
    }

    @Override
    public void realmSet$cuisines(RealmSerialized cuisines) {
        this.cuisines = cuisines;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$meals(RealmSerialized meals) {
        this.meals = meals;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$searchName(String searchName) {
        this.searchName = searchName;
    }

    @Override
    public void realmSet$setClass(String setClass) {
        this.setClass = setClass;
    }

    @Override
    public void realmSet$setId(Integer setId) {
        this.setId = setId;
    }

    @Override
    public void realmSet$svgIndex(String svgIndex) {
        this.svgIndex = svgIndex;
    }

    @Override
    public void realmSet$types(RealmSerialized types) {
        this.types = types;
    }
}
