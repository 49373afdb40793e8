/*
 * A LinearLayout that inflates its bar and list into itself from every constructor and drives both
 * through animateBasket. A tap on the bar first notifies the listener and then calls animateBasket
 * with Expand or Collapse, chosen from the expanded flag; only those two cases change that flag.
 * AutoHide and AutoShow move the whole view with its ViewPropertyAnimator, while Expand and
 * Collapse switch the list's visibility and rotate the arrow. setupListItemData fills the
 * horizontal list and the bar's count. The listener is optional, and every call to it is
 * null-checked.
 */
package com.torlanix.infomodule.detail.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.infomodule.detail.HorizontalSpacingDecoration;
import com.torlanix.infomodule.detail.model.BasketItemData;
import com.torlanix.infomodule.detail.model.DetailItem;
import com.torlanix.infomodule.detail.viewholder.BasketItemViewHolder;
import com.torlanix.module.base.views.adapter.BaseRecyclerAdapter;
import com.torlanix.module.base.views.adapter.ItemBinder;

import java.util.List;

/**
 * Product basket at the bottom of an info module detail: a bar counting the products the entry
 * links, which opens and closes a horizontal list of them. The detail screen slides the whole
 * basket out of sight (AutoHide) and back (AutoShow) while its list scrolls.
 */
public class InfoBasketLayout extends LinearLayout {

    /**
     * AutoHide and AutoShow slide the basket down and up; Expand and Collapse open and close its
     * product list.
     */
    public enum BasketAnimation {
        AutoShow,
        AutoHide,
        Expand,
        Collapse
    }

    public interface InfoBasketAnimateListener {
        /** An AutoHide slide has ended. */
        void onBasketHide();

        /** An AutoShow slide starts. */
        void onBasketShow();

        void onBasketItemClick(BasketItemData data);

        /** The bar was tapped; the list opens or closes after this. */
        void onBasketClick();
    }

    private View switchLayout;
    private TextView titleText;
    private ImageView arrowImage;
    private RecyclerView listView;
    private BaseRecyclerAdapter<DetailItem> adapter = new BaseRecyclerAdapter<>();
    private InfoBasketAnimateListener listener;
    /**
     * Starts false; the bar's tap reads it to choose the opposite animation.
     */
    private boolean expanded;

    public InfoBasketLayout(Context context) {
        super(context);
        initView();
    }

    public InfoBasketLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InfoBasketLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // The layout is attached to this view, so its children become this LinearLayout's own
        // children, stacked vertically.
        LayoutInflater.from(getContext()).inflate(R.layout.info_basket_layout, this, true);
        switchLayout = findViewById(R.id.info_basket_switch_layout);
        titleText = (TextView) findViewById(R.id.info_basket_title_txt);
        arrowImage = (ImageView) findViewById(R.id.info_basket_arrow_img);
        listView = (RecyclerView) findViewById(R.id.info_basket_recyclerview);

        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        listView.addItemDecoration(new HorizontalSpacingDecoration());
        // A holder is registered for BasketItemData only. When the adapter runs this binder for a
        // product, that product goes to the listener; with no listener set, it is dropped.
        adapter.registerViewHolder(BasketItemData.class, BasketItemViewHolder.class, R.layout.info_basket_list_item,
                new ItemBinder<BasketItemData>() {
                    @Override
                    public void bind(BasketItemData data, int position) {
                        if (listener != null) {
                            listener.onBasketItemClick(data);
                        }
                    }
                });
        listView.setAdapter(adapter);

        switchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the toggle, so isExpanded inside onBasketClick still
                // returns the state before the tap: true while the list is closing and false while
                // it is opening.
                if (listener != null) {
                    listener.onBasketClick();
                }
                animateBasket(expanded ? BasketAnimation.Collapse : BasketAnimation.Expand);
            }
        });
    }

    public void setOnInfoBasketAnimateListener(InfoBasketAnimateListener listener) {
        this.listener = listener;
    }

    /**
     * Lists these products (BasketItemData rows) and counts them in the bar.
     */
    public void setupListItemData(List<DetailItem> items) {
        adapter.setItems(items);
        // The count is the list's size, so 3 products put 3 into the title format.
        titleText.setText(getContext().getString(R.string.info_basket_title, items.size()));
    }

    /**
     * Whether the product list is open.
     */
    public boolean isExpanded() {
        return expanded;
    }

    public void animateBasket(BasketAnimation animation) {
        switch (animation) {
            case AutoHide:
                // Moves the view down by its own height, for example 120 px, so it sits just below
                // where it was; onBasketHide fires when the slide ends.
                animate().setDuration(300).translationY(getHeight()).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (listener != null) {
                            listener.onBasketHide();
                        }
                    }
                }).start();
                break;
            case AutoShow:
                if (listener != null) {
                    listener.onBasketShow();
                }
                // setListener(null) drops the hide listener left on this view's animator; without
                // it, the end of the show slide would call onBasketHide.
                animate().setDuration(300).translationY(0).setListener(null).start();
                break;
            case Expand:
                expanded = true;
                // The list appears at once; only the arrow turns over 300 ms, to an absolute 180
                // degrees, so a repeated Expand leaves it where it is.
                listView.setVisibility(VISIBLE);
                arrowImage.animate().setDuration(300).rotation(180f).start();
                break;
            case Collapse:
                expanded = false;
                listView.setVisibility(GONE);
                arrowImage.animate().setDuration(300).rotation(0f).start();
                break;
            default:
                break;
        }
    }
}
