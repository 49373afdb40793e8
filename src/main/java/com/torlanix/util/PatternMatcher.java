/*
 * Wraps one regular expression that is compiled once at construction, and hands out matchers for
 * input strings along with the compiled pattern.
 */
package com.torlanix.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternMatcher {
    protected Pattern pattern;

    public PatternMatcher(String regex) {
        pattern = Pattern.compile(regex);
    }

    public Matcher matcher(String s) {
        return this.pattern.matcher(s);
    }

    public Pattern getPattern() {
        return this.pattern;
    }
}
