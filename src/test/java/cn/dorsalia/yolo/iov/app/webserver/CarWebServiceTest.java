/*
 * Tests of the car-side web services against the stand-in backend: the stored car list, trip
 * paging and detail, notes and deletes, the day diary, the live position and a car without device.
 */
package cn.dorsalia.yolo.iov.app.webserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.dorsalia.yolo.iov.app.TestBackend;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.webserver.WebServiceTest.Result;
import cn.dorsalia.yolo.iov.app.webserver.result.cardynamic.CarDynamicEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceDetailDto;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceDetailEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceDto;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceDtoByDays;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.CarTraceLstEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.TraceDto;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.TraceShowDetailEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.UseCarJournalDto;
import cn.dorsalia.yolo.iov.app.webserver.result.three.YiBiaoEntity;
import cn.dorsalia.yolo.iov.app.webserver.task.DelNoteTask;
import cn.dorsalia.yolo.iov.app.webserver.task.TraceDelTask;
import cn.dorsalia.yolo.iov.app.webserver.task.UptNoteTask;
import cn.dorsalia.yolo.iov.app.webserver.task.UserLoginTask;
import cn.dorsalia.yolo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs under Robolectric and reuses WebServiceTest's Result recorder, reading each request's
 * outcome from its fields once done is set.
 */
@RunWith(RobolectricTestRunner.class)
public class CarWebServiceTest {

    private StubServer server;
    /**
     * CarWebService is a shared instance, so its requests use whatever session the last login in
     * the test stored.
     */
    private final CarWebService car = CarWebService.getInstance();

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits until a callback sets done and returns data, which stays null after an error or
     * failure. Unlike WebServiceTest's version, it does not check which thread the callback ran
     * on.
     */
    private static <T> T await(final Result<T> r) throws Exception {
        TestBackend.await(() -> r.done);
        return r.data;
    }

    /**
     * A wrong password or an unreachable server fails the test here, since data stays null unless
     * onSucceed ran.
     */
    private static void login(String mobile, String password) throws Exception {
        Result<UserLoginTask.ResJO> r = new Result<UserLoginTask.ResJO>() { };
        UserWebService.getInstance().loginByPassword(true, mobile, password, r);
        assertNotNull(await(r));
    }

    /** Every trip of the current car, page after page, with the number of pages. */
    private List<TraceShowDetailEntity> allTrips(int[] pages) throws Exception {
        // The loop follows the paging cursor: every request after the first sends the params of
        // the page before. The first page with no days ends the loop and is not counted. For
        // example, trips spread over pages of 4, 4 and 2 leave pages[0] at 3; the array only
        // serves to return that count.
        List<TraceShowDetailEntity> trips = new ArrayList<>();
        CarTraceDto query = new CarTraceDto();
        while (true) {
            Result<CarTraceLstEntity> r = new Result<CarTraceLstEntity>() { };
            car.getCarTravelLst(true, query, r);
            CarTraceLstEntity page = await(r);
            if (page.getResTraceDtoByDays().isEmpty()) {
                return trips;
            }
            pages[0]++;
            for (CarTraceDtoByDays day : page.getResTraceDtoByDays()) {
                for (TraceShowDetailEntity t : day.getTraceDtos()) {
                    // Each trip must carry the day it is grouped under and at least one GPS point.
                    assertEquals(day.getDay(), t.getDay());
                    assertFalse(t.gpsList.isEmpty());
                    trips.add(t);
                }
            }
            query = page.getParams();
        }
    }

    @Test
    public void carListIsStoredAndTripsPageByDayWithTheirPoints() throws Exception {
        login("13800000001", "123456");
        // getCarLst is given no callback, so the test waits for the stored car list of u1 to fill
        // instead.
        car.getCarLst(true, null);
        TestBackend.await(() -> !AppHelper.getInstance().getCarListData().getCarList("u1").isEmpty());
        // The current car is c1, while c3 can still be looked up by id in the stored list.
        assertEquals("c1", AppHelper.getInstance().getCarListData().getCar("u1").getCarId());
        assertEquals("粤B6M789", AppHelper.getInstance().getCarListData().getCarInfo("u1", "c3").getDisLisence());

        int[] pages = {0};
        List<TraceShowDetailEntity> trips = allTrips(pages);
        // Ten trips spread over more than one page show that the cursor is really followed.
        assertEquals(10, trips.size());
        assertTrue(pages[0] > 1);
        Set<Long> seen = new HashSet<>();
        for (int i = 0; i < trips.size(); i++) {
            // A repeated accOffTime would mean a page returned a trip twice, and accOnTime must
            // fall strictly so that the newest trip comes first.
            assertTrue("no trip twice", seen.add(trips.get(i).getAccOffTime()));
            assertTrue("latest first", i == 0 || trips.get(i).getAccOnTime() < trips.get(i - 1).getAccOnTime());
        }

        TraceShowDetailEntity trip = trips.get(0);
        Result<CarTraceDetailEntity> r = new Result<CarTraceDetailEntity>() { };
        // The detail is requested by time span alone, with null car ids.
        car.getCarTrackPoints(true, new CarTraceDetailDto(null, null, trip.getAccOnTime(), trip.getAccOffTime()), r);
        CarTraceDetailEntity detail = await(r);
        // The detail's points must match the list's points in number, start at the trip's
        // accOnTime and end at its end latitude.
        assertEquals(trip.gpsList.size(), detail.getGpsDtos().size());
        assertEquals(trip.getAccOnTime(), detail.getGpsDtos().get(0).gpsTime);
        assertEquals(trip.getEndLatitude(), detail.getGpsDtos().get(detail.getGpsDtos().size() - 1).latitude, 1e-9);
        assertEquals(trip.getStartAddr(), detail.getTraceDetailInfo().getStartAddr());
        assertNotNull(detail.getAlarmDtos());
    }

    @Test
    public void notesAndDeletesChangeTheTrips() throws Exception {
        login("13800000001", "123456");
        // The trip's accOffTime is the key that the note and delete calls pass.
        TraceShowDetailEntity trip = allTrips(new int[1]).get(3);
        long end = trip.getAccOffTime();

        Result<UptNoteTask.ResJO> note = new Result<UptNoteTask.ResJO>() { };
        // Flag 2 is stored with the note and read back as useFlag.
        car.upNote(true, "加油洗车", end, 2, note);
        await(note);
        CarTraceDetailEntity detail = detail(end);
        assertEquals("加油洗车", detail.getTraceDetailInfo().nodeText);
        assertEquals(2, detail.getTraceDetailInfo().useFlag);

        Result<DelNoteTask.ResJO> cleared = new Result<DelNoteTask.ResJO>() { };
        car.delNote(true, end, cleared);
        await(cleared);
        assertNull(detail(end).getTraceDetailInfo().nodeText);

        Result<TraceDelTask.ResJO> wrongCar = new Result<TraceDelTask.ResJO>() { };
        // Deleting with car id c3 instead of the trip's own did is refused with code 702.
        car.delTrace(true, "c3", end, wrongCar);
        await(wrongCar);
        assertEquals(Integer.valueOf(702), wrongCar.code);

        Result<TraceDelTask.ResJO> deleted = new Result<TraceDelTask.ResJO>() { };
        car.delTrace(true, trip.getDid(), end, deleted);
        await(deleted);
        // With the right did no error code is set, and the trip count falls from 10 to 9.
        assertNull(deleted.code);
        assertEquals(9, allTrips(new int[1]).size());
        Result<CarTraceDetailEntity> gone = new Result<CarTraceDetailEntity>() { };
        // After the delete, asking for the detail of that span on c1 also answers 702.
        car.getCarTrackPoints(true, new CarTraceDetailDto("c1", null, trip.getAccOnTime(), end), gone);
        await(gone);
        assertEquals(Integer.valueOf(702), gone.code);
    }

    /**
     * Passes 0 as the start time, so in these checks the trip is found by its end time alone.
     */
    private CarTraceDetailEntity detail(long end) throws Exception {
        Result<CarTraceDetailEntity> r = new Result<CarTraceDetailEntity>() { };
        car.getCarTrackPoints(true, new CarTraceDetailDto(null, null, 0, end), r);
        return await(r);
    }

    @Test
    public void dayJournalSumsTheDaysTripsAndLivePointsFollowTheCursor() throws Exception {
        login("13800000001", "123456");
        // The journal is requested for the day of the fifth trip, using that trip's accOnTime.
        TraceShowDetailEntity trip = allTrips(new int[1]).get(4);
        Result<UseCarJournalDto> r = new Result<UseCarJournalDto>() { };
        car.getUseCarJournal(true, "c1", trip.getAccOnTime(), r);
        UseCarJournalDto journal = await(r);
        // Distances come as strings, and their sum must match the day's total within 0.05 to allow
        // for rounding. For example, a sum of 3.54 passes against a total of 3.5 and fails against
        // 3.6.
        double km = 0;
        for (TraceDto t : journal.traceDtos) {
            km += Double.parseDouble(t.distance);
        }
        assertTrue(journal.traceDtos.size() >= 1);
        assertEquals(km, Double.parseDouble(journal.dayJournal.totalDistance), 0.05);

        Result<CarDynamicEntity> first = new Result<CarDynamicEntity>() { };
        // With null params, the first call must report acc 1 and more than one point.
        car.getCarDynamic(true, "c1", null, first);
        CarDynamicEntity live = await(first);
        assertEquals(1, live.getAcc());
        assertTrue(live.getGpsInfos().size() > 1);
        Result<CarDynamicEntity> next = new Result<CarDynamicEntity>() { };
        // Passing back the params of the first answer continues the same trace from that cursor,
        // so the trace id holds and fewer points come back.
        car.getCarDynamic(true, "c1", live.getParams(), next);
        assertEquals(live.getTraceId(), await(next).getTraceId());
        assertTrue(next.data.getGpsInfos().size() < live.getGpsInfos().size());
    }

    @Test
    public void aCarWithoutDeviceHasNoScoreAndNoDiary() throws Exception {
        // The test switches to the second account, the one whose car has no device.
        login("13800000002", "654321");
        Result<YiBiaoEntity> score = new Result<YiBiaoEntity>() { };
        car.getMyCar(true, score);
        await(score);
        // The score request for this account ends in onError with code 703.
        assertEquals(Integer.valueOf(703), score.code);

        Result<UseCarJournalDto> diary = new Result<UseCarJournalDto>() { };
        car.getUseCarJournal(true, null, null, diary);
        // The diary request still succeeds, with null car id and time, and reports isUseCar -2.
        assertEquals(-2, await(diary).isUseCar);
    }
}
