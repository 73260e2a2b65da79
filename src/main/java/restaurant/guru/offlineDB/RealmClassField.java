/*
 * Reads the QueryFields annotation from a model class at runtime and exposes its field names
 * through the BaseQueries.ClassWithLocation getters. Query code can then find the id, city and
 * coordinate fields of any annotated model; for MealsRating these are "mealId", "cityIds.val",
 * "latitude" and "longitude".
 */
package restaurant.guru.offlineDB;

import io.realm.RealmObject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class RealmClassField implements BaseQueries.ClassWithLocation {
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    @interface QueryFields {
        String id();
        /**
         * Defaults to empty, for models that have no city field.
         */
        String cityId() default "";
        String latitude();
        String longitude();
    }

    private String idFieldName;
    private String cityIdFieldName;
    private String latitudeFieldName;
    private String longitudeFieldName;

    public RealmClassField(Class<? extends RealmObject> modelClass) {
        QueryFields qf = modelClass.getAnnotation(QueryFields.class);

        // Without the annotation, every name stays null.
        if (qf != null) {
            idFieldName = qf.id();
            cityIdFieldName = qf.cityId();
            latitudeFieldName = qf.latitude();
            longitudeFieldName = qf.longitude();
        }
    }

    @Override
    public String id() {
        return idFieldName;
    }

    @Override
    public String cityId() {
        return cityIdFieldName;
    }

    @Override
    public String latitude() {
        return latitudeFieldName;
    }

    @Override
    public String longitude() {
        return longitudeFieldName;
    }
}
