/*
 * Holds a restaurant's street, city, region and country as public, possibly null strings, passed
 * between components through CREATOR. The Parcel constructor must read the four strings in exactly
 * the order writeToParcel writes them. Reordering or adding a field on one side only shifts every
 * later value into the wrong field.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Postal address of a restaurant. Parcelled in field order; stored offline as Gson JSON.
 */
public class Address implements Parcelable, Serializable {
    public String street;
    public String city;
    public String region;
    public String country;

    public Address() {
    }

    protected Address(Parcel in) {
        street = in.readString();
        city = in.readString();
        region = in.readString();
        country = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(street);
        dest.writeString(city);
        dest.writeString(region);
        dest.writeString(country);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
