/*
 * Holds a process-wide instance, created by init, that exposes a label and reports login state by
 * asking the given Reloadable whether it is ready.
 */
package com.torlanix.module.base.menu;

import com.torlanix.module.base.callback.Reloadable;

public class MenuItemLogin {

	private static MenuItemLogin instance;

	private final LabelProvider labelProvider;

	private Reloadable loginManager;

	public static void init(Reloadable loginManager, LabelProvider labelProvider) {
		// Each call replaces the previous instance.
		instance = new MenuItemLogin(loginManager, labelProvider);
	}

	public static MenuItemLogin getInstance() {
		// getInstance throws until init has run at least once.
		if (null == instance) {
			throw new RuntimeException("MenuItemLogin component is not init");
		}
		return instance;
	}

	public MenuItemLogin(Reloadable loginManager, LabelProvider labelProvider) {
		this.loginManager = loginManager;
		this.labelProvider = labelProvider;

	}

	public String getLabel() {
		return labelProvider.getLabel();
	}

	public boolean isLoggedIn() {
		return loginManager.isReady();
	}
}
