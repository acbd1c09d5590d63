/*
 * Shows whether the camera, storage and location permission groups are granted, and sends the user
 * to this app's system settings page to change them. The check runs in onResume, so a change made
 * in settings appears as soon as the user comes back. Each row shows one hint text and color when
 * its group is granted and a different pair when it is not. All three rows share the single click
 * handler toAppInfo.
 */
package cn.dorsalia.yolo.iov.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.widget.FullListHorizontalButton;

import com.hjq.permissions.XXPermissions;
import com.yanzhenjie.permission.Permission;

public class SysPerManagerActivity extends BaseActivity {

    @BindView(R.id.btn_camera)
    FullListHorizontalButton btn_camera;
    @BindView(R.id.btn_photo)
    FullListHorizontalButton btn_photo;
    @BindView(R.id.btn_location)
    FullListHorizontalButton btn_location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_per_manager);
        ButterKnife.bind(this);
        bindHeaderView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this on every resume, not only in onCreate, picks up permission changes made
        // while the user was on the settings page.
        initViews();
    }

    private void initViews() {
        //相机权限
        if (XXPermissions.isHasPermission(mActivity, Permission.Group.CAMERA)) {
            btn_camera.setHintText("已开启");
            btn_camera.setHintTextColor(Color.parseColor("#888888"));
        } else {
            btn_camera.setHintText("未开启");
            btn_camera.setHintTextColor(Color.parseColor("#26CF9A"));
        }
        //存储权限
        if (XXPermissions.isHasPermission(mActivity, Permission.Group.STORAGE)) {
            btn_photo.setHintText("已开启");
            btn_photo.setHintTextColor(Color.parseColor("#888888"));
        } else {
            btn_photo.setHintText("未开启");
            btn_photo.setHintTextColor(Color.parseColor("#26CF9A"));
        }
        //位置权限
        if (XXPermissions.isHasPermission(mActivity,Permission.Group.LOCATION)) {
            btn_location.setHintText("已开启");
            btn_location.setHintTextColor(Color.parseColor("#888888"));
        } else {
            btn_location.setHintText("未开启");
            btn_location.setHintTextColor(Color.parseColor("#26CF9A"));
        }
    }

    @OnClick({R.id.btn_camera,
            R.id.btn_photo,
            R.id.btn_location,
            })
    void toAppInfo() {
        // Any of the three rows leads here, because none of them can request a permission
        // directly; the user grants or revokes it on the settings page.
        Intent localIntent = new Intent();
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI followed by this app's package name makes the settings screen open on
        // this app's details page.
        localIntent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(localIntent);
    }
}
