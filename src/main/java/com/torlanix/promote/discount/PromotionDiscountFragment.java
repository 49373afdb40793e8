/*
 * Decides which discount screen to show. When the activity is created it requests the Newest
 * discount list once and reads the response's return code. It then replaces the frame layout with
 * either the tab list, which gets the promotion count, or the Newest list fragment, or it shows
 * the server message and goes back. The chosen screen also sets pageState, which getActionBarLevel
 * returns and which is applied to the action bar elevation after each response.
 */
package com.torlanix.promote.discount;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.ad.ToStringMatcher;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.promotion.discount.PromotionDiscount;
import com.torlanix.module.base.dialog.AlertDialogHelper;
import com.torlanix.module.base.navigation.FragmentNavigator;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.retrofit.TorlaNixApiClient;

public class PromotionDiscountFragment extends DisposableActivity {

    /**
     * Starts as DontChange and keeps that value when the return code matches no ApiCode or is
     * API0002; only API0001 sets LevelZero or LevelOne.
     */
    private ElevationLevel pageState = ElevationLevel.DontChange;
    /**
     * Static, so shared by every instance; the shown code only reads it, as the page size of the
     * single request.
     */
    private static int PAGE_SIZE = 50;
    /**
     * The promotion count that means there is nothing for the tab list; a count equal to it
     * selects the Newest fragment instead.
     */
    private static int noPromotionCount = 0;
    /**
     * Static request offset that is read for the request and never advanced here, so every request
     * starts from the same position.
     */
    private static int offset = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.layout.promote_list_fragment, container, false);
    }

    @Override
    protected ElevationLevel getActionBarLevel() {
        return pageState;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The subscription is registered through addDisposable; the response arrives in onNext
        // below.
        addDisposable(TorlaNixApiClient.fetchPromotionDiscounts(24096, DiscountListType.Newest.name(), offset, PAGE_SIZE, "All")
                .subscribeWith(new SafeSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Each emitted item is cast to PromotionDiscount; an item of any other
                        // type would throw ClassCastException here.
                        PromotionDiscount promotionDiscount = (PromotionDiscount) o;
                        handleDiscount(promotionDiscount);
                    }

                    public void handleDiscount(PromotionDiscount promotionDiscount) {
                        // The return code is matched against the ApiCode names ignoring case; when
                        // nothing is found the switch is skipped, but the elevation step below
                        // still runs with the current pageState.
                        ApiCode apiCode = ToStringMatcher.findIgnoreCase(promotionDiscount.getReturnCode(),
                                ApiCode.values());

                        if (apiCode != null) {
                            switch (apiCode) {
                                case API0001:
                                    // Missing data and a count equal to noPromotionCount both lead
                                    // to the Newest list; e.g. a count of 12 opens the tabs with
                                    // 12, while a count of 0 opens the Newest list.
                                    if (promotionDiscount.getData() != null && promotionDiscount.getData()
                                            .getPromotionCount() != noPromotionCount) {
                                        showPromotionList(promotionDiscount.getData().getPromotionCount());
                                        pageState = ElevationLevel.LevelZero;
                                    } else {
                                        showNewestPromotions();
                                        pageState = ElevationLevel.LevelOne;
                                    }
                                    break;
                                case API0002:
                                    // The dialog's button dismisses it and then leaves the screen
                                    // through onBackPressed; the activity check skips that step
                                    // once the fragment is no longer attached.
                                    AlertDialogHelper.showMessageDialog(getContext(), promotionDiscount.getMessage(),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    if (getActivity() != null) {
                                                        getActivity().onBackPressed();
                                                    }
                                                }
                                            });
                                    break;
                                default:
                                    break;
                            }
                        }

                        // Runs after every response, so the action bar reflects pageState even
                        // when no screen was swapped.
                        ElevationLevel.applyActivityElevation(getAppCompatActivity(), pageState);
                    }
                })
        );
    }

    /**
     * Replaces the frame layout content without adding a back stack entry.
     */
    private void showNewestPromotions() {
        Fragment fragment = Fragment.instantiate(getContext(), NewestPromotionFragment.class.getName());
        FragmentNavigator.create().setFragment(fragment)
                .setContainerId(AppResources.id.frame_layout)
                .setAddToBackStack(false)
                .navigate(getContext());
    }

    /**
     * Passes the count to PromotionTabsFragment under the key below; the receiving fragment must
     * read that same key.
     */
    private void showPromotionList(int promotionCount) {
        Fragment fragment = Fragment.instantiate(getActivity(), PromotionTabsFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putInt("com.torlanix.discount.extra.promotion.list.count", promotionCount);
        fragment.setArguments(bundle);
        FragmentNavigator.create().setFragment(fragment).setContainerId(AppResources.id.frame_layout).setAddToBackStack(false)
                .navigate(getActivity());
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Menu items are hidden only when this fragment is not nested inside another fragment.
        if(getParentFragment() == null) {
            menuHelper.setItemsVisible(false, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The title is set only at top level, so a parent fragment keeps its own action bar title.
        if (getParentFragment() == null) {
            setCustomTitleRes(AppResources.string.promotion_discount_actionbar_title);
            setActionBarTitle(getString(AppResources.string.ga_page_promote_discount));
        }
    }
}
