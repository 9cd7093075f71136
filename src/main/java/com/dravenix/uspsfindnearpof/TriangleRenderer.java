/*
 * Draws one triangle sized to the surface and shifted by an offset that move adds to.
 * onSurfaceChanged builds the vertex buffer and the projection for the current size, and runs
 * again on every size change. onDrawFrame draws the triangle translated by the current offset.
 */
package com.dravenix.uspsfindnearpof;

import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TriangleRenderer implements GLSurfaceView.Renderer {

        private ShortBuffer triangleBuffer;
        private PointF surfaceSize = new PointF();
        private PointF offset = new PointF();
        
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {}

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
                
                surfaceSize.set(width, height);

                // Three vertices of (x, y, z)
                short[] triangles = new short[9];
                // The vertices are (0,0,0), (0,h,0) and (w,h,0), and the unset entries stay 0; the
                // triangle runs from the center of the screen to the top edge and the top-right
                // corner.
                triangles[4]=(short)(surfaceSize.y/1f);
                triangles[6]=(short)(surfaceSize.x/1f);
                triangles[7]=(short)(surfaceSize.y/1f);
                
                // Direct buffer in native byte order, 9 shorts times 2 bytes = 18 bytes, as
                // glVertexPointer needs; position(0) makes GL read from the first vertex.
                triangleBuffer = ByteBuffer.allocateDirect(triangles.length * 2)
                                .order(ByteOrder.nativeOrder()).asShortBuffer();
                triangleBuffer.put(triangles).position(0);

                gl.glDisable(GL10.GL_LIGHTING);
                gl.glDisable(GL10.GL_CULL_FACE);
                gl.glDisable(GL10.GL_DEPTH_TEST);
                
                gl.glClearColor(0.5f, 0.5f, 0.8f, 1);
                gl.glShadeModel(GL10.GL_SMOOTH);

                float aspectRatio = surfaceSize.x / surfaceSize.y;
                
                gl.glViewport(0, 0, (int)surfaceSize.x, (int)surfaceSize.y);
                gl.glMatrixMode(GL10.GL_PROJECTION);
                gl.glLoadIdentity();
                // The near plane spans w by h at distance 1 and the model sits at z = -2, so
                // visible x runs from -w to w. That places x = w on the right edge and makes one
                // unit half a pixel, so a 100 px drag moves the triangle 50 px.
                gl.glFrustumf(-surfaceSize.x/2, surfaceSize.x/2, -surfaceSize.y/2, surfaceSize.y/2, 1, 3);

                gl.glMatrixMode(GL10.GL_MODELVIEW);
                gl.glLoadIdentity();
                gl.glTranslatef(0, 0, -2);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
                // Push and pop stop the offset translation from piling up across frames, since
                // offset already holds the total shift.
                gl.glPushMatrix();
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT|GL10.GL_DEPTH_BUFFER_BIT);

                gl.glTranslatef(offset.x, offset.y, 0);
                gl.glColor4f(1, 0.3f, 0, 0.5f);
                
                gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
                gl.glVertexPointer(3, GL10.GL_SHORT, 0, triangleBuffer);
                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 3);
                gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

                gl.glPopMatrix();
        }

        /**
         * Adds the deltas to the running offset, which onDrawFrame applies on the next frame.
         */
        public void move(float xDelta, float yDelta) {
                offset.x += xDelta;
                offset.y += yDelta;
                Log.d("TriangleRenderer", "offset=[" + offset.x + " ," + offset.y + "]");
        }

}
