/*
 * Loads a fan page's posts in two chained requests and shows them in a list, or shows an empty
 * view when there are none. onCreateView builds the views and attaches the adapter. onResume
 * starts loadPosts only while no posts are held. loadPosts shows the progress bar, gets a token,
 * stores it in the shared FacebookPictureUrl and then requests the posts. Both the success and the
 * error path end in showPosts, which hides the progress bar and refills items in place; items and
 * the tracker are created once with the fragment and handed to its adapter.
 */
package com.torlanix.fanpage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.torlanix.FeatureFlags;
import com.torlanix.R;
import com.torlanix.data.model.fanpage.FBContainer;
import com.torlanix.data.model.fanpage.FBData;
import com.torlanix.data.model.fanpage.FBLogin;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.util.FacebookPictureUrl;
import com.torlanix.views.TorlanixEmptyView;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * The shop's Facebook fan page feed. It gets an app token from the Graph API, then the posts of
 * the page that FeatureFlags.getFacebookPage names, and lists them with FanPageAdapter. The sidebar
 * opens it with "bundle.ismodifytitle" true, and it sets its own title; as a home tab it does not.
 */
public class FanPageFragment extends DisposableActivity {

    /**
     * When this key is absent or false, or there are no arguments at all, the title is left as the
     * host sets it.
     */
    private static final String ARG_MODIFY_TITLE = "bundle.ismodifytitle";

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TorlanixEmptyView emptyView;
    private List<FBData> items = new ArrayList<>();
    /**
     * Its token is set in loadPosts before any post reaches showPosts, because the posts request
     * starts only after the token has arrived.
     */
    private FacebookPictureUrl tracker = new FacebookPictureUrl();
    private FanPageAdapter adapter = new FanPageAdapter(items, tracker);

    public static FanPageFragment newInstance(boolean isModifyTitle) {
        FanPageFragment fragment = new FanPageFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_MODIFY_TITLE, isModifyTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because whoever calls onCreateView places the returned view.
        View view = inflater.inflate(R.layout.fanpage_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.fanpage_recyclerview);
        progressBar = (ProgressBar) view.findViewById(R.id.fanpage_progressbar);
        emptyView = (TorlanixEmptyView) view.findViewById(R.id.fanpage_empty_view);
        emptyView.setTitle(R.string.fanpage_empty);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null && getArguments().getBoolean(ARG_MODIFY_TITLE)) {
            setCustomTitle(getString(R.string.fanpage_title));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscriptions end on stop, so an unfinished load starts again here; loaded posts stay.
        if (items.isEmpty()) {
            loadPosts();
        }
    }

    private void loadPosts() {
        progressBar.setVisibility(View.VISIBLE);
        // flatMap starts the posts request only once the token arrives, and a failure of either
        // request ends in the single onError below.
        addDisposable(TorlaNixApiClient.fetchFacebookToken(getString(R.string.fb_app_id), getString(R.string.fb_app_secret))
                .flatMap(new Function<FBLogin, Publisher<FBContainer>>() {
                    @Override
                    public Publisher<FBContainer> apply(FBLogin login) throws Exception {
                        // The same token loads the post pictures and the photo albums.
                        tracker.setAccessToken(login.getAccessToken());
                        return TorlaNixApiClient.fetchFacebookData(login.getAccessToken(), FeatureFlags.getFacebookPage());
                    }
                })
                .subscribeWith(new SafeSubscriber<FBContainer>() {
                    @Override
                    public void onNext(FBContainer container) {
                        // A missing data list is passed on as null and shown as an empty feed.
                        showPosts(container.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                        // SafeSubscriber's own error handling runs first; then the progress bar is
                        // hidden and the empty view is shown.
                        super.onError(t);
                        showPosts(null);
                    }
                }));
    }

    /**
     * A null list, as after an error, shows the empty view like an empty feed.
     */
    private void showPosts(List<FBData> posts) {
        progressBar.setVisibility(View.GONE);
        // The list is cleared before it is filled, so it holds only this result: 5 posts give 5
        // rows and a visible list, while null or no posts give the empty view.
        items.clear();
        if (posts != null) {
            items.addAll(posts);
        }
        adapter.notifyDataSetChanged();

        if (items.isEmpty()) {
            emptyView.show();
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.hide();
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
