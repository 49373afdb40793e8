/*
 * Pulls a video id out of watch, embed or short-link style video URLs and builds a thumbnail URL
 * from that id. getVideoId returns an empty string when no form matches.
 */
package com.torlanix.module.base.util;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoutubeUrlParser {

    public String getVideoId(String youtubeUrl) {
        Uri uri = Uri.parse(youtubeUrl);
        String videoId = "";

        if (uri.getHost() != null && youtubeUrl.matches("(https|http)://www.youtube.com/watch\\?v=(.*[^/])/{0,1}")) {
            videoId = uri.getQueryParameter("v");
        } else if (uri.getHost() != null && youtubeUrl.matches("(https|http)://www.youtube.com/embed/(.*[^/])/{0,1}")) {
            Pattern pattern = Pattern.compile("/embed/(.*[^/])/{0,1}");
            Matcher matcher = pattern.matcher(uri.getPath());
            // If the pattern matches more than once, the last match wins.
            while (matcher.find()) {
                videoId = matcher.group(1);
            }
        } else if (uri.getHost() != null && uri.getHost().contains("youtu.be")) {
            videoId = uri.getPath().replace("/", "");
        }

        return videoId;
    }

    public String getThumbnailUrl(String youtubeUrl) {
        return String.format("http://img.youtube.com/vi/%s/0.jpg", getVideoId(youtubeUrl));
    }

    /**
     * A host substring test only: any host containing either string counts, whatever the path.
     */
    public boolean isYoutubeUrl(final String url) {
        Uri uri = Uri.parse(url);
        return uri.getHost() != null && (uri.getHost().indexOf("youtube") >= 0 || uri.getHost().indexOf("youtu.be") >= 0);
    }
}
