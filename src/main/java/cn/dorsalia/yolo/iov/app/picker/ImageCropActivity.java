/*
 * Loads the image whose path arrives in the starting intent into a CropView with a frame overlay
 * and lets the user rotate and mirror it. On submit it crops to the overlay frame and saves the
 * result to a temporary file through ImageUtils. Only a successful save sets RESULT_OK before
 * closing, while cancel closes without setting a result.
 */
package cn.dorsalia.yolo.iov.app.picker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.util.ImageUtils;

import com.baidu.ocr.ui.crop.CropView;
import com.baidu.ocr.ui.crop.FrameOverlayView;

public class ImageCropActivity extends BaseActivity {
    @BindView(R.id.crop_view)
    CropView cropView;
    @BindView(R.id.overlay_view)
    FrameOverlayView overlayView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        ButterKnife.bind(this);

        // back() reads the same extra again, so the path must stay in the intent for the whole
        // life of the activity.
        String imagePath = IntentExtra.getContent(getIntent());
        cropView.setFilePath(imagePath);
    }

    @OnClick(R.id.id_submit)
    void crop() {
        Rect rect = overlayView.getFrameRect();
        Bitmap bitmap = cropView.crop(rect);

        // A null crop or a failed save leaves the screen open with no result. The cropped image is
        // passed on through the temp file, not through result data.
        if (bitmap == null) return;

        if (ImageUtils.saveCropImageToTempFile(mActivity, bitmap)) {
            this.setResult(Activity.RESULT_OK);
            onBackBtnClick();
        }
    }


    @OnClick(R.id.back)
    void back() {
        String imagePath = IntentExtra.getContent(getIntent());
        cropView.setFilePath(imagePath);
    }

    @OnClick(R.id.mni_rotate_image_left)
    void mni_rotate_image_left() {
        cropView.rotate(-90);
    }

    @OnClick(R.id.mni_rotate_image_right)
    void mni_rotate_image_right() {
        cropView.rotate(90);
    }

    @OnClick(R.id.mni_rotate_image_h)
    void mni_rotate_image_h() {
        cropView.toHorizontalMirror();
    }

    @OnClick(R.id.mni_rotate_image_v)
    void mni_rotate_image_v() {
        cropView.toVerticalMirror();
    }

    @OnClick({R.id.cancel, R.id.title_back})
    void cancel() {
        onBackBtnClick();
    }
}
