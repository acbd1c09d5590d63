/*
 * Stand-in for the XUpdate library: what a prompter gets to act on the update. startDownload
 * fetches the APK into the app's cache dir through the global IUpdateHttpService (callback may
 * be null); cancelDownload stops it.
 */
package com.xuexiang.xupdate.proxy;

import android.content.Context;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdateProxy {

    Context getContext();

    void startDownload(UpdateEntity updateEntity, IUpdateHttpService.DownloadCallback callback);

    void cancelDownload();
}
