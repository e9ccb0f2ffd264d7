// Stand-in for Qiniu RTPlayer's com.qiniu.droid.rtplayer.QNConfiguration: named player options.
package com.qiniu.droid.rtplayer;

import java.util.HashMap;
import java.util.Map;

public class QNConfiguration {
    final Map<String, Object> values = new HashMap<>();

    public QNConfiguration setConfigure(String key, Object value) {
        values.put(key, value);
        return this;
    }
}
