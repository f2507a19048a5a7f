package app.login.callback;

import app.login.presenter.LoginPresenterImpl;
import app.mvp.contract.BaseModel;
import app.mvp.presenter.BasePresenter;

/**
 * Supplies LoginPresenterImpl as the model for the base presenter.
 */
public class LoginPresenterProvider extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return new LoginPresenterImpl();
    }
}
