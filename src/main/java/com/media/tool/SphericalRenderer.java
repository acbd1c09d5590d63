/*
 * Renders a textured sphere with OpenGL ES 2.0. The texture comes either from three YUV planes
 * that a callback fills each frame or from an RGBA bitmap, and the view can be split side by side
 * into two eyes, with optional logo caps drawn on top. Touch, pinch, fling, mode and sensor
 * handlers only change camera and animation fields. onDrawFrame then advances the 500 ms animation
 * and the fling, rebuilds the matrices in updateCamera, and draws each eye through drawScene
 * followed by drawLogo. onSurfaceCreated must run on the GL thread before any frame, because it
 * builds the programs, textures and spheres that onSurfaceDestroyed frees again.
 */
package com.media.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.media.tool.interfaces.IMediaRenderer;
import com.media.tool.interfaces.RendererCallback;

import java.nio.Buffer;

@SuppressWarnings({"unused", "RedundantIfStatement", "FieldCanBeLocal"})
public class SphericalRenderer implements IMediaRenderer {

    private static final String logTag = SphericalRenderer.class.getSimpleName();
    // Slice count given to all three Sphere instances built in createRenderer.
    public static final int SPHERE_SLICES = 180;

    // A value of 0 selects the YUV path in drawScene, where a callback fills three plane textures;
    // any other value selects the bitmap path fed by setPhoto.
    private int mediaType = 0;
    // Holds NORMAL_MODE, MINIPLANET_MODE or a third value, 2, which onMode reaches by cycling; it
    // picks the fov table in computeFov and the scale limits in onMode.
    private int mode = NORMAL_MODE;
    private RendererCallback callback;
    private boolean vrEnabled = false;
    // 1 normally and 2 when onVR enables VR; the view is split into this many equal-width
    // viewports, and the per-eye aspect divides by it.
    private int eyeCount = 1;
    private int viewWidth, viewHeight;
    private int frameWidth, frameHeight;
    // setPhoto stores the bitmap here. drawScene compares it by reference with uploadedBitmap and
    // uploads on the GL thread when they differ, so passing the same Bitmap object again does not
    // upload it again.
    private Bitmap pendingBitmap;
    private Bitmap uploadedBitmap;


    // Various state variables
    private ShaderProgram yuv_program, rgb_program;

    // Values for logoType: TOP draws only topSphere, BOTTOM only bottomSphere, and TOPBOTTOM or
    // any other value draws both.
    public static final int LOGO_TYPE_TOPBOTTOM = 0;
    public static final int LOGO_TYPE_TOP = 1;
    public static final int LOGO_TYPE_BOTTOM = 2;
    private static final int NORMAL_MODE = 0;
    private static final int MINIPLANET_MODE = 1;

    private boolean bigMode = false;
    // Shapes the 0..1 progress of the mode, zoom spring-back and sensor-off animations that
    // updateAnimation runs over 500 ms.
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private long animStartTime;
    private boolean animating = false;
    private boolean sensorAnimating = false;

    // Endpoints read by updateAnimation while animating is true; onMode, onScaleEnd and the
    // sensor-off branch of onSensor set them before starting an animation.
    private float startFov, endFov;
    private float startYaw, endYaw;
    private float startPitch, endPitch;
    private float startSensorRoll, endSensorRoll;
    private float startScale, endScale;

    // yaw and pitch are user angles in degrees. sensorX, sensorY and sensorPitch hold the latest
    // sensor values, which updateCamera multiplies by radToDeg, so they are treated as radians.
    private float yaw, pitch, sensorX, sensorY, sensorPitch;
    // scale times 500 is the eye's distance from the origin in updateCamera. maxScale and minScale
    // are where onScaleEnd springs back to, while the zoom limits are the hard clamp applied
    // during a pinch; onMode resets all four for each mode.
    private float scale = 0.5f;
    private float maxScale = 1.5f;
    private float minScale = 0.2f;
    private float zoomLimitHigh = 2.0f;
    private float zoomLimitLow = 0.1f;

    // Fling state read by updateFling: a unit direction, the start time and angles, the initial
    // speed and the time in ms until that speed reaches zero. Setting flingDone stops the fling;
    // scroll, scale, VR and mode changes all set it.
    private float flingDirX, flingDirY;
    private long flingStartTime;
    private boolean flingDone = true;
    private float flingVelocity, flingDuration, flingStartYaw, flingStartPitch;
    private final float deceleration;


    private float aspect;
    private float fov = 100.0f;
    // A value of -1 marks a texture that does not exist. onSurfaceDestroyed resets the textures it
    // deletes to -1.
    private int yTexture = -1, uTexture = -1, vTexture = -1, imageTexture = -1, logoTexture = -1;
    private boolean logoEnabled = false;
    private int logoType = LOGO_TYPE_BOTTOM;
    // Applied to texture coordinates for both the sphere and the logo caps.
    private float[] textureMatrix = new float[16];
    private Sphere sphere;
    private Sphere topSphere, bottomSphere;
    private float[] modelMatrix = new float[16];
    private float[] viewMatrixLeft = new float[16];
    private float[] viewMatrixRight = new float[16];
    private float[] projectionMatrix = new float[16];
    private final float defaultScale = 1.5f;
    // Yaw offset in degrees for the left eye's position: -1.5 with VR and 0 without.
    private float eyeYawOffset = 0;
    private float pitchDeg = 0;

    // Yaw offset in degrees for the right eye, starting at 1.5, which puts 3 degrees between the
    // eyes in VR.
    private float vrYawOffset = defaultScale;
    private float rollDeg = 0;
    private final float radToDeg = 57.29578f;
    private float[] eyePosition = new float[3];
    private boolean sensorInitialized = false;
    // onDrawFrame skips all work unless one of these is true. onSurfaceDestroyed clears both;
    // onFrameAvailable, or any handler that sets needsRedraw, turns drawing back on.
    private boolean frameAvailable = true, needsRedraw = true;

    private int yuvTexMatrixLoc, yuvMvpLoc;
    private int yuvPositionLoc, yuvTexCoordLoc;
    private int yuvSamplerYLoc, yuvSamplerULoc, yuvSamplerVLoc;
    private int rgbTexMatrixLoc, rgbMvpLoc;
    private int rgbPositionLoc, rgbTexCoordLoc, rgbSamplerLoc;
    // Scratch matrices reused every frame. drawScene writes mvpMatrix and drawLogo reads it, so
    // the logo must be drawn after the scene for the same eye.
    private float[] tmpMatrix = new float[16];
    private float[] mvpMatrix = new float[16];

    //----------------------------------------------->><<-------------------------------------------------//
    public SphericalRenderer(Context ctx, int mType) {
        super();
        // Fixed for the renderer's lifetime and scaled by screen density. At density 2 it is 2 ×
        // 160 × 386.0878 × 0.15 ≈ 18532, and onFling divides the fling speed by it to get the
        // duration.
        deceleration = ctx.getResources().getDisplayMetrics().density * 160.0f * 386.0878f * 0.15f;
        mediaType = mType;
    }

    // Picks a vertical field of view in degrees from the current mode and the width-to-height
    // ratio, with 1.2 and 0.833 as the cut-offs. A 1920×1080 view has a ratio of 1.78, so it gets
    // 70 in NORMAL_MODE, 120 in MINIPLANET_MODE and 60 in the third mode; a square view gets 85,
    // 130 or 70. Callers pass the full view width, even in VR.
    private float computeFov(int w, int h) {
        float compositeAspect = w / (float) h;
        float fovD;
        if (mode == NORMAL_MODE) {
            if (compositeAspect > 1.2f) fovD = 70.0f;
            else if (compositeAspect < 0.833f) fovD = 100.0f;
            else fovD = 85.0f;

        } else if (mode == MINIPLANET_MODE) {
            if (compositeAspect > 1.2f) fovD = 120.0f;
            else if (compositeAspect < 0.833f) fovD = 145.0f;
            else fovD = 130.0f;

        } else {
            if (compositeAspect > 1.2f) fovD = 60.0f;
            else if (compositeAspect < 0.833f) fovD = 90.0f;
            else fovD = 70.0f;
        }
        return fovD;
    }


    // Compiles both shader programs, caches their locations, creates the Y, U and V textures on
    // units 0, 1 and 2, sets up culling and builds the three spheres. It needs a current GL
    // context, which is why onSurfaceCreated calls it.
    private void createRenderer() {
        Log.d(logTag, "createRenderer in");
        // Both vertex shaders multiply the clip position componentwise by (1, -1, 1, 1), negating
        // its y, which mirrors the image vertically on screen.
        final String yuv_vertexCode = "uniform mat4 uMVPMatrix;" +
                "uniform mat4 uTextureMatrix;" +
                "attribute vec4 aPosition;" +
                "attribute vec4 aTextureCoord;" +
                "varying mediump vec2 vTextureCoord;" +
                "void main () {" +
                "gl_Position = uMVPMatrix * aPosition * vec4(1, -1, 1, 1);" +
                "vTextureCoord = (uTextureMatrix * aTextureCoord).xy;" +
                "}";
        // Each plane is read from its red channel. Each constant term is the chroma coefficients
        // times 0.5 (1.4022 × 0.5 = 0.7011, 1.771 × 0.5 = 0.8855, (0.3456 + 0.7145) × 0.5 =
        // 0.53005), so U and V are centred on 0.5 before weighting, and every channel is clamped
        // to 0..1.
        final String yuv_fragmentCode = "varying mediump vec2 vTextureCoord;"
                + "uniform sampler2D SamplerY;"
                + "uniform sampler2D SamplerU;"
                + "uniform sampler2D SamplerV;"
                + "void main () {"
                + "highp float y = texture2D(SamplerY, vTextureCoord).r;"
                + "highp float u = texture2D(SamplerU, vTextureCoord).r;"
                + "highp float v = texture2D(SamplerV, vTextureCoord).r;"
                + "highp float r = clamp(y + 1.4022 * v - 0.7011, 0.0, 1.0);"
                + "highp float g = clamp(y - 0.3456 * u - 0.7145 * v + 0.53005, 0.0, 1.0);"
                + "highp float b = clamp(y + 1.771 * u - 0.8855, 0.0, 1.0);"
                + "gl_FragColor = vec4(r,g,b,1.0);"
                + "}";

        final String rgb_vertexCode = "uniform mat4 uMVPMatrix;"
                + "uniform mat4 uTextureMatrix;"
                + "attribute vec4 aPosition;"
                + "attribute vec4 aTextureCoord;"
                + "varying mediump vec2 vTextureCoord;"
                + "void main () {"
                + "gl_Position = uMVPMatrix * aPosition * vec4(1, -1, 1, 1);"
                + "vTextureCoord = (uTextureMatrix * aTextureCoord).xy;"
                + "}";
        final String rgb_fragmentCode = "precision mediump float;"
                + "varying mediump vec2 vTextureCoord;"
                + "uniform sampler2D sTexture;"
                + "void main () {"
                + "vec4 color = texture2D(sTexture, vTextureCoord);"
                + "gl_FragColor = color;" +
                "}";
        yuv_program = new ShaderProgram(yuv_vertexCode, yuv_fragmentCode);
        rgb_program = new ShaderProgram(rgb_vertexCode, rgb_fragmentCode);

        yuvPositionLoc = yuv_program.getAttribute("aPosition");
        yuvTexCoordLoc = yuv_program.getAttribute("aTextureCoord");
        yuvTexMatrixLoc = yuv_program.getUniform("uTextureMatrix");
        yuvMvpLoc = yuv_program.getUniform("uMVPMatrix");
        yuvSamplerYLoc = yuv_program.getUniform("SamplerY");
        yuvSamplerULoc = yuv_program.getUniform("SamplerU");
        yuvSamplerVLoc = yuv_program.getUniform("SamplerV");
        yTexture = GLHelpers.generateTexture(GLES20.GL_TEXTURE0);
        uTexture = GLHelpers.generateTexture(GLES20.GL_TEXTURE1);
        vTexture = GLHelpers.generateTexture(GLES20.GL_TEXTURE2);

        rgbPositionLoc = rgb_program.getAttribute("aPosition");
        rgbTexCoordLoc = rgb_program.getAttribute("aTextureCoord");
        rgbTexMatrixLoc = rgb_program.getUniform("uTextureMatrix");
        rgbMvpLoc = rgb_program.getUniform("uMVPMatrix");
        rgbSamplerLoc = rgb_program.getUniform("sTexture");

        // With depth testing off, draw order alone decides what is visible: the sphere goes first,
        // then the blended logo caps over it. Culling keeps only faces wound like the front face,
        // which drawScene and drawLogo set before each draw.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glFrontFace(GLES20.GL_CW);
        sphere = new Sphere(SPHERE_SLICES, 0.0f, 0.0f, 0.0f, 500.0f, 1, 1.0f);
        // The logo spheres take the scene sphere's arguments except the last, which is 0.075 for
        // the top one and -0.075 for the bottom one.
        topSphere = new Sphere(SPHERE_SLICES, 0.0f, 0.0f, 0.0f, 500.0f, 1, 0.075f);
        bottomSphere = new Sphere(SPHERE_SLICES, 0.0f, 0.0f, 0.0f, 500.0f, 1, -0.075f);
        Log.d(logTag, "createRenderer out");
    }

    // Blends logoTexture, as created by getLogoTexture, over the scene already drawn in the
    // current viewport, using the mvpMatrix from the drawScene call just before it. When disabled
    // it returns before touching any GL state.
    private void drawLogo(boolean enabled, int type, float[] textureMatrix) {
        if (!enabled) return;

        boolean bTopEnable = false, bBottomEnable = false;
        switch (type) {
            case LOGO_TYPE_TOP:
                bTopEnable = true;
                break;
            case LOGO_TYPE_BOTTOM:
                bBottomEnable = true;
                break;
            default:
                bTopEnable = true;
                bBottomEnable = true;

        }
        GLES20.glUseProgram(rgb_program.getShaderHandle());
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, logoTexture);
        GLES20.glUniform1i(rgbSamplerLoc, 0);
        GLES20.glUniformMatrix4fv(rgbTexMatrixLoc, 1, false, textureMatrix, 0);
        GLES20.glUniformMatrix4fv(rgbMvpLoc, 1, false, mvpMatrix, 0);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        if (bTopEnable) {
            GLES20.glFrontFace(GLES20.GL_CW);
            GLES20.glEnableVertexAttribArray(rgbPositionLoc);
            GLES20.glVertexAttribPointer(rgbPositionLoc, 3, GLES20.GL_FLOAT, false, topSphere.getVerticesStride(), topSphere.getVertices());
            GLHelpers.checkGlError("glVertexAttribPointer");
            GLES20.glEnableVertexAttribArray(rgbTexCoordLoc);
            // duplicate() gives a view with its own position. Moving it to element 3 starts the
            // texture coordinates after x, y and z in the same interleaved buffer, without
            // disturbing the buffer used for positions.
            GLES20.glVertexAttribPointer(rgbTexCoordLoc, 2, GLES20.GL_FLOAT, false, topSphere.getVerticesStride(), topSphere.getVertices().duplicate().position(3));
            GLHelpers.checkGlError("glVertexAttribPointer");
            for (int i = 0; i < bottomSphere.getNumIndices().length; i++)
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, topSphere.getNumIndices()[i], GLES20.GL_UNSIGNED_SHORT, topSphere.getIndices()[i]);
        }
        if (bBottomEnable) {
            // The bottom cap uses counter-clockwise front faces, the opposite of the top cap;
            // drawScene restores clockwise at the start of the next eye.
            GLES20.glFrontFace(GLES20.GL_CCW);
            GLES20.glEnableVertexAttribArray(rgbPositionLoc);
            GLES20.glVertexAttribPointer(rgbPositionLoc, 3, GLES20.GL_FLOAT, false, bottomSphere.getVerticesStride(), bottomSphere.getVertices());
            GLHelpers.checkGlError("glVertexAttribPointer");
            GLES20.glEnableVertexAttribArray(rgbTexCoordLoc);
            GLES20.glVertexAttribPointer(rgbTexCoordLoc, 2, GLES20.GL_FLOAT, false, bottomSphere.getVerticesStride(), bottomSphere.getVertices().duplicate().position(3));
            GLHelpers.checkGlError("glVertexAttribPointer");
            for (int i = 0; i < bottomSphere.getNumIndices().length; i++)
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, bottomSphere.getNumIndices()[i], GLES20.GL_UNSIGNED_SHORT, bottomSphere.getIndices()[i]);

        }
        // Turning blending off again lets the next drawScene write the sphere opaquely.
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    // Builds mvpMatrix as projection × view × model, clears the viewport, then draws the sphere
    // from either the YUV planes or the bitmap, according to mediaType. It returns early, leaving
    // only the cleared background, when the callback reports no YUV frame or no bitmap has been
    // set.
    private void drawScene(float[] textureMatrix, float[] modelMatrix, float[] viewMatrix,
                           float[] projectionMatrix) {
        Matrix.multiplyMM(tmpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, tmpMatrix, 0, modelMatrix, 0);

        // Under the scissor box that onDrawFrame sets, this clear reaches only the current eye's
        // slice, so drawing the second eye does not erase the first.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glClearColor(48.0f / 255.0f, 50.0f / 255.0f, 63.0f / 255.0f, 1.0f);
        // Using CW because we specify indices CW.
        GLES20.glFrontFace(GLES20.GL_CW);

        int positionLoc, texCoordLoc, texMatrixLoc, mvpLoc;

        if (mediaType == 0) {
            GLES20.glUseProgram(yuv_program.getShaderHandle());
            // The callback receives the three texture names and returns 0 when there is nothing to
            // draw. callback is dereferenced here, so setCallback must come before the first YUV
            // frame.
            if (callback.onDrawFrame(yTexture, uTexture, vTexture) == 0) return;
            // The Y texture is on texture unit 0, U is on unit 1, and V is on unit 2.
            GLES20.glUniform1i(yuvSamplerYLoc, 0);
            GLES20.glUniform1i(yuvSamplerULoc, 1);
            GLES20.glUniform1i(yuvSamplerVLoc, 2);
            positionLoc = yuvPositionLoc;
            texCoordLoc = yuvTexCoordLoc;
            texMatrixLoc = yuvTexMatrixLoc;
            mvpLoc = yuvMvpLoc;

        } else {
            GLES20.glUseProgram(rgb_program.getShaderHandle());
            // The bitmap is uploaded lazily here, on the thread that owns the GL context, replacing
            // the texture of an earlier photo. It is kept, so it is uploaded again after
            // onSurfaceDestroyed deleted the texture.
            if (imageTexture == -1 || uploadedBitmap != pendingBitmap) {
                if (pendingBitmap == null) return;
                if (imageTexture != -1) GLES20.glDeleteTextures(1, new int[]{imageTexture}, 0);
                getImageTexture(pendingBitmap);
                // The frame size follows the uploaded bitmap's pixel dimensions.
                setFrameSize(pendingBitmap.getWidth(), pendingBitmap.getHeight());
                uploadedBitmap = pendingBitmap;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture);
            GLES20.glUniform1i(rgbSamplerLoc, 0);
            positionLoc = rgbPositionLoc;
            texCoordLoc = rgbTexCoordLoc;
            texMatrixLoc = rgbTexMatrixLoc;
            mvpLoc = rgbMvpLoc;
        }
        // The same sphere geometry feeds whichever program the branch above chose, through the
        // locations it selected.
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, sphere.getVerticesStride(), sphere.getVertices());
        GLHelpers.checkGlError("glVertexAttribPointer");

        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, sphere.getVerticesStride(), sphere.getVertices().duplicate().position(3));
        GLHelpers.checkGlError("glVertexAttribPointer");
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, textureMatrix, 0);
        GLES20.glUniformMatrix4fv(mvpLoc, 1, false, mvpMatrix, 0);
        // Each index buffer is drawn with its own glDrawElements() call.
        for (int i = 0; i < sphere.getNumIndices().length; i++)
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, sphere.getNumIndices()[i], GLES20.GL_UNSIGNED_SHORT, sphere.getIndices()[i]);
        Log.d(logTag, "onDrawFrame finish");
    }

    // Recomputes both view matrices, the model matrix and the projection on every frame. The eye
    // sits on a sphere of radius scale × 500 around the origin and looks at it with +y up. With
    // pitchDeg at 0, pitchRad is 90 degrees, so the eye stays in the xz plane: scale 0.5 with
    // offset 0 puts it at (250, 0, 0). User and sensor rotations turn the model rather than move
    // the eye.
    private void updateCamera() {
        // Update the view matrix.
        pitchDeg = Math.max(-85.0f, Math.min(85.0f, pitchDeg));
        float pitchRad = (float) Math.toRadians(90.0f - pitchDeg);
        float eyeYawRad = (float) Math.toRadians(eyeYawOffset);
        eyePosition[0] = (float) (scale * 500.0f * Math.sin(pitchRad) * Math.cos(eyeYawRad));
        eyePosition[1] = (float) (scale * 500.0f * Math.cos(pitchRad));
        eyePosition[2] = (float) (scale * 500.0f * Math.sin(pitchRad) * Math.sin(eyeYawRad));
        Matrix.setLookAtM(viewMatrixLeft, 0, eyePosition[0], eyePosition[1], eyePosition[2],
                0.0f, 0.0f, 0.0f, 0f, 1.0f, 0.0f);
        if (vrEnabled) {
            float vrYawRad = (float) Math.toRadians(vrYawOffset);
            eyePosition[0] = (float) (scale * 500.0f * Math.sin(pitchRad) * Math.cos(vrYawRad));
            eyePosition[1] = (float) (scale * 500.0f * Math.cos(pitchRad));
            eyePosition[2] = (float) (scale * 500.0f * Math.sin(pitchRad) * Math.sin(vrYawRad));
            Matrix.setLookAtM(viewMatrixRight, 0, eyePosition[0], eyePosition[1], eyePosition[2],
                    0.0f, 0.0f, 0.0f, 0f, 1.0f, 0.0f);
        }
        // The model starts turned 90 degrees about x, then gets the sensor roll about x, pitch
        // plus sensorX about y, and yaw minus sensorPitch about z, all in degrees.
        Matrix.setRotateM(modelMatrix, 0, 90.0f, 1.0f, 0.0f, 0.0f);
        Matrix.rotateM(modelMatrix, 0, sensorY * radToDeg, 1.0f, 0.0f, 0.0f);
        Matrix.rotateM(modelMatrix, 0, pitch + sensorX * radToDeg, 0.0f, 1.0f, 0.0f);
        Matrix.rotateM(modelMatrix, 0, yaw - sensorPitch * radToDeg, 0.0f, 0.0f, 1.0f);

        // Rebuilding the projection here means fov changes from animations and aspect changes from
        // onVR take effect on the next frame.
        Matrix.perspectiveM(projectionMatrix, 0, fov, aspect, 1.0f, 10000.0f);
    }

    // Moves fov, scale, yaw, pitch and, when sensorAnimating is set, the sensor roll from their
    // start to end values over 500 ms. yaw and pitch get the sensor terms with the opposite sign
    // to updateCamera, so the drawn angle follows the start-to-end path whatever the sensor reads.
    // At 250 ms the interpolator gives 0.5, so a fov going from 70 to 130 is at 100.
    private void updateAnimation() {
        if (animating) {

            int elapsed = (int) (AnimationUtils.currentAnimationTimeMillis() - animStartTime);
            float t = interpolator.getInterpolation(elapsed / 500.0f);
            fov = startFov + (endFov - startFov) * t;
            scale = startScale + (endScale - startScale) * t;
            yaw = startYaw + (endYaw - startYaw) * t + sensorPitch * radToDeg;
            pitch = startPitch + (endPitch - startPitch) * t - sensorX * radToDeg;
            if (sensorAnimating)
                sensorY = startSensorRoll + t * (endSensorRoll - startSensorRoll);

            // Ending clears both flags and notifies the callback once.
            if (elapsed >= 500) {
                animating = false;
                sensorAnimating = false;
                if (callback != null) callback.onAnimationEnd();
            }

        }
    }

    // Advances a fling as motion under constant deceleration: the distance is d = v·t − a·t²/2,
    // scaled by 0.15 into degrees along the fling direction. With v = 3000 and a ≈ 18532, the
    // fling lasts about 162 ms and d peaks near 243, which turns yaw by about 36 degrees for a
    // purely horizontal fling.
    private void updateFling() {
        if (!flingDone) {
            float elapsed = AnimationUtils.currentAnimationTimeMillis() - flingStartTime;
            float t = elapsed / 1000; // in seconds
            float d = flingVelocity * t - ((deceleration * t * t) / 2);
            yaw = flingStartYaw + flingDirX * d * 0.15f;
            pitch = flingStartPitch + d * flingDirY * 0.15f;
            if (elapsed >= flingDuration) {
                flingDone = true;
                if (callback != null) callback.onAnimationEnd();
            }
        }
    }


    // Returns without drawing when neither a new frame nor a redraw is pending. Otherwise it steps
    // animation and fling, updates the camera and draws each eye into its own slice. For a
    // 1920-wide view in VR, eye 0 gets x 0..959 with the left view matrix and eye 1 gets x
    // 960..1919 with the right one.
    @Override
    public void onDrawFrame() {
        Log.d(logTag, "onDrawFrame");
        if (!frameAvailable && !needsRedraw) return;

        updateAnimation();
        updateFling();
        updateCamera();

        // The width per eye is an integer, so an odd viewWidth in VR leaves one pixel column
        // outside both viewports.
        int w = (int) (1.0f * viewWidth / eyeCount), h = viewHeight;
        for (int i = 0; i < eyeCount; i++) {

            GLES20.glViewport(i * w, 0, w, h);
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            GLES20.glScissor(i * w, 0, w, h);
            if (i == 1)
                drawScene(textureMatrix, modelMatrix, viewMatrixRight, projectionMatrix);
            else
                drawScene(textureMatrix, modelMatrix, viewMatrixLeft, projectionMatrix);
            drawLogo(logoEnabled, logoType, textureMatrix);

            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        }
    }

    // Starts a fling from the current angles. The speed is the length of the velocity vector, and
    // the duration in ms is speed / deceleration × 1000. A zero velocity gives a zero duration and
    // a direction of (1, 1), so updateFling ends the fling on its first frame.
    @Override
    public void onFling(float velocityX, float velocityY) {
        flingVelocity = (float) Math.hypot(velocityX, velocityY);
        flingDuration = flingVelocity / deceleration * 1000;
        flingStartTime = AnimationUtils.currentAnimationTimeMillis();
        flingStartYaw = yaw;
        flingStartPitch = pitch;
        flingDirX = flingVelocity == 0 ? 1 : velocityX / flingVelocity;
        flingDirY = flingVelocity == 0 ? 1 : velocityY / flingVelocity;
        needsRedraw = true;
        flingDone = false;
        if (callback != null) callback.onAnimationStart();
    }


    @Override
    public void onScale(float factor, PointF point) {
        Log.d(logTag, "onScale : " + factor);
        // Zoom divides scale by the factor, twice in NORMAL_MODE. There a factor of 1.25 takes 0.5
        // to 0.32. The zoom limits let a pinch go past minScale..maxScale, and onScaleEnd springs
        // it back. A factor of 0 gives Infinity, which the clamp turns into zoomLimitHigh.
        float inverse = 1.0f / factor;
        scale *= inverse;
        if (mode == NORMAL_MODE) {
            scale *= inverse;
        }
        scale = Math.min(scale, zoomLimitHigh);
        scale = Math.max(scale, zoomLimitLow);
        needsRedraw = true; // Force redraw
        flingDone = true;
    }

    @Override
    public void onScaleBegin() {
    }

    // When a pinch has left scale outside minScale..maxScale, animates it back to the bound it
    // crossed over 500 ms, keeping fov and angles. In NORMAL_MODE a scale of 1.8 springs to 1.5
    // and 0.15 springs to 0.2; a scale already in range starts nothing.
    @Override
    public void onScaleEnd() {
        if (scale > maxScale || scale < minScale) {
            startFov = endFov = fov; // No change in fov anyway, so..
            startScale = scale;
            endScale = (startScale > maxScale) ? maxScale : minScale;
            // As in onMode, the sensor terms that updateAnimation adds back are taken off here.
            startYaw = endYaw = yaw - sensorPitch * radToDeg;
            startPitch = endPitch = pitch + sensorX * radToDeg;
            startSensorRoll = endSensorRoll = sensorY;
            animating = true;
            sensorAnimating = false;
            if (callback != null) callback.onAnimationStart();
            animStartTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    // Drags rotate directly: a deltaX of 10 turns yaw by −1.5 degrees, and deltaY adds to pitch at
    // the same rate. Any running fling stops, so it does not overwrite the new angles.
    @Override
    public void onScroll(float deltaX, float deltaY) {
        yaw += -deltaX * 0.15f;
        pitch += deltaY * 0.15f;
        needsRedraw = true;
        flingDone = true;
    }

    @Override
    public void onDoubleTap(PointF point) {
    }

    // SENSOR_ON arms a one-time fold of the next reading. SENSOR_CHANGED stores x in sensorPitch,
    // y in sensorX and z in sensorY. Any other type folds the current sensor angles into yaw and
    // pitch, zeroes them, and animates the roll in sensorY back to 0 over 500 ms while the view
    // angles stay where they are.
    @Override
    public void onSensor(int type, float x, float y, float z) {
        if (type == GLMediaPlayer.SENSOR_ON) sensorInitialized = true;
        else if (type == GLMediaPlayer.SENSOR_CHANGED) {
            sensorPitch = x;
            sensorX = y;
            sensorY = z;
            if (sensorInitialized) {
                sensorInitialized = false;
                // Folds the first reading after a SENSOR_ON event into pitch and yaw with the
                // opposite sign. This leaves pitch + sensorX and yaw - sensorPitch in updateCamera
                // unchanged, so the view does not jump when the sensor takes over.
                pitch -= y * radToDeg;
                yaw += x * radToDeg;
            }
        } else {
            // Adding sensorX and subtracting sensorPitch before zeroing them keeps pitch + sensorX
            // and yaw − sensorPitch, the values updateCamera uses, unchanged.
            pitch += sensorX * radToDeg;
            yaw -= sensorPitch * radToDeg;
            sensorX = 0;
            sensorPitch = 0;
            startFov = endFov = fov;
            startScale = endScale = scale;
            endYaw = yaw;
            startYaw = yaw;
            endPitch = pitch;
            startPitch = pitch;
            endSensorRoll = 0;
            startSensorRoll = sensorY;
            animating = true;
            sensorAnimating = true;
            animStartTime = AnimationUtils.currentAnimationTimeMillis();
        }
        needsRedraw = true;
    }

    // Stores the new size, resets fov to the current mode's value from computeFov, replacing the
    // current fov, and recomputes the projection and the per-eye aspect.
    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.d(logTag, "onSurfaceChanged w: " + width + ", h: " + height);
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLHelpers.checkGlError("glViewport");
        // The aspect is per eye: a 1920×1080 view gives 1.78 with one eye and 0.89 with two.
        aspect = viewWidth * 1.0f / eyeCount / viewHeight;
        float _fov = computeFov(viewWidth, viewHeight);
        fov = _fov;
        Matrix.perspectiveM(projectionMatrix, 0, _fov, aspect, 1.0f, 10000.0f);
        needsRedraw = true;

    }

    // Must run on the GL thread before the first frame. It builds programs, textures and spheres
    // through createRenderer, then sets the viewport, projection, identity view matrices and a
    // texture matrix that flips the second texture coordinate.
    @Override
    public void onSurfaceCreated(int width, int height) {
        Log.d(logTag, "onSurfaceCreated w: " + width + ", h: " + height);
        viewWidth = width;
        viewHeight = height;
        createRenderer();
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLHelpers.checkGlError("glViewport");
        aspect = viewWidth * 1.0f / eyeCount / viewHeight;
        float _fov = computeFov(viewWidth, viewHeight);
        fov = _fov;
        Matrix.perspectiveM(projectionMatrix, 0, _fov, aspect, 1.0f, 10000.0f);
        Matrix.setIdentityM(viewMatrixLeft, 0);
        Matrix.setIdentityM(viewMatrixRight, 0);
        Matrix.setIdentityM(textureMatrix, 0);
        Matrix.scaleM(textureMatrix, 0, 1.0f, -1.0f, 1.0f);
        GLES20.glClearColor(48.0f / 255.0f, 50.0f / 255.0f, 63.0f / 255.0f, 1.0f);
        Log.d(logTag, "onSurfaceCreated");
    }


    // Deletes the image and YUV textures, marks them -1, and stops drawing until a new frame or a
    // redraw request. Both programs are released, so onSurfaceCreated must run again before
    // anything is drawn.
    @Override
    public void onSurfaceDestroyed() {

        if (imageTexture != -1) {
            int[] t = {imageTexture};
            GLES20.glDeleteTextures(1, t, 0);
            imageTexture = -1;
        }

        if (yTexture != -1) {
            int[] t = {yTexture};
            GLES20.glDeleteTextures(1, t, 0);
            yTexture = -1;
        }
        if (uTexture != -1) {
            int[] t = {uTexture};
            GLES20.glDeleteTextures(1, t, 0);
            uTexture = -1;
        }
        if (vTexture != -1) {
            int[] t = {vTexture};
            GLES20.glDeleteTextures(1, t, 0);
            vTexture = -1;
        }

        frameAvailable = needsRedraw = false;

        yuv_program.release();
        rgb_program.release();
    }


    // Switches between one full-width view and two side-by-side eyes. Passing the current state
    // does nothing; otherwise it sets the left eye's yaw offset and the per-eye aspect, which
    // updateCamera applies on the next frame, and stops any fling.
    public void onVR(boolean enabled) {
        if (vrEnabled == enabled) return;
        vrEnabled = enabled;
        eyeCount = vrEnabled ? 2 : 1;
        eyeYawOffset = vrEnabled ? -1.5f : 0.0f;
        aspect = viewWidth * 1.0f / eyeCount / viewHeight;
        needsRedraw = true;
        flingDone = true;
    }

    // Cycles the mode 0 → 1 → 2 → 0.
    public void onMode() {
        onMode((mode + 1) % 3);
    }

    // Sets the mode's scale limits and its target fov, scale and angles, then animates to them
    // over 500 ms. Any tMode other than 0 or 1 gets the third mode's settings.
    public void onMode(int tMode) {
        mode = tMode;
        endFov = computeFov(viewWidth, viewHeight);

        if (mode == NORMAL_MODE) {
            endScale = 0.5f;
            endYaw = 0.0f;
            endPitch = 0.0f;
            maxScale = 1.5f;
            minScale = 0.2f;
            zoomLimitHigh = 2.0f;
            zoomLimitLow = 0.1f;
        } else if (mode == MINIPLANET_MODE) {
            endScale = 1.0f;
            endYaw = 0.0f;
            endPitch = 85.0f;
            maxScale = 1.0f;
            minScale = 0.2f;
            zoomLimitHigh = 1.05f;
            zoomLimitLow = 0.1f;
        } else {
            endScale = 2.0f;
            endYaw = 0.0f;
            endPitch = 0.0f;
            maxScale = 2.5f;
            minScale = 1.75f;
            zoomLimitHigh = 3.0f;
            zoomLimitLow = 1.5f;
        }
        // Reducing the angles modulo 360 keeps the animation from spinning through whole turns: a
        // yaw of 725 becomes 5 and animates to 0. Java's % keeps the sign, so −370 becomes −10.
        yaw %= 360;
        pitch %= 360;
        animating = true;
        if (callback != null) callback.onAnimationStart();
        startFov = fov;
        startScale = scale;
        startYaw = yaw - sensorPitch * radToDeg;
        startPitch = pitch + sensorX * radToDeg;
        animStartTime = AnimationUtils.currentAnimationTimeMillis();
        needsRedraw = true;
        flingDone = true;

    }

    // Any non-zero enable turns the logo on; type takes the LOGO_TYPE values, and drawLogo shows
    // the change on the next frame.
    public void onLogoChanged(int enable, int type) {
        Log.d(logTag, "onLogoChanged enabled: " + enable + " type: " + type);
        logoEnabled = (enable != 0);
        logoType = type;
        needsRedraw = true;
    }


    @Override
    public void setBig() {
        bigMode = true;
    }

    @Override
    public void setMediaType(int mType) {
        mediaType = mType;
    }

    @Override
    public void setCallback(RendererCallback mCallback) {
        callback = mCallback;
    }

    // Lets onDrawFrame draw again, for instance after onSurfaceDestroyed cleared both flags;
    // nothing in onDrawFrame clears it.
    public void onFrameAvailable() {
        frameAvailable = true;
    }

    @Override
    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }


    @Override
    public void setFullScreen(int mode) {
    }

    // Creates a new texture on unit 0 and uploads the bitmap into it as RGBA level 0.
    // GLUtils.texImage2D fills whatever texture is bound to GL_TEXTURE_2D, and this must run on
    // the GL thread, as it does when drawScene calls it after deleting the previous imageTexture.
    @Override
    public void getImageTexture(Bitmap bitmap) {
        imageTexture = GLHelpers.generateTexture(GLES20.GL_TEXTURE0);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bitmap, GLES20.GL_UNSIGNED_BYTE, 0);

        GLHelpers.checkGlError("glTexImage2D");
    }

    // Passing null makes drawScene stop drawing the photo and show only the background; the old
    // texture stays allocated.
    @Override
    public void setPhoto(Bitmap image) {
        pendingBitmap = image;
    }

    // Creates logoTexture on unit 0 and uploads the bitmap the same way as getImageTexture, on the
    // GL thread. drawLogo binds whatever name this leaves in logoTexture.
    public void getLogoTexture(Bitmap bitmap) {

        logoTexture = GLHelpers.generateTexture(GLES20.GL_TEXTURE0);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bitmap, GLES20.GL_UNSIGNED_BYTE, 0);

        GLHelpers.checkGlError("glTexImage2D");
    }
}
