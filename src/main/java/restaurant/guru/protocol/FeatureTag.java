/*
 * Extends a list item with a rating, location text and flags read from JSON, and treats the entry
 * as a meal only when its tag, dessert and drink flags are all zero.
 */
package restaurant.guru.protocol;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeatureTag extends ListItem implements Serializable {

    public float rating;
    public String loc;
    @SerializedName("is_tag")
    public byte isTag;
    @SerializedName("is_dessert")
    public byte isDesert;
    @SerializedName("is_drink")
    public byte isDrink;
    @SerializedName("only_ta")
    public boolean fromTripadvisor;

    public boolean isMeal() {
        return isTag == 0 && isDesert == 0 && isDrink == 0;
    }

    public FeatureTag() {

    }

    public FeatureTag(Parcel in) {
        // Superclass fields come first in the parcel, as in writeToParcel; only_ta is stored as a
        // byte, and any positive value reads back as true.
        super(in);
        this.rating = in.readFloat();
        this.loc = in.readString();
        this.isTag = in.readByte();
        this.isDesert = in.readByte();
        this.isDrink = in.readByte();
        this.fromTripadvisor = in.readByte() > 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.rating);
        dest.writeString(this.loc);
        dest.writeByte(this.isTag);
        dest.writeByte(this.isDesert);
        dest.writeByte(this.isDrink);
        dest.writeByte(this.fromTripadvisor ? (byte) 1 : 0);
    }

}
