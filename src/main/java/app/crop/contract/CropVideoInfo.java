/*
 * Model contract for the crop screen: a settable video path and that video's duration.
 */
package app.crop.contract;

import app.mvp.contract.BaseModel;

public interface CropVideoInfo extends BaseModel {

    String getPath();

    void setPath(String path);

    int getVideoDuration();

}
