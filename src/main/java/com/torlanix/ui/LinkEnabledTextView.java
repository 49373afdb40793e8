package com.torlanix.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torlanix.util.PatternMatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView whose parts matching a pattern become links that react to touch and click events, showing a highlight
 * while pressed and notifying an {@link OnTextLinkClickListener} when clicked.
 * <p>
 * Use {@link #setTextWithLinks(String, PatternMatcher, boolean)} to set the text.
 */
public class LinkEnabledTextView extends TextView {

    /**
     * Rebuilt on every setTextWithLinks call; it holds one entry per match in text order.
     */
    protected ArrayList<LinkInfo> links;

    OnTextLinkClickListener linkListener;
    boolean linkClicked;
    /**
     * While true, onTouchEvent reports a touch as handled only if it hit a link, so taps on plain
     * text pass through to parents.
     */
    boolean consumeLinkTouches = true;

    public LinkEnabledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets this TextView's text to the given string.
     * <p>
     * Every part of the text matched by the pattern becomes a link that reacts to individual clicks.
     *
     * @param patternMatcher patternMatcher
     * @param showLink show the link text
     * @param text the text to set
     */
    public void setTextWithLinks(String text, PatternMatcher patternMatcher, boolean showLink) {
        // Every "\n" becomes " \r\n", which shifts offsets. Matches and spans refer to the
        // rewritten text, not the caller's string.
        text = text.replace("\n", " \r\n");// put a space before each line break
        links = new ArrayList<>();
        SpannableString s = new SpannableString(text);
        findLinks(links, s, patternMatcher.getPattern(), showLink);
        for (int i = 0; i < links.size(); i++) {
            LinkInfo info = links.get(i);
            Log.v("listOfLinks :: " + info.text, "listOfLinks :: " + info.text);
            // Spans are exclusive at both ends, so text typed at a link's edge does not join the
            // link.
            s.setSpan(info.span, info.start, info.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(s);
    }

    /**
     * Set the {@link OnTextLinkClickListener} to be notified when links are clicked.
     *
     * @param listener The listener to set
     * @see OnTextLinkClickListener
     */
    public void setOnTextLinkClickListener(OnTextLinkClickListener listener) {
        linkListener = listener;
    }

    /**
     * Save all the links that are contained within the text, eg. identify all portions of the text that should react to user interaction and store them so that we can handle click events correctly..
     *
     * @param links ArrayList to populate with the links
     * @param s The spannable string to search for links
     * @param pattern The pattern to use to match links
     * @param showLink is show the link text
     */
    private final void findLinks(ArrayList<LinkInfo> links, Spannable s, Pattern pattern, boolean showLink) {

        Matcher m = pattern.matcher(s);

        // Every non-overlapping match becomes a link. The matched text is both the link and the
        // value passed to the listener.
        while (m.find()) {
            int start = m.start();
            int end = m.end();

            LinkInfo info = new LinkInfo();
            info.text = s.subSequence(start, end);
            info.span = new LinkSpan(info.text.toString(), showLink);
            info.start = start;
            info.end = end;

            links.add(info);
        }
    }

    @Override
    public boolean hasFocusable() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset before dispatch; LinkTouchMethod sets it to true during super.onTouchEvent when a
        // link is hit. This only works if LinkTouchMethod is the movement method.
        linkClicked = false;
        boolean res = super.onTouchEvent(event);

        if (consumeLinkTouches) {
            return linkClicked;
        }
        return res;
    }

    /**
     * Class for storing the metadata of each of our links: text, span, start and end.
     */
    class LinkInfo {
        CharSequence text;
        LinkSpan span;
        int start;
        int end;
    }

    /**
     * Span to mark text as a clickable link that supports clicks and intercepting clicks on various parts of the string
     */
    public class LinkSpan extends ClickableSpan {

        private String url;
        private boolean underline;
        private TextPaint paint;
        public boolean pressed;

        public LinkSpan(String url, boolean showLink) {
            pressed = false;
            underline = false;
            this.url = url;
            underline = showLink;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The paint is kept so onPress/onRelease can redraw. They must not run before the
            // first draw, when paint is still null.
            paint = ds;
            ds.setColor(ds.linkColor);
            if (pressed) {
                paint.bgColor = Color.rgb(218, 218, 218);
            } else {
                paint.bgColor = 0;
            }
            ds.setUnderlineText(underline);
        }

        public void onPress(View widget) {
            pressed = true;
            updateDrawState(paint);
            widget.invalidate();

        }

        public void onRelease(View widget) {
            pressed = false;
            updateDrawState(paint);
            widget.invalidate();
        }

        @Override
        public void onClick(View widget) {
            // Requires a listener to be set before any link is clicked.
            linkListener.onLinkClick(widget, url);
        }

    }

    /**
     * Handles our clickable spans and makes sure they get focus and can react correctly to user interaction.
     */
    public static class LinkTouchMethod extends LinkMovementMethod {

        private static LinkTouchMethod instance;
        /**
         * Static and shared by all widgets, so pressed spans from any view are released together
         * on cancel.
         */
        private static List<LinkSpan> activeSpans = new ArrayList<>();

        public static LinkTouchMethod getInstance() {
            if (instance == null) {
                instance = new LinkTouchMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            boolean gotPointer = true;

            int action = event.getAction();

            // Only down and up are hit-tested. Up on a link both releases the highlight and fires
            // the click, even when it is a different link from the one pressed.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                LinkSpan[] link = buffer.getSpans(off, off, LinkSpan.class);

                if (action == MotionEvent.ACTION_UP) {
                    for (LinkSpan span : activeSpans) {
                        span.onRelease(widget);
                    }
                    activeSpans.clear();
                }

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onRelease(widget);
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        link[0].onPress(widget);
                        // Pressed spans stay in this list until the next ACTION_UP or ACTION_CANCEL
                        // clears it.
                        activeSpans.add(link[0]);
                    }
                    if (widget instanceof LinkEnabledTextView) ((LinkEnabledTextView) widget).linkClicked = true;
                } else {
                    Touch.onTouchEvent(widget, buffer, event);
                    gotPointer = false;
                }
            } else {
                if (action == MotionEvent.ACTION_CANCEL) {
                    for (LinkSpan span : activeSpans) {
                        span.onRelease(widget);
                    }
                    activeSpans.clear();
                }
                gotPointer = Touch.onTouchEvent(widget, buffer, event);
            }
            return gotPointer;
        }
    }

    /**
     * Handles our own clicks for the links
     */
    public interface OnTextLinkClickListener {

        /**
         * Handle a link click and, well, do something about whatever the user clicked on.
         */
        void onLinkClick(View textView, String clickedString);
    }
}
