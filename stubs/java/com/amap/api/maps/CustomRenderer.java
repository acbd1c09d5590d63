/*
 * Stand-in for AMap's CustomRenderer: a renderer the map calls alongside its own drawing. The
 * stand-in map (which draws on a Canvas, not GL) calls onSurfaceCreated/onSurfaceChanged with a null
 * GL when the renderer is set or the view resizes, onDrawFrame(null) once per map frame while the
 * map view is resumed (a frame follows any change to the camera, markers or lines), and
 * OnMapReferencechanged when the camera moves.
 */
package com.amap.api.maps;

import android.opengl.GLSurfaceView;

public interface CustomRenderer extends GLSurfaceView.Renderer {

    void OnMapReferencechanged();
}
