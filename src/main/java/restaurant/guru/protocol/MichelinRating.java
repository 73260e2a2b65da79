/*
 * Rating entry with a type string, an int value and a text, passed between Android components as a
 * Parcelable.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class MichelinRating implements Parcelable {
    public String type;
    public int value;
    public String text;

    /**
     * Reads type, value and text in the order writeToParcel writes them.
     */
    protected MichelinRating(Parcel in) {
        type = in.readString();
        value = in.readInt();
        text = in.readString();
    }

    public static final Creator<MichelinRating> CREATOR = new Creator<MichelinRating>() {
        @Override
        public MichelinRating createFromParcel(Parcel in) {
            return new MichelinRating(in);
        }

        @Override
        public MichelinRating[] newArray(int size) {
            return new MichelinRating[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(value);
        dest.writeString(text);
    }
}
