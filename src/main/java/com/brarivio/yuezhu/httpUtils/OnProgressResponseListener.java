/*
 * Callback receiving bytes read so far, total content length and a done flag.
 */
package com.brarivio.yuezhu.httpUtils;

public interface OnProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
