package com.valletia.common.widget.navigation;

/**
 * One tab of the BottomNavigationBar: its title, the icon shown when selected and the one shown
 * otherwise (the selected icon when none is set).
 */
public class BottomTabItem {
    final int activeIconRes;
    final String title;
    int inactiveIconRes;

    public BottomTabItem(int activeIconRes, String title) {
        this.activeIconRes = activeIconRes;
        this.title = title;
        this.inactiveIconRes = activeIconRes;
    }

    public BottomTabItem setInactiveIconResource(int inactiveIconRes) {
        this.inactiveIconRes = inactiveIconRes;
        return this;
    }
}
