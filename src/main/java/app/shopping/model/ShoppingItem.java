/*
 * Holds one stored shopping row (id, list id, title and creation text) and is Parcelable so it can
 * be passed between Android components.
 */
package app.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShoppingItem implements Parcelable {

    public int id;
    public int listId;
    public String title;
    public String created;

    public ShoppingItem() {
    }

    /**
     * Reads in the same order that writeToParcel writes: two ints, then two strings. Any change
     * must be made in both places.
     */
    public ShoppingItem(Parcel in) {
        id = in.readInt();
        listId = in.readInt();
        title = in.readString();
        created = in.readString();
    }

    public static final Creator<ShoppingItem> CREATOR = new Creator<ShoppingItem>() {
        @Override
        public ShoppingItem createFromParcel(Parcel in) {
            return new ShoppingItem(in);
        }

        @Override
        public ShoppingItem[] newArray(int size) {
            return new ShoppingItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(listId);
        dest.writeString(title);
        dest.writeString(created);
    }
}
