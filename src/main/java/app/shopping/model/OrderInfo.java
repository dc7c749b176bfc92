/*
 * Holds one order's prices, receiver, delivery and status data, and carries it between Android
 * components as a Parcelable. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them. Adding, removing or reordering a field must change both places
 * together, or every later field is read wrong.
 */
package app.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfo implements Parcelable {
    public int orderId;
    public Address address;
    public int payablePrice;
    public int boxPrice;
    public int totalPrice;
    public int shippingCost;
    public String purchaseType;
    public String code;
    public String receiverName;
    public String receiverMobile;
    public String processTitle;
    public String payMethod;
    public String deliveryTime;
    public int status;
    public String created;

    public OrderInfo(Parcel in) {
        orderId = in.readInt();
        // The read uses Address's class loader so the nested Parcelable can be rebuilt. A null
        // address written by writeToParcel comes back as null.
        address = in.readParcelable(Address.class.getClassLoader());
        payablePrice = in.readInt();
        boxPrice = in.readInt();
        totalPrice = in.readInt();
        shippingCost = in.readInt();
        purchaseType = in.readString();
        code = in.readString();
        receiverName = in.readString();
        receiverMobile = in.readString();
        processTitle = in.readString();
        payMethod = in.readString();
        deliveryTime = in.readString();
        status = in.readInt();
        created = in.readString();

    }

    /**
     * The empty constructor creates a blank Address so callers can fill in address fields without
     * a null check.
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


    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderId);
        dest.writeParcelable(address, flags);
        dest.writeInt(payablePrice);
        dest.writeInt(boxPrice);
        dest.writeInt(totalPrice);
        dest.writeInt(shippingCost);
        dest.writeString(purchaseType);
        dest.writeString(code);
        dest.writeString(receiverName);
        dest.writeString(receiverMobile);
        dest.writeString(processTitle);
        dest.writeString(payMethod);
        dest.writeString(deliveryTime);
        dest.writeInt(status);
        dest.writeString(created);


    }
}
