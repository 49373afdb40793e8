package com.torlanix.categorytree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.torlanix.AppResources;
import com.torlanix.ad.AppNavigator;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.categorytree.tree.CategoryCache;
import com.torlanix.categorytree.tree.CategoryClickHandler;
import com.torlanix.categorytree.tree.CategoryPicker;

/**
 * Shows the category tree in an AlertDialog. The static holder tracks only the latest dialog, and
 * the static dismissCurrent() closes that one.
 */
public class CategoryDialog {

    private static DialogHolder dialogHolder = new DialogHolder();
    private final Context context;
    private final int selectedCategoryId;
    private CategoryPicker treeView;

    public CategoryDialog(Context context, int categoryId) {
        this.context = context;
        this.selectedCategoryId = categoryId;
    }

    public void open() {
        // With an empty cache, this only starts an asynchronous fetch and shows nothing. The
        // caller has to call open() again once the cache is filled.
        if (CategoryCache.getInstance().isEmpty()) {
            CategoryCache.getInstance().fetchCategories();
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this.context).create();
        alertDialog.setCanceledOnTouchOutside(true);
        // Shown before the window content is replaced, because AlertDialog installs its own layout
        // when first shown. Content set earlier would be overwritten.
        alertDialog.show();
        // The holder keeps only this dialog, and an earlier dialog is not dismissed here.
        CategoryDialog.dialogHolder.setDialog(alertDialog);
        View inflateView = LayoutInflater.from(this.context).inflate(AppResources.LayoutRes.category_tree_layout,
                null);
        RelativeLayout mainLayout = (RelativeLayout) inflateView
                .findViewById(AppResources.IdRes2.category_tree_layout);
        this.treeView = new CategoryPicker(this.context, CategoryCache.getInstance().toNodes());
        mainLayout.addView(this.treeView.getRootView());
        Window window = alertDialog.getWindow();
        window.setContentView(inflateView);
        // Selects and scrolls to the initial category only after the tree view is attached to the
        // window content.
        this.treeView.scrollToCategory(this.selectedCategoryId);
        this.treeView.setParentSelectable(true);

        window.findViewById(AppResources.IdRes2.category_tree_title_home_layout)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AnalyticsFacade.trackPageEvent(context.getString(AppResources.StringRes2.ga_category_ui_action),
                                context.getString(AppResources.StringRes2.ga_action_btn_press),
                                context.getString(AppResources.StringRes2.product_plus_ga_event_product_category_back));

                        // This cast requires the context given to the constructor to be an
                        // Activity.
                        AppNavigator.startMainActivity((Activity) context);
                    }
                });

    }

    /**
     * Takes effect only after open() has built the tree. Before that, or when open() returned
     * early on an empty cache, the listener is ignored.
     */
    public void setOnCategoryClickListener(CategoryClickHandler.CategoryNodeListener listener) {
        if (treeView != null) {
            treeView.setOnSelectListener(listener);
        }
    }

    public static void dismissCurrent() {
        dialogHolder.dismissDialog();
    }

    public static class DialogHolder {

        private DialogInterface dialog;

        public void setDialog(DialogInterface dialog) {
            this.dialog = dialog;
        }

        /**
         * Always drops the reference, so a second dismiss does nothing.
         */
        public void dismissDialog() {
            if (this.dialog != null) {
                dialog.dismiss();
            }
            this.dialog = null;
        }

    }

}
