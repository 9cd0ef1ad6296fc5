/*
 * A holder class with no instances, there only to name the listener type.
 */
package scanner;

/** What MediaLoader hands its result to. */
public final class ScanHelper {

    private ScanHelper() {
    }

    public interface ScanListener {
        /** Called on the main thread once the scan is done. */
        void onScanComplete(ScanResult result);
    }
}
