// Stand-in for Boxing's IBoxingCallback (com.bilibili.boxing, served by no registry): the outcome
// of loading a full-size image.
package com.bilibili.boxing.loader;

public interface IBoxingCallback {
    void onSuccess();

    void onFail(Throwable t);
}
