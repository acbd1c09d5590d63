/*
 * Lets the user write a community article with a title, text, a location and pictures or videos,
 * then submits it as a new post or as an edit. onCreate reads an ArticleDto from the Intent. When
 * that DTO carries an id, the screen enters edit mode, fills the form from it, then fetches the
 * full article from the server and fills the form again. Text changes and CheckCommit events both
 * run checkBtn, which keeps commit disabled until there is content and no upload is pending.
 * commit gathers the form state and the uploaded file URLs into a new ArticleDto, and
 * onActivityResult brings back the map location choice and the picture chooser's results.
 */
package cn.dorsalia.yolo.iov.app.shequ;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.event.CheckCommit;
import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.webserver.UserWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.request.ArticleDto;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;
import cn.dorsalia.yolo.iov.app.webserver.result.user.UserInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.task.AddArticleTask;
import cn.dorsalia.yolo.iov.app.webserver.task.ArticleInfoTask;
import cn.dorsalia.yolo.iov.app.webserver.url.WebViewUrl;
import cn.dorsalia.yolo.iov.app.widget.AddPhotoView;
import cn.dorsalia.yolo.iov.app.widget.FlowPicChooseLayout;

import java.util.ArrayList;

public class PublishArticleActivity extends BaseActivity {

    @BindView(R.id.edit_text_title)
    EditText mEditTextTitle;
    @BindView(R.id.edit_text)
    EditText mEditText;
    @BindView(R.id.edit_num)
    TextView editNum;
    @BindView(R.id.fl_pic)
    FlowPicChooseLayout mPicFl;
    @BindView(R.id.commit)
    Button commit;
    @BindView(R.id.location)
    TextView location;
    /**
     * Starts as an empty GpsLatLng, so commit can always read coordinates from it. It is filled by
     * initView or by a location pick.
     */
    private GpsLatLng mGpsLatLng = new GpsLatLng();
    /**
     * Site value sent with the article; it stays null until it is loaded from an edited article or
     * picked on the map.
     */
    private String site;

    /**
     * Id of the article being edited; it is set only in edit mode and copied into the DTO at
     * commit.
     */
    private String editArticleId;

    //是否编辑
    private boolean isEdit=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_article);
        bindHeaderView();
        ButterKnife.bind(this);
        // The empty add slot is placed before initView adds any existing files.
        mPicFl.addEmptyView();
        ArticleDto articleDto= IntentExtra.getArticleDto(getIntent());
        // Edit mode needs both a DTO and a non-empty id; a DTO without an id leaves the screen as
        // a blank new post.
        if(articleDto!=null && MyTextUtils.isNotEmpty(articleDto.id)){
            isEdit=true;
            editArticleId=articleDto.id;
            // Fills the form at once from the passed DTO, so the fields show while the full
            // article loads behind the blocking dialog.
            initView(articleDto);
            mBlockDialog.show();
            UserWebService.getInstance().articleInfo(true, editArticleId, new MyAppServerCallBack<ArticleInfoTask.ResJO>() {
                @Override
                public void onSucceed(ArticleInfoTask.ResJO result) {
                    mBlockDialog.dismiss();
                    if (result != null && result.isSuccessCode()) {
                        if (result.data != null && result.data.yoloArticle != null) {
                            // The server returns the files beside the article rather than inside
                            // it, so they are attached before the second initView call.
                            result.data.yoloArticle.fileList=result.data.filesList;
                            initView(result.data.yoloArticle);
                        }
                    }

                    // This check runs separately from the success branch, so any reply whose code
                    // is not 200 shows the server message.
                    if (result != null && result.code != 200) {
                        ToastUtils.showFailure(mActivity, result.msg);
                    }
                }

                @Override
                public void onError(int rt, String msg) {
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity, msg);
                }

                @Override
                public void onFailed(Throwable error) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }
            });
        }

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current character count against 300, so 42 characters display as
                // 42/300; the commit state is then checked again on every change.
                editNum.setText(String.format("%d/300", s.length()));
                checkBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Copies every form field from the DTO, with siteX as longitude and siteY as latitude, and
     * hands its files to the picture layout. In edit mode it is called twice.
     */
    private void initView(ArticleDto articleDto) {
        mEditTextTitle.setText(articleDto.articleTitle);
        mEditText.setText(articleDto.articleContent);
        location.setText(articleDto.siteName);
        site=articleDto.site;
        mGpsLatLng.longitude=articleDto.siteX;
        mGpsLatLng.latitude=articleDto.siteY;
        mPicFl.addDataView(articleDto.fileList);
    }

    @OnClick(R.id.add_location)
    void add_location() {
        // This request code must match the check in onActivityResult.
        ActivityNav.user().startMapLocationChooseActivity(mActivity, 2215);
    }

    // Commit is enabled only with content text and no picture still uploading
    private void checkBtn() {
        boolean isUploading = false;
        // Content made only of whitespace counts as empty; the title is not checked here.
        boolean isEmptyEdit = mEditText.getText().toString().trim().length() <= 0;
        for (int i = 0; i < mPicFl.getChildCount(); i++) {
            if (mPicFl.getChildAt(i) instanceof AddPhotoView) {
                AddPhotoView addPhotoView = (AddPhotoView) mPicFl.getChildAt(i);
                // A view counts as uploading when it has a local file, no uploaded path yet, and
                // has not failed. For example, a picked photo with an empty upload path and isFail
                // false blocks commit, while a failed one does not.
                if (MyTextUtils.isNotEmpty(addPhotoView.getLocalPath()) && MyTextUtils.isEmpty(addPhotoView.getPhotoUpPath())&&!addPhotoView.isFail()) {
                    isUploading = true;
                    break;
                }
            }
        }

        if (isEmptyEdit || isUploading) {
            commit.setEnabled(false);
        } else {
            commit.setEnabled(true);
        }
    }

    /**
     * Recomputes the commit state whenever a non-null CheckCommit event is delivered.
     */
    public void onEventMainThread(CheckCommit event) {
        if (event != null) {
            checkBtn();
        }
    }

    @OnClick(R.id.commit)
    void commit() {
        // The blocking dialog is dismissed in each of the three callbacks below.
        mBlockDialog.show();

        ArticleDto articleDto = new ArticleDto();
        // Author fields come from the stored data of the logged-in user, not from the edited
        // article.
        UserInfoEntity userInfoEntity = AppHelper.getInstance().getUserData().getLoginUserData();
        articleDto.avatarUrl = userInfoEntity.getUserIcon();
        articleDto.mobilePhone = userInfoEntity.getUserMobile();
        articleDto.nickName = userInfoEntity.getUserNickName();
        articleDto.userId = userInfoEntity.getUserId();
        articleDto.articleTitle = mEditTextTitle.getText().toString().trim();
        articleDto.articleContent = mEditText.getText().toString().trim();
        articleDto.siteName = location.getText().toString().trim();
        articleDto.site = site;
        articleDto.siteX = mGpsLatLng.getLongitude();
        articleDto.siteY = mGpsLatLng.getLatitude();
        articleDto.fileList = new ArrayList<>();
        // Only views that finished uploading add files; pending or failed ones are left out of the
        // article.
        for (int i = 0; i < mPicFl.getChildCount(); i++) {
            if (mPicFl.getChildAt(i) instanceof AddPhotoView) {
                AddPhotoView addPhotoView = (AddPhotoView) mPicFl.getChildAt(i);
                if (MyTextUtils.isNotEmpty(addPhotoView.getPhotoUpPath())) {
                    ArticleDto.Article article = new ArticleDto.Article();
                    article.fileUrl = addPhotoView.getPhotoUpPath();
                    article.id = addPhotoView.getFJId();
                    // Videos are sent as type 1 with their own uploaded thumbnail and duration,
                    // while photos are type 0 and reuse the photo URL as thumbnail.
                    if (addPhotoView.isVideo()) {
                        article.fileType = 1;
                        article.thumbnailUrl = addPhotoView.getThumbUpPath();
                        article.duration = addPhotoView.getVideoDuration();
                    } else {
                        article.fileType = 0;
                        article.thumbnailUrl = addPhotoView.getPhotoUpPath();
                    }
                    articleDto.fileList.add(article);
                }
            }
        }

        // Only edits carry the id, and the same isEdit flag tells addOrEditArticle which request
        // to make.
        if(isEdit){
            articleDto.id=editArticleId;
        }

        UserWebService.getInstance().addOrEditArticle(true,isEdit, articleDto, new MyAppServerCallBack<AddArticleTask.ResJO>() {
            @Override
            public void onSucceed(AddArticleTask.ResJO result) {
                mBlockDialog.dismiss();
                if (result != null && result.isSuccessCode()) {
                    if (result.data != null) {
                        // A new post opens the MY_ISSUE web page before this screen closes; an
                        // edit only closes it.
                        if(!isEdit) {
                            ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.MY_ISSUE,null);
                        }
                        finish();
                    }
                }
                if (result != null && result.code != 200) {
                    ToastUtils.showFailure(mActivity, result.msg);
                }
            }

            @Override
            public void onError(int rt, String msg) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, msg);
            }

            @Override
            public void onFailed(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picture layout first so it can handle its own requests; only
        // RESULT_OK with request code 2215 is handled here.
        mPicFl.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2215) {
                // 选择地址
                String resultString = IntentExtra.getContent(data);
                // Quotes are stripped, then the comma-separated parts are read by position:
                // longitude, latitude, display name, site. For example, 113.9,22.5,Park,P1 gives
                // longitude 113.9, latitude 22.5, label Park and site P1.
                resultString = resultString.replace("'", "");
                String locations[] = resultString.split(",");
                mGpsLatLng.longitude = Double.parseDouble(locations[0]);
                mGpsLatLng.latitude = Double.parseDouble(locations[1]);
                location.setText(locations[2]);
                site = locations[3];
            }
        }
    }
}
