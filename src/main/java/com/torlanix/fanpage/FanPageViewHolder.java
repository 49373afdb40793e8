/*
 * Binds one FBData post to whichever views its layout contains and routes a tap on the row to the
 * right screen. bind fills the text and loads the picture from the URL that the shared
 * FacebookPictureUrl builds from the post id. It also installs a click listener that holds that
 * post and tracker. openPost picks the target from the post type, the link and the YouTube id
 * parsed from that link, and formatTime turns the Graph timestamp into the shown text.
 */
package com.torlanix.fanpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.ad.AppNavigator;
import com.torlanix.data.model.fanpage.FBData;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.util.YoutubeUrlParser;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.util.FacebookPictureUrl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One post of the fan page feed: its text and time, and the post's picture and link where its
 * layout has room for them. A tap opens the post: photos in FanPageLargePicActivity, YouTube videos
 * in FanPageYouTubeActivity, other posts with a link at that link and the rest at their Facebook
 * page, both in FacebookWebFragment.
 */
public class FanPageViewHolder extends RecyclerView.ViewHolder {

    private TextView messageText;
    private TextView timeText;
    private ImageView pictureImage;
    private TextView linkText;
    private YoutubeUrlParser youtubeUrlParser = new YoutubeUrlParser();

    public FanPageViewHolder(View itemView) {
        super(itemView);
        messageText = (TextView) itemView.findViewById(R.id.fanpage_message_txt);
        timeText = (TextView) itemView.findViewById(R.id.fanpage_time_txt);
        // Only the photo, link and video layouts have a picture, and only link layouts a link.
        pictureImage = (ImageView) itemView.findViewById(R.id.fanpage_picture_img);
        linkText = (TextView) itemView.findViewById(R.id.fanpage_link_txt);
    }

    public void bind(final FBData data, final FacebookPictureUrl tracker) {
        // A null message becomes empty text, so a recycled holder never keeps the previous post's
        // message.
        messageText.setText(StringUtils.nullToEmpty(data.getMessage()));
        timeText.setText(formatTime(data.getCreatedTime()));
        if (pictureImage != null) {
            ImageLoader.getInstance(itemView.getContext()).load(tracker.buildPictureUrl(data.getId()), pictureImage);
        }
        if (linkText != null) {
            linkText.setText(StringUtils.nullToEmpty(data.getLink()));
        }

        // The listener is replaced on every bind, so a recycled holder opens the post it now
        // shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPost(v.getContext(), data, tracker);
            }
        });
    }

    private void openPost(Context context, FBData data, FacebookPictureUrl tracker) {
        // A post without a link gets no video id. A video post whose link yields a blank id falls
        // through to the last branch.
        String videoId = data.getLink() != null ? youtubeUrlParser.getVideoId(data.getLink()) : null;
        // Calling equals on the literal means a null type simply does not match.
        if ("photo".equals(data.getType())) {
            // The activity reads the post's attachments with the same token as the feed.
            Intent intent = new Intent(context, FanPageLargePicActivity.class);
            intent.putExtra("token", tracker.getAccessToken());
            intent.putExtra("id", data.getId());
            context.startActivity(intent);
        } else if ("video".equals(data.getType()) && !StringUtils.isBlank(videoId)) {
            // The cast requires the row's context to be an Activity.
            AppNavigator.startFanPageYouTube((Activity) context, videoId);
        } else {
            // The flag is true only when the post has a link.
            AppNavigator.startFacebookPage(context, data, data.getLink() != null);
        }
    }

    /**
     * Shows the Graph time ("2018-06-01T08:30:00+0000") in local time as "2018/06/01 16:30" in
     * UTC+8; text in another form is shown as it is.
     */
    private String formatTime(String createdTime) {
        if (createdTime == null) {
            return "";
        }
        try {
            // Locale.US keeps the digits ASCII whatever the device language. No time zone is set
            // on the output format, so the device default applies.
            SimpleDateFormat graphFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
            return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(graphFormat.parse(createdTime));
        } catch (ParseException e) {
            return createdTime;
        }
    }
}
