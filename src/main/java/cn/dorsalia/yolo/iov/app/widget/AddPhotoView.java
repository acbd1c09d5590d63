/*
 * Shows one square tile in a picture grid that lets the user pick a photo or video, uploads it and
 * shows progress or failure on top. Clicking an empty tile opens a camera/album dialog; the chosen
 * option notifies the listener, asks for permission and starts an activity for result, and the
 * host activity must forward results to onActivityResult. That method records the local path,
 * shows the preview and starts an upload; for a video the first frame is saved as PNG and uploaded
 * before the video itself. Returned URLs land in thumbUpPath and photoUpPath, and each finished or
 * failed upload posts a CheckCommit event. Visibility of the video and up_fail views doubles as
 * state read by isVideo and isFail.
 */
package cn.dorsalia.yolo.iov.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.event.CheckCommit;
import cn.dorsalia.yolo.iov.app.picker.AlbumPickerActivity;
import cn.dorsalia.yolo.iov.app.picker.model.MediaEntity;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.eventbus.EventBusManager;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.ActivityIntentHelper;
import cn.dorsalia.yolo.iov.app.util.Log;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.util.ui.ActionDialogAdapter;
import cn.dorsalia.yolo.iov.app.util.ui.CommonActionDialog;
import cn.dorsalia.yolo.iov.app.util.ui.RecyclerViewItemClickListener;
import cn.dorsalia.yolo.iov.app.video.ExtractVideoInfoUtil;
import cn.dorsalia.yolo.iov.app.webserver.CommonDataWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.request.ArticleDto;
import cn.dorsalia.yolo.iov.app.webserver.task.UploadFileTask;
import cn.dorsalia.yolo.iov.app.widget.progress.CircleProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddPhotoView extends RelativeLayout {

    public static final String ADD = "add";

    private final Context mContext;
    private final RelativeLayout photoView;
    private final ImageView photoImg;
    private final View delete;
    private final View video;
    private final View up_status;
    private final View up_bg;
    private final View up_fail;
    private final CircleProgressBar mProgressBar;
    /**
     * Set from a picker or camera result; while null the tile is treated as empty unless isEdit is
     * set.
     */
    private String localPath;
    /**
     * Gates progress display: it stays -1 until some upload reports 100%, and is never reset, so
     * progress percentages are drawn only for uploads that run after one has completed.
     */
    private int progressGate = -1;
    /**
     * Empty until an upload succeeds or an existing article is loaded; holds the server URL of the
     * image or video.
     */
    private String photoUpPath = "";
    /**
     * For videos, the URL of the uploaded first-frame thumbnail, filled before the video itself is
     * uploaded.
     */
    private String thumbUpPath = "";
    private String fjId;
    private int videoDuration = 0;
    /**
     * Set only when an existing article is loaded through request 2220, making clicks open the
     * preview instead of the picker.
     */
    private boolean isEdit = false;
    private ExtractVideoInfoUtil mExtractVideoInfoUtil;

    public int getVideoDuration() {
        return videoDuration;
    }

    public String getThumbUpPath() {
        return thumbUpPath;
    }

    public String getLocalPath() {
        return localPath;
    }


    public String getPhotoUpPath() {
        return photoUpPath;
    }

    public String getFJId() {
        return fjId;
    }

    /**
     * Once upFail shows the overlay, nothing in this class hides it again, so this stays true for
     * the tile's life.
     */
    public boolean isFail(){
        return up_fail.getVisibility() == View.VISIBLE;
    }

    public boolean isVideo(){
        return video.getVisibility() == View.VISIBLE;
    }

    public void setChoosePhotoListener(ChoosePhotoListener mChoosePhotoListener) {
        this.mChoosePhotoListener = mChoosePhotoListener;
    }

    private ChoosePhotoListener mChoosePhotoListener;
    private boolean isCheck = false;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public AddPhotoView(Context context) {
        this(context, null);
    }

    public AddPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Dialog row types; mList maps each row position to one of these.
     */
    private final int TYPE_TAKE_PHOTO = 0;
    private final int TYPE_ALBUM = TYPE_TAKE_PHOTO + 1;

    private List<ActionDialogAdapter.FontColor> mColorStrList = new ArrayList<>();
    private List<Integer> mList = new ArrayList<>();

    private CommonActionDialog mChooseDialog;

    /**
     * Rebuilds the parallel text and type lists on every show so that row position i in the dialog
     * maps to mList.get(i): 0 is camera, 1 is album.
     */
    private void showImagesProcessDialog() {
        mColorStrList.clear();
        mList.clear();

        mColorStrList.add(new ActionDialogAdapter.FontColor(mContext.getString(R.string.takephoto)));
        mList.add(TYPE_TAKE_PHOTO);
        mList.add(TYPE_ALBUM);
        mColorStrList.add(new ActionDialogAdapter.FontColor(mContext.getString(R.string.album)));

        // The dialog and its click listener are built once; the listener reads mList at click
        // time, so it always sees the latest rebuild.
        if (mChooseDialog == null) {
            mChooseDialog = new CommonActionDialog(mContext);
            mChooseDialog.addOnClickListener(new RecyclerViewItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    mChooseDialog.dismiss();
                    int type = mList.get(position);

                    // Requires the view to be inflated with a BaseActivity context, otherwise this
                    // cast throws.
                    final BaseActivity activity = (BaseActivity) mContext;

                    switch (type) {
                        case TYPE_TAKE_PHOTO:
                            if(mChoosePhotoListener != null){
                                // The listener is told before the permission outcome is known, so
                                // it fires even if permission is then denied.
                                mChoosePhotoListener.takePic();
                            }
                            XXPermissions.with(activity)
                                    .permission("android.permission.CAMERA")
                                    .request(new OnPermission() {
                                        @Override
                                        public void hasPermission(List<String> granted, boolean isAll) {
                                            Intent intent = ActivityIntentHelper.getCaptureImageIntent(mContext);
                                            // The camera result arrives at the activity under
                                            // request code 2219.
                                            activity.startActivityForResult(intent, 2219);
                                        }

                                        @Override
                                        public void noPermission(List<String> denied, boolean quick) {
                                            ToastUtils.show(activity, activity.getResources().getString(R.string.notifyPermissionMsg));
                                        }
                                    });
                            break;
                        case TYPE_ALBUM:
                            if(mChoosePhotoListener != null){
                                mChoosePhotoListener.choosePhoto();
                            }
                            XXPermissions.with(activity)
                                    .permission(Permission.Group.STORAGE)
                                    .request(new OnPermission() {
                                        @Override
                                        public void hasPermission(List<String> granted, boolean isAll) {
                                            // Requires the tile to sit directly inside a
                                            // FlowPicChooseLayout.
                                            FlowPicChooseLayout mPicChooseLayout = (FlowPicChooseLayout) getParent();
                                            // remaining slots out of at most 8, counting this one
                                            int mSelectedLimit = 8 - mPicChooseLayout.getChildCount() + 1;
                                            // With three tiles already in the parent the limit is
                                            // 8 - 3 + 1 = 6; the album result comes back as
                                            // request 2216.
                                            ActivityNav.common().startForResultAlbumPicker(activity, 3, mSelectedLimit, false, 2216);
                                        }

                                        @Override
                                        public void noPermission(List<String> denied, boolean quick) {
                                            ToastUtils.show(activity, activity.getResources().getString(R.string.notifyPermissionMsg));
                                        }
                                    });
                            break;
                    }
                }
            });
        }
        mChooseDialog.setTopPrompt("上传图片", "");
        mChooseDialog.addDialogContent(mColorStrList);
        mChooseDialog.show();
    }

    /**
     * Applies the same value to width and height, keeping the tile square; Glide later sizes
     * images from these params.
     */
    public void setHeight(int height) {
        RelativeLayout.LayoutParams lp = (LayoutParams) photoView.getLayoutParams();
        lp.height = height;
        lp.width = height;
        photoView.setLayoutParams(lp);

    }

    /**
     * Inflates the layout into this view and caches its child views, so every final view field is
     * non-null afterwards.
     */
    public AddPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.add_photo_view, this);
        photoView = (RelativeLayout) view.findViewById(R.id.photo_view);
        photoImg = (ImageView) view.findViewById(R.id.photo_scr);
        delete = view.findViewById(R.id.delete);
        video = view.findViewById(R.id.video);
        up_status = view.findViewById(R.id.up_status);
        up_bg = view.findViewById(R.id.up_bg);
        up_fail = view.findViewById(R.id.up_fail);
        mProgressBar = (CircleProgressBar) view.findViewById(R.id.progress_bar);

        // The ring is drawn only as a dark sweep over a transparent circle, with the centre text
        // size set to zero.
        mProgressBar.setCircleColor(getResources().getColor(R.color.transparent));
        mProgressBar.setAngleColor(getResources().getColor(R.color.black_80));
        mProgressBar.setStripeWidth(ViewUtils.dip2px(23));
        mProgressBar.setCenterTextColor(getResources().getColor(R.color.white));
        mProgressBar.setmCenterTextSize(ViewUtils.dip2px(0));

        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tiles with content (a local file, or a server file in edit mode) open a preview;
                // empty tiles open the picker dialog.
                if (isEdit || !MyTextUtils.isEmpty(localPath)) {
                    if (MyTextUtils.isEmpty(localPath)) {
                        // In edit mode without a local file the preview uses the uploaded URL.
                        ActivityNav.common().startLookPicVideoActivity(getContext(), video.getVisibility() == View.VISIBLE, true, photoUpPath);
                    } else {
                        ActivityNav.common().startLookPicVideoActivity(getContext(), localPath, video.getVisibility() == View.VISIBLE);
                    }
                } else {
                    showImagesProcessDialog();
                }
            }
        });
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the listener is notified; this view clears none of its own state.
                if(mChoosePhotoListener != null) mChoosePhotoListener.delete();
            }
        });
    }


    /**
     * Must be called by the host activity with its results. Request 2216 takes a MediaEntity from
     * an album picker with result code 91, 2218 a file path, and 2220 an already uploaded article.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2216:
                if (resultCode == AlbumPickerActivity.RESULT_CHOOSE && data != null) {
                    MediaEntity entity = data.getParcelableExtra("chooselist");
                    if (entity == null) {
                        return;
                    }
                    localPath = entity.getPath();
                    // Videos need a thumbnail, so a frame is extracted and uploaded before the
                    // video; a missing frame goes straight to the fail state.
                    if (entity.isVideo()) {
                        ViewUtils.visible(video);
                        videoDuration = (int) entity.getDuration();

                        mExtractVideoInfoUtil = new ExtractVideoInfoUtil(localPath);

                        Bitmap bitmap = mExtractVideoInfoUtil.extractFrame();

                        if (bitmap != null) {
                            uploadVideo(entity.getPath(),bitmap);
                        } else {
                            upFail();
                        }

                    } else {
                        uploadImage(entity.getPath());
                    }
                }
                break;
            case 2218:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String filePath = IntentExtra.getContent(data);
                    localPath = filePath;
                    uploadImage(filePath);
                }
                break;
            case 2220:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArticleDto.Article article = IntentExtra.getArticle(data);
                    if (article == null) {
                        return;
                    }
                    // Loading a server article makes the tile non-empty without a local path; URLs
                    // and id come straight from the article.
                    isEdit = true;
                    ViewUtils.visible(photoImg, delete);
                    photoUpPath = article.fileUrl;
                    fjId = article.id;
                    String customPic = article.fileUrl;
                    // For videos (fileType 1) the preview shows the thumbnail URL, not the video
                    // URL.
                    if (article.fileType == 1) {//视频
                        thumbUpPath = article.thumbnailUrl;
                        videoDuration = article.duration;
                        ViewUtils.visible(video);
                        customPic = article.thumbnailUrl;
                    }
                    Glide.with(mContext).load(customPic).placeholder(R.drawable.bg_load_placeholder_default)
                            .error(R.drawable.bg_load_placeholder_default)
                            .override(photoView.getLayoutParams().width, photoView.getLayoutParams().height).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoImg);
                }
                break;
        }
        // Runs after every request code, including unrelated ones, and redraws the local file
        // whenever a path is set; the early returns above skip it.
        if (localPath != null) {
            ViewUtils.visible(photoImg, delete);
            Glide.with(mContext).load(new File(localPath)).placeholder(R.drawable.bg_load_placeholder_default)
                    .error(R.drawable.bg_load_placeholder_default)
                    .override(photoView.getLayoutParams().width, photoView.getLayoutParams().height).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoImg);
        }
    }


    /**
     * Hides the progress ring, shows the failure overlay and still posts CheckCommit so listeners
     * can re-check submit state.
     */
    private void upFail() {
        ViewUtils.gone(mProgressBar);
        ViewUtils.visible(up_fail, up_status);

        EventBusManager.global().post(new CheckCommit());

    }

    /**
     *     上传视频第一帧截图
     */
    public void  uploadVideo(final String videoPath, Bitmap bitmap) {
        // Names the thumbnail with a second-resolution timestamp, giving names like thumbUrl_
        // followed by 14 digits.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        if (bitmap == null) {
            return;
        }
        try {
            final String thumbName = "thumbUrl_" + dateFormat.format(new Date());
            // Writes into the app's private files directory; getFileStreamPath below resolves the
            // same name to its full path.
            FileOutputStream out = getContext().openFileOutput(thumbName,
                    Context.MODE_PRIVATE);
            // PNG is lossless, so the quality argument of 100 has no effect; a false return means
            // nothing usable was written.
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            try {
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (compressed) {
                uploadThumbPic(getContext().getFileStreamPath(thumbName).getPath(),videoPath);
            } else {
                upFail();
            }

        } catch (FileNotFoundException e) {
            // Only logs; no fail overlay or event is posted on this path.
            e.printStackTrace();
        }
    }

    /**
     * First step of a video upload: on success it stores the thumbnail URL and then uploads the
     * video through uploadImage.
     */
    public void uploadThumbPic(String thumbPath, final String videoPath) {
        ViewUtils.visible(up_status, mProgressBar);
        mProgressBar.setPercent(0);
        CommonDataWebService.getInstance().uploadFile(true, thumbPath, new MyAppServerCallBack<ArrayList<UploadFileTask.ResJO>>() {
            @Override
            public void onSucceed(ArrayList<UploadFileTask.ResJO> urlList) {
                // Uses only the first returned entry; an empty list would throw here.
                thumbUpPath = urlList.get(0).url;

                uploadImage(videoPath);

            }

            @Override
            public void onError(int code, String error) {
                upFail();
            }

            @Override
            public void onFailed(Throwable e) {
               upFail();
            }
        });
    }

    /**
     * Used for both images and videos; resets the ring to 0 and shows the overlay until the
     * callback hides it or marks failure.
     */
    public void uploadImage(String path) {
        ViewUtils.visible(up_status, mProgressBar);
        mProgressBar.setPercent(0);
        CommonDataWebService.getInstance().uploadFile(true, path, new MyAppServerCallBack<ArrayList<UploadFileTask.ResJO>>() {
            @Override
            public void onSucceed(ArrayList<UploadFileTask.ResJO> urlList) {
                // Success hides the whole status overlay, keeps the first returned URL and posts
                // CheckCommit.
                ViewUtils.gone(up_status);
                photoUpPath = urlList.get(0).url;
                EventBusManager.global().post(new CheckCommit());
            }

            @Override
            public void onError(int code, String error) {
                upFail();
            }

            @Override
            public void onFailed(Throwable e) {
                upFail();
            }

            @Override
            public void onLoading(File file, long total, long current) {
                super.onLoading(file, total, current);
                Log.e("AddPhoto", total + "    " + current);
                // Float division keeps fractions: 512 of 2048 bytes gives 25. A total of 0 yields
                // NaN or infinity, which cast to 0 or Integer.MAX_VALUE and are filtered by the
                // range check.
                int result = (int) ((float) current / total * 100);
                if (progressGate != -1) {
                    if (result <= 100 && result > 0) {
                        mProgressBar.setPercent(result);
                    }
                }
                // Reaching 100 here enables progress display for later uploads on this tile.
                if (result == 100) {
                    progressGate = 1;
                }
            }
        });
    }

    /**
     * Callbacks to the owner: takePic and choosePhoto fire when a dialog row is tapped, before
     * permission is known; delete fires from the delete button.
     */
    public interface ChoosePhotoListener{
        void takePic();
        void choosePhoto();
        void delete();
    }

}
