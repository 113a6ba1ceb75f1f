// Stand-in for the Magnet ad SDK (not served here): the events of a native ad load.
package com.magnetadservices.sdk;

public interface MagnetAdLoadListener {
    void onReceive();

    void onFail(int errorCode, String message);

    void onClose();

    void onPreload(int code, String message);
}
