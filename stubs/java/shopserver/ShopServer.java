/*
 * Stand-in for the shop's backend, https://shop.example/api/<name> and https://shop-backend.example/api/<name>,
 * which cannot be had. A small working replacement on the JDK's HTTP server: every endpoint the app calls, POST
 * JSON in and a JSON object out, computed from what the app sends and what this server holds in memory:
 * the catalogue from shopserver/catalogue.json (class path), a basket per visitor cookie, users by mobile with
 * SMS-code sign-in (the SMS is a stand-in: the code is kept for lastCode(mobile) and printed), favourites,
 * addresses and orders per user. Start it with start() (a free loopback port) and point the app's server
 * setting (system property icepack.server) at baseUrl().
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShopServer {

    static final class Category { int id, parent, status; String name, image; }
    static final class Product {
        int id, price, finalPrice, catId, brandId, stock, sold, status; boolean useDiscount; String name, comment, image;
        int unit() { return useDiscount ? finalPrice : price; }
    }
    static final class Line { int id, productId, count; }
    static final class User {
        int id, gender; String mobile, name = "";
        final Map<Integer, Integer> favourites = new LinkedHashMap<>(); // product id -> favourite-entry id
    }
    static final class Address { int id, userId; boolean deleted; String name, place, tell, mobile, postcode; }
    static final class OrderLine { int id, productId, count, price, paid; }
    static final class Order {
        int id, userId, addressId, paytype, payable, box, total, shipping, status; long createdAt;
        String cookie, code, receiverName, place, tell, mobile, deliveryTime, created, authority, refId;
        final List<OrderLine> lines = new ArrayList<>();
    }
    static final class SmsCode { String code, token; long expires; }

    interface Endpoint { JSONObject answer(JSONObject in) throws JSONException; }

    private final JSONObject policy;
    private final Map<Integer, Category> categories = new LinkedHashMap<>();
    private final Map<Integer, Product> products = new LinkedHashMap<>();
    private final Map<String, LinkedHashMap<Integer, Line>> baskets = new HashMap<>(); // cookie -> product id -> line
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, SmsCode> codes = new HashMap<>();
    private final Map<Integer, Address> addresses = new LinkedHashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;
    private HttpServer http;
    private ExecutorService pool;

    private ShopServer() throws IOException, JSONException {
        JSONObject data;
        try (InputStream in = ShopServer.class.getResourceAsStream("/shopserver/catalogue.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        policy = data.getJSONObject("policy");
        JSONArray cats = data.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            JSONObject j = cats.getJSONObject(i);
            Category c = new Category();
            c.id = j.getInt("id"); c.parent = j.getInt("parent"); c.status = j.getInt("status");
            c.name = j.getString("name"); c.image = j.getString("image");
            categories.put(c.id, c);
        }
        JSONArray prods = data.getJSONArray("products");
        for (int i = 0; i < prods.length(); i++) {
            JSONObject j = prods.getJSONObject(i);
            Product p = new Product();
            p.id = j.getInt("id"); p.name = j.getString("name"); p.comment = j.isNull("comment") ? null : j.getString("comment");
            p.price = j.getInt("price"); p.finalPrice = j.getInt("final_price"); p.useDiscount = j.getBoolean("use_discount");
            p.catId = j.getInt("cat_id"); p.brandId = j.getInt("brand_id"); p.stock = j.getInt("stock");
            p.sold = j.getInt("sold"); p.status = j.getInt("status"); p.image = j.getString("image");
            products.put(p.id, p);
        }
        // sign-in and profile
        routes.put("validate", this::validate);
        routes.put("getcode", this::getCode);
        routes.put("sendcode", this::sendCode);
        routes.put("get-customer", this::getCustomer);
        routes.put("setform", this::setForm);
        // catalogue
        routes.put("topcategory", this::topCategory);
        routes.put("producttop", this::productTop);
        routes.put("product", this::productsOfCategory);
        routes.put("listcategory", this::listCategory);
        routes.put("isendcat", in -> obj("data", !children(in.optInt("id")).isEmpty()));
        routes.put("listshopping", this::listShopping);
        routes.put("product-shopping", this::productShopping);
        // basket
        routes.put("itemscart", in -> obj("status", true, "data", basket(in).size()));
        routes.put("additem", this::addItem);
        routes.put("removeitem", this::removeItem);
        routes.put("getnumbas", in -> obj("status", true, "data", obj("count", inBasket(in.optString("cookie"), in.optInt("id")))));
        routes.put("basket", this::basketLines);
        routes.put("basket-sum", in -> obj("sum", money(totals(basket(in))[1])));
        routes.put("updatebasket", this::updateBasket);
        routes.put("removebasket", this::removeBasket);
        // favourites
        routes.put("getfavorit", this::getFavourite);
        routes.put("addfavorit", this::toggleFavourite);
        routes.put("getfavorits", this::getFavourites);
        // addresses
        routes.put("getaddress", this::getAddresses);
        routes.put("address", this::newAddress);
        routes.put("addressdetails", this::addressDetails);
        routes.put("editaddress", this::editAddress);
        routes.put("removeaddress", this::removeAddress);
        // checkout and orders
        routes.put("getshipping", this::getShipping);
        routes.put("order", this::order);
        routes.put("setauthority", this::setAuthority);
        routes.put("paypos", this::payPos);
        routes.put("setpayment", this::setPayment);
        routes.put("getorders", this::getOrders);
        routes.put("getorderdetails", this::getOrderDetails);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static ShopServer start() {
        try {
            ShopServer s = new ShopServer();
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            s.pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "shopserver"); t.setDaemon(true); return t; });
            s.http.setExecutor(s.pool);
            s.http.createContext("/api/", s::serve);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("bad shopserver/catalogue.json", e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The last SMS code made for this mobile, as the phone would receive it; null when none. */
    public synchronized String lastCode(String mobile) {
        SmsCode s = codes.get(mobile);
        return s == null ? null : s.code;
    }

    public static void main(String[] args) {
        System.out.println(start().baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/api/".length());
        if (name.endsWith("/")) name = name.substring(0, name.length() - 1);
        Endpoint route = routes.get(name);
        int code = route == null ? 404 : 200;
        String out;
        try (InputStream in = ex.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            synchronized (this) {
                out = (route == null ? obj("status", false) : route.answer(body)).toString();
            }
        } catch (Exception e) {
            out = "{\"status\":false}";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static String money(int amount) {
        return new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
    }

    private User user(JSONObject in) { return tokens.get(in.optString("token")); }

    private Map<Integer, Line> basket(JSONObject in) { return basket(in.optString("cookie")); }

    private Map<Integer, Line> basket(String cookie) {
        Map<Integer, Line> b = baskets.get(cookie);
        return b == null ? Collections.emptyMap() : b;
    }

    private int inBasket(String cookie, int productId) {
        Line l = basket(cookie).get(productId);
        return l == null ? 0 : l.count;
    }

    /** {real (list prices), sum (prices paid), units} of a basket. */
    private int[] totals(Map<Integer, Line> basket) {
        int[] t = new int[3];
        for (Line l : basket.values()) {
            Product p = products.get(l.productId);
            t[0] += l.count * p.price; t[1] += l.count * p.unit(); t[2] += l.count;
        }
        return t;
    }

    private int postCost(int sum) throws JSONException {
        return sum == 0 || sum >= policy.getInt("free_post_over") ? 0 : policy.getInt("postcost");
    }

    private String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private List<Category> children(int id) {
        List<Category> list = new ArrayList<>();
        for (Category c : categories.values()) if (c.parent == id) list.add(c);
        return list;
    }

    private Set<Integer> subtree(int id) {
        Set<Integer> ids = new HashSet<>();
        ids.add(id);
        for (Category c : children(id)) ids.addAll(subtree(c.id));
        return ids;
    }

    private static String norm(String s) { return s.replace('ي', 'ی').replace('ك', 'ک').toLowerCase(Locale.ROOT).trim(); }

    /** Products whose name holds every word of the term. */
    private List<Product> search(String term) {
        List<Product> list = new ArrayList<>();
        String[] words = norm(term).split("\\s+");
        for (Product p : products.values()) {
            boolean all = true;
            for (String w : words) all &= norm(p.name).contains(w);
            if (all) list.add(p);
        }
        return list;
    }

    private JSONObject categoryJson(Category c) throws JSONException {
        return obj("id", c.id, "name", c.name, "parent", c.parent, "status", c.status, "image", c.image);
    }

    /** The superset product object every product parser of the app accepts. */
    private JSONObject productJson(Product p, String cookie) throws JSONException {
        JSONObject o = obj("id", p.id, "name", p.name, "title", p.name, "price", String.valueOf(p.price),
                "discount", String.valueOf(p.unit()), "price_discount", String.valueOf(p.unit()), "use", p.useDiscount,
                "cat_id", p.catId, "brand_id", p.brandId, "tedad_mojood", p.stock, "sold", p.sold, "status", p.status,
                "image", p.image, "numinbas", inBasket(cookie, p.id));
        o.put("comment", p.comment == null ? JSONObject.NULL : p.comment);
        return o;
    }

    private JSONArray productArray(List<Product> list, String cookie) throws JSONException {
        JSONArray a = new JSONArray();
        for (Product p : list) a.put(productJson(p, cookie));
        return a;
    }

    private JSONObject addressJson(Address a) throws JSONException {
        return obj("id", a.id, "name", a.name, "place", a.place, "tell", a.tell, "mobile", a.mobile, "postcode", a.postcode);
    }

    private JSONArray addressArray(User u) throws JSONException {
        JSONArray a = new JSONArray();
        if (u != null) for (Address x : addresses.values()) if (x.userId == u.id && !x.deleted) a.put(addressJson(x));
        return a;
    }

    private Address ownAddress(User u, int id) {
        Address a = addresses.get(id);
        return u == null || a == null || a.deleted || a.userId != u.id ? null : a;
    }

    private void fillAddress(Address a, JSONObject in) {
        a.name = in.optString("name"); a.mobile = in.optString("mobile"); a.tell = in.optString("tell");
        a.place = in.optString("address"); a.postcode = in.optString("code");
    }

    private Order ownOrder(User u, int id) {
        Order o = orders.get(id);
        return u == null || o == null || o.userId != u.id ? null : o;
    }

    private JSONObject orderJson(Order o) throws JSONException {
        String pay = String.valueOf(o.paytype);
        return obj("id", o.id, "receiver_name", o.receiverName, "address", o.place, "receiver_tell", o.tell,
                "receiver_mobile", o.mobile, "delivery_time", o.deliveryTime, "payable_price", o.payable,
                "box_price", o.box, "total_price", o.total, "shipping_cost", o.shipping,
                "purchase_type", policy.getJSONObject("purchase_type").getString(pay), "code", o.code,
                "paymethod", policy.getJSONObject("paymethod").getString(pay), "status", o.status,
                "process", obj("title", policy.getJSONObject("process").getString(String.valueOf(o.status))),
                "created", o.created);
    }

    // ---------------------------------------------------------------- sign-in and profile

    private JSONObject validate(JSONObject in) throws JSONException {
        User u = user(in);
        if (u == null) return obj("status", false, "data", 85);
        if (u.name.isEmpty()) return obj("status", false, "data", 65);
        if (u.gender == 0) return obj("status", false, "data", 75);
        return obj("status", true, "data", 0);
    }

    private JSONObject getCode(JSONObject in) throws JSONException {
        String mobile = in.optString("mobile");
        if (!mobile.matches("\\d{11}")) return obj("status", false);
        SmsCode s = new SmsCode();
        s.code = String.format("%05d", random.nextInt(100000));
        s.expires = System.currentTimeMillis() + policy.getInt("code_minutes") * 60_000L;
        codes.put(mobile, s);
        System.out.println("[shopserver] SMS to " + mobile + ": " + s.code);
        return obj("status", true);
    }

    private JSONObject sendCode(JSONObject in) throws JSONException {
        String mobile = in.optString("mobile");
        SmsCode s = codes.get(mobile);
        if (s == null || s.expires < System.currentTimeMillis() || !s.code.equals(in.optString("code").trim()))
            return obj("status", false, "data", "", "code", 0);
        User u = usersByMobile.get(mobile);
        if (u == null) {
            u = new User();
            u.id = nextId++; u.mobile = mobile;
            usersByMobile.put(mobile, u);
        }
        if (s.token == null) { // a retried request gets the same token
            s.token = token();
            tokens.put(s.token, u);
        }
        return obj("status", true, "data", s.token, "code", u.id);
    }

    private JSONObject getCustomer(JSONObject in) throws JSONException {
        User u = user(in);
        if (u == null) return obj("data", obj("id", 0, "mobile", "", "name", "", "gender", 0));
        return obj("data", obj("id", u.id, "mobile", u.mobile, "name", u.name, "gender", u.gender));
    }

    private JSONObject setForm(JSONObject in) throws JSONException {
        User u = user(in);
        String name = in.optString("name").trim();
        int gender = in.optInt("gender");
        if (u == null || name.isEmpty() || (gender != 1 && gender != 2)) return obj("status", false);
        u.name = name; u.gender = gender;
        return obj("status", true);
    }

    // ---------------------------------------------------------------- catalogue

    private JSONObject topCategory(JSONObject in) throws JSONException {
        JSONArray a = new JSONArray();
        for (Category c : children(0)) a.put(categoryJson(c));
        return obj("data", a);
    }

    private JSONObject productTop(JSONObject in) throws JSONException {
        List<Product> list = new ArrayList<>(products.values());
        list.sort((x, y) -> y.sold - x.sold);
        return obj("data", productArray(list.subList(0, Math.min(list.size(), policy.getInt("top_count"))), in.optString("cookie")));
    }

    private List<Product> inCategory(int id) {
        Set<Integer> ids = subtree(id);
        List<Product> list = new ArrayList<>();
        for (Product p : products.values()) if (ids.contains(p.catId)) list.add(p);
        return list;
    }

    private JSONObject productsOfCategory(JSONObject in) throws JSONException {
        return obj("data", productArray(inCategory(in.optInt("id")), in.optString("cookie")));
    }

    private JSONObject listCategory(JSONObject in) throws JSONException {
        JSONArray data = new JSONArray();
        JSONObject goods = new JSONObject();
        for (Category c : children(in.optInt("id"))) {
            data.put(categoryJson(c));
            goods.put(c.name, productArray(inCategory(c.id), in.optString("cookie")));
        }
        return obj("data", data, "goods", goods);
    }

    private JSONObject listShopping(JSONObject in) throws JSONException {
        JSONObject data = new JSONObject();
        for (String term : in.optString("goods").split("#"))
            if (!term.trim().isEmpty()) data.put(term, productArray(search(term), in.optString("cookie")));
        return obj("data", data);
    }

    private JSONObject productShopping(JSONObject in) throws JSONException {
        List<Product> found = in.isNull("name") ? new ArrayList<>(products.values()) : search(in.getString("name"));
        int size = policy.getInt("page_size"), from = Math.max(0, in.optInt("page", 1) - 1) * size;
        List<Product> page = from >= found.size() ? Collections.emptyList() : found.subList(from, Math.min(found.size(), from + size));
        return obj("data", productArray(page, in.optString("cookie")));
    }

    // ---------------------------------------------------------------- basket

    private JSONObject addItem(JSONObject in) throws JSONException {
        String cookie = in.optString("cookie");
        Product p = products.get(in.optInt("id"));
        int count = in.optInt("count");
        if (p == null || count < 1 || count > p.stock) return obj("status", false, "data", basket(cookie).size());
        Line l = baskets.computeIfAbsent(cookie, k -> new LinkedHashMap<>()).get(p.id);
        if (l == null) {
            l = new Line();
            l.id = nextId++; l.productId = p.id;
            baskets.get(cookie).put(p.id, l);
        }
        l.count = count;
        return obj("status", true, "data", basket(cookie).size());
    }

    private JSONObject removeItem(JSONObject in) throws JSONException {
        Map<Integer, Line> b = baskets.get(in.optString("cookie"));
        if (b != null) b.remove(in.optInt("id"));
        return obj("status", true);
    }

    private JSONObject basketLines(JSONObject in) throws JSONException {
        String cookie = in.optString("cookie");
        JSONArray a = new JSONArray();
        for (Line l : basket(cookie).values()) {
            Product p = products.get(l.productId);
            a.put(obj("id", l.id, "count", String.valueOf(l.count), "status", 1, "use", p.useDiscount, "product", productJson(p, cookie)));
        }
        return obj("data", a, "sum", money(totals(basket(cookie))[1]));
    }

    private Line lineById(JSONObject in) {
        for (Line l : basket(in).values()) if (l.id == in.optInt("id")) return l;
        return null;
    }

    private JSONObject updateBasket(JSONObject in) throws JSONException {
        Line l = lineById(in);
        int value = in.optInt("value");
        if (l == null || value < 1 || value > products.get(l.productId).stock) return obj("status", false);
        l.count = value;
        return obj("status", true);
    }

    private JSONObject removeBasket(JSONObject in) throws JSONException {
        Line l = lineById(in);
        if (l != null) baskets.get(in.optString("cookie")).remove(l.productId);
        return obj("status", true);
    }

    // ---------------------------------------------------------------- favourites

    private JSONObject getFavourite(JSONObject in) throws JSONException {
        User u = user(in);
        int id = in.optInt("id");
        if (u == null) return obj("status", false, "data", 0);
        return obj("status", u.favourites.containsKey(id), "data", id);
    }

    private JSONObject toggleFavourite(JSONObject in) throws JSONException {
        User u = user(in);
        int id = in.optInt("id");
        if (u == null || !products.containsKey(id)) return obj("status", false, "data", 0);
        if (u.favourites.remove(id) != null) return obj("status", true, "data", 75);
        u.favourites.put(id, nextId++);
        return obj("status", true, "data", 65);
    }

    private JSONObject getFavourites(JSONObject in) throws JSONException {
        User u = user(in);
        String cookie = in.optString("cookie");
        JSONArray a = new JSONArray();
        if (u != null) for (Map.Entry<Integer, Integer> f : u.favourites.entrySet()) {
            Product p = products.get(f.getKey());
            a.put(obj("id", f.getValue(), "use", p.useDiscount, "numinbas", inBasket(cookie, p.id), "product", productJson(p, cookie)));
        }
        return obj("data", a);
    }

    // ---------------------------------------------------------------- addresses

    private JSONObject getAddresses(JSONObject in) throws JSONException {
        return obj("data", addressArray(user(in)));
    }

    private JSONObject newAddress(JSONObject in) throws JSONException {
        User u = user(in);
        if (u == null) return obj("status", false);
        Address a = new Address();
        a.id = nextId++; a.userId = u.id;
        fillAddress(a, in);
        addresses.put(a.id, a);
        return obj("status", true, "address", addressJson(a));
    }

    private JSONObject addressDetails(JSONObject in) throws JSONException {
        Address a = ownAddress(user(in), in.optInt("id"));
        if (a == null) return obj("status", false);
        return obj("status", true, "address", addressJson(a), "data", addressJson(a));
    }

    private JSONObject editAddress(JSONObject in) throws JSONException {
        Address a = ownAddress(user(in), in.optInt("id"));
        if (a == null) return obj("status", false);
        fillAddress(a, in);
        return obj("status", true, "address", addressJson(a), "data", addressJson(a));
    }

    private JSONObject removeAddress(JSONObject in) throws JSONException {
        Address a = ownAddress(user(in), in.optInt("id"));
        if (a == null) return obj("status", false);
        a.deleted = true; // orders keep their own copy of the receiver fields
        return obj("status", true);
    }

    // ---------------------------------------------------------------- checkout and orders

    private JSONObject getShipping(JSONObject in) throws JSONException {
        Map<Integer, Line> b = basket(in);
        int[] t = totals(b);
        return obj("real", t[0], "postcost", postCost(t[1]), "price_box", b.isEmpty() ? 0 : policy.getInt("price_box"),
                "sum", t[1], "count", t[2], "adr", addressArray(user(in)));
    }

    private JSONObject order(JSONObject in) throws JSONException {
        User u = user(in);
        String cookie = in.optString("cookie");
        Address a = ownAddress(u, in.optInt("address"));
        int paytype = in.optInt("paytype", 1);
        if (a == null || (paytype != 1 && paytype != 2)) return obj("status", false);
        Map<Integer, Line> b = basket(cookie);
        if (b.isEmpty()) { // a retried request: answer with the order it already made
            for (Order o : orders.values())
                if (o.userId == u.id && o.cookie.equals(cookie) && o.addressId == a.id && o.paytype == paytype
                        && System.currentTimeMillis() - o.createdAt < 60_000) return obj("status", true, "data", orderJson(o));
            return obj("status", false);
        }
        for (Line l : b.values()) if (l.count > products.get(l.productId).stock) return obj("status", false);
        Order o = new Order();
        o.id = nextId++; o.userId = u.id; o.cookie = cookie; o.addressId = a.id; o.paytype = paytype;
        o.code = String.valueOf(100000 + o.id);
        o.receiverName = a.name; o.place = a.place; o.tell = a.tell; o.mobile = a.mobile;
        o.deliveryTime = policy.getString("delivery_time");
        int[] t = totals(b);
        o.total = t[0]; o.payable = t[1]; o.shipping = postCost(t[1]); o.box = policy.getInt("price_box");
        o.status = paytype == 1 ? 1 : 2;
        o.createdAt = System.currentTimeMillis();
        o.created = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(new Date(o.createdAt));
        for (Line l : b.values()) {
            Product p = products.get(l.productId);
            OrderLine ol = new OrderLine();
            ol.id = nextId++; ol.productId = p.id; ol.count = l.count; ol.price = p.price; ol.paid = p.unit();
            o.lines.add(ol);
            p.stock -= l.count; p.sold += l.count;
        }
        orders.put(o.id, o);
        baskets.remove(cookie);
        return obj("status", true, "data", orderJson(o));
    }

    private JSONObject setAuthority(JSONObject in) throws JSONException {
        Order o = ownOrder(user(in), in.optInt("order"));
        if (o == null || o.paytype != 1 || in.optString("authority").isEmpty()) return obj("status", false);
        o.authority = in.getString("authority");
        return obj("status", true);
    }

    private JSONObject payPos(JSONObject in) throws JSONException {
        Order o = ownOrder(user(in), in.optInt("order"));
        if (o == null || o.paytype != 2) return obj("status", false);
        o.status = 3;
        return obj("status", true);
    }

    private JSONObject setPayment(JSONObject in) throws JSONException {
        User u = user(in);
        String authority = in.optString("authority");
        for (Order o : orders.values())
            if (u != null && o.userId == u.id && authority.equals(o.authority)) {
                o.refId = in.optString("refID");
                o.status = 4;
                return obj("status", true);
            }
        return obj("status", false);
    }

    private JSONObject getOrders(JSONObject in) throws JSONException {
        User u = user(in);
        List<Order> list = new ArrayList<>();
        if (u != null) for (Order o : orders.values()) if (o.userId == u.id) list.add(0, o); // newest first
        JSONArray a = new JSONArray();
        for (Order o : list) a.put(orderJson(o));
        return obj("data", a);
    }

    private JSONObject getOrderDetails(JSONObject in) throws JSONException {
        Order o = ownOrder(user(in), in.optInt("id"));
        if (o == null) return obj("status", false);
        JSONObject data = orderJson(o);
        JSONArray items = new JSONArray();
        for (OrderLine ol : o.lines) {
            Product p = products.get(ol.productId);
            JSONObject product = obj("id", p.id, "name", p.name, "status", p.status, "image", p.image);
            product.put("comment", p.comment == null ? JSONObject.NULL : p.comment);
            items.put(obj("id", ol.id, "count", String.valueOf(ol.count), "price", String.valueOf(ol.price),
                    "discount", String.valueOf(ol.paid), "product", product));
        }
        data.put("orderItems", items);
        return obj("status", true, "data", data);
    }
}
