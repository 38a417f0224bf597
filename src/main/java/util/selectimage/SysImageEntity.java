/*
 * Holds one image's file path and is serializable, so it can travel inside an album's image list.
 */
package util.selectimage;

import java.io.Serializable;

/**
 * 系统相册中的一张图片
 */
public class SysImageEntity implements Serializable {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
