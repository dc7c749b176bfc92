package app.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Order details passed between components as a Parcelable.
 */
public class OrderInfo implements Parcelable {
    public int orderId;
    public Address address;
    public int quantity;
    public int price;
    public int discount;
    public int payType;
    public String token;
    public String place;
    public String postcode;
    public String mobile;
    public String cookie;
    public String name;
    public String tell;
    public int status;
    public String comment;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field
     * means changing both methods together.
     */
    public OrderInfo(Parcel in) {
        orderId = in.readInt();
        address = in.readParcelable(Address.class.getClassLoader());
        quantity = in.readInt();
        price = in.readInt();
        discount = in.readInt();
        payType = in.readInt();
        token = in.readString();
        place = in.readString();
        postcode = in.readString();
        mobile = in.readString();
        cookie = in.readString();
        name = in.readString();
        tell = in.readString();
        status = in.readInt();
        comment = in.readString();

    }

    /**
     * Starts with an empty Address so address is non-null until set.
     */
    public OrderInfo() {
        address = new Address();
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderId);
        dest.writeParcelable(address, flags);
        dest.writeInt(quantity);
        dest.writeInt(price);
        dest.writeInt(discount);
        dest.writeInt(payType);
        dest.writeString(token);
        dest.writeString(place);
        dest.writeString(postcode);
        dest.writeString(mobile);
        dest.writeString(cookie);
        dest.writeString(name);
        dest.writeString(tell);
        dest.writeInt(status);
        dest.writeString(comment);


    }
}
