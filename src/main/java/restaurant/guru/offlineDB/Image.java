/*
 * Holds one stored photo, built either from a raw URL string or from a protocol Photo. The string
 * constructors keep the full string as url and derive a shorter id from it, while
 * createFromProtocol fills url and originalUrl from the photo's sized URL map.
 */
package restaurant.guru.offlineDB;

import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import restaurant.guru.protocol.Photo;

public class Image extends RealmObject {
    @PrimaryKey
    public String id;
    public String uri;
    public String url;
    public String originalUri;
    public String originalUrl;
    public String description;

    public Image() {
    }

    public Image(String id) {
        this.id = id;

        // Use the part of the URL after the host as the id
        if (!TextUtils.isEmpty(id)) {
            int ind = id.indexOf("//");
            if (ind >= 0) {
                ind = id.indexOf("/", ind + 2);
                if (ind >= 0) {
                    this.id = id.substring(ind + 1);
                }
            }
        }

        this.url = id;
    }

    public Image(String id, String uri) {
        this(id);
        this.uri = uri;
    }

    /**
     * Returns null for a null photo. url takes the "w200" entry and originalUrl the "w1000" entry,
     * each null if the map lacks it, and both uri fields stay unset.
     */
    public static Image createFromProtocol(Photo photo) {
        Image result = photo != null ? new Image() : null;

        if (result != null) {
            result.id = photo.id;
            result.description = photo.description;

            if (photo.urls != null) {
                result.url = photo.urls.get("w200");
                result.originalUrl = photo.urls.get("w1000");
            }
        }
        return result;
    }

    public boolean photoDownloaded() {
        return true;
    }

    /**
     * These accessors read or write the fields directly.
     */
    public String realmGet$id(){ return this.id; }

    public String realmGet$uri(){ return this.uri; }

    public void realmSet$uri(String uri){ this.uri = uri; }

    public String realmGet$url(){ return this.url; }

    public String realmGet$originalUri(){ return this.originalUri; }

    public void realmSet$originalUri(String originalUri){ this.originalUri = originalUri; }

    public String realmGet$originalUrl(){ return this.originalUrl; }

    public String realmGet$description(){ return this.description; }
}
