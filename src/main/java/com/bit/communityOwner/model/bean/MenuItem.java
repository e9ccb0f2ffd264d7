/*
 * Pairs a menu entry's name and display text with a display style and the listener for when it is
 * chosen. The four-argument constructor sets all of them at once, while the empty one leaves them
 * null for the setters to fill.
 */
package com.bit.communityOwner.model.bean;

import app.menu.MenuItemClickListener;

public class MenuItem {
    private String item_name;
    private String text;
    private MenuItemStyle style;
    private MenuItemClickListener menuItemOnClickListener;

    public MenuItem() {
    }


    public MenuItem(String item_name, String text, MenuItemStyle style, MenuItemClickListener menuItemOnClickListener) {
        this.item_name = item_name;
        this.text = text;
        this.style = style;
        this.menuItemOnClickListener = menuItemOnClickListener;
    }

    public String getItem_name() {
        return item_name;
    }

    public MenuItemClickListener getMenuItemOnClickListener() {
        return menuItemOnClickListener;
    }

    public MenuItemStyle getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setMenuItemOnClickListener(MenuItemClickListener menuItemOnClickListener) {
        this.menuItemOnClickListener = menuItemOnClickListener;
    }

    public void setStyle(MenuItemStyle style) {
        this.style = style;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Only these two styles exist, but a null style is also possible, since neither the
     * constructor nor the setter rejects it.
     */
    public enum MenuItemStyle {
        COMMON, STRESS
    }

}
