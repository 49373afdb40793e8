/*
 * Sidebar entry for one info module type that targets the name from
 * InfoModuleListFragment.getFragmentName. Its title comes from FeatureFlags according to the type.
 * Each getBundle call builds a new Bundle holding the type and that same title under the
 * actionBarTitle key.
 */
package com.torlanix.sidebar.item;

import android.os.Bundle;

import com.torlanix.FeatureFlags;
import com.torlanix.data.type.InfoModuleType;
import com.torlanix.infomodule.InfoModuleListFragment;

import java.util.List;

public class InfoModuleItem implements SideBarItem {

    private InfoModuleType infoModuleType;
    private GaEvent ga;

    public InfoModuleItem(InfoModuleType infoModuleType, GaEvent ga) {
        this.infoModuleType = infoModuleType;
        this.ga = ga;
    }

    public InfoModuleType getInfoModuleType() {
        return infoModuleType;
    }

    @Override
    public List<SideBarItem> getNextList() {
        return null;
    }

    @Override
    public String getBadge() {
        return null;
    }

    @Override
    public void setBadge(String badge) {

    }

    @Override
    public int getDrawable() {
        return 0;
    }

    @Override
    public String getNavigateName() {
        return InfoModuleListFragment.getFragmentName();
    }

    @Override
    public Bundle getBundle() {
        return createBundle();
    }

    @Override
    public void setExpend(boolean expand) {

    }

    @Override
    public boolean getExpend() {
        return false;
    }

    @Override
    public GaEvent getGa() {
        return ga;
    }

    /**
     * The title is computed at call time, so it reflects the FeatureFlags value when the bundle is
     * made.
     */
    private Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("infomoduleType", infoModuleType);
        bundle.putString("actionBarTitle", getSideBarTitle());
        return bundle;
    }

    @Override
    public String getSideBarTitle() {
        // The type must not be null, since equals is called on it. Example: Album returns
        // FeatureFlags.getAlbum(); any type other than Article, Album or Video returns an empty
        // string.
        if (infoModuleType.equals(InfoModuleType.Article)) {
            return FeatureFlags.getArticle();
        } else if (infoModuleType.equals(InfoModuleType.Album)) {
            return FeatureFlags.getAlbum();
        } else if (infoModuleType.equals(InfoModuleType.Video)) {
            return FeatureFlags.getVideo();
        } else {
            return "";
        }
    }

}
