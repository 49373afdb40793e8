/*
 * Drives the expandable store picker: each group row is a row of CityAreaManager's list, and its
 * children are that city's areas. The constructor loads the shared manager from the given root,
 * and setInflaterAndList must then supply the inflater and the list view before any row is built.
 * A row click either toggles expansion, keeping at most one group open through expandedGroup, or
 * records the chosen id and type and posts them on the default EventBus. storeId, storeType,
 * expandedGroup and storeInList together decide which row is drawn as selected.
 */
package com.torlanix.o2oshop.storetree;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.newo2o.CityAreaDataAreaList;
import com.torlanix.data.model.newo2o.CityAreaListDataList;
import com.torlanix.data.model.newo2o.CityAreaListRoot;
import com.torlanix.event.NewStoreTreeEvent;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.theme.ViewTintUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreTreeAdapter extends BaseExpandableListAdapter  {
	private ArrayList<CityAreaListDataList> groups;
	private Context context;
	private LayoutInflater inflater;
	private ExpandableListView listView;
	/**
	 * Position of the group this adapter opened, or -1 when none is open. While set, it takes
	 * precedence over storeId and storeType for group highlighting.
	 */
	private int expandedGroup = -1;
	/**
	 * Together with storeType this identifies the current selection. Each click updates both
	 * before posting, so the next bind highlights the newly chosen row.
	 */
	private int storeId;
	private int storeType;
	/**
	 * True when storeId and storeType match some row. It is recalculated only in
	 * notifyDataSetChanged, so it stays false until that method is called.
	 */
	private boolean storeInList;
	private CityAreaManager cityAreaManager;

	public StoreTreeAdapter(Context context, CityAreaListRoot root, int storeId, int storeType) {
		this.context = context;
		cityAreaManager = CityAreaManager.getInstance();
		cityAreaManager.load(root.getCityAreaListData());
		// groups is the manager's list object as it stood at construction time.
		this.groups = cityAreaManager.getLists();
		this.storeId = storeId;
		this.storeType = storeType;
	}

	/**
	 * getGroupView, getChildView and expandGroupIfHasChildren all use these, so call this before
	 * the adapter is attached to the list.
	 */
	public void setInflaterAndList(LayoutInflater inflater, ExpandableListView listView){
		this.inflater = inflater;
		this.listView = listView;
	}

	@Override
	public int getGroupCount() {
		return cityAreaManager.getLists().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A city with a null area list counts as having no children. That hides its arrow and
		// makes a click on it select it directly.
		return groups.get(groupPosition).getCityAreaDataAreaLists() != null ?
                groups.get(groupPosition).getCityAreaDataAreaLists().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getCityAreaDataAreaLists().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	private class GroupViewHolder {
		TextView titleView;
		TextView tagView;
		ImageView arrowView;
	}

	@Override
	public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = inflater.inflate(AppResources.LayoutRes.category_tree_item, null);
			holder.titleView = (TextView)convertView.findViewById(AppResources.IdRes2.category_tree_item_title);
			holder.tagView = (TextView)convertView.findViewById(AppResources.IdRes2.category_tree_item_tag_entry);
			holder.arrowView = (ImageView)convertView.findViewById(AppResources.IdRes2.category_tree_item_dowm_arrow);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder)convertView.getTag();
		}
		//設定標題
		holder.titleView.setText(groups.get(position).getTitle());
		ViewTintUtils.setTextColorPair(holder.titleView, ThemeColors.getGlobalCategoryTreeL1FontColor(), Color.BLACK);
		//設定TAG
		GradientDrawable tagShape = (GradientDrawable)context.getResources().getDrawable(AppResources.DrawableRes2.category_tree_tag_shape);
		tagShape.setColor(context.getResources().getColor(AppResources.ColorRes.category_tree_item_tag));
		// The tag text comes from a string resource id.
		holder.tagView.setText(AppResources.StringRes2.o2o_newlocation_storetree_right);
		holder.tagView.setBackgroundDrawable(tagShape);
		//設定是否顯示
		if(listView.isGroupExpanded(position))
			holder.tagView.setVisibility(View.VISIBLE);
		else
			holder.tagView.setVisibility(View.GONE);
		// The tag is visible only on the expanded group and lets the user choose the whole city
		// rather than one of its areas.
		holder.tagView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				storeId = groups.get(position).getId();
				storeType = groups.get(position).getType();
				postStoreSelected(storeId, storeType);
			}
        });
		if (getChildrenCount(position) > 0) {
			holder.arrowView.setVisibility(View.VISIBLE);
		} else {
			holder.arrowView.setVisibility(View.INVISIBLE);
		}
		// 標示目前選取的項目
		if (this.expandedGroup != -1) {
			if (position == this.expandedGroup) {
				holder.titleView.setSelected(true);
				holder.arrowView.setSelected(true);
                holder.titleView.getPaint().setFakeBoldText(true);
			} else {
				holder.titleView.setSelected(false);
				holder.arrowView.setSelected(false);
                holder.titleView.getPaint().setFakeBoldText(false);
			}
		} else {
			if (storeId == groups.get(position).getId() && storeType == groups.get(position).getType()) {
				holder.titleView.setSelected(true);
				holder.titleView.getPaint().setFakeBoldText(true);
			} else {
                  // Example: a stored id that matches no row leaves storeInList false, so the
                  // header is drawn as selected.
                  if (!storeInList && position == 0) {
                      holder.titleView.setSelected(true);
                      holder.titleView.getPaint().setFakeBoldText(true);
                  } else {
                      holder.titleView.setSelected(false);
                      holder.arrowView.setSelected(false);
                      holder.titleView.getPaint().setFakeBoldText(false);
                }
			}
		}
		final GroupViewHolder viewHolder = holder;
		// The listener is rebuilt on each bind, so it captures the position currently shown by
		// this recycled view.
		convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				// Leaf groups, such as the header, the footer or a city without areas, are
				// selected and posted directly instead of expanding.
				if (getChildrenCount(position) == 0) {
					storeId = groups.get(position).getId();
					storeType = groups.get(position).getType();
					postStoreSelected(storeId, storeType);
				} else {
					if (listView.isGroupExpanded(position)) {
						listView.collapseGroup(position);
						viewHolder.tagView.setVisibility(View.GONE);
						expandedGroup = -1;
					} else {
						// Collapsing the old group first keeps only one group's children open.
						// This matches the dialog's height measure, which counts the children of a
						// single group.
						if (expandedGroup != -1)
							listView.collapseGroup(expandedGroup);
						listView.expandGroup(position);
						listView.smoothScrollToPositionFromTop(position, 0);
						viewHolder.tagView.setVisibility(View.VISIBLE);
						expandedGroup = position;
					}
				}
			}
		});
		return convertView;
	}

	private class ChildViewHolder {
		TextView textView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child views are requested only for groups whose getChildrenCount is above zero, so this
        // list is non-null here.
        final List<CityAreaDataAreaList> areaList = groups.get(groupPosition).getCityAreaDataAreaLists();
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = inflater.inflate(AppResources.LayoutRes.category_tree_item_child, null);
			holder.textView = (TextView)convertView.findViewById(AppResources.IdRes2.category_tree_item_title_child);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder)convertView.getTag();
		}
		holder.textView.setText(areaList.get(childPosition).getTitle());
		ViewTintUtils.setTextColorPair(holder.textView, ThemeColors.getGlobalCategoryTreeL2FontColor(), Color.BLACK);
		// A child is highlighted when both its id and its type match the stored selection.
		if (storeId == groups.get(groupPosition).getCityAreaDataAreaLists().get(childPosition).getId() &&
            storeType == groups.get(groupPosition).getCityAreaDataAreaLists().get(childPosition).getType())
			holder.textView.setSelected(true);
		else
			holder.textView.setSelected(false);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				storeId = groups.get(groupPosition).getCityAreaDataAreaLists().get(childPosition).getId();
				storeType = groups.get(groupPosition).getCityAreaDataAreaLists().get(childPosition).getType();
				postStoreSelected(storeId, storeType);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

    /**
     * Wraps the id and type in a map under the two keys below and posts it as a NewStoreTreeEvent
     * on the default EventBus, where subscribers read them back. Example: picking area id 12 posts
     * store_id 12 and store_type 2.
     */
    public void postStoreSelected(int storeId,  int storeType) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("com.torlanix.storetree.store_id", storeId);
        map.put("com.torlanix.storetree.store_type", storeType);
        NewStoreTreeEvent msg = new NewStoreTreeEvent(map);
        EventBus.getDefault().post(msg);
    }

    /**
     * Used when the preselected store is an area. Setting expandedGroup makes that city the
     * highlighted group and lets a later click on another group collapse it.
     */
    public void expandGroupIfHasChildren(int groupPosition) {
        if (getChildrenCount(groupPosition) > 0) {
            listView.expandGroup(groupPosition);
            expandedGroup = groupPosition;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        storeInList = cityAreaManager.hasItem(storeId, storeType);
    }
}
