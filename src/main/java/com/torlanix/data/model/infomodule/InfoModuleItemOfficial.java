/*
 * Plain public-field model whose names match the JSON keys; ModuleId defaults to 0 and the strings
 * to null when a key is missing.
 */
package com.torlanix.data.model.infomodule;

/**
 * An info module (article, album or video) shown on the shop home. InfoModuleTypeDesc is an
 * InfoModuleType name; a video's MainPicURL is scheme-relative.
 */
public class InfoModuleItemOfficial {

    public int ModuleId;

    public String ModuleTitle;

    public String InfoModuleTypeDesc;

    public String MainPicURL;

    public InfoModuleItemOfficial() {
    }
}
