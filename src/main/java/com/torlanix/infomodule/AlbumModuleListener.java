package com.torlanix.infomodule;

import com.torlanix.data.model.infomodule.albumlist.AlbumModule;

/**
 * Callback for a tap on an album module.
 */
public interface AlbumModuleListener {
    void onAlbumClick(AlbumModule module);
}
