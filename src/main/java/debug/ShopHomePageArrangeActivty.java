/*
 * Builds its whole UI in code. An empty ArrayAdapter feeds a ListView, then one request for the
 * home layout templates appends each result as a "code (entries)" row, or the error message as a
 * single row. The subscription is disposed in onDestroy.
 */
package debug;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torlanix.R;
import com.torlanix.data.model.layout.LayoutTemplateCodeAndData;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.ArrayList;

/**
 * Hidden debug screen (settings, hidden menu): lists the shop home's layout templates in the order
 * the home page arranges them, each with its number of entries.
 */
public class ShopHomePageArrangeActivty extends Activity {

    private SafeSubscriber<ArrayList<LayoutTemplateCodeAndData>> request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shop_home_page_config);
        // Created before the request so the subscriber's callbacks can append to it; ArrayAdapter
        // notifies the list on each add.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        setContentView(list);

        request = TorlaNixApiClient.fetchHomeLayoutTemplates(24096)
                .subscribeWith(new SafeSubscriber<ArrayList<LayoutTemplateCodeAndData>>() {
                    @Override
                    public void onNext(ArrayList<LayoutTemplateCodeAndData> templates) {
                        for (LayoutTemplateCodeAndData template : templates) {
                            // A null Data list counts as 0 entries, so such a template shows as
                            // "CODE (0)".
                            int entries = template.Data != null ? template.Data.size() : 0;
                            adapter.add(template.Code + " (" + entries + ")");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // String.valueOf turns a null message into the text "null" instead of
                        // failing.
                        adapter.add(String.valueOf(t.getMessage()));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing stops callbacks that would otherwise reach the adapter after the screen is
        // gone.
        request.dispose();
        super.onDestroy();
    }
}
