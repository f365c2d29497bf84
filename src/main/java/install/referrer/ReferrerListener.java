/*
 * Receives the non-empty install referrer after InstallReferrerTracker has reported and saved it.
 */
package install.referrer;

/**
 * referrer 监听器
 */
public interface ReferrerListener {

    void onReferrerReceived(String referrer);
}
