package com.torlanix.infomodule;

import com.torlanix.data.model.infomodule.albumlist.AlbumModule;

/**
 * Callback for a loaded album module page.
 */
public interface AlbumModuleListener {
    void onAlbumLoaded(AlbumModule module);
}
