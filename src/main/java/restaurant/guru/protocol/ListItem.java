package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Common base of list entries, also the envelope of a single place reply (RestaurantFull). id,
 * name and image come from the server; svgResId names a bundled SVG icon and imageId a local
 * drawable, which take priority over image when shown. Only these five fields are parcelled;
 * subclasses append theirs after them.
 */
public class ListItem extends DefaultResponse implements Parcelable {
    public int id;
    public String name;
    public String image;
    @SerializedName("svg_index")
    public String svgResId;
    public int imageId;

    public ListItem() {
    }

    public ListItem(int id, String name, int imageId) {
        this.id = id;
        this.name = name;
        this.imageId = imageId;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected ListItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readString();
        svgResId = in.readString();
        imageId = in.readInt();
    }

    public int getId() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(svgResId);
        dest.writeInt(imageId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ListItem> CREATOR = new Creator<ListItem>() {
        @Override
        public ListItem createFromParcel(Parcel in) {
            return new ListItem(in);
        }

        @Override
        public ListItem[] newArray(int size) {
            return new ListItem[size];
        }
    };
}
