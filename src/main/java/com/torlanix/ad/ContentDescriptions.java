/*
 * Sets accessibility content descriptions for tabs, sidebar categories and category sale pages by
 * appending a numeric index to a resource string. A static flag, shared by every caller, shifts
 * category sale page indexes down by one when set.
 */
package com.torlanix.ad;

import android.view.View;

import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.module.base.toolbartab.SlidingTabLayout;

public class ContentDescriptions {

  /**
   * Off by default; only setCategoryOffsetEnabled changes it, and the change affects every later
   * call.
   */
  private static boolean categoryOffsetEnabled = false;

  public static void setTabContentDescriptions(SlidingTabLayout tabLayout, int tabCount) {
    for (int i = 0; i < tabCount; i++) {
      // Tab i gets the string followed by i, so tabs 0 to 2 end in 0, 1 and 2; a tabCount of 0 or
      // less sets nothing.
      tabLayout.setTabContentDescription(i, TorlaNixApp.getAppContext().getString(R.string.content_desc_main_tab) + i);
    }
  }

  public static void setSidebarCategoryDescription(View view, int i) {
    view.setContentDescription(TorlaNixApp.getAppContext().getString(R.string.content_desc_sidebar_category) + i);
  }

  public static void setViewDescription(View view, String desc) {
    view.setContentDescription(desc);
  }

  public static void setCategorySalePageDescription(View view, int index) {
    if (isCategoryOffsetEnabled()) {
      // With the offset on, index 3 is described as 2 and index 0 as -1.
      index -= 1;
    }
    view.setContentDescription(TorlaNixApp.getAppContext().getString(R.string.content_desc_category_salepage) + index);
  }

  public static void setCategoryOffsetEnabled(boolean value) {
    categoryOffsetEnabled = value;
  }

  private static boolean isCategoryOffsetEnabled() {
    return categoryOffsetEnabled;
  }
  
}
