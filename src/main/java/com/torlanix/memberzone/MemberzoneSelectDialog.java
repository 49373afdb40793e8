/*
 * Builds and shows a single-choice AlertDialog for one drop-down form field carried by a
 * MemberzoneSettingShowDialogEvent. Each drop-down entity becomes a radio button. A tap writes the
 * chosen text into the event's item info and its EditText, dismisses the dialog, then calls the
 * item listener. The caller supplies the cancel button's listener.
 */
package com.torlanix.memberzone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torlanix.AppResources;
import com.torlanix.data.model.memberzone.VipKeyInDropDownEntity;
import com.torlanix.data.model.memberzone.VipMemberItemCommon;
import com.torlanix.event.MemberzoneSettingShowDialogEvent;

public class MemberzoneSelectDialog {

    /**
     * Assigned at the end of show, and radio clicks dismiss whichever dialog was assigned last. A
     * second show on the same instance therefore makes the earlier buttons dismiss the newer
     * dialog.
     */
    private AlertDialog dialog;

    interface OnMemberItemSelectedListener{
        void onItemSelected(VipMemberItemCommon memberItemCommon);
    }

    public void show(Context context, final MemberzoneSettingShowDialogEvent event, final OnMemberItemSelectedListener itemListener, DialogInterface.OnClickListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The title is the please-select format string filled with the item's custom name.
        String selectTitle = String.format(context.getString(AppResources.StringRes2.membercard_opencard_please_select)
                , event.getInfo().getCustomName());
        builder.setTitle(selectTitle);
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.dialog_linearlayout, null);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(AppResources.IdRes2.dialoglinear_root);

        RadioButton radioButton;
        // An empty entity list gives a dialog with only the title and the cancel button.
        for (VipKeyInDropDownEntity entity : event.getInfo().getDisplay().getDropDownEntities()) {
            radioButton = new RadioButton(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            radioButton.setText(entity.getDesc());
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RadioButton thisButton = (RadioButton) view;
                    String text = thisButton.getText() == null ? null : thisButton.getText().toString();
                    // event.getView() must be an EditText or the cast throws. The item value and
                    // the field text both get the button text, or null if the button has none.
                    event.getInfo().setValue(text);
                    ((EditText) event.getView()).setText(text);
                    dialog.dismiss();

                    // The listener runs after dismiss and receives the item info already updated
                    // with the new value.
                    itemListener.onItemSelected(event.getInfo());
                }
            });
            // Margins are in pixels: 80 above and 40 below each button.
            layoutParams.topMargin = 80;
            layoutParams.bottomMargin = 40;
            radioGroup.addView(radioButton, layoutParams);

            // Add line view to divide each element
            int currentElementIndex = event.getInfo().getDisplay().getDropDownEntities().indexOf(entity);
            int finalElementIndex = event.getInfo().getDisplay().getDropDownEntities().size() - 1;
            if(currentElementIndex != finalElementIndex){
                addDividerLine(radioGroup, context);
            }
        }

        builder.setView(view);
        builder.setNegativeButton(AppResources.StringRes2.cancel, listener);
        dialog = builder.create();
        dialog.show();
    }

    private void addDividerLine(RadioGroup radioGroup, Context context){
        // A full-width, 40-pixel-high image with the common line drawable, appended to the radio
        // group.
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 40);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(AppResources.DrawableRes2.line_common);
        radioGroup.addView(imageView);
    }

}
