/*
 * A photo with an id, a title and a map of URLs. It can be parcelled and serialized, and
 * getOfflineFile points at where a cached copy of the image would sit in the app's external cache.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import restaurant.guru.RestaurantGuide;

public class Photo implements Parcelable, Serializable {
    @SerializedName("id")
    public final String id;
    @SerializedName("title")
    public final String description;
    /**
     * getUrl looks up the given key here and returns null for a key that is not present.
     */
    @SerializedName("src")
    public Map<String, String> urls;

    public Photo(String id, String description) {
        this.id = id;
        this.description = description;
        this.urls = new HashMap<>();
    }

    public String getUrl(String city_folder) {
        return urls.get(city_folder);
    }

    /**
     * Builds the path externalCache/offline/images/id.jpg, so id "42" gives "42.jpg" in that
     * folder. It returns null when the external cache directory is unavailable. The file's
     * existence is not checked.
     */
    public File getOfflineFile() {
        File rootFolder = RestaurantGuide.getContext().getExternalCacheDir();
        if (rootFolder == null) {
            return null;
        }
        String folder = rootFolder.getAbsolutePath();
        folder += File.separator + "offline";
        folder += File.separator + "images";
        String realPath = folder + File.separator + id + ".jpg";

        return new File(realPath);
    }

    /**
     * Reads id, description and the map in the order writeToParcel wrote them, filling a fresh
     * HashMap.
     */
    protected Photo(Parcel in) {
        id = in.readString();
        description = in.readString();
        this.urls = new HashMap<>();
        in.readMap(this.urls, this.getClass().getClassLoader());
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        dest.writeMap(urls);
    }
}
