/*
 * Parcelable favourites row that pairs a product with its favourite entry and its basket count.
 * writeToParcel and the Parcel constructor both use the order id, itemId, four strings, a flag
 * byte, five ints, then the image string. A field added to one of them must be added at the same
 * place in the other, or every value after it is read into the wrong field.
 */
package app.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A favourites row: the product (id is the product id), the favourite entry id (itemId) and how
 * many of it are in the visitor's basket (count).
 */
public class Product implements Parcelable {
    public int id;
    /**
     * itemId is kept apart from id, so one row carries both the favourite entry's id and the
     * product's id.
     */
    public int itemId;
    public String title;
    public String comment;
    public String price;
    public String discount;
    public boolean hasDiscount;
    public int count;
    public int catId;
    public int sold;
    public int stock;
    public int status;
    public String image;

    public Product() {
    }

    /**
     * Must read in the same order as writeToParcel.
     */
    public Product(Parcel in) {
        id = in.readInt();
        itemId = in.readInt();
        title = in.readString();
        comment = in.readString();
        price = in.readString();
        discount = in.readString();
        // Any non-zero byte reads as true; the writer only ever puts 1 or 0.
        hasDiscount = in.readByte() != 0;
        count = in.readInt();
        catId = in.readInt();
        sold = in.readInt();
        stock = in.readInt();
        status = in.readInt();
        image = in.readString();
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(itemId);
        dest.writeString(title);
        dest.writeString(comment);
        dest.writeString(price);
        dest.writeString(discount);
        // The flag is written as one byte to match readByte in the constructor.
        dest.writeByte((byte) (hasDiscount ? 1 : 0));
        dest.writeInt(count);
        dest.writeInt(catId);
        dest.writeInt(sold);
        dest.writeInt(stock);
        dest.writeInt(status);
        dest.writeString(image);
    }
}
