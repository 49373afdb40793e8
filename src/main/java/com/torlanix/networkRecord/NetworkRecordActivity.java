/*
 * Shows the text held by the shared EventLogger and lets the user send it by email. onCreate gets
 * the logger, inflates the layout, wires the share button and only then fills the text view. The
 * button reads the text view when it is clicked, so the email carries whatever text is shown at
 * that moment.
 */
package com.torlanix.networkRecord;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.ad.ShareIntents;
import com.torlanix.module.base.retrofit.ToolbarDisposableActivity;
import com.torlanix.retrofit.EventLogger;

public class NetworkRecordActivity extends ToolbarDisposableActivity {


    private TextView contentView;
    private EventLogger eventLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.eventLogger = EventLogger.getInstance();
        this.setContentView(AppResources.LayoutRes.network_record_layout);
        this.contentView = (TextView) this.findViewById(AppResources.IdRes.network_record_content);
        Button shareBtn = (Button) this.findViewById(AppResources.IdRes.network_record_share);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject is a fixed string, and the body is copied from the text view rather
                // than read again from the logger.
                String subject = "[Android 首頁進不去的資料擷取]";
                String text = contentView.getText().toString();
                ShareIntents.shareByEmail(NetworkRecordActivity.this, subject, text, "");
            }
        });

        // The log is read once here, so entries logged while this screen is open appear only after
        // the activity is created again.
        String log = this.eventLogger.getLog();
        this.contentView.setText(log);
    }
}
