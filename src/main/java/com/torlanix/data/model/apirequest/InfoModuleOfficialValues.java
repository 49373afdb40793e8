/*
 * Mutable request body filled by the caller. infoModuleClients starts as an empty list, so items
 * can be added without a null check, and shopId defaults to 0.
 */
package com.torlanix.data.model.apirequest;

import com.torlanix.data.model.infomodule.InfoModuleClientOfficial;

import java.util.ArrayList;
import java.util.List;

/**
 * Request values for the official info-module items of a shop home: the shop and the modules
 * (id, type, order) its layout template places.
 */
public class InfoModuleOfficialValues {

    public int shopId;

    public List<InfoModuleClientOfficial> infoModuleClients = new ArrayList<>();
}
