package com.fenvolia.common8;

// Whether a NotificationStyleBase applied its style.
public class StyleResult {
    private final boolean applied;

    public StyleResult(boolean applied) {
        this.applied = applied;
    }
}
