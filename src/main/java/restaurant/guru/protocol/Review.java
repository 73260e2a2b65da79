/*
 * Models one review as received from JSON and keeps its list of attached images. The synchronized
 * methods look up, remove and add images, so calls on the same review from different threads do
 * not interleave. The Parcel constructor and writeToParcel share one field order.
 */
package restaurant.guru.protocol;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class Review implements Parcelable, Serializable {
    @SerializedName("title") public String title;
    @SerializedName("review_id") public String id;
    @SerializedName("user_id") public long userId;
    @SerializedName("agency") public String agency;
    @SerializedName("author") public String author;
    @SerializedName("review") public String review;
    @SerializedName("posted_date") public String postedDate;
    @SerializedName("score") public float score;
    @SerializedName("avatar") public String avatar;
    @SerializedName("images") public ArrayList<ReviewImage> images;
   @SerializedName("detected_review_lang") public final String language;

    /**
     * Being transient, this field is skipped by Java serialization and by Gson's default settings,
     * and it is not parcelled either.
     */
    public transient String review_translated;

    protected Review(Parcel in) {
        userId = in.readLong();
        agency = in.readString();
        author = in.readString();
        review = in.readString();
        postedDate = in.readString();
        score = in.readFloat();
        avatar = in.readString();
        images = in.createTypedArrayList(ReviewImage.CREATOR);
        language = in.readString();
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(agency);
        dest.writeString(author);
        dest.writeString(review);
        dest.writeString(postedDate);
        dest.writeFloat(score);
        dest.writeString(avatar);
        dest.writeTypedList(images);
        dest.writeString(language);
    }

    @Override public int describeContents() {
        return 0;
    }

    public static final Creator<Review> CREATOR = new Creator<Review>() {
        @Override public Review createFromParcel(Parcel source) {
            return new Review(source);
        }

        @Override public Review[] newArray(int size) {
            return new Review[size];
        }
    };

    /**
     * Compares the text form of the Uri with each image string and returns the id of the first
     * match. Returns null when nothing matches or there are no images. uri must not be null.
     */
    public synchronized String getImageId(Uri uri) {
        if (images != null) for (ReviewImage image : images) {
            if (image != null && uri.toString().equals(image.image)) {
                return image.id;
            }
        }
        return null;
    }

    /**
     * Removes every image whose id equals the given one, and a null id matches images with a null
     * id. The iterator's remove lets the list shrink during the loop.
     */
    public synchronized void removeImage(String id) {
        if (images != null) for (Iterator<ReviewImage> iterator = images.iterator(); iterator.hasNext(); ) {
            ReviewImage i = iterator.next();
            if (id == null ? i.id == null : id.equals(i.id)) {
                iterator.remove();
            }
        }
    }

    /**
     * Appends one image for each non-null photo, using the photo's id and its URL for photoType.
     * The list is created only when a non-null photo arrives, so a null or all-null array leaves a
     * null list null.
     */
    public synchronized void addImages(Photo[] photos, String photoType) {
        if (photos != null) for (Photo addedPhoto : photos) {
            if (addedPhoto != null && images == null) images = new ArrayList<>();
            if (addedPhoto != null) images.add(new ReviewImage(addedPhoto.id, addedPhoto.getUrl(photoType)));
        }

    }
}
