/*
 * View contract for the logo-removal screen; it adds nothing to BaseView.
 */
package app.deletelogo.contract;

import app.mvp.view.BaseView;

public interface DeleteLogoVideoView extends BaseView {

}
