/*
 * Wraps an info module record as a list entry, using its main picture URL as the image and the
 * record itself as the payload.
 */
package com.torlanix.ab.display;

import com.torlanix.data.type.InfoModuleType;
import com.torlanix.data.model.infomodule.InfoModuleItemOfficial;

public class InfoModuleItem<T extends InfoModuleItemOfficial> implements DisplayItem{
    private InfoModuleItemOfficial infoItem;
    private String label;

    public InfoModuleItem(T infoItem, String label) {
        this.infoItem = infoItem;
        this.label = label;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public String getImageUrl() {
        return infoItem.InfoModuleTypeDesc.equals(InfoModuleType.Video.name()) ? "https:" + infoItem.MainPicURL : infoItem.MainPicURL;
    }

    @Override
    public Object getItem() {
        return getInfoItem();
    }

    public InfoModuleItemOfficial getInfoItem() {
        return infoItem;
    }
}
