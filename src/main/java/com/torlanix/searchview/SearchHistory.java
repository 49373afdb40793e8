/*
 * Stores lists of search queries as JSON string arrays, one per key, in a single private
 * preferences file, using the shared Gson instance from ApiUrls. addHistory loads the list, moves
 * a repeated query to the end so the newest is last, caps the "historyItem" list and writes it
 * back through putValue. loadHistory parses the stored array and returns an empty list when the
 * key is missing.
 */
package com.torlanix.searchview;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.torlanix.data.ApiUrls;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Set;

public class SearchHistory {

    public static SharedPreferences getPrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences("com.torlanix.searchview.searchResult", 0);
    }

    /**
     * Writes the value according to its runtime type and commits synchronously; a value of any
     * other type writes nothing, and the returned editor is already committed.
     */
    public static SharedPreferences.Editor putValue(Context context, String key, Object value) {
        SharedPreferences preference = getPrefs(context);
        SharedPreferences.Editor editor = preference.edit();

        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        }
        editor.commit();
        return editor;
    }

    public static ArrayList<String> loadHistory(Context context, String key) {
        ArrayList<String> loadHistory;

        getPrefs(context).getString(key, null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        // A missing key passes null to Gson, which yields null, so the fallback below returns an
        // empty list.
        loadHistory = ApiUrls.gson.fromJson(getPrefs(context).getString(key, null), type);

        if (loadHistory == null) {
            loadHistory = new ArrayList<>();
        }
        return loadHistory;
    }

    public static boolean containsKey(Context context, String key) {
        return getPrefs(context).contains(key);
    }

    /**
     * Removes every key in the file, not only the history list.
     */
    public static SharedPreferences.Editor clearAll(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.clear();
        editor.commit();
        return editor;
    }

    /**
     * Example: with fifteen stored "historyItem" entries and a new query, the list grows to
     * sixteen, isHistoryFull reports true, and the oldest entry at index 0 is dropped, leaving
     * fifteen. A query already stored is removed first and re-added at the end, so it is not
     * duplicated.
     */
    public static void addHistory(Context context, String query, String key) {
        ArrayList<String> newList = new ArrayList<>();

        if (containsKey(context, key)) {
            newList.addAll(loadHistory(context, key));
            if (listContains(newList, query)) {
                int index = indexOfString(newList, query);
                newList.remove(index);
            }

            newList.add(query);
            if (key.equals("historyItem")) {
                if (isHistoryFull(newList.size())) {
                    newList.remove(0);
                }
            }

        } else {
            newList.add(query);
        }

        String json = ApiUrls.gson.toJson(newList);
        putValue(context, key, json);
    }

    /**
     * Only one entry is dropped per add, so the limit holds as long as the stored list never
     * exceeds fifteen.
     */
    public static boolean isHistoryFull(int size) {
        return size > 15;
    }

    private static boolean listContains(ArrayList<String> keywordList, String keyword) {
        int index = keywordList.indexOf(keyword);
        return index != -1;
    }

    private static int indexOfString(ArrayList<String> keywordList, String keyword) {
        return keywordList.indexOf(keyword);
    }
}
