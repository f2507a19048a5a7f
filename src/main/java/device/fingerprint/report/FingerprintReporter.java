package device.fingerprint.report;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h_2;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Holds the RPC proxies for bug-track and data-report calls. ReportAdapter casts its
 * FingerprintApi to this class, so that field must hold one.
 */
public class FingerprintReporter implements FingerprintApi {

    public static FingerprintReporter instance;

    // Result of the last report call, written by ReportTask.
    public static DataReportResult lastResult;

    public w rpcFactory = null;

    public BugTrackMessageService bugTrackService = null;

    public DataReportService dataReportService = null;

    /**
     * Both service proxies come from one factory with the same parameters, which carry the gateway.
     */
    public FingerprintReporter(Context context, String gateway) {
        aa rpcParams = new aa();
        rpcParams.a(gateway);
        this.rpcFactory = new h_2(context);
        this.bugTrackService = this.rpcFactory.a(BugTrackMessageService.class, rpcParams);
        this.dataReportService = this.rpcFactory.a(DataReportService.class, rpcParams);
    }

    /**
     * Synchronized so concurrent first calls create one instance. Later calls return it and ignore
     * their context and gateway.
     */
    public static synchronized FingerprintReporter getInstance(Context context, String gateway) {
        if (instance == null) {
            instance = new FingerprintReporter(context, gateway);
        }
        return instance;
    }
}
