/*
 * Builds Realm query conditions that limit records to a city, a lat/lng rectangle or a radius
 * around a point, plus helpers that page through results to fetch related records and map records
 * to values. The filters add conditions to the query they receive and return it, so calls chain. A
 * radius search runs in two passes: a bounding rectangle, then an exact great-circle check on
 * records outside a smaller inner rectangle, with those beyond the radius excluded by id.
 * queryByRadiusAndMinCount widens the radius through StaticConstants.distances until enough
 * records match. Field names come from a ClassWithLocation descriptor.
 */
package restaurant.guru.offlineDB;

import androidx.arch.core.util.Function;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.util.StaticConstants;

/*
Базовые запросы в Realm
 */

public class BaseQueries {
    /**
     * id() returns the name of the integer id field; it is used both in query conditions and to
     * read values by reflection.
     */
    public interface ClassWithId {
        String id();
    }
    /**
     * Supplies the field names for city, latitude and longitude; the coordinate fields are read by
     * reflection as Double values.
     */
    public interface ClassWithLocation extends ClassWithId{
        String cityId();
        String latitude();
        String longitude();
    }

    /**
     * Result of a radius search: the number of matches and the radius used, which stays 0 when
     * filtering by city.
     */
    public static class DistanceCount{
        long count;
        int distance;
    }

    /**
     * A positive cityId takes precedence over radius, and an explicit radius over the search. The
     * search tries distances from index 0, excluding the last four entries. Example: minCount 10
     * with 3 matches at distances[0] and 12 at distances[1] gives distance distances[1], count 12.
     * If no tried distance reaches minCount, the last tried values are returned and the caller's
     * query gets no radius condition.
     */
    public static<T extends RealmObject> DistanceCount queryByRadiusAndMinCount (RealmQuery<T> query, BaseResponse.GeoPoint geoPoint, Integer radius, Integer cityId,
                                                                                 int minCount, ClassWithLocation classWithLocation){
        DistanceCount result = new DistanceCount();
        if (query != null && classWithLocation != null && geoPoint != null) {
            if (cityId != null && cityId > 0){
                // The rectangle is null here, so only the city equality is added.
                result.count = queryByLocation(query, null, cityId, classWithLocation).count();
            } else if (radius != null && radius > 0) {
                result.count = queryByLocation(query, geoPoint, radius, null, classWithLocation).count();
                result.distance = radius;
            } else {
                int n=0;
                while (n < StaticConstants.distances.length-4) {
                    result.distance = StaticConstants.distances[n];
                    // Each trial counts on a fresh query over the current results, so trial
                    // conditions do not pile up on the caller's query.
                    result.count = queryByLocation(query.findAll().where(), geoPoint, result.distance, null, classWithLocation).count();
                    if (result.count >= minCount) {
                        // Only the chosen radius is applied to the caller's query.
                        queryByLocation(query, geoPoint, result.distance, null, classWithLocation);
                        break;
                    }
                    n++;
                }
            }
        }
        return result;
    }

    /**
     * Example: page 3, pageSize 20 and 50 items give start 40 and count 10, so ids come from items
     * 40 to 49. function maps each local item to the related record's id. Returns null for a page
     * past the end or for invalid arguments.
     */
    public static<T extends RealmObject, K extends RealmModel> RealmQuery<K> getRelated(Realm mRealm, Class<K> clazz,
                                                                                        RealmResults<T> localItems, String filedId, Function<T, Integer> function, int page, int pageSize){
        if (mRealm != null && clazz != null && localItems != null && function != null && page > 0 && pageSize > 0){
            // страницы нумеруются с 1
            int start = (page -1) * pageSize;
            int count = Math.min(pageSize, localItems.size() - start);
            if (start < localItems.size()) {
                Integer[] ids = new Integer[count];
                for (int i = 0; i < count; i++) {
                    ids[i] = function.apply(localItems.get(start + i));
                }
                return mRealm.where(clazz).and().in(filedId, ids);
            }
        }
        return null;
    }

    /**
     * Loads the records whose filedId is in ids and maps each through function. A null Realm or
     * null or empty ids yield null rather than an empty list.
     */
    public static<T extends RealmObject, O> List<O> getFields(Realm mRealm, Long[] ids, Class<T> clazz, String filedId, Function<T, O> function){
        if (mRealm != null && ids != null && ids.length > 0){
            List<O> ret = new ArrayList<>();
            RealmQuery<T> query = mRealm.where(clazz).in(filedId, ids);
            RealmResults<T> results = query.findAll();
            for(T item: results){
                ret.add(function.apply(item));
            }
            return ret;
        }
        return null;
    }

    /**
     * Adds the group (name == id0 OR name == id1 ...). Null or empty ids leave the query
     * unchanged.
     */
    public static<T extends RealmObject> RealmQuery<T> queryField(RealmQuery<T> query, String name, Long[] collectionIds) {
        if (query != null && collectionIds != null && collectionIds.length > 0){
            query.beginGroup();
            for (int n=0; n<collectionIds.length; n++){
                query.equalTo(name, collectionIds[n]);
                // or() goes only between terms, so the group never ends with a dangling or.
                if (n != collectionIds.length - 1) query.or();
            }
            query.endGroup();
        }
        return query;
    }

    /**
     * A positive cityId takes precedence and only the city condition is added. Otherwise the query
     * is cut to the outer rectangle for radius. Records outside the inner rectangle built from
     * radius/√2 (about 707 for radius 1000) get an exact distance check. Those farther than radius
     * are removed by id.
     */
    public static<T extends RealmObject> RealmQuery<T> queryByLocation(RealmQuery<T> query, BaseResponse.GeoPoint geoPoint, int radius, Integer cityId, ClassWithLocation classWithLocation){
        if (cityId != null && cityId > 0) {
            return queryByLocation(query, null, cityId, classWithLocation);
        } else {
            BaseResponse.Viewport bounds = BaseResponse.Viewport.extendGeoPoint(geoPoint, radius);
            BaseResponse.Viewport innerBounds = BaseResponse.Viewport.extendGeoPoint(geoPoint, radius / Math.sqrt(2));

            // отсортировать записи и убрать из них те, что входят в маленький квадрат
            queryByLocation(query, bounds, cityId, classWithLocation);
            // excludeAll starts from the outer-rectangle results and then negates the inner
            // rectangle, leaving only the corner records that need checking.
            RealmQuery<T> excludeAll = query.findAll().where();
            queryByLocation(excludeAll.not().beginGroup(), innerBounds, cityId, classWithLocation).endGroup();
            // нужно из самого большого подмножества убрать самое маленькое
            // если получить Id не стало возможности, предполагаем, что выборка безошибочна и не будет идти фактическое удаление
            LatLng latLng = geoPoint.toLatLng();
            Set<Integer> excludeIds = new HashSet<>();
            try {
                for (T item : excludeAll.findAll()) {
                    // getField reaches only public fields, and a primitive double or int field
                    // comes back boxed, which makes these casts work.
                    double latitude = (Double) item.getClass().getField(classWithLocation.latitude()).get(item);
                    double longitude = (Double) item.getClass().getField(classWithLocation.longitude()).get(item);
                    int id = (Integer) item.getClass().getField(classWithLocation.id()).get(item);
                    LatLng latLng2 = new LatLng(latitude, longitude);
                    double distance = SphericalUtil.computeDistanceBetween(latLng2, latLng);
                    if (distance > radius) {
                        excludeIds.add(id);
                    }
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // On reflection failure, the outer-rectangle filter stays as the whole location
                // condition.
                return query;
            }

            if (excludeIds.size() > 0)
                query.and().beginGroup().not().in(classWithLocation.id(), excludeIds.toArray(new Integer[0])).endGroup();
        }
        return query;
    }

    /**
     * A positive cityId adds a city equality; otherwise the rectangle overload runs. A null query
     * is returned as is.
     */
    public static<T extends RealmObject> RealmQuery<T> queryByLocation(RealmQuery<T> query, BaseResponse.Viewport rect, Integer cityId, ClassWithLocation classWithLocation){
        if (query != null) {
            if (cityId != null && cityId > 0) {
                return query.equalTo(classWithLocation.cityId(), cityId);
            } else {
                return queryByLocation(query, rect, classWithLocation);
            }
        }
        return query;
    }

    /**
     * Latitude must lie between the southwest and northeast corners. When the southwest longitude
     * exceeds the northeast one, the box crosses the 180° meridian and longitude matches if it is
     * ≥ SW or ≤ NE. Example: SW 170, NE -170 matches 175 and -175. A null rectangle or null field
     * names leave the query unchanged.
     */
    public static<T extends RealmObject> RealmQuery<T> queryByLocation(RealmQuery<T> query, BaseResponse.Viewport rect, ClassWithLocation classWithLocation){
        if (query != null && rect != null && classWithLocation.latitude() != null && classWithLocation.longitude() != null){
            RealmQuery<T> tempQuery = query
                    .and().greaterThanOrEqualTo(classWithLocation.latitude(), rect.southwest.lat)
                    .and().lessThanOrEqualTo(classWithLocation.latitude(), rect.northeast.lat)
                    .and();
            if (rect.southwest.lng <= rect.northeast.lng){
                query = tempQuery.greaterThanOrEqualTo(classWithLocation.longitude(), rect.southwest.lng)
                        .and().lessThanOrEqualTo(classWithLocation.longitude(), rect.northeast.lng);
            } else {
                query = tempQuery.beginGroup()
                        .greaterThanOrEqualTo(classWithLocation.longitude(), rect.southwest.lng)
                        .or().lessThanOrEqualTo(classWithLocation.longitude(), rect.northeast.lng)
                        .endGroup();
            }
        }
        return query;
    }
}
