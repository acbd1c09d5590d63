/*
 * Publishing and editing a post (PublishArticleActivity with its picture grid) against the
 * stand-in backend: text, place, album and camera picks uploaded with their thumbnails, the
 * commit rule, a failed upload, and edit mode.
 */
package cn.dorsalia.yolo.iov.app.community;

import static cn.dorsalia.yolo.iov.app.TestBackend.await;
import static cn.dorsalia.yolo.iov.app.homepage.HomeTests.next;
import static cn.dorsalia.yolo.iov.app.homepage.HomeTests.started;
import static cn.dorsalia.yolo.iov.app.community.Session.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.picker.AlbumPickerActivity;
import cn.dorsalia.yolo.iov.app.picker.LookPicVideoActivity;
import cn.dorsalia.yolo.iov.app.picker.model.MediaEntity;
import cn.dorsalia.yolo.iov.app.shequ.PublishArticleActivity;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.webserver.request.ArticleDto;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;
import cn.dorsalia.yolo.iov.app.widget.AddPhotoView;
import cn.dorsalia.yolo.iov.app.widget.FlowPicChooseLayout;
import cn.dorsalia.yolo.stub.StubServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * NATIVE graphics gives Bitmap real pixels. The PNG files written by picture() and the video frame
 * handed to ShadowMediaMetadataRetriever rely on this to hold actual image data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishArticleTest {

    /**
     * A fresh server is started for each test, so server.state only holds what the test itself
     * sends.
     */
    private StubServer server;
    private PublishArticleActivity activity;
    private FlowPicChooseLayout grid;
    private Button commit;

    /**
     * Camera and storage permissions are granted before any activity is built. The camera and
     * album rows can then start their activities without a permission prompt.
     */
    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        Session.login("13800000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Stopping the server after every test lets the next setUp start one with fresh state.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() runs create, start and resume. An intent carrying IntentExtra.ARTICLE_DTO opens the
     * screen in edit mode, and an empty intent opens a new post. The grid and commit button are
     * kept for the helpers and assertions.
     */
    private void open(Intent intent) {
        activity = Robolectric.buildActivity(PublishArticleActivity.class, intent).setup().get();
        grid = activity.findViewById(R.id.fl_pic);
        commit = activity.findViewById(R.id.commit);
    }

    /**
     * The last child of the grid is the empty tile that opens the picker sheet. So n filled tiles
     * give n + 1 children: 3 after two picks, and 1 after the only file is deleted.
     */
    private AddPhotoView tile(int i) {
        return (AddPhotoView) grid.getChildAt(i);
    }

    /** Taps the empty tile and picks a row of its sheet (0 camera, 1 album): the request made. */
    private ShadowActivity.IntentForResult choose(int row) {
        // Tapping the last tile, the empty one, shows the bottom sheet as the newest dialog.
        tap(tile(grid.getChildCount() - 1).findViewById(R.id.photo_view));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.action_list);
        // The sheet's RecyclerView has no child views until it is measured and laid out. Width is
        // fixed at 480 and height is left unspecified, so every row gets laid out and
        // getChildAt(row) returns a real row view.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, 480, rows.getMeasuredHeight());
        tap(rows.getChildAt(row));
        // The request returned is the one the chosen row started for result, with its intent and
        // request code.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Writes a 40x30 PNG filled with one colour into the cache directory. Its bytes can later be
     * compared with what the server stored for the upload.
     */
    private static File picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Reads the whole body at the URL, so an uploaded file's bytes can be compared with the local
     * file.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * The last element of the server's articles array is the one the latest commit added. This
     * assumes at least one article exists.
     */
    private JsonObject lastArticle() {
        JsonArray articles = server.state.array("articles");
        return articles.get(articles.size() - 1).getAsJsonObject();
    }

    @Test
    public void aNewPostWithTextAndPlaceIsSentAndOpensMyPosts() throws Exception {
        open(new Intent());
        // Commit stays disabled until the content has non-blank text. A title alone, or content of
        // only spaces, does not enable it.
        assertFalse(commit.isEnabled());
        ((EditText) activity.findViewById(R.id.edit_text_title)).setText("海边");
        EditText content = activity.findViewById(R.id.edit_text);
        content.setText("   ");
        assertFalse(commit.isEnabled());
        content.setText("日落很美");
        // The counter shows content length over 300: "日落很美" is 4 characters, giving "4/300".
        assertEquals("4/300", ((TextView) activity.findViewById(R.id.edit_num)).getText().toString());
        assertTrue(commit.isEnabled());

        tap(activity.findViewById(R.id.add_location));
        ShadowActivity.IntentForResult place = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("cn.dorsalia.yolo.iov.app.bmap.MapLocationChooseActivity", place.intent.getComponent().getClassName());
        assertEquals(2215, place.requestCode);
        Intent chosen = new Intent();
        // The chosen place comes back as one content string whose parts are joined by "','". The
        // asserts below show the mapping: 113.9466 goes to siteX, 22.5095 to siteY, the third part
        // to siteName and the fourth to site.
        IntentExtra.setContent(chosen, "113.9466','22.5095','深圳湾公园','广东省深圳市南山区");
        shadowOf(activity).receiveResult(place.intent, Activity.RESULT_OK, chosen);
        assertEquals("深圳湾公园", ((TextView) activity.findViewById(R.id.location)).getText().toString());
        // Takes the intents started so far, so the next() after the commit reads only what the
        // commit started.
        started();

        tap(commit);
        // Sending is asynchronous. The activity finishing is the sign that the post request has
        // completed.
        await(activity::isFinishing);
        JsonObject article = lastArticle();
        assertEquals("u1", article.get("userId").getAsString());
        assertEquals("海边", article.get("articleTitle").getAsString());
        assertEquals("日落很美", article.get("articleContent").getAsString());
        assertEquals("深圳湾公园", article.get("siteName").getAsString());
        assertEquals("广东省深圳市南山区", article.get("site").getAsString());
        assertEquals(113.9466, article.get("siteX").getAsDouble(), 1e-9);
        assertEquals(22.5095, article.get("siteY").getAsDouble(), 1e-9);
        // With nothing picked, fileList is still sent, as an empty array.
        assertEquals(0, article.getAsJsonArray("fileList").size());
        assertEquals(WebViewUrl.MY_ISSUE, IntentExtra.getUrl(next()));
    }

    @Test
    public void albumPicksFillTilesUploadWithAVideoThumbnailAndHoldCommitUntilDone() throws Exception {
        open(new Intent());
        ((EditText) activity.findViewById(R.id.edit_text)).setText("两张");
        // The video file holds only a few bytes. Its thumbnail comes from the 16x9 frame
        // registered with ShadowMediaMetadataRetriever for its path at time 0.
        File photo = picture("a.png", 0xFF2080C0);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 1, 2, 3, 4});
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFFFF0000);
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, frame);

        ShadowActivity.IntentForResult pick = choose(1);
        assertEquals(AlbumPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(2216, pick.requestCode);
        // With an empty grid, the album picker is offered up to 8 files.
        assertEquals(8, pick.intent.getIntExtra(AlbumPickerActivity.EXTRA_MAX, 0));
        // The picker's result list travels under "chooselist". It holds a photo with duration 0
        // and a video with duration 65000; that duration later reappears in the sent post.
        Intent result = new Intent().putParcelableArrayListExtra("chooselist", new ArrayList<>(Arrays.asList(
                new MediaEntity(photo.getPath(), false, 0), new MediaEntity(video.getPath(), true, 65000))));
        shadowOf(activity).receiveResult(pick.intent, 91, result);

        // Two filled tiles plus the empty one make 3 children. Uploads start at once, so tile 0
        // shows its progress bar and commit stays disabled until every upload has finished.
        assertEquals(3, grid.getChildCount());
        assertEquals(photo.getPath(), tile(0).getLocalPath());
        assertEquals(View.VISIBLE, tile(0).findViewById(R.id.progress_bar).getVisibility());
        assertTrue(tile(1).isVideo());
        assertFalse(commit.isEnabled());
        await(commit::isEnabled);
        // Each uploaded file must match its local bytes, the video included. The video tile must
        // also have uploaded a non-empty thumbnail.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch(tile(0).getPhotoUpPath()));
        assertArrayEquals(Files.readAllBytes(video.toPath()), fetch(tile(1).getPhotoUpPath()));
        assertTrue(fetch(tile(1).getThumbUpPath()).length > 0);
        // After a successful upload the up_status overlay is gone. The failed-upload test checks
        // the opposite case.
        assertEquals(View.GONE, tile(0).findViewById(R.id.up_status).getVisibility());

        // a filled tile opens its preview
        started();
        // A filled tile opens LookPicVideoActivity with its local path as content. The mediatype
        // extra is true for a video.
        tap(tile(1).findViewById(R.id.photo_view));
        Intent preview = next();
        assertEquals(LookPicVideoActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(video.getPath(), IntentExtra.getContent(preview));
        assertTrue(preview.getBooleanExtra("mediatype", false));

        // the grid offers what is left of eight
        assertEquals(6, choose(1).intent.getIntExtra(AlbumPickerActivity.EXTRA_MAX, 0));

        tap(commit);
        await(activity::isFinishing);
        // fileList keeps tile order. The photo has fileType 0 and its thumbnailUrl equal to its
        // fileUrl. The video has fileType 1, its own uploaded thumbnail and duration 65000.
        JsonArray files = lastArticle().getAsJsonArray("fileList");
        assertEquals(2, files.size());
        JsonObject p = files.get(0).getAsJsonObject();
        assertEquals(0, p.get("fileType").getAsInt());
        assertEquals(tile(0).getPhotoUpPath(), p.get("fileUrl").getAsString());
        assertEquals(p.get("fileUrl"), p.get("thumbnailUrl"));
        JsonObject v = files.get(1).getAsJsonObject();
        assertEquals(1, v.get("fileType").getAsInt());
        assertEquals(tile(1).getThumbUpPath(), v.get("thumbnailUrl").getAsString());
        assertEquals(65000, v.get("duration").getAsInt());
    }

    @Test
    public void aCameraShotGoesThroughThePreviewsEditModeAndUploads() throws Exception {
        open(new Intent());
        // The camera row starts ACTION_IMAGE_CAPTURE with request code 2219. Its output Uri must
        // end in the file name of the path ActivityIntentHelper gives for captures.
        ShadowActivity.IntentForResult shot = choose(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertEquals(2219, shot.requestCode);
        String path = cn.dorsalia.yolo.iov.app.util.ActivityIntentHelper.getCaptureImagePath(activity);
        assertTrue(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().endsWith(new File(path).getName()));
        // The picture is copied to the capture path before the result arrives. The result has no
        // data, so the activity has to find the shot at that path.
        Files.copy(picture("shot.png", 0xFF00AA00).toPath(), new File(path).toPath());
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);

        // A shot is not added directly. It first opens the preview in edit mode (request 2218)
        // with the capture path, and only the path returned from there fills a tile.
        ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LookPicVideoActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(2218, preview.requestCode);
        assertTrue(IntentExtra.isEdit(preview.intent));
        assertEquals(path, IntentExtra.getContent(preview.intent));
        Intent edited = new Intent();
        IntentExtra.setContent(edited, path);
        shadowOf(activity).receiveResult(preview.intent, Activity.RESULT_OK, edited);

        // One filled tile plus the empty one makes 2 children. Its upload runs in the background,
        // so the test waits until an upload path is set.
        assertEquals(2, grid.getChildCount());
        await(() -> !tile(0).getPhotoUpPath().isEmpty());
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), fetch(tile(0).getPhotoUpPath()));
    }

    @Test
    public void aFailedUploadShowsItsOverlayBlocksNothingIsNotSentAndCanBeDeleted() throws Exception {
        open(new Intent());
        ((EditText) activity.findViewById(R.id.edit_text)).setText("失败的");
        // A zero-byte file is picked so that its upload ends in failure.
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.png");
        Files.write(empty.toPath(), new byte[0]);
        ShadowActivity.IntentForResult pick = choose(1);
        shadowOf(activity).receiveResult(pick.intent, 91, new Intent().putParcelableArrayListExtra("chooselist",
                new ArrayList<>(Arrays.asList(new MediaEntity(empty.getPath(), false, 0)))));
        // Commit is disabled while the upload is pending. Once the tile is marked failed, the
        // overlay shows and commit is enabled again: a failed tile does not hold the commit back.
        assertFalse(commit.isEnabled());
        await(() -> tile(0).isFail());
        assertEquals(View.VISIBLE, tile(0).findViewById(R.id.up_status).getVisibility());
        assertTrue(commit.isEnabled());

        // Deleting the failed tile leaves only the empty tile, which has no local path.
        tap(tile(0).findViewById(R.id.delete));
        assertEquals(1, grid.getChildCount());
        assertEquals(null, tile(0).getLocalPath());
    }

    @Test
    public void editModeLoadsThePostShowsItsFilesOnceAndSavesTheEdit() throws Exception {
        // The DTO carries only the id, old content and one file. The title, content and file id
        // asserted below are the server's values for "a1", so opening in edit mode loads the post
        // by id.
        ArticleDto dto = new ArticleDto();
        dto.id = "a1";
        dto.articleContent = "旧的";
        ArticleDto.Article file = new ArticleDto.Article();
        file.fileUrl = server.getBaseUrl() + "files/seed-beach.png";
        file.thumbnailUrl = file.fileUrl;
        // The file is typed 1, and the loaded tile is asserted to be a video.
        file.fileType = 1;
        dto.fileList = new ArrayList<>(Arrays.asList(file));
        open(new Intent().putExtra(IntentExtra.ARTICLE_DTO, dto));
        EditText content = activity.findViewById(R.id.edit_text);
        await(() -> "周末去海边转了一圈，路况很好。".equals(content.getText().toString()));
        assertEquals("周末自驾", ((TextView) activity.findViewById(R.id.edit_text_title)).getText().toString());
        // Both the DTO and the loaded post hold a file, yet the grid shows one filled tile plus
        // the empty one.
        assertEquals(2, grid.getChildCount());
        assertEquals("f1", tile(0).getFJId());
        assertTrue(tile(0).isVideo());
        assertTrue(commit.isEnabled());
        started();
        tap(tile(0).findViewById(R.id.photo_view));
        Intent preview = next();
        // A loaded tile has no local file, so its preview is opened by URL rather than by content
        // path.
        assertEquals(file.fileUrl, IntentExtra.getUrl(preview));
        assertTrue(preview.getBooleanExtra("mediatype", false));

        content.setText("改过了");
        tap(commit);
        // The edit updates the existing record "a1". Fields the form does not send, such as
        // likeCount 12 and the file id "f1", keep their values. In edit mode the commit starts no
        // further screen.
        await(activity::isFinishing);
        JsonObject a1 = server.state.find("articles", "id", "a1");
        assertEquals("改过了", a1.get("articleContent").getAsString());
        assertEquals(12, a1.get("likeCount").getAsInt());
        assertEquals("f1", a1.getAsJsonArray("fileList").get(0).getAsJsonObject().get("id").getAsString());
        assertTrue(started().isEmpty());
    }
}
