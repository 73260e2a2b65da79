/*
 * Pairs an image id with an image address string, read from the JSON keys id and image and
 * parcelled as two strings in that order. Review matches on the image string and removes by id.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReviewImage implements Parcelable, Serializable {
    @SerializedName("id") public final String id;
    @SerializedName("image") public final String image;

    /**
     * Reads in the order writeToParcel writes: id, then image.
     */
    public ReviewImage(Parcel source) {
        id = source.readString();
        image = source.readString();
    }

    public ReviewImage(String id, String image) {
        this.id = id;
        this.image = image;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(image);
    }

    @Override public int describeContents() {
        return 0;
    }

    public static final Creator<ReviewImage> CREATOR = new Creator<ReviewImage>() {
        @Override public ReviewImage createFromParcel(Parcel source) {
            return new ReviewImage(source);
        }

        @Override public ReviewImage[] newArray(int size) {
            return new ReviewImage[size];
        }
    };
}
