/*
 * Wraps the category tree view. It inflates a layout holding a RecyclerView and attaches a
 * vertical LinearLayoutManager and a CategoryClickHandler adapter filled with the given nodes. It
 * forwards the listener, the selectability flags and the scroll-to-category requests to that
 * adapter.
 */
package com.torlanix.categorytree.tree;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.torlanix.AppResources;
import com.torlanix.category.model.CategoryItem;

import java.util.List;

public class CategoryPicker {

    private View rootView;
    private RecyclerView recyclerView;
    private Context context;
    private CategoryClickHandler adapter;
    private CategoryClickHandler.CategoryNodeListener listener;

    public CategoryPicker(Context context, List<CategoryItem> nodes) {
        this.context = context;
        setupView(nodes);
    }

    /**
     * The adapter gets its nodes before the RecyclerView exists, so setNodes diffs them against an
     * empty previous list ahead of attachment.
     */
    private void setupView(List<CategoryItem> nodes) {
        adapter = new CategoryClickHandler();
        adapter.setNodes(nodes);

        this.rootView = LayoutInflater.from(this.context).inflate(AppResources.LayoutRes.category_tree_view, null);
        recyclerView = (RecyclerView) rootView.findViewById(AppResources.IdRes2.category_tree_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public View getRootView() {
        return this.rootView;
    }

    public void setOnSelectListener(CategoryClickHandler.CategoryNodeListener listener) {
        this.listener = listener;
        this.adapter.setListener(this.listener);
    }

    /**
     * selectCategory clears selection and expansion, marks the target and returns the row to show,
     * which is the parent row when the target is a child. That row is then scrolled to with
     * animation.
     */
    public void scrollToCategory(int categoryId) {
        int position = adapter.selectCategory(categoryId);
        recyclerView.smoothScrollToPosition(position);
    }

    public void setChildSelectable(boolean childSelectable) {
        adapter.setChildSelectable(childSelectable);
    }

    public void setParentSelectable(boolean parentSelectable) {
        adapter.setParentSelectable(parentSelectable);
    }
}
