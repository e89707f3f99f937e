/*
 * Callback pair invoked before a background task starts and with its result text.
 */
package com.ralnoren.videoconverter.videocutter.GlobalClass;

public interface AsyncResponse {
    void processStart();
    void processFinish(String output);

}
