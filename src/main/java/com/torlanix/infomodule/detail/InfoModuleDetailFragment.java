/*
 * Shows one info module detail (article, album or video) as a two-column RecyclerView grid with a
 * product basket overlay. newInstance packs type, id and title into the arguments that onCreate
 * and onCreateView read back. On a resume with an empty adapter, loadDetailList asks the inherited
 * loader for the matching type, and its DetailDataListener hands the rows to showItems. showItems
 * refills itemList, which the span lookup and the scroll listener also read. Lifecycle callbacks
 * forward pause and resume to the visible row holders and the album holder, while sharing and the
 * gallery result flow through the menu and activity-result callbacks.
 */
package com.torlanix.infomodule.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.torlanix.R;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.AppUtils;
import com.torlanix.data.model.infomodule.InfoModuleCommonDetailDataItemList;
import com.torlanix.data.type.InfoModuleType;
import com.torlanix.infomodule.detail.model.AlbumData;
import com.torlanix.infomodule.detail.model.BasketItemData;
import com.torlanix.infomodule.detail.model.DetailItem;
import com.torlanix.infomodule.detail.ui.InfoBasketLayout;
import com.torlanix.infomodule.detail.viewholder.AlbumViewHolder;
import com.torlanix.module.base.MallType;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.share.ArticleShareLauncher;
import com.torlanix.infomodule.detail2.InfoModuleItem;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.web.UrlHandler;
import com.torlanix.web.handler.UrlHandlerResolver;

import debug.DebugTracer;

import java.util.ArrayList;

/**
 * Loading, title setters and menuHelper are inherited; this subclass owns the views and the
 * lifecycle wiring.
 */
public class InfoModuleDetailFragment extends InfoModuleDetailPresenter {
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Created once with the fragment; because the instance is retained, its items outlive view
     * recreation, which lets onResume skip reloading when rows are already present.
     */
    private DetailAdapter adapter = new DetailAdapter();
    /**
     * Raw type string from the arguments, matched case-insensitively against InfoModuleType names
     * in onStart and loadDetailList.
     */
    private String moduleType;
    /**
     * Defaults to 0 when the argument is absent; passed to each loader and appended to the debug
     * serial.
     */
    private int detailId;
    /**
     * Rows currently shown; the span lookup and the scroll listener index into it by adapter
     * position, so it must stay in step with what the adapter was given.
     */
    private ArrayList<DetailItem> itemList = new ArrayList<>();
    private InfoBasketLayout basketLayout;
    /**
     * Set by onActivityResult when the gallery returns a page and cleared by the next onResume,
     * letting that resume skip one full refresh.
     */
    private boolean resultReturned = false;

    /**
     * The three argument keys must match those read in onCreate and onCreateView, or the type and
     * title come back null and the id comes back 0.
     */
    public static InfoModuleDetailFragment newInstance(String type, int detailId, String title) {
        InfoModuleDetailFragment instance = new InfoModuleDetailFragment();
        Bundle args = new Bundle();
        args.putString("infomoduleType", type);
        args.putInt("infomoduleDetailId", detailId);
        args.putString("com.torlanix.infomodule.detail.title", title);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        moduleType = getArguments().getString("infomoduleType");
        detailId = getArguments().getInt("infomoduleDetailId", 0);

        // Retaining keeps adapter and itemList across activity recreation, so onCreate runs once
        // per instance; the options menu is needed for the share action.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.infomodule_detail_layout, container, false);
        progressBar = (ProgressBar) contentView.findViewById(R.id.infomodule_detail_progressbar);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.infomodule_detail_recyclerview);
        basketLayout = (InfoBasketLayout) contentView.findViewById(R.id.info_detail_basket_layout);

        // The title is read here rather than in onCreate so it is applied again each time the view
        // is rebuilt.
        String title = getArguments().getString("com.torlanix.infomodule.detail.title");
        setCustomTitle(title);

        // Two spans per row: full-width rows use both spans, and type 5 rows use one each so two
        // of them sit side by side.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of type 5 take half a row, everything else the full row
                if (itemList != null && itemList.size() > position) {
                    DetailItem item = itemList.get(position);
                    switch (item.getViewType()) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            return 2;

                        case 5:
                            return 1;

                        default:
                            return 2;
                    }
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Row clicks from the adapter: products open the shop product page, gallery taps open the
        // full-screen picture viewer, and links inside web content go to the app's URL handler.
        adapter.setListener(new DetailAdapter.DetailItemListener() {
            @Override
            public void onItemClick(InfoModuleCommonDetailDataItemList item) {
                // -1 and MallType.Shop are passed unchanged for every detail item; the analytics
                // event is sent after navigation is started.
                AppNavigator.startProductPageWithType(getActivity(), item.getSalePageId(), -1, MallType.Shop);
                AnalyticsFacade.trackPageEvent(getString(R.string.ga_category_ui_action),
                        getString(R.string.ga_action_btn_press),
                        getString(R.string.ga_label_click_info_detail_item));
            }

            @Override
            public void onGalleryClick(ArrayList<String> images, AlbumData data, int defaultIndex) {
                // Request code 1 is the value onActivityResult checks before moving the album to
                // the returned page.
                AppNavigator.startLargePicturesForResult(InfoModuleDetailFragment.this, 1, images, defaultIndex, null);
            }

            @Override
            public boolean onUrlClick(WebView view, String url) {
                // Returns true only when a default handler exists and handles the URL without
                // throwing; a thrown exception is logged and reported as false.
                UrlHandlerResolver resolver = new UrlHandlerResolver();
                UrlHandler globalHandler = resolver.createDefaultHandler();
                if (globalHandler != null) {
                    try {
                        globalHandler.handleUrl(getActivity(), null, view, url);
                        return true;
                    } catch (Exception e) {
                        AppUtils.logCaller(e.getMessage());
                    }
                }
                return false;
            }
        });

        // INVISIBLE rather than GONE keeps the basket's space and matches the exact check in the
        // scroll listener, which re-shows the basket only from INVISIBLE.
        basketLayout.setOnInfoBasketAnimateListener(new InfoBasketLayout.InfoBasketAnimateListener() {
            @Override
            public void onBasketHide() {
                basketLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onBasketShow() {
                basketLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBasketItemClick(BasketItemData data) {
                // Opens the product behind the tapped basket entry with the same page type and -1
                // argument as a row click.
                AppNavigator.startProductPageWithType(getContext(), data.getItem().getSalePageId(), -1, MallType.Shop);
                AnalyticsFacade.trackPageEvent(getString(R.string.ga_category_ui_action),
                        getString(R.string.ga_action_btn_press),
                        getString(R.string.ga_label_click_info_basket_item));
            }

            @Override
            public void onBasketClick() {
                // Tapping the basket itself only records an analytics event here.
                AnalyticsFacade.trackPageEvent(getString(R.string.ga_category_ui_action),
                        getString(R.string.ga_action_btn_press),
                        getString(R.string.ga_label_click_info_basket));
            }
        });

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sets a per-type action bar title; a type matching none of the three names leaves the
        // title that was set in onCreateView.
        if (InfoModuleType.Article.name().toLowerCase().equalsIgnoreCase(moduleType)) {
            setActionBarTitle(getString(R.string.ga_infomodule_detail));
        } else if (InfoModuleType.Album.name().toLowerCase().equalsIgnoreCase(moduleType)) {
            setActionBarTitle(getString(R.string.ga_infomodule_album_detail));
        } else if (InfoModuleType.Video.name().toLowerCase().equalsIgnoreCase(moduleType)) {
            setActionBarTitle(getString(R.string.ga_infomodule_video_detail));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        createFooterItems();
        // Portrait is requested again on every resume.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Only an empty adapter triggers a load, so returning from another screen or rebuilding
        // the view of the retained instance keeps the loaded rows.
        if (adapter.getItemCount() == 0) {
            loadDetailList();
        }
        // onActivityResult runs before onResume, so after the gallery returns a page the full
        // refresh is skipped once and the row just moved is not rebound; on any other resume every
        // row is rebound.
        if (resultReturned) {
            resultReturned = false;
        } else {
            adapter.notifyDataSetChanged();
        }
        resumeBasketHolder(recyclerView, adapter);
    }

    /**
     * Walks only the attached child views, so off-screen rows are not notified; holders that
     * implement DetailLoadListener get onHidden.
     */
    private void createFooterItems() {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
            if (holder instanceof DetailLoadListener) {
                ((DetailLoadListener) holder).onHidden();
            }
        }
    }

    /**
     * Acts only on an album holder that is currently laid out; when none is found nothing happens.
     */
    private void resumeBasketHolder(RecyclerView recyclerView, DetailAdapter adapter) {
        AlbumViewHolder holder = findBasketHolder(recyclerView, adapter);
        if (holder != null) {
            holder.stopAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs the same pass over attached holders as on resume, but calls onShown, and then
        // starts album auto-scroll.
        pauseVisibleHolders();
        pauseBasketHolder(recyclerView, adapter);
    }

    private void pauseVisibleHolders() {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
            if (holder instanceof DetailLoadListener) {
                ((DetailLoadListener) holder).onShown();
            }
        }
    }

    private void pauseBasketHolder(RecyclerView recyclerView, DetailAdapter adapter) {
        AlbumViewHolder holder = findBasketHolder(recyclerView, adapter);
        if (holder != null) {
            holder.startAutoScroll();
        }
    }

    @Nullable
    private AlbumViewHolder findBasketHolder(RecyclerView recyclerView, DetailAdapter adapter) {
        // Uses the adapter position reported for view type 3; a negative index means there is no
        // such row, and a row that is not laid out yields a null holder, so both cases return
        // null.
        int index = adapter.findPositionByType(3);
        if (index >= 0) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForPosition(index);
            if (holder != null && holder instanceof AlbumViewHolder) {
                return (AlbumViewHolder) holder;
            }
        }
        return null;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Context menu selections may reach every fragment in the activity, so only a user-visible
        // fragment with loaded rows handles the share choice; otherwise false lets the others try.
        if (getUserVisibleHint() && adapter.getItemCount() > 0) {
            InfoModuleItem shareObj = getModuleData();
            return handleShareItem(item, shareObj);
        }
        return false;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Share targets come from the sale page share menu, which opens when the toolbar share
        // button is tapped.
        getActivity().getMenuInflater().inflate(R.menu.salepage_share_type, menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Hides the inherited menu items before adding the share action.
        menuHelper.setItemsVisible(false, false);
        inflater.inflate(R.menu.action_share, menu);
        MenuItem item = menu.findItem(R.id.action_navi_share);
        // The action view is registered for a context menu and its click opens that menu, so the
        // share choice goes through onCreateContextMenu and onContextItemSelected.
        registerForContextMenu(item.getActionView());
        ImageButton ib = (ImageButton) item.getActionView().findViewById(R.id.share_icon_imagebutton);
        // The icon is tinted with the global navigation icon color for both tint arguments.
        ViewTintUtils.tintImageView(ib, ThemeColors.getGlobalNaviIconColor(), ThemeColors.getGlobalNaviIconColor());
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.showContextMenu();
            }
        });
    }

    /**
     * Maps each share menu id to an ArticleShareLauncher call, e.g. share_sms to shareBySms;
     * unknown ids go to the superclass, and its answer is returned.
     */
    private boolean handleShareItem(MenuItem item, InfoModuleItem shareObj) {
        boolean isHandled = true;
        ArticleShareLauncher shareBo = new ArticleShareLauncher(shareObj);
        int id = item.getItemId();
        if (id == R.id.share_fb) {
            shareBo.shareDefault(getActivity());
        } else if (id == R.id.share_line) {
            shareBo.shareByLink(getActivity());
        } else if (id == R.id.share_sms) {
            shareBo.shareBySms(getActivity());
        } else if (id == R.id.share_mail) {
            shareBo.shareByEmail(getActivity());
        } else {
            isHandled = super.onContextItemSelected(item);
        }
        return isHandled;
    }

    /**
     * Picks the loader for the module type, comparing case-insensitively so "Album" and "album"
     * both match; all three listeners route success to showItems and an outdated reply to
     * showOutdatedMessage. A type that matches none of them requests nothing.
     */
    private void loadDetailList() {
        if (InfoModuleType.Article.name().toLowerCase().equalsIgnoreCase(moduleType)) {
            loadArticleDetail(new DetailDataListener() {
                @Override
                public void onLoaded(ArrayList<DetailItem> detailList, ArrayList<DetailItem> itemList, boolean originalShowBasket) {
                    showItems(detailList, itemList, originalShowBasket);
                }

                @Override
                public void onOutdated(String serverMessage) {
                    showOutdatedMessage(serverMessage);
                }
            }, detailId);
            // Logged right after the load call returns, without waiting for onLoaded.
            showSerialMessage(getString(R.string.infomodule_article_serial));
        } else if (InfoModuleType.Album.name().toLowerCase().equalsIgnoreCase(moduleType)) {
            loadAlbumDetail(new DetailDataListener() {
                @Override
                public void onLoaded(ArrayList<DetailItem> detailList, ArrayList<DetailItem> itemList, boolean originalShowBasket) {
                    showItems(detailList, itemList, originalShowBasket);
                }

                @Override
                public void onOutdated(String serverMessage) {
                    showOutdatedMessage(serverMessage);
                }
            }, detailId);
            showSerialMessage(getString(R.string.infomodule_album_serial));
        } else if (InfoModuleType.Video.name().toLowerCase().equalsIgnoreCase(moduleType)) {
            loadVideoDetail(new DetailDataListener() {
                @Override
                public void onLoaded(ArrayList<DetailItem> detailList, ArrayList<DetailItem> itemList, boolean originalShowBasket) {
                    showItems(detailList, itemList, originalShowBasket);
                }

                @Override
                public void onOutdated(String serverMessage) {
                    showOutdatedMessage(serverMessage);
                }
            }, detailId);
            showSerialMessage(getString(R.string.infomodule_video_serial));
        }
    }

    /**
     * Replaces the rows with detailList and gives basketList to the basket; the basket starts
     * visible only when originalShowBasket is true.
     */
    private void showItems(ArrayList<DetailItem> detailList, final ArrayList<DetailItem> basketList, boolean originalShowBasket) {
        if (itemList != null) {
            itemList.clear();
        }

        if (originalShowBasket) {
            basketLayout.setVisibility(View.VISIBLE);
        } else {
            basketLayout.setVisibility(View.INVISIBLE);
        }

        // itemList is the list handed to the adapter and read by the span lookup, so both see the
        // new rows.
        itemList.addAll(detailList);
        basketLayout.setupListItemData(basketList);
        adapter.setItems(itemList);
        adapter.notifyDataSetChanged();

        // The decoration gets the adapter's position for type 5 rows as its offset.
        GridSpacingDecoration decoration = new GridSpacingDecoration();
        recyclerView.addItemDecoration(decoration);
        decoration.setPositionOffset(adapter.findPositionByType(5));
        // The progress bar is hidden only here, after the rows arrive.
        progressBar.setVisibility(View.GONE);

        // Hide or show the basket depending on the type of the last visible item
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last visible position indexes itemList directly; -1 means nothing is laid
                // out, and then the check is skipped.
                int lastPos = layoutManager.findLastVisibleItemPosition();
                if (lastPos >= 0) {
                    int itemType = itemList.get(lastPos).getViewType();
                    switch (itemType) {
                        // Reaching a type 1 or 5 row hides the visible basket unless the user has
                        // expanded it.
                        case 1:
                        case 5: {
                            if (isBasketVisible() && !basketLayout.isExpanded()) {
                                basketLayout.animateBasket(InfoBasketLayout.BasketAnimation.AutoHide);
                            }
                        }
                        break;

                        // Any other type re-shows the basket, but only when it has items and is
                        // currently INVISIBLE, so repeated scroll events don't restart the show
                        // animation; an empty basket stays hidden.
                        default:
                            if (basketList.isEmpty()) {
                                basketLayout.setVisibility(View.INVISIBLE);
                            } else {
                                if (basketLayout.getVisibility() == View.INVISIBLE) {
                                    basketLayout.setVisibility(View.VISIBLE);
                                    basketLayout.animateBasket(InfoBasketLayout.BasketAnimation.AutoShow);
                                }
                            }
                            break;
                    }
                }
            }
        });
    }

    private void showSerialMessage(String messageHeader) {
        // Concatenates header and id with no separator; for example, id 42 is appended as "42".
        final String serial = messageHeader + detailId;
        DebugTracer.getInstance().log(getActivity(), serial);
    }

    private void showOutdatedMessage(String message) {
        String defaultMsg = getString(R.string.infomodule_detail_outdateMessage);
        // A null server message falls back to the default outdated text; the user is then sent to
        // the main activity.
        if (message == null) {
            message = defaultMsg;
        }
        AppUtils.showShortToast(getContext(), message);
        AppNavigator.startMainActivity(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery request (code 1) with RESULT_OK is handled; the page index defaults to
        // 0 when the extra is missing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            int index = adapter.findPositionByType(3);
            if (index >= 0) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForPosition(index);
                if (holder instanceof AlbumViewHolder) {
                    ((AlbumViewHolder) holder).showPage(data.getIntExtra("resultExtraPageIndex", 0));
                    // Marks the result so the following onResume skips its full refresh.
                    resultReturned = true;
                }
            }
        }
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private boolean isBasketVisible() {
        return basketLayout.getVisibility() == View.VISIBLE;
    }
}
