/*
 * Callback contract through which both player kernels report prepare, error, completion,
 * first-frame, buffering and seek events, each tagged with the caller's videoType.
 */
package com.dorrobex.scrollview.kernel;

public interface IjkKernelListener {

    void onPrepared(int videoType);

    void onError(int what, int extra, int videoType);

    void onCompletion(int videoType);

    void onRenderingView(int videoType);

    void onBufferStart(int videoType);

    void onBufferEnd(int videoType);

    void onSeekComplete(int videoType);

    void onBufferingUpdate(int bufPercent, int videoType);
}
