/*
 * Shows a video entry: title, post date, HTML content in one WebView, and a YouTube player in a
 * second, video-enabled WebView. Bind extracts a video id from the entry's URL; a blank id shows a
 * static frame image, otherwise loadVideo builds iframe HTML sized from the screen width and loads
 * it. When the player enters fullscreen, a separate activity is started with the video id. onShown
 * and onHidden, from DetailLoadListener, call onPause and onResume on both web views.
 */
package com.torlanix.infomodule.detail.viewholder;

import android.annotation.TargetApi;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.fanpage.FanPageYouTubeActivity;
import com.torlanix.infomodule.VideoChromeClient;
import com.torlanix.infomodule.detail.BaseDetailViewHolder;
import com.torlanix.infomodule.detail.DetailLoadListener;
import com.torlanix.infomodule.detail.DetailAdapter.DetailItemListener;
import com.torlanix.infomodule.detail.model.VideoData;
import com.torlanix.infomodule.view.VideoEnabledWebView;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.util.YoutubeUrlParser;

public class VideoViewHolder extends BaseDetailViewHolder<VideoData> implements DetailLoadListener{

    private TextView titleText;
    private TextView postDateText;
    private ViewGroup videoContainer;
    private WebView contentWebView;
    private VideoEnabledWebView  youtubeView;

    private DetailItemListener itemClickListener;
    private VideoChromeClient webChromeClient;

    /**
     * Player size in dp, computed once in the constructor and inserted into the embed HTML.
     */
    private int playerWidth;
    private int playerHeight;
    /**
     * Set on each bind and read later by loadVideo, buildEmbedHtml and the fullscreen listener.
     */
    private String youtubeId;
    private YoutubeUrlParser youtubeHelper;

    public VideoViewHolder(View itemView, DetailItemListener listener) {
        super(itemView);

        this.itemClickListener = listener;

        titleText = (TextView) itemView.findViewById(AppResources.IdRes2.infomodule_detail_title_txt);
        postDateText = (TextView) itemView.findViewById(AppResources.IdRes2.infomodule_detail_post_date_txt);
        videoContainer = (ViewGroup) itemView.findViewById(AppResources.IdRes2.infomodule_detail_video_container);
        contentWebView = (WebView) itemView.findViewById(AppResources.IdRes2.infomodule_detail_content_webview);
        youtubeHelper = new YoutubeUrlParser();
        youtubeView = (VideoEnabledWebView) itemView.findViewById(AppResources.IdRes2.youtube_view);
        // Progress updates are overridden with an empty body, so page-load progress is ignored.
        webChromeClient = new VideoChromeClient(youtubeView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {

            }
        };

        // Player fills the screen width minus a margin, at a 16:9 ratio
        DisplayMetrics displayMetrics = itemView.getResources().getDisplayMetrics();
        playerWidth = DimensionUtils.pxToDp(displayMetrics.widthPixels, displayMetrics) - 20;
        // Integer division truncates before the multiply, e.g. a 360 dp screen gives 340 wide, 340
        // / 16 = 21, times 9 = 189 tall.
        playerHeight = playerWidth / 16 * 9;
    }

    @Override
    public void bind(VideoData data, int position) {
        titleText.setText(StringUtils.nullToEmpty(data.getTitle()));
        postDateText.setText(StringUtils.nullToEmpty(data.getPostDate()));
        contentWebView.setVisibility(View.VISIBLE);
        contentWebView.getSettings().setBuiltInZoomControls(false);
        contentWebView.getSettings().setSupportZoom(false);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.loadDataWithBaseURL(null, StringUtils.nullToEmpty(data.getContent()), "text/html", "UTF-8", null);
        // Link taps in the content go to the item listener, which decides whether the WebView
        // loads them.
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            @TargetApi(11)
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return itemClickListener.onUrlClick(view, url);
            }
        });

        // youtubeId is cleared when no URL exists, so an item without one shows the static frame.
        youtubeId = data.getVideoUrl() != null ? youtubeHelper.getVideoId(data.getVideoUrl()) : null;
        ImageView videoImage = (ImageView) videoContainer.findViewById(AppResources.IdRes2.infomodule_detail_video_frame_img);
        if (StringUtils.isBlank(youtubeId)) {
            // A blank id hides the player and shows the static frame image. The else branch
            // restores these visibilities when a recycled view is bound again.
            videoImage.setVisibility(View.VISIBLE);
            youtubeView.setVisibility(View.GONE);
        } else {
            videoImage.setVisibility(View.GONE);
            youtubeView.setVisibility(View.VISIBLE);
            // Only reached with a non-blank id, so the embed URL always contains a real id when
            // called from bind.
            loadVideo();
        }
    }

    /**
     * Attaches the chrome and web clients and loads the generated embed page. It depends on
     * youtubeId and the player size already being set, and replaces the fullscreen listener on
     * each call.
     */
    public void loadVideo() {
        webChromeClient.setFullscreenListener(new VideoChromeClient.FullscreenListener() {
            @Override
            public void onFullscreenChanged(boolean isFullscreen) {
                // Only entering fullscreen starts the activity; leaving fullscreen does nothing
                // here.
                if (isFullscreen) {
                    Intent in = new Intent(itemView.getContext(), FanPageYouTubeActivity.class);
                    // The activity receives the extracted video id under the extra key
                    // "videoName".
                    in.putExtra("videoName", youtubeId);
                    itemView.getContext().startActivity(in);
                }
            }
        });
        youtubeView.setWebChromeClient(webChromeClient);
        youtubeView.setWebViewClient(new YouTubeWebViewClient());
        youtubeView.loadDataWithBaseURL(null, buildEmbedHtml(), "text/html", "UTF-8", null);
    }

    @Override
    public void onShown() {
        if(contentWebView != null) {
            contentWebView.onPause();
        }

        if (youtubeView != null) {
            youtubeView.onPause();
        }
    }

    @Override
    public void onHidden() {
        if(contentWebView != null) {
            contentWebView.onResume();
        }

        if (youtubeView != null) {
            youtubeView.onResume();
        }
    }

    /**
     * Combines a device-width viewport with an iframe whose width and height are the computed
     * numbers, written without units. The embed URL asks for autoplay, controls, the JS API and
     * fullscreen support, which the chrome client relies on to report fullscreen changes.
     */
    public String buildEmbedHtml() {
        String html = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" + "<iframe class=\"youtube-player\" style=\"border: 0; width: " + playerWidth + "; height: " + playerHeight + "; padding:0px; margin:0px\" id=\"player\" type=\"text/html\" src=\"https://www.youtube.com/embed/" + youtubeId + "?fs=1&autoplay=1&controls=1&showinfo=0&modestbranding=1&enablejsapi=1&rel=0\" frameborder=\"0\" webkitallowfullscreen mozallowfullscreen allowfullscreen>\n" + "</iframe>\n";
        return html;
    }

    /**
     * Loads every navigation inside the same player view and returns true, so links followed from
     * the embedded player stay in this WebView.
     */
    private class YouTubeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
