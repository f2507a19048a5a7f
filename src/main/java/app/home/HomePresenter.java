/*
 * Presenter using MenuItemProvider as its model; videoPath is set by ThumbnailExtractTask and read
 * by ThumbnailResultCallback.
 */
package app.home;

import app.mvp.contract.BaseModel;
import app.mvp.presenter.BasePresenter;

public class HomePresenter extends BasePresenter {
  public String videoPath;

  @Override
  public BaseModel createModel() {
    return new MenuItemProvider();
  }
}
