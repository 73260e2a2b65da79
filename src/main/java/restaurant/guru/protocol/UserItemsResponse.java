/*
 * Carries a user's profile together with containers of that user's reviews and photos and a Pager,
 * and lets the whole response move between Android components as a Parcel. The four nested
 * parcelables are written and read as one fixed sequence.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class UserItemsResponse extends DefaultResponse implements Parcelable {
    public final UserProfile user;
    public final UserItemContainer<UserReviewItem> reviews;
    public final UserItemContainer<UserPhotoItem> photos;
    public final Pager pager;

    /**
     * Reads must follow writeToParcel's order of user, reviews, photos, pager. Reviews and photos
     * share one container type, so swapping their reads would fail silently and put each list in
     * the other's field.
     */
    protected UserItemsResponse(Parcel in) {
        user = in.readParcelable(UserProfile.class.getClassLoader());
        reviews = in.readParcelable(UserItemContainer.class.getClassLoader());
        photos = in.readParcelable(UserItemContainer.class.getClassLoader());
        pager = in.readParcelable(Pager.class.getClassLoader());
    }

    public static final Creator<UserItemsResponse> CREATOR = new Creator<UserItemsResponse>() {
        @Override
        public UserItemsResponse createFromParcel(Parcel in) {
            return new UserItemsResponse(in);
        }

        @Override
        public UserItemsResponse[] newArray(int size) {
            return new UserItemsResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeParcelable(reviews, flags);
        dest.writeParcelable(photos, flags);
        dest.writeParcelable(pager, flags);
    }
}
