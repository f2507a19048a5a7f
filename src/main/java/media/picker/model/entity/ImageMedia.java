package media.picker.model.entity;

import com.bilibili.boxing.model.entity.BaseMedia;

/**
 * An image file found by the picker.
 */
public class ImageMedia extends BaseMedia {

    public ImageMedia(String path) {
        super(path);
    }
}
