/*
 * Call once from Application startup, before the first network request goes through xUtils.
 */
package appinit;

import android.app.Application;

import org.xutils.x;

/**
 * 库层启动初始化：xUtils 的网络请求（x.http()）在使用前必须先绑定 Application
 */
public class AppInitializer {

    public static void init(Application application) {
        x.Ext.init(application);
    }
}
