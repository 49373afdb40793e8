package shopbackend;

import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiFunction;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Protocol;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Stand-in for the shop's backend, for tests only. One local HTTPS proxy (a MockWebServer in
 * tunnel mode, on the port of the https.proxyPort setting the pom gives surefire) answers every
 * host the app talks to: the shop's web API, CDN, coupon, e-coupon, login and track hosts, the
 * web pages (payment included) and the Facebook Graph API, from the data in
 * shopbackend/shop.json.
 * <p>
 * Tests call {@link #start()}; the other methods read back or change what only a test may
 * (for example mark an order paid). The server belongs to the first class loader that starts it;
 * tests in other Robolectric sandboxes reach it through a JDK-typed handle kept in the system
 * properties, so these methods work from any sandbox.
 */
public final class ShopBackend {

    private static final String CONTROL = "shopbackend.control";

    /** Held so the setting below stays: the server would log every request otherwise. */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private ShopBackend() {
    }

    /**
     * Starts the stand-in once per JVM; later calls, from any class loader, do nothing. When the
     * port is already served by another process, that server is left to answer.
     */
    public static void start() {
        Properties properties = System.getProperties();
        synchronized (properties) {
            if (properties.get(CONTROL) != null) {
                return;
            }
            int port = Integer.parseInt(System.getProperty("https.proxyPort", "18443"));
            SERVER_LOG.setLevel(Level.WARNING);
            Store store = new Store();
            MockWebServer server = new MockWebServer();
            server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            server.useHttps(sslSocketFactory(), true);
            server.setDispatcher(new Router(store, server));
            try {
                server.start(InetAddress.getByName("localhost"), port);
            } catch (BindException e) {
                if (isServed(port)) {
                    return;
                }
                throw new IllegalStateException("port " + port + " is taken", e);
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
            properties.put(CONTROL, new Control(store));
        }
    }

    /** Marks an order paid, as the payment service would; false when there is no such unpaid order. */
    public static boolean markPaid(String orderCode) {
        return (Boolean) control("markPaid", orderCode);
    }

    /** Order codes to their status ("Created", "Unpaid" or "Paid"), oldest first. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> orders() {
        return (Map<String, String>) control("orders");
    }

    /** The verification code last sent to a phone number, or null. */
    public static String verificationCode(String cellPhone) {
        return (String) control("code", cellPhone);
    }

    /** The tracking hits received so far, each as its form fields, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> trackingHits() {
        return (List<Map<String, String>>) control("hits");
    }

    /**
     * A gift exchanged at a store counter: takes the gift's points from the member's balance of
     * the reward activity. False when the member, activity or gift is unknown or the balance is
     * too low.
     */
    public static boolean redeemGift(String cellPhone, int activityId, String giftBarCode) {
        return (Boolean) control("redeemGift", cellPhone, activityId, giftBarCode);
    }

    /** The balance of the member with this cell phone in a reward activity (stamps collected, less gifts redeemed). */
    public static int rewardPoints(String cellPhone, int activityId) {
        return (Integer) control("rewardPoints", cellPhone, activityId);
    }

    /** The store (location id) the member with this cell phone paired with at its beacon, or null. */
    public static Integer boundStore(String cellPhone) {
        return (Integer) control("boundStore", cellPhone);
    }

    /** Opens or closes the shop, as the shop's owner would in the backend. */
    public static void setShopOpen(boolean open) {
        control("shopOpen", open);
    }

    /**
     * The lines of the cart of the member with this cell phone, or with null of every guest cart,
     * each as "salePageId/skuId x qty", oldest first.
     */
    @SuppressWarnings("unchecked")
    public static List<String> cartLines(String cellPhone) {
        return (List<String>) control("cart", cellPhone);
    }

    /**
     * The push switches (type to on/off) kept for the device with this guid, or null when no
     * device registered with it or its switches were never read or saved.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Boolean> pushSwitches(String deviceGuid) {
        return (Map<String, Boolean>) control("push", deviceGuid);
    }

    /** The e-mail switches (EDM, PriceReduction, TradesOrder) of the member with this cell phone. */
    @SuppressWarnings("unchecked")
    public static Map<String, Boolean> emailSwitches(String cellPhone) {
        return (Map<String, Boolean>) control("email", cellPhone);
    }

    /** The referee of the member with this cell phone as "store/employee", or null when none is set. */
    public static String referee(String cellPhone) {
        return (String) control("referee", cellPhone);
    }

    /**
     * The coupons of the member with this cell phone: each e-coupon held, oldest first, as its id
     * and code ("e601 EC601000001", " used" added once used), then each store coupon taken or
     * used, by id ("s702 taken", "s702 used APP10OFF").
     */
    @SuppressWarnings("unchecked")
    public static List<String> coupons(String cellPhone) {
        return (List<String>) control("coupons", cellPhone);
    }

    /**
     * The member with this cell phone as the backend keeps it: "StatusTypeDef" (Normal, Vip or
     * LocationVip), then each member card form value by its column name.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> memberData(String cellPhone) {
        return (Map<String, String>) control("member", cellPhone);
    }

    /** Turns the shop's CRM member tiers on or off, as the shop's owner would in the backend. */
    public static void setCrmEnabled(boolean enabled) {
        control("crm", enabled);
    }

    /** Drops every session, cart, order, code, hit and member change, back to the data file. */
    public static void reset() {
        control("reset");
    }

    @SuppressWarnings("unchecked")
    private static Object control(String command, Object... args) {
        Object handle = System.getProperties().get(CONTROL);
        if (handle == null) {
            throw new IllegalStateException("ShopBackend.start() has not run in this JVM");
        }
        return ((BiFunction<String, List<Object>, Object>) handle).apply(command, Arrays.asList(args));
    }

    private static boolean isServed(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("localhost", port), 1000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static SSLSocketFactory sslSocketFactory() {
        try (InputStream in = ShopBackend.class.getResourceAsStream("/server.p12")) {
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read server.p12", e);
        }
    }

    /** The handle kept in the system properties; its arguments and results are JDK types only. */
    private static final class Control implements BiFunction<String, List<Object>, Object> {

        private final Store store;

        Control(Store store) {
            this.store = store;
        }

        @Override
        public Object apply(String command, List<Object> args) {
            synchronized (store) {
                switch (command) {
                    case "markPaid":
                        return store.markPaid((String) args.get(0));
                    case "orders":
                        return store.orderStatuses();
                    case "code":
                        return store.codes.get((String) args.get(0));
                    case "hits":
                        return store.hitsCopy();
                    case "redeemGift":
                        return store.redeemGift((String) args.get(0), (Integer) args.get(1), (String) args.get(2));
                    case "rewardPoints":
                        return store.memberByPhone((String) args.get(0)).points((Integer) args.get(1));
                    case "boundStore":
                        return store.memberByPhone((String) args.get(0)).boundLocation;
                    case "shopOpen":
                        store.shop.addProperty("AppEnabled", (Boolean) args.get(0));
                        return null;
                    case "cart":
                        return cartLines((String) args.get(0));
                    case "push":
                        Map<String, Boolean> push = store.pushProfiles.get((String) args.get(0));
                        return store.devices.containsValue((String) args.get(0)) && push != null
                                ? new LinkedHashMap<>(push) : null;
                    case "email":
                        Store.Member member = store.memberByPhone((String) args.get(0));
                        Map<String, Boolean> email = new LinkedHashMap<>();
                        email.put("EDM", member.edm);
                        email.put("PriceReduction", member.priceReduction);
                        email.put("TradesOrder", member.tradesOrder);
                        return email;
                    case "referee":
                        Store.Member referred = store.memberByPhone((String) args.get(0));
                        return referred.refereeEmployee == null ? null
                                : referred.refereeLocation + "/" + referred.refereeEmployee;
                    case "coupons":
                        return coupons((String) args.get(0));
                    case "member":
                        Store.Member cardHolder = store.memberByPhone((String) args.get(0));
                        Map<String, String> card = new LinkedHashMap<>();
                        card.put("StatusTypeDef", cardHolder.statusTypeDef);
                        card.putAll(cardHolder.form);
                        return card;
                    case "crm":
                        store.shop.addProperty("CrmEnabled", (Boolean) args.get(0));
                        return null;
                    case "reset":
                        store.reset();
                        return null;
                    default:
                        throw new IllegalArgumentException(command);
                }
            }
        }

        private List<String> coupons(String cellPhone) {
            Store.Member member = store.memberByPhone(cellPhone);
            List<String> coupons = new ArrayList<>();
            if (member != null) {
                for (Store.HeldECoupon held : member.ecoupons) {
                    coupons.add("e" + held.coupon.id + " " + held.code + (held.used ? " used" : ""));
                }
                Set<Integer> storeCoupons = new TreeSet<>(member.storeCouponsTaken);
                storeCoupons.addAll(member.storeCouponsUsed.keySet());
                for (Integer id : storeCoupons) {
                    String used = member.storeCouponsUsed.get(id);
                    coupons.add("s" + id + (used == null ? " taken" : " used " + used));
                }
            }
            return coupons;
        }

        private List<String> cartLines(String cellPhone) {
            Store.Member member = cellPhone == null ? null : store.memberByPhone(cellPhone);
            List<String> lines = new ArrayList<>();
            for (Map.Entry<String, Store.Cart> cart : store.carts.entrySet()) {
                boolean wanted = cellPhone == null ? cart.getKey().startsWith("g")
                        : member != null && cart.getKey().equals("m" + member.id);
                if (wanted) {
                    for (Store.Line line : cart.getValue().lines) {
                        lines.add(line.salePageId + "/" + line.skuId + " x" + line.qty);
                    }
                }
            }
            return lines;
        }
    }
}
