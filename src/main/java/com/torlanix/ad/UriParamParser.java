package com.torlanix.ad;

import android.net.Uri;

import com.torlanix.category.CategorySortType;
import com.torlanix.category.SearchOrder;
import com.torlanix.data.type.AdParams;

public class UriParamParser {

    /**
     * Parse URI to AdParams (nullable).
     * @param uri to parse uri
     */
    public static AdParams parseMessageMode(String uri) {
        // Stays null unless the "m" parameter matches one of the three constants, so callers must
        // handle null.
        AdParams result = null;
        try {
            String param = "m";
            Uri targetUri = Uri.parse(uri);
            String paramMessageMode = targetUri.getQueryParameter(param);

            // Compares against the lowercased constant name, so the query value must already be
            // lowercase; "B" matches nothing.
            if (AdParams.b.toString().toLowerCase().equals(paramMessageMode)) {
                result = AdParams.b;
            } else if (AdParams.l.toString().toLowerCase().equals(paramMessageMode)) {
                result = AdParams.l;
            } else if (AdParams.s.toString().toLowerCase().equals(paramMessageMode)) {
                result = AdParams.s;
            }

        } catch (UnsupportedOperationException e) {
            // not a hierarchical URI
        } catch (NullPointerException e) {
            // UriQuery is null
        }

        return result;
    }

    /**
     * Parse URI to CategorySortType (nullable).
     * @param uri to parse uri
     */
    public static CategorySortType parseCategorySort(String uri) {
        CategorySortType result = null;
        try {
            String param = "o";
            Uri targetUri = Uri.parse(uri);
            // A missing "o" parameter makes getQueryParameter return null and this toLowerCase
            // throws NullPointerException, caught below to give null.
            String paramMessageMode = targetUri.getQueryParameter(param).toLowerCase();
            // valueOf throws IllegalArgumentException for an unknown name, caught below to give
            // null.
            result = CategorySortType.valueOf(paramMessageMode);
        } catch (IllegalArgumentException e) {
            // unknown value
        } catch (NullPointerException e) {
            // UriQuery is null
        }

        return result;
    }

    /**
     * Parse URI to SearchOrder (nullable).
     * @param uri to parse uri
     */
    public static SearchOrder parseCategoryOrder(String uri) {
        SearchOrder result = null;
        try {
            String param = "o";
            Uri targetUri = Uri.parse(uri);
            String paramMessageMode = targetUri.getQueryParameter(param).toLowerCase();
            // As in parseCategorySort, an unknown "o" value throws IllegalArgumentException, caught
            // below; both it and a missing value yield null.
            result = SearchOrder.valueOf(paramMessageMode);
        } catch (IllegalArgumentException e) {
            // unknown value
        } catch (NullPointerException e) {
            // UriQuery is null
        }

        return result;
    }
}
