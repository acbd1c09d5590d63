/*
 * A GLSurfaceView that shows media decoded by native libraries and acts as its own GL renderer,
 * handing each GL stage to an IMediaRenderer (rectangular or spherical). That renderer draws
 * frames through mRendererCallback, which forwards the y, u and v texture ids to native
 * onDrawFrameNative. Event codes that reach onEvent are turned into Callback methods, posted
 * through a Handler on the thread that built the view. Pinch, drag, fling, tap and rotation-vector
 * sensor input become renderer calls followed by requestRender, because the view draws only on
 * demand except while the renderer animates. setDataSource resets the shown-frame counter and
 * first-frame flag that onEvent reads, and mIsSurfaceReady gates frame handling between surface
 * destruction and the next GL surface callback.
 */
package com.media.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.media.tool.interfaces.Callback;
import com.media.tool.interfaces.CallbackList;
import com.media.tool.interfaces.IMediaRenderer;
import com.media.tool.interfaces.RendererCallback;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLMediaPlayer extends GLSurfaceView implements GLSurfaceView.Renderer {

    private static final String TAG = "GLMediaPlayer";
    private static final boolean DEBUG = false;
    private static final boolean DEBUG_ORIENTATION = false;
    /**
     * Stays true until the first VIDEO_FRAME_COME that arrives while the surface is ready, which
     * then posts onFirstFrame once.
     */
    private boolean mFirstFrameCome = true;
    static {
        try
        {
            System.loadLibrary("ffmpeg");
            System.loadLibrary("mediaapi");
            System.loadLibrary("mediautil");
            System.loadLibrary("turbojpeg");
            System.loadLibrary("MediaToolJNI");
        }
        catch(Throwable e)
        {
            Log.e(TAG, "can't load libMediaToolJNI.so library:" + e.toString());
        }
    }

    /**
     * Values of arg0 in onEvent; MEDIA_INFO and MEDIA_EOF are handled there alongside the
     * MEDIA_PREPARED group below.
     */
    public static final int MEDIA_INFO = 200;
    public static final int MEDIA_EOF = 201;
    public static final int MEDIA_ERROR = 100;
    /**
     * Sub-codes carried in arg1 of a MEDIA_INFO event. onEvent maps each to a MEDIAPLAYER_INFO_*
     * code, so for example arg1 10 (record progress) reaches Callback.onInfo as 30 with arg2 as
     * the value.
     */
    public static final int MEDIA_INFO_STARTTIME = 0;
    public static final int MEDIA_INFO_DOWNLOAD_SIZE = 1;
    public static final int MEDIA_INFO_STREAM_MODE = 3;
    public static final int MEDIA_INFO_GPS_DATA = 4;
    public static final int MEDIA_INFO_RECORD_PROGRESS = 10;
    public static final int MEDIA_INFO_RECORD_FINISH = 2;

    /**
     * What-codes delivered to Callback.onInfo. Their numbers differ from the native sub-codes
     * above (stream mode is 3 natively but 10 here), so the two sets must not be mixed.
     */
    public static final int MEDIAPLAYER_INFO_VIDEO_SIZE = 1;
    public static final int MEDIAPLAYER_INFO_END_OF_FILE = 2;
    public static final int MEDIAPLAYER_INFO_DURATION = 3;
    public static final int MEDIAPLAYER_INFO_STREAM_START_UNIX_TIME = 11;
    public static final int MEDIAPLAYER_INFO_STREAM_DOWNLOAD_DATA_SIZE = 12;
    public static final int MEDIAPLAYER_INFO_STREAM_MODE = 10;
    public static final int MEDIAPLAYER_INFO_RECORDER_PROGRESS = 30;
    public static final int MEDIAPLAYER_INFO_RECORDER_DONE = 31;

    public static final int MEDIAPLAYER_INFO_LOCATION = 20;

    /**
     * Key strings for setParameter; the value is handed to native code unchanged.
     */
    public static final String MEDIA_DECREYPT_KEY = "media-decrypt-key";

    public static final String MEDIA_VIDEO_NEEDBUFFER = "video-need-buffer";

    public static final String OSS_FILE_URL = "oss-file-url";
    public static final String OSS_END_POINT = "oss-end-point-domain";
    public static final String OSS_END_POINT_IP = "oss-end-point-ip";
    public static final String OSS_BUCKET = "oss-bucket";
    public static final String OSS_ACCESS_KEY_ID = "oss-access-key-id";
    public static final String OSS_ACCESS_KEY_SECRET = "oss-access-key-secret";

    public static final String P2P_PEER_DEVICE_ID = "p2p-peer-device-id";   // 对端设备ID
    public static final String P2P_SERVER_HOST_IP = "p2p-server-host-ip";   // 服务器地址
    public static final String P2P_SERVER_HOST_PORT = "p2p-server-host-port";   // 服务器端口号
    public static final String P2P_PEER_DEVICE_IP = "p2p-peer-device-ip";       // 对端地址
    public static final String P2P_PEER_DEVICE_PORT = "p2p-peer-device-port";       // 对端端口号
    public static final String P2P_CLIENT_ID = "p2p-client-id";       // 客户端ID

    public static final int ERROR_CODE_NO_ERROR = 0;
    public static final int ERROR_CODE_NO_DATA = -1;
    public static final int ERROR_CODE_INVALID_PARAMETER = -2;
    public static final int ERROR_CODE_INVALID_DATA = -3;
    public static final int ERROR_CODE_OPEN_FILE_FAILED = -4;

    /**
     * onEvent codes: COME is a decoded frame carrying its packed size in arg2, FAKE only asks for
     * a redraw and touches no counters.
     */
    public static final int VIDEO_FRAME_COME = 1000;
    public static final int VIDEO_FRAME_FAKE = 999;

    public static final int MEDIA_PREPARED = 1;
    public static final int MEDIA_PLAYBACK_COMPLETE = 2;
    public static final int MEDIA_BUFFERING = 3;
    public static final int MEDIA_SEEK_COMPLETE = 4;
    public static final int MEDIA_SET_VIDEO_SIZE = 5;
    public static final int VIDEO_RECORD_FILE_TOO_BIG = 1001;

    /**
     * In a MEDIA_BUFFERING event, arg1 equal to BUFFERING_BEGIN reports true to onBuffering, and
     * any other value reports false.
     */
    public static final int BUFFERING_BEGIN = 1;
    public static final int BUFFERING_END = 0;
    public static final int BUFFERING_TYPE_VIDEO = 1;
    public static final int BUFFERING_TYPE_AUDIO = 0;

    /**
     * First argument of IMediaRenderer.onSensor: ON when the listener is registered, OFF when
     * removed, CHANGED with every new orientation.
     */
    public static final int SENSOR_ON = 1;
    public static final int SENSOR_OFF = -1;
    public static final int SENSOR_CHANGED = 0;

    /**
     * setPlayerType always passes SCALE_MODE_FULL_SCREEN to a newly created renderer.
     */
    public static final int SCALE_MODE_BEST_FIT = 0;
    public static final int SCALE_MODE_FULL_SCREEN = 1;

    /**
     * Bound to the looper of the thread that constructs the view, so every Callback posted through
     * it runs on that thread, not on the GL or native thread that raised the event.
     */
    private final Handler mHandler = new Handler();

    private CallbackList<Callback> mCallbacks = new CallbackList<Callback>();

    /**
     * Counts VIDEO_FRAME_COME events handled while the surface was ready; setDataSource resets it
     * to zero.
     */
    private int mVideoShowFrameNumber;

    /**
     * Volatile because the GL thread sets it in onSurfaceCreated/onSurfaceChanged,
     * surfaceDestroyed clears it on the UI thread, and onEvent reads it.
     */
    private volatile boolean mIsSurfaceReady = false;

    /**
     * Stay at -1 until a frame event reports a nonzero size.
     */
    private int mVideoW = -1;
    private int mVideoH = -1;
    /**
     * Static, so one value is shared by every instance of the view.
     */
    private static int mAbsHeight;
    private static int mAbsWidth;

    /**
     * Media type 0 lets the surface callbacks drive the native side; any other value skips those
     * native calls. Renderer type 0 selects RectangularRenderer, anything else SphericalRenderer.
     */
    private int mMediaType = 0;
    private int mRendererType = 0;

    private IMediaRenderer mRenderer;

    private ScaleGestureDetector mScaleGestureDetector;
    private GestureDetector mGestureDetector;

    /**
     * Value 1 turns off pinch, scroll and fling handling; values 1 and 3 register the rotation
     * sensor.
     */
    private int mInteractiveMode;

    /**
     * Kept only for the log line in surfaceCreated.
     */
    private long mDataSourceHandle;

    /**
     * Static display rotation, read in init and again in onSurfaceChanged; the sensor listener
     * picks its axis remap from it.
     */
    private static int mDeviceRotation;

    public GLMediaPlayer(Context context) {
        super(context);
        init(context);
    }

    public GLMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * GLSurfaceView has only one- and two-argument constructors, so defStyle is not passed on.
     */
    public GLMediaPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(context);
    }

    /**
     * Links the renderer back to this view. Draw requests go to native code with the three texture
     * ids, and animation start and end switch between continuous rendering and on-demand
     * rendering.
     */
    RendererCallback mRendererCallback = new RendererCallback() {
        @Override
        public int onDrawFrame(int yTexture, int uTexture, int vTexture) {
            return onDrawFrameNative(yTexture, uTexture, vTexture);
        }

        @Override
        public void onAnimationStart() {
            setRenderMode(RENDERMODE_CONTINUOUSLY);
        }

        @Override
        public void onAnimationEnd() {
            setRenderMode(RENDERMODE_WHEN_DIRTY);
        }
    };

    /**
     * The order is required: GLSurfaceView needs setEGLContextClientVersion before setRenderer,
     * and setRenderMode only after setRenderer. The context must be an Activity, or the rotation
     * lookup throws ClassCastException.
     */
    private void init(Context context) {
        Log.d(TAG, "API OK," + Build.VERSION.SDK_INT);
        setEGLContextClientVersion(2);
        setFocusable(true);
        // register our OpenGL renderer
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        mDeviceRotation = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation();

        // With the defaults 0 and 0 this creates a RectangularRenderer before any GL callback can
        // run.
        setPlayerType(mMediaType, mRendererType);

        // 设置日志打印级别
        setWLOGLevel("=i");
    }

    /**
     * Replaces the renderer outright. The new one gets the callback and full-screen mode here, but
     * it receives surface size only when the GL surface next reports onSurfaceCreated or
     * onSurfaceChanged.
     */
    public void setPlayerType(int mediaType, int rendererType) {
        Log.d(TAG, "setPlayerType: mMediaType=" + mediaType + ", mRendererType=" + rendererType);
        mMediaType = mediaType;
        mRendererType = rendererType;
        mRenderer = rendererType == 0 ? new RectangularRenderer(getContext(), mMediaType) : new SphericalRenderer(getContext(), mMediaType);
        mRenderer.setCallback(mRendererCallback);
        mRenderer.setFullScreen(SCALE_MODE_FULL_SCREEN);
    }

    public int getVideoShowNumber() {
        return mVideoShowFrameNumber;
    }

    /**
     * Both size getters return -1 until the first sized frame event.
     */
    public int getVideoWidth() {
        return mVideoW;
    }

    public int getVideoHeight() {
        return mVideoH;
    }

    public void setBig() {
        mRenderer.setBig();
    }

    /**
     * Native methods bound by JNI to the libraries loaded in the static block.
     */
    public native boolean setDataSourceUrl(String url, boolean cache);
    public native void stopRecord();
    public native int startRecord(String path, int bitration, int record_type);
    public native void setParameter(String key, String value);
    private native boolean setDataSourceHandle(long handle, boolean cache);
    public native void start();
    public native void pause();
    public native boolean stop();
    public native int getDuration();
    public native int getCurrentPosition();
    public native void seekTo(int mSec);
    public native boolean isPlaying();
    public native int snapshot(String path);
    public native void mute(boolean p);
    private native void setWLOGLevel(String level);
    public native int writeBuffer(byte[] data);
    private native void onSurfaceCreatedNative();
    private native void onSurfaceChangedNative(int width, int height);
    private native int onDrawFrameNative(int yTexture, int uTexture, int vTexture);
    private native void onSurfaceDestroyedNative();

    /**
     * Counters reset before the native call, so frame events from the new source count from zero
     * and fire onFirstFrame again. The boolean result of setDataSourceUrl is discarded.
     */
    public void setDataSource(String path, boolean flag) {
        mVideoShowFrameNumber = 0;
        mFirstFrameCome = true;
        setDataSourceUrl(path, flag);
    }

    /**
     * The handle is kept only for the log in surfaceCreated. Both overloads reset the shown-frame
     * counter and the first-frame flag.
     */
    public void setDataSource(long wrapper, boolean seekable) {
        mDataSourceHandle = wrapper;
        mVideoShowFrameNumber = 0;
        mFirstFrameCome = true;
        setDataSourceHandle(wrapper, seekable);
    }

    /**
     * After each layout pass the static absolute size is passed through setAbsoluteSize again.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setAbsoluteSize(mAbsWidth, mAbsHeight);
    }

    public void setAbsoluteSize(int width, int height) {
        mAbsWidth = width;
        mAbsHeight = height;
    }

    /**
     * Needs a SphericalRenderer (renderer type other than 0); a RectangularRenderer makes the cast
     * throw ClassCastException.
     */
    public void setVR(boolean enable) {
        ((SphericalRenderer) mRenderer).onVR(enable);
    }

    /**
     * Guards against double registration and also decides whether scroll and fling vectors are
     * rotated by the device angle.
     */
    private boolean mSensorRegistered = false;
    /**
     * Sized for SensorManager: a 4x4 rotation matrix and the {azimuth, pitch, roll} triple in
     * radians.
     */
    private float mRotationMatrix[] = new float[16];
    private float mOrientation[] = new float[3];

    /**
     * Static scratch matrix shared by all instances, holding the matrix before it is remapped.
     */
    private static float mTmp[] = new float[16];

    private ScaleGestureDetector.SimpleOnScaleGestureListener mScaleListner = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on to deliver onScale events.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            mRenderer.onScaleEnd();
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Returning true after handling makes the detector treat each scale factor as relative
            // to the previous event, so the renderer receives incremental factors.
            if (mHandler == null || mInteractiveMode == 1) return false;
            PointF focusPointF = new PointF(detector.getFocusX(), detector.getFocusY());
            mRenderer.onScale(detector.getScaleFactor(), focusPointF);
            requestRender();
            return true;
        }
    };

    private GestureDetector.SimpleOnGestureListener mDragListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // GestureDetector delivers the later scroll, fling and tap events only if onDown
            // returns true.
            return true;
        }

        // Fires only after the double-tap timeout passes without a second tap, so a double tap
        // never also posts onClick.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            mCallbacks.postCall(mHandler, new CallbackList.CallbackRunnable<Callback>() {
                @Override
                public void fireEvent(Callback t) {
                    t.onClick();
                }
            });
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The renderer handles the tapped point and a redraw is requested before onDoubleClick
            // is posted.
            if (mHandler == null) return false;
            final PointF pointF = new PointF(e.getX(), e.getY());
            mRenderer.onDoubleTap(pointF);
            requestRender();
            mCallbacks.postCall(mHandler, new CallbackList.CallbackRunnable<Callback>() {
                @Override
                public void fireEvent(Callback t) {
                    t.onDoubleClick();
                }
            });
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            if (mHandler == null || mInteractiveMode == 1) return false;
            if (mRenderer == null) return false;
            // The vector is rotated by the angle in mOrientation[1]. At pi/2, dx is 1 and dy is 0,
            // so a drag of (10, 0) becomes (0, -10).
            if (mSensorRegistered)
            {
                // rotate the gesture by the device roll
                double dx = Math.sin(mOrientation[1]);
                double dy = Math.cos(mOrientation[1]);
                float x = (float)(distanceX * dy + distanceY * dx);
                float y = (float)(distanceY * dy - distanceX * dx);
                distanceX = x;
                distanceY = y;
            }
            mRenderer.onScroll(distanceX, distanceY);
            requestRender();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            if (mHandler == null || mInteractiveMode == 1) return false;
            if (mRenderer == null) return false;
            // Same rotation as in onScroll, applied to the velocity vector.
            if (mSensorRegistered)
            {
                // rotate the gesture by the device roll
                double dx = Math.sin(mOrientation[1]);
                double dy = Math.cos(mOrientation[1]);
                float x = (float)(velocityX * dy + velocityY * dx);
                float y = (float)(velocityY * dy - velocityX * dx);
                velocityX = x;
                velocityY = y;
            }

            // The y velocity is negated first, so with no rotation a downward fling of (0, 500)
            // reaches the renderer as (0, -500).
            mRenderer.onFling(velocityX, -velocityY);
            requestRender();
            return true;
        }
    };

    private SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Readings with SENSOR_STATUS_UNRELIABLE accuracy and events from other sensor types
            // are dropped before any matrix work.
            if (mHandler == null) return;
            if (event.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) return;

            int type = event.sensor.getType();
            if (type != Sensor.TYPE_ROTATION_VECTOR) return;

            // 对横版显示的支持
            if (mDeviceRotation == Surface.ROTATION_0 ||
                    mDeviceRotation == Surface.ROTATION_180) {
                // Rotations 0 and 180 share the (-Y, X) remap, rotation 90 uses the raw matrix,
                // and every other value, in practice 270, uses (-X, -Y).
                SensorManager.getRotationMatrixFromVector(mTmp, event.values);
                SensorManager.remapCoordinateSystem(mTmp,
                        SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X,
                        mRotationMatrix);
            } else if (mDeviceRotation == Surface.ROTATION_90) {
                SensorManager.getRotationMatrixFromVector(mRotationMatrix, event.values);
            } else {
                SensorManager.getRotationMatrixFromVector(mTmp, event.values);
                SensorManager.remapCoordinateSystem(mTmp,
                        SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y,
                        mRotationMatrix);
            }
            // Fills mOrientation from the remapped matrix; onScroll and onFling read the same
            // array.
            SensorManager.getOrientation(mRotationMatrix, mOrientation);

            // getOrientation fills {azimuth, pitch, roll}, so the renderer receives azimuth, roll,
            // pitch in that order.
            mRenderer.onSensor(SENSOR_CHANGED, mOrientation[0], mOrientation[2], mOrientation[1]);
            requestRender();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * If no rotation-vector sensor exists, the flag stays false, so the renderer gets no SENSOR_ON
     * and gestures stay unrotated. Events arrive at SENSOR_DELAY_GAME rate.
     */
    public void registerSensor() {
        if (mSensorRegistered) return;
        SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor == null) {
            Log.e(TAG, "TYPE_ROTATION_VECTOR sensor not support!");
            return;
        }
        manager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        mRenderer.onSensor(SENSOR_ON, 0, 0, 0);
        mSensorRegistered = true;
    }


    /**
     * unregisterListener without a sensor removes this listener from every sensor, and the
     * renderer is then told SENSOR_OFF.
     */
    public void unregisterSensor() {
        if (!mSensorRegistered) return;
        ((SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE)).unregisterListener(sensorListener);
        mRenderer.onSensor(SENSOR_OFF, 0, 0, 0);
        mSensorRegistered = false;
    }

    /**
     * super.surfaceCreated has to run so GLSurfaceView can create its EGL surface; the handle is
     * logged only when positive.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG, "surfaceCreated");
        super.surfaceCreated(holder);
        if (mDataSourceHandle > 0) {
            Log.i(TAG, "datasource = " + mDataSourceHandle);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "surfaceDestroyed");
        // The sensor is released when the surface goes away. Nothing here registers it again on
        // surfaceCreated, so setInteractiveMode or registerSensor has to be called again. Frames
        // are dropped until onSurfaceCreated marks the surface ready again.
        mIsSurfaceReady = false;
        unregisterSensor();
        super.surfaceDestroyed(holder);
    }

    /**
     * Only tells the renderer the surface is gone; it neither stops native playback nor releases
     * the sensor.
     */
    public void destroy() {
        mRenderer.onSurfaceDestroyed();
    }

    /**
     * Mode 1 lets only the sensor steer, since touch pan and zoom are blocked; mode 3 keeps touch
     * and sensor; any other mode releases the sensor and keeps touch.
     */
    public void setInteractiveMode(int interactiveMode) {
        this.mInteractiveMode = interactiveMode;
        if (interactiveMode == 3 || interactiveMode == 1) {
            registerSensor();
            Log.d(TAG, "setInteractiveMode: registerSensor");
        } else {
            unregisterSensor();
            Log.d(TAG, "setInteractiveMode: unregisterSensor");
        }
    }

    /**
     * The view renders only on demand, so requestRender is needed for the new bitmap to appear.
     */
    public void setPhoto(Bitmap bitmap) {
        mRenderer.setPhoto(bitmap);
        requestRender();
        Log.d(TAG, "setPhoto: " + bitmap);
    }

    /**
     * arg0 selects the event, arg1 and arg2 are its parameters, and obj is passed on only for GPS
     * data. Most cases post a runnable that reads the captured arguments later on the Handler
     * thread, while frame events are handled right here on the calling thread.
     */
    private void onEvent(int arg0, int arg1, int arg2, byte[] obj) {
        switch (arg0) {
            case MEDIA_PREPARED:
                mCallbacks.postCall(mHandler, new CallbackList.CallbackRunnable<Callback>() {
                    @Override
                    public void fireEvent(Callback t) {
                        t.onMediaPrepared();
                        Log.d(TAG, "onMediaPrepared:" + arg1 + "," + arg2);
                    }
                });
                break;
            case MEDIA_PLAYBACK_COMPLETE:
                mCallbacks.postCall(mHandler, new CallbackList.CallbackRunnable<Callback>() {
                    @Override
                    public void fireEvent(Callback t) {
                        t.onPlaybackComplete();
                    }
                });
                break;
            case MEDIA_BUFFERING:
                mCallbacks.postCall(mHandler, new CallbackList.CallbackRunnable<Callback>() {
                    @Override
                    public void fireEvent(Callback t) {
                        t.onBuffering(arg1 == BUFFERING_BEGIN, arg2);
                    }
                });
                break;
            // Only logged; the size actually applied to the renderer comes from VIDEO_FRAME_COME.
            case MEDIA_SET_VIDEO_SIZE:
                Log.d(TAG, "Video size is " + arg1 + "x" + arg2);
                break;
            case MEDIA_INFO:
                // An arg1 that matches no branch still posts a runnable, but it calls nothing.
                mCallbacks.postCall(mHandler, new CallbackList.CallbackRunnable<Callback>() {
                    @Override
                    public void fireEvent(Callback t) {
                        if (arg1 == MEDIA_INFO_STARTTIME) {
                            t.onInfo(MEDIAPLAYER_INFO_STREAM_START_UNIX_TIME, arg2, 0, null);
                        } else if (arg1 == MEDIA_INFO_DOWNLOAD_SIZE) {
                            t.onInfo(MEDIAPLAYER_INFO_STREAM_DOWNLOAD_DATA_SIZE, arg2, 0, null);
                        } else if (arg1 == MEDIA_INFO_STREAM_MODE) {
                            t.onInfo(MEDIAPLAYER_INFO_STREAM_MODE, arg2, 0, null);
                        } else if (arg1 == MEDIA_INFO_RECORD_PROGRESS) {
                            t.onInfo(MEDIAPLAYER_INFO_RECORDER_PROGRESS, arg2, 0, null);
                        } else if (arg1 == MEDIA_INFO_RECORD_FINISH) {
                            t.onInfo(MEDIAPLAYER_INFO_RECORDER_DONE, 0, 0, null);
                        } else if (arg1 == MEDIA_INFO_GPS_DATA) {
                            t.onInfo(MEDIAPLAYER_INFO_LOCATION, arg2, 0, obj);
                        }
                    }
                });
                break;
            case MEDIA_EOF:
                // The EOF event's arg2 is forwarded as the onInfo value.
                mCallbacks.postCall(mHandler, new CallbackList.CallbackRunnable<Callback>() {
                    @Override
                    public void fireEvent(Callback t) {
                        t.onInfo(MEDIAPLAYER_INFO_END_OF_FILE, arg2, 0, null);
                        Log.d(TAG, "EOF reach!");
                    }
                });
                break;
            case MEDIA_SEEK_COMPLETE:
                mCallbacks.postCall(mHandler, new CallbackList.CallbackRunnable<Callback>() {
                    @Override
                    public void fireEvent(Callback t) {
                        t.onMediaSeekComplete();
                        Log.d(TAG, "onMediaSeekComplete:" + arg1 + "," + arg2);
                    }
                });
                break;
            case VIDEO_FRAME_FAKE: //第一次 surface 创建的时候，需要执行一次 "Fake" render。
                if (mIsSurfaceReady) {
                    requestRender();
                }
                break;
            case VIDEO_FRAME_COME:
                if (mIsSurfaceReady) {
                    requestRender();
                    // frame size is packed into arg2 in units of 8 pixels
                    final int h = (arg2 & 255) << 3;
                    final int w = ((arg2 >> 8) & 255) << 3;
                    // Example: arg2 0xF087 gives h = 0x87 * 8 = 1080 and w = 0xF0 * 8 = 1920. A
                    // zero in either byte or an unchanged size skips the update, and each
                    // dimension tops out at 255 * 8 = 2040.
                    if (h > 0 && w > 0 && (w != mVideoW || h != mVideoH)) {
                        mVideoW = w;
                        mVideoH = h;
                        // The renderer is resized at once on this thread, while listeners hear
                        // about it only when the Handler runs the post.
                        mRenderer.setFrameSize(w, h);
                        mCallbacks.postCall(mHandler, new CallbackList.CallbackRunnable<Callback>() {
                            @Override
                            public void fireEvent(Callback t) {
                                // This reports the size captured when the post was queued, so width
                                // and height always belong together.
                                t.onInfo(MEDIAPLAYER_INFO_VIDEO_SIZE, w, h, null);
                                Log.d(TAG, "onVideoResolutionChanged: " + w + "x" + h);
                            }
                        });
                    }
                    // setDataSource sets this flag back to true, so onFirstFrame fires once per data
                    // source.
                    if (mFirstFrameCome) {
                        mFirstFrameCome = false;
                        mCallbacks.postCall(mHandler, new CallbackList.CallbackRunnable<Callback>() {
                            @Override
                            public void fireEvent(Callback t) {
                                t.onFirstFrame();
                            }
                        });
                    }
                    // Counts only frames handled while the surface was ready.
                    mVideoShowFrameNumber++;
                }
                break;
            case VIDEO_RECORD_FILE_TOO_BIG:
                // Only logged.
                Log.w(TAG, "video reached max file size, force top record!");
                break;
            default:
                Log.w(TAG, "unsupported video event, type:" + arg0 + ",param:" + arg1);
        }
    }

    /**
     * Like setVR, this needs a SphericalRenderer or the cast fails.
     */
    public void onMode(int mode) {
        ((SphericalRenderer) mRenderer).onMode(mode);
    }

    /**
     * Runs on the GL thread. The renderer gets the view size first, native setup follows only for
     * media type 0, and mIsSurfaceReady is set last so frame events request renders only after
     * both sides have the surface.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d(TAG, "onSurfaceCreated");
        if (mRenderer != null)
        {
            mRenderer.onSurfaceCreated(getWidth(), getHeight());
        }

        int type = mMediaType;

        if (type == 0)
        {
            onSurfaceCreatedNative();
        }
        onEvent(VIDEO_FRAME_FAKE, 0, 0, null);
        mIsSurfaceReady = true;
        Log.i(TAG, "onSurfaceCreated1");
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d(TAG, "onSurfaceChanged");
        // The rotation is read again here, so the sensor remap follows screen rotation changes.
        mDeviceRotation = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation();
        if (mRenderer != null)
        {
            // The renderer is resized before the native side, and the native call again happens
            // only for media type 0.
            mRenderer.onSurfaceChanged(width, height);
        }

        int type = mMediaType;

        if (type == 0)
        {
            onSurfaceChangedNative(width, height);
        }
        onEvent(VIDEO_FRAME_FAKE, 0, 0, null);
        mIsSurfaceReady = true;
    }

    /**
     * The renderer draws and, through mRendererCallback, asks native code to fill the frame
     * textures.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (this.mRenderer != null)
        {
            mRenderer.onDrawFrame();
        }
    }

    /**
     * Listeners added here receive every event posted through mHandler, on the thread that built
     * the view.
     */
    public void registerCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        mCallbacks.remove(callback);
    }
}
