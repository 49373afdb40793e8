/*
 * Builds and commits one fragment replacement. withFragment, withContainer, withTag and
 * withAddToBackStack set the fields in any order, then commit swaps the container's content with
 * slide animations. Without back-stack mode, commit first empties the whole back stack, so the new
 * fragment becomes the root.
 */
package com.torlanix.module.base.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torlanix.module.base.util.AnimationTransitions;

import java.util.HashMap;

import com.torlanix.module.base.AppResources;

public class FragmentNavigator {

    private String tag;
    private Fragment fragment;
    private FragmentActivity activity;
    private boolean addToBackStack;
    /**
     * Defaults to zero, so withContainer must be called before commit.
     */
    private int containerId;
    
    private HashMap<String, Integer> animations;
    private AnimationTransitions animationHelper;

    public FragmentNavigator(FragmentActivity mActivity) {
        activity = mActivity;
        // Unless withAddToBackStack(true) is called, each commit clears the back stack.
        addToBackStack = false;
        animationHelper = new AnimationTransitions();
        animations = animationHelper.buildAnimationMap(AppResources.AnimRes.enter_right, AppResources.AnimRes.leave_left, AppResources.AnimRes.enter_left, AppResources.AnimRes.leave_right);// default 動畫
    }

    public FragmentNavigator withTag(String tag) {
        this.tag = tag;
        return this;
    }

    public FragmentNavigator withFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public FragmentNavigator withAddToBackStack(boolean b) {
        addToBackStack = b;
        return this;
    }

    public FragmentNavigator withContainer(int containerId) {
        this.containerId = containerId;
        return this;
    }

    public FragmentTransaction commit() {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (animations != null) {
            // All four keys must be present; if any is missing, the transaction runs without
            // custom animations.
            if (animations.containsKey(AnimationTransitions.enterKey) && animations.containsKey(AnimationTransitions.leaveKey)
                    && animations.containsKey(AnimationTransitions.enterPopKey) && animations.containsKey(AnimationTransitions.leavePopKey)) {
                int enter = animations.get(AnimationTransitions.enterKey);
                int leave = animations.get(AnimationTransitions.leaveKey);
                int enterPop = animations.get(AnimationTransitions.enterPopKey);
                int leavePop = animations.get(AnimationTransitions.leavePopKey);
                ft.setCustomAnimations(enter, leave, enterPop, leavePop);
            }
        }

        ft.replace(containerId, fragment);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        } else { // Clear FragmentBackStack
            // Pops every back-stack entry immediately, before this transaction is committed; a
            // null name with POP_BACK_STACK_INCLUSIVE selects all entries.
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Allows committing after the activity has saved its state, at the cost that this change
        // can be lost if the activity is restored.
        ft.commitAllowingStateLoss();
        
        // Already committed, so the returned transaction cannot be changed further.
        return ft;
    }
}
