/*
 * Stand-in for the XUpdate library: one update run. update(entity) hands an available update to
 * the prompter; as the IUpdateProxy it downloads the APK into the cache dir through the global
 * IUpdateHttpService and checks the file's MD5 when the entity has one.
 */
package com.xuexiang.xupdate;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UpdateManager implements IUpdateProxy {

    private static final String TAG = "XUpdate";
    /** The code the app's failure listener treats as "no new version". */
    private static final int NO_NEW_VERSION = 2004;
    private static final int DOWNLOAD_FAILED = 3001;

    private final Context mContext;
    /**
     * This flag is stored but never read in this stub, while XUpdate uses it to let the download
     * carry on in the background.
     */
    private final boolean mBackgroundUpdate;
    private final IUpdatePrompter mPrompter;
    private String mDownloadUrl;

    private UpdateManager(Builder builder) {
        mContext = builder.mContext;
        mBackgroundUpdate = builder.mBackgroundUpdate;
        mPrompter = builder.mPrompter;
    }

    public void update(UpdateEntity entity) {
        if (entity == null || !entity.isHasUpdate()) {
            XUpdate.get().onFailure(new UpdateError(NO_NEW_VERSION, "no new version"));
            return;
        }
        if (mPrompter != null) {
            mPrompter.showPrompt(entity, this, new PromptEntity());
        } else {
            // With no prompter, this stub starts the download at once and passes no progress
            // callback; XUpdate instead shows its own default prompt dialog.
            startDownload(entity, null);
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void startDownload(final UpdateEntity entity, final IUpdateHttpService.DownloadCallback callback) {
        IUpdateHttpService http = XUpdate.get().httpService();
        String url = entity.getDownloadUrl();
        if (http == null || TextUtils.isEmpty(url)) {
            fail(callback, new IOException(http == null ? "no IUpdateHttpService set" : "no download url"));
            return;
        }
        String fileName = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(fileName) || !fileName.endsWith(".apk")) {
            fileName = mContext.getPackageName() + "_" + entity.getVersionName() + ".apk";
        }
        File dir = new File(mContext.getCacheDir(), "xupdate");
        mDownloadUrl = url;
        if (XUpdate.get().isDebug()) {
            Log.d(TAG, "download " + url + " -> " + new File(dir, fileName));
        }
        http.download(url, dir.getAbsolutePath(), fileName, new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onProgress(float progress, long total) {
                if (callback != null) {
                    callback.onProgress(progress, total);
                }
            }

            @Override
            public void onSuccess(File file) {
                mDownloadUrl = null;
                String md5 = entity.getMd5();
                if (!TextUtils.isEmpty(md5)) {
                    try {
                        if (!md5.equalsIgnoreCase(md5Of(file))) {
                            file.delete();
                            fail(callback, new IOException("MD5 of " + file.getName() + " does not match"));
                            return;
                        }
                    } catch (IOException e) {
                        fail(callback, e);
                        return;
                    }
                }
                if (callback != null) {
                    callback.onSuccess(file);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                mDownloadUrl = null;
                fail(callback, throwable);
            }
        });
    }

    @Override
    public void cancelDownload() {
        IUpdateHttpService http = XUpdate.get().httpService();
        if (http != null && mDownloadUrl != null) {
            http.cancelDownload(mDownloadUrl);
            mDownloadUrl = null;
        }
    }

    private void fail(IUpdateHttpService.DownloadCallback callback, Throwable throwable) {
        XUpdate.get().onFailure(new UpdateError(DOWNLOAD_FAILED, "download failed: " + throwable.getMessage()));
        if (callback != null) {
            callback.onError(throwable);
        }
    }

    private static String md5Of(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return DigestUtils.md5Hex(in);
        } finally {
            in.close();
        }
    }

    public static class Builder {
        private final Context mContext;
        private boolean mBackgroundUpdate;
        private IUpdatePrompter mPrompter;

        Builder(Context context) {
            mContext = context;
        }

        public Builder supportBackgroundUpdate(boolean backgroundUpdate) {
            mBackgroundUpdate = backgroundUpdate;
            return this;
        }

        public Builder updatePrompter(IUpdatePrompter prompter) {
            mPrompter = prompter;
            return this;
        }

        public UpdateManager build() {
            return new UpdateManager(this);
        }
    }
}
