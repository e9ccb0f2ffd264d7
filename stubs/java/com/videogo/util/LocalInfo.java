// Stand-in for the EZVIZ SDK's com.videogo.util.LocalInfo: screen sizes and prompt counts kept for the player.
package com.videogo.util;

public class LocalInfo {
    private static final LocalInfo INSTANCE = new LocalInfo();
    private int screenWidth, screenHeight, navigationBarHeight, ptzPromptCount;

    public static LocalInfo getInstance() {
        return INSTANCE;
    }

    public void setScreenWidthHeight(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setNavigationBarHeight(int height) {
        navigationBarHeight = height;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    public int getPtzPromptCount() {
        return ptzPromptCount;
    }

    public void setPtzPromptCount(int count) {
        ptzPromptCount = count;
    }
}
