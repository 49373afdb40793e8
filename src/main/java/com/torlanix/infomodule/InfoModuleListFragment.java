/*
 * Fragment that lists articles, albums or videos, chosen by the infomoduleType argument, loading
 * pages through the inherited InfoModuleRequester. onCreate reads the arguments. onCreateView
 * wires the recycler, spacing, adapter, item clicks and scroll-driven loading of more rows.
 * onActivityCreated picks the empty image and title. onResume starts the first load when the
 * adapter has no rows. A successful first page replaces the rows and switches between the empty
 * and content views. Each later page is appended to the same list the adapter holds.
 */
package com.torlanix.infomodule;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.ToStringMatcher;
import com.torlanix.data.ApiCode;
import com.torlanix.data.type.InfoModuleType;
import com.torlanix.data.model.infomodule.albumlist.AlbumModule;
import com.torlanix.data.model.infomodule.articlelist.ArticleModule;
import com.torlanix.data.model.infomodule.videolist.VideoModule;
import com.torlanix.infomodule.item.RecommandationItem;
import com.torlanix.module.base.dialog.AlertDialogHelper;
import com.torlanix.module.base.fragment.ScrollPauseListener;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.views.LoadMoreListener;
import com.torlanix.views.TorlanixEmptyView;

import java.util.ArrayList;
import java.util.List;

public class InfoModuleListFragment extends InfoModuleRequester implements LoadMoreListener.OnItemClickListener {

    /**
     * Every switch in this class depends on this value. If the argument is missing it stays null,
     * and those switches throw NullPointerException.
     */
    private InfoModuleType infomoduleType;
    private String actionBarTitle;
    private RecyclerView recyclerView;
    /**
     * Created with the fragment rather than with its view, so the row count checked in onResume
     * survives view recreation.
     */
    private InfoModuleAdapter adapter = new InfoModuleAdapter();
    /**
     * The adapter receives this exact instance in showItems, so appending to it changes what the
     * adapter shows.
     */
    private List<RecommandationItem> items = new ArrayList<>();
    private TorlanixEmptyView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must not be null when the fragment is created.
        actionBarTitle = getArguments().getString("actionBarTitle");
        infomoduleType = (InfoModuleType) getArguments().getSerializable("infomoduleType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(AppResources.LayoutRes.infomodule_list_main, container, false);

        recyclerView = (RecyclerView) view.findViewById(AppResources.IdRes2.info_module_recyclerview);
        emptyView = (TorlanixEmptyView) view.findViewById(AppResources.IdRes2.info_module_empty_img);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This fragment is passed as the LoadMoreListener's callback; its loadMore fetches the
        // next page.
        recyclerView.setOnScrollListener(new ScrollPauseListener(new LoadMoreListener(this)));

        final int topSpacing = DimensionUtils.getDimensionPixelSizeRes(AppResources.Dimens.middle_margin_top);
        recyclerView.addItemDecoration(new InfoModuleItemDecoration(topSpacing));

        recyclerView.setAdapter(adapter);
        // Holders capture the listener when they are created. It is set here while the adapter is
        // still empty, so every holder gets it.
        adapter.setOnItemClickListener(new InfoModuleAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(RecommandationItem item) {
                // Opens the detail screen with the item's type and id and reuses this list's
                // action bar title.
                AppNavigator.startInfoModuleDetail(getActivity(), item.getType(), item.getId(), actionBarTitle);
            }

        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The empty image is chosen before any data loads, so it is ready if the first page comes
        // back empty.
        switch (infomoduleType) {
            case Article:
                emptyView.setEmptyImage(AppResources.DrawableRes2.bg_null_infocontent);
                break;
            case Album:
                emptyView.setEmptyImage(AppResources.DrawableRes2.bg_null_album);
                break;
            case Video:
                emptyView.setEmptyImage(AppResources.DrawableRes2.bg_null_info_video);
                break;
            default:
                break;
        }
        initActionBarTitle();
    }

    private void initActionBarTitle() {
        // The title is set only when this fragment is not nested inside another fragment.
        if (getParentFragment() == null) {
            setCustomTitle(actionBarTitle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading only when there are no rows keeps existing rows on return. An empty first page
        // leaves no rows, so it is requested again on each resume.
        if (adapter.getItemCount() == 0) {
            loadInitialData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        switch (infomoduleType) {
            case Article:
                sendGaScreenName(getString(AppResources.StringRes2.ga_infomodule_detail));
                break;
            case Album:
                sendGaScreenName(getString(AppResources.StringRes2.ga_infomodule_album_detail));
                break;
            case Video:
                sendGaScreenName(getString(AppResources.StringRes2.ga_infomodule_video_detail));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menuHelper.setItemsVisible(false, false);
    }

    private void loadInitialData() {
        switch (infomoduleType) {
            case Article:
                // The first page starts at index 0 in replace mode, which also updates the empty
                // and content views.
                fetchArticles(0, false);
                break;
            case Album:
                fetchAlbums(0, false);
                break;
            case Video:
                fetchVideos(0, false);
                break;
            default:
                break;
        }
    }

    private void fetchArticles(int startIndex, final boolean willAppendAll) {
        // Each request asks for up to 100 rows.
        final int showCount = 100;
        loadArticles(new ArticleModuleListener() {

            @Override
            public void onArticleLoaded(ArticleModule module) {
                // An unrecognised return code gives null, and the response is then ignored without
                // any message.
                ApiCode apiCode = ToStringMatcher.findIgnoreCase(module.getReturnCode(), ApiCode.values());
                if (apiCode == null) {
                    return;
                }

                switch (apiCode) {
                    case API0001:
                        InfoModuleConverter converter = new InfoModuleConverter(module);
                        // Append mode adds the new rows to the shared list and only notifies. It
                        // never switches to the empty view, even when the page has no rows.
                        if (willAppendAll) {
                            items.addAll(converter.getArticleItems());
                            adapter.notifyDataSetChanged();
                        } else {
                            showItems(converter);
                        }
                        break;
                    case API0002:
                        // API0002 shows the response's message in an alert and leaves the list
                        // unchanged.
                        AlertDialogHelper.showAlertMessage(getContext(), module.getMessage());
                        break;
                    default:
                        break;
                }

            }

        }, startIndex, showCount);
    }

    private void fetchAlbums(int startIndex, final boolean willAppendAll) {
        final int showCount = 100;
        // Same flow as fetchArticles, using the album converter methods.
        loadAlbums(new AlbumModuleListener() {

            @Override
            public void onAlbumLoaded(AlbumModule module) {
                ApiCode apiCode = ToStringMatcher.findIgnoreCase(module.getReturnCode(), ApiCode.values());
                if (apiCode == null) {
                    return;
                }

                switch (apiCode) {
                    case API0001:
                        InfoModuleConverter converter = new InfoModuleConverter(module);
                        if (willAppendAll) {
                            items.addAll(converter.getAlbumItems());
                            adapter.notifyDataSetChanged();
                        } else {
                            showItems(converter);
                        }
                        break;
                    case API0002:
                        AlertDialogHelper.showAlertMessage(getContext(), module.getMessage());
                        break;
                    default:
                        break;
                }

            }

        }, startIndex, showCount);
    }

    private void fetchVideos(int startIndex, final boolean willAppendAll) {
        final int showCount = 100;
        // Same flow as fetchArticles, using the video converter methods.
        loadVideos(new VideoModuleListener() {

            @Override
            public void onVideoLoaded(VideoModule module) {
                ApiCode apiCode = ToStringMatcher.findIgnoreCase(module.getReturnCode(), ApiCode.values());
                if (apiCode == null) {
                    return;
                }

                switch (apiCode) {
                    case API0001:
                        InfoModuleConverter converter = new InfoModuleConverter(module);
                        if (willAppendAll) {
                            items.addAll(converter.getVideoItems());
                            adapter.notifyDataSetChanged();
                        } else {
                            showItems(converter);
                        }
                        break;
                    case API0002:
                        AlertDialogHelper.showAlertMessage(getContext(), module.getMessage());
                        break;
                    default:
                        break;
                }

            }

        }, startIndex, showCount);
    }

    /**
     * Replace path: clears the shared list, refills it for the current type, then hands it to the
     * adapter and refreshes.
     */
    private void showItems(InfoModuleConverter converter) {
        if (items != null) {
            items.clear();;
        }

        switch (infomoduleType) {
            case Article:
                showArticles(converter);
                break;
            case Album:
                showAlbums(converter);
                break;
            case Video:
                showVideos(converter);
                break;
            default:
                break;
        }

        // After the first call, the fragment and the adapter share one list, so later appends need
        // no further setItems call.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    private void showArticles(InfoModuleConverter converter) {
        // An empty result shows the empty view and leaves the list cleared, so the adapter shows
        // zero rows.
        if (converter.isArticleEmpty()) {
            showEmpty();
        } else {
            showContent();
            items.addAll(converter.getArticleItems());
        }
    }

    private void showAlbums(InfoModuleConverter converter) {
        if (converter.isAlbumEmpty()) {
            showEmpty();
        } else {
            showContent();
            items.addAll(converter.getAlbumItems());
        }
    }

    private void showVideos(InfoModuleConverter converter) {
        if (converter.isVideoEmpty()) {
            showEmpty();
        } else {
            showContent();
            items.addAll(converter.getVideoItems());
        }
    }

    @Override
    public void loadMore() {
        switch (infomoduleType) {
            case Article:
                // The next start index is the current row count. Example: after a first page of
                // 100 rows, the next request uses startIndex 100 and showCount 100.
                fetchArticles(adapter.getItemCount(), true);
                break;
            case Album:
                fetchAlbums(adapter.getItemCount(), true);
                break;
            case Video:
                fetchVideos(adapter.getItemCount(), true);
                break;
            default:
                break;
        }
    }

    public static String getFragmentName() {
        return InfoModuleListFragment.class.getName();
    }

    public static Class getFragmentClass() {
        return InfoModuleListFragment.class;
    }

    /**
     * showContent and showEmpty always switch the empty view and the recycler together, so only
     * one of them is visible.
     */
    private void showContent() {
        emptyView.hide();
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        emptyView.show();
        recyclerView.setVisibility(View.GONE);
    }

}
