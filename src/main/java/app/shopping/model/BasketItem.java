/*
 * Parcelable basket or order line that can be passed between screens. writeToParcel and the Parcel
 * constructor share one fixed order: two ints, four strings, a flag byte, two strings, then an
 * int. The two must stay in step, since a Parcel holds bare values and one mismatch shifts every
 * field after it.
 */
package app.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A basket or order line: line id, product id, product details and the count as text.
 */
public class BasketItem implements Parcelable {
    public int id;
    public int productId;
    public String title;
    public String comment;
    public String price;
    public String discount;
    public boolean hasDiscount;
    /**
     * Unlike the other models' counts, the count here is kept as text.
     */
    public String count;
    public String image;
    public int status;

    public BasketItem() {
    }

    /**
     * Must read in the same order as writeToParcel.
     */
    public BasketItem(Parcel in) {
        id = in.readInt();
        productId = in.readInt();
        title = in.readString();
        comment = in.readString();
        price = in.readString();
        discount = in.readString();
        hasDiscount = in.readByte() != 0;
        count = in.readString();
        image = in.readString();
        status = in.readInt();
    }

    public static final Creator<BasketItem> CREATOR = new Creator<BasketItem>() {
        @Override
        public BasketItem createFromParcel(Parcel in) {
            return new BasketItem(in);
        }

        @Override
        public BasketItem[] newArray(int size) {
            return new BasketItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(productId);
        dest.writeString(title);
        dest.writeString(comment);
        dest.writeString(price);
        dest.writeString(discount);
        // The flag travels as a single byte, 1 for true and 0 for false; on reading, any non-zero
        // byte counts as true.
        dest.writeByte((byte) (hasDiscount ? 1 : 0));
        dest.writeString(count);
        dest.writeString(image);
        dest.writeInt(status);
    }
}
