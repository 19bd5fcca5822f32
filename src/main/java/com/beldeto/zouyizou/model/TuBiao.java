/*
 * Pairs an icon string with the icon's name; both read null until set and nothing checks them.
 */
package com.beldeto.zouyizou.model;

public class TuBiao {
    private String icon;
    private String iconName;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }
}
