/*
 * Presenter for the crop screen. Its model is a CropVideoInfoImpl, and getPath reads that model's
 * video path by casting the base model field.
 */
package app.crop.presenter;

import app.crop.contract.CropVideoInfo;
import app.crop.data.CropVideoInfoImpl;
import app.mvp.contract.BaseModel;
import app.mvp.presenter.BasePresenter;

public class CropPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return new CropVideoInfoImpl();
    }

    public String getPath() {
        return ((CropVideoInfo) model).getPath();
    }

}
