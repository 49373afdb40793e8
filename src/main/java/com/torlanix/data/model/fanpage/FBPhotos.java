/*
 * Outer layer of the attachments response: data lists attachments, and each FBPhoto wraps the
 * subattachments object, an FBSubPhoto, whose own data holds the media of each photo.
 */
package com.torlanix.data.model.fanpage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The attachments of a Facebook post, read for its album: the first attachment's
 * subattachments hold one entry per photo.
 */
public class FBPhotos {

    /**
     * Null when the response has no data key.
     */
    @SerializedName("data")
    @Expose
    private List<FBPhoto> data;

    public FBPhotos() {
    }

    public List<FBPhoto> getData() {
        return data;
    }

    /**
     * An attachment; its subattachments are null for a post with a single photo.
     */
    public static class FBPhoto {

        @SerializedName("subattachments")
        @Expose
        private FBSubPhoto subAttachment;

        public FBPhoto() {
        }

        public FBSubPhoto getSubAttachment() {
            return subAttachment;
        }
    }
}
