/*
 * Builds and runs a fragment replacement inside a FragmentActivity's container through chained
 * setters. The caller sets the fragment and container id, and optionally a tag, back-stack
 * behaviour and a full set of four animations, then calls navigate. When the transaction is not
 * added to the back stack, navigate first clears the whole back stack.
 */
package com.torlanix.module.base.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.torlanix.module.base.fragment.ActionBarHelper;

public class FragmentNavigator implements Navigator {
    private static final String TAG = FragmentNavigator.class.getSimpleName();

    private Fragment fragment;
    private int containerId;
    private boolean addToBackStack = false;
    private String tag = null;
    private String backStackName = null;
    /**
     * -1 means unset; all four animation fields must be set for any of them to apply.
     */
    private int enterAnim = -1;
    private int exitAnim = -1;
    private int popEnterAnim = -1;
    private int popExitAnim = -1;
    /**
     * Stored and reported by isAnimated only; navigate does not read it.
     */
    private boolean animated = false;

    @Override
    public Navigator setAnimated(final boolean animated) {
        return animate(animated);
    }

    @Override
    public void navigate(Context context) {
        // Any other Context kind makes navigation a silent no-op.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        // Requires all four values, so setting only enter and exit animations has no effect.
        if (this.enterAnim != -1 && this.exitAnim != -1 &&
            this.popEnterAnim != -1 && this.popExitAnim != -1) {
            fragmentTransaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        }

        if (tag != null) {
            fragmentTransaction.replace(containerId, fragment, tag);
        } else {
            fragmentTransaction.replace(containerId, fragment);
        }

        // Without back stack, popBackStackImmediate with a null name and POP_BACK_STACK_INCLUSIVE
        // pops every entry right away, so the new fragment becomes the root screen.
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(backStackName);
        } else {
            ((FragmentActivity) context).getSupportFragmentManager().popBackStackImmediate(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // commitAllowingStateLoss lets this run even after the activity saved its state, at the
        // cost that the change may be lost if that state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean isAnimated() {
        return this.animated;
    }

    public FragmentNavigator animate(final boolean animated) {
        this.animated = animated;
        return this;
    }

    public final static FragmentNavigator create() {
        return new FragmentNavigator();
    }

    public FragmentNavigator setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public FragmentNavigator setContainerId(int id) {
        this.containerId = id;
        return this;
    }

    public FragmentNavigator setAddToBackStack(boolean addToBackStack) {
        this.addToBackStack = addToBackStack;
        return this;
    }

    public FragmentNavigator setAnimations(int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        this.popEnterAnim = popEnterAnim;
        this.popExitAnim = popExitAnim;
        return this;
    }

    /**
     * Must be called after setFragment. It keeps the fragment's existing arguments, or creates a
     * Bundle, and adds the show-as-back flag from ActionBarHelper.
     */
    public FragmentNavigator attachArguments() {
        if (this.fragment == null) {
            Log.e(TAG, "call FragmentNavigator.actionbarHomeAsUp but mFragment is null. Ignore.");
            return this;
        }
        Bundle bundle = fragment.getArguments();
        if (null == bundle) {
            bundle = new Bundle();
        }
        ActionBarHelper.putShowAsBack(bundle);
        fragment.setArguments(bundle);
        return this;
    }

}
