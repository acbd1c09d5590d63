/*
 * The env-config screen: shows the backend environment (gateway, H5 host, sales H5 host, file
 * server) of EnvConfig, saves the edited one and applies it at once (EnvUrlManager.init()).
 */
package cn.dorsalia.yolo.iov.app.config;

import android.os.Bundle;
import android.widget.EditText;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.webserver.url.EnvUrlManager;

import java.util.List;

/**
 * The form is filled from EnvConfig when it opens. Saving stores the edited values, applies them
 * and closes the screen.
 */
public class EnvConfigActivity extends BaseActivity {

    private EditText mGate;
    private EditText mH5;
    private EditText mSaleH5;
    private EditText mFileServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_env_config);
        bindHeaderView();
        setHeaderTitle(getString(R.string.env_title));
        mGate = findViewById(R.id.env_gate);
        mH5 = findViewById(R.id.env_h5);
        mSaleH5 = findViewById(R.id.env_sale_h5);
        mFileServer = findViewById(R.id.env_file_server);
        // getGate() returns its values in this order: index 0 is the gateway, 1 the H5 host, 2 the
        // sales H5 host.
        List<String> gate = EnvConfig.getGate();
        mGate.setText(gate.get(0));
        mH5.setText(gate.get(1));
        mSaleH5.setText(gate.get(2));
        // A file server that has never been set reads as null, which leaves this field empty.
        mFileServer.setText(EnvConfig.getFileServer());
        findViewById(R.id.env_save).setOnClickListener(v -> save());
    }

    private void save() {
        // The environment type is kept as stored. The text fields are saved trimmed, so an empty
        // file-server field is stored as an empty string.
        EnvConfig.save(text(mGate), text(mH5), text(mSaleH5), text(mFileServer), EnvConfig.getEnvType());
        // init() runs after save(), so it picks up the values just stored.
        EnvUrlManager.init();
        ToastUtils.show(mActivity, getString(R.string.env_saved));
        finish();
    }

    private static String text(EditText edit) {
        // Surrounding spaces are removed so they do not end up in the saved URLs.
        return edit.getText().toString().trim();
    }
}
