/*
 * The album picker over the media store, the picture and video preview (LookPicVideoActivity)
 * and the crop (ImageCropActivity).
 */
package cn.dorsalia.yolo.iov.app.community;

import static cn.dorsalia.yolo.iov.app.TestBackend.await;
import static cn.dorsalia.yolo.iov.app.community.Session.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.picker.AlbumPickerActivity;
import cn.dorsalia.yolo.iov.app.picker.ImageCropActivity;
import cn.dorsalia.yolo.iov.app.picker.LookPicVideoActivity;
import cn.dorsalia.yolo.iov.app.picker.model.MediaEntity;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.util.ImageUtils;
import cn.dorsalia.yolo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Runs under Robolectric with native graphics, so bitmaps are drawn, compressed and decoded with
 * real pixels; a stub server serves the picture-by-URL case.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // Session.openClickGuard runs before each test, ahead of the clicks made through
        // Session.tap.
        Session.openClickGuard();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The device's media store: rows of path, date added (and duration for videos). */
    public static class Media extends ContentProvider {
        /**
         * The cursors are static, so a test adds rows before the provider is set up, and the same
         * cursor objects are returned for each query.
         */
        static final MatrixCursor IMAGES = new MatrixCursor(new String[]{"_data", "date_added"});
        static final MatrixCursor VIDEOS = new MatrixCursor(new String[]{"_data", "date_added", "duration"});

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return uri.getPath().contains("/video/") ? VIDEOS : IMAGES;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * insert returns null, and delete and update report zero rows, so nothing written to this
         * provider changes its data.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a width × height PNG filled with one colour into the app's cache dir under the given
     * name, whatever its extension, so the same helper gives files named as pictures or as videos.
     */
    private static File picture(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void thePickerListsTheMediaStoreNewestFirstUpToItsLimitAndReturnsTheTickedOnes() throws Exception {
        // The media rows: old.png added at 100, clip.mp4 at 200 with a 65 s duration, new.png at
        // 300, and at 400 a path with no file behind it.
        File older = picture("old.png", 8, 8);
        File newer = picture("new.png", 8, 8);
        File clip = picture("clip.mp4", 8, 8);
        Media.IMAGES.addRow(new Object[]{older.getPath(), 100L});
        Media.IMAGES.addRow(new Object[]{newer.getPath(), 300L});
        Media.IMAGES.addRow(new Object[]{"/gone/away.png", 400L});
        Media.VIDEOS.addRow(new Object[]{clip.getPath(), 200L, 65000L});
        Robolectric.setupContentProvider(Media.class, "media");

        // Type 3 with a limit of 2 lists pictures and videos together and allows two ticks.
        Intent intent = new Intent().putExtra(IntentExtra.TYPE, 3).putExtra(AlbumPickerActivity.EXTRA_MAX, 2);
        AlbumPickerActivity activity = Robolectric.buildActivity(AlbumPickerActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.album_grid);
        // Three items show, not four, because the row whose file is missing is left out. Newest
        // first gives new.png (300), clip.mp4 (200), old.png (100).
        await(() -> grid.getAdapter().getCount() == 3);
        MediaEntity first = (MediaEntity) grid.getAdapter().getItem(0);
        assertEquals(newer.getPath(), first.getPath());
        MediaEntity second = (MediaEntity) grid.getAdapter().getItem(1);
        assertTrue(second.isVideo());
        assertEquals(65000, second.getDuration());
        Button done = activity.findViewById(R.id.album_done);
        // Done is disabled while nothing is ticked.
        assertFalse(done.isEnabled());

        // Ticks the clip, then new.png, then old.png: the third tick is refused with the limit
        // toast, and the button reads 2 of 2.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        assertEquals("最多选择2个", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", done.getText().toString());
        tap(done);
        // Done sets result code 91 and the chooselist extra in tick order, clip before new.png.
        assertEquals(91, shadowOf(activity).getResultCode());
        ArrayList<MediaEntity> chosen = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("chooselist");
        assertEquals(2, chosen.size());
        assertEquals(clip.getPath(), chosen.get(0).getPath());
        assertEquals(newer.getPath(), chosen.get(1).getPath());
    }

    @Test
    public void aPictureAtAUrlIsShownWithoutTheEditBar() throws Exception {
        Intent intent = new Intent().putExtra(IntentExtra.URL, server.getBaseUrl() + "files/seed-beach.png");
        LookPicVideoActivity activity = Robolectric.buildActivity(LookPicVideoActivity.class, intent).setup().get();
        ImageView img = activity.findViewById(R.id.img);
        // the server's picture, not the grey placeholder
        await(() -> img.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) img.getDrawable()).getBitmap().getPixel(1, 1) != 0xFFDDDDDD);
        // A picture opened by URL hides both the edit bar and the video bar.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.edit_layout).getVisibility());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.video_bar_bottom).getVisibility());
    }

    @Test
    public void inEditModeEditCropsAndNextReturnsTheCroppedPath() throws Exception {
        File photo = picture("p.png", 60, 40);
        // IS_EDIT shows the edit bar for a local picture passed as the content extra.
        Intent intent = new Intent().putExtra(IntentExtra.IS_EDIT, true);
        IntentExtra.setContent(intent, photo.getPath());
        LookPicVideoActivity activity = Robolectric.buildActivity(LookPicVideoActivity.class, intent).setup().get();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.edit_layout).getVisibility());

        tap(activity.findViewById(R.id.edit_pic));
        // Edit starts ImageCropActivity for result with request code 2217 and the same path. A
        // RESULT_OK with no data is then enough for next to finish with the crop temp file path as
        // content.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(2217, crop.requestCode);
        assertEquals(photo.getPath(), IntentExtra.getContent(crop.intent));
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);

        tap(activity.findViewById(R.id.next));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(ImageUtils.getCropImageTempFilePath(activity), IntentExtra.getContent(shadowOf(activity).getResultIntent()));
    }

    @Test
    public void theCropSavesTheFramesPartOfTheTurnedPictureAndCancelLeavesNoResult() throws Exception {
        // A 300 × 100 picture. Deleting the crop temp file first means the file decoded below was
        // written by this crop.
        File photo = picture("wide.png", 300, 100);
        Intent intent = new Intent();
        IntentExtra.setContent(intent, photo.getPath());
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().visible().get();
        new File(ImageUtils.getCropImageTempFilePath(activity)).delete();

        // Turning right once makes the wide picture tall, so the saved crop comes out taller than
        // wide.
        tap(activity.findViewById(R.id.mni_rotate_image_right));
        tap(activity.findViewById(R.id.id_submit));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(ImageUtils.getCropImageTempFilePath(activity));
        assertNotNull(saved);
        assertTrue(saved.getHeight() > saved.getWidth());

        // A second crop of the same picture is cancelled and finishes with RESULT_CANCELED.
        ImageCropActivity second = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().visible().get();
        tap(second.findViewById(R.id.cancel));
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
    }

    @Test
    public void aVideoPlaysPausesSeeksShowsTimesBuffersAndGoesFullScreen() throws Exception {
        File clip = picture("v.mp4", 8, 8);
        // The intent comes from ActivityNav's own launcher with the video flag, so the preview is
        // opened the way the app starts it.
        cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav.common().startLookPicVideoActivity(RuntimeEnvironment.getApplication(), clip.getPath(), true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LookPicVideoActivity activity = Robolectric.buildActivity(LookPicVideoActivity.class, intent).setup().get();
        VideoView view = activity.findViewById(R.id.video_view);
        ShadowVideoView video = shadowOf(view);
        // The video view is given the file's URI, and the picture view hides.
        assertEquals(Uri.fromFile(clip).toString(), video.getVideoURIString());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.img).getVisibility());

        // Preparing with 65000 ms shows 01:05 (65 s is 1 min 5 s), makes video_play visible and
        // starts playback.
        video.setDuration(65000);
        video.getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:05", ((TextView) activity.findViewById(R.id.video_duration)).getText().toString());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.video_play).getVisibility());
        assertTrue(view.isPlaying());

        // The seek bar's max is the duration in ms. Setting it to 30000 and ending the touch
        // through its private listener seeks there, and after 600 ms the time label reads 00:30.
        SeekBar seek = activity.findViewById(R.id.player_seekbar);
        assertEquals(65000, seek.getMax());
        seek.setProgress(30000);
        ReflectionHelpers.<SeekBar.OnSeekBarChangeListener>getField(seek, "mOnSeekBarChangeListener").onStopTrackingTouch(seek);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(30000, view.getCurrentPosition());
        assertEquals("00:30", ((TextView) activity.findViewById(R.id.video_time)).getText().toString());

        // video_play pauses and shows the large start button, which resumes playback.
        activity.findViewById(R.id.video_play).performClick();
        assertFalse(view.isPlaying());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.video_activity_start).getVisibility());
        activity.findViewById(R.id.video_activity_start).performClick();
        assertTrue(view.isPlaying());

        // The buffering tip is delayed: 4 s after buffering starts it is still hidden, by 6 s it
        // shows its text, and buffering end hides it at once.
        MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(view, "mOnInfoListener");
        TextView tip = activity.findViewById(R.id.tip_prompt);
        info.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(tip.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("缓冲中", tip.getText().toString());
        assertEquals(android.view.View.VISIBLE, tip.getVisibility());
        info.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, tip.getVisibility());

        // Full screen asks for landscape orientation and hides the top bar.
        activity.findViewById(R.id.video_activity_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.top_layout).getVisibility());
    }
}
