package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * count is written separately from items, so it can differ from items.length.
 */
public class UserItemContainer<T extends UserItem> implements Parcelable {
    public final int count;
    public final T[] items;

    protected UserItemContainer(Parcel in) {
        this.count = in.readInt();
        // Items are always rebuilt with UserItem.CREATOR, whatever T is. The cast to T[] is
        // unchecked.
        this.items = (T[]) in.createTypedArray(UserItem.CREATOR);
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeTypedArray(this.items, flags);
    }

    @Override public int describeContents() {
        return 0;
    }

    public static final Creator<UserItemContainer> CREATOR = new Creator<UserItemContainer>() {
        @Override public UserItemContainer createFromParcel(Parcel source) {
            return new UserItemContainer<>(source);
        }

        @Override public UserItemContainer[] newArray(int size) {
            return new UserItemContainer[size];
        }
    };
}
