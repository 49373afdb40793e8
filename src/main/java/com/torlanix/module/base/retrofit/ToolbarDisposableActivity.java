/*
 * Activity base with back-navigation action bar support that disposes every registered RxJava
 * subscription in onStop and offers a typed toolbar lookup.
 */
package com.torlanix.module.base.retrofit;

import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;

import com.torlanix.module.base.retrofit.actionbar.BackActionBarActivity;

import io.reactivex.disposables.Disposable;

public class ToolbarDisposableActivity extends BackActionBarActivity {

    DisposableContainer disposables = new DisposableContainer();

    @Override
    public void onStop() {
        super.onStop();
        disposables.clear();
    }

    public Toolbar findToolbar(@IdRes int id) {
        // Throws ClassCastException if the id names a view that is not a Toolbar, and returns null
        // if no view has that id.
        return (Toolbar) findViewById(id);
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
