/*
 * Serves HTML pages and generated pictures. pay lists an order looked up by its k key and, until
 * the order is placed, adds a form that posts to /Pay/Finish. finish calls checkout.place and sets
 * a TradesOrderCode cookie. An unknown key gives a 404 page. A picture's colour comes from its
 * name's hashCode, with each channel from 80 to 207. Its size comes from a WxH path segment,
 * otherwise 64 x 64. png writes the signature, an 8-bit RGB IHDR, one deflated IDAT whose rows
 * each start with filter byte 0, and IEND, each chunk closed by its CRC32.
 */
package shopbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import shopbackend.Store.Order;

/**
 * Stand-in for the shop's backend: the web side. The payment page of an order (/Pay?k=...), its
 * confirmation (/Pay/Finish?k=..., which places the order; it stays unpaid until a test calls
 * ShopBackend.markPaid), plain pages for every other web address the app opens, and the
 * pictures: a small solid-colour PNG for any name under /images/.
 */
final class Pages {

    private final Store store;
    private final Checkout checkout;

    Pages(Store store, Checkout checkout) {
        this.store = store;
        this.checkout = checkout;
    }

    MockResponse pay(Req r) {
        Order order = store.orderByKey(r.str("k"));
        if (order == null) {
            return page("Payment", "<p>This payment link is not valid.</p>").setResponseCode(404);
        }
        StringBuilder body = new StringBuilder();
        body.append("<p>Order <b>").append(order.code).append("</b></p><ul>");
        for (JsonElement g : order.cart.getAsJsonArray("SalePageGroupList")) {
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("SalePageList")) {
                JsonObject line = e.getAsJsonObject();
                String sku = Json.str(line, "SKUPropertyDisplay");
                body.append("<li>").append(escape(Json.str(line, "Title")))
                        .append(sku.isEmpty() ? "" : " (" + escape(sku) + ")").append(" x ")
                        .append(Json.integer(line, "Qty", 0)).append(": NT$")
                        .append((long) Json.num(line, "TotalPayment", 0)).append("</li>");
            }
        }
        body.append("</ul><p>Shipping: NT$").append((long) Json.num(order.cart, "TotalFee", 0))
                .append("<br>Total: NT$").append((long) order.total)
                .append("<br>Pay by: ").append(escape(order.payType))
                .append("<br>Sent by: ").append(escape(order.shippingType)).append("</p>");
        body.append(order.placed
                ? "<p>This order is placed and " + (order.paid ? "paid" : "waiting for payment") + ".</p>"
                : "<form action=\"/Pay/Finish\" method=\"get\"><input type=\"hidden\" name=\"k\" value=\""
                        + order.key + "\"><button type=\"submit\">Place order</button></form>");
        return page("Fill in and pay", body.toString());
    }

    MockResponse finish(Req r) {
        Order order = store.orderByKey(r.str("k"));
        if (order == null) {
            return page("Payment", "<p>This payment link is not valid.</p>").setResponseCode(404);
        }
        checkout.place(order);
        return page("Thank you", "<p>Order <b>" + order.code + "</b> is placed. Total NT$" + (long) order.total + ".</p>"
                + "<p>Status: " + (order.paid ? "paid" : "waiting for payment") + "</p>")
                .addHeader("Set-Cookie", "TradesOrderCode=" + order.code + "; Path=/");
    }

    /** Any other web page the app opens: a plain page naming it. */
    MockResponse other(Req r) {
        return page(Json.str(store.shop, "Name"), "<p>Stand-in page for " + escape(r.path) + "</p>");
    }

    static MockResponse page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- pictures ----

    /** A picture by its name; a layout template's picture comes as .../images/WxH/name, at that size. */
    MockResponse imageFor(Req r) {
        String[] parts = r.path.split("/");
        String size = parts.length > 1 ? parts[parts.length - 2] : "";
        if (size.matches("\\d+x\\d+")) {
            String[] wh = size.split("x");
            return image(parts[parts.length - 1], Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
        }
        return image(parts[parts.length - 1]);
    }

    /** A 64 x 64 PNG in one colour taken from the name (extensions aside). */
    static MockResponse image(String name) {
        return image(name, 64, 64);
    }

    private static MockResponse image(String name, int width, int height) {
        String key = name.replaceAll("(\\.png)+$", "");
        int hash = key.hashCode();
        int red = 80 + (hash & 0x7f);
        int green = 80 + ((hash >> 8) & 0x7f);
        int blue = 80 + ((hash >> 16) & 0x7f);
        return new MockResponse()
                .setHeader("Content-Type", "image/png")
                .setHeader("Cache-Control", "max-age=86400")
                .setBody(new Buffer().write(png(width, height, red, green, blue)));
    }

    static byte[] png(int width, int height, int red, int green, int blue) {
        try {
            byte[] raw = new byte[height * (1 + width * 3)];
            for (int y = 0; y < height; y++) {
                int row = y * (1 + width * 3);
                raw[row] = 0;
                for (int x = 0; x < width; x++) {
                    raw[row + 1 + x * 3] = (byte) red;
                    raw[row + 2 + x * 3] = (byte) green;
                    raw[row + 3 + x * 3] = (byte) blue;
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (!deflater.finished()) {
                compressed.write(buffer, 0, deflater.deflate(buffer));
            }
            deflater.end();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.writeByte(8);
            h.writeByte(2);
            h.writeByte(0);
            h.writeByte(0);
            h.writeByte(0);
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", compressed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] name = type.getBytes("US-ASCII");
        d.write(name);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
