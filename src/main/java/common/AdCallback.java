/*
 * Has a single method, so callers can pass a lambda that continues their own flow.
 */
package common;

/**
 * Completion of an app-open ad show: called once the ad is dismissed or fails, or at once when no
 * ad is shown.
 */
public interface AdCallback {
    void onComplete();
}
