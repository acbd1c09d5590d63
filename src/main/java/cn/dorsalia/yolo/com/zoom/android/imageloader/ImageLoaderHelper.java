/*
 * Loads network pictures into image views through Universal-Image-Loader, cached in memory and on
 * disk; a missing or failed picture shows the placeholder.
 */
package cn.dorsalia.yolo.com.zoom.android.imageloader;

import android.widget.ImageView;

import cn.dorsalia.yolo.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class ImageLoaderHelper {

    private ImageLoaderHelper() {
    }

    /**
     * Returns the shared ImageLoader singleton and initialises it with the default configuration
     * the first time it is used. The application context is passed rather than the view's own
     * context, and later calls reuse whatever configuration is already in place.
     */
    private static ImageLoader loader(ImageView view) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        return loader;
    }

    /**
     * One placeholder serves three cases: while loading, for an empty or null URL, and on failure.
     * Memory and disk caching are both on, and a new options object is built on every call.
     */
    private static DisplayImageOptions options(int placeholder) {
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static void displayAvatar(String url, ImageView view) {
        loader(view).displayImage(url, view, options(R.drawable.default_avatar));
    }

    /**
     * Same as the three-argument form, with the app's default picture as the placeholder.
     */
    public static void displayIcon(String url, ImageView view) {
        displayIcon(url, view, R.drawable.default_picture);
    }

    public static void displayIcon(String url, ImageView view, int placeholder) {
        loader(view).displayImage(url, view, options(placeholder));
    }

    /**
     * Stops any load still pending for this view, so a late result no longer lands in it.
     */
    public static void cancelDisplayTask(ImageView view) {
        loader(view).cancelDisplayTask(view);
    }
}
