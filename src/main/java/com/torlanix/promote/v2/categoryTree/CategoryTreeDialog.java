/*
 * Wraps a CategoryPicker in an AlertDialog so a category tree can be shown, dismissed, scrolled to
 * a category and listened to for selections. The constructor calls setUp to build the picker and
 * dialog, and every other method delegates to them, so they assume setUp has run.
 */
package com.torlanix.promote.v2.categoryTree;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.torlanix.category.model.CategoryItem;
import com.torlanix.categorytree.tree.CategoryClickHandler;
import com.torlanix.categorytree.tree.CategoryPicker;

import java.util.List;

public class CategoryTreeDialog {

    private AlertDialog       dialog;
    private CategoryPicker treeView;

    public CategoryTreeDialog(Context context, List<CategoryItem> tree) {
        setUp(context, tree);
    }

    /**
     * Calling this again replaces both the picker and the dialog, and a listener set earlier stays
     * on the old picker.
     */
    public void setUp(Context context, List<CategoryItem> tree) {

        treeView = new CategoryPicker(context, tree);
        treeView.setChildSelectable(true);
        View dialogLayout = treeView.getRootView();

        dialog = new AlertDialog.Builder(context).setView(dialogLayout).create();
    }

    public void setOnSelectListener(CategoryClickHandler.CategoryNodeListener listener) {
        treeView.setOnSelectListener(listener);
    }

    /**
     * Despite its name, this only asks the picker to scroll to the category with this id.
     */
    public void selectItem(int categoryId) {
        treeView.scrollToCategory(categoryId);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
