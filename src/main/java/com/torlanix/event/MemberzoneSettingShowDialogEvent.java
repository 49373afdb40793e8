/*
 * Immutable pairing of a form item's data with the view it belongs to, so one subscriber can show
 * the dialog and update the right field.
 */
package com.torlanix.event;

import android.view.View;

import com.torlanix.data.model.memberzone.VipMemberItemCommon;

/**
 * Asks the member screen to show the choice dialog for a drop-down form item; view is the field
 * that receives the choice.
 */
public class MemberzoneSettingShowDialogEvent {
    private final VipMemberItemCommon info;
    private final View view;

    public MemberzoneSettingShowDialogEvent(VipMemberItemCommon info, View view) {
        this.info = info;
        this.view = view;
    }

    public VipMemberItemCommon getInfo() {
        return info;
    }

    public View getView() {
        return view;
    }
}
