/*
 * Stores meal filter entries. createFromProtocol turns a protocol MealFilterItem array into Meal
 * rows with a normalized name, and toRecommendation turns one row back into a meal-type
 * Recommendation.
 */
package restaurant.guru.offlineDB;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import restaurant.guru.Enums;
import restaurant.guru.protocol.MealFilterItem;
import restaurant.guru.protocol.Recommendation;

public class Meal extends RealmObject {
    @PrimaryKey
    public long mealId;
    public String name;
    public String trimmedName;
    public String category;
    public int count;

    public Meal() {
    }

    /**
     * Returns an empty list, never null, when meals is null or empty.
     */
    public static Collection<Meal> createFromProtocol(MealFilterItem[] meals) {
        List<Meal> result = new ArrayList<>();

        if (meals != null && meals.length > 0) {
            for (MealFilterItem mealInfo : meals) {
                Meal meal = new Meal();

                meal.mealId = mealInfo.id;
                meal.name = mealInfo.name;
                // Holds a trimmed, lower-cased copy of the name, or "" when the name is null, so
                // this field is never null.
                meal.trimmedName = meal.name != null ? meal.name.trim().toLowerCase() : "";
                meal.category = mealInfo.category;
                meal.count = mealInfo.count;

                result.add(meal);
            }
        }
        return result;
    }

    public Recommendation toRecommendation(boolean maxPriority) {
        Recommendation recommendation = new Recommendation();
        recommendation.type = Enums.RecommendType.Meal.getType();
        recommendation.name = recommendation.searchName = name;
        recommendation.mealCategory = category;
        // A true maxPriority picks plain Rating sort order; otherwise SmartRating is used.
        recommendation.order = maxPriority ? Enums.Sort.Rating.getName() : Enums.Sort.SmartRating.getName();
        // The long id is narrowed to int, so ids above Integer.MAX_VALUE lose their high bits.
        recommendation.mealId = (int) mealId;
        recommendation.svgResId = "lunch_filter";
        return recommendation;
    }

    /**
     * Direct field accessors.
     */
    public long realmGet$mealId(){ return this.mealId; }

    public String realmGet$name(){ return this.name; }

    public String realmGet$category(){ return this.category; }

    public int realmGet$count(){ return this.count; }

    public void realmSet$count(int count){ this.count = count; }
}
