/*
 * Shows a paged list of messages of one type, or of one day when a date query arrives in the
 * intent, fetched from UserWebService into lstData and rendered by MessageListAdapter in a
 * RecyclerView wrapped in an XRefreshView. mMessageListDto is the shared query state: its pageTime
 * cursor is null for a first page, which clears the list on success, and otherwise holds the last
 * cursor returned by the server so load-more appends the next page. Taps open a screen chosen by
 * msgType, long presses can delete a message, and ViewTipModule switches between loading, data and
 * empty or failed views.
 */
package cn.dorsalia.yolo.iov.app.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.carvideo.carassist.browser.VideoActivity;
import cn.dorsalia.yolo.iov.app.message.adapter.MessageListAdapter;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.DialogUtils;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.util.ViewTipModule;
import cn.dorsalia.yolo.iov.app.webserver.UserWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.request.MessageListDto;
import cn.dorsalia.yolo.iov.app.webserver.result.car.VideoFileInfo;
import cn.dorsalia.yolo.iov.app.webserver.result.three.message.MessageListEntity;
import cn.dorsalia.yolo.iov.app.webserver.task.DelMsgTask;
import cn.dorsalia.yolo.iov.app.webserver.task.MessageListTask;
import cn.dorsalia.yolo.iov.app.widget.CustomFooter;

import com.andview.refreshview.XRefreshView;

import java.util.ArrayList;

public class MessageListActivity extends BaseActivity {

    @BindView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.data_layout)
    LinearLayout mDataLayout;

    @BindView(R.id.x_refresh_view)
    XRefreshView mRefresh;

    @BindView(R.id.data_list)
    RecyclerView mRecyclerView;

    private MessageListAdapter mMessageListAdapter;
    /**
     * Query sent on every list request; replaced wholesale by an intent-supplied dto, and mutated
     * in place by paging, the retry callback and onActivityResult.
     */
    private MessageListDto mMessageListDto = new MessageListDto();
    /**
     * Accumulates every page received; cleared only when a response arrives while pageTime is
     * null.
     */
    private ArrayList<MessageListEntity> lstData = new ArrayList<>();

    private int type;

    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_messgae_list);
        bindHeaderView();
        ButterKnife.bind(this);

        // Read before the dto branch because the header setup below switches on it.
        type = IntentExtra.getType(getIntent());

        MessageListDto dto = IntentExtra.getMessageListDto(getIntent());

        // A dto in the intent means a date-filtered view: its startTime becomes the title and
        // pageTime is reset to null so the first response replaces the list instead of appending.
        if (dto != null) {
            this.setHeaderTitle(TimeUtils.getYYYYMMDDCN(dto.startTime));
            mMessageListDto = dto;
            mMessageListDto.pageTime = null;
            this.setRightIcon(-1);
        } else {
            // Any type other than 0, 1 or 2 leaves the header untouched but is still sent as the
            // query type.
            switch (type) {
                case 0:
                    this.setHeaderTitle("车辆消息");
                    this.setRightIcon(R.drawable.icon_time);
                    break;
                case 1:
                    this.setHeaderTitle("驭路小秘书");
                    this.setRightIcon(-1);
                    break;
                case 2:
                    this.setHeaderTitle("交易订单");
                    this.setRightIcon(R.drawable.icon_time);
                    break;
            }

            mMessageListDto.userId = getLoginUserId();
            mMessageListDto.type = type;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mMessageListAdapter = new MessageListAdapter(mActivity);
        mMessageListAdapter.setItemClickListener(new MessageListAdapter.ItemClickListener() {
            @Override
            public void onClick(MessageListEntity entity) {
                // msgType picks the destination; 3 and 7 open the map detail and 4 opens travel
                // detail, both with request code 2213 so a deletion there can be mirrored in
                // onActivityResult.
                switch (entity.msgType) {
                    case 1:
                    case 2:
                    case 8:
                    case 10:
                        ActivityNav.common().startCommonWebView(mActivity, entity.msgContent.jumpUrl, null);
                        break;
                    case 3:
                    case 7:
                        ActivityNav.car().startMessageDetailMapActivity(mActivity, entity, 2213);
                        break;
                    case 4:
                        ActivityNav.car().startTravelDetailActivityForResult(mActivity, entity.msgId, entity.msgContent.startTime, entity.msgContent.endTime, 2213);
                        break;
                    case 5:
                        ActivityNav.car().startDayTraceReportActivity(mActivity,entity);
                        break;
                    case 9:
                        // For type 9 the subMsgType decides: 9002 opens the web page, 9003 builds
                        // a VideoFileInfo from the message's start and end times and opens
                        // VideoActivity, and any other value opens the map detail.
                        if (entity.subMsgType == 9002) {
                            ActivityNav.common().startCommonWebView(mActivity, entity.msgContent.jumpUrl, null);
                        } else if (entity.subMsgType == 9003) {
                            VideoFileInfo f = new VideoFileInfo();
                            f.isGaoJin = true;
                            f.startTime = entity.msgContent.startTime;
                            f.endTime = entity.msgContent.endTime;

                            Intent i = new Intent(mActivity, VideoActivity.class);
                            i.putExtra("key_4g_file", f);
                            i.putExtra("key_video_name", f.fileName);
                            i.putExtra("key_4g_file_size", MyTextUtils.getSize(f.fileSize));
                            i.putExtra("key_4g_file_time", TimeUtils.getDate(f.startTime, "yyyy/MM/dd HH:mm"));
                            i.putExtra("key_4g_file_duration", TimeUtils.durationForTime(f.endTime - f.startTime));
                            mActivity.startActivity(i);
                        } else {
                            ActivityNav.car().startMessageDetailMapActivity(mActivity, entity, 2213);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLongClick(MessageListEntity entity, int position) {
                // Deletion is offered only for entries whose type is 0; other long presses do
                // nothing.
                if (entity.type == 0) {
                    DialogUtils.showTwoBtn(mActivity, "删除消息",
                            "消息一旦删除将不能再恢复，你确定删除本条消息吗？", "取消", "删除", true,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the button reported as BUTTON_NEGATIVE starts
                                    // deleteMsg; BUTTON_POSITIVE just closes the dialog.
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            dialog.dismiss();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            dialog.dismiss();
                                            deleteMsg(entity.msgId);
                                            break;
                                    }
                                }
                            });
                }

            }
        });
        mMessageListAdapter.setData(lstData);
        mRecyclerView.setAdapter(mMessageListAdapter);

        // Pull-to-refresh is off and load-more must be triggered by the user, so onLoadMore is the
        // only paging trigger.
        mRefresh.setPullRefreshEnable(false);
        mRefresh.setPullLoadEnable(true);
        mRefresh.setAutoLoadMore(false);

        CustomFooter customFooter = new CustomFooter(mActivity);
        customFooter.setRecyclerView(mRecyclerView);
        mMessageListAdapter.setCustomLoadMoreView(customFooter);

        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean b) {
            }

            @Override
            public void onLoadMore(boolean b) {
                getMessageList();
            }
        });

        // The retry callback shows the loading view and sets pageTime to an empty string, which,
        // unlike null, does not make onSucceed clear lstData.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, true, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                mViewTipModule.showLodingState();
                mMessageListDto.pageTime = "";
                getMessageList();
            }
        });

        // First request; with a fresh dto or one whose pageTime was reset to null, onSucceed
        // clears lstData before adding.
        getMessageList();
    }

    /**
     * Sends the current dto and merges the result. Example: first call with pageTime null returns
     * 20 items and pageTime "P1", so lstData holds 20 and the cursor becomes "P1"; the next
     * load-more sends "P1" and appends the next page.
     */
    private void getMessageList() {
        UserWebService.getInstance().messageList(true, mMessageListDto, new MyAppServerCallBack<MessageListTask.ResJO>() {
            @Override
            public void onSucceed(MessageListTask.ResJO t) {
                mViewTipModule.showSuccessState();
                if (t != null) {

                    // Checked before the cursor is updated below, so only a request sent with a
                    // null cursor replaces the list.
                    if (mMessageListDto.pageTime == null) {
                        lstData.clear();
                    }

                    // An empty or missing cursor in the response keeps the previous one, so a
                    // later load-more repeats the same cursor.
                    if (MyTextUtils.isNotEmpty(t.pageTime)) {
                        mMessageListDto.pageTime = t.pageTime;
                    }

                    // A non-empty page is appended and load-more stays open; an empty page shows
                    // the empty state if nothing is loaded yet, or otherwise marks loading as
                    // finished with setLoadComplete(true).
                    if (t.lst != null && !t.lst.isEmpty()) {
                        lstData.addAll(t.lst);

                        mMessageListAdapter.notifyDataSetChanged();

                        mRefresh.setLoadComplete(false);
                    } else if (lstData.isEmpty()) {
                        mViewTipModule.showFailState("1001");
                    } else {
                        mRefresh.setLoadComplete(true);
                    }

                } else {
                    // A null body only ends the current load-more without changing the list or the
                    // tip view.
                    mRefresh.setLoadComplete(false);
                }
            }

            @Override
            public void onError(int code, String msg) {
                onViewRefreshComplete();
                // The fail view replaces the list only when nothing is shown; with data already on
                // screen only the toast reports the error.
                if (mMessageListAdapter.getData().isEmpty()) {
                    mViewTipModule.showFailState("1001");
                }
                ToastUtils.showFailure(mActivity, msg);
            }

            @Override
            public void onFailed(Throwable e) {
                onViewRefreshComplete();
                if (mMessageListAdapter.getData().isEmpty()) {
                    mViewTipModule.showFailState("1002");
                }
            }
        });
    }

    private void onViewRefreshComplete() {
        mRefresh.stopLoadMore();
    }

    /**
     * Blocks the screen with mBlockDialog while the server deletes msgId; each outcome dismisses
     * it first.
     */
    private void deleteMsg(final String msgId) {
        mBlockDialog.setText("正在删除消息");
        mBlockDialog.show();
        UserWebService.getInstance().delMsg(true, msgId, new MyAppServerCallBack<DelMsgTask.ResJO>() {
            @Override
            public void onSucceed(DelMsgTask.ResJO t) {
                mBlockDialog.dismiss();
                // The row leaves the adapter only after the server confirms, and an emptied list
                // switches to the empty state.
                mMessageListAdapter.remove(msgId);

                if (mMessageListAdapter.getData().isEmpty()) {
                    mViewTipModule.showFailState("1001");
                }
            }

            @Override
            public void onError(int code, String msg) {
                mBlockDialog.dismiss();
                // As in the long-press dialog, the BUTTON_NEGATIVE branch retries the same msgId
                // by calling deleteMsg again.
                DialogUtils.showTwoBtn(mActivity, "删除失败", "删除时发生错误。", "取消",
                        "重试", true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialog.dismiss();
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        deleteMsg(msgId);
                                        break;
                                }
                            }
                        });
            }

            @Override
            public void onFailed(Throwable e) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    @OnClick(R.id.header_right_icon)
    void search() {
        // Passes the current dto to the calendar screen under request code 2202, handled in
        // onActivityResult.
        ActivityNav.car().startCalendarActivity(mActivity, 3, mMessageListDto, 2202);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2202:
                // Returning from the calendar resets the cursor to null so the reload replaces the
                // list rather than appending to it.
                mMessageListDto.pageTime = null;
                getMessageList();
                break;
            case 2213:
                // A detail screen started with 2213 that returns RESULT_OK names a message id,
                // which is removed from the adapter.
                if (resultCode == Activity.RESULT_OK) {
                    String messageId = IntentExtra.getPushMessageId(data);
                    mMessageListAdapter.remove(messageId);
                }
                break;
        }
    }

    @Override
    protected void onBackBtnClick() {
        // An empty list in a date-filtered view sends its startTime back to the caller as
        // RESULT_OK before closing.
        boolean isEmpty = mMessageListAdapter.getData().isEmpty();
        if (isEmpty) {
            if (mMessageListDto != null && mMessageListDto.startTime != null) {
                Intent intent = new Intent();
                IntentExtra.setDateTime(intent, mMessageListDto.startTime);
                setResult(Activity.RESULT_OK, intent);
            }
        }
        super.onBackBtnClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key runs the same back-button path before the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            onBackBtnClick();
        return super.onKeyDown(keyCode, event);
    }

}
