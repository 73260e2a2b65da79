/*
 * Holds a draft review the user is writing for one restaurant: name, email, text, a 0 to 5 rating,
 * and a map from photo URI to server image id. setUserReview and setUserPhotos seed the draft from
 * a server Review or from the profile. The setters and addPhoto and removePhoto edit it, and
 * isValid decides whether it is ready to send as a text review or as a photo upload. When
 * parceled, the photo map is written as a count followed by URI and id pairs.
 */
package restaurant.guru.protocol;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UserReview implements Parcelable {
    public long restaurantId;
    private String name = "";
    private String email = "";
    private String review = "";
    private int rating = 0;
    /**
     * The key is the photo URI. The value is the server image id, or null for a photo added
     * through addPhoto.
     */
    private Map<Uri, String> photos = new HashMap<>();

    public UserReview(long restaurantId) {
        this.restaurantId = restaurantId;
    }

    protected UserReview(Parcel in) {
        restaurantId = in.readLong();
        name = in.readString();
        email = in.readString();
        review = in.readString();
        rating = in.readInt();

        // Photos follow as a count and then URI and id pairs. Ids written as null come back as
        // empty strings, because writeToParcel substitutes "".
        int size = in.readInt();
        photos = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            Uri uri = in.readParcelable(Uri.class.getClassLoader());
            if (uri != null) {
                photos.put(uri, in.readString());
            }
        }
    }

    public static final Creator<UserReview> CREATOR = new Creator<UserReview>() {
        @Override
        public UserReview createFromParcel(Parcel in) {
            return new UserReview(in);
        }

        @Override
        public UserReview[] newArray(int size) {
            return new UserReview[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Review data takes priority. With a review, the author, text, score and images are copied and
     * email is left as it was, with the score rounded so that 3.5 becomes 4. The profile's name
     * and email are used only when there is no review.
     */
    public void setUserReview(long restaurantId, Review userReview, UserProfile userProfile) {
        this.restaurantId = restaurantId;
        if (userReview != null) {
            name = userReview.author;
            review = userReview.review;
            rating = Math.round(userReview.score);
            setUserPhotos(restaurantId, userReview.images);
        } else if (userProfile != null) {
            name = userProfile.name;
            email = userProfile.email;
        }
    }

    /**
     * Each non-null image is keyed by its parsed URI. A URI already present keeps its current id,
     * and photos already in the map are never removed.
     */
    public void setUserPhotos(long restaurantId, Collection<ReviewImage> images) {
        this.restaurantId = restaurantId;
        if (images != null) {
            for (ReviewImage image : images) {
                if (image != null && image.image != null) {
                    Uri uri = Uri.parse(image.image);
                    if (!photos.containsKey(uri)) {
                        photos.put(uri, image.id);
                    }
                }
            }
        }
    }


    /**
     * This overload takes a UserReview, so it is chosen only where the argument's static type is
     * UserReview, and hashCode is not tied to it. The photo comparison includes the ids as well as
     * the URIs.
     */
    public boolean equals(UserReview other) {
        return other != null
                && restaurantId == other.restaurantId
                && TextUtils.equals(name, other.getName())
                && TextUtils.equals(email, other.getEmail())
                && TextUtils.equals(review, other.getReview())
                && rating == other.getRating()
                && photos.equals(other.photos);
    }

    /**
     * Photo mode needs a positive restaurant id and at least one URI whose scheme does not start
     * with http, for example a content URI. Text mode needs a positive id, a rating of 1 to 5
     * after clamping, and a non-empty name.
     */
    public boolean isValid(boolean isPhotos) {
        if (isPhotos) {
            // valid only when at least one photo is local, i.e. not yet uploaded
            boolean validInProgress = false;
            for (Uri uri : photos.keySet()) {
                if (uri != null && !uri.getScheme().startsWith("http")) {
                    validInProgress = true;
                    break;
                }
            }
            return restaurantId > 0 && validInProgress;
        } else {
            return restaurantId > 0 && rating > 0 && !TextUtils.isEmpty(name);
        }
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getReview() {
        return review;
    }

    public int getRating() {
        return rating;
    }

    /**
     * Returns null both for an unknown URI and for a local photo that has no id yet.
     */
    public String getImageId(Uri uri) {
        return photos != null && uri != null ? photos.get(uri) : null;
    }

    public boolean hasPhotos() {
        return !photos.isEmpty();
    }

    /**
     * Returns true once at least count photos exist, so a count of zero or less is always true.
     */
    public boolean hasPhotos(int count) {
        return photos.size() >= count;
    }

    /**
     * New photos get a null id. Returns false for null or an already present URI, so the caller
     * can tell that nothing changed.
     */
    public boolean addPhoto(Uri uri) {
        boolean canAdd = uri != null && !photos.containsKey(uri);
        if (canAdd) {
            photos.put(uri, null);
        }
        return canAdd;
    }

    public boolean removePhoto(Uri uri) {
        boolean canRemove = uri != null && photos.containsKey(uri);
        if (canRemove) {
            photos.remove(uri);
        }
        return canRemove;
    }

    /**
     * Returns the map's live key view, so it reflects later adds and removes, and removing through
     * it drops photos from the review.
     */
    public Set<Uri> getPhotoUri() {
        return photos.keySet();
    }

    /**
     * Null or empty names are ignored, so a name cannot be cleared once set. Email and review
     * accept empty text but ignore null.
     */
    public void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            this.name = name;
        }
    }

    public void setEmail(String email) {
        if (email != null) {
            this.email = email;
        }
    }

    public void setReview(String review) {
        if (review != null) {
            this.review = review;
        }
    }

    public void setRating(int rating) {
        // Clamps the rating into 0 to 5, for example 7 becomes 5 and -2 becomes 0.
        this.rating = Math.max(0, Math.min(5, rating));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(restaurantId);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(review);
        dest.writeInt(rating);

        dest.writeInt(photos.size());
        for (Map.Entry<Uri, String> entry : photos.entrySet()) {
            dest.writeParcelable(entry.getKey(), flags);
            // Null ids are written as "", so after a round trip getImageId returns "" instead of
            // null for local photos.
            dest.writeString(entry.getValue() != null ? entry.getValue() : "");
        }
    }
}
