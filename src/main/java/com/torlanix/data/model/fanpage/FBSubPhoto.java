/*
 * Chain of Gson models for attachment media: data holds FBAttachment entries, each attachment's
 * media holds an FBImage, and the image's src is the picture URL. Any link in the chain can be
 * null when the JSON omits it. Reading a URL therefore means checking data, media and image in
 * turn.
 */
package com.torlanix.data.model.fanpage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of Facebook attachments with their media: the attachments of a single-photo post, or
 * the subattachments of an album.
 */
public class FBSubPhoto {

    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<FBAttachment> data;

    public FBSubPhoto() {
    }

    public List<FBAttachment> getData() {
        return data;
    }

    /**
     * An attachment and its media.
     */
    public static class FBAttachment {

        @SerializedName("media")
        @Expose
        private FBMedia media;

        public FBAttachment() {
        }

        public FBMedia getMedia() {
            return media;
        }
    }

    /**
     * The media of an attachment.
     */
    public static class FBMedia {

        @SerializedName("image")
        @Expose
        private FBImage image;

        public FBMedia() {
        }

        public FBImage getImage() {
            return image;
        }
    }

    /**
     * An image of an attachment; src is its URL.
     */
    public static class FBImage {

        @SerializedName("src")
        @Expose
        private String src;

        public FBImage() {
        }

        public String getSrc() {
            return src;
        }
    }
}
