/*
 * Builds the navigation drawer rows from a list of NamedId entries and routes each tap by the
 * entry's title. An entry with a nonzero id is a menu row, and that id is also the drawable
 * resource for its icon. An id of 0 gives a plain divider row with no listener. Taps start
 * activities, close the drawer, sign the user out or hand off to other apps; the addresses and
 * orders entries go through MainActivity.startAfterLogin instead of starting directly.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.brivirex.icepack.R;
import ir.brivirex.icepack.activity.AddressActivity;
import ir.brivirex.icepack.activity.BasketActivity;
import ir.brivirex.icepack.activity.ContactActivity;
import ir.brivirex.icepack.activity.FavoritActivity;
import ir.brivirex.icepack.activity.FormActivity;
import ir.brivirex.icepack.activity.ListCategoryActivity;
import ir.brivirex.icepack.activity.ListShoppingActivity;
import ir.brivirex.icepack.activity.MainActivity;
import ir.brivirex.icepack.activity.ReportOrderActivity;

import java.util.ArrayList;

import app.listener.ActionListener;
import app.shopping.model.Category;
import app.shopping.model.NamedId;
import app.util.PriceFormatter;
import com.pixplicity.easyprefs.library.Prefs;

public class DrawerMenuAdapter extends ArrayAdapter {
  public Activity activity;
  public ArrayList<NamedId> items;
  public int layoutResID;
  public ActionListener mainActivity;

  public DrawerMenuAdapter(Activity act, int resId, ArrayList data) {
    super(act, resId, data);

    // The activity is cast to MainActivity here, so any other Activity fails with a
    // ClassCastException at construction; the same object also serves as the ActionListener.
    this.mainActivity = (MainActivity) act;
    layoutResID = resId;
    activity = act;
    items = data;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final NamedId item;
    View row;
    // A fresh row is inflated on every call and convertView is never reused, so each row's
    // listener captures the entry at its own position.
    if (items.get(position).id != 0) {
      row = activity.getLayoutInflater().inflate(layoutResID, null);
      ImageView imgIcon = row.findViewById(R.id.image_menu);
      TextView txtTitle = row.findViewById(R.id.txtTitle);
      RelativeLayout rlMain = row.findViewById(R.id.item);
      item = items.get(position);
      txtTitle.setText(item.title);
      imgIcon.setImageResource(item.id);
      rlMain.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = null;
          // Dispatch is by the visible title string, so changing a title without changing the
          // matching case sends that entry to the default branch, where it does nothing.
          switch (item.title) {
            case "دسته بندی":
              // The catalogue's root: category 0, whose children are the top categories.
              Category root = new Category();
              root.name = item.title;
              intent = new Intent(activity, ListCategoryActivity.class);
              intent.putExtra("cat", root);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              activity.startActivity(intent);
              break;
            case "خانه":
              ((MainActivity) activity).drawer.closeDrawer(Gravity.RIGHT);
              break;
            case "سبد خرید":
              intent = new Intent(activity, BasketActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              activity.startActivity(intent);
              break;
            case "لیست خرید":
              intent = new Intent(activity, ListShoppingActivity.class);
              intent.putExtra("id", 1);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              activity.startActivity(intent);
              break;
            case "علاقه مندی ها":
              intent = new Intent(activity, FavoritActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              activity.startActivity(intent);
              break;
            case "آدرس های من":
              intent = new Intent(activity, AddressActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              ((MainActivity) mainActivity).startAfterLogin(intent);
              break;
            case "سفارش های من":
              intent = new Intent(activity, ReportOrderActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              ((MainActivity) mainActivity).startAfterLogin(intent);
              break;
            case "خروج از حساب کاربری":
              // Sign-out order: token and cookie are removed, then the whole preference store is
              // cleared, and only after that is a new cookie written, so the fresh cookie survives
              // the clear. The main activity is then restarted and this one finished.
              Prefs.putString("token", "unavailable");
              Prefs.remove("token");
              Prefs.remove("cookie");
              Prefs.getPreferences().edit().clear().apply();
              Prefs.putString("cookie", PriceFormatter.generateCookie());
              activity.startActivity(new Intent(activity, MainActivity.class));
              activity.finish();
              break;
            case "تماس با ما":
              intent = new Intent(activity, ContactActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              activity.startActivity(intent);
              break;
            case "اطلاعات حساب کاربری":
              intent = new Intent(activity, FormActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              activity.startActivity(intent);
              break;

            case "امتیاز دهی":
              try {
                // If no installed app handles this edit intent for the market package,
                // startActivity throws, and the catch shows a short toast instead of crashing.
                Intent marketIntent = new Intent(Intent.ACTION_EDIT);
                marketIntent.setData(Uri.parse("bazaar://details?id=ir.brivirex.icepack"));
                marketIntent.setPackage("com.farsitel.bazaar");
                activity.startActivity(marketIntent);

              } catch (Exception e) {
                Toast.makeText(activity, "بازار را نصب ندارید؟", Toast
                    .LENGTH_SHORT).show();
              }
              break;
            case "به اشتراک گذاشتن":
              try {
                // The share text is offered through a system chooser; any exception while starting
                // it is caught and the tap does nothing further.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "فروشگاه نمونه");
                intent.putExtra(Intent.EXTRA_TEXT, "\n" + "نصب این برنامه را به شما توصیه میکنم" + "\n\n" + "http://cafebazaar.ir/app/?id=ir.brivirex.icepack&ref=share" + "\n\n");
                activity.startActivity(Intent.createChooser(intent, "انتخاب نمایید"));
              } catch (Exception e) {
              }
              break;
            default:
              break;
          }
        }
      });
    } else {
      row = activity.getLayoutInflater().inflate(R.layout.line, null);
    }
    return row;
  }
}
