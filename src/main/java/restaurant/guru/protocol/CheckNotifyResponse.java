/*
 * Reads a notification-check reply whose status, units and numeric value n become a retry flag, a
 * token-error flag, and a distance or time in smaller units. It moves between Android components
 * as a Parcelable carrying only these three fields, without the inherited success, errors and
 * session.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CheckNotifyResponse extends DefaultResponse implements Parcelable {
    @SerializedName("status")
    public String status;
    @SerializedName("units")
    public String units;
    @SerializedName("n")
    public long value;

    public boolean needRetry(){
        return status != null && status.equals("retry");
    }

    public boolean wrongToken(){
        return status != null && status.equals("wrong_token");
    }

    public int getDistance(){
        // Returns metres only when units is "km", else 0; e.g. n=3 gives 3000. The long result is
        // cast to int, so very large values overflow.
        return units != null && units.equals("km") ? (int)(value * 1000) : 0;
    }

    public int getTime(){
        // Returns milliseconds only when units is "min", else 0; e.g. n=3 gives 180000.
        return units != null && units.equals("min") ? (int)(value * 60 * 1000) : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected CheckNotifyResponse(Parcel in) {
        status = in.readString();
        units = in.readString();
        value = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
       dest.writeString(status);
       dest.writeString(units);
       dest.writeLong(value);
    }

    public static final Creator<CheckNotifyResponse> CREATOR = new Creator<CheckNotifyResponse>() {
        @Override
        public CheckNotifyResponse createFromParcel(Parcel in) {
            return new CheckNotifyResponse(in);
        }

        @Override
        public CheckNotifyResponse[] newArray(int size) {
            return new CheckNotifyResponse[size];
        }
    };

}
