/*
 * Realm record of a restaurant collection with conversion to and from the protocol CollectionItem.
 */
package restaurant.guru.offlineDB;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

import restaurant.guru.protocol.CollectionItem;

public class Collection extends RealmObject {
    @PrimaryKey
    public int collectionId;

    public String name;
    public String type;
    public String description;
    public boolean isFeature;
    public String svgResId;
    public long count;
    public Image image;

    /**
     * The count argument, not the stored count field, goes into the item; the image comes from
     * image.uri.
     */
    public CollectionItem convertToProtocol(int count) {
        CollectionItem item = new CollectionItem();
        item.id = collectionId;
        item.name = name;
        item.count = count;
        item.type = type;
        item.description = description;
        item.isFeature = isFeature;
        item.svgResId = svgResId;
        item.image = image.uri;
        return item;
    }

    /**
     * Returns java.util.Collection by full name because this class is itself named Collection.
     * Each item gets a new Image whose id is the collection id as a string. A null or empty array
     * gives an empty list.
     */
    public static java.util.Collection<Collection> createFromProtocol(CollectionItem[] source) {
        List<Collection> ret = new ArrayList<>();
        if (source != null && (source.length > 0)) for (CollectionItem item : source) {
            Collection collection = new Collection();
            collection.collectionId = item.id;
            collection.name = item.name;
            collection.count = item.count;
            collection.type = item.type;
            collection.description = item.description;
            collection.isFeature = item.isFeature;
            collection.svgResId = item.svgResId;
            collection.image = new Image();
            collection.image.id = String.valueOf(item.id);
            collection.image.url = item.image;
            ret.add(collection);
        }
        return ret;
    }
}
