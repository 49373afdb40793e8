/*
 * Fragment base that collects RxJava subscriptions and disposes them when the fragment stops, and
 * gives every subclass a CartSearchMenuController unless it overrides createMenu.
 */
package com.torlanix.module.base.retrofit;

import android.view.Menu;

import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.menu.MenuItemController;

import io.reactivex.disposables.Disposable;

public class DisposableActivity extends BaseFragment {

    protected DisposableContainer disposables = new DisposableContainer();

    @Override
    public void onStop() {
        super.onStop();

        // Runs after super.onStop, and clearing keeps the container usable for subscriptions added
        // after a restart.
        disposables.clear();
    }

    protected void addDisposable(Disposable disposable){
        disposables.add(disposable);
    }

    protected void clearDisposables(){
        disposables.clear();
    }

    protected boolean hasDisposables(){
        return disposables.hasDisposables();
    }

    @Override
    public MenuItemController createMenu(Menu menu) {
        return new CartSearchMenuController(menu);
    }
}
