// Stand-in for the EZVIZ SDK's com.videogo.widget.CustomRect: a float rectangle of the zoomed picture.
package com.videogo.widget;

public class CustomRect {
}
