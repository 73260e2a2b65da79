/*
 * Holds a restaurant's phone and website as public, possibly null strings, passed between
 * components through CREATOR. The Parcel constructor reads phone and then website, matching
 * writeToParcel. Both sides must change together, or the two values swap.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Restaurant contacts (JSON key "contact"). Parcelled in field order; stored offline as Gson JSON.
 */
public class Contacts implements Parcelable, Serializable {
    public String phone;
    public String website;

    public Contacts() {
    }

    protected Contacts(Parcel in) {
        phone = in.readString();
        website = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
        dest.writeString(website);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<Contacts> CREATOR = new Creator<Contacts>() {
        @Override
        public Contacts createFromParcel(Parcel in) {
            return new Contacts(in);
        }

        @Override
        public Contacts[] newArray(int size) {
            return new Contacts[size];
        }
    };
}
