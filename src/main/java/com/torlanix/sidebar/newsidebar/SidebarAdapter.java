/*
 * Drives a RecyclerView sidebar from one shared list of SideBarItem objects. getItemViewType maps
 * each item's class to an integer type, createViewHolderForType inflates a layout and builds the
 * matching holder, and bindViewHolderAt calls the holder's bind and then marks the selected row.
 * Every holder keeps the list reference and the listeners it was given at creation, so
 * setItemListeners and setExpandListener must run before holders are created, and holders built
 * before a later setItems call keep reading the list they were given. Holders record the bound
 * position so that their click handlers, made once in the constructor, report the right item
 * through ItemListener. NormalViewHolder and GroupItemViewHolder share the adapter's
 * SideBarChooseItem, so at most one parent row is expanded at a time, and several holders hide
 * themselves at zero height depending on session state or stored preferences.
 */
package com.torlanix.sidebar.newsidebar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.FeatureFlags;
import com.torlanix.TorlaNixApp;
import com.torlanix.ad.ContentDescriptions;
import com.torlanix.badge.SidebarIconBadgeView;
import com.torlanix.data.type.InfoModuleType;
import com.torlanix.data.model.sidebar.SideBarActivity;
import com.torlanix.data.model.sidebar.SideBarChooseItem;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.preferences.NotifyPreferences;
import com.torlanix.session.UserSessionManager;
import com.torlanix.sidebar.SidebarBadge;
import com.torlanix.sidebar.events.SideBarViewItemClickEvnet;
import com.torlanix.sidebar.item.AddLineItem;
import com.torlanix.sidebar.item.CategoryItem;
import com.torlanix.sidebar.item.CopiedSideBarItem;
import com.torlanix.sidebar.item.EmptyItem;
import com.torlanix.sidebar.item.FavoriteItem;
import com.torlanix.sidebar.item.GaEvent;
import com.torlanix.sidebar.item.InfoModuleItem;
import com.torlanix.sidebar.item.LoginItem;
import com.torlanix.sidebar.item.MallItem;
import com.torlanix.sidebar.item.NotifyItem;
import com.torlanix.sidebar.item.RefereeItem;
import com.torlanix.sidebar.item.SideBarEntry;
import com.torlanix.sidebar.item.SideBarGroup;
import com.torlanix.sidebar.item.SideBarItem;
import com.torlanix.sidebar.item.IconSideBarItem;
import com.torlanix.sidebar.item.SimpleSideBarItem;
import com.torlanix.sidebar.item.TitleOnlyItem;
import com.torlanix.sidebar.member.MemberPreferenceStore;
import com.torlanix.theme.ViewTintUtils;

import java.util.List;

/**
 * Type numbers returned by getItemViewType must match the branches in createViewHolderForType;
 * type 6 is never returned, and 8 or any unmatched type falls through to a LinkViewHolder.
 */
public class SidebarAdapter extends SidebarBaseAdapter {

    /**
     * Shared with every holder by reference; it is null until setItems is called, and getItemCount
     * treats that as an empty list.
     */
    private List<SideBarItem> items;
    /**
     * Adapter position drawn as selected; -1 selects nothing because no position equals it.
     */
    private int selectedPosition = -1;
    private ExpandListener expandListener;
    /**
     * One instance is handed to every NormalViewHolder and GroupItemViewHolder, so the open parent
     * is tracked across all rows rather than per holder.
     */
    private SideBarChooseItem chooseItem = new SideBarChooseItem();
    private ItemListener itemListener;
    private SidebarMemberCardView.LoginViewListener loginViewClickListener;

    public void setExpandListener(ExpandListener listener) {
        this.expandListener = listener;
    }

    /**
     * Holders capture these references when they are constructed, so call this before the
     * RecyclerView creates holders; a null ItemListener leads to a NullPointerException on the
     * first click.
     */
    public void setItemListeners(ItemListener itemListener, SidebarMemberCardView.LoginViewListener loginViewClickListener) {
        this.itemListener = itemListener;
        this.loginViewClickListener = loginViewClickListener;
    }

    /**
     * Row click callbacks: holders call trackGa first and then navigate, except
     * GroupItemViewHolder, which only tracks, and GoToMallViewHolder, which only navigates.
     */
    public interface ItemListener {

        void trackGa(GaEvent ga);

        /**
         * position is the adapter position of the clicked row, or, for a hot tag, the position of
         * its group header.
         */
        void navigate(String navigateName, Bundle bundle, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder built by createViewHolderForType extends SidebarViewHolder, so this cast
        // holds for holders from this adapter.
        SidebarBaseAdapter.SidebarViewHolder p = (SidebarViewHolder) holder;
        bindViewHolderAt(p, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(parent, viewType);
    }

    /**
     * The instanceof checks run top to bottom, so an item matching several classes gets the first
     * listed type; reordering them changes which holder a subclass receives.
     */
    public int getItemViewType(int position) {
        SideBarItem obj = this.items.get(position);
        if (obj instanceof EmptyItem)
            return 0;//line
        else if (obj instanceof TitleOnlyItem)
            return 2;//section_header
        else if (obj instanceof IconSideBarItem)
            return 1;
        else if (obj instanceof InfoModuleItem)
            return 13;
        else if (obj instanceof AddLineItem)
            return 3;
        else if (obj instanceof LoginItem)
            return 4;
        else if (obj instanceof FavoriteItem)
            return 5;
        else if (obj instanceof MallItem)
            return 7;
        else if (obj instanceof CopiedSideBarItem)
            return 9;
        else if (obj instanceof CategoryItem)
            return 10;
        else if (obj instanceof SideBarActivity)
            return 11;
        else if (obj instanceof RefereeItem)
            return 12;
        else if (obj instanceof SimpleSideBarItem)
            return 14;
        else if (obj instanceof NotifyItem)
            return 15;
        else if (obj instanceof SideBarGroup)
            return 16;//hottag header
        else
            return 8;
    }

    public SidebarBaseAdapter.SidebarViewHolder createViewHolderForType(ViewGroup parent, int viewType) {
        View v;
        SidebarBaseAdapter.SidebarViewHolder holder;
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.sidebar_line_item, parent, false);
            holder = new LineViewHolder(v);
        } else if (viewType == 15) {
            // Types 15, 3, 5, 10 to 14 and the fallback all share the sidebar_normal_item layout
            // and differ only in the holder class.
            v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.sidebar_normal_item, parent, false);
            holder = new MemberLinkViewHolder(v, items, itemListener);
        } else if (viewType == 2) {
            v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.sidebar_section_header, parent, false);
            holder = new SectionHeaderViewHolder(v, items);
        } else if (viewType == 3) {
            v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.sidebar_normal_item, parent, false);
            holder = new OnlineShopViewHolder(v, items, itemListener);
        } else if (viewType == 4) {
            v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.sidebar_login_item, parent, false);
            holder = new LoginCardViewHolder(v, items, loginViewClickListener);
        } else if (viewType == 5) {
            v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.sidebar_normal_item, parent, false);
            holder = new AppLinkViewHolder(v, items, itemListener);
        } else if (viewType == 7) {
            v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.sidebar_gotomall_item, parent, false);
            holder = new GoToMallViewHolder(v, items, itemListener);
        } else if (viewType == 9) {
            v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.sidebar_categorylist_child_item, parent, false);
            holder = new CategoryChildViewHolder(v, items, itemListener);
        } else if (viewType == 10) {
            v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.sidebar_normal_item, parent, false);
            holder = new NormalViewHolder(v, items, chooseItem, expandListener, itemListener);
        } else if (viewType == 11) {
            v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.sidebar_normal_item, parent, false);
            holder = new GroupItemViewHolder(v, items, chooseItem, expandListener, itemListener);
        } else if (viewType == 12) {
            v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.sidebar_normal_item, parent, false);
            holder = new LinkViewHolder(v, items, itemListener);
        } else if (viewType == 13) {
            v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.sidebar_normal_item, parent, false);
            holder = new InfoModuleViewHolder(v, items, itemListener);
        } else if (viewType == 14) {
            v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.sidebar_normal_item, parent, false);
            holder = new CrmViewHolder(v, items, itemListener);
        } else if (viewType == 16){
            v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.sidebar_section_header, parent, false);
            holder = new HotTagSectionViewHolder(v, items, itemListener);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.sidebar_normal_item, parent, false);
            holder = new LinkViewHolder(v, items, itemListener);
        }
        return holder;
    }

    /**
     * bind runs before the selected flag is set, so the selection state is applied last. Both
     * branches set the flag because a recycled view keeps the previous row's state.
     */
    public void bindViewHolderAt(SidebarBaseAdapter.SidebarViewHolder holder, int position) {
        holder.bind(position);
        if (selectedPosition == position) {
            holder.itemView.setSelected(true);

        } else {
            holder.itemView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list lets the RecyclerView attach this adapter before any data
        // arrives.
        return items != null ? items.size() : 0;
    }

    /**
     * Stores the reference without copying it and redraws every row.
     */
    public void setItems(List<SideBarItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Rebinds all rows so the old selected row is cleared and the new one set; pass -1 to clear
     * the selection.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        this.notifyDataSetChanged();
    }


    /**
     * Row for a CategoryItem (type 10) that may have children. Its click callback runs inside the
     * base class handler, ahead of the expand or collapse logic there, and it navigates only for
     * leaf items.
     */
    public static class NormalViewHolder extends BaseSidebarViewHolder {

        private List<SideBarItem> sideBarItems;
        /**
         * Adapter position of the last bind, read by the click callback; setChildPosition also
         * copies it into the base class position used for expanding.
         */
        private int childPosition = 0;
        /**
         * Index of the first CategoryItem in the list as it was when this holder was built; it
         * stays 0 when the list has none.
         */
        private int sectionStart = 0;

        public NormalViewHolder(View v, List<SideBarItem> list, SideBarChooseItem chooseItem, ExpandListener expandListener, ItemListener itemListener) {
            super(v, list, chooseItem, expandListener, itemListener);
            sideBarItems = list;
            viewHolder = this;
            title.setSingleLine();

            // Registered as the base class callback rather than as a view listener, so the base
            // handler still runs afterwards and can expand this row.
            setOnClickListenerCallback(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.trackGa(sideBarItems.get(childPosition).getGa());
                    // A null or empty next list counts as a leaf. An item whose next list has 3
                    // entries is tracked but not navigated; the base handler expands it instead.
                    if (sideBarItems.get(childPosition).getNextList() == null || sideBarItems.get(childPosition).getNextList().size() <= 0) {
                        itemListener.navigate(sideBarItems.get(childPosition).getNavigateName(), sideBarItems.get(childPosition).getBundle(), childPosition);
                    }
                }
            });

            // Scans only once, at construction; rows added or moved later do not change
            // sectionStart.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof CategoryItem) {
                    sectionStart = i;
                    break;
                }
            }
        }

        public void setChildPosition(int position) {
            this.childPosition = position;
            this.position = position;
        }

        @Override
        public void bind(int position) {
            // Describes the row by its index within the category section: with the first
            // CategoryItem at 5, the row at 7 gets index 2.
            ContentDescriptions.setSidebarCategoryDescription(itemView, position - sectionStart);
            title.setText(sideBarItems.get(position).getSideBarTitle());

            if (sideBarItems.get(position).getDrawable() != 0) {
                icon.setImageResource(sideBarItems.get(position).getDrawable());
                icon.applyIconStyle(ThemeColors.getGlobalStyleColor(), Color.parseColor("#BBBBBB"));
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }

            // Visibility depends only on having children; the arrow drawable below is chosen from
            // getExpend either way.
            if (sideBarItems.get(position).getNextList() != null && sideBarItems.get(position).getNextList().size() > 0) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.GONE);
            }

            // getExpend true draws the up arrow and false the down arrow; both drawables are
            // loaded and tinted again on each bind.
            if (sideBarItems.get(position).getExpend()) {
                arrow.setImageDrawable(getUpArrow());
            } else {
                arrow.setImageDrawable(getDownArrow());
            }

            updateBadge(position);

            // Stored after the views are filled; the click callback and the base expand logic read
            // it.
            setChildPosition(position);
        }

        /**
         * Decides the badge in a fixed order: null hides it, a parsable integer shows only when
         * above zero, an exact SidebarBadge constant name picks fixed text and background, and any
         * other string is shown as is.
         */
        private void updateBadge(int position) {
            if (sideBarItems.get(position).getBadge()!=null) {
                if (isBadgeNumeric(position)) {
                    // Example: "3" shows "3", while "0" or "-7" hides the badge.
                    if (Integer.valueOf(Integer.parseInt(sideBarItems.get(position).getBadge()))>0) {
                        badge.setText(sideBarItems.get(position).getBadge());
                        badge.setVisibility(View.VISIBLE);
                        ViewTintUtils.applyBadgeBackground(badge);
                    } else {
                        badge.setVisibility(View.GONE);
                    }
                } else if (isBadgeAType(position)){
                    SidebarBadge b = SidebarBadge.valueOf(sideBarItems.get(position).getBadge());
                    switch (b) {
                        case None:
                            badge.setVisibility(View.GONE);
                            break;
                        case Promotion:
                            badge.setText(TorlaNixApp.getAppResources().getString(AppResources.StringRes2.sidebar_badge_promote));
                            badge.setVisibility(View.VISIBLE);
                            ViewTintUtils.applyBadgeBackground(badge);
                            break;
                        case PromotionAndFreeGift:
                            badge.setText(TorlaNixApp.getAppResources().getString(AppResources.StringRes2.sidebar_badge_promote_and_freegift));
                            badge.setVisibility(View.VISIBLE);
                            // The gift cases replace the background with a fixed drawable, which
                            // is why the other visible branches call applyBadgeBackground again: a
                            // recycled badge would otherwise keep the gift background.
                            badge.setBackgroundResource(AppResources.DrawableRes2.bg_side_freegift_and_promotion);
                            break;
                        case FreeGift:
                            badge.setText(TorlaNixApp.getAppResources().getString(AppResources.StringRes2.sidebar_badge_freegift));
                            badge.setVisibility(View.VISIBLE);
                            badge.setBackgroundResource(AppResources.DrawableRes2.bg_side_freegift);
                            break;
                        default:
                            break;
                    }
                } else {
                    // A string that is neither an integer nor a constant name lands here and is
                    // shown verbatim, including an integer too large for int, such as 99999999999,
                    // whose parse fails.
                    badge.setText(sideBarItems.get(position).getBadge());
                    badge.setVisibility(View.VISIBLE);
                    ViewTintUtils.applyBadgeBackground(badge);
                }
            } else {
                badge.setVisibility(View.GONE);
            }
        }

        /**
         * Enum.valueOf throws IllegalArgumentException when no constant has that name. This method
         * is reached only after the null check in updateBadge, since a null name would throw
         * NullPointerException instead.
         */
        private boolean isBadgeAType(int position) {
            try {
                SidebarBadge.valueOf(sideBarItems.get(position).getBadge());
                return true;
            } catch (IllegalArgumentException e) {
                return false;
            }
        }

        /**
         * Parses the badge with Integer.parseInt; any failure, including a value beyond the int
         * range, is logged and reported as non-numeric.
         */
        private boolean isBadgeNumeric(int position){
            Integer i;
            try {
                i = Integer.parseInt(sideBarItems.get(position).getBadge());
            } catch (NumberFormatException ex) {
                Log.e("NormalViewHolder", "isNumber failed" + ex);
                i = null;
            }
            return i != null;
        }
    }

    /**
     * Row for a CopiedSideBarItem (type 9). It holds its own view references instead of extending
     * BaseSidebarViewHolder, so a click never expands anything and always tracks and navigates.
     */
    public static class CategoryChildViewHolder extends SidebarBaseAdapter.SidebarViewHolder {

        private List<SideBarItem> sideBarItems;

        private int childPosition = 0;
        private SidebarIconBadgeView icon;
        private TextView title;
        private ImageView arrow;
        private TextView badge;
        private ItemListener itemListener;

        public CategoryChildViewHolder(View v, List<SideBarItem> list, ItemListener itemListener) {
            super(v);
            sideBarItems = list;
            icon = (SidebarIconBadgeView) v.findViewById(AppResources.IdRes2.sidebar_item_icon);
            title = (TextView) v.findViewById(AppResources.IdRes2.sidebar_item_title);
            ViewTintUtils.setTextColorPair(title, ThemeColors.getGlobalStyleColor(), Color.parseColor("#333333"));
            arrow = (ImageView) v.findViewById(AppResources.IdRes2.sidebar_item_arrow);
            badge = (TextView) v.findViewById(AppResources.IdRes2.sidebar_item_badge);
            ViewTintUtils.applyBadgeBackground(badge);
            ViewTintUtils.setTextColorPair(badge, ThemeColors.getFixedColorFFFFFF(), ThemeColors.getFixedColorFFFFFF());
            title.setSingleLine();
            this.itemListener = itemListener;

            // Reads the item at childPosition, set on each bind, because this listener is created
            // once and reused for whatever row the holder shows later.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.trackGa(sideBarItems.get(childPosition).getGa());
                    itemListener.navigate(sideBarItems.get(childPosition).getNavigateName(), sideBarItems.get(childPosition).getBundle(), childPosition);
                }
            });
        }

        public void setChildPosition(int position) {
            this.childPosition = position;
        }

        @Override
        public void bind(int position) {
            title.setText(sideBarItems.get(position).getSideBarTitle());

            // The icon is drawn as a background resource rather than as an image, and is tinted
            // below.
            icon.setBackgroundResource(sideBarItems.get(position).getDrawable());

            // A zero drawable id gets the sidebar_item background and INVISIBLE, which, unlike
            // GONE, keeps the icon's space in the layout.
            if (sideBarItems.get(position).getDrawable() == 0) {
                icon.setBackgroundResource(AppResources.DrawableRes2.sidebar_item);
                icon.setVisibility(View.INVISIBLE);
            } else {
                icon.setVisibility(View.VISIBLE);
            }

            // Tints whichever background is now set, including the substitute, with the global
            // style color and a fixed grey.
            ViewTintUtils.tintBackground(icon, ThemeColors.getGlobalStyleColor(), ThemeColors.getFixedColor878787());

            // These rows never expand, so the arrow is always hidden.
            arrow.setVisibility(View.GONE);

            updateBadge(position);

            setChildPosition(position);
        }

        /**
         * Same order as in NormalViewHolder.updateBadge: null, positive integer, SidebarBadge
         * name, then raw text.
         */
        private void updateBadge(int position) {
            if (sideBarItems.get(position).getBadge()!=null) {
                if (isBadgeNumeric(position)) {
                    if (Integer.valueOf(Integer.parseInt(sideBarItems.get(position).getBadge()))>0) {
                        badge.setText(sideBarItems.get(position).getBadge());
                        badge.setVisibility(View.VISIBLE);
                        ViewTintUtils.applyBadgeBackground(badge);
                    } else {
                        badge.setVisibility(View.GONE);
                    }
                } else if (isBadgeAType(position)){
                    SidebarBadge b = SidebarBadge.valueOf(sideBarItems.get(position).getBadge());
                    switch (b) {
                        case None:
                            badge.setVisibility(View.GONE);
                            break;
                        case Promotion:
                            badge.setText(TorlaNixApp.getAppResources().getString(AppResources.StringRes2.sidebar_badge_promote));
                            badge.setVisibility(View.VISIBLE);
                            ViewTintUtils.applyBadgeBackground(badge);
                            break;
                        case PromotionAndFreeGift:
                            badge.setText(TorlaNixApp.getAppResources().getString(AppResources.StringRes2.sidebar_badge_promote_and_freegift));
                            badge.setVisibility(View.VISIBLE);
                            badge.setBackgroundResource(AppResources.DrawableRes2.bg_side_freegift_and_promotion);
                            break;
                        case FreeGift:
                            badge.setText(TorlaNixApp.getAppResources().getString(AppResources.StringRes2.sidebar_badge_freegift));
                            badge.setVisibility(View.VISIBLE);
                            badge.setBackgroundResource(AppResources.DrawableRes2.bg_side_freegift);
                            break;
                        default:
                            break;
                    }
                } else {
                    badge.setText(sideBarItems.get(position).getBadge());
                    badge.setVisibility(View.VISIBLE);
                    ViewTintUtils.applyBadgeBackground(badge);
                }
            } else {
                badge.setVisibility(View.GONE);
            }
        }

        private boolean isBadgeAType(int position) {
            try {
                SidebarBadge.valueOf(sideBarItems.get(position).getBadge());
                return true;
            } catch (IllegalArgumentException e) {
                return false;
            }
        }

        private boolean isBadgeNumeric(int position){
            Integer i;
            try {
                i = Integer.parseInt(sideBarItems.get(position).getBadge());
            } catch (NumberFormatException ex) {
                Log.e("NormalViewHolder", "isNumber failed" + ex);
                i = null;
            }
            return i != null;
        }
    }

    /**
     * Non-clickable header for a TitleOnlyItem; bind only copies the item's title, shown in one
     * fixed color for both states.
     */
    public static class SectionHeaderViewHolder extends SidebarBaseAdapter.SidebarViewHolder {
        private TextView sectionTitle;
        private List<SideBarItem> sideBarItems;

        public SectionHeaderViewHolder(View v, List<SideBarItem> list) {
            super(v);
            sectionTitle = (TextView) v.findViewById(AppResources.IdRes2.sidebar_section_header_title);
            sideBarItems = list;
            ViewTintUtils.setTextColorPair(sectionTitle, ThemeColors.getFixedColor909091(), ThemeColors.getFixedColor909091());
        }

        @Override
        public void bind(int position) {
            sectionTitle.setText(sideBarItems.get(position).getSideBarTitle());

        }
    }


    /**
     * Header for a SideBarGroup that also lays out one clickable tag for each entry in the group.
     */
    public static class HotTagSectionViewHolder extends SidebarBaseAdapter.SidebarViewHolder {
        private TextView sectionTitle;
        private List<SideBarItem> sideBarItems;
        private LinearLayout hotTagContainer;

        private ItemListener itemListener;

        public HotTagSectionViewHolder(View v, List<SideBarItem> list, ItemListener itemListener) {
            super(v);
            sectionTitle = (TextView) v.findViewById(AppResources.IdRes2.sidebar_section_header_title);
            hotTagContainer = (LinearLayout) v.findViewById(AppResources.IdRes2.sidebar_section_header_hottag_container);

            sideBarItems = list;
            this.itemListener = itemListener;
            ViewTintUtils.setTextColorPair(sectionTitle, ThemeColors.getFixedColor909091(), ThemeColors.getFixedColor909091());
        }

        @Override
        public void bind(int position) {
            // getItemViewType returns 16 only for a SideBarGroup, so this guard passes for rows
            // from this adapter.
            if (sideBarItems.get(position) instanceof SideBarGroup) {
                SideBarGroup sideBarGroup = (SideBarGroup) sideBarItems.get(position);
                sectionTitle.setText(sideBarGroup.getSideBarTitle());
                // Clears the tags from the previous bind; because holders are recycled, skipping
                // this would stack old tags next to new ones.
                hotTagContainer.removeAllViews();
                for (SideBarEntry item : sideBarGroup.getItems()) {
                    // Tags are rebuilt from scratch on every bind, with one inflation per entry.
                    View view = createHotTagView(item, itemListener, position);
                    hotTagContainer.addView(view);
                }
            }

        }
        private View createHotTagView(final SideBarEntry item, final ItemListener listener, final int position) {
            // Inflated with the application context and no parent, then attached to the container
            // by addView.
            View convertView = LayoutInflater.from(TorlaNixApp.getAppContext()).inflate(AppResources.LayoutRes.sidebar_section_header_hottag_layout, null);
            TextView hotTag = (TextView) convertView.findViewById(AppResources.IdRes2.sidebar_section_header_hottag);
            ViewTintUtils.tintTextBackground(hotTag, ThemeColors.getGlobalStyleColor(), ThemeColors.getGlobalStyleColor());
            hotTag.setText(item.getTitle());
            hotTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.trackGa(item.getGa());
                    // Sends the header's adapter position, not the tag's index, so all tags of one
                    // group report the same position.
                    listener.navigate(item.getNavigateName(), item.getBundle(), position);
                }
            });
            return convertView;
        }
    }


    /**
     * Image-only row for a MallItem: a click navigates to the item's target without calling
     * trackGa.
     */
    public static class GoToMallViewHolder extends SidebarBaseAdapter.SidebarViewHolder {
        private ImageView image;
        private List<SideBarItem> sideBarItems;
        private int position;

        public void setPosition(int pos) {
            this.position = pos;
        }

        public GoToMallViewHolder(View v, List<SideBarItem> list, final ItemListener listener) {
            super(v);
            image = (ImageView) v.findViewById(AppResources.IdRes2.gotomall_img);
            sideBarItems = list;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the field updated by setPosition in bind, so this listener follows the
                    // holder's current row.
                    listener.navigate(sideBarItems.get(position).getNavigateName(), sideBarItems.get(position).getBundle(), position);
                }
            });
        }

        @Override
        public void bind(int position) {
            setPosition(position);
            image.setImageResource(sideBarItems.get(position).getDrawable());
            // The same color is passed for both tint states, so the image looks the same in either
            // state.
            int color = itemView.getResources().getColor(AppResources.ColorRes.sidebar_gotomall_color);
            ViewTintUtils.tintImageView(image, color, color);
        }
    }

    /**
     * Navigable row for RefereeItem and unmatched types: title, optional icon, arrow and text
     * badge. Its constructor replaces the base class view listener, so no expand logic runs, and
     * the null chooseItem and expandListener passed to super are never read.
     */
    public static class LinkViewHolder extends BaseSidebarViewHolder {
        private List<SideBarItem> sideBarItems;

        private int linkPosition = 0;

        public LinkViewHolder(View v, List<SideBarItem> list, final ItemListener itemListener) {
            super(v, list, null, null, itemListener);
            sideBarItems = list;
            ViewTintUtils.setTextColorPair(title, ThemeColors.getGlobalStyleColor(), Color.parseColor("#333333"));
            viewHolder = this;
            title.setSingleLine();

            // A View holds only one OnClickListener, so this replaces the one set in the
            // BaseSidebarViewHolder constructor.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.trackGa(sideBarItems.get(linkPosition).getGa());
                    itemListener.navigate(sideBarItems.get(linkPosition).getNavigateName(), sideBarItems.get(linkPosition).getBundle(), linkPosition);
                }
            });
        }

        public void setPosition(int pos) {
            linkPosition = pos;
        }

        @Override
        public void bind(int position) {
            title.setText(sideBarItems.get(position).getSideBarTitle());

            if (sideBarItems.get(position).getDrawable() != 0) {
                icon.setImageResource(sideBarItems.get(position).getDrawable());
                icon.applyIconStyle(ThemeColors.getGlobalStyleColor(), Color.parseColor("#BBBBBB"));
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }

            if (sideBarItems.get(position).getNextList() != null && sideBarItems.get(position).getNextList().size() > 0) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.GONE);
            }

            updateBadge(position);

            setPosition(position);
        }

        /**
         * Simpler than NormalViewHolder.updateBadge: there is no SidebarBadge lookup and no
         * background reapply, so a constant name such as "Promotion" is shown as literal text.
         */
        private void updateBadge(int position) {
            if (sideBarItems.get(position).getBadge()!=null) {
                // Example: "12" shows, "0" hides, and a non-numeric or out-of-range string is
                // shown verbatim.
                if (isBadgeNumeric(position)) {
                    if (Integer.valueOf(Integer.parseInt(sideBarItems.get(position).getBadge()))>0) {
                        badge.setText(sideBarItems.get(position).getBadge());
                        badge.setVisibility(View.VISIBLE);
                    } else {
                        badge.setVisibility(View.GONE);
                    }
                } else {
                    badge.setText(sideBarItems.get(position).getBadge());
                    badge.setVisibility(View.VISIBLE);
                }
            } else {
                badge.setVisibility(View.GONE);
            }
        }

        private boolean isBadgeNumeric(int position){
            Integer i;
            try {
                i = Integer.parseInt(sideBarItems.get(position).getBadge());
            } catch (NumberFormatException ex) {
                Log.e("NormalViewHolder", "isNumber failed" + ex);
                i = null;
            }
            return i != null;
        }
    }

    /**
     * Link row for a NotifyItem. It is shown only while no user session is ready and carries an
     * icon badge for new messages.
     */
    public static class MemberLinkViewHolder extends LinkViewHolder {

        private NotifyPreferences notifyPreferences;
        private final int expandedHeight;

        public MemberLinkViewHolder(final View v, List<SideBarItem> list, final ItemListener itemListener) {
            super(v, list, itemListener);

            notifyPreferences = new NotifyPreferences(itemView.getContext());
            // Height from the inflated layout, captured before any bind can set it to 0, so that a
            // later bind can restore it.
            expandedHeight = itemView.getLayoutParams().height;
        }

        @Override
        public void bind(int position) {
            super.bind(position);

            // Both GONE and zero height are applied here, and both are undone in the other branch,
            // because a recycled holder carries the previous row's layout params.
            if (UserSessionManager.getInstance(itemView.getContext()).isReady()) {
                itemView.setVisibility(View.GONE);
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                lp.height = 0;
                itemView.setLayoutParams(lp);
            } else {
                itemView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                lp.height = expandedHeight;
                itemView.setLayoutParams(lp);
            }

            // Read from NotifyPreferences on every bind, so the icon badge changes whenever the
            // list is rebound.
            if (notifyPreferences.hasNewMessage()) {
                icon.setBadgeVisibility(View.VISIBLE);
            } else {
                icon.setBadgeVisibility(View.GONE);
            }
        }
    }

    /**
     * Link row for an InfoModuleItem that also sets a view description chosen from the item's
     * InfoModuleType.
     */
    public static class InfoModuleViewHolder extends LinkViewHolder {

        private List<SideBarItem> sideBarItems;

        public InfoModuleViewHolder(View v, List<SideBarItem> list, ItemListener itemListener) {
            super(v, list, itemListener);

            sideBarItems = list;
        }

        @Override
        public void bind(int position) {
            super.bind(position);

            // Empty by default, so an item that is not an InfoModuleItem, or has another type,
            // gets an empty description; this also replaces whatever a recycled view had.
            String description = "";

            SideBarItem item = sideBarItems.get(position);
            if (item instanceof InfoModuleItem ) {

                // The constant comes first in equals, so a null module type compares false instead
                // of throwing.
                if (InfoModuleType.Article.equals(((InfoModuleItem)item).getInfoModuleType())) {
                    description = TorlaNixApp.getAppContext().getString(AppResources.StringRes2.content_desc_infomodule_article);
                } else if (InfoModuleType.Album.equals(((InfoModuleItem)item).getInfoModuleType())) {
                    description = TorlaNixApp.getAppContext().getString(AppResources.StringRes2.content_desc_infomodule_album);
                } else if (InfoModuleType.Video.equals(((InfoModuleItem)item).getInfoModuleType())) {
                    description = TorlaNixApp.getAppContext().getString(AppResources.StringRes2.content_desc_infomodule_video);
                }
            }

            ContentDescriptions.setViewDescription(itemView, description);
        }
    }

    /**
     * Row for a SimpleSideBarItem, built like LinkViewHolder, whose own view listener replaces the
     * base expand handler. It is visible only when the feature flag, the member check and both
     * stored barcode fields all pass.
     */
    public static class CrmViewHolder extends BaseSidebarViewHolder {

        private List<SideBarItem> sideBarItems;

        private int crmPosition = 0;

        public CrmViewHolder(View v, List<SideBarItem> list, final ItemListener itemListener) {
            super(v, list, null, null, itemListener);
            sideBarItems = list;
            ViewTintUtils.setTextColorPair(title, ThemeColors.getGlobalStyleColor(), Color.parseColor("#333333"));
            viewHolder = this;
            title.setSingleLine();
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.trackGa(sideBarItems.get(crmPosition).getGa());
                    itemListener.navigate(sideBarItems.get(crmPosition).getNavigateName(), sideBarItems.get(crmPosition).getBundle(), crmPosition);
                }
            });
        }

        public void setPosition(int pos) {
            this.crmPosition = pos;
        }

        @Override
        public void bind(int position) {
            title.setText(sideBarItems.get(position).getSideBarTitle());

            if (sideBarItems.get(position).getDrawable() != 0) {
                icon.setImageResource(sideBarItems.get(position).getDrawable());
                icon.applyIconStyle(ThemeColors.getGlobalStyleColor(), Color.parseColor("#BBBBBB"));
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }

            if (sideBarItems.get(position).getNextList() != null && sideBarItems.get(position).getNextList().size() > 0) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.GONE);
            }

            // A new store is built on each bind, so preferences are read afresh every time.
            MemberPreferenceStore perf = new MemberPreferenceStore(itemView.getContext());
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // All four conditions must hold; TextUtils.isEmpty treats null and "" alike, so a
            // missing barcode or barcode type hides the row.
            if (FeatureFlags.hasLocationMember() && perf.isLocationVipMember() && !TextUtils.isEmpty(perf.getBarcode()) && !TextUtils.isEmpty(perf.getBarcodeType())) {
                itemView.setVisibility(View.VISIBLE);
                // The height comes from DimensionUtils.dpToPx with 48 and the display metrics, not
                // from the inflated layout.
                layoutParams.height = DimensionUtils.dpToPx(48.0F, itemView.getResources().getDisplayMetrics());
            } else {
                itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
            }

            // Applied after both branches, so visibility and height always change together.
            itemView.setLayoutParams(layoutParams);

            setPosition(position);
        }
    }

    /**
     * the line compartment
     */
    public static class LineViewHolder extends SidebarBaseAdapter.SidebarViewHolder {
        /**
         * Height from the inflated layout, kept so that a bind can restore the line after an
         * earlier bind set it to 0.
         */
        private final int expandedHeight;

        public LineViewHolder(View v) {
            super(v);
            expandedHeight = itemView.getLayoutParams().height;
        }

        @Override
        public void bind(int position) {
            // The line is hidden whenever a user session is ready, the same check that
            // MemberLinkViewHolder and AppLinkViewHolder use.
            if (UserSessionManager.getInstance(itemView.getContext()).isReady()) {
                itemView.setVisibility(View.GONE);
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                lp.height = 0;
                itemView.setLayoutParams(lp);
            } else {
                itemView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                lp.height = expandedHeight;
                itemView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Row for an AddLineItem, shown only when a non-empty string is stored under the shop CRM code
     * key. A click also posts an event in addition to the usual track and navigate.
     */
    public static class OnlineShopViewHolder extends BaseSidebarViewHolder {
        private List<SideBarItem> sideBarItems;
        private int shopPosition = 0;
        private final int expandedHeight;

        public OnlineShopViewHolder(View v, List<SideBarItem> list, final ItemListener itemListener) {
            super(v, list, null, null, itemListener);
            // Captured before any bind can zero it, so it is the layout's own height.
            expandedHeight = itemView.getLayoutParams().height;
            sideBarItems = list;
            title.setSingleLine();

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.trackGa(sideBarItems.get(shopPosition).getGa());
                    itemListener.navigate(sideBarItems.get(shopPosition).getNavigateName(), sideBarItems.get(shopPosition).getBundle(), shopPosition);
                    // Posted on the default EventBus after navigate, carrying the clicked view,
                    // the row position and false.
                    de.greenrobot.event.EventBus.getDefault().post(new SideBarViewItemClickEvnet(v, shopPosition, false));
                }
            });

        }

        public void setPosition(int pos) {
            this.shopPosition = pos;
        }

        @Override
        public void bind(int position) {
            title.setText(sideBarItems.get(position).getSideBarTitle());
            if (sideBarItems.get(position).getDrawable() != 0) {
                icon.setImageResource(sideBarItems.get(position).getDrawable());
                icon.applyIconStyle(ThemeColors.getGlobalStyleColor(), Color.parseColor("#BBBBBB"));
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }

            // Read from the private shared preferences file on every bind, so a stored or removed
            // code takes effect on the next rebind.
            SharedPreferences settings = itemView.getContext().getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE);
            String CRM_code = settings.getString("com.torlanix.shop.onlineCRMCode", null);
            // Null and empty strings both hide the row.
            if (CRM_code != null && !"".equals(CRM_code)) {
                itemView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                lp.height = expandedHeight;
                itemView.setLayoutParams(lp);
            } else {
                itemView.setVisibility(View.GONE);
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                lp.height = 0;
                itemView.setLayoutParams(lp);
            }

            setPosition(position);
        }
    }

    /**
     * Hosts a SidebarMemberCardView for a LoginItem; its clicks go to the LoginViewListener given
     * at creation, not to ItemListener.
     */
    public static class LoginCardViewHolder extends SidebarBaseAdapter.SidebarViewHolder {

        private SidebarMemberCardView memberCard;
        private int position = 0;

        public LoginCardViewHolder(View v, List<SideBarItem> list, SidebarMemberCardView.LoginViewListener loginViewClickListener) {
            super(v);
            memberCard = (SidebarMemberCardView) v.findViewById(AppResources.IdRes2.sidebar_login_big_item);
            memberCard.setLoginViewClickListener(loginViewClickListener);
        }

        public void setPosition(int pos) {
            this.position = pos;
        }

        @Override
        public void bind(int position) {
            // The card refreshes itself on each bind and takes nothing from the item at this
            // position.
            memberCard.refresh();

            setPosition(position);
        }
    }


    /**
     * Link row for a FavoriteItem, hidden whenever a user session is ready and restored to the
     * height captured at construction.
     */
    public static class AppLinkViewHolder extends LinkViewHolder {

        private final int expandedHeight;

        public AppLinkViewHolder(final View v, List<SideBarItem> list, final ItemListener itemListener) {
            super(v, list, itemListener);
            expandedHeight = itemView.getLayoutParams().height;
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // Runs after super.bind, so the title, icon and badge are filled even when the row
            // ends up hidden.
            if (UserSessionManager.getInstance(itemView.getContext()).isReady()) {
                itemView.setVisibility(View.GONE);
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                lp.height = 0;
                itemView.setLayoutParams(lp);
            } else {
                itemView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                lp.height = expandedHeight;
                itemView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Parent row for a SideBarActivity item. Its callback only tracks, so this row never
     * navigates; expanding is done by the base handler using the position set in bind.
     */
    public static class GroupItemViewHolder extends BaseSidebarViewHolder {

        private List<SideBarItem> sideBarItems;
        public GroupItemViewHolder(View v, List<SideBarItem> list, SideBarChooseItem chooseItem, ExpandListener expandListener, final ItemListener itemListener) {
            super(v, list, chooseItem, expandListener, itemListener);
            sideBarItems = list;
            viewHolder = this;
            title.setSingleLine();

            // Registered through the base class, so the expand logic there still runs after
            // tracking.
            setOnClickListenerCallback(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.trackGa(sideBarItems.get(position).getGa());
                }
            });
        }

        @Override
        public void bind(int position) {
            // items is the base class field and holds the same list as sideBarItems.
            title.setText(items.get(position).getSideBarTitle());

            if (items.get(position).getDrawable() != 0) {
                icon.setImageResource(items.get(position).getDrawable());
                icon.applyIconStyle(ThemeColors.getGlobalStyleColor(), Color.parseColor("#BBBBBB"));
            } else {
                icon.setVisibility(View.GONE);
            }

            if (sideBarItems.get(position).getNextList() != null && sideBarItems.get(position).getNextList().size() > 0) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.GONE);
            }

            if (sideBarItems.get(position).getExpend()) {
                arrow.setImageDrawable(getUpArrow());
            } else {
                arrow.setImageDrawable(getDownArrow());
            }

            // Set last; the base click handler reads it to decide which row to expand or collapse.
            this.position = position;
        }
    }

    /**
     * Shared row skeleton: it finds the common views, tints them, and installs a click handler
     * that runs the subclass callback and then toggles the item's children through ExpandListener
     * and the shared SideBarChooseItem.
     */
    public static class BaseSidebarViewHolder extends SidebarBaseAdapter.SidebarViewHolder {

        public List<SideBarItem> items;
        /**
         * The default instance is replaced by the constructor argument, which is null for the
         * holders that replace the click handler.
         */
        public SideBarChooseItem chooseItem = new SideBarChooseItem();
        public ExpandListener expandListener;
        protected View.OnClickListener clickListener;
        /**
         * Position of the row this holder shows; subclasses that keep the base handler must keep
         * it current for the expand logic.
         */
        protected int position;
        /**
         * Handed to ExpandListener.expandChildren; the subclasses set it to themselves.
         */
        protected RecyclerView.ViewHolder viewHolder;

        public ItemListener itemListener;

        protected SidebarIconBadgeView icon;
        protected TextView title;
        private final TextView selectedBar;
        protected ImageView arrow;
        protected TextView badge;

        public BaseSidebarViewHolder(View v, List<SideBarItem> list, SideBarChooseItem chooseItem, ExpandListener expandListener, ItemListener itemListener) {
            super(v);
            items = list;
            this.chooseItem = chooseItem;
            this.expandListener = expandListener;
            this.itemListener = itemListener;
            icon = (SidebarIconBadgeView) v.findViewById(AppResources.IdRes2.sidebar_item_icon);
            title = (TextView) v.findViewById(AppResources.IdRes2.sidebar_item_title);

            // The selected bar uses the global style color in one state and full transparency in
            // the other.
            selectedBar = (TextView) v.findViewById(AppResources.IdRes2.sidebar_item_selected_bar);
            ViewTintUtils.tintTextBackground(selectedBar, ThemeColors.getGlobalStyleColor(), Color.parseColor("#00000000"));

            ViewTintUtils.setTextColorPair(title, ThemeColors.getGlobalStyleColor(), Color.parseColor("#333333"));
            arrow = (ImageView) v.findViewById(AppResources.IdRes2.sidebar_item_arrow);
            badge = (TextView) v.findViewById(AppResources.IdRes2.sidebar_item_badge);
            ViewTintUtils.applyBadgeBackground(badge);
            ViewTintUtils.setTextColorPair(badge,
                    ThemeColors.getFixedColorFFFFFF(), ThemeColors.getFixedColorFFFFFF());

            // Subclasses that call setOnClickListenerCallback keep this handler; those that call
            // v.setOnClickListener replace it.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so a subclass keeping this handler must set the
                    // callback before the first click.
                    clickListener.onClick(v);

                    // Leaf items stop here; only items with a non-empty next list expand or
                    // collapse.
                    if (items.get(position).getNextList() != null && items.get(position).getNextList().size() > 0) {

                        // A chosen position of 0 or less counts as nothing open, so this row is
                        // recorded and expandChildren is called for it.
                        if (chooseItem.getChoosePosition() <= 0) {
                            chooseItem.saveChoose(position);
                            expandListener.expandChildren(position, items.get(position).getNextList(), viewHolder);

                        } else if (position != chooseItem.getChoosePosition()) {
                            // Another parent is open at p. If p is above the clicked row,
                            // collapsing it moves the clicked row up by p's child count: with p =
                            // 2 holding 3 children, a click at 7 becomes 7 - 3 = 4. A row above p
                            // keeps its index.
                            int p = chooseItem.getChoosePosition();
                            if (p < position) {
                                expandAndSelect(p, position - items.get(p).getNextList().size());
                            } else {
                                expandAndSelect(p, position);
                            }
                        } else {
                            // Clicking the open parent again clears the choice and calls
                            // collapseChildren with its child count.
                            chooseItem.removeChoose();
                            expandListener.collapseChildren(position, items.get(position).getNextList().size());
                        }

                    }
                }
            });
        }

        /**
         * Collapses p before expanding and saves position only afterwards, because position is the
         * index that is valid once p's children are gone.
         */
        protected void expandAndSelect(int p, int position) {
            expandListener.collapseChildren(p, items.get(p).getNextList().size());
            chooseItem.saveChoose(position);
            expandListener.expandChildren(position, items.get(position).getNextList(), viewHolder);
        }

        /**
         * Empty here; each subclass fills its own views.
         */
        @Override
        public void bind(int position) {
        }

        /**
         * Stores the subclass callback that the base click handler runs first.
         */
        public void setOnClickListenerCallback(View.OnClickListener listener) {
            clickListener = listener;
        }

        /**
         * Loads a new drawable from the app resources on every call and tints it with the global
         * style color for both states.
         */
        protected Drawable getDownArrow() {
            Drawable downArrow = TorlaNixApp.getAppResources().getDrawable(AppResources.DrawableRes2.icon_common_downarrow);
            ViewTintUtils.tintDrawable(downArrow, ThemeColors.getGlobalStyleColor(), ThemeColors.getGlobalStyleColor());
            return downArrow;
        }

        public Drawable getUpArrow() {
            Drawable upArrow = TorlaNixApp.getAppResources().getDrawable(AppResources.DrawableRes2.icon_common_uparrow);
            ViewTintUtils.tintDrawable(upArrow, ThemeColors.getGlobalStyleColor(), ThemeColors.getGlobalStyleColor());
            return upArrow;
        }
    }

    /**
     * Receives the expand and collapse requests made by BaseSidebarViewHolder's click handler.
     */
    public interface ExpandListener {

        /**
         * i is the parent's adapter position, child is its next list, and holder is the clicked
         * parent holder.
         */
        void expandChildren(int i, List<? extends SideBarItem> child, RecyclerView.ViewHolder holder);

        /**
         * size is the parent's child count, taken from its next list at the moment of collapse.
         */
        void collapseChildren(int i, int size);
    }
}
