package cn.dorsalia.yolo.iov.app.bmap.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.webserver.result.cartrace.GpsLatLng;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.AnimationSet;

import java.util.HashMap;
import java.util.Map;

/**
 * A marker as the app describes it; ZoomMapManager puts it on the map (addOverlayItem /
 * updateOverlayItem) and keeps the map's marker in step with it.
 * <p>
 * Its look is the content set last of: a view (drawn into a bitmap), a drawable, a bitmap or a
 * drawable resource id (a missing resource draws as a dot); setMarkerBitmap(null) only drops the
 * bitmap. A view is drawn again after refreshMarkerView() or a new setter call. setRotate turns the
 * car: in a view, only its child R.id.car_icon turns (so texts stay upright); any other content
 * turns as a whole. The anchor is horizontally centred; setAnchorY sets the fraction of the height
 * that sits on the point (default 1, the bottom).
 */
public class ZoomMapMarker {

    private static long sStamp;

    private GpsLatLng mLatLng;
    private String mType;
    private float mAnchorY = 1f;
    private int mZIndex;
    private boolean mTop;
    private Float mRotate;
    private boolean mVisible = true;
    private boolean mClickable = true;
    private AnimationSet mAnimation;
    private Map<String, Object> mExtras;

    private View mMarkerView;
    private Drawable mMarkerDrawable;
    private Bitmap mMarkerBitmap;
    private int mMarkerSrcId;
    private long mViewStamp;
    private long mDrawableStamp;
    private long mBitmapStamp;
    private long mSrcStamp;

    private BitmapDescriptor mIcon;
    private boolean mIconTurnsInside;
    private Marker mMarker;

    public void setLatLng(GpsLatLng latLng) {
        mLatLng = latLng;
    }

    public GpsLatLng getLatLng() {
        return mLatLng;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public void setAnchorY(float anchorY) {
        mAnchorY = anchorY;
    }

    public float getAnchorY() {
        return mAnchorY;
    }

    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
    }

    public int getZIndex() {
        return mZIndex;
    }

    /** A top marker is raised above the others of its z-index each time it is shown. */
    public void setTop(boolean top) {
        mTop = top;
    }

    public boolean isTop() {
        return mTop;
    }

    /** Heading in degrees, clockwise from north. */
    public void setRotate(float rotate) {
        mRotate = rotate;
        mIcon = null;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public void setAnimation(AnimationSet animation) {
        mAnimation = animation;
    }

    public AnimationSet getAnimation() {
        return mAnimation;
    }

    public void putExtra(String key, Object value) {
        if (mExtras == null) {
            mExtras = new HashMap<>();
        }
        mExtras.put(key, value);
    }

    public Object getExtra(String key) {
        return mExtras == null ? null : mExtras.get(key);
    }

    public void setMarkerView(View view) {
        mMarkerView = view;
        mViewStamp = ++sStamp;
        mIcon = null;
    }

    public View getMarkerView() {
        return mMarkerView;
    }

    /** The view's content changed: draw it again the next time the marker is shown. */
    public void refreshMarkerView() {
        mIcon = null;
    }

    public void setMarkerDrawable(Drawable drawable) {
        mMarkerDrawable = drawable;
        mDrawableStamp = ++sStamp;
        mIcon = null;
    }

    public void setMarkerBitmap(Bitmap bitmap) {
        mMarkerBitmap = bitmap;
        mBitmapStamp = ++sStamp;
        mIcon = null;
    }

    public Bitmap getMarkerBitmap() {
        return mMarkerBitmap;
    }

    public void setMarkerSrcId(int resId) {
        mMarkerSrcId = resId;
        mSrcStamp = ++sStamp;
        mIcon = null;
    }

    /** The map's marker while a ZoomMapManager shows this one; null otherwise. */
    public Marker getMarker() {
        return mMarker;
    }

    public void setMarker(Marker marker) {
        mMarker = marker;
    }

    /** The icon for the current content, built once until the content changes. */
    public BitmapDescriptor getIcon(Context context) {
        if (mIcon != null) {
            return mIcon;
        }
        mIconTurnsInside = false;
        long latest = Math.max(Math.max(mMarkerView != null ? mViewStamp : 0,
                mMarkerDrawable != null ? mDrawableStamp : 0),
                Math.max(mMarkerBitmap != null ? mBitmapStamp : 0, mMarkerSrcId != 0 ? mSrcStamp : 0));
        if (latest == 0) {
            mIcon = BitmapDescriptorFactory.fromBitmap(null);
        } else if (latest == mViewStamp) {
            View carIcon = mMarkerView.findViewById(R.id.car_icon);
            if (mRotate != null && carIcon != null && carIcon != mMarkerView) {
                carIcon.setRotation(mRotate);
                mIconTurnsInside = true;
            }
            mIcon = BitmapDescriptorFactory.fromView(mMarkerView);
        } else if (latest == mBitmapStamp) {
            mIcon = BitmapDescriptorFactory.fromBitmap(mMarkerBitmap);
        } else if (latest == mDrawableStamp) {
            mIcon = BitmapDescriptorFactory.fromBitmap(toBitmap(mMarkerDrawable));
        } else {
            mIcon = BitmapDescriptorFactory.fromBitmap(resourceBitmap(context, mMarkerSrcId));
        }
        return mIcon;
    }

    /**
     * The heading the map turns the whole icon by: 0 when none was set or when the car icon inside
     * the view was turned instead.
     */
    public float getIconRotate() {
        return mRotate == null || mIconTurnsInside ? 0f : mRotate;
    }

    private static Bitmap resourceBitmap(Context context, int resId) {
        if (context == null) {
            return null;
        }
        try {
            return toBitmap(context.getResources().getDrawable(resId));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
