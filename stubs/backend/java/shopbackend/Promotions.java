package shopbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

import shopbackend.Store.Member;
import shopbackend.Store.Product;
import shopbackend.Store.Promotion;

/**
 * Stand-in for the shop's backend: promotions (lists, both detail forms, their sale pages and
 * free gifts) and the campaign activities.
 */
final class Promotions {

    private final Store store;
    private final Catalog catalog;

    Promotions(Store store, Catalog catalog) {
        this.store = store;
        this.catalog = catalog;
    }

    /** A promotion in the first API's form. */
    static JsonObject v1(Promotion p, Store store) {
        List<String> rules = new ArrayList<>();
        for (JsonElement e : p.conditions) {
            rules.add(rule(p, e.getAsJsonObject()));
        }
        JsonArray gifts = new JsonArray();
        for (JsonElement e : p.freeGifts) {
            JsonObject g = e.getAsJsonObject();
            Product gift = store.products.get(Json.integer(g, "SalePageId", 0));
            gifts.add(Json.obj("Id", Json.integer(g, "Id", 0), "SalePageId", Json.integer(g, "SalePageId", 0),
                    "PicUrl", gift == null ? "" : Json.img(gift.picture()),
                    "TotalPrice", Json.num(g, "TotalPrice", 0),
                    "IsSoldOut", gift == null || gift.stock() <= 0));
        }
        Set<Long> categories = new LinkedHashSet<>();
        for (Product product : store.products.values()) {
            if (p.covers(product.id)) {
                categories.add((long) product.categoryId);
            }
        }
        return Json.obj("Id", p.id, "Title", p.title, "Detail", p.detail,
                "StartTime", Json.date(p.start), "EndTime", Json.date(p.end),
                "Rules", rules, "PromotionConditionType", p.typeDef, "PromotionConditionDiscountType", p.discountTypeDef,
                "FreeGifts", gifts, "PromotionTargetList", new ArrayList<>(categories));
    }

    static String rule(Promotion p, JsonObject condition) {
        String reach = p.typeDef.startsWith("TotalQty") || "ReachQty".equals(p.typeDef)
                ? "Buy " + Json.integer(condition, "TotalQty", 0)
                : "Spend NT$" + (int) Json.num(condition, "TotalPrice", 0);
        switch (p.discountTypeDef) {
            case "DiscountPrice":
                return reach + ", save NT$" + (int) Json.num(condition, "DiscountPrice", 0);
            case "DiscountRate":
                return reach + ", pay " + Math.round(Json.num(condition, "DiscountRate", 1) * 100) + "%";
            case "FixedPrice":
                return reach + " for NT$" + (int) Json.num(condition, "DiscountPrice", 0);
            default:
                return reach + ", get a free gift";
        }
    }

    static String typeTitle(Promotion p) {
        switch (p.typeDef) {
            case "ReachQty":
                return "Bundle price";
            case "CrmMemberTierTotalPrice":
                return "Member offer";
            default:
                return "FreeGift".equals(p.discountTypeDef) ? "Free gift" : "Discount";
        }
    }

    static JsonArray tierList(Promotion p, Member member, Store store) {
        JsonArray tiers = new JsonArray();
        for (int level : p.memberTiers) {
            JsonObject card = store.memberCard(level);
            if (card != null) {
                tiers.add(Json.obj("CrmShopMemberCardName", Json.str(card, "Name"),
                        "IsMatch", member != null && member.cardLevel == level));
            }
        }
        return tiers;
    }

    static String tierNames(Promotion p, Store store) {
        List<String> names = new ArrayList<>();
        for (int level : p.memberTiers) {
            JsonObject card = store.memberCard(level);
            if (card != null) {
                names.add(Json.str(card, "Name"));
            }
        }
        return String.join(", ", names);
    }

    private List<Product> covered(Promotion p) {
        List<Product> list = new ArrayList<>();
        for (Product product : store.products.values()) {
            if (p.covers(product.id) && !"NoStart".equals(product.status(store.now()))) {
                list.add(product);
            }
        }
        return list;
    }

    /** The running promotions that cover a product of the category (shop-wide ones too). */
    MockResponse byCategory(Req r) {
        int categoryId = r.i("categoryId", 0);
        JsonArray list = new JsonArray();
        for (Promotion p : store.promotions.values()) {
            if (!p.running(store.now())) {
                continue;
            }
            for (Product product : store.products.values()) {
                if (p.covers(product.id) && catalog.inCategory(product, categoryId)) {
                    list.add(v1(p, store));
                    break;
                }
            }
        }
        return Json.ok(list);
    }

    /**
     * One page of running promotions. listType: Newest (latest start first), ComingToEnd (soonest
     * end first) or CrmLoyalty (member tier offers); promotionType "All" or a condition type.
     * Member tier offers are listed only for CrmLoyalty or when their type is asked for.
     */
    MockResponse discountList(Req r) {
        String listType = r.str("listType");
        String promotionType = r.str("promotionType");
        List<Promotion> list = new ArrayList<>();
        for (Promotion p : store.promotions.values()) {
            boolean tier = "CrmMemberTierTotalPrice".equals(p.typeDef);
            if (p.running(store.now())
                    && (("CrmLoyalty".equalsIgnoreCase(listType) || p.typeDef.equalsIgnoreCase(promotionType)) == tier)
                    && (promotionType.isEmpty() || "All".equalsIgnoreCase(promotionType) || p.typeDef.equalsIgnoreCase(promotionType))) {
                list.add(p);
            }
        }
        final boolean endingFirst = "ComingToEnd".equalsIgnoreCase(listType);
        Collections.sort(list, new Comparator<Promotion>() {
            @Override
            public int compare(Promotion a, Promotion b) {
                return endingFirst ? Long.compare(a.end, b.end) : Long.compare(b.start, a.start);
            }
        });
        return discountPage(list, r.i("startIndex", 0), r.i("maxCount", 20), store.member(r));
    }

    /** The member tier offers for a member card level (number). */
    MockResponse forMemberTier(Req r) {
        int level = r.i("number", 0);
        List<Promotion> list = new ArrayList<>();
        for (Promotion p : store.promotions.values()) {
            if (p.running(store.now()) && p.memberTiers.contains(level)) {
                list.add(p);
            }
        }
        return discountPage(list, 0, 20, store.member(r));
    }

    private MockResponse discountPage(List<Promotion> list, int start, int count, Member member) {
        JsonArray page = new JsonArray();
        for (Promotion p : Catalog.page(list, start, count)) {
            List<Product> products = covered(p);
            catalog.sort(products, "Sales", null);
            JsonArray pages = new JsonArray();
            int rank = 1;
            for (Product product : Catalog.page(products, 0, 3)) {
                pages.add(Json.obj("SalePageId", product.id, "SalePageImageUrl", Json.img(product.picture()),
                        "PromotionId", p.id, "PromotionHotSaleRankingUpdatedDateTime", Json.date(store.base),
                        "Rank", rank++));
            }
            page.add(Json.obj("PromotionId", p.id, "Name", p.title, "TypeDef", p.typeDef,
                    "DiscountTypeDef", p.discountTypeDef, "StartDateTime", Json.date(p.start),
                    "EndDateTime", Json.date(p.end), "MemberTierList", tierList(p, member, store),
                    "SalePageList", pages));
        }
        return Json.ok(Json.obj("PromotionCount", list.size(), "PromotionList", page));
    }

    MockResponse detailV2(Req r) {
        Promotion p = store.promotions.get(r.i("promotionId", 0));
        if (p == null) {
            return Json.fail("API0009", "This promotion does not exist.");
        }
        JsonArray conditions = new JsonArray();
        for (JsonElement e : p.conditions) {
            JsonObject c = e.getAsJsonObject();
            conditions.add(Json.obj("TotalQty", Json.integer(c, "TotalQty", 0), "TotalPrice", (int) Json.num(c, "TotalPrice", 0),
                    "DiscountPrice", Json.num(c, "DiscountPrice", 0), "DiscountRate", Json.num(c, "DiscountRate", 0)));
        }
        List<Product> products = covered(p);
        return Json.ok(Json.obj(
                "Name", p.title,
                "Description", p.detail,
                "TypeDef", p.typeDef,
                "DiscountTypeDef", p.discountTypeDef,
                "TargetTypeDef", p.salePageIds == null ? "Shop" : "PromotionSalePage",
                "StartDateTime", Json.date(p.start),
                "EndDateTime", Json.date(p.end),
                "IsRegular", false,
                "HasExcludedSalePage", false,
                "HasPromotionImage", !p.image.isEmpty(),
                "PromotionImageUrl", Json.img(p.image),
                "ConditionList", conditions,
                "PromotionTargetMemberTierList", tierList(p, store.member(r), store),
                "Category", catalog.categories(products),
                "TotalSalePageCountForAllCategory", products.size()));
    }

    MockResponse salePagesV2(Req r) {
        Promotion p = store.promotions.get(r.i("promotionId", 0));
        if (p == null) {
            return Json.fail("API0009", "This promotion does not exist.");
        }
        int categoryId = r.i("categoryId", 0);
        List<Product> products = new ArrayList<>();
        for (Product product : covered(p)) {
            if (catalog.inCategory(product, categoryId)) {
                products.add(product);
            }
        }
        JsonArray page = new JsonArray();
        for (Product product : Catalog.page(products, r.i("startIndex", 0), r.i("maxCount", 50))) {
            page.add(Json.obj("SalePageId", product.id, "Title", product.title,
                    "SalePageImageUrl", Json.img(product.picture()), "Price", product.price,
                    "SuggestPrice", product.suggestPrice, "IsSoldOut", "SoldOut".equals(product.status(store.now()))));
        }
        return Json.ok(Json.obj("SalePageList", page));
    }

    /** The first API's detail: the promotion, one page of its sale pages and, shop-wide, its sale pages by category. */
    MockResponse detailV1(Req r) {
        Promotion p = store.promotions.get(r.i("promotionId", 0));
        if (p == null) {
            return Json.fail("API0009", "This promotion does not exist.");
        }
        Member member = store.member(r);
        List<Product> products = covered(p);
        JsonArray targets = new JsonArray();
        int start = r.i("startIndex", 0);
        int count = r.s("maxCount") == null ? products.size() : r.i("maxCount", 50);
        for (Product product : Catalog.page(products, start, count)) {
            targets.add(catalog.salePageShort(product, member));
        }
        JsonArray sections = new JsonArray();
        if (p.salePageIds == null) {
            for (JsonElement e : store.data.getAsJsonArray("Categories")) {
                JsonObject category = e.getAsJsonObject();
                JsonArray pages = new JsonArray();
                for (Product product : products) {
                    if (catalog.inCategory(product, Json.integer(category, "Id", 0))) {
                        pages.add(catalog.salePageShort(product, member));
                    }
                }
                if (pages.size() > 0) {
                    sections.add(Json.obj("Name", Json.str(category, "Name"), "ParentCategoryId", Json.integer(category, "Id", 0),
                            "Listmode", "s", "Data", pages));
                }
            }
        }
        return Json.send(Json.obj("ReturnCode", Json.OK, "Message", "", "PromotionDetail", v1(p, store),
                "TargetSalePageList", targets, "ShopCategorySalePageList", sections));
    }

    // ---- activities ----

    MockResponse activities(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.data.getAsJsonArray("Activities")) {
            list.add(activity(e.getAsJsonObject()));
        }
        return Json.ok(list);
    }

    MockResponse activity(Req r) {
        int id = r.i("activityId", 0);
        for (JsonElement e : store.data.getAsJsonArray("Activities")) {
            if (Json.integer(e.getAsJsonObject(), "Id", 0) == id) {
                return Json.ok(activity(e.getAsJsonObject()));
            }
        }
        return Json.fail("API0003", "This activity has ended.");
    }

    private JsonObject activity(JsonObject a) {
        return Json.obj("ActivityId", String.valueOf(Json.integer(a, "Id", 0)), "ActivityName", Json.str(a, "Name"),
                "ActivityUrl", "https://" + Json.str(store.shop, "WebHost") + "/v2/activity/" + Json.integer(a, "Id", 0));
    }
}
