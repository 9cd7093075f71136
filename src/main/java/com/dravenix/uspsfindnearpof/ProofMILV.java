/*
 * Shows a TriangleRenderer in a full-screen GLSurfaceView and lets the user shift it by dragging
 * or with the D-pad. Both input paths call renderer.move with an x and y step and then request a
 * redraw. onResume and onPause pass the activity's lifecycle on to the GL view.
 */
package com.dravenix.uspsfindnearpof;

import android.app.Activity;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class ProofMILV extends Activity {

        private GLSurfaceView glSurfaceView;

        private TriangleRenderer renderer;

        /**
         * Last pointer position seen; each drag event sends only the change since then.
         */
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
                        touchStart.set(event.getX(), event.getY());
                        return true;

                case MotionEvent.ACTION_MOVE:
                        // Screen y grows downward, so y is subtracted the other way to make an
                        // upward drag positive: from (100,200) to (110,180) calls move(10, 20).
                        renderer.move(event.getX() - touchStart.x, touchStart.y
                                        - event.getY());
                        // Resetting the start point keeps steps incremental, so their sum equals
                        // the whole drag.
                        touchStart.set(event.getX(), event.getY());
                        glSurfaceView.requestRender();
                        return true;
                }

                // Other actions, such as ACTION_UP, get the default handling.
                return super.onTouchEvent(event);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Each arrow press moves one unit on one axis, with up as +y like a drag.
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

                // Other keys, such as Back, keep their default behaviour.
                return super.onKeyDown(keyCode, event);
        }

}
