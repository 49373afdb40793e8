/*
 * Shows an article entry: title, post date, a header image loaded through ImageLoader, and HTML
 * body content rendered in a WebView with JavaScript on and zoom off. Link taps inside the content
 * go to the item listener, whose return value decides whether the WebView itself still loads the
 * link.
 */
package com.torlanix.infomodule.detail.viewholder;

import android.annotation.TargetApi;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.infomodule.detail.BaseDetailViewHolder;
import com.torlanix.infomodule.detail.DetailAdapter.DetailItemListener;
import com.torlanix.infomodule.detail.model.ArticleData;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.ui.InfoModuleDetailMainImageView;

public class ArticleViewHolder extends BaseDetailViewHolder<ArticleData> {

    private TextView titleText;
    private TextView postDateText;
    private InfoModuleDetailMainImageView mainImage;
    private WebView contentWebView;

    private DetailItemListener itemClickListener;

    public ArticleViewHolder(View itemView, DetailItemListener listener) {
        super(itemView);
        this.itemClickListener = listener;

        titleText = (TextView) itemView.findViewById(AppResources.IdRes2.infomodule_detail_title_txt);
        postDateText = (TextView) itemView.findViewById(AppResources.IdRes2.infomodule_detail_post_date_txt);
        mainImage = (InfoModuleDetailMainImageView) itemView.findViewById(AppResources.IdRes2.infomodule_article_detail_main_pic_img);
        contentWebView = (WebView) itemView.findViewById(AppResources.IdRes2.infomodule_detail_content_webview);
    }

    @Override
    public void bind(ArticleData data, int position) {
        titleText.setText(StringUtils.nullToEmpty(data.getTitle()));
        postDateText.setText(StringUtils.nullToEmpty(data.getPostDate()));
        ImageLoader.getInstance(itemView.getContext()).load(data.getImageUrl(), mainImage);
        contentWebView.setVisibility(View.VISIBLE);
        contentWebView.getSettings().setBuiltInZoomControls(false);
        contentWebView.getSettings().setSupportZoom(false);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        // The base URL is null, and null content becomes an empty page instead of failing.
        contentWebView.loadDataWithBaseURL(null, StringUtils.nullToEmpty(data.getContent()), "text/html", "UTF-8", null);
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            @TargetApi(11)
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the URL itself; returning false
                // lets it navigate normally.
                return itemClickListener.onUrlClick(view, url);
            }
        });
        // Toggle focus so the list scrolls to the header image instead of the web view
        mainImage.setFocusable(true);
        mainImage.requestFocus();
        // Focusable is turned back off right after the request, so the image does not keep taking
        // focus in later interactions.
        mainImage.setFocusable(false);
    }
}
