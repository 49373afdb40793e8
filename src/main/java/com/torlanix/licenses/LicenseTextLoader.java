/*
 * Supplies the licenses screen with two strings: the full contents of the bundled licenses.txt
 * asset, and a notice string from the app resources.
 */
package com.torlanix.licenses;

import android.content.Context;
import android.content.res.AssetManager;

import com.torlanix.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LicenseTextLoader {

    private Context context;

    public LicenseTextLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns the whole asset as one String, decoded with the platform default charset by
     * ByteArrayOutputStream.toString(). Returns an empty string when there is no context or when
     * opening or reading the asset throws.
     */
    public String readLicensesFile() {
        if (this.context == null) {
            return "";
        }

        AssetManager am = this.context.getAssets();
        InputStream in = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            String fileName = "licenses.txt";
            in = am.open(fileName);

            byte[] buf = new byte[1024];
            int count;
            // read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
            // bytes is appended in order.
            while ((count = in.read(buf)) > 0) {
                out.write(buf, 0, count);
            }

            return out.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs after the return in the try block as well, so the asset stream gets closed on
            // success and on failure.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    public String getNoticeText() {
        return context.getResources().getString(R.string.setting_3rd_party_sorfware_notice);
    }
}
