package com.torlanix.categorytree.tree;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.category.model.CategoryItem;
import com.torlanix.category.model.CategoryLevel1Item;
import com.torlanix.category.model.CategoryLevel2Item;
import com.torlanix.category.viewholder.CategoryLevel1ViewHolder;
import com.torlanix.category.viewholder.CategoryLevel2ViewHolder;
import com.torlanix.category.viewholder.CategoryViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a two-level category tree. nodes is the shown flat list: level 1 rows, with an
 * expanded parent's children inserted right after it. previousNodes is a copy of the last
 * dispatched state and serves as DiffUtil's old list.
 */
public class CategoryClickHandler extends RecyclerView.Adapter<CategoryViewHolder> {

    public interface CategoryNodeListener {

        void onPositionSelected(int position);

        void onNodeSelected(CategoryItem node, int position);
    }

    public interface CategoryClickListener {

        void onChildNodeClick(CategoryLevel2Item childNode, int position);

    }

    public interface CategoryChildClickListener {

        void onParentClick(CategoryLevel1Item parentNode, int position);

        void onParentExpand(CategoryLevel1Item parentNode, int position);

        void onParentCollapse(CategoryLevel1Item parentNode, int position);

        void onChildSelectedWithParent(CategoryLevel1Item parentNode, int position);
    }

    private CategoryNodeListener listener;
    private ParentSelectionHolder parentHolder = new ParentSelectionHolder();
    private ChildSelectionHolder childHolder = new ChildSelectionHolder();
    /**
     * Holds new item objects, not the ones in nodes, because items are mutated in place. Diffing
     * against the same objects would never see a selection change.
     */
    private List<CategoryItem> previousNodes = new ArrayList<>();
    private List<CategoryItem> nodes = new ArrayList<>();
    private CategoryItem selectedNode;
    private boolean childSelectable = false;
    private boolean parentSelectable = false;

    public void setListener(CategoryNodeListener listener) {
        this.listener = listener;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        //CategoryViewHolder.bind will handle the item view changes
        if (viewType == 0) {
            //level 1
            View view = layoutInflater.inflate(AppResources.LayoutRes.category_tree_expand_view, parent, false);
            // parentSelectable is captured when the holder is created. Changing it later affects
            // only holders created afterwards.
            return new CategoryLevel1ViewHolder(view, parentSelectable, new CategoryChildClickListener() {
                @Override
                public void onParentClick(CategoryLevel1Item parentNode, int position) {
                    clearSelectedChild();
                    expandParent(parentNode, position);
                    updateDiff();
                }

                @Override
                public void onParentExpand(CategoryLevel1Item parentNode, int position) {
                    expandParent(parentNode, position);
                    updateDiff();
                }

                @Override
                public void onParentCollapse(CategoryLevel1Item parentNode, int position) {
                    collapseParent(parentNode);

                    updateDiff();
                }

                @Override
                public void onChildSelectedWithParent(CategoryLevel1Item parentNode, int position) {
                    //clear parent selection, reselect the selected node and keep it in its holder
                    clearSelectedParent();
                    // Reselects selectedNode, the node last resolved by selectCategory, and
                    // records it in the matching holder.
                    setSelectedState(true);
                    if (selectedNode instanceof CategoryLevel1Item) {
                        parentHolder.setItem((CategoryLevel1Item) selectedNode);
                    } else if(selectedNode instanceof CategoryLevel2Item) {
                        childHolder.setItem((CategoryLevel2Item) selectedNode);
                    }
                    updateDiff();
                }
            });
        }

        //level 2
        View view = layoutInflater.inflate(AppResources.LayoutRes.category_tree_child_view, parent, false);
        return new CategoryLevel2ViewHolder(view, new CategoryClickListener() {
            @Override
            public void onChildNodeClick(CategoryLevel2Item childNode, int position) {
                //clear the previous child selection, this child node will be selected
                clearSelectedChild();
                // The child is changed in place, and updateDiff compares it against the copy in
                // previousNodes.
                childNode.setSelected(true);
                childHolder.setPosition(position);
                childHolder.setItem(childNode);

                if (listener != null) {
                    listener.onNodeSelected(childNode, position);
                }
                updateDiff();
            }
        });
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // childSelectable is passed on every bind, so a change shows on the next rebind.
        holder.bind(this.nodes.get(position), this.childSelectable);
    }

    /**
     * Marks the parent as selected but inserts no children. Clearing the previous parent first
     * removes that parent's children if it was expanded.
     */
    private void expandParent(CategoryLevel1Item parentNode, int position) {

        clearSelectedParent();

        clearSelectedChild();

        parentNode.setSelected(true);
        //update the selected parent node
        parentHolder.setItem(parentNode);
        //update selected parent position
        parentHolder.setPosition(position);

        //notify selected parent item to listener
        if (this.listener != null) {
            listener.onNodeSelected(parentNode, position);
        }
    }

    /**
     * Clears the previous parent and restores a selected child inside this parent. It then inserts
     * this parent's children right after its row and marks it expanded.
     */
    private void collapseParent(CategoryLevel1Item parentNode) {
        //clear the previous parent and check if there is a selected child in the target parent node
        clearSelectedParent();
        if(containsSelectedChild(parentNode)){
            //reselect the selected child inside this parent node
            for(CategoryLevel2Item child : parentNode.getChildren()){
                if(child.getCategory().getCategoryId() == selectedNode.getCategory().getCategoryId()){
                    child.setSelected(true);
                    break;
                }
            }
        }else{
            //no selected child, just clear the selection
            setSelectedState(false);
        }

        //determine the dataset position of the parent node
        int parentPosition = -1;
        // Finds the parent by category id, not by the adapter position passed in, because earlier
        // insertions and removals shift rows.
        for (int i = 0; i < this.nodes.size(); i++) {
            if (this.nodes.get(i).getCategory().getCategoryId() == parentNode.getCategory().getCategoryId()) {
                parentPosition = i;
                break;
            }
        }

        // If the parent is not in nodes, no children are inserted, and -1 is stored and reported
        // to the listener.
        if(parentPosition != -1){
            //insert all children right after the parent node
            nodes.addAll(parentPosition + 1, parentNode.getChildren());
        }

        //mark the parent node as expanded and keep it as the selected parent
        parentNode.setExpanded(true);
        parentHolder.setItem(parentNode);
        parentHolder.setPosition(parentPosition);

        //scroll to selected parent's position in listener
        if (listener != null) {
            listener.onPositionSelected(parentPosition);
        }
    }

    /**
     * Matches by category id. Returns false while selectCategory has not yet resolved a selected
     * node.
     */
    private boolean containsSelectedChild(CategoryLevel1Item parentNode){
        if(selectedNode == null){
            return false;
        }
        //check if the parent node contains the selected node
        for(CategoryLevel2Item child : parentNode.getChildren()){
            if(child.getCategory().getCategoryId() == selectedNode.getCategory().getCategoryId()){
                return true;
            }
        }
        return false;
    }

    private void setSelectedState(boolean selected) {
        if (selectedNode != null) {
            selectedNode.setSelected(selected);
        }
    }

    private void clearSelectedChild() {
        if (this.childHolder.getItem() != null) {
            this.childHolder.getItem().setSelected(false);
        }
    }

    /**
     * Children are removed only if the held parent is expanded and has children. removeAll matches
     * rows by equals on the item objects.
     */
    private void clearSelectedParent() {
        if (this.parentHolder.getItem() != null) {

            //clear all children from parent node
            if(hasSelectedChildren() && this.parentHolder.getItem().isExpanded()) {
                nodes.removeAll(this.parentHolder.getItem().getChildren());
            }

            //collapse the parent node
            this.parentHolder.getItem().setExpanded(false);
            //deselect parent node
            this.parentHolder.getItem().setSelected(false);
        }
    }

    /**
     * Checks only that the held parent has a non-empty child list, not whether any child is
     * selected.
     */
    private boolean hasSelectedChildren(){
        //the selected parent node has children
        return this.parentHolder.getItem() != null
                && this.parentHolder.getItem().getChildren() != null
                && this.parentHolder.getItem().getChildren().size() > 0;
    }

    public void setChildSelectable(boolean selectable) {
        this.childSelectable = selectable;
    }

    public void setParentSelectable(boolean selectable) {
        this.parentSelectable = selectable;
    }

    /**
     * Rebuilds the state from scratch: collapses all rows, clears all selections, removes every
     * level 2 row, then selects or expands the path to categoryId. It returns the parent's row to
     * scroll to. For example, with [A, B, C] and a target b2 under B, the result is [A, B, b1, b2,
     * C] and the method returns 1.
     */
    public int selectCategory(int categoryId) {
        //parentNode is for reverse lookup of the selected node id,
        //which is required if the target node is level 2
        CategoryLevel1Item parentNode = findParentNode(categoryId);
        List<CategoryItem> removeNodes = new ArrayList<>();

        //reset selection and expansion state, then remove all children from the parent dataset
        for (CategoryItem node : nodes) {
            //collect all children for removal (only level 2)
            if (node instanceof CategoryLevel2Item) {
                removeNodes.add(node);
            }

            if (node instanceof CategoryLevel1Item) {
                if (((CategoryLevel1Item) node).isExpanded()) {
                    //reset expansion state (only level 1)
                    ((CategoryLevel1Item) node).setExpanded(false);
                }
            }

            if (node.isSelected()) {
                //reset selection state
                node.setSelected(false);
            }
        }
        // Children are removed before the lookups below, so indices refer only to level 1 rows.
        nodes.removeAll(removeNodes);

        int scrollPosition = 0;
        //the selected node is a child of the parent node
        if (isDifferentCategory(parentNode, selectedNode)) {
            int parentPosition = -1;
            for (int i = 0; i < nodes.size(); i++) {
                CategoryItem node = nodes.get(i);
                if (node.getCategory().getCategoryId() == parentNode.getCategory()
                        .getCategoryId()) {
                    //expand the parent node
                    parentNode.setExpanded(true);

                    //get the exact position of parent node in the dataset
                    parentPosition = i;

                    for (int j = 0; j < parentNode.getChildren().size(); j++) {
                        CategoryLevel2Item child = parentNode.getChildren().get(j);

                        //loop through children to look for the target node
                        if (child.getCategory()
                                        .getCategoryId() == selectedNode.getCategory().getCategoryId()) {

                            //select child node
                            parentNode.getChildren().get(j).setSelected(true);
                            childHolder.setItem(child);
                            childHolder.setPosition(i + 1 + j);

                            //scroll to the parent of the selected child
                            scrollPosition = i;
                            break;
                        }
                    }
                }
            }

            //override parent selection
            parentHolder.setPosition(parentPosition);
            parentHolder.setItem(parentNode);

            //add all parent node children to the dataset
            nodes.addAll(parentPosition + 1, parentNode.getChildren());

            //report the expanded parent position
            if (this.listener != null) {
                this.listener.onPositionSelected(parentPosition);
            }

        } else {
            for (int i = 0; i < nodes.size(); i++) {
                CategoryItem node = nodes.get(i);
                if (node.getCategory().getCategoryId() == parentNode.getCategory()
                        .getCategoryId()) {

                    parentNode.setSelected(true);
                    //override parent selection
                    parentHolder.setItem(parentNode);
                    parentHolder.setPosition(i);

                    //set scroll position
                    scrollPosition = i;
                }
            }
        }

        //copy the current node states to previous nodes
        rebuildPreviousNodes();
        notifyDataSetChanged();
        //position to scroll to
        return scrollPosition;
    }

    /**
     * Copies carry the category, the selection state and, for level 1, the expansion state. The
     * Category objects themselves are shared.
     */
    private void rebuildPreviousNodes() {
        previousNodes.clear();
        for (CategoryItem node : nodes) {

            if (node instanceof CategoryLevel1Item) {
                CategoryLevel1Item clone = new CategoryLevel1Item(node.getCategory());
                clone.setSelected(node.isSelected());
                clone.setExpanded(((CategoryLevel1Item) node).isExpanded());
                previousNodes.add(clone);
            } else if (node instanceof CategoryLevel2Item) {
                CategoryLevel2Item child = new CategoryLevel2Item(node.getCategory());
                child.setSelected(node.isSelected());
                previousNodes.add(child);
            }
        }
    }

    /**
     * Walks the rows in order and sets selectedNode as a side effect. A level 2 match, either in
     * nodes or in a parent's children, returns the last level 1 row seen. With no match, it
     * returns the last level 1 row and leaves selectedNode unchanged.
     */
    private CategoryLevel1Item findParentNode(int categoryId) {
        CategoryLevel1Item parentNode = null;

        //find the target node in nodes by looping the nodes,
        //if target node is level 2, the last level 1 node seen is returned as its parent
        for (CategoryItem node : nodes) {
            if (node instanceof CategoryLevel1Item) {
                parentNode = (CategoryLevel1Item) node;
            }

            //check if node is the target by comparing the id
            if (node.getCategory().getCategoryId() == categoryId) {
                this.selectedNode = node;
                break;
            }

            //find the target node in children
            if (node.getCategory().getChildList() != null && node.getCategory().getChildList().size() > 0) {
                for(CategoryLevel2Item item: parentNode.getChildren()){
                    if(item.getCategory().getCategoryId() == categoryId){
                        this.selectedNode = item;
                        return parentNode;
                    }
                }
            }
        }

        return parentNode;
    }

    /**
     * Returns false when selectedNode is null, so the branch that selects the parent itself is
     * taken.
     */
    private boolean isDifferentCategory(CategoryItem parentNode, CategoryItem selectedNode) {
        return selectedNode != null
                && parentNode.getCategory().getCategoryId() != selectedNode.getCategory().getCategoryId();
    }

    /**
     * Clearing previousNodes makes the first diff treat every row as inserted. The list is kept,
     * not copied, so outside changes to it reach the adapter.
     */
    public void setNodes(List<CategoryItem> items) {
        this.previousNodes.clear();
        this.nodes = items;
        updateDiff();
    }

    @Override
    public int getItemCount() {
        return this.nodes.size();
    }

    /**
     * Dispatches the changes from previousNodes (old) to nodes (new), then snapshots nodes as the
     * next old list. Call this after every in-place change, or rows stay stale.
     */
    private void updateDiff() {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                new CategoryDiffCallback(this.nodes, this.previousNodes));
        diffResult.dispatchUpdatesTo(this);
        rebuildPreviousNodes();
    }

    @Override
    public int getItemViewType(int position) {
        CategoryItem item = this.nodes.get(position);
        // 0 means level 1 and 1 means level 2, matching the check in onCreateViewHolder.
        return item instanceof CategoryLevel1Item ? 0
                : 1;
    }

    class CategoryDiffCallback extends DiffUtil.Callback {

        private List<CategoryItem> newNodes;
        private List<CategoryItem> oldNodes;

        public CategoryDiffCallback(List<CategoryItem> items, List<CategoryItem> previousNodes) {
            this.newNodes = items;
            this.oldNodes = previousNodes;
        }

        @Override
        public int getOldListSize() {
            return oldNodes.size();
        }

        @Override
        public int getNewListSize() {
            return newNodes.size();
        }

        @Override
        public boolean areItemsTheSame(int i, int i1) {
            // Rows are identified only by category id, so two rows with the same id are treated as
            // one item.
            return oldNodes.get(i).getCategory().getCategoryId() == newNodes.get(i1).getCategory().getCategoryId();
        }

        @Override
        public boolean areContentsTheSame(int i, int i1) {
            CategoryItem oldNode = oldNodes.get(i);
            CategoryItem newNode = newNodes.get(i1);

            //check category
            if (!oldNode.getCategory().equals(newNode.getCategory())) {
                return false;
            }

            //check selection state
            if (oldNode.isSelected() != newNode.isSelected()) {
                return false;
            }

            //check expansion state (only level 1)
            if(oldNode instanceof CategoryLevel1Item && newNode instanceof CategoryLevel1Item){
                CategoryLevel1Item old = (CategoryLevel1Item) oldNode;
                CategoryLevel1Item current = (CategoryLevel1Item) newNode;
                if(old.isExpanded() != current.isExpanded()){
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Holds the last selected item and the row position recorded with it.
     */
    public abstract static class SelectionHolder<T> {

        private T item;
        private int position;

        public T getItem() {
            return item;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setItem(T item) {
            this.item = item;
        }
    }

    public static class ParentSelectionHolder extends SelectionHolder<CategoryLevel1Item> {

    }

    public static class ChildSelectionHolder extends SelectionHolder<CategoryLevel2Item> {

    }
}
