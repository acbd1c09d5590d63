/*
 * Exercises the app's web services and OkHttp task layer against a StubServer started fresh in
 * each setUp. Result, a MyAppServerCallBack that tests always create as an anonymous subclass,
 * records which callback fired and what it carried: the payload, error code, throwable and upload
 * progress. It also records whether every call arrived on the main thread. await waits for done
 * and fails the test if any call came off the main thread. Tests cover the login session, server
 * error codes, an unreachable server, the calendar processor, message storage without duplicates,
 * a file upload with progress and its download, and the development upload URL.
 */
package cn.dorsalia.yolo.iov.app.webserver;

import static cn.dorsalia.yolo.iov.app.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.calendar.DateEntity;
import cn.dorsalia.yolo.iov.app.config.EnvConfig;
import cn.dorsalia.yolo.iov.app.database.DbHelperMessage;
import cn.dorsalia.yolo.iov.app.database.data.MsgTableData;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.request.MessageListDto;
import cn.dorsalia.yolo.iov.app.webserver.task.MessageListTask;
import cn.dorsalia.yolo.iov.app.webserver.task.MsgCalendarTask;
import cn.dorsalia.yolo.iov.app.webserver.task.MsgCenterTask;
import cn.dorsalia.yolo.iov.app.webserver.task.UploadFileTask;
import cn.dorsalia.yolo.iov.app.webserver.task.UserLoginTask;
import cn.dorsalia.yolo.iov.app.webserver.url.FileUrl;
import cn.dorsalia.yolo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    private StubServer server;

    /**
     * Records what a callback heard, and on which thread. Made as an anonymous subclass, so that
     * the result type can be read from it as from the app's callbacks.
     */
    static class Result<T> extends MyAppServerCallBack<T> {
        /**
         * Only the callback that fired sets its fields: data on success, code and msg on a server
         * error, failure on a network error; done marks that one of these three ran.
         */
        T data;
        Integer code;
        String msg;
        Throwable failure;
        boolean done;
        /**
         * Starts true and is ANDed with each callback's thread check, so a single call off the
         * main thread leaves it false.
         */
        boolean onMain = true;
        /**
         * Holds the current byte count from each onLoading call, in order of arrival.
         */
        final List<Long> progress = new ArrayList<>();

        /**
         * Shared by the three final callbacks. onLoading only checks the thread and does not call
         * this, because progress does not end the request.
         */
        private void hear() {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        @Override
        public void onSucceed(T info) {
            data = info;
            hear();
        }

        @Override
        public void onFailed(Throwable t) {
            failure = t;
            hear();
        }

        @Override
        public void onError(int code, String msg) {
            this.code = code;
            this.msg = msg;
            hear();
        }

        @Override
        public void onLoading(File file, long total, long current) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            progress.add(current);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fails if any callback ran off the main thread. Data is null after onError or onFailed, so
     * those tests read code or failure instead.
     */
    private <T> T await(final Result<T> r) throws Exception {
        TestBackend.await(() -> r.done);
        assertTrue("callback on the main thread", r.onMain);
        return r.data;
    }

    private void login() throws Exception {
        Result<UserLoginTask.ResJO> r = new Result<>() { };
        UserWebService.getInstance().loginByPassword(true, "13800000001", "123456", r);
        assertNotNull(await(r));
    }

    @Test
    public void postLoginStoresTheSessionAndGetReadsWithIt() throws Exception {
        login();
        // Login stores the user; its id, u1, is the one the database checks below read.
        assertTrue(AppHelper.getInstance().existLoginUser());
        assertEquals("u1", AppHelper.getInstance().getUserId());

        Result<MsgCenterTask.ResJO> r = new Result<>() { };
        // msgCenter is sent with the session that login just stored.
        UserWebService.getInstance().msgCenter(true, r);
        MsgCenterTask.ResJO center = await(r);
        assertEquals(1, center.noReadOrderMsg);
        assertEquals("驭路小秘书", center.secMsg);
    }

    @Test
    public void serverErrorsReachOnErrorWithTheirCode() throws Exception {
        Result<UserLoginTask.ResJO> wrong = new Result<>() { };
        UserWebService.getInstance().loginByPassword(true, "13800000001", "bad", wrong);
        await(wrong);
        // A wrong password reaches onError with 631 and stores no user.
        assertEquals(Integer.valueOf(631), wrong.code);
        assertFalse(AppHelper.getInstance().existLoginUser());

        // Without a login, the same request gets 401 through onError rather than onFailed.
        Result<MsgCenterTask.ResJO> noToken = new Result<>() { };
        UserWebService.getInstance().msgCenter(true, noToken);
        await(noToken);
        assertEquals(Integer.valueOf(401), noToken.code);
    }

    @Test
    public void unreachableServerReachesOnFailed() throws Exception {
        // The server is stopped before the request, so the call fails at the network level and
        // only failure is set.
        server.stop();
        Result<UserLoginTask.ResJO> r = new Result<>() { };
        UserWebService.getInstance().loginByPassword(true, "13800000001", "123456", r);
        await(r);
        assertNotNull(r.failure);
    }

    @Test
    public void calendarProcessorTurnsDaysIntoDateEntities() throws Exception {
        login();
        MsgCalendarTask.BodyJO body = new MsgCalendarTask.BodyJO();
        // The window covers the 30 days up to now, in milliseconds: 30 × 24 × 3600 × 1000 =
        // 2,592,000,000.
        body.startTime = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
        body.endTime = System.currentTimeMillis();
        body.type = 3;
        Result<ArrayList<DateEntity>> r = new Result<>() { };
        // The task runs directly through OkHttpManager, so the processor that builds DateEntity
        // lists is tested apart from the service classes.
        OkHttpManager.getInstance().execute(new MsgCalendarTask(true, body, r));
        ArrayList<DateEntity> days = await(r);
        assertFalse(days.isEmpty());
        for (DateEntity d : days) {
            // Each day must report a totalDistance of exactly 1.
            assertEquals(1, d.totalDistance, 0);
        }

        // With a window of one millisecond, a callback still ends the request, but no data
        // arrives.
        body.endTime = body.startTime + 1;
        Result<ArrayList<DateEntity>> none = new Result<>() { };
        OkHttpManager.getInstance().execute(new MsgCalendarTask(true, body, none));
        assertNull(await(none));
        assertTrue(none.done);
    }

    @Test
    public void fetchedMessagesAreKeptInTheUsersDatabase() throws Exception {
        login();
        MessageListDto dto = new MessageListDto();
        dto.type = 0;
        Result<MessageListTask.ResJO> first = new Result<>() { };
        // A request for type 0 yields eight messages.
        UserWebService.getInstance().messageList(true, dto, first);
        MessageListTask.ResJO page = await(first);
        assertEquals(8, page.lst.size());

        // fetched again, the same messages are updated, not refused
        Result<MessageListTask.ResJO> again = new Result<>() { };
        // The second fetch writes the same ids again, and the count below shows they were updated
        // in place, not added twice.
        UserWebService.getInstance().messageList(true, dto, again);
        await(again);

        // Car messages are split between keys 0 and 1 in the database, so both lists are read and
        // joined.
        ArrayList<MsgTableData> kept = DbHelperMessage.getMsgList("u1", "0");
        ArrayList<MsgTableData> carMessages = new ArrayList<>(kept);
        carMessages.addAll(DbHelperMessage.getMsgList("u1", "1"));
        assertEquals(8, carMessages.size());
        boolean found = false;
        for (MsgTableData m : carMessages) {
            // m4 keeps its msgType 7, and its content string still holds 22.5405 as the server
            // sent it.
            if (m.msgId.equals("m4")) {
                found = true;
                assertEquals(7, m.msgType);
                assertTrue(m.msgContent.contains("22.5405"));
            }
        }
        assertTrue(found);
    }

    @Test
    public void uploadReportsProgressOnTheMainThreadAndIsServedBack() throws Exception {
        login();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // The file is 200,000 bytes that cycle through all 256 byte values.
        byte[] bytes = new byte[200000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        Result<ArrayList<UploadFileTask.ResJO>> r = new Result<>() { };
        // Progress must have been reported, and its last count must reach at least the file size.
        CommonDataWebService.getInstance().uploadFile(true, file.getPath(), r);
        ArrayList<UploadFileTask.ResJO> stored = await(r);
        assertTrue(stored.get(0).url.startsWith(server.getBaseUrl() + "files/"));
        assertFalse(r.progress.isEmpty());
        assertTrue(r.progress.get(r.progress.size() - 1) >= bytes.length);

        // The returned URL is fetched synchronously with the app's own client, and the body must
        // be the full 200,000 bytes.
        okhttp3.Response served = OkHttpManager.getInstance().getClient()
                .newCall(new okhttp3.Request.Builder().url(stored.get(0).url).build()).execute();
        assertEquals(bytes.length, served.body().bytes().length);
    }

    @Test
    public void aDevelopmentBuildUploadsToTheDevelopmentFileServer() {
        // The server URL is saved in the first three slots in DEV mode, yet after initUrl the
        // upload URL is expected to be the fixed development address rather than the saved URL.
        String url = server.getBaseUrl();
        EnvConfig.save(url, url, url, null, EnvConfig.DEV);
        FileUrl.initUrl();
        assertEquals("http://dev-server.example:9001/fileserver/upload", FileUrl.UPLOAD_FILE);
    }
}
