/*
 * Backs the shop home list: it holds the theme items, builds a holder and layout for each numeric
 * view type, and acts as the click listener every holder reports to. Clicks come back through
 * onItemClick, which switches on the item's view type. Depending on the type, it opens a layout
 * template, info module, product page, hot-sale page or recommendation screen. For ranking and
 * recommended products it logs an analytics event first. setHost and setShopHandler store the
 * activity, pager and handler used when holders are built and when clicks are handled, so call
 * them before the list is shown.
 */
package com.torlanix.shophome.theme;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.ad.AppNavigator;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.analytics.Callback;
import com.torlanix.data.model.infomodule.InfoModuleItemOfficial;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.ranking.SaleRankingData;
import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.infomodule.RecommandationFragment;
import com.torlanix.l.holder.AdViewHolder;
import com.torlanix.l.holder.BannerViewHolder;
import com.torlanix.l.holder.BlankViewHolder;
import com.torlanix.l.holder.HighlightTitleViewHolder;
import com.torlanix.l.holder.HotSaleRankViewHolder;
import com.torlanix.l.holder.ImageAdViewHolder;
import com.torlanix.l.holder.ImageViewHolder;
import com.torlanix.l.holder.ProductRecommendViewHolder;
import com.torlanix.l.holder.ProductThemeViewHolder;
import com.torlanix.l.holder.PromotionViewHolder;
import com.torlanix.l.holder.RecommendationViewHolder;
import com.torlanix.l.holder.ShopImageViewHolder;
import com.torlanix.l.holder.TitleSeeMoreViewHolder;
import com.torlanix.locator.FragmentNavigator;
import com.torlanix.module.base.MallType;
import com.torlanix.module.base.ecpage.EcPageType;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.shopapp.theme.model.ProductGroupViewModel;
import com.torlanix.shopapp.theme.model.ThemeItem;
import com.torlanix.ui.IndicatorViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * 商店首頁 Theme Layout Adapter.
 * 提供各 viewType 的產生及放置。
 */
public class ThemeHomeAdapter extends ThemeAdapter
        implements ThemeItemClickListener {

    private ViewPager pager;
    /**
     * Used to build the promotion holder (1002) and the blank placeholder, and as the context for
     * every navigation. It is null until setHost is called.
     */
    private FragmentActivity activity;
    /**
     * Passed to the hot-sale ranking (1010) and recommended product (1011) holders when they are
     * created. Setting it later does not reach holders already built.
     */
    private Callback shopHandler;
    /**
     * Starts empty. setItems replaces it with the caller's own list, not a copy.
     */
    private List<ThemeItem> items;

    public ThemeHomeAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        this.items = new ArrayList<>();
    }

    public void setHost(
            FragmentActivity activity,
            ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }


    public void setShopHandler(Callback shopHandler) {
        this.shopHandler = shopHandler;
    }

    @Override
    protected int getItemType(int position) {
        ThemeItem item = items.get(position);
        return item.getViewType();
    }

    @Override
    protected ThemeViewHolder createItemViewHolder(
            ViewGroup parent,
            int viewType) {
        ThemeViewHolder holder;
        if (viewType == 1004) {
            View view = inflateItemView(parent,
                    AppResources.LayoutRes.template_sp_banner_item);
            // The layout root must be an ImageView, or the cast throws ClassCastException. The
            // same holds for types 1003 and 1007.
            ImageView imageView = (ImageView) view;
            holder = new ImageAdViewHolder(imageView, this);
        } else if (viewType == 1005) {
            View view = inflateItemView(
                    parent,
                    AppResources.LayoutRes.template_sp_theme_ad_item);
            holder = new AdViewHolder(view, this);
        } else if (viewType == 1006) {
            View view = inflateItemView(
                    parent,
                    AppResources.LayoutRes.vh_shop_home_sp_theme_pd);
            holder = new ProductThemeViewHolder(view, this);
        } else if (viewType == 1007) {
            View view = inflateItemView(parent,
                    AppResources.LayoutRes.template_sp_hotspot_ad_item);
            ImageView imageView = (ImageView) view;
            holder = new ImageViewHolder(imageView, this);
        } else if (viewType == 1008) {
            View view = inflateItemView(parent,
                    AppResources.LayoutRes.template_txt_item);
            holder = new HighlightTitleViewHolder(view, this);
        } else if (viewType == 1009) {
            View view = inflateItemView(parent,
                    AppResources.LayoutRes.infomodule_recommandation_image_item);
            holder = new RecommendationViewHolder(view, this);
        } else if (viewType == 1010) {
            View view = inflateItemView(parent,
                    AppResources.LayoutRes.vh_shop_home_hot_sale_ranking);
            holder = new HotSaleRankViewHolder(view, this, shopHandler);
        } else if (viewType == 1012) {
            View view = inflateItemView(
                    parent,
                    AppResources.LayoutRes.layout_section_header);
            holder = new TitleSeeMoreViewHolder(view, this);
        } else if (viewType == 1002) {
            // Built in code rather than inflated, using the activity and pager from setHost.
            holder = new PromotionViewHolder(
                    activity,
                    pager,
                    new IndicatorViewFlipper(parent.getContext()));
        } else if (viewType == 1003) {
            ImageView img = (ImageView) inflateItemView(
                    parent,
                    AppResources.LayoutRes.shop_signboard_image);
            holder = new ShopImageViewHolder(img, this);
        } else if (viewType == 1001) {
            View view = inflateItemView(
                    parent,
                    AppResources.LayoutRes.vh_shop_home_banner);
            holder = new BannerViewHolder(view, this);
        } else if (viewType == 1011) {
            View view = inflateItemView(
                    parent,
                    AppResources.LayoutRes.vh_shop_home_sp_rcmd_cat_official);
            holder = new ProductRecommendViewHolder(view, this, shopHandler);
        } else {
            // Unknown view types get a gone view with no listener, so they take no space and
            // report no clicks.
            View blankView = new View(activity);
            blankView.setVisibility(View.GONE);
            holder = new BlankViewHolder(blankView, null);
        }
        return holder;
    }

    @Override
    protected List<ThemeItem> getItems() {
        return items;
    }

    public void setItems(List<ThemeItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void clearItems() {
        // Clears the current list in place, so a list handed in through setItems is emptied for
        // its caller too.
        getItems().clear();
        notifyDataSetChanged();
    }

    // Click Event
    @Override
    public void onItemClick(ThemeItem item, int position) {
        LayoutTemplateData templateData;
        // position is the one the holder stored when it was bound.
        switch (item.getViewType()) {

            case 1001: {
                // 橫幅廣告
                templateData =
                        ((ProductGroupViewModel) item).getLayoutData();
                AppNavigator.startLayoutTemplate(activity, 24096, templateData);
                break;
            }

            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1007:
            case 1008:
                // For these types the payload must be LayoutTemplateData, or the cast throws.
                templateData = (LayoutTemplateData) item.getProductItem()
                        .getItem();
                AppNavigator.startLayoutTemplate(activity, 24096, templateData);
                break;

            case 1009: {
                InfoModuleItemOfficial infoModuleItemOfficial = (InfoModuleItemOfficial) item
                        .getProductItem()
                        .getItem();

                // Builds the info module detail route from the item's type description and module
                // id, titled with the sidebar recommendation string.
                AppNavigator.buildInfoModuleDetailRoute(infoModuleItemOfficial.InfoModuleTypeDesc, infoModuleItemOfficial.ModuleId,
                        TorlaNixApp.getAppResources().getString(AppResources.StringRes.sidebar_recommendation)
                ).navigate(activity);
                break;
            }

            case 1010: {
                SaleRankingData data =
                        (SaleRankingData) item.getProductItem()
                                .getItem();
                // The page-type dimension for the hot-sale page is sent with the sale page id,
                // title and position before navigating.
                String dt = EcPageType.HomeHotSalePage.format(activity);
                AnalyticsFacade.trackEventWithDimension(
                    String.valueOf(data.HotSaleRanking_SalePageId),
                    data.HotSaleRanking_SalePageTitle,
                    position,
                    dt
                );
                // The (int) cast keeps only the low 32 bits of the id, so the id passes unchanged
                // only while it fits in an int.
                AppNavigator.startProductPageWithType(activity, (int) data.HotSaleRanking_SalePageId, -1, MallType.Shop);
                break;
            }

            case 1011: {
                SalePageShort sps = (SalePageShort) item.getProductItem().getItem();
                // Same tracking as the ranking case, but with the recommended-page dimension and
                // the SalePageShort's id and title.
                String dt = EcPageType.HomeRecommendSalePage.format(activity);
                AnalyticsFacade.trackEventWithDimension(
                    String.valueOf(sps.SalePageId),
                    sps.Title,
                    position,
                    dt
                );
                AppNavigator.startProductPageWithType(activity, sps.SalePageId, -1, MallType.Shop);
                break;
            }

            case 1012: {
                // Section headers navigate by component name. Any name other than HotSaleRank or
                // SpBlog does nothing.
                if ("HotSaleRank".equals(
                        item.getComponentModel().getComponentName())) {

                    SchemeNavigator.navigateToHotsale(activity);

                } else if ("SpBlog".equals(
                        item.getComponentModel().getComponentName())) {

                    FragmentNavigator.of(RecommandationFragment.class)
                            .navigate(activity);
                }
                break;
            }

            // Type 1002 and any unlisted type do nothing on click.
            default:
                break;
        }
    }

}
