/*
 * Wraps a count and a typed array of UserItem subclasses so the array keeps its element type
 * across a Parcel. writeToParcel stores the count, the array's component class name and then the
 * elements. The constructor reads them back through readItems, which builds an array of that class
 * and copies the elements into it.
 */
package restaurant.guru.protocol;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

public class UserItemContainer<T extends UserItem> implements Parcelable {
    public final int count;
    public final T[] items;

    protected UserItemContainer(Parcel in) {
        this.count = in.readInt();
        // Items are rebuilt with their own classes' creators, into an array of the written
        // component type.
        this.items = readItems(in);
    }

    /**
     * The name is read before the elements because writeToParcel writes it first. A null array is
     * written with a null name, and the method returns before the name is used. For a component
     * class X with 5 items, the name of X is read and a new X[5] is filled.
     */
    @SuppressWarnings("unchecked")
    private T[] readItems(Parcel in) {
        String type = in.readString();
        ClassLoader loader = UserItem.class.getClassLoader();
        Parcelable[] read = in.readParcelableArray(loader);
        if (read == null) {
            return null;
        }
        try {
            // With initialize false, Class.forName only looks the class up. An unknown name is
            // rethrown as BadParcelableException.
            T[] result = (T[]) Array.newInstance(Class.forName(type, false, loader), read.length);
            System.arraycopy(read, 0, result, 0, read.length);
            return result;
        } catch (ClassNotFoundException e) {
            throw new BadParcelableException(e);
        }
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        // Uses the array's runtime component type, not T, so the reader gets the concrete subclass
        // name.
        dest.writeString(this.items == null ? null : this.items.getClass().getComponentType().getName());
        dest.writeParcelableArray(this.items, flags);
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
