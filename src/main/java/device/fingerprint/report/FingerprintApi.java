package device.fingerprint.report;

/**
 * Marker for the object that holds the fingerprint report services.
 */
public interface FingerprintApi {
}
