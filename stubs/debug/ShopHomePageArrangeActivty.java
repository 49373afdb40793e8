package debug;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the debug-build shop home arrangement screen (the debug package is not part of
 * this tree): a plain screen saying that the arrangement tool is not in this build.
 */
public class ShopHomePageArrangeActivty extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("Shop home arrangement is only in debug builds.");
        setContentView(text);
    }
}
