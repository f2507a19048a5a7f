package device.fingerprint.report.adapter;

import device.fingerprint.report.model.FingerprintRequest;
import device.fingerprint.report.model.FingerprintResult;

/**
 * Sends a device fingerprint report, and collected logs.
 */
public interface ReportApi {

    FingerprintResult report(FingerprintRequest fingerprintRequest);

    boolean collectLog(String log);
}
