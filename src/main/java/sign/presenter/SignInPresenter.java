package sign.presenter;

import app.mvp.contract.BaseModel;
import app.mvp.presenter.BasePresenter;

import sign.impl.SignInApiImpl;

/****************************************************************
 * Name:       SignInPresenter
 * Brief:      签到界面Presenter
 ****************************************************************/
public class SignInPresenter extends BasePresenter{
    //获取M层
    @Override
    public BaseModel createModel() {
        // Returns a new SignInApiImpl on every call.
        return new SignInApiImpl();
    }
}
