/*
 * Routes to the screens several areas share: the web page, the picture and video preview, the
 * crop and the album picker.
 */
package cn.dorsalia.yolo.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.dorsalia.yolo.iov.app.picker.AlbumPickerActivity;
import cn.dorsalia.yolo.iov.app.picker.ImageCropActivity;
import cn.dorsalia.yolo.iov.app.picker.LookPicVideoActivity;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.PageInfo;
import cn.dorsalia.yolo.iov.app.webview.CommonWebActivity;

public class ActivityNavCommon {

    static final Class<?> WEB = CommonWebActivity.class;

    private static final ActivityNavCommon INSTANCE = new ActivityNavCommon();

    static ActivityNavCommon getInstance() {
        return INSTANCE;
    }

    /**
     * The web page at url, in the app's web screen.
     */
    public void startCommonWebView(Context context, String url, PageInfo from) {
        startCommonWebView(context, 0, url, from);
    }

    /**
     * As startCommonWebView(Context, String, PageInfo), with the web screen's type (IntentExtra
     * TYPE; 0 the plain page).
     */
    public void startCommonWebView(Context context, int type, String url, PageInfo from) {
        Intent intent = ActivityNav.intent(context, WEB, from);
        intent.putExtra(IntentExtra.URL, url);
        intent.putExtra(IntentExtra.TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The page for one car: the car's id goes along as the carId parameter.
     */
    public void startCommonWebView(Context context, String url, String carId, PageInfo from) {
        startCommonWebView(context, 0, withCarId(url, carId), from);
    }

    public void startCommonWebView(Context context, String url, int type, String carId, PageInfo from) {
        startCommonWebView(context, type, withCarId(url, carId), from);
    }

    private static String withCarId(String url, String carId) {
        if (url == null || carId == null) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("carId", carId).build().toString();
    }

    /**
     * Previews the picture or video at url (autoPlay: a video starts by itself).
     */
    public void startLookPicVideoActivity(Context context, boolean isVideo, boolean autoPlay, String url) {
        Intent intent = ActivityNav.intent(context, LookPicVideoActivity.class, null);
        intent.putExtra("mediatype", isVideo);
        intent.putExtra(IntentExtra.CONTENT_BOOLEAN, autoPlay);
        intent.putExtra(IntentExtra.URL, url);
        start(context, intent);
    }

    /**
     * Previews the local picture or video at path; a video starts by itself.
     */
    public void startLookPicVideoActivity(Context context, String path, boolean isVideo) {
        Intent intent = ActivityNav.intent(context, LookPicVideoActivity.class, null);
        intent.putExtra("mediatype", isVideo);
        intent.putExtra(IntentExtra.CONTENT_BOOLEAN, true);
        IntentExtra.setContent(intent, path);
        start(context, intent);
    }

    /**
     * Previews the local picture at path in edit mode (crop, then "next"): the result carries
     * the picture's path as CONTENT.
     */
    public void startLookPicVideoActivityForResult(Activity activity, String path, int requestCode) {
        Intent intent = ActivityNav.intent(activity, LookPicVideoActivity.class, null);
        intent.putExtra(IntentExtra.IS_EDIT, true);
        IntentExtra.setContent(intent, path);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Crops the picture at path; RESULT_OK means the crop is in ImageUtils' temp file.
     */
    public void startImageCropActivity(Activity activity, String path, int requestCode) {
        Intent intent = ActivityNav.intent(activity, ImageCropActivity.class, null);
        IntentExtra.setContent(intent, path);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Picks up to max items of the device's pictures (type 1), videos (2) or both (3); the result
     * code 91 carries them as an ArrayList of MediaEntity in "chooselist". option is the caller's
     * flag (false); the plain picker has no option behind it.
     */
    public void startForResultAlbumPicker(Activity activity, int type, int max, boolean option, int requestCode) {
        Intent intent = ActivityNav.intent(activity, AlbumPickerActivity.class, null);
        intent.putExtra(IntentExtra.TYPE, type);
        intent.putExtra(AlbumPickerActivity.EXTRA_MAX, max);
        activity.startActivityForResult(intent, requestCode);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
