/*
 * Contract for turning one of three sources into a Navigator: a URL string, a notification
 * message, or an entry of a layout template picked by position.
 */
package com.torlanix.locator;

import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.module.base.navigation.Navigator;

public interface NavigationFactory {

    Navigator createForUrl(String url);

    Navigator createForNotifyMessage(NotifyMessage messageData);

    Navigator createForLayoutTemplate(LayoutTemplateData layoutTemplateData, int position);
}
