/*
 * Full-screen OpenGL view that draws TriangleRenderer's triangle and lets the user drag it with a
 * finger or step it with the directional pad. Each input becomes a call to the renderer's move
 * with a delta, followed by a render request.
 */
package com.dravenix.uspsfindnearpof;

import android.app.Activity;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class Terms extends Activity {

        private GLSurfaceView glSurfaceView;

        private TriangleRenderer renderer;

        private PointF touchStart;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                touchStart = new PointF();
                glSurfaceView = new GLSurfaceView(this);
                renderer = new TriangleRenderer();
                
                glSurfaceView.setRenderer(renderer);
                setContentView(glSurfaceView);
        }

        @Override
        protected void onResume() {
                super.onResume();
                // GLSurfaceView has to be told about pause and resume so it can stop and restart
                // its render thread.
                glSurfaceView.onResume();
        }

        @Override
        protected void onPause() {
                super.onPause();
                glSurfaceView.onPause();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                        // Remembers where the finger went down so the next move event can compute
                        // its change from this point.
                        touchStart.set(event.getX(), event.getY());
                        return true;

                case MotionEvent.ACTION_MOVE:
                        // The y difference is taken the other way round because screen y grows
                        // downward while the renderer's y grows upward; dragging 10 px right and 4
                        // px up gives move(10, 4).
                        renderer.move(event.getX() - touchStart.x, touchStart.y
                                        - event.getY());
                        // Resetting the start point makes each move report only the step since the
                        // previous event, because the renderer adds every delta to its running
                        // offset.
                        touchStart.set(event.getX(), event.getY());
                        glSurfaceView.requestRender();
                        return true;
                }

                return super.onTouchEvent(event);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Each d-pad press moves the triangle by one unit; other keys go to the base
                // class.
                switch(keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                        renderer.move(0, 1);
                        glSurfaceView.requestRender();
                        return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                        renderer.move(0, -1);
                        glSurfaceView.requestRender();
                        return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                        renderer.move(1, 0);
                        glSurfaceView.requestRender();
                        return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                        renderer.move(-1, 0);
                        glSurfaceView.requestRender();
                        return true;
                }

                return super.onKeyDown(keyCode, event);
        }

}
