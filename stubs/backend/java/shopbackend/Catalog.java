package shopbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

import shopbackend.Store.Member;
import shopbackend.Store.Product;
import shopbackend.Store.Sku;

/**
 * Stand-in for the shop's backend: the shop, its categories and products: lists by category,
 * search with its filters and sorts, rankings, recommendations, the product page and the layout
 * templates of the home and category pages.
 */
final class Catalog {

    private final Store store;

    Catalog(Store store) {
        this.store = store;
    }

    // ---- the shop ----

    MockResponse shopIntroduction(Req r) {
        JsonArray promotions = new JsonArray();
        for (Store.Promotion p : store.promotions.values()) {
            if (p.running(store.now())) {
                promotions.add(Promotions.v1(p, store));
            }
        }
        JsonArray ecoupons = new JsonArray();
        for (Store.ECoupon c : store.ecoupons.values()) {
            if (c.start <= store.now() && store.now() <= c.end && !"OpenCard".equals(c.typeDef)) {
                ecoupons.add(Coupons.detail(c, store));
            }
        }
        JsonObject shop = store.shop;
        return Json.send(Json.obj("ReturnCode", Json.OK, "Message", "",
                "ShopIntroduceEntity", Json.obj(
                        "ShopName", Json.str(shop, "Name"),
                        "CategoryId", Json.integer(shop, "RootCategoryId", 0),
                        "ShopNote", Json.str(shop, "Note"),
                        "OnlineCRMCode", Json.str(shop, "LineId"),
                        "PromotionList", promotions,
                        "ECouponList", ecoupons)));
    }

    MockResponse shopInformation(Req r) {
        JsonObject s = store.shop;
        return Json.ok(Json.obj(
                "ShopIntroduceData", Json.obj(
                        "ShopSummary", Json.str(s, "Summary"),
                        "SupplierName", Json.str(s, "SupplierName"),
                        "SupplierCompanyPhone", Json.str(s, "SupplierPhone"),
                        "SupplierCompanyCity", Json.str(s, "SupplierCity"),
                        "SupplierCompanyDistrict", Json.str(s, "SupplierDistrict"),
                        "SupplierCompanyAddress", Json.str(s, "SupplierAddress")),
                "ShopShoppingNoticeData", Json.obj(
                        "PaymentContent", Json.str(s, "PaymentNotice"),
                        "ShippingContent", Json.str(s, "ShippingNotice"),
                        "ChangeReturnContent", Json.str(s, "ReturnNotice"),
                        "CustomTitle1", Json.str(s, "CustomTitle"),
                        "CustomContent1", Json.str(s, "CustomContent")),
                "ShopCustomerServiceData", Json.obj(
                        "PhoneCRM", Json.str(s, "ServicePhone"),
                        "PhoneCRMExt", Json.str(s, "ServicePhoneExt"),
                        "PhoneCRMTimeData", Json.str(s, "ServicePhoneHours"),
                        "OnlineCRM", Json.str(s, "LineName"),
                        "OnlineCRMCode", Json.str(s, "LineId"),
                        "OnlineCRMTimeData", Json.str(s, "LineHours"))));
    }

    MockResponse contractSetting(Req r) {
        return Json.ok(Json.obj("IsCRMEnabled", Json.bool(store.shop, "CrmEnabled")));
    }

    MockResponse appEnabled(Req r) {
        return Json.send(Json.obj("ReturnCode", Json.OK, "IsEnable", Json.bool(store.shop, "AppEnabled")));
    }

    MockResponse appSettings(Req r) {
        return Json.ok(Json.obj("ShopId", Json.integer(store.shop, "Id", 0),
                "Modules", Json.array(store.shop, "Modules")));
    }

    MockResponse announcements(Req r) {
        return Json.send(Json.obj("ReturnCode", Json.OK, "Actions", store.data.getAsJsonArray("Announcements")));
    }

    MockResponse payAndShippingTypes(Req r) {
        JsonArray pay = new JsonArray();
        for (JsonElement e : store.data.getAsJsonArray("PayTypes")) {
            JsonObject t = e.getAsJsonObject();
            pay.add(Json.obj("TypeDef", Json.str(t, "TypeDef"), "TypeDefDesc", Json.str(t, "Name")));
        }
        JsonArray shipping = new JsonArray();
        for (JsonElement e : store.data.getAsJsonArray("ShippingTypes")) {
            JsonObject t = e.getAsJsonObject();
            shipping.add(Json.obj("TypeDef", Json.str(t, "TypeDef"), "TypeDefDesc", Json.str(t, "Name")));
        }
        return Json.ok(Json.obj("PayTypeList", pay, "ShippingTypeList", shipping));
    }

    MockResponse hotKeywords(Req r) {
        List<String> words = Store.strings(store.data.getAsJsonArray("HotKeywords"));
        int top = r.i("top", words.size());
        return Json.ok(words.subList(0, Math.max(0, Math.min(top, words.size()))));
    }

    /** Suggestions for typed text: product titles and keywords that contain it. */
    MockResponse searchTerms(Req r) {
        String typed = r.str("keyword").trim().toLowerCase(Locale.ROOT);
        Set<String> terms = new LinkedHashSet<>();
        if (!typed.isEmpty()) {
            for (Product p : store.products.values()) {
                for (String keyword : p.keywords) {
                    if (keyword.toLowerCase(Locale.ROOT).contains(typed)) {
                        terms.add(keyword);
                    }
                }
                if (p.title.toLowerCase(Locale.ROOT).contains(typed)) {
                    terms.add(p.title);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (String term : terms) {
            if (list.size() < 10) {
                list.add(Json.obj("Term", term));
            }
        }
        return Json.send(list);
    }

    // ---- categories ----

    MockResponse categoryTree(Req r) {
        return Json.send(Json.obj("ReturnCode", Json.OK, "List", categories(new ArrayList<>(store.products.values()))));
    }

    /** The category tree with the number of the given products in each category. */
    JsonArray categories(List<Product> counted) {
        JsonArray tree = new JsonArray();
        for (JsonElement e : store.data.getAsJsonArray("Categories")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray children = new JsonArray();
            int total = 0;
            for (JsonElement ce : Json.array(c, "Children")) {
                JsonObject child = ce.getAsJsonObject();
                int count = 0;
                for (Product p : counted) {
                    if (p.categoryId == Json.integer(child, "Id", 0)) {
                        count++;
                    }
                }
                total += count;
                children.add(Json.obj("CategoryId", Json.integer(child, "Id", 0), "Name", Json.str(child, "Name"),
                        "Count", count, "IsParent", false, "ChildList", null));
            }
            tree.add(Json.obj("CategoryId", Json.integer(c, "Id", 0), "Name", Json.str(c, "Name"),
                    "Count", total, "IsParent", true, "ChildList", children));
        }
        return tree;
    }

    String categoryName(int id) {
        for (JsonElement e : store.data.getAsJsonArray("Categories")) {
            JsonObject c = e.getAsJsonObject();
            if (Json.integer(c, "Id", 0) == id) {
                return Json.str(c, "Name");
            }
            for (JsonElement ce : Json.array(c, "Children")) {
                if (Json.integer(ce.getAsJsonObject(), "Id", 0) == id) {
                    return Json.str(ce.getAsJsonObject(), "Name");
                }
            }
        }
        return null;
    }

    /** The parent of a second-level category, or 0. */
    int parentCategory(int id) {
        for (JsonElement e : store.data.getAsJsonArray("Categories")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement ce : Json.array(c, "Children")) {
                if (Json.integer(ce.getAsJsonObject(), "Id", 0) == id) {
                    return Json.integer(c, "Id", 0);
                }
            }
        }
        return 0;
    }

    /** Whether a product is in the category or one of its children; the root (0) holds all. */
    boolean inCategory(Product p, int categoryId) {
        return categoryId == 0 || p.categoryId == categoryId || parentCategory(p.categoryId) == categoryId;
    }

    MockResponse salePagesByCategory(Req r) {
        int categoryId = r.i("categoryId", 0);
        String name = categoryId == 0 ? Json.str(store.shop, "Name") : categoryName(categoryId);
        if (name == null) {
            return Json.fail("API0002", "This category does not exist.");
        }
        boolean hasOrderList = r.b("hasOrderList");
        String orderBy = r.str("orderBy");
        String orderByDef = orderBy.isEmpty() ? (hasOrderList ? "Curator" : "Newest") : orderBy;
        List<Product> list = new ArrayList<>();
        for (Product p : store.products.values()) {
            if (inCategory(p, categoryId)) {
                list.add(p);
            }
        }
        sort(list, orderByDef, null);
        JsonArray page = new JsonArray();
        for (Product p : page(list, r.i("startIndex", 0), r.i("maxCount", 40))) {
            page.add(salePageShort(p, store.member(r)));
        }
        return Json.ok(Json.obj("shopCategoryName", name, "statusDef", "Show", "orderByDef", orderByDef,
                "listModeDef", "s", "salePageList", page));
    }

    MockResponse recommendSalePages(Req r) {
        Set<Integer> categoryIds = new LinkedHashSet<>();
        for (Map.Entry<String, String> e : r.params().entrySet()) {
            if (e.getKey().startsWith("cidlist[")) {
                try {
                    categoryIds.add(Integer.valueOf(e.getValue()));
                } catch (NumberFormatException ignored) {
                    // not a category id
                }
            }
        }
        List<Product> list = new ArrayList<>();
        for (Product p : store.products.values()) {
            boolean wanted = categoryIds.isEmpty();
            for (int id : categoryIds) {
                wanted |= inCategory(p, id);
            }
            if (wanted && !"NoStart".equals(p.status(store.now()))) {
                list.add(p);
            }
        }
        sort(list, r.str("orderBy"), null);
        JsonArray page = new JsonArray();
        for (Product p : page(list, r.i("startIndex", 0), r.i("maxCount", 50))) {
            page.add(salePageShort(p, store.member(r)));
        }
        return Json.ok(page);
    }

    MockResponse hotSaleRanking(Req r) {
        List<Product> list = new ArrayList<>();
        for (Product p : store.products.values()) {
            if ("Normal".equals(p.status(store.now()))) {
                list.add(p);
            }
        }
        final boolean daily = "daily".equalsIgnoreCase(r.str("period"));
        Collections.sort(list, new Comparator<Product>() {
            @Override
            public int compare(Product a, Product b) {
                return daily ? b.views - a.views : b.sold - a.sold;
            }
        });
        JsonArray data = new JsonArray();
        for (Product p : page(list, 0, r.i("topCount", 20))) {
            data.add(Json.obj("HotSaleRanking_SalePageId", p.id, "HotSaleRanking_SalePageTitle", p.title,
                    "HotSaleRanking_PicUrl", Json.img(p.picture()),
                    "HotSaleRanking_Price", p.price, "HotSaleRanking_SuggestPrice", p.suggestPrice));
        }
        return Json.send(Json.obj("ReturnCode", Json.OK, "data", data));
    }

    // ---- search ----

    /**
     * Search by keyword. Filters: shopCategoryId (one category; empty or 0 for all), minPrice and
     * maxPrice (either may be empty), payTypes and shippingTypes (comma lists of type names; a
     * product must take one of each list given). A page is pageSize items from item startIndex.
     */
    MockResponse search(Req r) {
        List<Product> found = searchResults(r, true);
        double min = Double.MAX_VALUE;
        double max = 0;
        for (Product p : searchResults(r, false)) {
            min = Math.min(min, p.price);
            max = Math.max(max, p.price);
        }
        sort(found, r.str("orderBy"), r.str("keyword"));
        int pageSize = Math.max(1, r.i("pageSize", 40));
        JsonArray page = new JsonArray();
        Member member = store.member(r);
        for (Product p : page(found, r.i("startIndex", 0), pageSize)) {
            JsonObject item = salePageShort(p, member);
            item.add("Id", item.remove("SalePageId"));
            page.add(item);
        }
        return Json.ok(Json.obj("SalePageList", page, "TotalSize", found.size(),
                "PriceRange", found.isEmpty() && min == Double.MAX_VALUE ? null : Json.obj("Min", min, "Max", max),
                "CurrentScoreThreshold", 0));
    }

    MockResponse searchCategories(Req r) {
        return Json.ok(Json.obj("ShopCategories", categories(searchResults(r, false))));
    }

    private List<Product> searchResults(Req r, boolean withPriceAndCategory) {
        String[] words = r.str("keyword").trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<String> categoryIds = list(r.str("shopCategoryId"));
        List<String> range = Collections.singletonList(r.str("minPrice") + "-" + r.str("maxPrice"));
        List<String> payTypes = list(r.str("payTypes"));
        List<String> shippingTypes = list(r.str("shippingTypes"));
        List<Product> found = new ArrayList<>();
        for (Product p : store.products.values()) {
            if (score(p, words) == 0) {
                continue;
            }
            if (!payTypes.isEmpty() && !matchesAttribute(p, payTypes)
                    || !shippingTypes.isEmpty() && !matchesAttribute(p, shippingTypes)) {
                continue;
            }
            if (withPriceAndCategory) {
                if (!categoryIds.isEmpty() && !matchesCategory(p, categoryIds)) {
                    continue;
                }
                if (!inPriceRange(p, range)) {
                    continue;
                }
            }
            found.add(p);
        }
        return found;
    }

    /** How well a product matches the keyword's words: 0 when a word is missing, 1 for an empty keyword. */
    double score(Product p, String[] words) {
        double score = 0;
        int counted = 0;
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            counted++;
            double wordScore = 0;
            if (p.title.toLowerCase(Locale.ROOT).contains(word)) {
                wordScore += 3;
            }
            for (String keyword : p.keywords) {
                if (keyword.toLowerCase(Locale.ROOT).contains(word)) {
                    wordScore += 2;
                    break;
                }
            }
            if (p.subTitle.toLowerCase(Locale.ROOT).contains(word)) {
                wordScore += 1;
            }
            String category = categoryName(p.categoryId);
            if (category != null && category.toLowerCase(Locale.ROOT).contains(word)) {
                wordScore += 1;
            }
            if (wordScore == 0) {
                return 0;
            }
            score += wordScore;
        }
        return counted == 0 ? 1 : score / counted;
    }

    private boolean matchesAttribute(Product p, List<String> attributes) {
        for (String a : attributes) {
            for (Sku sku : p.skus) {
                for (String value : sku.values) {
                    if (value.equalsIgnoreCase(a)) {
                        return true;
                    }
                }
            }
            for (JsonElement e : store.data.getAsJsonArray("PayTypes")) {
                String type = Json.str(e.getAsJsonObject(), "TypeDef");
                if (type.equalsIgnoreCase(a) && p.paidBy(type)) {
                    return true;
                }
            }
            for (JsonElement e : store.data.getAsJsonArray("ShippingTypes")) {
                String type = Json.str(e.getAsJsonObject(), "TypeDef");
                if (type.equalsIgnoreCase(a) && p.shipsBy(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matchesCategory(Product p, List<String> categoryIds) {
        for (String id : categoryIds) {
            try {
                if (inCategory(p, Integer.parseInt(id))) {
                    return true;
                }
            } catch (NumberFormatException ignored) {
                // not a category id
            }
        }
        return false;
    }

    private static boolean inPriceRange(Product p, List<String> ranges) {
        for (String range : ranges) {
            int dash = range.indexOf('-');
            if (dash < 0) {
                continue;
            }
            try {
                String low = range.substring(0, dash).trim();
                String high = range.substring(dash + 1).trim();
                if ((low.isEmpty() || p.price >= Double.parseDouble(low))
                        && (high.isEmpty() || p.price <= Double.parseDouble(high))) {
                    return true;
                }
            } catch (NumberFormatException ignored) {
                // not a range
            }
        }
        return false;
    }

    private static List<String> list(String commaList) {
        List<String> values = new ArrayList<>();
        for (String value : commaList.split(",")) {
            if (!value.trim().isEmpty()) {
                values.add(value.trim());
            }
        }
        return values;
    }

    /**
     * Sorts by one of the app's order names: Curator (the shop's own order), Sales, Newest,
     * PriceHighToLow, PriceLowToHigh, Correlation (search relevance) or Price; any case.
     */
    void sort(List<Product> list, String orderBy, final String keyword) {
        final String order = orderBy == null ? "" : orderBy.toLowerCase(Locale.ROOT);
        final String[] words = keyword == null ? new String[0] : keyword.trim().toLowerCase(Locale.ROOT).split("\\s+");
        Collections.sort(list, new Comparator<Product>() {
            @Override
            public int compare(Product a, Product b) {
                switch (order) {
                    case "sales":
                        return b.sold - a.sold;
                    case "newest":
                        return Long.compare(b.added, a.added);
                    case "pricehightolow":
                        return Double.compare(b.price, a.price);
                    case "pricelowtohigh":
                    case "price":
                        return Double.compare(a.price, b.price);
                    case "correlation":
                        return Double.compare(score(b, words), score(a, words));
                    default:
                        return 0;
                }
            }
        });
    }

    static <T> List<T> page(List<T> list, int start, int count) {
        if (start < 0) {
            start = 0;
        }
        if (start >= list.size() || count <= 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(start, Math.min(list.size(), start + count)));
    }

    boolean hasStoreDelivery(Product p) {
        return p.shipsBy("SevenEleven") || p.shipsBy("Family");
    }

    /** A sale page as the list screens show it (SalePageShort). */
    JsonObject salePageShort(Product p, Member member) {
        List<String> pictures = new ArrayList<>();
        for (String image : p.images) {
            pictures.add(Json.img(image));
        }
        return Json.obj(
                "SalePageId", p.id,
                "ShopId", Json.integer(store.shop, "Id", 0),
                "Title", p.title,
                "SubTitle", p.subTitle,
                "Price", p.price,
                "SuggestPrice", p.suggestPrice,
                "PicUrl", Json.img(p.picture()),
                "PicList", pictures,
                "ImageCount", pictures.size(),
                "IsFav", member != null && member.favorites.containsKey(p.id),
                "IsSoldOut", "SoldOut".equals(p.status(store.now())),
                "IsFreeFee", false,
                "IsHasStoreDelivery", hasStoreDelivery(p),
                "IsInstallment", p.installment,
                "SellingStartDateTime", Store.format(p.sellingStart != null ? p.sellingStart : p.added, "yyyy/MM/dd HH:mm"),
                "Sort", new ArrayList<>(store.products.keySet()).indexOf(p.id) + 1,
                "PV", p.views,
                "Tags", p.tags);
    }

    // ---- one sale page ----

    MockResponse salePageV2(Req r) {
        Product p = store.products.get(r.i("salePageId", 0));
        if (p == null) {
            return Json.fail("API0009", "This product is not available.");
        }
        JsonArray images = new JsonArray();
        for (String image : p.images) {
            images.add(Json.obj("Id", p.id, "Type", "SalePage", "SKUPropertyNameSet", "", "PicUrl", Json.img(image)));
        }
        for (Map.Entry<String, JsonElement> e : p.skuImages.entrySet()) {
            for (Sku sku : p.skus) {
                if (!sku.values.isEmpty() && sku.values.get(0).equals(e.getKey())) {
                    images.add(Json.obj("Id", sku.id, "Type", "SKU", "SKUPropertyNameSet", e.getKey(),
                            "PicUrl", Json.img(e.getValue().getAsString())));
                }
            }
        }
        JsonArray levels = new JsonArray();
        for (int i = 0; i < p.options.size(); i++) {
            JsonObject option = p.options.get(i).getAsJsonObject();
            JsonArray values = new JsonArray();
            for (String value : Store.strings(Json.array(option, "Values"))) {
                values.add(Json.obj("Name", value, "PropertyNameSet", Json.str(option, "Title") + ":" + value));
            }
            levels.add(Json.obj("Title", Json.str(option, "Title"), "PropertyList", values));
        }
        JsonArray majors = new JsonArray();
        if (levels.size() > 0) {
            majors.add(Json.obj("SKUList", levels));
        }
        JsonArray skus = new JsonArray();
        for (Sku sku : p.skus) {
            skus.add(Json.obj("SaleProductSKUId", sku.id, "GoodsSKUId", "G" + sku.id, "PropertyNameSet", sku.nameSet(),
                    "PropertySet", sku.display(), "IsShow", true, "OnceQty", p.onceQty, "SellingQty", sku.stock));
        }
        JsonArray payTypes = new JsonArray();
        for (JsonElement e : store.data.getAsJsonArray("PayTypes")) {
            String type = Json.str(e.getAsJsonObject(), "TypeDef");
            if (p.paidBy(type) && (p.installment || !"CreditCardInstallment".equals(type))) {
                payTypes.add(type);
            }
        }
        JsonArray shippingTypes = new JsonArray();
        for (JsonElement e : store.data.getAsJsonArray("ShippingTypes")) {
            JsonObject type = e.getAsJsonObject();
            if (p.shipsBy(Json.str(type, "TypeDef")) && Store.strings(Json.array(type, "Temperatures")).contains(p.temperature)) {
                shippingTypes.add(Json.obj("ShippingProfileTypeDef", Json.str(type, "TypeDef"), "DisplayString", Json.str(type, "Name")));
            }
        }
        JsonArray installments = new JsonArray();
        if (p.installment) {
            for (JsonElement e : store.data.getAsJsonArray("Installments")) {
                installments.add(Checkout.installment(e.getAsJsonObject(), p.price, store));
            }
        }
        JsonArray promotions = new JsonArray();
        for (Store.Promotion promotion : store.promotions.values()) {
            if (promotion.covers(p.id) && promotion.running(store.now())) {
                promotions.add(Json.obj("Id", promotion.id, "Name", promotion.title, "TypeDef", promotion.typeDef,
                        "DiscountTypeDef", promotion.discountTypeDef,
                        "StartDateTime", Json.date(promotion.start), "EndDateTime", Json.date(promotion.end)));
            }
        }
        JsonArray gifts = new JsonArray();
        for (JsonElement e : p.gifts) {
            Product gift = store.products.get(Json.integer(e.getAsJsonObject(), "SalePageId", 0));
            if (gift != null) {
                gifts.add(Json.obj("SalePageId", gift.id, "Title", gift.title, "PicUrl", Json.img(gift.picture()),
                        "Qty", Json.integer(e.getAsJsonObject(), "Qty", 1)));
            }
        }
        JsonArray ecoupons = new JsonArray();
        for (Store.ECoupon c : store.ecoupons.values()) {
            if (c.online && c.start <= store.now() && store.now() <= c.end && !"OpenCard".equals(c.typeDef)) {
                ecoupons.add(Coupons.detail(c, store));
            }
        }
        JsonArray shopECoupons = new JsonArray();
        shopECoupons.add(Json.obj("ECouponList", ecoupons));
        String categoryName = categoryName(p.categoryId);
        return Json.ok(Json.obj(
                "SalePageId", p.id,
                "ShopId", Json.integer(store.shop, "Id", 0),
                "ShopName", Json.str(store.shop, "Name"),
                "ShopCategoryId", p.categoryId,
                "CategoryText", categoryName,
                "Title", p.title,
                "SubDescript", p.subTitle,
                "ShortDescription", p.shortDescription,
                "Price", p.price,
                "SuggestPrice", p.suggestPrice,
                "StatusDef", p.status(store.now()),
                "HasSKU", p.hasSku(),
                "ImageList", images,
                "MajorList", majors,
                "SKUPropertySetList", skus,
                "PayProfileTypeDefList", payTypes,
                "ShippingTypeList", shippingTypes,
                "InstallmentList", installments,
                "IsDisplayExcludeECouponDiscount", false,
                "IsShowSoldQty", p.sold > 0,
                "SoldQty", p.sold,
                "IsShowTradesOrderList", p.showBuyers,
                "TradesOrderListUri", Json.obj("Path", p.showBuyers
                        ? "https://" + Json.str(store.shop, "WebHost") + "/SalePage/TradesOrderList/" + p.id : ""),
                "SellingStartDateTime", Json.date(p.sellingStart != null ? p.sellingStart : p.added),
                "IsShareToBuy", p.shareToBuy,
                "Promotions", promotions,
                "SalePageGiftList", gifts,
                "ECoupons", shopECoupons,
                "FreeShippingTag", p.shipsBy("Home") ? "Free delivery over NT$999" : "",
                "MainImageVideo", Json.obj("VideoUrl", p.videoUrl)));
    }

    MockResponse salePageAdditional(Req r) {
        Product p = store.products.get(r.i("salePageId", 0));
        if (p == null) {
            return Json.fail("API0009", "This product is not available.");
        }
        JsonArray specs = new JsonArray();
        for (JsonElement e : p.specs) {
            JsonObject spec = e.getAsJsonObject();
            specs.add(Json.obj("Title", Json.str(spec, "Title"), "ContentList", Json.array(spec, "Lines")));
        }
        return Json.ok(Json.obj(
                "MoreInfo", Json.obj("SaleProductDesc_Content", p.description),
                "NotKeyPropertyList", specs,
                "MainImageVideo", Json.obj("VideoUrl", p.videoUrl)));
    }

    /** Other sale pages of the same category (then of its parent), without the page itself. */
    MockResponse hotList(Req r) {
        Product self = store.products.get(r.i("salePageId", 0));
        List<Product> list = new ArrayList<>();
        if (self != null) {
            for (Product p : store.products.values()) {
                if (p.id != self.id && p.categoryId == self.categoryId) {
                    list.add(p);
                }
            }
            int parent = parentCategory(self.categoryId);
            for (Product p : store.products.values()) {
                if (p.id != self.id && !list.contains(p) && parent != 0 && inCategory(p, parent)) {
                    list.add(p);
                }
            }
        }
        String sort = r.str("sort");
        sort(list, sort.isEmpty() ? "Sales" : sort, null);
        JsonArray pages = new JsonArray();
        for (Product p : page(list, 0, 10)) {
            pages.add(salePageShort(p, store.member(r)));
        }
        return Json.send(Json.obj("ReturnCode", Json.OK, "SalePageList", pages));
    }

    MockResponse realTime(Req r) {
        Product p = store.products.get(r.i("salePageId", 0));
        if (p == null) {
            return Json.send(Json.obj("ReturnCode", "API0009", "StatusDef", "UnListing", "Price", null, "SuggestPrice", null));
        }
        return Json.send(Json.obj("ReturnCode", Json.OK, "StatusDef", p.status(store.now()),
                "Price", p.price, "SuggestPrice", p.suggestPrice));
    }

    MockResponse price(Req r) {
        Product p = store.products.get(r.i("salePageId", 0));
        if (p == null) {
            return Json.fail("API0009", "This product is not available.");
        }
        return Json.send(Json.obj("ReturnCode", Json.OK, "Price", p.price, "SuggestPrice", p.suggestPrice));
    }

    MockResponse byIds(Req r) {
        JsonArray pages = new JsonArray();
        for (String id : list(r.str("ids"))) {
            try {
                Product p = store.products.get(Integer.parseInt(id));
                if (p != null) {
                    pages.add(salePageShort(p, store.member(r)));
                }
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return Json.send(Json.obj("ReturnCode", Json.OK, "SalepageList", pages));
    }

    /** The stock of each SKU in the body's "ids" ("10011,10012"), as the SKU picker asks for it. */
    MockResponse sellingQty(Req r) {
        JsonElement body = r.json();
        String ids = body.isJsonObject() ? Json.str(body.getAsJsonObject(), "ids") : r.str("ids");
        JsonArray list = new JsonArray();
        for (String id : list(ids)) {
            try {
                for (Product p : store.products.values()) {
                    Sku sku = p.sku(Integer.parseInt(id));
                    if (sku != null) {
                        list.add(Json.obj("SaleProductSKUId", sku.id, "SellingQty", "NoStart".equals(p.status(store.now())) ? 0 : sku.stock));
                    }
                }
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return Json.send(list);
    }

    MockResponse giftSalePage(Req r) {
        Product p = store.products.get(r.i("salePageId", 0));
        if (p == null) {
            return Json.fail("API0009", "This gift is not available.");
        }
        JsonArray images = new JsonArray();
        for (String image : p.images) {
            images.add(Json.obj("Id", p.id, "Type", "SalePage", "SKUPropertyNameSet", "", "PicUrl", Json.img(image)));
        }
        return Json.ok(Json.obj("Title", p.title, "ShortDescription", p.shortDescription, "ImageList", images));
    }

    // ---- layout templates ----

    MockResponse homeTemplates(Req r) {
        JsonArray list = new JsonArray();
        JsonObject templates = store.data.getAsJsonObject("LayoutTemplates");
        for (String code : templates.keySet()) {
            if (!code.startsWith("MobileHome_SpCatAd_") && !code.startsWith("MobileHome_SpLoginAd")) {
                list.add(Json.obj("Code", code, "Data", template(code)));
            }
        }
        return Json.send(list);
    }

    MockResponse templateData(Req r) {
        return Json.send(template(r.str("templateName")));
    }

    JsonArray template(String code) {
        JsonArray list = new JsonArray();
        JsonElement entries = store.data.getAsJsonObject("LayoutTemplates").get(code);
        if (entries == null) {
            return list;
        }
        int order = 1;
        for (JsonElement e : entries.getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            Product p = t.has("SalePageId") ? store.products.get(Integer.parseInt(Json.str(t, "SalePageId"))) : null;
            // PicHeight is the picture's height at the 640 px width template pictures have
            int height = Json.integer(t, "Height", 200);
            list.add(Json.obj(
                    "Title", Json.str(t, "Title"),
                    "Link", "",
                    "PicturePath", Json.obj("FullUrl", Json.img("640x" + height + "/" + Json.str(t, "Image"))),
                    "PicHeight", height,
                    "Order", order++,
                    "DisplayDef", "Picture",
                    "TargetInfo", Json.obj("TargetType", Json.str(t, "TargetType"), "TargetId", Json.str(t, "TargetId"),
                            "TargetProperty", Json.str(t, "TargetProperty")),
                    "SalePageId", p == null ? "" : String.valueOf(p.id),
                    "Price", p == null ? null : p.price,
                    "SuggestPrice", p == null ? null : p.suggestPrice));
        }
        return list;
    }
}
