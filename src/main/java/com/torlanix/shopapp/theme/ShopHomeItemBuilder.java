/*
 * Turns an ordered series of shop-home template components into one flat ArrayList of ThemeItem
 * view models for the home adapter. The constructor supplies, once, the data that components draw
 * on: the shop introduction, official info modules, the sale ranking, recommended sale pages and
 * layout templates keyed by ad code. Each addComponent call picks a handler from ComponentName and
 * appends that handler's items, so the list follows call order; a component whose data is missing
 * or empty adds nothing and is logged. appendRecommendSalePages adds later pages under the
 * component remembered from the last recommended-sale-page call, and getItems returns the live
 * list.
 */
package com.torlanix.shopapp.theme;

import android.content.res.TypedArray;
import android.util.Log;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.ab.display.ECouponItem;
import com.torlanix.ab.display.InfoModuleItem;
import com.torlanix.ab.display.LayoutListItem;
import com.torlanix.ab.display.RankingItem;
import com.torlanix.ab.display.SalePageItem;
import com.torlanix.data.model.ecoupon.ECouponDetail;
import com.torlanix.data.model.infomodule.InfoModuleItemOfficial;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.layout.RecommendSalePageListReturnCode;
import com.torlanix.data.model.promotion.Promotion;
import com.torlanix.data.model.ranking.SaleRanking;
import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.data.model.shopapp.home.ShopHomeTemplateComponent;
import com.torlanix.data.model.shopinfo.ShopIntroduceEntity;
import com.torlanix.ecoupon.promotion.PromotionActivityBuilder;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.login.util.StringUtils;
import com.torlanix.shopapp.theme.component.BannerComponent;
import com.torlanix.shopapp.theme.component.BrandComponent;
import com.torlanix.shopapp.theme.component.ProductGroupComponent;
import com.torlanix.shopapp.theme.component.ProductInfoComponent;
import com.torlanix.shopapp.theme.component.SectionHeaderComponent;
import com.torlanix.shopapp.theme.component.TabComponent;
import com.torlanix.shopapp.theme.model.BrandViewModel;
import com.torlanix.shopapp.theme.model.ComponentViewModelFactory;
import com.torlanix.shopapp.theme.model.HotSaleRankingViewModel;
import com.torlanix.shopapp.theme.model.ProductGroupViewModel;
import com.torlanix.shopapp.theme.model.ProductInfoViewModel;
import com.torlanix.shopapp.theme.model.SectionHeaderViewModel;
import com.torlanix.shopapp.theme.model.TabViewModel;
import com.torlanix.shopapp.theme.model.ThemeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base on component name transform to corresponding ThemeItem
 * then assemble them as an ArrayList
 */
public class ShopHomeItemBuilder {

    /**
     * Items are kept in the order they are added; getItems hands out this same list, so later
     * appends also show up in a list that was already taken.
     */
    private ArrayList<ThemeItem> items;
    private ShopIntroduceEntity introduceEntity;
    private List<InfoModuleItemOfficial> officialItems;
    private SaleRanking saleRanking;
    private RecommendSalePageListReturnCode recommendSalePages;
    /**
     * Keyed by a component's AdCode; see findLayoutTemplates.
     */
    private HashMap<String, ArrayList<LayoutTemplateData>> layoutTemplates;
    /**
     * Set by addRecommendSalePages even when that call finds no data; null until then.
     */
    private ShopHomeTemplateComponent currentComponent;

    public ShopHomeItemBuilder(
            ShopIntroduceEntity introduceEntity,
            List<InfoModuleItemOfficial> officialItems,
            SaleRanking saleRanking,
            RecommendSalePageListReturnCode recommendSalePages,
            HashMap<String, ArrayList<LayoutTemplateData>> layoutTemplates
    ) {
        this.introduceEntity = introduceEntity;
        this.officialItems = officialItems;
        this.saleRanking = saleRanking;
        this.recommendSalePages = recommendSalePages;
        this.layoutTemplates = layoutTemplates;

        items = new ArrayList<>();
    }

    /**
     * switch case and pass component to corresponding method
     * @param component
     * @return always true; unknown components are only logged
     */
    public boolean addComponent(ShopHomeTemplateComponent component) {
        boolean result = true;
        // Names are compared case-sensitively and in this order; ComponentName must not be null,
        // because calling equals on null throws.
        String name = component.ComponentName;
        if (name.equals("PromotionFlipper")) {
            addIntroduction(component, introduceEntity);
        } else if (name.equals("SpBlog")) {
            addInfoModules(component, officialItems);
        } else if (name.equals("HotSaleRank")) {
            addSaleRanking(component, saleRanking);
        } else if (name.equals("SpRcmdCatOfficial")) {
            addRecommendSalePages(
                    component,
                    recommendSalePages
            );
        } else if (name.equals("SpCarousel")) {
            addCarousel(component, layoutTemplates);
        } else if (name.matches("SpTheme\\wAd")) {
            addThemeAds(component, layoutTemplates);
        } else if (name.matches("SpTheme\\wPd")) {
            addThemeProducts(component, layoutTemplates);
        } else if (name.matches("SpHotSpot\\wAd")) {
            addHotSpotAds(component, layoutTemplates);
        } else if (name.matches("SpHotSpot\\wText")) {
            addHotSpotTexts(component, layoutTemplates);
        } else if (name.equals("SpBanner")) {
            addBanners(component, layoutTemplates);
        } else if (name.equals("SpImage")) {
            addImages(component, layoutTemplates);
        } else {
            // An unknown name adds nothing; the method still returns the same value.
            logSkippedComponent(component.ComponentName);
        }
        return result;
    }

    /**
     * Builds one tab item holding the e-coupons and both promotion lists, but only when
     * loadPromotions reports success; otherwise nothing is added.
     */
    private void addIntroduction(ShopHomeTemplateComponent component, ShopIntroduceEntity entity) {
        ArrayList<ECouponDetail> eCouponList = new ArrayList<>();
        ArrayList<Promotion> productList = new ArrayList<>();
        ArrayList<Promotion> cartList = new ArrayList<>();
        if (loadPromotions(eCouponList, cartList, productList, entity)) {
            TabComponent tabComponent = new TabComponent(component);
            ECouponItem item = new ECouponItem(eCouponList, cartList, productList);
            items.add(new TabViewModel(item, tabComponent));
        } else {
            logSkippedComponent(component.ComponentName);
        }
    }

    private boolean loadPromotions(
            ArrayList<ECouponDetail> eCoupons,
            ArrayList<Promotion> productActivity,
            ArrayList<Promotion> cartActivity,
            ShopIntroduceEntity entity
    ) {
        // Fills the three lists in place from the entity; the boolean from collectActivities
        // decides whether the caller adds a tab.
        return new PromotionActivityBuilder().collectActivities(
                entity,
                eCoupons,
                productActivity,
                cartActivity
        );
    }

    private void addInfoModules(ShopHomeTemplateComponent component, List<InfoModuleItemOfficial> moduleItems) {
        // Null and empty lists are handled alike: no header and no rows, only a log line.
        if (moduleItems != null && moduleItems.size() > 0) {
            int bgColor = ThemeColors.getGlobalBodyBackgroundColor();
            SectionHeaderComponent headerComponent = new SectionHeaderComponent(
                    component,
                    TorlaNixApp.getAppResources().getString(AppResources.StringRes2.sidebar_recommendation),
                    bgColor,
                    true
            );
            // The header row comes first, then one brand row per module item, so three modules
            // give four items.
            items.add(new SectionHeaderViewModel(null, headerComponent));
            for (InfoModuleItemOfficial item : moduleItems) {
                BrandComponent groupComponent = new BrandComponent(component);
                InfoModuleItem moduleItem = new InfoModuleItem(item, "");
                items.add(new BrandViewModel(moduleItem, groupComponent));
            }
        } else {
            logSkippedComponent(component.ComponentName);
        }
    }

    private void addSaleRanking(ShopHomeTemplateComponent component, SaleRanking saleRanking) {
        // Each level is checked, so a missing ranking, a missing data list and an empty list all
        // skip the section.
        if (saleRanking != null && saleRanking.data != null && !saleRanking.data.isEmpty()) {
            int color = ThemeColors.getGlobalBodyBackgroundColor();
            String text = TorlaNixApp.getAppResources().getString(AppResources.StringRes2.ranking_mall_home_title);
            SectionHeaderComponent headerComponent = new SectionHeaderComponent(component, text, color, true);
            items.add(new SectionHeaderViewModel(null, headerComponent));

            // Icons are matched by rank position: entry i of the icon array goes with ranking
            // entry i.
            TypedArray icons = TorlaNixApp.getAppResources().obtainTypedArray(AppResources.ArrayRes.hot_sale_rank_icons);
            int count = saleRanking.data.size();
            for (int i = 0; i < count; i++) {
                BannerComponent bannerComponent = new BannerComponent(component);
                RankingItem item = new RankingItem(saleRanking.data.get(i), icons.getDrawable(i));
                items.add(new HotSaleRankingViewModel(item, bannerComponent));
            }
            // The TypedArray is recycled once the loop has read its drawables, and must not be
            // used after this.
            icons.recycle();
        } else {
            logSkippedComponent(component.ComponentName);
        }
    }

    private void addRecommendSalePages(ShopHomeTemplateComponent component, RecommendSalePageListReturnCode recommendSalePages) {
        // Stored before the data check, so appendRecommendSalePages can still add pages when this
        // first set was empty.
        currentComponent = component;
        int bgColor = ThemeColors.getGlobalBodyBackgroundColor();
        if (recommendSalePages != null && recommendSalePages.Data != null && !recommendSalePages.Data.isEmpty()) {
            String text = TorlaNixApp.getAppResources().getString(AppResources.StringRes2.rcmd_sale_page);
            // This header passes false where the other section headers pass true.
            SectionHeaderComponent headerComponent = new SectionHeaderComponent(component, text, bgColor, false);
            items.add(new SectionHeaderViewModel(null, headerComponent));
            // One product row follows the header for each sale page, so 20 pages give 21 items.
            for (SalePageShort data : recommendSalePages.Data) {
                ProductInfoComponent infoComponent = new ProductInfoComponent(component);
                SalePageItem salePageItem = new SalePageItem(data, "");
                items.add(new ProductInfoViewModel(salePageItem, infoComponent));
            }
        } else {
            logSkippedComponent(component.ComponentName);
        }
    }

    /**
     * Adds more recommended sale pages after those already built, reusing the component from the
     * last addRecommendSalePages call and adding no header. Nothing is added before that call has
     * run or when the data is null or empty; the log line then shows the component name, or null
     * if none was stored.
     */
    public void appendRecommendSalePages(RecommendSalePageListReturnCode recommendSalePages) {
        if (currentComponent != null && recommendSalePages != null && recommendSalePages.Data != null && !recommendSalePages.Data.isEmpty()) {
            for (SalePageShort data : recommendSalePages.Data) {
                ProductInfoComponent infoComponent = new ProductInfoComponent(currentComponent);
                SalePageItem salePageItem = new SalePageItem(data, "");
                items.add(new ProductInfoViewModel(salePageItem, infoComponent));
            }
        } else {
            logSkippedComponent(currentComponent != null ? currentComponent.ComponentName : null);
        }
    }

    private void addCarousel(ShopHomeTemplateComponent component, HashMap<String, ArrayList<LayoutTemplateData>> templates) {
        // Unlike the other layout components, the carousel wraps the whole layout list in a single
        // group item, so five layouts still give one item.
        ArrayList<LayoutTemplateData> layouts = findLayoutTemplates(component, templates);
        if (layouts != null && !layouts.isEmpty()) {
            ProductGroupComponent brandComponent = new ProductGroupComponent(component);
            LayoutListItem item = new LayoutListItem(24096, "", layouts);
            items.add(new ProductGroupViewModel(item, brandComponent));
        } else {
            logSkippedComponent(component.ComponentName);
        }
    }

    /**
     * The six layout handlers differ only in the factory they pass to addLayoutItems.
     */
    private void addThemeAds(ShopHomeTemplateComponent component, HashMap<String, ArrayList<LayoutTemplateData>> templates) {
        ComponentViewModelFactory factory = new ComponentViewModelFactory.SearchFactory();
        addLayoutItems(factory, component, templates);
    }

    private void addThemeProducts(ShopHomeTemplateComponent component, HashMap<String, ArrayList<LayoutTemplateData>> templates) {
        ComponentViewModelFactory factory = new ComponentViewModelFactory.HotSaleFactory();
        addLayoutItems(factory, component, templates);
    }

    private void addHotSpotAds(ShopHomeTemplateComponent component, HashMap<String, ArrayList<LayoutTemplateData>> templates) {
        ComponentViewModelFactory factory = new ComponentViewModelFactory.CategoryFactory();
        addLayoutItems(factory, component, templates);
    }

    private void addHotSpotTexts(ShopHomeTemplateComponent component, HashMap<String, ArrayList<LayoutTemplateData>> templates) {
        ComponentViewModelFactory factory = new ComponentViewModelFactory.SaleFactory();
        addLayoutItems(factory, component, templates);
    }

    private void addBanners(ShopHomeTemplateComponent component, HashMap<String, ArrayList<LayoutTemplateData>> templates) {
        ComponentViewModelFactory factory = new ComponentViewModelFactory.GridFactory();
        addLayoutItems(factory, component, templates);
    }

    private void addImages(ShopHomeTemplateComponent component, HashMap<String, ArrayList<LayoutTemplateData>> templates) {
        ComponentViewModelFactory factory = new ComponentViewModelFactory.RecommendFactory();
        addLayoutItems(factory, component, templates);
    }

    private void addLayoutItems(ComponentViewModelFactory factory, ShopHomeTemplateComponent component, HashMap<String, ArrayList<LayoutTemplateData>> templates) {
        // Creates one view model per layout entry with the factory the caller chose, in the order
        // the template list holds them.
        ArrayList<LayoutTemplateData> layouts = findLayoutTemplates(component, templates);
        if (layouts != null && !layouts.isEmpty()) {
            for (LayoutTemplateData layout: layouts) {
                items.add(factory.createViewModel(component, layout));
            }
        } else {
            logSkippedComponent(component.ComponentName);
        }
    }

    private ArrayList<LayoutTemplateData> findLayoutTemplates(ShopHomeTemplateComponent component, HashMap<String, ArrayList<LayoutTemplateData>> templates) {
        // null means there are no usable templates: the AdCode is blank or is not a key in the
        // map.
        ArrayList<LayoutTemplateData> result = null;
        String code = component.AdCode;
        // Both checks pass before get is called; for example, AdCode "A1" against a map keyed only
        // by "B2" returns null, and the caller logs a skip.
        if (!StringUtils.isBlank(code) && templates.containsKey(code)) {
            result = templates.get(code);
        }
        return result;
    }

    private void logSkippedComponent(String name) {
        // Logged at error level under the Storefront tag; name can be null when called from
        // appendRecommendSalePages.
        Log.e("Storefront", "Shop home theme component SKIP!!! " + name);
    }

    public ArrayList<ThemeItem> getItems() {
        // Returns the builder's own list, not a copy.
        return items;
    }
}
