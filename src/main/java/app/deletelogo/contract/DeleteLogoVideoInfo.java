/*
 * Model contract for the logo-removal screen: a settable video path and that video's duration.
 */
package app.deletelogo.contract;

import app.mvp.contract.BaseModel;

public interface DeleteLogoVideoInfo extends BaseModel {

    String getPath();

    void setPath(String path);

    int getVideoDuration();

}
