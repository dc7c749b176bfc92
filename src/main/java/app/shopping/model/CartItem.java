/*
 * Parcelable product row of the catalogue and product lists, carrying prices as text and ids,
 * stock and status as ints. writeToParcel and the Parcel constructor use the same field order: an
 * int, five strings, a flag byte, an int quantity, a string image, then four ints. Both must
 * change together, because Parcel reads values by position only.
 */
package app.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product row of the catalogue and product lists. quantity is how many of it are in the
 * visitor's basket.
 */
public class CartItem implements Parcelable {
    public int id;
    public String title;
    public String comment;
    public String price;
    public String priceDiscount;
    public String discount;
    public boolean hasDiscount;
    /**
     * The quantity is an int, so a parcelled row keeps it as a number, unlike BasketItem's text
     * count.
     */
    public int quantity;
    public String image;
    public int catId;
    public int brandId;
    public int stock;
    public int status;

    public CartItem() {
    }

    /**
     * Must read in the same order as writeToParcel.
     */
    public CartItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        comment = in.readString();
        price = in.readString();
        priceDiscount = in.readString();
        discount = in.readString();
        // A byte read back as true for any non-zero value; writeToParcel writes 1 or 0.
        hasDiscount = in.readByte() != 0;
        quantity = in.readInt();
        image = in.readString();
        catId = in.readInt();
        brandId = in.readInt();
        stock = in.readInt();
        status = in.readInt();
    }

    public static final Creator<CartItem> CREATOR = new Creator<CartItem>() {
        @Override
        public CartItem createFromParcel(Parcel in) {
            return new CartItem(in);
        }

        @Override
        public CartItem[] newArray(int size) {
            return new CartItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(comment);
        dest.writeString(price);
        dest.writeString(priceDiscount);
        dest.writeString(discount);
        // The boolean goes out as one byte, 1 or 0, to match the readByte in the constructor.
        dest.writeByte((byte) (hasDiscount ? 1 : 0));
        dest.writeInt(quantity);
        dest.writeString(image);
        dest.writeInt(catId);
        dest.writeInt(brandId);
        dest.writeInt(stock);
        dest.writeInt(status);
    }
}
