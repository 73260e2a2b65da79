/*
 * Holds the photo list of one restaurant as a Realm row and converts it to and from protocol Photo
 * objects. Restaurant.createFromProtocol calls createFromProtocol to build the holder, which is
 * null when there are no photos. Restaurant.convertToProtocol then reads getPhotoUri for the cover
 * image and, for a single restaurant, convertToProtocol for the full list.
 */
package restaurant.guru.offlineDB;

import android.text.TextUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.restaurant_guru_offlineDB_RestaurantImageRealmProxyInterface;

import java.util.Iterator;

import restaurant.guru.protocol.OfflineRestaurant;
import restaurant.guru.protocol.Photo;

public class RestaurantImage extends RealmObject implements restaurant_guru_offlineDB_RestaurantImageRealmProxyInterface {
    /**
     * Set from the restaurant's int id widened to long, so it matches the owning Restaurant.
     */
    @PrimaryKey
    public long restaurantId;
    public RealmList<Image> photos;

    public RestaurantImage() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns the first photo's uri, or null when the list is null or empty.
     */
    public String getPhotoUri() {
        return this.realmGet$photos() != null && this.realmGet$photos().size() > 0 ? this.realmGet$photos().get(0).realmGet$uri() : null;
    }

    /**
     * Each Image becomes a Photo with its uri under "w200". "w1000" is added only when originalUri
     * is non-empty. Returns null rather than an empty array when there are no photos.
     */
    public Photo[] convertToProtocol() {
        if (this.realmGet$photos() != null && !this.realmGet$photos().isEmpty()) {
            Photo[] photo = new Photo[this.realmGet$photos().size()];
            int i = 0;

            for(Iterator iterator = this.realmGet$photos().iterator(); iterator.hasNext(); ++i) {
                Image image = (Image)iterator.next();
                photo[i] = new Photo(image.realmGet$id(), image.realmGet$description());
                photo[i].urls.put("w200", image.realmGet$uri());
                if (!TextUtils.isEmpty(image.realmGet$originalUri())) {
                    photo[i].urls.put("w1000", image.realmGet$originalUri());
                }
            }

            return photo;
        } else {
            return null;
        }
    }

    /**
     * Returns null for a null restaurant, a null photos array or an empty photos array, so no
     * empty holder is ever stored. Otherwise it holds one Image per protocol Photo, in the same
     * order.
     */
    public static RestaurantImage createFromProtocol(final OfflineRestaurant restaurant) {
        RestaurantImage ret = restaurant != null && restaurant.photos != null && restaurant.photos.length > 0 ? new RestaurantImage() : null;
        if (ret != null) {
            ret.realmSet$restaurantId((long)restaurant.id);
            ret.realmSet$photos(new RealmList());
            Photo[] photoList = restaurant.photos;
            int photoCount = photoList.length;

            for(int i = 0; i < photoCount; ++i) {
                Photo photo = photoList[i];
                ret.realmGet$photos().add(Image.createFromProtocol(photo));
            }
        }

        return ret;
    }

    @Override
    public RealmList<Image> realmGet$photos(){ return this.photos; }

    @Override
    public void realmSet$photos(RealmList photos){ this.photos = photos; }

    @Override
    public void realmSet$restaurantId(long restaurantId){ this.restaurantId = restaurantId; }

    @Override
    public long realmGet$restaurantId(){ return this.restaurantId; }
}
