/*
 * Base list fragment that assembles a shop home page from several requests and leaves display to
 * subclasses. loadShopHome chains the layout templates, the info module items named by the blog
 * template, a weekly hot sale ranking and the first page of recommended sale pages. Each result is
 * kept in a field, and the last step builds theme items from all of them and passes them to
 * applyThemeItems. loadMore then fetches further recommendation pages, 50 at a time, from
 * startIndex, filtered by category ids from the recommendation template; onRefresh and
 * onDestroyView reset that paging.
 */
package com.torlanix.shopapp.theme;

import android.os.Bundle;
import android.util.Log;

import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.apirequest.InfoModuleOfficialValues;
import com.torlanix.data.model.apirequest.RecommendSalePageListValue;
import com.torlanix.data.model.infomodule.InfoModuleClientOfficial;
import com.torlanix.data.model.infomodule.InfoModuleItemOfficial;
import com.torlanix.data.model.layout.LayoutTemplateCodeAndData;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.layout.RecommendSalePageListReturnCode;
import com.torlanix.data.model.ranking.SaleRanking;
import com.torlanix.data.model.shopapp.home.ShopHomeTemplate;
import com.torlanix.data.model.shopapp.home.ShopHomeTemplateComponent;
import com.torlanix.data.model.shopinfo.ShopIntroduceEntity;
import com.torlanix.data.model.shopinfo.ShopIntroduction;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.screen.list.BaseListFragment;
import com.torlanix.module.base.utils.CollectionUtils;
import com.torlanix.module.base.views.LoadMoreListener;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shopapp.theme.model.ThemeItem;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The base class for shop theme.
 */
public abstract class ShopThemeFragment extends BaseListFragment implements
        LoadMoreListener.OnItemClickListener {
    private ShopIntroduceEntity shopIntroduceEntity;

    private ArrayList<LayoutTemplateCodeAndData> layoutTemplates;
    private List<InfoModuleItemOfficial> infoModuleItems;
    private SaleRanking saleRanking;
    private RecommendSalePageListReturnCode saleRecommendation;

    protected int startIndex;

    protected List<Integer> categoryIds = new ArrayList<>();
    protected int headerIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments holding a ShopIntroduction under this key; only its entity is kept.
        ShopIntroduction shopIntroduction = getArguments()
                .getParcelable("com.torlanix.extra.shopIntroduction");
        shopIntroduceEntity = shopIntroduction.ShopIntroduceEntity_2;
    }

    protected void loadShopHome() {
        addDisposable(TorlaNixApiClient.fetchHomeLayoutTemplates(24096)
            .flatMap(new Function<ArrayList<LayoutTemplateCodeAndData>, Publisher<ArrayList<InfoModuleItemOfficial>>>() {
                @Override
                public Publisher<ArrayList<InfoModuleItemOfficial>> apply(@NonNull ArrayList<LayoutTemplateCodeAndData> templateCodeAndDataArrayList) throws Exception {
                    // Stored before anything else, so buildTemplateMap can use the templates even
                    // if a later step in this function throws.
                    layoutTemplates = templateCodeAndDataArrayList;
                    Flowable<ArrayList<InfoModuleItemOfficial>> weblogObservable;
                    if (layoutTemplates != null) {
                        LayoutTemplateCodeAndData templateRecommend = findRecommendTemplate(layoutTemplates);
                        // Category ids are read from the recommendation template here so that
                        // later recommendation requests filter by them.
                        collectCategoryIds(templateRecommend);

                        LayoutTemplateCodeAndData templateWeblog = findBlogTemplate(layoutTemplates);
                        // Info modules are requested only for a blog template with at least one
                        // entry; otherwise an empty list keeps the chain going.
                        if (templateWeblog != null && templateWeblog.Data != null && !templateWeblog.Data.isEmpty()) {
                            weblogObservable = TorlaNixApiClient.fetchInfoModuleOfficial(buildInfoModuleValues(templateWeblog));
                        } else {
                            weblogObservable = Flowable.just(new ArrayList<InfoModuleItemOfficial>());
                        }
                    } else {
                        weblogObservable = Flowable.just(new ArrayList<InfoModuleItemOfficial>());
                    }

                    return weblogObservable;
                }
            })
            .onErrorResumeNext(new Function<Throwable, Publisher<? extends ArrayList<InfoModuleItemOfficial>>>() {
                @Override
                public Publisher<? extends ArrayList<InfoModuleItemOfficial>> apply(@NonNull Throwable throwable) throws Exception {
                    return Flowable.just(new ArrayList<InfoModuleItemOfficial>());
                }
            })
            .flatMap(new Function<ArrayList<InfoModuleItemOfficial>, Publisher<RecommendSalePageListReturnCode>>() {
                @Override
                public Publisher<RecommendSalePageListReturnCode> apply(@NonNull ArrayList<InfoModuleItemOfficial> datas) throws Exception {
                    infoModuleItems = datas;
                    return buildRecommendationFlow();
                }
            })
            .subscribeWith(new SafeSubscriber() {
                @Override
                public void onNext(Object o) {
                    setRecommendations((RecommendSalePageListReturnCode) o);
                }

                @SuppressWarnings("unused")
                public void setRecommendations(RecommendSalePageListReturnCode recommendation) {
                    saleRecommendation = recommendation;

                    refreshTheme();

                    if (saleRecommendation != null &&
                            saleRecommendation.Data != null &&
                            !saleRecommendation.Data.isEmpty()) {
                        // Moves past the 50 items just received, so the first loadMore after a
                        // load from 0 asks for items from index 50.
                        startIndex += 50;
                    }
                }
            }));
    }

    private Publisher<RecommendSalePageListReturnCode> buildRecommendationFlow() {
        // Asks for a weekly ranking with a count of 4; a failure becomes an empty SaleRanking, so
        // the recommendation request is still made.
        return TorlaNixApiClient.fetchHotSaleRanking(24096,
                4, "weekly")
            .onErrorResumeNext(new Function<Throwable, Publisher<? extends SaleRanking>>() {
                @Override
                public Publisher<? extends SaleRanking> apply(@NonNull Throwable throwable) throws Exception {
                    return Flowable.just(new SaleRanking());
                }
            })
            .flatMap(new Function<SaleRanking, Publisher<RecommendSalePageListReturnCode>>() {
                @Override
                public Publisher<RecommendSalePageListReturnCode> apply(@NonNull SaleRanking saleRanking) throws Exception {
                    ShopThemeFragment.this.saleRanking = saleRanking;
                    // Get recommendation salepages
                    return TorlaNixApiClient.fetchRecommendSalePages(
                            buildRecommendRequest());
                }
            });
    }

    @Override
    public void onDestroyView() {
        // A recreated view starts paging from index 0 again.
        resetStartIndex();
        super.onDestroyView();
    }

    private void resetStartIndex() {
        startIndex = 0;
    }

    private void applyRecommendations(RecommendSalePageListReturnCode value) {
        // Appends to the builder created by the most recent refreshTheme call, then lets the
        // subclass react.
        themeBuilder.appendRecommendSalePages(value);
        onRecommendationsLoaded();
    }

    private ShopHomeItemBuilder themeBuilder;

    private void refreshTheme() {
        ArrayList<ThemeItem> items = buildThemeComponents();

        // Extract the index of header
        headerIndex = findHeaderIndex(items);

        // Subclasses receive the items only after headerIndex is updated, so they can read it
        // while applying them.
        applyThemeItems(items);
    }

    private ArrayList<ThemeItem> buildThemeComponents() {
        ShopHomeTemplate shopTheme = TorlaNixApp.getHomeTemplateManager().getTemplate();

        // A new builder is created on every refresh from the values the request chain stored last.
        themeBuilder = new ShopHomeItemBuilder(shopIntroduceEntity,
                infoModuleItems, saleRanking, saleRecommendation,
                buildTemplateMap());

        // Without a template, no component is added to the builder.
        if (shopTheme != null) {
            for (ShopHomeTemplateComponent component : shopTheme.ComponentList) {
                themeBuilder.addComponent(component);
            }
        } else {
            Log.e("MARLOW", "shopTheme is NULL");
        }

        ArrayList<ThemeItem> items = themeBuilder.getItems();
        return items;
    }

    private int findHeaderIndex(ArrayList<ThemeItem> items) {
        // Returns 0 both when the header is the first item and when no item has this title.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTitle().equals("SectionHeader_SpRcmdCatOfficial")) {
                return i;
            }
        }
        return 0;
    }

    private HashMap<String, ArrayList<LayoutTemplateData>> buildTemplateMap() {
        HashMap<String, ArrayList<LayoutTemplateData>>
                map = new HashMap<>();

        // Templates stay null when their request failed
        if (layoutTemplates == null) {
            return map;
        }

        for (LayoutTemplateCodeAndData temp : layoutTemplates) {
            // Codes are map keys, so a later template with the same code replaces an earlier one.
            map.put(temp.Code, temp.Data);
        }

        return map;
    }

    private InfoModuleOfficialValues buildInfoModuleValues(LayoutTemplateCodeAndData templateData) {
        InfoModuleOfficialValues values = new InfoModuleOfficialValues();

        // Uses the same fixed shop id as every other request in this class.
        values.shopId = 24096;

        int size = templateData.Data.size();

        // Builds one client per template entry, copying its target id, target type and order; a
        // template with three entries sends three clients.
        for (int i = 0; i < size; i++) {

            LayoutTemplateData data = templateData.Data.get(i);

            InfoModuleClientOfficial client = new InfoModuleClientOfficial();
            client.InfoModuleId = data.TargetInfo.TargetId;
            client.InfoModuleType = data.TargetInfo.TargetType;
            client.Order = data.Order;

            values.infoModuleClients.add(client);
        }

        return values;
    }

    public LayoutTemplateCodeAndData findRecommendTemplate(ArrayList<LayoutTemplateCodeAndData> recommendations) {
        return CollectionUtils.findFirst(recommendations, new CollectionUtils.Predicate<LayoutTemplateCodeAndData>() {
            @Override
            public boolean test(LayoutTemplateCodeAndData input) {
                // matches compares the whole code with the pattern, and since the pattern has no
                // special characters a code must equal it exactly; findFirst takes the first such
                // template.
                return input.Code.matches("MobileHome_SpRcmdCatOfficial");
            }
        });
    }

    public LayoutTemplateCodeAndData findBlogTemplate(ArrayList<LayoutTemplateCodeAndData> recommendations) {
        return CollectionUtils.findFirst(recommendations, new CollectionUtils.Predicate<LayoutTemplateCodeAndData>() {
            @Override
            public boolean test(LayoutTemplateCodeAndData input) {
                return input.Code.matches("MobileHome_SpBlogOfficial");
            }
        });
    }

    private void collectCategoryIds(LayoutTemplateCodeAndData data) {
        // Cleared first so ids from an earlier load do not remain in later requests.
        categoryIds.clear();
        if (data != null) {
            CollectionUtils.transformInto(data.Data, new CollectionUtils.Transformer<LayoutTemplateData, Integer>() {
                @Override
                public Integer transform(LayoutTemplateData input) {
                    // An empty target id becomes 0. A non-numeric one throws, and inside
                    // loadShopHome onErrorResumeNext turns that into an empty info module list.
                    return !input.TargetInfo.TargetId.isEmpty() ? Integer.valueOf(input.TargetInfo.TargetId) : 0;
                }
            }, categoryIds);
        }
    }

    //subClass to implement
    protected abstract void onRecommendationsLoaded();

    /**
     * Called from refreshTheme with the full item list after each initial or refreshed load.
     */
    protected abstract void applyThemeItems(ArrayList<ThemeItem> items);

    /**
     * Called at the start of onRefresh, before paging is reset and data reloaded.
     */
    protected abstract void clearThemeData();

    @Override
    public void onRefresh() {

        // Data is cleared and paging reset before loadShopHome, so the reload builds its first
        // recommendation request from index 0.
        clearThemeData();
        resetStartIndex();

        // The refresh indicator is stopped right away instead of waiting for the requests.
        stopRefreshing();

        loadShopHome();
    }

    @Override
    public void loadMore() {

        addDisposable(TorlaNixApiClient.fetchRecommendSalePages(
                buildRecommendRequest()).subscribeWith(
                new SafeSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onRecommendationsReceived((RecommendSalePageListReturnCode) o);
                    }

                    @SuppressWarnings("unused")
                    public void onRecommendationsReceived(RecommendSalePageListReturnCode value) {
                        // An empty or missing page leaves startIndex unchanged, so the next
                        // loadMore asks for the same range again.
                        if (value == null || value.Data == null || value.Data.isEmpty()) {
                            return;
                        }

                        applyRecommendations(value);

                        // Advanced only after a non-empty page; with 50 as maxCount this steps 0,
                        // 50, 100 and so on.
                        startIndex += 50;
                    }
                }));
    }

    private RecommendSalePageListValue buildRecommendRequest() {
        // Every request, first page or later, sorts by newest and asks for at most 50 items
        // starting at startIndex.
        RecommendSalePageListValue value = new RecommendSalePageListValue();
        value.shopId = 24096;
        value.orderby = "Newest";
        value.startIndex = startIndex;
        value.maxCount = 50;
        // Assigns the shared list itself, so the request carries whatever collectCategoryIds last
        // put into it.
        value.cidList = categoryIds;
        return value;
    }
}
