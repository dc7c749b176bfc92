/*
 * Parcelable product category: id, name, parent id, status and image name. writeToParcel writes
 * them in field order and the Parcel constructor reads them in that same order. Changing one side
 * without the other would shift every value that follows.
 */
package app.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product category: id, name, parent category id, status and image file name.
 */
public class Category implements Parcelable {
    public int id;
    public String name;
    public int parent;
    public int status;
    public String image;

    public Category() {
    }

    /**
     * Must read in the same order as writeToParcel.
     */
    public Category(Parcel in) {
        id = in.readInt();
        name = in.readString();
        parent = in.readInt();
        status = in.readInt();
        image = in.readString();
    }

    /**
     * Parcel uses CREATOR to rebuild categories and arrays of them.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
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
        dest.writeInt(parent);
        dest.writeInt(status);
        dest.writeString(image);
    }
}
