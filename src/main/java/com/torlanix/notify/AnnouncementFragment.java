/*
 * Displays the shop note from a ShopIntroduction passed in the arguments, or reveals an
 * empty-state view when there is no note. NotifyFragment.createAnnouncementTab stores the
 * parcelable under the key read here, and NotifyPagerAdapter passes those arguments in when it
 * creates the page.
 */
package com.torlanix.notify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.shopinfo.ShopIntroduction;
import com.torlanix.module.base.retrofit.DisposableActivity;

public class AnnouncementFragment extends DisposableActivity {

    private TextView noteView;
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The arguments are required and the key must match the one NotifyFragment writes, because
        // the note is read from this object without a null check.
        ShopIntroduction shopIntroduction = this.getArguments().getParcelable("com.torlanix.notify.announce.bundle");

        View view = inflater.inflate(AppResources.LayoutRes.notify_announce_layout, null);
        this.noteView = (TextView) view.findViewById(AppResources.IdRes.notify_announcement_view);
        this.emptyView = view.findViewById(AppResources.IdRes.notify_announcement_empty_view);

        // Both a null note and an empty note lead to the empty view, and no text is set in either
        // case.
        if (shopIntroduction.ShopIntroduceEntity_2.ShopNote != null && !shopIntroduction.ShopIntroduceEntity_2.ShopNote.isEmpty()) {
            this.noteView.setText(shopIntroduction.ShopIntroduceEntity_2.ShopNote);
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
