/*
 * Holds compile-time constants read across the app: build-mode flags, the strings the cipher key
 * is built from, and three ordered tables. The static block fills the module and tab maps once.
 * Both are LinkedHashMaps, so iteration keeps insertion order, and both are then wrapped as
 * unmodifiable. The upper-case names are aliases of the lower-case fields and refer to the same
 * values or objects.
 */
package com.torlanix;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Build settings of this shop's app: the modules it offers, the home tabs and the featured sidebar
 * sections, in order, and the build modes. Every module the code offers is on; the debug, mock,
 * test and staging modes are off.
 */
public final class AppConfig {

    public static final boolean debugEnabled = false;
    public static final boolean mockEnabled = false;
    public static final boolean stagingEnabled = false;

    /**
     * These aliases copy the lower-case flags, so changing a lower-case flag changes both names.
     */
    public static final boolean MOCK_ENABLED = mockEnabled;
    public static final boolean STAGING_ENABLED = stagingEnabled;
    public static final boolean TESTMODE_ENABLED = false;
    public static final boolean LOGGING_ENABLED = false;
    public static final boolean STRICTMODE_ENABLED = false;

    /** The three parts the payload cipher's key is made from. */
    public static final String KEY_MATERIAL = "t0rlaN1xSh0pApp!";
    public static final String KEY_PART_A = "24096-shop";
    public static final String KEY_PART_B = "android-2.25.0";

    /**
     * Module name to its value: the shown name for the info modules, the page id for FacebookPage,
     * the host for OfficialShopUrl, the id for AppsFlyer; the other modules are on by their
     * presence.
     */
    public static final Map<String, Object> moduleNames;
    public static final Map<String, Object> MODULE_NAME_REG;

    /** Home tab key (a ShopTabManager.TabType name) to its shown title, in tab order. */
    public static final Map<String, String> tabNames;

    /** Sidebar sections (SidebarItemType names), in the order they are listed. */
    public static final List<String> featuredModules =
            Collections.unmodifiableList(Arrays.asList("Category", "InfoModule", "RetailStore"));

    static {
        // A module whose value is null is still a key, so containsKey is the test for whether it
        // is on; get alone returns null both for an absent module and for a presence-only one.
        Map<String, Object> modules = new LinkedHashMap<>();
        modules.put("Album", "Albums");
        modules.put("Article", "Articles");
        modules.put("Video", "Videos");
        modules.put("FacebookPage", "torlanixselect");
        modules.put("Referee", null);
        modules.put("SmartWifi", null);
        modules.put("ECoupon", null);
        modules.put("LBS", null);
        modules.put("LocationMember", null);
        modules.put("LocationWizard", null);
        modules.put("MemberModule", null);
        modules.put("RewardPoint", null);
        modules.put("OfficialShopUrl", "www.shop.example");
        modules.put("AppsFlyer", "torlanix-shop");
        moduleNames = Collections.unmodifiableMap(modules);
        // This is the same map instance, not a copy, so both names always see identical entries.
        MODULE_NAME_REG = moduleNames;

        // Insertion order here is the tab order, so moving a put moves the tab.
        Map<String, String> tabs = new LinkedHashMap<>();
        tabs.put("Home", "Home");
        tabs.put("SalePageList", "All products");
        tabs.put("HotSaleRanking", "Hot sale");
        tabs.put("InfoModule", "Blog");
        tabs.put("FacebookPage", "Fan page");
        tabs.put("Location", "Stores");
        tabs.put("PromotionList", "Promotions");
        tabNames = Collections.unmodifiableMap(tabs);
    }

    /**
     * The constructor is private because only the static members are meant to be used.
     */
    private AppConfig() {
    }
}
