/*
 * Holds an album's id, name and images. The image list starts empty, and getImages returns that
 * same list, so callers fill the album by adding to it in place.
 */
package util.selectimage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统相册，与其中的图片一起作为 intent 参数传给 SysImageActivity
 */
public class AlbumEntity implements Serializable {

    private int id;
    private String name;
    private List<SysImageEntity> images = new ArrayList<>();

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SysImageEntity> getImages() {
        return images;
    }
}
