/*
 * View contract that SaveToAlbumPresenter uses to report save outcomes.
 */
package app.preview.result;

import app.mvp.view.BaseView;

public interface SaveToAlbumView extends BaseView {

    /**
     * SaveToAlbumPresenter passes what 1 with a success message and save-path text, or 2 with an
     * error message and a null extraPath.
     */
    void onResult(int what, String msg, String extraPath);

}
