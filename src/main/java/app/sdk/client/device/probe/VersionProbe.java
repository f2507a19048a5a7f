/*
 * Sends the same version, region and b_2-based parameter string as TokenProbe, but judges the
 * reply only by its length. A 200 response whose body is exactly 37 bytes sets the static flag
 * b_2.c_4, and any other non-empty 200 body clears it. Non-200 statuses and null or empty bodies
 * leave the flag as it was. onResponse returns true in every case, so the outcome is reported only
 * through the flag.
 */
package app.sdk.client.device.probe;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import util.strings.StringHelper;
import app.sdk.base.http.BaseRequest;
import app.sdk.base.http.Config;
import app.util.RegionProvider;

import com.pgl.sys.ces.b_2;

public class VersionProbe extends BaseRequest {

    public Context appContext = null;


    public VersionProbe(Context context, String targetUrl) {
        super(context, targetUrl);
        appContext = context;
        String content1 = ((Config.mode != 0) ? "" : "") + "",
                content2 = StringHelper.join3("", "", getAppVersion());
        this.params = content1 + StringHelper.newBuilderPair(StringHelper.newBuilderPair(StringHelper.newBuilderPair(content2, "&region=")
                .append(RegionProvider.getRegion(appContext)).toString(), "&appkey=")
                .append(b_2.b()).toString(), "&did=")
                .append(b_2.c()).toString();
    }

    @Override
    public boolean onResponse(int statusCode, byte[] content) {
        try {
            if (statusCode == 200) {
                if (content != null && content.length > 0) {
                    if (content.length > 0) {
                        if (content.length == 37) {
                            b_2.c_4 = true;
                        } else {
                            b_2.c_4 = false;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // A throwable here also clears the flag, and the method still returns true.
            b_2.c_4 = false;
        }
        return true;
    }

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
