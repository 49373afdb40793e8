/*
 * Keeps the favourite sale-page ids in a private preferences file. Each id is stored under its
 * decimal string as the key, with the id itself as the value, so a membership check is a key
 * lookup. Every write goes through apply, which updates the in-memory copy at once and writes to
 * disk in the background.
 */
package com.torlanix.module.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlanix.data.model.trace.TraceSalePage;

import java.util.List;

public class FavoriteStore {

    private SharedPreferences prefs;

    public FavoriteStore(Context context) {
        prefs = context.getSharedPreferences("FavoritePreference", Context.MODE_PRIVATE);
    }

    public void add(int salepageId) {
        prefs.edit()
             .putInt(String.valueOf(salepageId), salepageId)
             .apply();
    }

    public void clear() {
        prefs.edit()
             .clear()
             .apply();
    }

    public void remove(int salepageId) {
        prefs.edit()
             .remove(String.valueOf(salepageId))
             .apply();
    }

    public void replaceAll(List<TraceSalePage> favoriteList) {
        SharedPreferences.Editor editor = prefs.edit();
        // Android runs an editor's clear before its puts regardless of call order, so the list
        // fully replaces the stored set; repeated ids collapse into one key.
        editor.clear();
        for (TraceSalePage item : favoriteList) {
            editor.putInt(String.valueOf(item.SalePageId), item.SalePageId);
        }
        editor.apply();
    }

    public boolean contains(int salepageId) {
        return prefs.contains(String.valueOf(salepageId));
    }

    public boolean hasFavorites() {
        return prefs.getAll()
                    .size() > 0;
    }
}
