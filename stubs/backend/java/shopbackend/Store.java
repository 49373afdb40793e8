package shopbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in for the shop's backend: the data file (shopbackend/shop.json) and everything that
 * changes while the stand-in runs: members, sessions, carts, orders, collected coupons, points,
 * verification codes, device registrations and the tracking hits. Callers hold the store's lock.
 */
final class Store {

    static final long DAY = 24L * 60 * 60 * 1000;
    static final TimeZone ZONE = TimeZone.getTimeZone("GMT+08:00");

    private final SecureRandom random = new SecureRandom();

    /** The moment the data file's day offsets count from. */
    long base;
    JsonObject data;
    JsonObject shop;
    final Map<Integer, Product> products = new LinkedHashMap<>();
    final Map<Integer, Promotion> promotions = new LinkedHashMap<>();
    final Map<Integer, ECoupon> ecoupons = new LinkedHashMap<>();
    final Map<Integer, StoreCoupon> storeCoupons = new LinkedHashMap<>();
    final Map<Integer, Location> locations = new LinkedHashMap<>();
    final Map<Integer, Member> members = new LinkedHashMap<>();

    /** Session token (the auth cookie) to member id. */
    final Map<String, Integer> sessions = new HashMap<>();
    /** Cart key ("m<member id>" or "g<device>") to cart. */
    final Map<String, Cart> carts = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** Cell phone to the verification code last sent. */
    final Map<String, String> codes = new HashMap<>();
    /** Cell phone to the purpose ("Register", "ResetPassword", ...) its code was confirmed for. */
    final Map<String, String> verified = new HashMap<>();
    final Map<String, Integer> codeSends = new HashMap<>();
    /** Device cookie (uAUTH) to device guid. */
    final Map<String, String> devices = new HashMap<>();
    /** Device guid to its push switches. */
    final Map<String, Map<String, Boolean>> pushProfiles = new HashMap<>();
    final List<Map<String, String>> hits = new ArrayList<>();
    /** Devices (GUID) that received the first-download e-coupon. */
    final Set<String> firstDownloadDevices = new HashSet<>();
    int nextSlaveId;
    int nextOrderSeq;
    int nextMemberId;

    Store() {
        reset();
    }

    void reset() {
        base = System.currentTimeMillis();
        try (Reader reader = new InputStreamReader(
                Store.class.getResourceAsStream("/shopbackend/shop.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read shopbackend/shop.json", e);
        }
        shop = data.getAsJsonObject("Shop");
        products.clear();
        for (JsonElement e : data.getAsJsonArray("Products")) {
            Product p = new Product(e.getAsJsonObject(), this);
            products.put(p.id, p);
        }
        promotions.clear();
        for (JsonElement e : data.getAsJsonArray("Promotions")) {
            Promotion p = new Promotion(e.getAsJsonObject(), this);
            promotions.put(p.id, p);
        }
        ecoupons.clear();
        for (JsonElement e : data.getAsJsonArray("ECoupons")) {
            ECoupon c = new ECoupon(e.getAsJsonObject(), this);
            ecoupons.put(c.id, c);
        }
        storeCoupons.clear();
        for (JsonElement e : data.getAsJsonArray("StoreCoupons")) {
            StoreCoupon c = new StoreCoupon(e.getAsJsonObject(), this);
            storeCoupons.put(c.id, c);
        }
        locations.clear();
        for (JsonElement e : data.getAsJsonArray("Stores")) {
            Location l = new Location(e.getAsJsonObject());
            locations.put(l.id, l);
        }
        members.clear();
        nextMemberId = 90001;
        for (JsonElement e : data.getAsJsonArray("Members")) {
            Member m = new Member(e.getAsJsonObject(), this);
            members.put(m.id, m);
            nextMemberId = Math.max(nextMemberId, m.id + 1);
        }
        for (JsonElement e : Json.array(data.getAsJsonObject("Facebook"), "Users")) {
            JsonObject user = e.getAsJsonObject();
            Member m = members.get(Json.integer(user, "MemberId", 0));
            if (m != null) {
                m.facebookId = Json.str(user, "Id");
            }
        }
        sessions.clear();
        carts.clear();
        orders.clear();
        codes.clear();
        verified.clear();
        codeSends.clear();
        devices.clear();
        pushProfiles.clear();
        hits.clear();
        firstDownloadDevices.clear();
        nextSlaveId = 1;
        nextOrderSeq = 1;
    }

    long days(double offset) {
        return base + (long) (offset * DAY);
    }

    long now() {
        return System.currentTimeMillis();
    }

    String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    String verificationCode() {
        return String.format("%04d", random.nextInt(10000));
    }

    static String format(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setTimeZone(ZONE);
        return format.format(new Date(millis));
    }

    // ---- members and sessions ----

    /** The member of the request's session (the auth cookie), or null for a guest. */
    Member member(Req r) {
        String token = r.cookie("auth");
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : members.get(id);
    }

    Member memberByPhone(String phone) {
        for (Member m : members.values()) {
            if (m.phone.equals(phone)) {
                return m;
            }
        }
        return null;
    }

    Member memberByCode(String memberCode) {
        for (Member m : members.values()) {
            if (m.memberCode.equalsIgnoreCase(memberCode)) {
                return m;
            }
        }
        return null;
    }

    /** Opens a session for the member and returns its token, the value of the auth cookie. */
    String login(Member m, Req r) {
        String token = token();
        sessions.put(token, m.id);
        Cart guest = carts.remove(guestKey(r));
        if (guest != null) {
            cart("m" + m.id).merge(guest, this);
        }
        return token;
    }

    Member newMember(String phone, String password) {
        Member m = new Member(nextMemberId++, phone, password, this);
        members.put(m.id, m);
        return m;
    }

    // ---- carts ----

    /** Members have one cart; guests one per device (the uAUTH cookie the device registration gave). */
    Cart cart(Req r) {
        Member m = member(r);
        return cart(m != null ? "m" + m.id : guestKey(r));
    }

    Cart cart(String key) {
        Cart cart = carts.get(key);
        if (cart == null) {
            cart = new Cart();
            carts.put(key, cart);
        }
        return cart;
    }

    static String guestKey(Req r) {
        String device = r.cookie("uauth");
        return "g" + (device == null ? "" : device);
    }

    // ---- orders ----

    Order newOrder(Member m) {
        Order o = new Order();
        o.code = "TN" + format(now(), "yyMMdd") + String.format("%04d", nextOrderSeq++);
        o.key = token();
        o.memberId = m.id;
        o.createdAt = now();
        orders.put(o.code, o);
        return o;
    }

    Order orderByKey(String key) {
        for (Order o : orders.values()) {
            if (o.key.equals(key)) {
                return o;
            }
        }
        return null;
    }

    boolean markPaid(String code) {
        Order o = orders.get(code);
        if (o == null || o.paid) {
            return false;
        }
        o.paid = true;
        Member m = members.get(o.memberId);
        if (m != null) {
            m.mobileTradesSum += o.total;
            m.shipWaiting++;
        }
        return true;
    }

    Map<String, String> orderStatuses() {
        Map<String, String> statuses = new LinkedHashMap<>();
        for (Order o : orders.values()) {
            statuses.put(o.code, o.paid ? "Paid" : o.placed ? "Unpaid" : "Created");
        }
        return statuses;
    }

    List<Map<String, String>> hitsCopy() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> hit : hits) {
            copy.add(new LinkedHashMap<>(hit));
        }
        return copy;
    }

    boolean redeemGift(String phone, int activityId, String barCode) {
        Member m = memberByPhone(phone);
        JsonObject activity = rewardActivity(activityId);
        if (m == null || activity == null) {
            return false;
        }
        for (JsonElement e : Json.array(activity, "Gifts")) {
            JsonObject gift = e.getAsJsonObject();
            if (Json.str(gift, "BarCode").equals(barCode)) {
                int balance = m.points(activityId);
                int cost = Json.integer(gift, "Point", 0);
                if (balance < cost) {
                    return false;
                }
                m.rewardPoints.put(activityId, balance - cost);
                return true;
            }
        }
        return false;
    }

    JsonObject rewardActivity(int id) {
        for (JsonElement e : data.getAsJsonArray("RewardActivities")) {
            if (Json.integer(e.getAsJsonObject(), "Id", 0) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The member card level with the given number, or null. */
    JsonObject memberCard(int level) {
        for (JsonElement e : data.getAsJsonArray("MemberCards")) {
            if (Json.integer(e.getAsJsonObject(), "Level", 0) == level) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject facebookUser(String token) {
        for (JsonElement e : Json.array(data.getAsJsonObject("Facebook"), "Users")) {
            JsonObject user = e.getAsJsonObject();
            if (Json.str(user, "Token").equals(token) || Json.str(user, "Id").equals(token)) {
                return user;
            }
        }
        return null;
    }

    static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsString());
        }
        return list;
    }

    static List<Integer> ints(JsonArray array) {
        List<Integer> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsInt());
        }
        return list;
    }

    // ---- the data ----

    static final class Product {
        final int id;
        final String title;
        final String subTitle;
        final int categoryId;
        final double price;
        final double suggestPrice;
        final long added;
        final Long sellingStart;
        int sold;
        final int views;
        final List<String> keywords;
        final List<String> tags;
        final List<String> images;
        final JsonObject skuImages;
        final String description;
        final String shortDescription;
        final String videoUrl;
        final String temperature;
        final JsonArray specs;
        final JsonArray options;
        final List<Sku> skus = new ArrayList<>();
        final JsonArray gifts;
        final int onceQty;
        final boolean installment;
        final boolean shareToBuy;
        final boolean showBuyers;
        final List<String> shippingTypes;
        final List<String> payTypes;

        Product(JsonObject o, Store store) {
            id = Json.integer(o, "Id", 0);
            title = Json.str(o, "Title");
            subTitle = Json.str(o, "SubTitle");
            categoryId = Json.integer(o, "CategoryId", 0);
            price = Json.num(o, "Price", 0);
            suggestPrice = Json.num(o, "SuggestPrice", price);
            added = store.days(Json.num(o, "AddedDays", 0));
            sellingStart = o.has("SellingStartDays") ? store.days(Json.num(o, "SellingStartDays", 0)) : null;
            sold = Json.integer(o, "Sold", 0);
            views = Json.integer(o, "Views", 0);
            keywords = strings(Json.array(o, "Keywords"));
            tags = strings(Json.array(o, "Tags"));
            images = strings(Json.array(o, "Images"));
            skuImages = Json.object(o, "SkuImages");
            description = Json.str(o, "Description");
            shortDescription = o.has("ShortDescription") ? Json.str(o, "ShortDescription") : subTitle;
            videoUrl = o.has("VideoUrl") ? Json.str(o, "VideoUrl") : null;
            temperature = o.has("Temperature") ? Json.str(o, "Temperature") : "Normal";
            specs = Json.array(o, "Specs");
            options = Json.array(o, "Options");
            for (JsonElement e : Json.array(o, "Skus")) {
                skus.add(new Sku(e.getAsJsonObject(), this));
            }
            gifts = Json.array(o, "Gifts");
            onceQty = Json.integer(o, "OnceQty", 0);
            installment = Json.bool(o, "Installment");
            shareToBuy = Json.bool(o, "ShareToBuy");
            showBuyers = Json.bool(o, "ShowBuyers");
            shippingTypes = o.has("ShippingTypes") ? strings(Json.array(o, "ShippingTypes")) : null;
            payTypes = o.has("PayTypes") ? strings(Json.array(o, "PayTypes")) : null;
        }

        Sku sku(int skuId) {
            for (Sku s : skus) {
                if (s.id == skuId) {
                    return s;
                }
            }
            return null;
        }

        int stock() {
            int total = 0;
            for (Sku s : skus) {
                total += s.stock;
            }
            return total;
        }

        /** A SalePageStatus name: Normal, NoStart or SoldOut. */
        String status(long now) {
            if (sellingStart != null && sellingStart > now) {
                return "NoStart";
            }
            return stock() > 0 ? "Normal" : "SoldOut";
        }

        boolean hasSku() {
            return options.size() > 0;
        }

        String picture() {
            return images.isEmpty() ? "" : images.get(0);
        }

        boolean shipsBy(String shippingType) {
            return shippingTypes == null || shippingTypes.contains(shippingType);
        }

        boolean paidBy(String payType) {
            return payTypes == null || payTypes.contains(payType);
        }
    }

    static final class Sku {
        final int id;
        final Product product;
        final List<String> values;
        int stock;

        Sku(JsonObject o, Product product) {
            this.product = product;
            id = Json.integer(o, "Id", 0);
            values = strings(Json.array(o, "Values"));
            stock = Json.integer(o, "Stock", 0);
        }

        /** The key of one option value, as the product page joins them: "Colour:White". */
        String nameSet() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < values.size(); i++) {
                if (i > 0) {
                    sb.append(';');
                }
                sb.append(optionTitle(i)).append(':').append(values.get(i));
            }
            return sb.toString();
        }

        /** The text shown for the SKU, e.g. "White / S". */
        String display() {
            return String.join(" / ", values);
        }

        String optionTitle(int i) {
            return i < product.options.size() ? Json.str(product.options.get(i).getAsJsonObject(), "Title") : "";
        }

        /** The most one order may hold: the stock, capped by the product's per-order limit. */
        int limit() {
            int limit = stock;
            if (product.onceQty > 0) {
                limit = Math.min(limit, product.onceQty);
            }
            return Math.max(limit, 0);
        }
    }

    static final class Promotion {
        final int id;
        final String title;
        final String detail;
        final String typeDef;
        final String discountTypeDef;
        final long start;
        final long end;
        final List<Integer> salePageIds;
        final JsonArray conditions;
        final JsonArray freeGifts;
        final List<Integer> memberTiers;
        final String image;

        Promotion(JsonObject o, Store store) {
            id = Json.integer(o, "Id", 0);
            title = Json.str(o, "Title");
            detail = Json.str(o, "Detail");
            typeDef = Json.str(o, "TypeDef");
            discountTypeDef = Json.str(o, "DiscountTypeDef");
            start = store.days(Json.num(o, "StartDays", 0));
            end = store.days(Json.num(o, "EndDays", 0));
            salePageIds = o.has("SalePageIds") ? ints(Json.array(o, "SalePageIds")) : null;
            conditions = Json.array(o, "Conditions");
            freeGifts = Json.array(o, "FreeGifts");
            memberTiers = ints(Json.array(o, "MemberTiers"));
            image = Json.str(o, "Image");
        }

        /** Shop-wide promotions (no sale page list) cover every product. */
        boolean covers(int salePageId) {
            return salePageIds == null || salePageIds.contains(salePageId);
        }

        boolean running(long now) {
            return start <= now && now <= end;
        }
    }

    static final class ECoupon {
        final int id;
        final String name;
        final String typeDef;
        final String code;
        final double discountPrice;
        final double minPrice;
        /** The most it takes off, as a fraction of the order (ECouponMaxDiscountLimit). */
        final double maxDiscount;
        final String description;
        final String image;
        final int totalQty;
        final int qtyLimit;
        final long start;
        final long end;
        final long useStart;
        final long useEnd;
        final boolean online;
        final boolean offline;
        int given;

        ECoupon(JsonObject o, Store store) {
            id = Json.integer(o, "Id", 0);
            name = Json.str(o, "Name");
            typeDef = Json.str(o, "TypeDef");
            code = Json.str(o, "Code");
            discountPrice = Json.num(o, "DiscountPrice", 0);
            minPrice = Json.num(o, "MinPrice", 0);
            maxDiscount = Json.num(o, "MaxDiscount", 1);
            description = Json.str(o, "Description");
            image = Json.str(o, "Image");
            totalQty = Json.integer(o, "TotalQty", 0);
            qtyLimit = Json.integer(o, "QtyLimit", 1);
            start = store.days(Json.num(o, "StartDays", 0));
            end = store.days(Json.num(o, "EndDays", 0));
            useStart = store.days(Json.num(o, "UseStartDays", 0));
            useEnd = store.days(Json.num(o, "UseEndDays", 0));
            online = Json.bool(o, "Online");
            offline = Json.bool(o, "Offline");
        }

        boolean remaining() {
            return given < totalQty;
        }
    }

    /** One e-coupon a member holds. */
    static final class HeldECoupon {
        int slaveId;
        ECoupon coupon;
        String code;
        boolean used;
    }

    static final class StoreCoupon {
        final int id;
        final JsonObject o;
        final long start;
        final long end;
        final long useStart;
        final long useEnd;
        int used;

        StoreCoupon(JsonObject o, Store store) {
            this.o = o;
            id = Json.integer(o, "Id", 0);
            start = store.days(Json.num(o, "StartDays", 0));
            end = store.days(Json.num(o, "EndDays", 0));
            useStart = store.days(Json.num(o, "UseStartDays", 0));
            useEnd = store.days(Json.num(o, "UseEndDays", 0));
            used = Json.integer(o, "Used", 0);
        }
    }

    static final class Location {
        final int id;
        final JsonObject o;

        Location(JsonObject o) {
            this.o = o;
            id = Json.integer(o, "Id", 0);
        }

        boolean domestic() {
            return Json.integer(o, "Domestic", 1) == 1;
        }

        double lat() {
            return Double.parseDouble(Json.str(o, "Latitude"));
        }

        double lng() {
            return Double.parseDouble(Json.str(o, "Longitude"));
        }
    }

    static final class Member {
        final int id;
        String phone;
        String password;
        String fullName;
        long gender;
        String email;
        String birthday;
        String statusTypeDef;
        long cardId;
        int cardLevel;
        long cardEnd;
        String memberCode;
        String barcode;
        String barcodeType;
        double locationTradesSum;
        double mobileTradesSum;
        final Map<Integer, Integer> rewardPoints = new HashMap<>();
        /** Activity id and day of the last check-in at a store. */
        final Set<String> checkIns = new HashSet<>();
        boolean edm;
        boolean priceReduction;
        boolean tradesOrder;
        int shipWaiting;
        int shipFinished;
        int shipArrived;
        /** Favourite sale pages, newest last, with when they were added. */
        final Map<Integer, Long> favorites = new LinkedHashMap<>();
        final List<HeldECoupon> ecoupons = new ArrayList<>();
        final Set<Integer> storeCouponsTaken = new HashSet<>();
        final Map<Integer, String> storeCouponsUsed = new HashMap<>();
        /** Member card form values, by column name. */
        final Map<String, String> form = new LinkedHashMap<>();
        String facebookId;
        Integer refereeLocation;
        Integer refereeEmployee;
        Integer boundLocation;

        Member(JsonObject o, Store store) {
            id = Json.integer(o, "Id", 0);
            phone = Json.str(o, "CellPhone");
            password = Json.str(o, "Password");
            fullName = Json.str(o, "FullName");
            gender = Json.integer(o, "Gender", 0);
            email = Json.str(o, "Email");
            birthday = Json.str(o, "Birthday");
            statusTypeDef = Json.str(o, "StatusTypeDef");
            cardId = (long) Json.num(o, "CardId", 0);
            cardLevel = Json.integer(o, "CardLevel", 1);
            cardEnd = store.days(Json.num(o, "CardEndDays", 365));
            memberCode = Json.str(o, "MemberCode");
            barcode = Json.str(o, "Barcode");
            barcodeType = Json.str(o, "BarcodeType");
            locationTradesSum = Json.num(o, "LocationTradesSum", 0);
            mobileTradesSum = Json.num(o, "MobileTradesSum", 0);
            for (Map.Entry<String, JsonElement> e : Json.object(o, "RewardPoints").entrySet()) {
                rewardPoints.put(Integer.valueOf(e.getKey()), e.getValue().getAsInt());
            }
            JsonObject mail = Json.object(o, "EmailNotification");
            edm = Json.bool(mail, "EDM");
            priceReduction = Json.bool(mail, "PriceReduction");
            tradesOrder = Json.bool(mail, "TradesOrder");
            JsonObject shipping = Json.object(o, "Shipping");
            shipWaiting = Json.integer(shipping, "Waiting", 0);
            shipFinished = Json.integer(shipping, "Finished", 0);
            shipArrived = Json.integer(shipping, "Arrived", 0);
            long added = store.days(-30);
            for (Integer salePageId : ints(Json.array(o, "Favorites"))) {
                favorites.put(salePageId, added);
                added += DAY;
            }
            fillForm();
        }

        Member(int id, String phone, String password, Store store) {
            this.id = id;
            this.phone = phone;
            this.password = password;
            fullName = "";
            email = "";
            birthday = "";
            statusTypeDef = "Normal";
            cardId = 5500000L + (id % 100000);
            cardLevel = 1;
            cardEnd = store.days(365);
            memberCode = String.format("M%07d", id);
            barcode = String.format("24%08d", id * 10L);
            barcodeType = "Code_128";
            tradesOrder = true;
            fillForm();
        }

        private void fillForm() {
            form.put("FullName", fullName);
            form.put("Gender", gender == 0 ? "" : String.valueOf(gender));
            form.put("Birthday", birthday);
            form.put("CellPhone", phone);
            form.put("Email", email);
        }

        int points(int activityId) {
            Integer points = rewardPoints.get(activityId);
            return points == null ? 0 : points;
        }
    }

    static final class Cart {
        final List<Line> lines = new ArrayList<>();
        String payType;
        Integer installmentId;
        String shippingType;
        int selectedSlaveId;

        Line line(int salePageId, int skuId, int seq) {
            for (Line l : lines) {
                if (l.salePageId == salePageId && l.skuId == skuId && l.seq == seq) {
                    return l;
                }
            }
            return null;
        }

        void merge(Cart other, Store store) {
            for (Line l : other.lines) {
                Line mine = line(l.salePageId, l.skuId, l.seq);
                if (mine == null) {
                    lines.add(l);
                } else {
                    Sku sku = store.products.get(l.salePageId).sku(l.skuId);
                    mine.qty = Math.min(mine.qty + l.qty, Math.max(sku.limit(), 1));
                }
            }
        }
    }

    static final class Line {
        int salePageId;
        int skuId;
        int seq;
        int qty;
    }

    static final class Order {
        String code;
        String key;
        int memberId;
        long createdAt;
        boolean placed;
        boolean paid;
        double total;
        String payType;
        String shippingType;
        int slaveId;
        final List<Line> lines = new ArrayList<>();
        /** The cart as calculated when the order was made, for the payment page. */
        JsonObject cart;
    }
}
