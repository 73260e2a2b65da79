/*
 * Paging state read from responses. It implements Parcelable so it can be passed between Android
 * components, and hasNext decides whether a further page exists from the next string.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class Pager implements Parcelable {

    /**
     * next must be non-null here. Any value other than the exact string "false" counts as a
     * further page.
     */
    public boolean hasNext() {
        return !next.equals("false");
    }

    public Pager() {
    }

    public Integer current;
    public String prev;
    public String next;
    public Integer max;
    public Integer found;

    public static final Parcelable.Creator<Pager> CREATOR = new Parcelable.Creator<Pager>() {
        @Override
        public Pager createFromParcel(Parcel source) {
            return new Pager(source);
        }

        @Override
        public Pager[] newArray(int size) {
            return new Pager[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt unboxes current, max and found, so those three must be non-null before
        // parcelling. The write order must match the order the private constructor reads.
        dest.writeInt(current);
        dest.writeString(prev);
        dest.writeString(next);
        dest.writeInt(max);
        dest.writeInt(found);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them.
     */
    private Pager(Parcel in) {
        current = in.readInt();
        prev = in.readString();
        next = in.readString();
        max = in.readInt();
        found = in.readInt();
    }
}
