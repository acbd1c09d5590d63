/*
 * The phone's car-video files (PhoneFileActivity): first the car-video folders of Config (videos,
 * photos) with their file counts, then the files of the opened folder, newest first, with size and
 * time. A file opens in the picture and video preview screen. Back (and up) in a folder returns to
 * the folders; the menu's refresh reads the shown folder again.
 */
package cn.dorsalia.yolo.iov.app.carvideo.carassist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The mFolder field decides what the list shows. When it is null, the rows are the two Config
 * folders; otherwise they are the files of that folder. Both modes share mFiles and one adapter,
 * so every change goes through open(), which clears the list, refills it and notifies the adapter.
 */
public class PhoneFilesView extends FrameLayout {

    private static final int MENU_REFRESH = 1;
    /**
     * The order of this array sets the row order at the top level: videos first, then photos.
     */
    private static final String[] FOLDERS = {Config.VIDEO_DIR, Config.PHOTO_DIR};

    private final Activity mActivity;
    private final ListView mList;
    private final TextView mEmpty;
    /**
     * The adapter reads this list directly. Only open() fills it.
     */
    private final List<File> mFiles = new ArrayList<>();
    /** the opened folder, or null at the top */
    private File mFolder;

    public PhoneFilesView(Activity activity) {
        super(activity);
        mActivity = activity;
        LayoutInflater.from(activity).inflate(R.layout.view_phone_files, this, true);
        mList = findViewById(R.id.file_list);
        mEmpty = findViewById(R.id.file_empty);
        mList.setEmptyView(mEmpty);
        mList.setAdapter(mAdapter);
        // At the top level each row is a folder, so a click opens it. Inside a folder each row is
        // a file, so a click previews it.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = mFiles.get(position);
                if (mFolder == null) {
                    open(file);
                } else {
                    preview(file);
                }
            }
        });
    }

    /**
     * The folders are the app's own storage (Config), which needs no runtime permission: this makes
     * sure they exist and shows them.
     */
    public void requestPermission() {
        // The folders are created before they are listed, so the top level shows them even on
        // first use.
        Config.mkDirs();
        open(null);
    }

    private void open(File folder) {
        mFolder = folder;
        mFiles.clear();
        if (folder == null) {
            for (String name : FOLDERS) {
                mFiles.add(Config.getDir(name));
            }
        } else {
            // listFiles() returns null when the folder is missing or cannot be read. The list then
            // stays empty and the empty view shows.
            File[] files = folder.listFiles();
            if (files != null) {
                mFiles.addAll(Arrays.asList(files));
            }
            // The comparator compares b with a, so the newest file comes first. For example, files
            // modified at 100 and 200 are listed as 200, then 100.
            Collections.sort(mFiles, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            // The action-bar title is set only when the host activity is a BaseCarAssistActivity.
            // Returning to the top level does not reset it.
            if (mActivity instanceof BaseCarAssistActivity) {
                ((BaseCarAssistActivity) mActivity).setActionBarMidtitleAndUpIndicator(mActivity, title(folder));
            }
        }
        // The adapter must be told after every rebuild, because it reads mFiles directly.
        mAdapter.notifyDataSetChanged();
    }

    private static String title(File folder) {
        // Only the last path segment is compared, which is "video" for VIDEO_DIR. Any other folder
        // is titled as the photo folder.
        return folder.getName().equals(new File(Config.VIDEO_DIR).getName()) ? "视频" : "照片";
    }

    private static boolean isVideo(File file) {
        // The name is lower-cased first, so "CLIP.MP4" becomes "clip.mp4" and matches. Every file
        // that does not match is treated as a photo.
        return file.getName().toLowerCase().matches(".*\\.(mp4|3gp|ts|mov|avi)$");
    }

    private void preview(File file) {
        // The preview screen gets the absolute path and a flag saying whether the file is a video.
        ActivityNav.common().startLookPicVideoActivity(mActivity, file.getAbsolutePath(), isVideo(file));
    }

    /**
     * Steps out of an opened folder; false at the top (the screen closes).
     */
    public boolean onBackPressed() {
        if (mFolder == null) {
            return false;
        }
        // Re-listing the top level also recomputes the folders' file counts.
        open(null);
        return true;
    }

    public boolean onCreateOptionsMenu(MenuInflater inflater, Menu menu) {
        menu.add(Menu.NONE, MENU_REFRESH, Menu.NONE, "刷新");
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_REFRESH) {
            // Refresh re-reads the shown folder. When mFolder is null, it rebuilds the top level
            // instead.
            open(mFolder);
            return true;
        }
        return false;
    }

    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, so ids change when the list is re-sorted or
            // refreshed.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row view is reused, and only its contents are rebound below.
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.phone_file_item, parent, false);
            }
            File file = mFiles.get(position);
            ImageView icon = view.findViewById(R.id.file_icon);
            TextView name = view.findViewById(R.id.file_name);
            TextView info = view.findViewById(R.id.file_info);
            if (mFolder == null) {
                // list() returns null for a missing or unreadable folder; that case is shown as 0
                // files.
                String[] files = file.list();
                icon.setImageResource(R.drawable.icon_folder);
                name.setText(title(file));
                info.setText((files == null ? 0 : files.length) + "个文件");
            } else {
                icon.setImageResource(isVideo(file) ? R.drawable.icon_file_video : R.drawable.icon_file_photo);
                name.setText(file.getName());
                // The size is formatted by MyTextUtils.getSize, and the time is the last-modified
                // time as year/month/day hour:minute.
                info.setText(MyTextUtils.getSize(file.length()) + "  " + TimeUtils.getDate(file.lastModified(), "yyyy/MM/dd HH:mm"));
            }
            return view;
        }
    };
}
