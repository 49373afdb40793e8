/*
 * A row of selectable SKU options for one property, placed in a FlowLayout that is created on the
 * first addOption call. Options are built by a ViewFactory adapter and checked for stock through a
 * SkuManager. Each view is keyed by its tag string. Rows form a chain through setNextNotifier.
 * notifyNext clears and reapplies this row's selection, calls the callback's onSelectionChanged,
 * then passes on to the next row, so one change flows down the chain. The last row, which has no
 * next notifier, also recomputes which options are shown and enabled from stock.
 */
package com.torlanix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torlanix.AppResources;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.product.sku.FlowLayout;
import com.torlanix.product.sku.SkuManager;

import java.util.List;

public class AutoPlaceView extends LinearLayout implements SkuManager.ChainNotifier {

    /**
     * Set only by markSelected and returned by the isSelected override; no code here resets it.
     */
    private boolean       selected = false;
    private SkuManager.ChainNotifier nextNotifier;
    private Context       context;
    private ViewFactory   adapter;
    private FlowLayout itemContainer;
    /**
     * Starts at the calculated SKU content width; sizeCounter begins at this value and grows by
     * the value adapter.getLayoutResource returns for each added option.
     */
    private int defaultSize;
    private int             sizeCounter;
    private String          propName;
    private SkuManager.SelectedPropCallback callback;

    /**
     * Set by the caller before notifyNext to keep the current propName, and cleared by the first
     * notifyNext that reads it.
     */
    private boolean clicked;

    private SkuManager skuHelper;

    public AutoPlaceView(Context context) {
        super(context);
        initSize(context);
    }

    public AutoPlaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSize(context);
        this.context = context;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropName() {
        return this.propName;
    }

    public void setAdapter(ViewFactory adapter) {
        this.adapter = adapter;
    }

    public void setSalePageSKUHelper(SkuManager skuHelper) {
        this.skuHelper = skuHelper;
    }

    private void initSize(Context context) {
        SkuWidthCalculator skuWidthCalculator = new SkuWidthCalculator(context);

        defaultSize = skuWidthCalculator.getSkuContentWidth();
        sizeCounter = defaultSize;
    }

    private void addItemView(View view) {
        // The view joins the container before the adapter binds it.
        itemContainer.addView(view);
        adapter.bindView(view);
    }

    public void addOption(LayoutInflater inflater, int count,
                          int item, final OnClickListener clickListener) {
        int itemSize = adapter.getLayoutResource(item);
        View view = adapter.createView(inflater, item);

        // setAdapter and setSalePageSKUHelper must come first, and the adapter must give each view
        // a tag, because the tag string is the stock key. Only the call made with count 0 can
        // disable an out-of-stock option here.
        if (count == 0 && !skuHelper.hasStock(view.getTag().toString())) {
            view.setEnabled(false);
        }

        view.setOnClickListener(clickListener);

        // Built once on the first option: full width, content height, with item margins taken from
        // the dimension resources.
        if (itemContainer == null) {
            LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            this.itemContainer = new FlowLayout(getContext());
            this.itemContainer.setItemSideMargin(DimensionUtils.getDimensionPixelSizeRes(AppResources.Dimens.small_margin_right));
            this.itemContainer.setItemBottomMargin(DimensionUtils.getDimensionPixelSizeRes(AppResources.Dimens.small_margin_bottom));

            itemContainer.setLayoutParams(parentParams);
            this.addView(itemContainer);
        }
        sizeCounter += itemSize;
        this.addItemView(view);
    }

    public List<View> getViews() {
        return adapter.getViews();
    }

    public void clearSelection() {
        // Reaches one level down, which clears the option views inside the FlowLayout.
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = this.getChildAt(i);
            if (view instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) view).getChildCount(); j++)
                    ((ViewGroup) view).getChildAt(j).setSelected(false);
            }
        }
    }

    @Override
    public void setNextNotifier(SkuManager.ChainNotifier nextNotifier) {
        this.nextNotifier = nextNotifier;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void markSelected() {
        selected = true;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void notifyNext() {
        // Cleared first so that only the option chosen below is left selected.
        this.clearSelection();

        // A click keeps the user's choice. Every row matches its own prop name exactly.
        if (this.clicked) {
            this.clicked = false;

            // Selects the first view whose tag equals propName; if no tag matches, nothing in this
            // row stays selected.
            for (View view : this.getViews()) {
                String selectedPropName = this.getPropName();
                if (this.nextNotifier == null) {
                    if (view.getTag().toString().equals(selectedPropName)) {
                        view.setSelected(true);
                        break;
                    }
                } else {
                    if (view.getTag().toString().equals(selectedPropName)) {
                        view.setSelected(true);
                        break;
                    }
                }
            }
        } else {
            boolean isChecked = false;

            String selectedPropName = null;

            for (View view : this.getViews()) {
                if (this.nextNotifier == null) {
                    // Each candidate tag becomes propName before callback.getSelectedProp is read,
                    // and the key it returns drives the isShown and quantity checks for that view.
                    setPropName(view.getTag().toString());

                    String selectedProp = this.callback.getSelectedProp();

                    if (this.skuHelper.isShown(selectedProp)){
                        view.setVisibility(VISIBLE);

                        int qty = this.skuHelper.getAvailableQty(this.skuHelper.getSkuIdByPropertySet(selectedProp));

                        // Example: tags A, B and C with quantities 0, 3 and 5 leave A disabled,
                        // select B as the first option in stock, and enable C without selecting
                        // it; an option that is not shown is hidden with GONE.
                        if (qty <= 0) {
                            view.setSelected(false);
                            view.setEnabled(false);
                        } else {
                            view.setEnabled(true);

                            if (!isChecked) {
                                view.setSelected(true);
                                selectedPropName = view.getTag().toString();
                                isChecked = true;
                            }
                        }

                    } else {
                        view.setSelected(false);
                        view.setEnabled(false);
                        view.setVisibility(GONE);
                    }
                } else {
                    // For a row that has a next row, the first enabled view is selected and the
                    // loop ends; disabled views are skipped.
                    if (isChecked || !view.isEnabled()) continue;

                    // Auto select first available property
                    setPropName(view.getTag().toString());
                    view.setSelected(true);
                    view.setEnabled(true);
                    break;
                }
            }

            // The loop left propName at the last tag it tried, so it is reset to the option that
            // was selected; if none was, it stays at that last tag.
            if (this.nextNotifier == null && isChecked) {
                // Set selected property name by property tag
                setPropName(selectedPropName);
            }
        }

        // Fires before the next row runs, so each row reports its own change before rows further
        // down recompute; callback must be set before notifyNext.
        callback.onSelectionChanged();

        if (this.nextNotifier != null) {
            this.nextNotifier.notifyNext();
        }

    }

    public void setCallback(SkuManager.SelectedPropCallback callback) {
        this.callback = callback;
    }

}
