/*
 * Shows a driving-score screen for the logged-in user's car: a six-axis radar chart, an overall
 * score and six progress bars. onCreate sets up the radar's fixed styling, starts with the empty
 * state and an all-zero radar, then asks CarWebService for the score entity. A successful reply
 * fills the radar and the bars from the same six entity fields, while errors keep whatever an
 * earlier success showed. mYiBiaoEntity is the shared state that tells the error paths which view
 * to show.
 */
package cn.dorsalia.yolo.iov.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.ui.radar.RadarData;
import cn.dorsalia.yolo.iov.app.ui.radar.RadarView;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.TimeUtils;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.CarWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.result.car.CarInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.three.YiBiaoEntity;
import cn.dorsalia.yolo.iov.app.widget.ReportProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DriverCoreActivity extends BaseActivity {

    @BindView(R.id.coin_title)
    TextView coin_title;
    @BindView(R.id.radar_empty)
    View radarEmpty;
    @BindView(R.id.radar_data)
    View radarData;
    @BindView(R.id.value)
    TextView fenValue;
    @BindView(R.id.radarView)
    RadarView mRadarView;
    @BindView(R.id.phjs)
    ReportProgress phjsP;
    @BindView(R.id.zylzy)
    ReportProgress zylzyP;
    @BindView(R.id.pljs)
    ReportProgress pljsP;
    @BindView(R.id.xssd)
    ReportProgress xssdP;
    @BindView(R.id.jssj)
    ReportProgress jssjP;
    @BindView(R.id.dlfxzs)
    ReportProgress dlfxzsP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_driver_core);
        bindHeaderView();
        // Binding must follow setContentView, since the annotated views are looked up in the
        // content that call installs; initRadar and every later step use those fields.
        ButterKnife.bind(this);
        initRadar();
        showEmpty();
        // Draws a zero-valued series so the chart has data before the request returns.
        setRadarValue(0f, 0f, 0f, 0f, 0f, 0f);
        getData();
    }

    private void initRadar() {

        mRadarView.setEmptyHint("");
        // 雷达图背景色
        List<Integer> layerColorList = new ArrayList<>();
        // The layer list has five entries while the text and icon lists have six; RadarView
        // receives each list unchanged.
        Collections.addAll(layerColorList, 0x33f5f5f5, 0x33f5f5f5, 0x33f5f5f5, 0x33f5f5f5, 0x33f5f5f5);
        mRadarView.setLayerColor(layerColorList);

        // 雷达图顶点文字
        List<String> vertexTextList = new ArrayList<>();
        Collections.addAll(vertexTextList, "           平滑驾驶", "          疲劳驾驶", "道路风险指数", "驾驶时刻          ", "行驶速度            ", "注意力转移");
        mRadarView.setVertexText(vertexTextList);

        // 雷达图顶点图标
        List<Integer> vertexIconList = new ArrayList<>();
        Collections.addAll(vertexIconList, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
        mRadarView.setVertexIconResid(vertexIconList);
    }

    /**
     * The six values are added in the same order as the six vertex labels set in initRadar, so
     * argument position decides which label each value is drawn at. Clearing first makes each call
     * replace the single series instead of adding another.
     */
    private void setRadarValue(Float phjs, Float pljs, Float dlfxzs, Float sjks, Float xssd, Float zylzy) {

        List<Float> valueList1 = new ArrayList<>();
        Collections.addAll(valueList1, phjs, pljs, dlfxzs, sjks, xssd, zylzy);

        RadarData radarData1 = new RadarData(valueList1, 0x41b24e);
        mRadarView.clearRadarData();
        mRadarView.addData(radarData1);
    }

    private CarInfoEntity mCarInfoEntity;
    private YiBiaoEntity mYiBiaoEntity;

    private void getData() {
        // No car for the logged-in user ends the screen before any request is sent, so the
        // callbacks below only run when mCarInfoEntity is non-null.
        mCarInfoEntity = AppHelper.getInstance().getCarListData().getCar(getLoginUserId());
        if (mCarInfoEntity == null) {
            onBackBtnClick();// 退出界面
            return;
        }
        coin_title.setText(String.format("%s 起累计驾驶评分", TimeUtils.getDate(mCarInfoEntity.getCreateTime(), "yyyy/M/d")));

        CarWebService.getInstance().getMyCar(true, new MyAppServerCallBack<YiBiaoEntity>() {
            @Override
            public void onSucceed(YiBiaoEntity entity) {
                // Stored even when null, so a later error shows the empty state unless some
                // earlier reply carried data.
                mYiBiaoEntity = entity;
                if (entity != null) {
                    showData();

                    // An empty score leaves the value text as it was instead of blanking it.
                    if (MyTextUtils.isNotEmpty(entity.score)) {
                        fenValue.setText(entity.score);
                    }

                    setRadarValue(entity.phjsScore, entity.pljsScore, entity.dlfxzsScore, entity.xsskScore, entity.xssdScore, entity.zylzyScore);
                    // The int cast truncates: a score of 87.9 gives the label "87" and the value
                    // 87. Each bar takes the same-named entity score, except jssjP, which takes
                    // xsskScore.
                    phjsP.setValue(String.valueOf((int) entity.phjsScore), (int) entity.phjsScore);
                    zylzyP.setValue(String.valueOf((int) entity.zylzyScore), (int) entity.zylzyScore);
                    pljsP.setValue(String.valueOf((int) entity.pljsScore), (int) entity.pljsScore);
                    xssdP.setValue(String.valueOf((int) entity.xssdScore), (int) entity.xssdScore);
                    jssjP.setValue(String.valueOf((int) entity.xsskScore), (int) entity.xsskScore);
                    dlfxzsP.setValue(String.valueOf((int) entity.dlfxzsScore), (int) entity.dlfxzsScore);

                } else {
                    showEmpty();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Shows the server's message, then keeps the data view if an earlier success
                // stored an entity.
                ToastUtils.showFailure(mActivity, msg);
                if (mYiBiaoEntity == null) {
                    showEmpty();
                } else {
                    showData();
                }
            }

            @Override
            public void onFailed(Throwable ex) {
                ToastUtils.showError(mActivity);
                if (mYiBiaoEntity == null) {
                    showEmpty();
                } else {
                    showData();
                }
            }
        });
    }

    private void showData() {
        ViewUtils.gone(radarEmpty);
        ViewUtils.visible(radarData);
    }

    /**
     * Only makes radarEmpty visible; radarData keeps whatever visibility it already has.
     */
    private void showEmpty() {
        ViewUtils.visible(radarEmpty);
    }
}
