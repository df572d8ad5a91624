package com.talradex.url_matcher;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** Matches URLs against the config's list of regular expressions. */
public class UriFilter {
    private final List<Pattern> matchers = new ArrayList<>();

    public UriFilter(List<String> patterns) {
        // A null list throws NullPointerException.
        for (String pattern : patterns) {
            matchers.add(Pattern.compile(pattern));
        }
    }

    public boolean hasMatchers() {
        return !matchers.isEmpty();
    }

    /** True when any expression matches the whole URL. */
    public boolean matches(URL url) {
        String text = url.toString();
        for (Pattern matcher : matchers) {
            if (matcher.matcher(text).matches()) {
                return true;
            }
        }
        return false;
    }
}
