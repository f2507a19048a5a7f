/*
 * Builds a request whose parameter string carries the app's version name, a region and two values
 * taken from b_2, then judges the server's reply through a_2.meta. The constructor assembles
 * params once, using getAppVersion for the version part. onResponse runs later with the HTTP
 * status and body, sets the shared static flag b_2.d on the paths that reach it, and returns false
 * whenever the status, the body or the decoded result fails its checks.
 */
package app.sdk.client.device.probe;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import util.strings.StringHelper;
import app.sdk.base.http.BaseRequest;
import app.sdk.base.http.Config;
import app.util.RegionProvider;

import com.pgl.sys.ces.a_2;
import com.pgl.sys.ces.b_2;

public class TokenProbe extends BaseRequest {

    /**
     * Kept so that onResponse can hand a context to a_2.meta after construction.
     */
    public Context appContext = null;

    public TokenProbe(Context context, String targetURL) {
        super(context, targetURL);
        appContext = context;
        String content1 = ((Config.mode != 0) ? "" : "") + "",
                content2 = StringHelper.join3("", "", getAppVersion());
        // Each newBuilderPair result has the next value appended to it, so the pieces come out in
        // a fixed order: the version part, then &region= with its value, then &appkey=, then
        // &did=.
        this.params = content1 + StringHelper.newBuilderPair(StringHelper.newBuilderPair(StringHelper.newBuilderPair(content2, "&region=")
                .append(RegionProvider.getRegion(appContext)).toString(), "&appkey=")
                .append(b_2.b()).toString(), "&did=")
                .append(b_2.c()).toString();
    }

    @Override
    public boolean onResponse(int statusCode, byte[] content) {
        boolean ret = true;
        if (statusCode == 200 && content != null) {
            try {
                if (content.length > 0) {
                    String meta = (String) a_2.meta(200, appContext, content);
                    if ((meta != null) && (meta.length() > 0)) {
                        if (meta.equalsIgnoreCase("")) {
                            b_2.d = true;
                        } else {
                            b_2.d = false;
                            ret = false;
                        }
                    } else {
                        ret = false;
                    }
                } else {
                    ret = false;
                }
            } catch (Throwable e) {
                b_2.d = false;
                ret = false;
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Returns an empty string if the package lookup fails, so the version part of params is then
     * empty.
     */
    private String getAppVersion() {
        String appversion = "";
        try {
            PackageManager manager = appContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
            appversion = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appversion;
    }
}
