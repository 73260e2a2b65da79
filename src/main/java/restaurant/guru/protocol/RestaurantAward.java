/*
 * Holds an award or expert review attached to a restaurant, as Gson decodes it, and carries it
 * through a Parcel. writeToParcel and readFromParcel must handle rating, publishDate, image, title
 * and text in the same order.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import restaurant.guru.util.Utils;

public class RestaurantAward implements Parcelable, Serializable {

    @SerializedName("rating")
    public int rating;

    @SerializedName("publish_date")
    public String publishDate;

    @SerializedName("image")
    public String image;

    @SerializedName("header")
    public String title;

    @SerializedName("content")
    public String text;

    public RestaurantAward(){}

    /**
     * All field reading lives in readFromParcel, whose order must mirror writeToParcel.
     */
    public RestaurantAward(Parcel in){
        readFromParcel(in);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rating);
        dest.writeString(publishDate);
        dest.writeString(image);
        dest.writeString(title);
        dest.writeString(text);

    }

    protected void readFromParcel(Parcel source){
        rating = source.readInt();
        publishDate = source.readString();
        image = source.readString();
        title = source.readString();
        text = source.readString();
    }

    public static final Creator<RestaurantAward> CREATOR = new Creator<RestaurantAward>() {

        @Override
        public RestaurantAward createFromParcel(Parcel source) {
            return new RestaurantAward(source);
        }

        @Override
        public RestaurantAward[] newArray(int size) {
            return new RestaurantAward[size];
        }
    };

    public String getImage(){
        return image;
    }

    public String getText(){
        return text;
    }

    public String getTitle(){
        return title;
    }

    /**
     * Parses publishDate with the pattern "yyyy-MM-dd HH:mm:ss" in the device's default time zone
     * and locale. Returns null for a null or empty string, and also, after logging the
     * ParseException, when the text does not fit the pattern.
     */
    public Date getPublishDate() {
        if(publishDate != null && !publishDate.isEmpty()){
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(this.publishDate);
            } catch (ParseException e) {
                Utils.logError(e);
            }
        }
        return null;
    }

}
