/*
 * Loads everything a product page needs as one combined request and reports the result to the
 * subclass through two abstract callbacks. loadSalePage zips four fetches into a SalePageData. The
 * page info and real-time data are required, while the templates and hot list fall back to empty
 * values. The DisposableContainer holds only the latest load and is emptied by a new load and by
 * onStop. Subclasses can also change the toolbar elevation through getToolbarElevation and send a
 * page view with trackPageView.
 */
package com.torlanix.product;

import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.salepage.SalePageHotList;
import com.torlanix.data.model.salepage.SalePageRealTimeDatum;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.module.base.fragment.BaseActivity;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.ArrayList;

import io.reactivex.Flowable;
import io.reactivex.functions.Function4;

/**
 * Base of the product page. loadSalePage fetches the page info, the page's layout templates, the
 * hot list and the real-time data together and hands them to onSalePageDataLoaded, or calls
 * onSalePageLoadFailed when the page cannot be loaded.
 */
public abstract class BaseProductActivity extends BaseActivity {

    /**
     * Holds the single zipped load, so both clear calls cancel it as a whole.
     */
    private DisposableContainer requests = new DisposableContainer();

    /**
     * A new load cancels one still running, so its result cannot arrive twice.
     */
    protected void loadSalePage(int shopId, int salePageId) {
        // Clearing here means only the newest load can reach onSalePageDataLoaded or
        // onSalePageLoadFailed.
        requests.clear();
        // The templates and the hot list are extras of the page: when they fail, the page still
        // shows without them.
        Flowable<ArrayList<LayoutTemplateData>> templates = TorlaNixApiClient
                .fetchLayoutTemplateData(shopId, "SpSalePageAd_SalePage_" + salePageId)
                .onErrorReturnItem(new ArrayList<LayoutTemplateData>());
        // A failed hot list fetch becomes a new empty SalePageHotList, so the zip still emits.
        Flowable<SalePageHotList> hotList = TorlaNixApiClient
                .fetchSalePageHotList(salePageId, "Sales", shopId)
                .onErrorReturnItem(new SalePageHotList());

        // zip emits only when all four sources have emitted. An error from the page info or
        // real-time fetch, which have no fallback, ends the whole load in onError. Example: if the
        // hot list fails and the rest succeed, the page shows with an empty hot list; if the
        // real-time fetch fails, onSalePageLoadFailed runs.
        requests.add(Flowable.zip(
                TorlaNixApiClient.fetchSalePageWrapper(shopId, salePageId),
                templates,
                hotList,
                TorlaNixApiClient.fetchSalePageRealTimeData(salePageId),
                new Function4<SalePageWrapper, ArrayList<LayoutTemplateData>, SalePageHotList, SalePageRealTimeDatum, SalePageData>() {
                    @Override
                    public SalePageData apply(SalePageWrapper wrapper, ArrayList<LayoutTemplateData> templateList,
                                              SalePageHotList hotList, SalePageRealTimeDatum realTimeDatum) {
                        // The four results travel as one SalePageData, because zip passes a single
                        // object on to the subscriber.
                        return new SalePageData(wrapper, templateList, hotList, realTimeDatum);
                    }
                })
                .subscribeWith(new SafeSubscriber<SalePageData>() {
                    @Override
                    public void onNext(SalePageData data) {
                        // Only API0001 is a page that can be shown.
                        if (ApiCode.API0001.name().equals(data.wrapper.getSalePageV2InfoReturnCode())) {
                            onSalePageDataLoaded(data.wrapper, data.templateList, data.hotList, data.realTimeDatum);
                        } else {
                            onSalePageLoadFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base handler runs first, and then the subclass is told that the load
                        // failed.
                        super.onError(t);
                        onSalePageLoadFailed();
                    }
                }));
    }

    /**
     * Pending loads are dropped when the page stops; a page without its first screen loads again
     * when it resumes.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the running load, so no result arrives while the activity is stopped.
        requests.clear();
    }

    @Override
    protected ElevationLevel getLevel() {
        // Delegates to getToolbarElevation, so subclasses change the elevation by overriding that
        // method. The default is LevelOne.
        return getToolbarElevation();
    }

    protected ElevationLevel getToolbarElevation() {
        return ElevationLevel.LevelOne;
    }

    protected void trackPageView() {
        // Sends this activity's resume to AnalyticsFacade, which subclasses call when they decide
        // the page was viewed.
        AnalyticsFacade.trackActivityResume(this);
    }

    protected abstract void onSalePageDataLoaded(SalePageWrapper salePageWrapper,
                                                 ArrayList<LayoutTemplateData> templateList,
                                                 SalePageHotList hotList,
                                                 SalePageRealTimeDatum realTimeDatum);

    protected abstract void onSalePageLoadFailed();

    /**
     * Immutable carrier for one load's four results. It exists only between the zip function and
     * onNext.
     */
    private static class SalePageData {
        final SalePageWrapper wrapper;
        final ArrayList<LayoutTemplateData> templateList;
        final SalePageHotList hotList;
        final SalePageRealTimeDatum realTimeDatum;

        SalePageData(SalePageWrapper wrapper, ArrayList<LayoutTemplateData> templateList,
                     SalePageHotList hotList, SalePageRealTimeDatum realTimeDatum) {
            this.wrapper = wrapper;
            this.templateList = templateList;
            this.hotList = hotList;
            this.realTimeDatum = realTimeDatum;
        }
    }
}
