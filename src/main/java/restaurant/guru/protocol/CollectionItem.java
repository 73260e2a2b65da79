/*
 * Holds one collection entry that Gson fills from JSON, where desc, tag_meal and svg_index map to
 * renamed fields and the other fields use their own names. It moves between Android components as
 * a Parcelable. The Parcel constructor reads the fields in the order writeToParcel writes them,
 * with each boolean stored as a byte of 1 or 0, so an added field must change both in step.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CollectionItem implements Parcelable {
    public int id;
    public String name;
    public boolean checked;
    public long count;
    public String type;
    public String image;
    @SerializedName("desc")
    public String description;
    @SerializedName("tag_meal")
    public boolean isFeature;
    @SerializedName("svg_index")
    public String svgResId;

    public CollectionItem() {

    }

    protected CollectionItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written below.
        checked = in.readByte() != 0;
        count = in.readLong();
        type = in.readString();
        image = in.readString();
        description = in.readString();
        isFeature = in.readByte() != 0;
        svgResId = in.readString();
    }

    /**
     * Rebuilds items from a parcel; Filters uses it through createTypedArray.
     */
    public static final Creator<CollectionItem> CREATOR = new Creator<CollectionItem>() {
        @Override
        public CollectionItem createFromParcel(Parcel in) {
            return new CollectionItem(in);
        }

        @Override
        public CollectionItem[] newArray(int size) {
            return new CollectionItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeLong(count);
        dest.writeString(type);
        dest.writeString(image);
        dest.writeString(description);
        dest.writeByte((byte) (isFeature ? 1 : 0));
        dest.writeString(svgResId);
    }
}
