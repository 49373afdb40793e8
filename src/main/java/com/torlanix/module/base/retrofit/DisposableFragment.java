/*
 * List-fragment counterpart of DisposableActivity: subscriptions registered through addDisposable
 * are disposed when the fragment stops, and the container stays usable afterwards.
 */
package com.torlanix.module.base.retrofit;

import android.os.Bundle;
import android.view.View;

import com.torlanix.module.base.fragment.BaseListFragment;

import io.reactivex.disposables.Disposable;

public class DisposableFragment extends BaseListFragment {

    protected DisposableContainer disposables = new DisposableContainer();

    protected void addDisposable(Disposable disposable){
        disposables.add(disposable);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only delegates to the parent and starts no subscriptions.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        disposables.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
