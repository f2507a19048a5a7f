/*
 * Login screen contract; it adds nothing to BaseView, whose methods the callbacks call.
 */
package app.login.contract;

import app.mvp.view.BaseView;

public interface LoginView extends BaseView {
}
