/*
 * Draws either YUV video frames or a single RGBA bitmap as a textured quad with OpenGL ES 2.0,
 * with pinch zoom, panning and an animated double-tap zoom. The GL lifecycle runs in this order:
 * onSurfaceCreated builds both shader programs and the Y, U and V textures, onSurfaceChanged
 * records the view size and lays out the frame, then onDrawFrame repeats, and onSurfaceDestroyed
 * frees textures and programs. Layout and gestures all work on displayRect, a rectangle in view
 * pixels whose y axis points up the screen. computeLayout fits it, zoomTo and onScroll change it,
 * constrainRect bounds it, and onDrawFrame turns it into clip coordinates. For video, the
 * RendererCallback fills the plane textures; for photos, setPhoto supplies a bitmap that the draw
 * uploads.
 */
package com.media.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.media.tool.interfaces.IMediaRenderer;
import com.media.tool.interfaces.RendererCallback;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class RectangularRenderer implements IMediaRenderer {
	public static final int FLOAT_SIZE = 4;
	private final static String TAG = RectangularRenderer.class.getSimpleName();
	RendererCallback callback;
    private int mediaType = 0;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private boolean animating = false;
    private long animStartTime;
    private float viewWidth = 0f;
    private float viewHeight = 0f;
    private float frameWidth = 0f;
    private float frameHeight = 0f;
    /**
     * -1 means no texture exists; onDrawFrame uploads pendingBitmap while it is -1.
     */
    private int rgbTexture = -1;
    private int yTexture = -1;
    private int uTexture = -1;
    private int vTexture = -1;
    /**
     * Relative to the fitted layout: computeLayout resets it to 1, and zoomTo keeps it between
     * minScale and maxScale.
     */
    private float currentScale = 1f;
    private float maxScale = 1f;
    private float minScale = 1f;
    private float midScale = 1f;
    private float animStartScale = 1f;
    private float animTargetScale = 1f;
    private PointF tapPoint = new PointF();
    /**
     * The quad's current position and size in view pixels. top is numerically smaller than bottom
     * but lies lower on screen.
     */
    private RectF displayRect = new RectF();
    /**
     * The unzoomed layout from computeLayout; displayRect is reset to it whenever the layout is
     * recomputed.
     */
    private RectF fitRect = new RectF();
    private boolean needsRedraw;
    private boolean frameAvailable;
    private Bitmap pendingBitmap;
    /**
     * The bitmap whose pixels are in rgbTexture. It is compared by reference with pendingBitmap to
     * detect a new photo.
     */
    private Bitmap uploadedBitmap;
    private boolean bigImage;
    private int fullScreenMode = 0;
    
    public RectangularRenderer(Context context, int type) {
        mediaType = type;
    }

	private ShaderProgram yuvProgram;
	private ShaderProgram textureProgram;
	private int rgbRotationUniform;
	private int rgbPositionAttrib;
	private int rgbTexCoordAttrib;
	private int samplerUniform;
	private int yuvRotationUniform;
	private int yuvPositionAttrib;
	private int yuvTexCoordAttrib;
	private int samplerYUniform;
	private int samplerUUniform;
	private int samplerVUniform;

	@Override
	public void getImageTexture(Bitmap bmp) {
		// Creates a texture via generateTexture on unit 0 and uploads the bitmap as mip level 0 in
		// RGBA.
		rgbTexture = GLHelpers.generateTexture(GLES20.GL_TEXTURE0);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bmp, GLES20.GL_UNSIGNED_BYTE, 0);
		GLHelpers.checkGlError("glTexImage2D");
	}
	/**
	 * Needs a current GL context, since it compiles both programs, looks up their locations and
	 * creates the three plane textures.
	 */
	private void initShaders() {
		final String VERTEX_SHADER =
		"attribute vec4 aPosition;" +
		"attribute vec2 aTextureCoord;" +
		"uniform float uPreferredRotation;" +
		"varying mediump vec2 vTextureCoord;" +
		"void main () {" +
		"mat4 rotationMatrix = mat4(cos(uPreferredRotation), -sin(uPreferredRotation), 0.0, 0.0," +
		"sin(uPreferredRotation), cos(uPreferredRotation), 0.0, 0.0," +
		"0.0, 0.0, 1.0, 0.0," +
		"0.0, 0.0, 0.0, 1.0);" +
		"gl_Position = aPosition * rotationMatrix;" +
		"vTextureCoord = aTextureCoord;" +
		"}";

		final String FRAGMENT_YUV_SHADER =
		"varying mediump vec2 vTextureCoord;" +
		"uniform sampler2D SamplerY;" +
		"uniform sampler2D SamplerU;" +
		"uniform sampler2D SamplerV;" +
		"void main () {" +
		"highp float y = texture2D(SamplerY, vTextureCoord).r;" +
		"highp float u = texture2D(SamplerU, vTextureCoord).r;" +
		"highp float v = texture2D(SamplerV, vTextureCoord).r;" +
		"highp float r = clamp(y + 1.4022 * v - 0.7011, 0.0, 1.0);" +
		"highp float g = clamp(y - 0.3456 * u - 0.7145 * v + 0.53005, 0.0, 1.0);" +
		"highp float b = clamp(y + 1.771 * u - 0.8855, 0.0, 1.0);" +
		"gl_FragColor = vec4(r,g,b,1.0);" +
		"}";

		final String FRAGMENT_TEXTURE_SHADER =
		"precision mediump float;" +
		"varying mediump vec2 vTextureCoord;" +
		"uniform sampler2D sTexture;" +
		"void main () {" +
		"vec4 color = texture2D(sTexture, vTextureCoord);" +
		"gl_FragColor = color;" +
		"}";

		yuvProgram = new ShaderProgram(VERTEX_SHADER, FRAGMENT_YUV_SHADER);
		textureProgram = new ShaderProgram(VERTEX_SHADER, FRAGMENT_TEXTURE_SHADER);

		yuvRotationUniform = yuvProgram.getUniform("uPreferredRotation");
		yuvPositionAttrib = yuvProgram.getAttribute("aPosition");
		yuvTexCoordAttrib = yuvProgram.getAttribute("aTextureCoord");
		samplerYUniform = yuvProgram.getUniform("SamplerY");
		samplerUUniform = yuvProgram.getUniform("SamplerU");
		samplerVUniform = yuvProgram.getUniform("SamplerV");

		// Texture units 0, 1 and 2 here must match the sampler values set in onDrawFrame.
		yTexture = GLHelpers.generateTexture(GLES20.GL_TEXTURE0);
		uTexture = GLHelpers.generateTexture(GLES20.GL_TEXTURE1);
		vTexture = GLHelpers.generateTexture(GLES20.GL_TEXTURE2);

		rgbRotationUniform = textureProgram.getUniform("uPreferredRotation");
		rgbPositionAttrib = textureProgram.getAttribute("aPosition");
		rgbTexCoordAttrib = textureProgram.getAttribute("aTextureCoord");
		samplerUniform = textureProgram.getUniform("sTexture");

		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
	}

    /**
     * Clamps the factor so the resulting scale stays within bounds, then resizes displayRect so
     * the focus point stays fixed on screen. Example: with currentScale 2, maxScale 4 and scale 3,
     * the product 6 is too large, so scale becomes 2. For a rect spanning 0..100 with focus.x 25
     * and factor 2, left becomes -25 and the focus still sits a quarter of the way across.
     */
    private void zoomTo(float scale, PointF focus) {
        if (currentScale * scale > maxScale) {
            scale = maxScale / currentScale;
        } else if (currentScale * scale < minScale) {
            scale = minScale / currentScale;
        }
 
        currentScale *= scale;
 
        float newRectWidth = displayRect.width() * scale;
        float newRectHeight = displayRect.height() * scale;
 
        float newRectLeft = displayRect.left - (newRectWidth - displayRect.width()) * (focus.x - displayRect.left) / displayRect.width();
        // Touch y runs downward while rect y runs upward, so the focus y is flipped against
        // viewHeight first.
        float newRectTop = displayRect.top - (newRectHeight - displayRect.height()) * (viewHeight - focus.y - displayRect.top) / displayRect.height();
 
        displayRect.set(newRectLeft, newRectTop, newRectLeft + newRectWidth, newRectTop + newRectHeight);
 
        constrainRect();
        needsRedraw = true;
    }
    
    /**
     * Over 300 ms of animation time, eases the scale from animStartScale toward animTargetScale.
     * Each step passes zoomTo the ratio to the current scale, because zoomTo multiplies.
     */
    private void updateAnimation() {
        if (animating) {
            int elapsed = (int) (AnimationUtils.currentAnimationTimeMillis() - animStartTime);
            if (elapsed < 300) {
                float t = interpolator.getInterpolation(elapsed / 300f);
                float value = animStartScale + t * (animTargetScale - animStartScale);
                zoomTo(value / currentScale, tapPoint);
            } else {
                zoomTo(animTargetScale / currentScale, tapPoint);
                // Forces the exact target, since the clamping in zoomTo may have left a slightly
                // different value.
                currentScale = animTargetScale;
                animating = false;
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }
        }
    }
    
    /**
     * On an axis where the rect is smaller than the view, it is pinned to the centre. Otherwise it
     * must cover the view edge to edge. Example: a view 100 wide with a rect 60 wide gives bounds
     * 20..80. A rect 150 wide with left 10 is moved back so left is 0.
     */
    private void constrainRect() {
        // check left and right bounds
        float leftBound = 0;
        float rightBound = viewWidth;
        if (displayRect.width() < viewWidth) {
            leftBound = (viewWidth - displayRect.width()) / 2f;
            rightBound = (viewWidth + displayRect.width()) / 2f;
        }
        if (displayRect.left > leftBound) {
            displayRect.offset(leftBound - displayRect.left, 0);
        }
        if (displayRect.right < rightBound) {
            displayRect.offset(rightBound - displayRect.right, 0);
        }
 
        float topBound = 0;
        float bottomBound = viewHeight;
        if (displayRect.height() < viewHeight) {
            topBound = (viewHeight - displayRect.height()) / 2f;
            bottomBound = (viewHeight + displayRect.height()) / 2f;
        }
        if (displayRect.top > topBound) {
            displayRect.offset(0, topBound - displayRect.top);
        }
        if (displayRect.bottom < bottomBound) {
            displayRect.offset(0, bottomBound - displayRect.bottom);
        }
        
    }
    
    private void computeLayout() {
        // Skips layout until both the view and frame heights are known, which also avoids dividing
        // by zero.
        if (viewHeight <= 0 || frameHeight <= 0) {
            return;
        }
 
        float viewRatio = viewWidth / viewHeight;
        float frameRatio = frameWidth / frameHeight;
 
        // Full-screen mode stretches the frame over the whole view and ignores the aspect ratio.
        if(fullScreenMode == GLMediaPlayer.SCALE_MODE_FULL_SCREEN) {
        	fitRect.set(0, 0, viewWidth, viewHeight);
        } else {
        // Letterboxes by aspect ratio. Example: a 1920x1080 view and a 4:3 frame give a rect 1440
        // wide, with left = (1920-1440)/2 = 240.
        if (viewRatio >= frameRatio) {
            fitRect.set((viewWidth - viewHeight * frameRatio)/2, 0, (viewWidth - viewHeight * frameRatio)/2 + viewHeight * frameRatio, viewHeight);
        } else {
            fitRect.set(0, (viewHeight - viewWidth / frameRatio)/2, viewWidth, (viewHeight - viewWidth / frameRatio) / 2 + viewWidth / frameRatio);
        }
        }
 
        displayRect.set(fitRect);
        minScale = currentScale = 1;
        // midScale is the zoom that fills the view along the axis with spare space. In the example
        // above, 1920/1440 gives about 1.33. A rect touching the left edge uses the height
        // instead.
        midScale = displayRect.left == 0 ? viewHeight / displayRect.height() : viewWidth / displayRect.width();
        maxScale = midScale + 3f;
        Log.d(TAG, "initQuadData minScale: " + minScale + ", midScale: " + midScale + ", maxScale: " + maxScale);
        
        // Large images open already zoomed to midScale.
        if(bigImage) {
        	zoomTo(midScale / currentScale, new PointF(0,0));
        }
    }
    
    public void onFrameAvailable() {
        frameAvailable = true;
    }
    
	/**
	 * Picks the target zoom. Above midScale it zooms to midScale, and when all three scales are
	 * equal it zooms to maxScale. Otherwise it goes to midScale if current squared is less than
	 * midScale times minScale, else to minScale. Example: with min 1, mid 4 and current 1.5, 4/1.5
	 * is about 2.67, which exceeds 1.5, so the target is midScale.
	 */
	@Override
	public void onDoubleTap(PointF point) {
        tapPoint = point;
        animStartScale = currentScale;
        if (currentScale > midScale) {
            animTargetScale = midScale;
        } else if (midScale == currentScale && currentScale == minScale) {
            animTargetScale = maxScale;
        } else if (midScale / currentScale > currentScale / minScale) {
            animTargetScale = midScale;
        } else {
            animTargetScale = minScale;
        }
        animStartTime = AnimationUtils.currentAnimationTimeMillis();
        animating = true;
        
        if (callback != null) {
            callback.onAnimationStart();
        }
	}

	@Override
	public void onDrawFrame() {
		// Nothing is drawn until a frame has arrived or a gesture or layout change asked for a
		// redraw.
		if (!frameAvailable && !needsRedraw) {
			return;
		}
		updateAnimation();
		
		int positionAttributeLocation;
		int texCoordAttributeLocation;
	
		GLES20.glViewport(0, 0, (int)viewWidth, (int)viewHeight);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		// Sets the colour used by later clears; onSurfaceCreated already set the same value before
		// the first draw.
		GLES20.glClearColor(48f / 255f, 50f / 255f, 63f / 255f, 1f);
	
		// media type 0 is YUV video, everything else is an RGBA bitmap
		if(mediaType == 0) {
			GLES20.glUseProgram(yuvProgram.getShaderHandle());

			final float preferredRotation = 0.0f;
			GLES20.glUniform1f(yuvRotationUniform, preferredRotation);
			
			positionAttributeLocation = yuvPositionAttrib;
			texCoordAttributeLocation = yuvTexCoordAttrib;

			// Requires a callback for video. A return of 0 means no frame filled the plane
			// textures, so this frame is left undrawn.
			if (callback.onDrawFrame(yTexture, uTexture, vTexture) == 0) {
				return;
			}

			GLES20.glUniform1i(samplerYUniform, 0);
			GLES20.glUniform1i(samplerUUniform, 1);
			GLES20.glUniform1i(samplerVUniform, 2);
		} else {
			GLES20.glUseProgram(textureProgram.getShaderHandle());

			final float preferredRotation = 0.0f;
			GLES20.glUniform1f(rgbRotationUniform, preferredRotation);

			positionAttributeLocation = rgbPositionAttrib;
			texCoordAttributeLocation = rgbTexCoordAttrib;

			// The bitmap is uploaded lazily on the GL thread, replacing the texture of an earlier
			// photo. It is kept, so it is uploaded again after onSurfaceDestroyed deleted the
			// texture. Until setPhoto supplies one, nothing is drawn.
			if (rgbTexture == - 1 || uploadedBitmap != pendingBitmap) {
				if(pendingBitmap == null) {
					return;
				}
				if (rgbTexture != -1) {
					GLES20.glDeleteTextures(1, new int[] {rgbTexture}, 0);
				}
            	getImageTexture(pendingBitmap);
				setFrameSize(pendingBitmap.getWidth(), pendingBitmap.getHeight());
            	uploadedBitmap = pendingBitmap;
            }
			// Bind the RGBA texture
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, rgbTexture);
			GLES20.glUniform1i(samplerUniform, 0);
        }
		
		// Pixel-to-clip conversion is x / viewWidth * 2 - 1; a rect left of 240 in a 1920-wide
		// view maps to -0.75. The vertex order is left-top, right-top, left-bottom, right-bottom,
		// so the triangle strip covers the quad.
		float[] vertices = {
			(displayRect.left / viewWidth) * 2f - 1f, (displayRect.top / viewHeight) * 2f - 1f, (displayRect.right / viewWidth) * 2f - 1f, (displayRect.top / viewHeight) * 2f - 1f,
			(displayRect.left / viewWidth) * 2f - 1f, (displayRect.bottom / viewHeight) * 2f - 1f, (displayRect.right / viewWidth) * 2f - 1f, (displayRect.bottom / viewHeight) * 2f - 1f
		};

		FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertices.length * FLOAT_SIZE).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put(vertices, 0, 8);
		vertexBuffer.position(0);
		// A stride of 8 bytes means two tightly packed floats per vertex.
		GLES20.glVertexAttribPointer(positionAttributeLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
		GLES20.glEnableVertexAttribArray(positionAttributeLocation);

		// Texture v is 1 at the rect's top value, which is the lower edge on screen, so the image
		// is not drawn upside down.
		float[] texVertices = { 0, 1, 1, 1, 0, 0, 1, 0 };
		FloatBuffer textureBuffer = ByteBuffer.allocateDirect(texVertices.length * FLOAT_SIZE).order(ByteOrder.nativeOrder()).asFloatBuffer();
		textureBuffer.put(texVertices, 0, 8);
		textureBuffer.position(0);

		// Update attribute values.
		GLES20.glVertexAttribPointer(texCoordAttributeLocation, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
		GLES20.glEnableVertexAttribArray(texCoordAttributeLocation);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	@Override
	public void onFling(float velocityX, float velocityY) {
	}

	@Override
	public void onScale(float factor, PointF point) {
		// Squares the gesture factor, so 1.1 zooms by 1.21.
		zoomTo(factor * factor, point);
	}

	@Override
	public void onScaleBegin() {
	}

	@Override
	public void onScaleEnd() {
	}

	@Override
	public void onScroll(float deltaX, float deltaY) {
        // Pans only along an axis where the rect is larger than the view. x is negated while y is
        // not, because the rect's y axis points up.
        if (displayRect.width() > viewWidth) {
        	displayRect.offset(-deltaX, 0);
        }
        if (displayRect.height() > viewHeight) {
        	displayRect.offset(0, deltaY);
        }
        constrainRect();
        needsRedraw = true;
	}

	@Override
	public void onSensor(int type, float x, float y, float z) {
	}

	/**
	 * Recomputes the layout for the new size, which resets any zoom to the fitted rect.
	 */
	@Override
	public void onSurfaceChanged(int width, int height) {
		Log.d(TAG, "onSurfaceChanged w: " + width + ", h: " + height);
		viewWidth = width;
        viewHeight = height;
        computeLayout();
		GLES20.glViewport(0, 0, width, height);
		GLHelpers.checkGlError("glViewport");
		needsRedraw = true;
	}

	@Override
	public void onSurfaceCreated(int width, int height) {
		Log.d(TAG, "onSurfaceCreated w: " + width + ", h: " + height);
		viewWidth = width;
		viewHeight = height;
		initShaders();
		GLES20.glViewport(0, 0, width, height);
		GLHelpers.checkGlError("glViewport");
		GLES20.glClearColor(48f / 255f, 50f / 255f, 63f / 255f, 1f);
	}

	@Override
	public void onSurfaceDestroyed() {
		Log.d(TAG, "onSurfaceDestroyed");
		if (rgbTexture != -1) {
        	GLES20.glDeleteTextures(1, new int[] {rgbTexture}, 0);
        	rgbTexture = -1;
        }
        if (yTexture != -1) {
        	GLES20.glDeleteTextures(1, new int[] {yTexture}, 0);
        	yTexture = -1;
        }
        if (uTexture != -1) {
        	GLES20.glDeleteTextures(1, new int[] {uTexture}, 0);
        	uTexture = -1;
        }
        if (vTexture != -1) {
        	GLES20.glDeleteTextures(1, new int[] {vTexture}, 0);
        	vTexture = -1;
        }
        this.frameAvailable = false;
        this.needsRedraw = false;
        
        yuvProgram.release();
        textureProgram.release();
	}

	@Override
	public void setBig() {
		bigImage = true;
	}
	
	@Override
	public void setCallback(RendererCallback rendererCallback) {
		callback = rendererCallback;
	}

	/**
	 * An unchanged size returns early, so repeated frames of the same size do not reset the zoom
	 * through computeLayout.
	 */
	@Override
	public void setFrameSize(int width, int height) {
		Log.d(TAG, "setFrameSize w: " + width + ", h: " + height);
		if (frameWidth == width && frameHeight == height) {
            return;
        }
        frameWidth = width;
        frameHeight = height;
        computeLayout();
	}
	
	@Override
	public void setFullScreen(int mode) {
		fullScreenMode = mode;
	}

	@Override
	public void setMediaType(int type) {
		mediaType = type;
	}

	@Override
	public void setPhoto(Bitmap image) {
		pendingBitmap = image;
	}

}
