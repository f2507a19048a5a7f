/*
 * Holds the crop video's path. The duration is computed again on every call by passing that path
 * to TimeUtil, so nothing is cached.
 */
package app.crop.data;

import app.crop.contract.CropVideoInfo;
import app.util2.TimeUtil;

public class CropVideoInfoImpl implements CropVideoInfo {

    public String path;

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int getVideoDuration() {
        return TimeUtil.getVideoDuration(path);
    }
}
