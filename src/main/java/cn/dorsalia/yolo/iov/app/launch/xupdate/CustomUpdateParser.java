/*
 * Turns the update-check JSON into the update library's UpdateEntity. It first reads the JSON into
 * VersionEntity with MyJsonUtils and then copies the fields across. Both parse entry points share
 * getParseResult, so sync and callback callers get the same result, including null when the JSON
 * can't be read.
 */
package cn.dorsalia.yolo.iov.app.launch.xupdate;

import cn.dorsalia.yolo.iov.app.util.MyJsonUtils;
import cn.dorsalia.yolo.iov.app.webserver.result.VersionEntity;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateParser;

public class CustomUpdateParser implements IUpdateParser {

    //重写此方法，完成自定义的解析规则
    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        return getParseResult(json);
    }

    /**
     * Any parse exception is printed and swallowed, and the result is then null rather than a
     * thrown error.
     */
    private UpdateEntity getParseResult(String json) {
        VersionEntity serverVersionInfo = null;
        try {
            serverVersionInfo = MyJsonUtils.jsonToBean(json, VersionEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        UpdateEntity result = null;
        if (serverVersionInfo != null) {
            // Maps VersionEntity.url to the download URL and apkSize to the size; the other fields
            // copy across by matching meaning.
            result = new UpdateEntity()
                    .setHasUpdate(serverVersionInfo.hasUpdate)
                    .setIsIgnorable(serverVersionInfo.isIgnorable)
                    .setVersionCode(serverVersionInfo.versionCode)
                    .setVersionName(serverVersionInfo.versionName)
                    .setUpdateContent(serverVersionInfo.updateContent)
                    .setDownloadUrl(serverVersionInfo.url)
                    .setSize(serverVersionInfo.apkSize);
        }
        return result;
    }
    @Override
    public void parseJson(String json, IUpdateParseCallback callback) throws Exception {
        callback.onParseResult(getParseResult(json));
    }

    /**
     * Returning false marks this parser as synchronous.
     */
    @Override
    public boolean isAsyncParser() {
        return false;
    }
}
