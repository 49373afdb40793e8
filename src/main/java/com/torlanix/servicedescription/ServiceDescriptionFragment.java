/*
 * Shows four service description rows. Three of them navigate when tapped: to a page opened
 * through AppNavigator, to the cart through SchemeNavigator, or to the member web page. Each time
 * the fragment resumes with a ready user session, the add-to-member row loses its reference line
 * and stops responding to taps. The fragment also sets its title and hides both menu items of its
 * cart-and-search menu.
 */
package com.torlanix.servicedescription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.ad.AppNavigator;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.menu.MenuItemController;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.session.UserSessionManager;

public class ServiceDescriptionFragment extends BaseFragment {

    private ServiceDescriptionChildView addToMemberView;

    public ServiceDescriptionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The fragment attaches the returned view itself.
        View textView = inflater.inflate(AppResources.LayoutRes.service_description_layout, null, false);
        addToMemberView = (ServiceDescriptionChildView) textView.findViewById(AppResources.IdRes2.service_description_addtomember);
        final ServiceDescriptionChildView shoppingcartView = (ServiceDescriptionChildView) textView.findViewById(AppResources.IdRes2.service_description_shoppingcart);
        final ServiceDescriptionChildView receiveView = (ServiceDescriptionChildView) textView.findViewById(AppResources.IdRes2.service_description_receive);
        final ServiceDescriptionChildView memberzoneView = (ServiceDescriptionChildView) textView.findViewById(AppResources.IdRes2.service_description_memberzone);
        // The member-zone row never shows its reference line.
        memberzoneView.hideReference();

        addToMemberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a page with null arguments and false for the last flag.
                AppNavigator.openPage(getActivity(), null, null, false);
            }
        });

        shoppingcartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeNavigator.navigateToCartOrLogin(getContext());
            }
        });

        receiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openMemberWebPage(getActivity());
            }
        });
        return textView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so the add-to-member row becomes inert as soon
        // as the session is ready. It becomes clickable again only if onCreateView runs again.
        if (UserSessionManager.getInstance(getActivity()).isReady()) {
            addToMemberView.hideReference();
            addToMemberView.setOnClickListener(null);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the title here, once the host activity exists.
        setCustomTitleRes(AppResources.StringRes2.sidebar_mall_service_intro);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // menuHelper is inherited from BaseFragment. Passing false for both flags hides both menu
        // items.
        this.menuHelper.setItemsVisible(false, false);
    }

    @Override
    public MenuItemController createMenu(Menu menu) {
        return new CartSearchMenuController((menu));
    }
}
