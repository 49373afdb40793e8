package com.torlanix.infomodule;

import com.torlanix.data.model.infomodule.videolist.VideoModule;

/**
 * Callback for a loaded video module page.
 */
public interface VideoModuleListener {
    void onVideoLoaded(VideoModule module);
}
