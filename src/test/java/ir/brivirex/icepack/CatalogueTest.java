/*
 * Drives the shop's catalogue screens against a test server and checks what they show and what
 * they send to the server. A test opens a screen with an Intent, waits for the asynchronous load
 * with waitUntil, then reads and taps rows of the RecyclerViews the screen fills. The basket tests
 * compare three views of one basket: the row counters, the badge on the screen, and the counts the
 * server reports for the session cookie. Each step that needs a server answer waits on a condition
 * rather than on a fixed delay.
 */
package ir.brivirex.icepack;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.notificationbadge.NotificationBadge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import app.adapters.CategoryAdapter;
import app.shopping.model.Category;
import ir.brivirex.icepack.activity.ListCategoryActivity;
import ir.brivirex.icepack.activity.ListProductsActivity;
import ir.brivirex.icepack.activity.MainActivity;
import ir.brivirex.icepack.activity.ShowProductActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Sub-categories, a category's products with + and -, and their basket badge. */
public class CatalogueTest extends ShopTestBase {

    /**
     * Builds the parcelable category extra that the category and product screens read. Only the id
     * and the name are set, and that is all these tests rely on.
     */
    private static Category category(int id, String name) {
        Category c = new Category();
        c.id = id;
        c.name = name;
        return c;
    }

    /** The row of a ListCategoryActivity for the sub-category with this name. */
    private View categoryRow(ListCategoryActivity screen, String name) {
        // The adapter is set only once the sub-category load has answered, so reading it earlier
        // would give null.
        waitUntil("sub-categories", () -> screen.recyclerView.getAdapter() != null);
        // Finds the row position from the adapter's names. indexOf returns -1 for a missing name,
        // and the next assertion turns that into a clear failure instead of an out-of-range row.
        int at = Arrays.asList(((CategoryAdapter) screen.recyclerView.getAdapter()).categoryNames).indexOf(name);
        assertTrue("row " + name, at >= 0);
        return row(screen.recyclerView, at);
    }

    @Test
    public void drawerCategoriesOpenTheCatalogueAndDrillDownToProducts() throws Exception {
        cookie();
        MainActivity main = open(MainActivity.class);
        ListAdapter menu = main.navigationList.getAdapter();
        // Builds every drawer row with a null convertView and taps the row whose title matches.
        // The loop does not stop there, so a second row with the same title would also be tapped.
        for (int i = 0; i < menu.getCount(); i++) {
            View entry = menu.getView(i, null, main.navigationList);
            TextView title = entry.findViewById(R.id.txtTitle);
            if (title != null && title.getText().toString().equals("دسته بندی")) entry.findViewById(R.id.item).performClick();
        }
        // The drawer tap only requests the new screen, so the test opens it itself from the
        // recorded Intent.
        Intent rootIntent = started(ListCategoryActivity.class);
        ListCategoryActivity root = open(ListCategoryActivity.class, rootIntent);
        assertEquals("دسته بندی", ((TextView) root.findViewById(R.id.cat_text)).getText().toString());
        waitUntil("top categories", () -> root.recyclerView.getAdapter() != null);
        // The top-level names are compared as sets, so the test passes whatever order the server
        // returns them in.
        assertEquals(new HashSet<>(Arrays.asList("بستنی", "کیک بستنی", "لبنیات")),
                new HashSet<>(Arrays.asList(((CategoryAdapter) root.recyclerView.getAdapter()).categoryNames)));
        View cakes = categoryRow(root, "کیک بستنی");
        assertEquals("کیک بستنی", ((TextView) cakes.findViewById(R.id.title)).getText().toString());
        // Each category row holds its own nested list of goods. For the cake category that list
        // has 2 items.
        RecyclerView goods = cakes.findViewById(R.id.rec_child);
        assertEquals(2, goods.getAdapter().getItemCount());
        assertTrue(texts(row(goods, 0)).contains("کیک بستنی شکلاتی"));

        // The more button of a top-level category opens another ListCategoryActivity for that
        // category, one level down.
        categoryRow(root, "بستنی").findViewById(R.id.more).performClick();
        ListCategoryActivity iceCream = open(ListCategoryActivity.class, started(ListCategoryActivity.class));
        assertEquals("بستنی", ((TextView) iceCream.findViewById(R.id.cat_text)).getText().toString());
        categoryRow(iceCream, "بستنی قیفی").findViewById(R.id.more).performClick();
        Intent products = started(ListProductsActivity.class);
        // Going one more level down, from a sub-category to its products, opens
        // ListProductsActivity for category id 4.
        assertEquals(4, ((Category) products.getParcelableExtra("cat")).id);
        // The default of 0 makes the test fail when the extra is missing, because the expected
        // value is 1.
        assertEquals(1, products.getIntExtra("activity", 0));
    }

    @Test
    public void aFailedCategoryLoadClosesTheWaitDialog() {
        // Points the app at a path under the test server so that the category request fails.
        System.setProperty("icepack.server", server.baseUrl() + "/gone");
        ListCategoryActivity screen = open(ListCategoryActivity.class,
                new Intent(app(), ListCategoryActivity.class).putExtra("cat", category(1, "بستنی")));
        // Even after a failed load, the wait dialog must not stay attached to the screen.
        assertFalse(screen.loadingDialog.isAdded());
    }

    @Test
    public void subCategoryGoodsGoIntoTheBasketAndOut() throws Exception {
        String cookie = cookie();
        ListCategoryActivity screen = open(ListCategoryActivity.class,
                new Intent(app(), ListCategoryActivity.class).putExtra("cat", category(1, "بستنی")));
        NotificationBadge badge = screen.findViewById(R.id.badge);
        RecyclerView goods = categoryRow(screen, "بستنی قیفی").findViewById(R.id.rec_child);
        View first = row(goods, 0);
        // The basket starts empty, so the badge is hidden before the first add.
        waitUntil("empty basket", () -> badge.getVisibility() == View.INVISIBLE);
        // Adding a product from the nested list is expected to update both the badge and the
        // server basket, which is then checked as 1 of product 1.
        first.findViewById(R.id.show_add).performClick();
        waitUntil("basket badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getTextView().getText().toString());
        assertEquals(1, inBasket(cookie, 1));

        row(goods, 0).findViewById(R.id.add_img).performClick();
        // waitUntil takes a lambda that cannot throw checked exceptions, so the server call's
        // exception is wrapped in a RuntimeException.
        waitUntil("count 2 on the server", () -> {
            try { return inBasket(cookie, 1) == 2; } catch (Exception e) { throw new RuntimeException(e); }
        });
        // The row is fetched again after each click rather than reusing first, and its counter is
        // polled until it shows the new count.
        waitUntil("row counter", () -> "2".equals(((TextView) row(goods, 0).findViewById(R.id.number_counter)).getText().toString()));
        row(goods, 0).findViewById(R.id.remove_img).performClick();
        waitUntil("row counter 1", () -> "1".equals(((TextView) row(goods, 0).findViewById(R.id.number_counter)).getText().toString()));
        row(goods, 0).findViewById(R.id.remove_img).performClick();
        // Removing the last unit of the only product hides the badge, and the server basket then
        // holds no items at all.
        waitUntil("badge hidden", () -> badge.getVisibility() == View.INVISIBLE);
        assertEquals(0, inBasket(cookie, 1));
        assertEquals(0, call("itemscart", new JSONObject().put("cookie", cookie)).getInt("data"));
    }

    @Test
    public void categoryProductsPlusAndMinusKeepTheBasketAndBadge() throws Exception {
        String cookie = cookie();
        // Seeds the basket with one unit of product 9 before the screen opens, so the badge starts
        // at 1.
        call("additem", new JSONObject().put("cookie", cookie).put("id", 9).put("count", 1));
        ListProductsActivity screen = open(ListProductsActivity.class, new Intent(app(), ListProductsActivity.class)
                .putExtra("cat", category(4, "بستنی قیفی")).putExtra("activity", 1));
        assertEquals("بستنی قیفی", ((TextView) screen.findViewById(R.id.cat_text)).getText().toString());
        // The list size of 2 shows that the products of category 4 have arrived.
        waitUntil("products", () -> screen.adapter.getItemCount() == 2);
        NotificationBadge badge = screen.findViewById(R.id.badge);
        waitUntil("badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getTextView().getText().toString());
        View vanilla = row(screen.recyclerView, 0);
        assertTrue(texts(vanilla).contains("بستنی قیفی وانیلی"));
        // A discounted product shows both prices, 18000 and 20000 here.
        assertTrue(texts(vanilla).contains("18000 تومان"));
        assertTrue(texts(vanilla).contains("20000 تومان"));
        assertTrue(texts(row(screen.recyclerView, 1)).contains("22000 تومان"));

        vanilla.findViewById(R.id.show_add).performClick();
        row(screen.recyclerView, 0).findViewById(R.id.add_img).performClick();
        waitUntil("badge 2", () -> "2".equals(badge.getTextView().getText().toString()));
        assertEquals(1, inBasket(cookie, 1));
        row(screen.recyclerView, 0).findViewById(R.id.add_img).performClick();
        waitUntil("count 2", () -> "2".equals(((TextView) row(screen.recyclerView, 0).findViewById(R.id.number_counter)).getText().toString()));
        assertEquals(2, inBasket(cookie, 1));
        row(screen.recyclerView, 0).findViewById(R.id.remove_img).performClick();
        waitUntil("count 1", () -> "1".equals(((TextView) row(screen.recyclerView, 0).findViewById(R.id.number_counter)).getText().toString()));
        assertEquals(1, inBasket(cookie, 1));
        row(screen.recyclerView, 0).findViewById(R.id.remove_img).performClick();
        waitUntil("badge back to 1", () -> "1".equals(badge.getTextView().getText().toString()));
        assertEquals(0, inBasket(cookie, 1));

        // Tapping a product title opens its detail screen, and the Intent carries the product and
        // the string "product" as the activity extra.
        row(screen.recyclerView, 1).findViewById(R.id.title).performClick();
        Intent detail = started(ShowProductActivity.class);
        assertEquals("product", detail.getStringExtra("activity"));
        assertNotNull(detail.getParcelableExtra("prod"));
    }

    @Test
    public void emptyCategoryAndOutOfStockGoods() throws Exception {
        cookie();
        // Category 99 has no products, so the screen shows its empty view and the adapter holds 0
        // items.
        ListProductsActivity empty = open(ListProductsActivity.class, new Intent(app(), ListProductsActivity.class)
                .putExtra("cat", category(99, "خالی")).putExtra("activity", 1));
        waitUntil("empty image", () -> empty.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, empty.adapter.getItemCount());

        ListCategoryActivity screen = open(ListCategoryActivity.class,
                new Intent(app(), ListCategoryActivity.class).putExtra("cat", category(1, "بستنی")));
        // In this sub-category, the first good is in stock and the second is out of stock.
        RecyclerView sticks = categoryRow(screen, "بستنی چوبی").findViewById(R.id.rec_child);
        View fruit = row(sticks, 1);
        assertTrue(texts(fruit).contains("بستنی چوبی میوه ای"));
        assertTrue(texts(fruit).contains("ناموجود"));
        // The check only requires that the add button is not VISIBLE, so both INVISIBLE and GONE
        // pass.
        assertFalse(fruit.findViewById(R.id.show_add).getVisibility() == View.VISIBLE);
        assertFalse("an item in stock is shown as unavailable", texts(row(sticks, 0)).contains("ناموجود"));
    }
}
