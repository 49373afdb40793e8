/*
 * Shows the store tree inside an AlertDialog and keeps the window height matched to the visible
 * rows. show builds a StoreTreeAdapter, which loads CityAreaManager, attaches it, sizes the window
 * and then preselects the current store through CityAreaManager.findPosition. Expand and collapse
 * callbacks run the resize again. The last shown dialog is kept in a static DialogRef so the
 * static dismiss can close it from elsewhere.
 */
package com.torlanix.o2oshop.storetree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.torlanix.AppResources;
import com.torlanix.ad.AppUtils;
import com.torlanix.data.model.newo2o.CityAreaListRoot;
import com.torlanix.module.base.ui.DimensionUtils;

public class StoreTreeDialog {
	private final Context context;
	private CityAreaListRoot root;
	private int storeId;
	private int storeType;

	/**
	 * Shared by all instances and overwritten by each show, so dismiss closes only the most
	 * recently shown dialog.
	 */
	private static DialogRef dismissRef = new DialogRef();

	public StoreTreeDialog(Context context, CityAreaListRoot root, int storeId, int storeType) {
		this.context = context;
		this.root = root;
		this.storeId = storeId;
		this.storeType = storeType;
	}
	/**
	 * 彈出Dialog
	 */
	public void show() {
		// 有資料才顯示
		if (root.getCityAreaListData().getLists().size() != 0) {
			// The check above reads the raw city list before the manager adds its header. With an
			// empty list, nothing is shown.
			LayoutInflater inflater2 = LayoutInflater.from(context);
			final AlertDialog dialog = new AlertDialog.Builder(context)
				.create();
			dialog.setCanceledOnTouchOutside(true);
			// The dialog is shown first, and its window content is then replaced directly by the
			// inflated layout.
			dialog.show();
			dismissRef.setDialog(dialog);

			// 設定Dialog內容
			final View contentView = inflater2.inflate(AppResources.LayoutRes.store_tree_layout, null);
			Window window = dialog.getWindow();
			window.setContentView(contentView);
			final ExpandableListView listView = (ExpandableListView)window.findViewById(AppResources.IdRes2.store_tree_expandable_list);

			final LayoutInflater inflater1 = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			StoreTreeAdapter adapter = new StoreTreeAdapter(context, root, storeId, storeType);
			adapter.setInflaterAndList(inflater1, listView);
            // Called before setAdapter so that storeInList is already computed for the first draw.
            adapter.notifyDataSetChanged();
			//設定ExpandableListview
			listView.setAdapter(adapter);
			listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				@Override
				public void onGroupExpand(int groupPosition) {
					// Passes the expanded group so its children are added to the height.
					resizeWindow(context, listView, adapter, contentView, window, groupPosition);
				}
			});
			listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
				@Override
				public void onGroupCollapse(int groupPosition) {
					// Passing -1 counts only the group rows.
					resizeWindow(context, listView, adapter, contentView, window, -1);
				}
			});
			// Sets the initial size with every group collapsed. selectStore may then expand a
			// group, which fires the expand listener and resizes the window again.
			resizeWindow(context, listView, adapter, contentView, window, -1);
            selectStore(listView, adapter, storeId, storeType);
		}
	}
	/**
	 * 重新調整Dialog大小
	 */
	private void resizeWindow(Context context, ExpandableListView listView, StoreTreeAdapter adapter, View contentView, Window window, int groupPosition) {
		// The total is the rows measured by measureHeight plus the content view's own measured
		// height.
		int height = measureHeight(listView, adapter, groupPosition);
		contentView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
		height += contentView.getMeasuredHeight();

		WindowManager.LayoutParams lp = window.getAttributes();
		// The height is capped at 400dp. Example: at density 2.0, 1000px is 500dp, which exceeds
		// the cap, so the window becomes 800px tall; 600px (300dp) is used as is.
		if ( DimensionUtils.pxToDp(height, context.getResources().getDisplayMetrics()) > 400)
			lp.height = DimensionUtils.dpToPx(400.0F, context.getResources().getDisplayMetrics());
		else
			lp.height = height;
		window.setAttributes(lp);
	}
	/**
	 * 計算ExpandableListview總高度
	 */
	private int measureHeight(ExpandableListView listView, StoreTreeAdapter adapter, int groupPosition) {
		int totalHeight = 0;
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			// Builds fresh views (null convertView) only to measure them without a size limit;
			// these views are never attached to the list.
			View groupItem = adapter.getGroupView(i, false, null, listView);
			groupItem.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			groupItem.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
			totalHeight += groupItem.getMeasuredHeight();
		}
		// Children are added only for the single group passed in; -1 skips this step.
		if (groupPosition != -1) {
			for (int i = 0; i < adapter.getChildrenCount(groupPosition); i++) {
				View listItem = adapter.getChildView(groupPosition, i, false, null, listView);
				listItem.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
				totalHeight += listItem.getMeasuredHeight();
			}
		}
		return totalHeight;
	}
    /**
	 * ExpandableListView選取門市
	 */
	private void selectStore(ExpandableListView listView, StoreTreeAdapter adapter, int storeId, int storeType) {
        // A store that is not found comes back as {0, -1}, so the header is selected.
        int[] position = CityAreaManager.getInstance().findPosition(storeId, storeType);
		int groupPosition = position[0];
		int childPosition = position[1];
        AppUtils.logCaller("groupPosition: " + position[0] + " , childPosition: " + position[1] + " storeId: " + storeId + " storeType: " + storeType);
		// A group match only moves the selection to that group. An area match selects the child
		// and also expands its city so the child is visible.
		if (childPosition == -1) {
			listView.setSelection(groupPosition);
		} else {
			listView.setSelectedChild(groupPosition, childPosition, true);
            adapter.expandGroupIfHasChildren(groupPosition);
		}
	}

	/**
	 * 關閉Dialog
	 */
	public static void dismiss() {
		dismissRef.dismiss();
	}

	/**
	 * Holds the dialog to close; dismiss does nothing if no dialog has been set.
	 */
	public static class DialogRef {
		private DialogInterface dialog;

		public void setDialog(DialogInterface dialog) {
			this.dialog = dialog;
		}

		public void dismiss() {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}
}
