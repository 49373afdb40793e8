/*
 * Pairs a template code with its entries as plain public fields, with no parcelling.
 */
package com.torlanix.data.model.layout;

import java.util.ArrayList;

/**
 * One layout template of the shop home: its code (e.g. "MobileHome_SpBanner") and its entries.
 */
public class LayoutTemplateCodeAndData {

    public String Code;

    public ArrayList<LayoutTemplateData> Data;
}
