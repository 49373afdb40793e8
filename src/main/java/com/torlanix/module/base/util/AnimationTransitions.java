/*
 * Holds four string keys and builds a HashMap that stores enter, leave and pop animation values
 * under them.
 */
package com.torlanix.module.base.util;

import java.util.HashMap;

public class AnimationTransitions {

    public static String enterKey = "enter";

    public static String leaveKey = "leave";

    public static String enterPopKey = "enter_pop";

    public static String leavePopKey = "leave_pop";

    /**
     * Each argument is stored under its key as given, including null values, which HashMap
     * accepts. A fresh map is returned on every call.
     */
    public HashMap<String, Integer> buildAnimationMap(Integer enter, Integer leave,
                                                      Integer enterPop,
                                                      Integer leavePop) {
        HashMap<String, Integer> anim = new HashMap<>();
        anim.put(enterKey, enter);
        anim.put(leaveKey, leave);
        anim.put(enterPopKey, enterPop);
        anim.put(leavePopKey, leavePop);
        return anim;
    }

}
