/*
 * Chooses each row's view holder by the item's class. registerViewHolder records a class, a holder
 * class, a layout and an optional binder, and the index of that record becomes the view type.
 * createItemViewHolder builds holders by reflection from the record's layout. onBindViewHolder
 * hands each holder its item, and a binder, when present, is called on row clicks with the current
 * item. All registrations must be made before the list asks for view types.
 */
package com.torlanix.module.base.views.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter driven by registrations: each item class is shown by one view holder class
 * (a {@link BaseItemViewHolder} with a public (View) constructor) inflated from one layout. A
 * registration's {@link ItemBinder}, when given, is called with the item when its row is clicked.
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own copy; setItems replaces its contents.
     */
    private final List<T> items = new ArrayList<>();
    /**
     * The view type of an item is the index of its class's registration.
     */
    private final List<Registration> registrations = new ArrayList<>();

    /**
     * One item class, with the holder class, layout and optional click binder that show it.
     */
    private static final class Registration {
        final Class<?> itemClass;
        final Class<? extends BaseItemViewHolder> holderClass;
        final int layoutRes;
        final ItemBinder binder;

        Registration(Class<?> itemClass, Class<? extends BaseItemViewHolder> holderClass, int layoutRes, ItemBinder binder) {
            this.itemClass = itemClass;
            this.holderClass = holderClass;
            this.layoutRes = layoutRes;
            this.binder = binder;
        }
    }

    /**
     * Registering an item class again replaces its earlier registration.
     */
    public <D> void registerViewHolder(Class<D> itemClass, Class<? extends BaseItemViewHolder> holderClass,
                                       @LayoutRes int layoutRes, @Nullable ItemBinder<D> binder) {
        Registration registration = new Registration(itemClass, holderClass, layoutRes, binder);
        for (int i = 0; i < registrations.size(); i++) {
            // Compares class identity, not assignability, so registering a subclass adds a new
            // entry; replacing in place keeps the index, so view types already handed out stay
            // valid.
            if (registrations.get(i).itemClass == itemClass) {
                registrations.set(i, registration);
                return;
            }
        }
        registrations.add(registration);
    }

    public void setItems(List<? extends T> newItems) {
        items.clear();
        // A null list just empties the adapter.
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with registrations [Object, String], a String item gets 1 from the exact match;
        // an Integer item gets 0 from the second loop, because the first registered supertype
        // wins.
        Class<?> itemClass = items.get(position).getClass();
        for (int i = 0; i < registrations.size(); i++) {
            if (registrations.get(i).itemClass == itemClass) {
                return i;
            }
        }
        // A subclass of a registered class is shown like that class.
        for (int i = 0; i < registrations.size(); i++) {
            if (registrations.get(i).itemClass.isAssignableFrom(itemClass)) {
                return i;
            }
        }
        // An item whose class no registration covers fails here, when the list asks for its view
        // type.
        throw new IllegalStateException("No view holder registered for " + itemClass.getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Inflates the registered layout into a new holder of the registered class.
     */
    public BaseItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final Registration registration = registrations.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(registration.layoutRes, parent, false);
        BaseItemViewHolder holder;
        try {
            // The holder class needs a public constructor taking only a View; any reflection
            // failure, including one thrown by the constructor, is rethrown unchecked.
            Constructor<? extends BaseItemViewHolder> constructor = registration.holderClass.getConstructor(View.class);
            holder = constructor.newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + registration.holderClass.getName(), e);
        }
        if (registration.binder != null) {
            // Only registrations with a binder put a click listener on their holders.
            holder.setItemClickListener(new BaseItemViewHolder.OnItemClickListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void onItemClick(int position) {
                    // The position is checked against the current list, because after a change it
                    // may be stale or past the end.
                    if (position != RecyclerView.NO_POSITION && position < items.size()) {
                        registration.binder.bind(items.get(position), position);
                    }
                }
            });
        }
        return holder;
    }

    /**
     * The cast holds because every holder comes from createItemViewHolder.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseItemViewHolder) holder).bind(items.get(position), position);
    }
}
