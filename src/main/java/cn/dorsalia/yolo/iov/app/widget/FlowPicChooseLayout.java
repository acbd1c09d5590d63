/*
 * The picture grid of a post: up to eight AddPhotoView tiles, four to a row, the last one empty
 * (the add tile) while there is room. It hands each tile its results: an album pick of several
 * items fills the add tile and new ones, one item each; a camera shot is first shown in the
 * preview's edit mode (crop, then "next" returns its path); a tile's delete removes it. Each
 * change posts CheckCommit, so the post's screen weighs its commit button again.
 */
package cn.dorsalia.yolo.iov.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.dorsalia.yolo.iov.app.event.CheckCommit;
import cn.dorsalia.yolo.iov.app.picker.AlbumPickerActivity;
import cn.dorsalia.yolo.iov.app.picker.model.MediaEntity;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.sys.eventbus.EventBusManager;
import cn.dorsalia.yolo.iov.app.sys.navi.ActivityNav;
import cn.dorsalia.yolo.iov.app.util.ActivityIntentHelper;
import cn.dorsalia.yolo.iov.app.util.MyTextUtils;
import cn.dorsalia.yolo.iov.app.util.ViewUtils;
import cn.dorsalia.yolo.iov.app.webserver.request.ArticleDto;

import java.util.ArrayList;

public class FlowPicChooseLayout extends ViewGroup {

    private static final int MAX = 8;
    private static final int COLUMNS = 4;
    private final int mGap = ViewUtils.dip2px(8);

    public FlowPicChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the add tile at the end, unless there is one or the grid is full.
     */
    public void addEmptyView() {
        int count = getChildCount();
        if (count >= MAX || (count > 0 && isEmpty((AddPhotoView) getChildAt(count - 1)))) {
            return;
        }
        final AddPhotoView tile = new AddPhotoView(getContext());
        tile.setChoosePhotoListener(new AddPhotoView.ChoosePhotoListener() {
            @Override
            public void takePic() {
            }

            @Override
            public void choosePhoto() {
            }

            @Override
            public void delete() {
                removeView(tile);
                addEmptyView();
                EventBusManager.global().post(new CheckCommit());
            }
        });
        addView(tile);
    }

    /**
     * Shows a post's files (already uploaded), replacing what the grid showed; null leaves it.
     */
    public void addDataView(ArrayList<ArticleDto.Article> files) {
        if (files == null) {
            return;
        }
        removeAllViews();
        for (ArticleDto.Article file : files) {
            addEmptyView();
            AddPhotoView tile = emptyTile();
            if (tile == null) {
                break;
            }
            Intent data = new Intent();
            data.putExtra(IntentExtra.ARTICLE, file);
            tile.onActivityResult(2220, Activity.RESULT_OK, data);
        }
        addEmptyView();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2216 && resultCode == AlbumPickerActivity.RESULT_CHOOSE && data != null) {
            ArrayList<MediaEntity> picked = data.getParcelableArrayListExtra("chooselist");
            for (int i = 0; picked != null && i < picked.size() && emptyTile() != null; i++) {
                Intent one = new Intent();
                one.putExtra("chooselist", picked.get(i));
                emptyTile().onActivityResult(requestCode, resultCode, one);
                addEmptyView();
            }
            EventBusManager.global().post(new CheckCommit());
        } else if (requestCode == 2219 && resultCode == Activity.RESULT_OK) {
            ActivityNav.common().startLookPicVideoActivityForResult((Activity) getContext(),
                    ActivityIntentHelper.getCaptureImagePath(getContext()), 2218);
        } else if (requestCode == 2218 && resultCode == Activity.RESULT_OK && emptyTile() != null) {
            emptyTile().onActivityResult(requestCode, resultCode, data);
            addEmptyView();
            EventBusManager.global().post(new CheckCommit());
        }
    }

    private AddPhotoView emptyTile() {
        int count = getChildCount();
        AddPhotoView last = count == 0 ? null : (AddPhotoView) getChildAt(count - 1);
        return last != null && isEmpty(last) ? last : null;
    }

    private static boolean isEmpty(AddPhotoView tile) {
        return MyTextUtils.isEmpty(tile.getLocalPath()) && MyTextUtils.isEmpty(tile.getPhotoUpPath());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int size = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - mGap * (COLUMNS - 1)) / COLUMNS);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof AddPhotoView && child.getMeasuredWidth() != size) {
                ((AddPhotoView) child).setHeight(size);
            }
            int exact = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            child.measure(exact, exact);
        }
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int height = getPaddingTop() + getPaddingBottom() + rows * size + Math.max(0, rows - 1) * mGap;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = child.getMeasuredWidth();
            int left = getPaddingLeft() + (i % COLUMNS) * (size + mGap);
            int top = getPaddingTop() + (i / COLUMNS) * (size + mGap);
            child.layout(left, top, left + size, top + size);
        }
    }
}
