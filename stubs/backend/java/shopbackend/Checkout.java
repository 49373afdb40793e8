package shopbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import shopbackend.Store.Cart;
import shopbackend.Store.HeldECoupon;
import shopbackend.Store.Line;
import shopbackend.Store.Member;
import shopbackend.Store.Order;
import shopbackend.Store.Product;
import shopbackend.Store.Promotion;
import shopbackend.Store.Sku;

/**
 * Stand-in for the shop's backend: the cart (per member session, or per device for guests) and
 * the checkout. The cart is calculated here: promotions, e-coupon, shipping fees by temperature
 * layer, pay and shipping choices and their limits. The checkout makes an unpaid order and
 * answers with the URL of its payment page.
 */
final class Checkout {

    private static final String[] TEMPERATURES = {"Normal", "Refrigerator", "Freezer"};

    private final Store store;

    Checkout(Store store) {
        this.store = store;
    }

    // ---- changing the cart ----

    MockResponse add(Req r) {
        Product p = store.products.get(r.i("salePageId", 0));
        Sku sku = p == null ? null : p.sku(r.i("skuId", 0));
        int qty = r.i("qty", 1);
        if (sku == null) {
            return Json.fail("API5102", "This product is not available.");
        }
        String status = p.status(store.now());
        if ("NoStart".equals(status)) {
            return Json.fail("API5102", "This product is not on sale yet.");
        }
        if (sku.stock <= 0) {
            return Json.fail("API5102", "This item is sold out.");
        }
        if (qty < 1) {
            return Json.fail("API5102", "Choose a quantity of at least 1.");
        }
        Cart cart = store.cart(r);
        Line line = cart.line(p.id, sku.id, 0);
        int total = qty + (line == null ? 0 : line.qty);
        if (total > sku.limit()) {
            return Json.fail("API5102", "You can buy at most " + sku.limit() + " of this item.");
        }
        if (line == null) {
            line = new Line();
            line.salePageId = p.id;
            line.skuId = sku.id;
            cart.lines.add(line);
        }
        line.qty = total;
        return Json.send(Json.envelope("API5101", null, "Added to your cart."));
    }

    /** The body is one cart line: SalePageId, SaleProductSKUId, SalePageGroupSeq and the new Qty. */
    MockResponse updateQty(Req r) {
        JsonElement body = r.json();
        if (!body.isJsonObject()) {
            return Json.fail("API0002", "Nothing to change.");
        }
        JsonObject o = body.getAsJsonObject();
        Cart cart = store.cart(r);
        Line line = cart.line(Json.integer(o, "SalePageId", 0), Json.integer(o, "SaleProductSKUId", 0),
                Json.integer(o, "SalePageGroupSeq", 0));
        if (line == null) {
            return Json.fail("API0002", "This item is no longer in your cart.");
        }
        Sku sku = store.products.get(line.salePageId).sku(line.skuId);
        line.qty = Math.max(1, Math.min(Json.integer(o, "Qty", line.qty), Math.max(1, sku.limit())));
        return Json.send(Json.envelope(Json.OK, null, ""));
    }

    MockResponse remove(Req r) {
        Cart cart = store.cart(r);
        Line line = cart.line(r.i("salePageId", 0), r.i("skuId", 0), r.i("salePageGroupSeq", 0));
        if (line == null) {
            return Json.send(Json.envelope("API0002", null, "This item is no longer in your cart."));
        }
        cart.lines.remove(line);
        return Json.send(Json.envelope(Json.OK, null, "Removed from your cart."));
    }

    /** The number of pieces in the cart, as plain text. */
    MockResponse count(Req r) {
        int count = 0;
        for (Line line : store.cart(r).lines) {
            count += line.qty;
        }
        return Json.text(String.valueOf(count));
    }

    // ---- reading and calculating ----

    MockResponse get(Req r) {
        Cart cart = store.cart(r);
        List<String> notes = new ArrayList<>();
        JsonObject data = calculate(cart, store.member(r), notes);
        if (cart.lines.isEmpty()) {
            return Json.send(Json.envelope("API5002", data, "Your cart is empty."));
        }
        return Json.send(Json.envelope("API5001", data, ""));
    }

    /** The body is the cart's Data as the app holds it; its pay, shipping and e-coupon choices are kept. */
    MockResponse calculate(Req r) {
        Cart cart = store.cart(r);
        applyChoices(cart, r.json());
        List<String> notes = new ArrayList<>();
        JsonObject data = calculate(cart, store.member(r), notes);
        if (cart.lines.isEmpty()) {
            return Json.send(Json.envelope("API5002", data, "Your cart is empty."));
        }
        if (!notes.isEmpty()) {
            return Json.send(Json.envelope("API5012", data, String.join(" ", notes)));
        }
        return Json.send(Json.envelope("API5011", data, ""));
    }

    private static void applyChoices(Cart cart, JsonElement body) {
        if (!body.isJsonObject()) {
            return;
        }
        JsonObject data = body.getAsJsonObject();
        if (data.has("Data") && data.get("Data").isJsonObject()) {
            data = data.getAsJsonObject("Data");
        }
        JsonObject pay = Json.object(data, "SelectedCheckoutPayTypeGroup");
        if (pay.has("StatisticsTypeDef")) {
            cart.payType = Json.str(pay, "StatisticsTypeDef");
            JsonObject installment = Json.object(pay, "InstallmentType");
            cart.installmentId = installment.has("Id") ? Json.integer(installment, "Id", 0) : null;
        }
        JsonObject shipping = Json.object(data, "SelectedCheckoutShippingTypeGroup");
        if (shipping.has("ShippingProfileTypeDef")) {
            cart.shippingType = Json.str(shipping, "ShippingProfileTypeDef");
        }
        if (data.has("SelectedECouponSlaveId") && !data.get("SelectedECouponSlaveId").isJsonNull()) {
            cart.selectedSlaveId = data.get("SelectedECouponSlaveId").getAsInt();
        }
    }

    /** One calculated cart line. */
    private static final class Calc {
        Line line;
        Product product;
        Sku sku;
        double base;
        double discount;
        final List<JsonObject> promotions = new ArrayList<>();
    }

    /** The cart's Data (ShoppingCartData); messages for the buyer go into notes. */
    JsonObject calculate(Cart cart, Member member, List<String> notes) {
        long now = store.now();
        List<Calc> payable = new ArrayList<>();
        JsonArray soldOut = new JsonArray();
        List<Calc> sellable = new ArrayList<>();
        for (Iterator<Line> it = cart.lines.iterator(); it.hasNext(); ) {
            Line line = it.next();
            Product p = store.products.get(line.salePageId);
            Sku sku = p == null ? null : p.sku(line.skuId);
            if (sku == null) {
                it.remove();
                continue;
            }
            Calc c = new Calc();
            c.line = line;
            c.product = p;
            c.sku = sku;
            c.base = p.price * line.qty;
            if (!"Normal".equals(p.status(now)) || sku.stock <= 0) {
                soldOut.add(lineJson(c));
            } else {
                sellable.add(c);
            }
        }

        // shipping: the chosen type when some line can use it, else the one most lines can use
        List<JsonObject> shippingTypes = new ArrayList<>();
        for (JsonElement e : store.data.getAsJsonArray("ShippingTypes")) {
            JsonObject type = e.getAsJsonObject();
            if (linesShippedBy(sellable, type) > 0) {
                shippingTypes.add(type);
            }
        }
        JsonObject shipping = null;
        for (JsonObject type : shippingTypes) {
            if (Json.str(type, "TypeDef").equals(cart.shippingType)) {
                shipping = type;
            }
        }
        if (shipping == null) {
            for (JsonObject type : shippingTypes) {
                if (shipping == null || linesShippedBy(sellable, type) > linesShippedBy(sellable, shipping)) {
                    shipping = type;
                }
            }
        }
        JsonArray unmapped = new JsonArray();
        for (Calc c : sellable) {
            if (shipping != null && ships(c.product, shipping)) {
                payable.add(c);
            } else {
                unmapped.add(lineJson(c));
            }
        }
        if (unmapped.size() > 0 && shipping != null) {
            notes.add("Some items cannot be sent by " + Json.str(shipping, "Name") + ".");
        }

        // promotions
        double promotionDiscount = 0;
        double reachQtyDiscount = 0;
        double tierDiscount = 0;
        JsonArray cartPromotions = new JsonArray();
        JsonArray reachQtyPromotions = new JsonArray();
        boolean tierMatched = false;
        for (Promotion promotion : store.promotions.values()) {
            if (!promotion.running(now)) {
                continue;
            }
            List<Calc> covered = new ArrayList<>();
            for (Calc c : payable) {
                if (promotion.covers(c.product.id)) {
                    covered.add(c);
                }
            }
            if (covered.isEmpty()) {
                continue;
            }
            Outcome outcome = apply(promotion, covered, member);
            spread(outcome.discount, covered);
            if ("ReachQty".equals(promotion.typeDef)) {
                reachQtyDiscount += outcome.discount;
                reachQtyPromotions.add(outcome.reachQty);
            } else if ("CrmMemberTierTotalPrice".equals(promotion.typeDef)) {
                tierDiscount += outcome.discount;
                tierMatched |= outcome.matched;
            } else {
                promotionDiscount += outcome.discount;
            }
            for (Calc c : covered) {
                c.promotions.add(Json.obj("PromotionId", promotion.id, "Title", promotion.title,
                        "PromotionConditionTypeDef", promotion.typeDef,
                        "PromotionConditionDiscountTypeDef", promotion.discountTypeDef,
                        "IsConditionMatched", outcome.matched));
            }
            cartPromotions.add(Json.obj(
                    "Id", promotion.id,
                    "Title", promotion.title,
                    "PromotionTypeTitle", Promotions.typeTitle(promotion),
                    "PromotionConditionTitle", outcome.conditionTitle,
                    "PromotionDiscountTitle", outcome.discountTitle,
                    "PromotionConditionTypeDef", promotion.typeDef,
                    "PromotionConditionDiscountTypeDef", promotion.discountTypeDef,
                    "IsPromotionMatchCondition", outcome.matched,
                    "PromotionTargetMemberTierList", Promotions.tierList(promotion, member, store)));
        }

        double totalPrice = 0;
        double afterPromotions = 0;
        int totalQty = 0;
        for (Calc c : payable) {
            totalPrice += c.base;
            afterPromotions += c.base - c.discount;
            totalQty += c.line.qty;
        }

        // e-coupons the member holds and could use online now
        JsonArray ecoupons = new JsonArray();
        double ecouponDiscount = 0;
        boolean selectedFound = false;
        if (member != null) {
            for (HeldECoupon held : member.ecoupons) {
                if (held.used || !held.coupon.online || now < held.coupon.useStart || now > held.coupon.useEnd) {
                    continue;
                }
                boolean reached = afterPromotions >= held.coupon.minPrice && afterPromotions > 0;
                ecoupons.add(Coupons.held(held, reached, store));
                if (held.slaveId == cart.selectedSlaveId && reached) {
                    selectedFound = true;
                    ecouponDiscount = Math.min(Math.min(held.coupon.discountPrice, held.coupon.maxDiscount * afterPromotions), afterPromotions);
                }
            }
        }
        if (cart.selectedSlaveId != 0 && !selectedFound) {
            notes.add("The e-coupon you chose cannot be used on this order.");
            cart.selectedSlaveId = 0;
        }

        // shipping fee, per temperature layer
        JsonArray groups = new JsonArray();
        Map<String, Double> layerPayment = new LinkedHashMap<>();
        for (String temperature : TEMPERATURES) {
            JsonArray lines = new JsonArray();
            double payment = 0;
            for (Calc c : payable) {
                if (c.product.temperature.equals(temperature)) {
                    lines.add(lineJson(c));
                    payment += c.base - c.discount;
                }
            }
            if (lines.size() > 0) {
                layerPayment.put(temperature, payment);
                groups.add(Json.obj("TemperatureTypeDef", temperature, "TotalPayment", payment, "SalePageList", lines));
            }
        }
        JsonArray shippingGroups = new JsonArray();
        JsonObject selectedShipping = null;
        double fee = 0;
        double lowest = Double.MAX_VALUE;
        for (JsonObject type : shippingTypes) {
            lowest = Math.min(lowest, shippingFee(type, layerPayment));
        }
        for (JsonObject type : shippingTypes) {
            double typeFee = shippingFee(type, layerPayment);
            boolean selected = type == shipping;
            JsonArray deliveries = new JsonArray();
            int index = 0;
            for (Map.Entry<String, Double> layer : layerPayment.entrySet()) {
                if (!carries(type, layer.getKey())) {
                    continue;
                }
                index++;
                double layerFee = layerFee(type, layer.getValue());
                double over = Json.num(type, "FreeOver", 0);
                double base = Json.num(type, "Fee", 0);
                deliveries.add(Json.obj(
                        "Id", shippingTypes.indexOf(type) * 10 + index,
                        "FeeTypeDef", base == 0 ? "Free" : over > 0 ? "OverPrice" : "Fixed",
                        "FeeTypeDefDesc", base == 0 ? "Free" : over > 0 ? "Free over NT$" + (int) over : "NT$" + (int) base,
                        "Fee", base,
                        "OverPrice", over,
                        "TypeName", Json.str(type, "Name"),
                        "IsReachFreeFee", layerFee == 0,
                        "ShippingProfileTypeDef", Json.str(type, "TypeDef"),
                        "TemperatureTypeDef", layer.getKey(),
                        "IsLowestFee", typeFee == lowest,
                        "IsSelected", selected,
                        "TotalFee", (int) layerFee));
            }
            JsonObject group = Json.obj("DeliveryTypeList", deliveries, "ShippingProfileTypeDef", Json.str(type, "TypeDef"),
                    "TotalFee", typeFee, "IsRecommand", typeFee == lowest);
            shippingGroups.add(group);
            if (selected) {
                selectedShipping = group;
                fee = typeFee;
            }
        }

        double subTotal = afterPromotions - ecouponDiscount;
        double totalPayment = subTotal + fee;

        // pay types the chosen shipping and every line allow
        JsonArray payGroups = new JsonArray();
        JsonObject selectedPay = null;
        JsonArray installments = new JsonArray();
        boolean installable = !payable.isEmpty();
        for (Calc c : payable) {
            installable &= c.product.installment;
        }
        if (installable) {
            for (JsonElement e : store.data.getAsJsonArray("Installments")) {
                installments.add(installment(e.getAsJsonObject(), totalPayment, store));
            }
        }
        JsonArray payShipping = new JsonArray();
        for (JsonElement e : store.data.getAsJsonArray("PayTypes")) {
            JsonObject type = e.getAsJsonObject();
            String def = Json.str(type, "TypeDef");
            List<String> allowed = type.has("ShippingTypes") ? Store.strings(Json.array(type, "ShippingTypes")) : null;
            List<String> shippingDefs = new ArrayList<>();
            for (JsonObject st : shippingTypes) {
                if (allowed == null || allowed.contains(Json.str(st, "TypeDef"))) {
                    shippingDefs.add(Json.str(st, "TypeDef"));
                }
            }
            payShipping.add(Json.obj("PayTypeDef", def, "ShippingProfileTypeDefList", shippingDefs));
            if (shipping == null || !shippingDefs.contains(Json.str(shipping, "TypeDef")) || !paidByAll(payable, def)) {
                continue;
            }
            if ("CreditCardInstallment".equals(def)) {
                for (JsonElement ie : installments) {
                    JsonObject plan = ie.getAsJsonObject();
                    if (totalPayment < Json.num(plan, "InstallmentAmountLimit", 0)) {
                        continue;
                    }
                    JsonObject group = payGroup(Json.str(plan, "DisplayName"), def, plan);
                    payGroups.add(group);
                    if (def.equals(cart.payType) && cart.installmentId != null && cart.installmentId == Json.integer(plan, "Id", 0)) {
                        selectedPay = group;
                    }
                }
            } else {
                JsonObject group = payGroup(Json.str(type, "Name"), def, null);
                payGroups.add(group);
                if (def.equals(cart.payType)) {
                    selectedPay = group;
                }
            }
        }
        if (selectedPay == null && payGroups.size() > 0) {
            selectedPay = payGroups.get(0).getAsJsonObject();
        }
        if (selectedPay != null) {
            selectedPay.addProperty("IsRecommand", true);
            cart.payType = Json.str(selectedPay, "StatisticsTypeDef");
        }
        if (shipping != null) {
            cart.shippingType = Json.str(shipping, "TypeDef");
        }

        double shippingLimit = Json.num(store.shop, "ShippingMaxPriceLimit", Double.MAX_VALUE);
        JsonObject payLimits = Json.object(store.shop, "PayTypeMaxPrice");
        double payLimit = selectedPay != null && payLimits.has(cart.payType) ? Json.num(payLimits, cart.payType, 0) : 0;
        String displayMessage = unmapped.size() > 0 && shipping != null
                ? "Some items cannot be sent by " + Json.str(shipping, "Name") + "; they stay in your cart." : "";

        JsonObject checkoutType = Json.obj(
                "DisplayPayTypeList", payGroups,
                "DisplayShippingTypeList", shippingGroups,
                "ShippingMaxPriceLimit", shippingLimit,
                "IsTotalPriceOverShippingLimit", totalPayment > shippingLimit,
                "MaxOverLimitPayTypePrice", payLimit,
                "IsTotalPriceOverPayTypeLimit", payLimit > 0 && totalPayment > payLimit,
                "DisplayMessage", displayMessage);

        boolean hasCodeCoupon = false;
        for (Store.ECoupon c : store.ecoupons.values()) {
            hasCodeCoupon |= "Code".equals(c.typeDef) && c.start <= now && now <= c.end;
        }
        JsonObject card = member == null ? null : store.memberCard(member.cardLevel);
        return Json.obj(
                "ShopId", Json.integer(store.shop, "Id", 0),
                "ShopName", Json.str(store.shop, "Name"),
                "SoldoutSalePageList", soldOut,
                "UnMappingCheckoutSalePageList", unmapped,
                "SalePageGroupList", groups,
                "CheckoutType", checkoutType,
                "InstallmentList", installments,
                "SelectedCheckoutPayTypeGroup", selectedPay,
                "SelectedCheckoutShippingTypeGroup", selectedShipping,
                "PayShippingMappingList", payShipping,
                "TotalQty", totalQty,
                "SalePageCount", payable.size(),
                "TotalSalePageCount", cart.lines.size(),
                "TotalPrice", totalPrice,
                "TotalPayment", totalPayment,
                "TotalFee", fee,
                "SubTotalPayment", subTotal,
                "ECouponList", ecoupons,
                "HasActiveEcouponCode", hasCodeCoupon,
                "PromotionDiscount", -promotionDiscount,
                "ECouponDiscount", -ecouponDiscount,
                "ReachQtyPromotionDiscount", -reachQtyDiscount,
                "SelectedECouponSlaveId", cart.selectedSlaveId,
                "PromotionList", cartPromotions,
                "ReachQtyPromotionList", reachQtyPromotions,
                "IsEnableECouponSelect", member != null && !payable.isEmpty(),
                "HasCrmShopContract", Json.bool(store.shop, "CrmEnabled"),
                "CrmMemberTier", card == null ? null : Json.obj("CrmShopMemberCardName", Json.str(card, "Name"), "IsMatch", tierMatched),
                "MemberTierPromotionDiscount", -tierDiscount);
    }

    private static JsonObject payGroup(String name, String def, JsonObject installment) {
        JsonArray payTypes = new JsonArray();
        payTypes.add(Json.obj("PayTypeDef", def));
        return Json.obj("DisplayName", name, "StatisticsTypeDef", def, "InstallmentType", installment,
                "IsRecommand", false, "PayTypeList", payTypes);
    }

    static JsonObject installment(JsonObject plan, double amount, Store store) {
        int times = Json.integer(plan, "InstallmentDef", 1);
        double rate = Json.num(plan, "InstallmentRate", 0);
        double total = amount * (1 + rate / 100);
        return Json.obj(
                "Id", Json.integer(plan, "Id", 0),
                "ShopId", Json.integer(store.shop, "Id", 0),
                "InstallmentId", Json.integer(plan, "Id", 0),
                "InstallmentDef", times,
                "HasInterest", Json.bool(plan, "HasInterest"),
                "InstallmentRate", rate,
                "InstallmentAmountLimit", Json.integer(plan, "InstallmentAmountLimit", 0),
                "BankList", Json.array(plan, "BankList"),
                "EachInstallmentPrice", (int) Math.ceil(total / times),
                "InterestDisplayName", Json.bool(plan, "HasInterest") ? rate + "% interest" : "No interest",
                "DisplayName", Json.str(plan, "DisplayName"));
    }

    private boolean paidByAll(List<Calc> lines, String payType) {
        for (Calc c : lines) {
            if (!c.product.paidBy(payType)) {
                return false;
            }
        }
        return true;
    }

    private static boolean ships(Product p, JsonObject type) {
        return p.shipsBy(Json.str(type, "TypeDef")) && carries(type, p.temperature);
    }

    private static int linesShippedBy(List<Calc> lines, JsonObject type) {
        int count = 0;
        for (Calc c : lines) {
            if (ships(c.product, type)) {
                count++;
            }
        }
        return count;
    }

    private static double layerFee(JsonObject type, double payment) {
        double fee = Json.num(type, "Fee", 0);
        double over = Json.num(type, "FreeOver", 0);
        return fee == 0 || (over > 0 && payment >= over) ? 0 : fee;
    }

    /** The fee of a shipping type for the layers it carries. */
    private static double shippingFee(JsonObject type, Map<String, Double> layers) {
        double fee = 0;
        for (Map.Entry<String, Double> layer : layers.entrySet()) {
            if (carries(type, layer.getKey())) {
                fee += layerFee(type, layer.getValue());
            }
        }
        return fee;
    }

    private static boolean carries(JsonObject type, String temperature) {
        return Store.strings(Json.array(type, "Temperatures")).contains(temperature);
    }

    private JsonObject lineJson(Calc c) {
        JsonArray gifts = new JsonArray();
        for (JsonElement e : c.product.gifts) {
            Product gift = store.products.get(Json.integer(e.getAsJsonObject(), "SalePageId", 0));
            if (gift != null) {
                gifts.add(Json.obj("Title", gift.title, "SellingQty", gift.stock()));
            }
        }
        double payment = c.base - c.discount;
        return Json.obj(
                "SalePageId", c.product.id,
                "SaleProductSKUId", c.sku.id,
                "SalePageGroupSeq", c.line.seq,
                "SourceShopCategoryId", c.product.categoryId,
                "Title", c.product.title,
                "PicUrl", Json.img(c.product.picture()),
                "SKUPropertyDisplay", c.sku.display(),
                "Qty", c.line.qty,
                "QtyLimit", c.sku.limit(),
                "TotalPayment", payment,
                "TotalDiscount", c.discount,
                "AveragePayment", c.line.qty == 0 ? 0 : payment / c.line.qty,
                "IsExcludeECouponDiscount", false,
                "SaleProductShippingTypeDef", "Normal",
                "SalePageGiftList", gifts,
                "PromotionList", c.promotions);
    }

    // ---- promotions in the cart ----

    /** What a promotion gives the lines it covers. */
    private static final class Outcome {
        double discount;
        boolean matched;
        String conditionTitle = "";
        String discountTitle = "";
        JsonObject reachQty;
    }

    private Outcome apply(Promotion promotion, List<Calc> covered, Member member) {
        Outcome outcome = new Outcome();
        double sum = 0;
        int qty = 0;
        for (Calc c : covered) {
            sum += c.base - c.discount;
            qty += c.line.qty;
        }
        String type = promotion.typeDef;
        if ("ReachQty".equals(type)) {
            JsonObject condition = promotion.conditions.get(0).getAsJsonObject();
            int n = Json.integer(condition, "TotalQty", 1);
            double fixed = Json.num(condition, "DiscountPrice", 0);
            List<Double> units = new ArrayList<>();
            for (Calc c : covered) {
                for (int i = 0; i < c.line.qty; i++) {
                    units.add(c.product.price);
                }
            }
            Collections.sort(units, Collections.reverseOrder());
            int sets = units.size() / n;
            double grouped = 0;
            for (int i = 0; i < sets * n; i++) {
                grouped += units.get(i);
            }
            outcome.discount = Math.max(0, grouped - sets * fixed);
            outcome.matched = sets > 0;
            outcome.conditionTitle = "Any " + n + " for NT$" + (int) fixed;
            outcome.discountTitle = outcome.matched ? "You save NT$" + (int) outcome.discount
                    : "Add " + (n - units.size() % n) + " more";
            List<Long> ids = new ArrayList<>();
            for (Integer id : promotion.salePageIds) {
                ids.add((long) id);
            }
            outcome.reachQty = Json.obj("PromotionId", promotion.id, "SalePageIdList", ids, "TotalQty", qty,
                    "TotalPayment", sum,
                    "CalculatedConditions", Json.arr(Json.obj("Id", (long) promotion.id, "TotalQty", (long) n,
                            "TotalPrice", (long) fixed, "DiscountPrice", outcome.discount, "DiscountRate", 0L,
                            "ReachQtyCount", (long) sets, "TotalPayment", sum - outcome.discount,
                            "IsMatched", outcome.matched, "SalePageTotalQty", (long) units.size())));
            return outcome;
        }
        if ("CrmMemberTierTotalPrice".equals(type) && (member == null || !promotion.memberTiers.contains(member.cardLevel))) {
            outcome.conditionTitle = "For " + Promotions.tierNames(promotion, store) + " members";
            outcome.discountTitle = "Not for your card level";
            return outcome;
        }
        boolean byQty = type.startsWith("TotalQty");
        JsonObject best = null;
        JsonObject next = null;
        for (JsonElement e : promotion.conditions) {
            JsonObject condition = e.getAsJsonObject();
            double threshold = byQty ? Json.num(condition, "TotalQty", 0) : Json.num(condition, "TotalPrice", 0);
            double reached = byQty ? qty : sum;
            if (reached >= threshold) {
                best = condition;
            } else if (next == null) {
                next = condition;
            }
        }
        JsonObject shown = best != null ? best : next;
        outcome.conditionTitle = shown == null ? "" : byQty
                ? "Buy " + Json.integer(shown, "TotalQty", 0)
                : "Spend NT$" + (int) Json.num(shown, "TotalPrice", 0);
        if (best != null) {
            outcome.matched = true;
            if ("DiscountPrice".equals(promotion.discountTypeDef)) {
                outcome.discount = Math.min(sum, Json.num(best, "DiscountPrice", 0));
            } else if ("DiscountRate".equals(promotion.discountTypeDef)) {
                outcome.discount = Math.round(sum * (1 - Json.num(best, "DiscountRate", 1)));
            }
            outcome.discountTitle = "FreeGift".equals(promotion.discountTypeDef)
                    ? "Your gift comes with this order" : "You save NT$" + (int) outcome.discount;
        } else if (next != null) {
            outcome.discountTitle = byQty
                    ? "Add " + (Json.integer(next, "TotalQty", 0) - qty) + " more"
                    : "Spend NT$" + (int) (Json.num(next, "TotalPrice", 0) - sum) + " more";
        }
        return outcome;
    }

    /** Spreads a discount over lines by their remaining payment, in whole dollars. */
    private static void spread(double discount, List<Calc> lines) {
        double remaining = discount;
        double total = 0;
        for (Calc c : lines) {
            total += c.base - c.discount;
        }
        for (int i = 0; i < lines.size() && total > 0; i++) {
            Calc c = lines.get(i);
            double share = i == lines.size() - 1 ? remaining : Math.round(discount * (c.base - c.discount) / total);
            share = Math.min(share, c.base - c.discount);
            c.discount += share;
            remaining -= share;
        }
    }

    // ---- checkout ----

    /** The body is the cart's Data with the chosen pay and shipping types; makes an unpaid order. */
    MockResponse checkout(Req r) {
        Member member = store.member(r);
        if (member == null) {
            return Json.fail("API0007", "Please log in before checking out.");
        }
        Cart cart = store.cart(r);
        applyChoices(cart, r.json());
        List<String> notes = new ArrayList<>();
        JsonObject data = calculate(cart, member, notes);
        List<Line> lines = new ArrayList<>();
        for (JsonElement g : data.getAsJsonArray("SalePageGroupList")) {
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("SalePageList")) {
                JsonObject o = e.getAsJsonObject();
                lines.add(cart.line(Json.integer(o, "SalePageId", 0), Json.integer(o, "SaleProductSKUId", 0),
                        Json.integer(o, "SalePageGroupSeq", 0)));
            }
        }
        if (lines.isEmpty()) {
            return Json.fail("API0002", "Your cart is empty.");
        }
        for (Line line : lines) {
            Sku sku = store.products.get(line.salePageId).sku(line.skuId);
            if (line.qty > sku.limit()) {
                return Json.fail("API0007", sku.product.title + " (" + sku.display() + "): only " + sku.limit() + " can be ordered.");
            }
        }
        JsonObject checkoutType = data.getAsJsonObject("CheckoutType");
        if (Json.bool(checkoutType, "IsTotalPriceOverShippingLimit") || Json.bool(checkoutType, "IsTotalPriceOverPayTypeLimit")) {
            return Json.fail("API0007", "This order is over the limit of the chosen pay or shipping type.");
        }
        if (!data.get("SelectedCheckoutPayTypeGroup").isJsonObject()) {
            return Json.fail("API0007", "No pay type can be used for this order.");
        }
        Order order = store.newOrder(member);
        for (Line line : lines) {
            Line copy = new Line();
            copy.salePageId = line.salePageId;
            copy.skuId = line.skuId;
            copy.seq = line.seq;
            copy.qty = line.qty;
            order.lines.add(copy);
        }
        order.total = Json.num(data, "TotalPayment", 0);
        order.payType = cart.payType;
        order.shippingType = cart.shippingType;
        order.slaveId = cart.selectedSlaveId;
        order.cart = data;
        String url = "https://" + Json.str(store.shop, "AppHost") + "/Pay?k=" + order.key;
        if (data.getAsJsonArray("UnMappingCheckoutSalePageList").size() > 0) {
            return Json.send(Json.envelope("API0006", url, "Items that cannot be sent this way stay in your cart."));
        }
        return Json.send(Json.envelope(Json.OK, url, ""));
    }

    /**
     * The buyer confirms the order on the payment page: the order is placed (stock taken, lines
     * and e-coupon used up) and waits for payment. Nothing here pays it.
     */
    void place(Order order) {
        if (order.placed) {
            return;
        }
        order.placed = true;
        Cart cart = store.cart("m" + order.memberId);
        for (Line line : order.lines) {
            Product p = store.products.get(line.salePageId);
            Sku sku = p.sku(line.skuId);
            sku.stock = Math.max(0, sku.stock - line.qty);
            p.sold += line.qty;
            Line inCart = cart.line(line.salePageId, line.skuId, line.seq);
            if (inCart != null) {
                cart.lines.remove(inCart);
            }
        }
        Member member = store.members.get(order.memberId);
        if (member != null && order.slaveId != 0) {
            for (HeldECoupon held : member.ecoupons) {
                if (held.slaveId == order.slaveId) {
                    held.used = true;
                }
            }
        }
        cart.selectedSlaveId = 0;
    }

    // ---- around the cart ----

    MockResponse shopShipping(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.data.getAsJsonArray("ShippingPromotions")) {
            JsonObject promotion = e.getAsJsonObject();
            long end = store.days(Json.num(promotion, "EndDays", 0));
            if (end >= store.now()) {
                list.add(Json.obj("ShippingProfileTypeDef", Json.str(promotion, "ShippingProfileTypeDef"),
                        "DisplayText", Json.array(promotion, "DisplayText"),
                        "ColorCode", Json.str(promotion, "ColorCode"),
                        "DisplayEndDateTime", Json.date(end)));
            }
        }
        return Json.ok(list);
    }

    MockResponse buyExtra(Req r) {
        JsonObject extra = store.data.getAsJsonObject("BuyExtra");
        JsonArray pages = new JsonArray();
        for (Integer id : Store.ints(Json.array(extra, "SalePageIds"))) {
            Product p = store.products.get(id);
            if (p != null && "Normal".equals(p.status(store.now()))) {
                pages.add(Json.obj("Id", p.id, "ShopId", Json.integer(store.shop, "Id", 0), "Title", p.title,
                        "Price", p.price, "SellingStartDateTime", Store.format(p.added, "yyyy/MM/dd HH:mm"),
                        "PicUrl", Json.img(p.picture()), "SuggestPrice", p.suggestPrice,
                        "UpdatedDateTime", Store.format(p.added, "yyyy/MM/dd HH:mm")));
            }
        }
        return Json.ok(Json.obj("Title", Json.str(extra, "Title"), "SalePageList", pages));
    }

    /** The promotion texts for a basket (the identifier is the basket's JSON: PromotionId and its SalePageList). */
    MockResponse basket(Req r) {
        JsonObject basket;
        try {
            basket = com.google.gson.JsonParser.parseString(r.str("identifier")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Json.fail("API0002", "The basket cannot be read.");
        }
        Promotion promotion = store.promotions.get(Json.integer(basket, "PromotionId", 0));
        if (promotion == null) {
            return Json.fail("API0002", "This promotion has ended.");
        }
        List<Calc> lines = new ArrayList<>();
        for (JsonElement e : Json.array(basket, "SalePageList")) {
            JsonObject o = e.getAsJsonObject();
            Product p = store.products.get(Json.integer(o, "SalePageId", 0));
            Sku sku = p == null ? null : p.sku(Json.integer(o, "SaleProductSKUId", 0));
            if (sku != null && promotion.covers(p.id)) {
                Calc c = new Calc();
                c.line = new Line();
                c.line.salePageId = p.id;
                c.line.skuId = sku.id;
                c.line.qty = Json.integer(o, "Qty", 1);
                c.product = p;
                c.sku = sku;
                c.base = p.price * c.line.qty;
                lines.add(c);
            }
        }
        Outcome outcome = apply(promotion, lines, store.member(r));
        return Json.ok(Json.obj("PromotionDiscountTitle", outcome.discountTitle,
                "PromotionConditionTitle", outcome.conditionTitle));
    }

    MockResponse pickupStores(Req r) {
        String keyword = r.str("keyword").toLowerCase(Locale.ROOT);
        List<JsonObject> stores = new ArrayList<>();
        for (Store.Location l : store.locations.values()) {
            if (Json.bool(l.o, "Pickup") && (keyword.isEmpty()
                    || Json.str(l.o, "Name").toLowerCase(Locale.ROOT).contains(keyword)
                    || Json.str(l.o, "Address").toLowerCase(Locale.ROOT).contains(keyword))) {
                stores.add(Places.location(l, store, null, null));
            }
        }
        return Json.ok(Json.obj("LocationList", Catalog.page(stores, r.i("startIndex", 0), r.i("maxCount", 50))));
    }
}
