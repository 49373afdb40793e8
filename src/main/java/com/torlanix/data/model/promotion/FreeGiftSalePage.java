/*
 * Holds the reply for a free gift's sale page. Data stays null until it is filled, and its image
 * list reuses the SalePageImage type of regular sale pages.
 */
package com.torlanix.data.model.promotion;

import com.torlanix.data.model.salepage.SalePageImage;

import java.util.ArrayList;

/**
 * Response of a free gift's sale page: the gift's title, short description
 * (an HTML list) and images in Data.
 */
public class FreeGiftSalePage {

    public GiftData Data;

    /**
     * The gift's page content.
     */
    public static class GiftData {
        public String Title;
        /** An HTML list ("&lt;ul&gt;&lt;li&gt;...&lt;/li&gt;&lt;/ul&gt;"), one item per line. */
        public String ShortDescription;
        public ArrayList<SalePageImage> ImageList;
    }
}
