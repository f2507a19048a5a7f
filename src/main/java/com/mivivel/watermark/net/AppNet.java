/*
 * Wraps the app's account and config server calls, each posting an empty body through OkHttpHelp
 * and turning BaseCallback's outcome into a single OnLoadFinish(success, msg) report. The account
 * calls use postOkUserHttp, which attaches the stored token, while getConfig uses the plain post.
 * getUserData writes profile fields to preferences and may log the user out, and getConfig stores
 * the parsed ConfigBean and hands it to AuditManager. A null OnLoadFinish is allowed everywhere
 * and simply receives nothing.
 */
package com.mivivel.watermark.net;

import audit.AuditManager;
import com.alibaba.fastjson.JSON;
import app.tools.common.util.DebugLog;
import app.util.AppUtils;

import com.mivivel.watermark.MainApplication;
import com.mivivel.watermark.base.bean.BaseBean;
import com.mivivel.watermark.net.bean.ConfigBean;
import com.mivivel.watermark.net.bean.UserBean;

public class AppNet {

    private final static String CONFIG = "sp_key_config";

    /**
     * 获取用户数据
     */
    public static void getUserData(final OnLoadFinish onLoadFinish) {
        OkHttpHelp.postOkUserHttp("https://api.example/user/info", "", new BaseCallback(new BaseCallback.BaseInterface() {
            @Override
            public void onError(int eCode, String eMsg) {
                // Code 1 is handled as an expired session: a logged-in user is logged out and the
                // server message is replaced by a fixed re-login prompt before failure is
                // reported.
                if (eCode == 1) {
                    if (AppUtils.isLoggedIn()) {
                        AppUtils.logout();
                    }
                    eMsg = "用户信息过期，请重新登录";
                }
                if (onLoadFinish != null) {
                    onLoadFinish.OnFinish(false, eMsg);
                }
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                if (AppUtils.isNotEmpty(baseBean.getData())) {
                    UserBean userBean = JSON.parseObject(baseBean.getData(), UserBean.class);
                    boolean success;
                    String eMsg;
                    // When isMySelfUse is 0, a logged-in user is logged out and told the account
                    // is in use on another device, while a logged-out user gets success with "0"
                    // and nothing is saved.
                    if (userBean.getIsMySelfUse() == 0) {
                        if (AppUtils.isLoggedIn()) {
                            AppUtils.logout();
                            eMsg = "账号已在其他设备上登录";
                            success = false;
                        } else {
                            success = true;
                            eMsg = "0";
                        }
                    } else {
                        // Every other isMySelfUse value reports success with "0" and copies the
                        // profile into the "acc" preferences, where vip is stored as true only
                        // when isVip equals exactly 1.
                        success = true;
                        eMsg = "0";
                        AppUtils.savePrefString("acc", "id", userBean.getUserId());
                        AppUtils.savePrefBoolean("acc", "vip", userBean.getIsVip() == 1);
                        AppUtils.resetDailyCount(userBean.getCost());
                        AppUtils.savePrefString("acc", "un", userBean.getUserName());
                        AppUtils.savePrefString("acc", "phone", userBean.getPhone());
                        // A zero or negative expire time is stored as 0, so saveTimestamp never
                        // receives a negative value.
                        if (userBean.getExpireTime() > 0) {
                            AppUtils.saveTimestamp(userBean.getExpireTime());
                        } else {
                            AppUtils.saveTimestamp(0);
                        }
                    }
                    if (onLoadFinish != null) {
                        onLoadFinish.OnFinish(success, eMsg);
                    }
                }
            }
        }));
    }

    /**
     * 获取服务配置
     */
    public static void getConfig(final OnLoadFinish onLoadFinish) {
        OkHttpHelp.postOkHttp("https://api.example/config/ConfigInfo", "", new BaseCallback(new BaseCallback.BaseInterface() {
            @Override
            public void onError(int eCode, String eMsg) {
                if (onLoadFinish != null) {
                    onLoadFinish.OnFinish(false, eMsg);
                }
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                // Any Throwable from parsing or storing, including one from a null baseBean, is
                // reported as failure with the exception text instead of escaping the callback.
                try {
                    if (AppUtils.isNotEmpty(baseBean.getData())) {
                        ConfigBean config = JSON.parseObject(baseBean.getData(), ConfigBean.class);
                        AppUtils.saveObject(MainApplication.instance, CONFIG, config);
                        // 配置信息获取后刷新审核管理的配置
                        AuditManager.getInstance().config = config;
                        // agreeProtocol comes from the local "ci"/"agp" preference, defaulting to
                        // false, not from the server response.
                        config.setAgreeProtocol(AppUtils.getPrefBoolean("ci", "agp", false));
                    }
                    // An empty data field still counts as success; the stored config is simply
                    // left as it was.
                    if (onLoadFinish != null) {
                        onLoadFinish.OnFinish(true, "");
                    }
                } catch (Throwable e) {
                    if (onLoadFinish != null) {
                        onLoadFinish.OnFinish(false, e.toString());
                    }
                }
            }
        }));
    }

    /**
     * 扣减保存次数
     */
    public static void subSaveTimes(final OnLoadFinish onLoadFinish) {
        // Sent with the token header, and on success the server's own message is passed on rather
        // than a fixed string.
        OkHttpHelp.postOkUserHttp("https://api.example/user/consume", "", new BaseCallback(new BaseCallback.BaseInterface() {
            @Override
            public void onError(int eCode, String eMsg) {
                if (onLoadFinish != null) {
                    onLoadFinish.OnFinish(false, eMsg);
                }
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                if (onLoadFinish != null) {
                    onLoadFinish.OnFinish(true, baseBean.getMessage());
                }
            }
        }));
    }

    /**
     * 增加次数
     */
    public static void addADSaveTimes(final OnLoadFinish onLoadFinish) {
        // Same shape as subSaveTimes against the reward endpoint; any BaseCallback error becomes a
        // plain failure carrying its message.
        OkHttpHelp.postOkUserHttp("https://api.example/reward/AdvertReward", "", new BaseCallback(new BaseCallback.BaseInterface() {
            @Override
            public void onError(int eCode, String eMsg) {
                if (onLoadFinish != null) {
                    onLoadFinish.OnFinish(false, eMsg);
                }
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                if (onLoadFinish != null) {
                    onLoadFinish.OnFinish(true, baseBean.getMessage());
                }
            }
        }));
    }

    /**
     * 保存出错时撤销减去的次数
     */
    public static void saveErrorUndoSubTimes() {
        // Results are never reported to a caller; both outcomes go only to DebugLog.log.
        OkHttpHelp.postOkUserHttp("https://api.example/user/withdraw", "", new BaseCallback(new BaseCallback.BaseInterface() {
            @Override
            public void onError(int eCode, String eMsg) {
                DebugLog.log("error:" + eMsg);
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                DebugLog.log("success");
            }
        }));
    }

    /**
     * Depending on the call, msg holds an error text, the server message, "0" or an empty string.
     */
    public interface OnLoadFinish {
        void OnFinish(boolean success, String msg);
    }
}
