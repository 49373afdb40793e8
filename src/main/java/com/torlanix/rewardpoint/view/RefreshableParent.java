package com.torlanix.rewardpoint.view;

/**
 * Marks a parent fragment that can be refreshed by child fragment.
 */
public interface RefreshableParent {

  /**
   * Refresh parent fragment.
   */
  void refresh();
}
