/*
 * Decides whether an announcement action should reach the listener, and records "once" actions in
 * the store so each is offered a single time. dispatch reads the frequency of the action at the
 * given index. A "once" action already recorded is skipped for the next index; otherwise it is
 * appended to the stored announcement and reported. Any other frequency is reported on every call.
 */
package com.torlanix.announcement;

import android.content.Context;

import com.torlanix.data.model.appmain.Announcement;
import com.torlanix.data.model.appmain.AnnouncementAction;

public class AnnouncementDispatcher {

    private AnnouncementStore store;
    private Listener listener;

    public AnnouncementDispatcher(Context context, Listener listener) {
        this.store = new AnnouncementStore(context);
        this.listener = listener;
    }

    /**
     * Example: with actions [once already shown, once new], position 0 recurses to position 1,
     * which is saved and reported as position 1. If the last action is a shown "once" action,
     * nothing is reported.
     */
    public void dispatch(Announcement announcement, int position) {

        String frequency = announcement.getActions().get(position).getFrequency();

        // A "once" action that was already shown is skipped in favour of the next one.
        if ("once".equals(frequency)) {
            if (isActionShown(announcement.getActions().get(position))) {
                if (announcement.getActions().size() > position + 1) {
                    dispatch(announcement, position + 1);
                }
            } else {
                Announcement stored = store.load();
                stored.getActions().add(announcement.getActions().get(position));
                store.save(stored);
                notifyListener(announcement, position);
            }
        } else {
            notifyListener(announcement, position);
        }
    }

    private boolean isActionShown(AnnouncementAction action) {

        if (store.load() == null ||
                store.load().getActions().size() <= 0) {
            return false;

        } else {
            for (AnnouncementAction shown : store.load().getActions()) {
                // Matching is on announcement id, so any stored action from the same announcement
                // counts as shown.
                if (shown.getAnnouncementId().equals(action.getAnnouncementId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void notifyListener(Announcement announcement, int position) {
        if (listener != null) {
            listener.onAction(announcement, position);
        }
    }

    public interface Listener {
        void onAction(Announcement announcement, int position);
    }
}
