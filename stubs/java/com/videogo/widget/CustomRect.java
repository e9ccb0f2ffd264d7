// Stand-in for the EZVIZ SDK's com.videogo.widget.CustomRect: a float rectangle of the zoomed picture.
package com.videogo.widget;

public class CustomRect {
    private float left, top, right, bottom;

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}
