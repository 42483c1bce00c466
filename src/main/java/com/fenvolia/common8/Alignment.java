package com.fenvolia.common8;

import android.view.Gravity;

// Horizontal placement of a table cell's text.
public enum Alignment {
    Left(Gravity.START | Gravity.CENTER_VERTICAL),
    Center(Gravity.CENTER),
    Right(Gravity.END | Gravity.CENTER_VERTICAL);

    private final int gravity;

    Alignment(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }
}
