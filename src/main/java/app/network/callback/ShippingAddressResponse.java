/*
 * Reads checkout totals and saved addresses, then drives the shipping screen held by a
 * ShippingCallbackImpl. With a non-zero "sum", it stores the addresses and either opens the
 * new-address screen with request code 105 when none exist or shows the address picker. It then
 * writes four prices to the screen. A zero sum, or a parse failure before "sum" is reached, leaves
 * the screen untouched.
 */
package app.network.callback;

import android.content.Intent;
import android.util.Log;

import app.callbacks.ShippingCallbackImpl;
import app.shopping.model.Address;

import com.android.volley.Response;

import ir.brivirex.icepack.activity.NewAddressActivity;
import ir.brivirex.icepack.activity.ShippingActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingAddressResponse implements Response.Listener
{
	public final ShopApi.CheckoutCallback holder;

	public ShippingAddressResponse(ShopApi api, ShopApi.CheckoutCallback callback)
	{
		holder = callback;
	}

	@Override
	public void onResponse(Object response)
	{
		int sum = 0;
		int boxPrice = 0;
		int sendCost = 0;
		int realPrice = 0;
		int countOfItems = 0;

		JSONObject jo = (JSONObject)response;
		Log.i("myLog","onResponse: "+jo.toString());
		ArrayList<Address> items = new ArrayList<>();
		try
		{
			realPrice = jo.getInt("real");
			sendCost = jo.getInt("postcost");
			boxPrice = jo.getInt("price_box");
			// The totals are read in order before the address list. A failure at "count" or "adr"
			// keeps the non-zero sum, so the screen still updates with no addresses and sends the
			// user to add one.
			sum = jo.getInt("sum");
			countOfItems = jo.getInt("count");
			JSONArray jsonArray = jo.getJSONArray("adr");

			for (int a = 0; a < jsonArray.length(); a++)
			{
				Address item = new Address();
				try
				{
					JSONObject jsonObject = jsonArray.getJSONObject(a);
					item.name = jsonObject.getString("name");
					item.place = jsonObject.getString("place");
					item.tell = jsonObject.getString("tell");
					item.mobile = jsonObject.getString("mobile");
					item.postcode = jsonObject.getString("postcode");
					item.id = jsonObject.getInt("id");
					items.add(item);
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}



		ShippingCallbackImpl impl=(ShippingCallbackImpl)holder;;
		// A sum of 0 covers both an empty basket and a reply whose totals could not be read.
		if(sum!=0){
			impl.activity.addresses = items;
			// Without a saved address the user is sent to add one first
			if(items.size()==0)
			{
				Intent intent=new Intent(impl.activity, NewAddressActivity.class);
				impl.activity.startActivityForResult(intent, 105);
			}
			else {
				ShippingActivity.showAddressDialog(impl.activity);
			}
			impl.activity.realPrice=realPrice;
			impl.activity.sum=sum;
			impl.activity.sendCost=sendCost;
			impl.activity.boxPrice=boxPrice;

			impl.activity.priceText.setText(impl.activity.priceFormat.format(impl.activity.realPrice)+" تومان");
			impl.activity.discountText.setText(impl.activity.priceFormat.format(impl.activity.boxPrice)+" تومان");
			impl.activity.sendCostText.setText(impl.activity.priceFormat.format(impl.activity.sendCost)+" تومان");
			// The amount due is sum plus shipping plus box price. For example, sum 200000,
			// sendCost 30000 and boxPrice 5000 gives 235000. realPrice is shown separately and is
			// not part of this total.
			int paymentAmount=impl.activity.sum+impl.activity.sendCost+impl.activity.boxPrice;
			impl.activity.paymentText.setText(impl.activity.priceFormat.format(paymentAmount)+" تومان");
		}
	}

}
