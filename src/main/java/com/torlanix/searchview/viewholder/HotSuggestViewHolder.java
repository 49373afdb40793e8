/*
 * Turns a HotSuggestItem into a set of tag views inside a StackLayout, one TextView per tag, and
 * reports a tapped tag's text to the adapter listener as a query. Unlike the other rows, taps are
 * handled on each tag and not on the row itself.
 */
package com.torlanix.searchview.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.searchview.SearchAdapter.SearchAdapterListener;
import com.torlanix.searchview.item.HotSuggestItem;
import com.torlanix.ui.StackLayout;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;

public class HotSuggestViewHolder extends BaseItemViewHolder<HotSuggestItem>
    implements View.OnClickListener {

    SearchAdapterListener listener;

    StackLayout tagLayout;
    HotSuggestItem item;

    public HotSuggestViewHolder(View itemView, SearchAdapterListener listener) {
        super(itemView);
        tagLayout = (StackLayout) itemView.findViewById(R.id.search_hotsuggest_layout);
        this.listener = listener;
    }

    @Override
    public void bind(HotSuggestItem item, int position) {
        this.item = item;

        // Removing the old tag views first keeps a re-bound row from collecting tags from earlier
        // items; an empty tag list leaves the layout empty.
        tagLayout.removeAllViews();

        Context context = TorlaNixApp.getAppContext();

        // One params object is shared by every tag view created in this bind.
        StackLayout.StackLayoutParams params =
            new StackLayout.StackLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int tagTextColor = Color.parseColor("#666666");

        for (String tag : item.getTags()) {
            TextView tv = new TextView(context);
            tv.setText(tag);
            tv.setLayoutParams(params);
            tv.setBackgroundResource(R.drawable.search_hot_suggest_tag);
            tv.setTextColor(tagTextColor);
            // The one-argument setTextSize takes scaled pixels, so 13 follows the user's font
            // scale.
            tv.setTextSize(13);
            tv.setOnClickListener(this);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tagLayout.addView(tv);

        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            TextView tagTv = (TextView) v;
            // The text read back is the tag string set in bind, so the query sent is that tag as
            // given.
            listener.onQuerySelected(tagTv.getText().toString());
        }
    }
}
