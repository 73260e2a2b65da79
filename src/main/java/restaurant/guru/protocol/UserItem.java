package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of a user's reviews and photos. Subclasses append their fields after the ListItem part.
 */
public class UserItem extends ListItem {

    protected UserItem(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<UserItem> CREATOR = new Parcelable.Creator<UserItem>() {
        @Override
        public UserItem createFromParcel(Parcel in) {
            return new UserItem(in);
        }

        @Override
        public UserItem[] newArray(int size) {
            return new UserItem[size];
        }
    };
}
