/*
 * View contract for the crop screen; it adds nothing to BaseView.
 */
package app.crop.contract;

import app.mvp.view.BaseView;

public interface CropVideoView extends BaseView {

}
