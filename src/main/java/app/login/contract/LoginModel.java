/*
 * Declares phone-and-code login and code sending; each reports its outcome through the supplied
 * ResultListener.
 */
package app.login.contract;

import app.mvp.contract.BaseModel;
import app.mvp.contract.ResultListener;

public interface LoginModel extends BaseModel {
    void login(final String phone,final String code,ResultListener listener);
    void sendCode(final String phone,ResultListener listener);
}
