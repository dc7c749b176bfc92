/*
 * Parcelable holder of one delivery address, so it can travel in Intent extras between screens.
 * writeToParcel writes the int id and then the five strings in field order, and the Parcel
 * constructor reads them back in that same order. A new field must be added at the same position
 * in both, because Parcel values carry no names.
 */
package app.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address of the user: receiver name, street address, phone numbers and postal code.
 */
public class Address implements Parcelable {
    public int id;
    public String name;
    public String place;
    public String tell;
    public String mobile;
    public String postcode;

    public Address() {
    }

    /**
     * Must read in the same order as writeToParcel.
     */
    public Address(Parcel in) {
        id = in.readInt();
        name = in.readString();
        place = in.readString();
        tell = in.readString();
        mobile = in.readString();
        postcode = in.readString();
    }

    /**
     * Parcel uses CREATOR to rebuild an Address, for example when getParcelableExtra reads one out
     * of an Intent.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(place);
        dest.writeString(tell);
        dest.writeString(mobile);
        dest.writeString(postcode);
    }
}
