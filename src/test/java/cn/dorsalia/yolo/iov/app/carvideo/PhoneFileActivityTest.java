/*
 * Checks the phone-side browser for car video files. It lists the folders made under Config.getDir
 * with their file counts, opens a folder into its files newest first with their sizes, and starts
 * the preview for a tapped file. The test writes files straight into the folders with chosen
 * modification times. It reloads the folder view from a menu item, then uses home to step out of a
 * folder and back to leave the screen.
 */
package cn.dorsalia.yolo.iov.app.carvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.carvideo.carassist.Config;
import cn.dorsalia.yolo.iov.app.carvideo.carassist.browser.PhoneFileActivity;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhoneFileActivityTest {

    /**
     * Writes 2048 zero bytes, shown later as 2.0KB, and sets the modification time that decides
     * the listing order.
     */
    private static File file(String dir, String name, long time) throws Exception {
        File f = new File(Config.getDir(dir), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[2048]);
        }
        f.setLastModified(time);
        return f;
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a laid-out child, so any
     * position can be read.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static String title(PhoneFileActivity a) {
        return ((TextView) a.getActionBar().getCustomView()).getText().toString();
    }

    @Test
    public void theCarVideoFoldersListTheirFilesWhichOpenInThePreview() throws Exception {
        AppHelper.getInstance().init(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        file(Config.VIDEO_DIR, "old.mp4", now - 60000);
        File recent = file(Config.VIDEO_DIR, "new.mp4", now);
        file(Config.PHOTO_DIR, "a.jpg", now);
        PhoneFileActivity a = Robolectric.buildActivity(PhoneFileActivity.class).setup().get();
        ListView list = a.findViewById(R.id.file_list);
        assertEquals("手机文件", title(a));
        // Two folders hold files: videos first with two files, then photos.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2个文件", row(list, 0, R.id.file_info));
        assertEquals("照片", row(list, 1, R.id.file_name));

        shadowOf(list).performItemClick(0);
        assertEquals("视频", title(a));
        // Inside the video folder, new.mp4 (now) lists before old.mp4 (a minute earlier).
        assertEquals("new.mp4", row(list, 0, R.id.file_name));
        assertTrue(row(list, 1, R.id.file_info).startsWith("2.0KB"));
        shadowOf(list).performItemClick(0);
        // Tapping a file starts LookPicVideoActivity with the file's absolute path as content and
        // mediatype set to true.
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("cn.dorsalia.yolo.iov.app.picker.LookPicVideoActivity", preview.getComponent().getClassName());
        assertEquals(recent.getAbsolutePath(), IntentExtra.getContent(preview));
        assertTrue(preview.getBooleanExtra("mediatype", false));

        file(Config.VIDEO_DIR, "later.mp4", now + 60000);
        // Menu item 1 rereads the folder, so a file stamped a minute in the future now lists
        // first.
        shadowOf(a).clickMenuItem(1);
        assertEquals("later.mp4", row(list, 0, R.id.file_name));

        // Home inside a folder goes back to the folder list, now counting three videos, instead of
        // finishing; back pressed from there finishes.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertFalse(a.isFinishing());
        assertEquals("手机文件", title(a));
        assertEquals("3个文件", row(list, 0, R.id.file_info));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
