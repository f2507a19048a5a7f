package app.login.callback;

import app.login.presenter.LoginModelImpl;
import app.mvp.contract.BaseModel;
import app.mvp.presenter.BasePresenter;

/**
 * Supplies LoginModelImpl as the model for the base presenter.
 */
public class LoginPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return new LoginModelImpl();
    }
}
