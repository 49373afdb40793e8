package com.torlanix.infomodule;

import com.torlanix.data.model.infomodule.videolist.VideoModule;

/**
 * Callback for a tap on a video module.
 */
public interface VideoModuleListener {
    void onVideoClick(VideoModule module);
}
