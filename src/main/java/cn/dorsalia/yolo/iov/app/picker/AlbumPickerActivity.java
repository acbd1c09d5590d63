/*
 * A plain album picker over the device's media store: the pictures and/or videos (IntentExtra
 * TYPE 1, 2 or 3), newest first, in a grid; a tap ticks or unticks one, up to EXTRA_MAX. "完成"
 * returns the ticked ones in tick order as an ArrayList of MediaEntity in "chooselist", with the
 * result code 91.
 */
package cn.dorsalia.yolo.iov.app.picker;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.picker.callback.LoadMediaCallback;
import cn.dorsalia.yolo.iov.app.picker.model.MediaEntity;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.util.Log;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each tap updates mChosen, and update() redraws the button and the grid from it. Done hands the
 * chosen list back to the caller.
 */
public class AlbumPickerActivity extends BaseActivity {

    /**
     * The caller's limit on ticked items. Values under 1 are raised to 1.
     */
    public static final String EXTRA_MAX = "extra_max";
    /**
     * Result code sent back with the chosen list in place of RESULT_OK. Callers must check for 91.
     */
    public static final int RESULT_CHOOSE = 91;

    /**
     * Filled once by the background load, and only on the UI thread through runOnUiThread. Tap
     * positions index into it.
     */
    private final List<MediaEntity> mMedia = new ArrayList<>();
    /**
     * Kept in tick order, so an item's index plus one is the number on its tile. It is an
     * ArrayList because putParcelableArrayListExtra takes one.
     */
    private final ArrayList<MediaEntity> mChosen = new ArrayList<>();
    private int mMax;
    private Button mDone;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_picker);
        bindHeaderView();
        setHeaderTitle("相册");
        // For example, a missing extra gives 1, 0 or -3 gives 1, and 9 stays 9.
        mMax = Math.max(1, getIntent().getIntExtra(EXTRA_MAX, 1));
        mDone = findViewById(R.id.album_done);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putParcelableArrayListExtra("chooselist", mChosen);
                setResult(RESULT_CHOOSE, data);
                finish();
            }
        });
        GridView grid = findViewById(R.id.album_grid);
        mAdapter = new Adapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MediaEntity entity = mMedia.get(position);
                // remove and indexOf use MediaEntity's equals, which MediaEntity does not define.
                // So only the very objects held in mMedia match, and a tick on an already ticked
                // tile removes it.
                if (!mChosen.remove(entity)) {
                    // The limit is checked only when adding, so unticking still works at the
                    // limit. With mMax 3 and three ticked, a fourth tile shows a toast, while a
                    // ticked tile is unticked.
                    if (mChosen.size() >= mMax) {
                        ToastUtils.show(mActivity, "最多选择" + mMax + "个");
                        return;
                    }
                    mChosen.add(entity);
                }
                // Every tile is redrawn, because removing one shifts the numbers after it. With A,
                // B and C ticked, unticking A makes B 1 and C 2.
                update();
            }
        });
        // Runs before any media arrive, so the button reads "完成(0/max)" and stays disabled until
        // something is ticked.
        update();
        final int type = IntentExtra.getType(getIntent());
        final Context app = getApplicationContext();
        final LoadMediaCallback callback = new LoadMediaCallback() {
            @Override
            public void success(List<MediaEntity> imgs) {
                mMedia.addAll(imgs);
                TextView tip = findViewById(R.id.album_tip);
                tip.setText("没有图片或视频");
                // The empty-album tip shows only when the load found nothing.
                tip.setVisibility(imgs.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }
        };
        // The media store is read off the UI thread. Results are posted back, so mMedia and the
        // adapter change only on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaEntity> media = load(app, type);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.success(media);
                    }
                });
            }
        }).start();
    }

    private void update() {
        mDone.setText("完成(" + mChosen.size() + "/" + mMax + ")");
        mDone.setEnabled(!mChosen.isEmpty());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The pictures (type 1), videos (2) or both (3) of the media store, newest first.
     */
    static List<MediaEntity> load(Context context, int type) {
        // MediaEntity has no date field, so each entity's date added is kept in this side map only
        // for sorting.
        final Map<MediaEntity, Long> added = new HashMap<>();
        List<MediaEntity> media = new ArrayList<>();
        // Type 1 gives pictures only and 2 gives videos only. Type 3, or any other value such as
        // 0, gives both.
        if (type != 2) {
            query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, media, added);
        }
        if (type != 1) {
            query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, media, added);
        }
        // Newest first: b is compared with a. Dates 100 and 200 put the 200 item first, with
        // pictures and videos mixed by date.
        Collections.sort(media, (a, b) -> Long.compare(added.get(b), added.get(a)));
        return media;
    }

    private static void query(Context context, Uri uri, boolean video, List<MediaEntity> media, Map<MediaEntity, Long> added) {
        // Column order is relied on below: 0 is the path, 1 the date added, 2 the duration, which
        // is asked for only for videos.
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
            // A null cursor skips the loop, leaving the list as it was.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are left out.
                if (path != null && new File(path).exists()) {
                    MediaEntity entity = new MediaEntity(path, video, video ? cursor.getLong(2) : 0);
                    media.add(entity);
                    added.put(entity, cursor.getLong(1));
                }
            }
        } catch (RuntimeException e) {
            // A runtime error, such as a SecurityException without storage permission, is logged.
            // Items read before it are kept.
            Log.e("AlbumPicker", "media store not read", e);
        }
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMedia.size();
        }

        @Override
        public MediaEntity getItem(int position) {
            return mMedia.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.album_item, parent, false);
            }
            MediaEntity entity = getItem(position);
            // The thumbnail is loaded from the file path, with a placeholder until it is ready.
            Glide.with(mActivity).load(new File(entity.getPath())).centerCrop()
                    .placeholder(R.drawable.bg_load_placeholder_default).into((ImageView) convertView.findViewById(R.id.album_thumb));
            TextView duration = convertView.findViewById(R.id.album_video);
            duration.setVisibility(entity.isVideo() ? View.VISIBLE : View.GONE);
            // Milliseconds become minutes:seconds, so 125000 gives 2:05. Pictures get 0:00, but
            // that label is hidden.
            duration.setText(entity.getDuration() / 1000 / 60 + ":" + String.format("%02d", entity.getDuration() / 1000 % 60));
            // -1 means not ticked. Otherwise it is the tick's position, shown as position plus
            // one.
            int chosen = mChosen.indexOf(entity);
            TextView check = convertView.findViewById(R.id.album_check);
            check.setText(chosen < 0 ? "" : String.valueOf(chosen + 1));
            check.setSelected(chosen >= 0);
            return convertView;
        }
    }
}
