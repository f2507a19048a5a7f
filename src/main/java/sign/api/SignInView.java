package sign.api;

import app.mvp.view.BaseView;

/****************************************************************
 * Name:       SignInView
 * Brief:      签到界面接口
 ****************************************************************/
public interface SignInView extends BaseView{
}
