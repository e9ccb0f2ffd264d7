/*
 * Serializable type that exposes a display name through getName.
 */
package app.io.model;

import java.io.Serializable;

public interface Named extends Serializable {
    /**
     * 获取名字
     *
     * @return 名字
     */
    String getName();
}
