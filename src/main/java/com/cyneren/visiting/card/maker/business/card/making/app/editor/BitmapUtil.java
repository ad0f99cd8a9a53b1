/*
 * Two independent bitmap helpers with no shared state. One crops a bitmap to the box around its
 * non-zero pixels by scanning a copied pixel array from each edge. The other copies the current
 * OpenGL frame into a new ARGB_8888 bitmap, converting channel order and row order on the way.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.editor;

import android.graphics.Bitmap;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class BitmapUtil {

    // Crops the bitmap to the bounds of its non-transparent pixels.
    public static Bitmap removeTransparency(Bitmap bitmap) {

        int imgHeight = bitmap.getHeight();
        int imgWidth  = bitmap.getWidth();

        int smallX=0, largeX=imgWidth-1, smallY=0, largeY=imgHeight-1;
        // Copied with stride width, so column i of row j sits at index i + j*width.
        int[] pixels = new int[bitmap.getWidth()*bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        // Only pixels whose whole ARGB value is 0 count as empty, so a transparent pixel with
        // colour bits set is kept; if all are 0 the defaults stay and the full bitmap is returned.
        // Example: a 4x3 bitmap whose only non-zero pixel is column 1, row 2 gives smallX 1,
        // smallY 2, largeX 1, largeY 2, a 1x1 crop.
        outerloop:
        for(int i=0;i<bitmap.getWidth(); i++){
            for(int j=0; j<bitmap.getHeight(); j++){
                if(pixels[i+j*bitmap.getWidth()] != 0){
                    smallX = i;
                    break outerloop;
                }
            }
        }

        outerloop:
        for(int j=0; j<bitmap.getHeight(); j++){
            // Columns left of smallX are already known to be empty, so this scan and the later
            // ones start or stop at smallX and smallY.
            for(int i=smallX;i<bitmap.getWidth(); i++){
                if(pixels[i+j*bitmap.getWidth()] != 0){
                    smallY = j;
                    break outerloop;
                }
            }
        }

        outerloop:
        for(int i=bitmap.getWidth()-1;i>=smallX; i--){
            for(int j=bitmap.getHeight()-1; j>=smallY; j--){
                if(pixels[i+j*bitmap.getWidth()] != 0){
                    largeX = i;
                    break outerloop;
                }
            }
        }
        outerloop:
        for(int j=bitmap.getHeight()-1; j>=smallY; j--){
            for(int i=bitmap.getWidth()-1;i>=smallX; i--){
                if(pixels[i+j*bitmap.getWidth()] != 0){
                    largeY = j;
                    break outerloop;
                }
            }
        }

        // largeX and largeY are the last non-transparent column and row, so both are kept.
        return Bitmap.createBitmap(bitmap, smallX, smallY, largeX-smallX+1, largeY-smallY+1);

    }

    // Reads the GL frame (RGBA, bottom-up) into an ARGB bitmap, swapping red/blue and flipping rows.
    static Bitmap createBitmapFromGLSurface(GLSurfaceView view, GL10 gl)
            throws OutOfMemoryError {
        // Allocated outside the try, so an OutOfMemoryError reaches the caller; a 1080x1920 view
        // needs about 8.3 MB per array.
        int bitmapBuffer[] = new int[view.getWidth() * view.getHeight()];
        int bitmapSource[] = new int[view.getWidth() * view.getHeight()];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);

        try {
            gl.glReadPixels(0, 0, view.getWidth(), view.getHeight(), GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);

            int offset1, offset2;
            for (int i = 0; i < view.getHeight(); i++) {
                offset1 = i * view.getWidth();
                // GL returns the bottom row first, so row i goes to row height-1-i; with height
                // 100, row 0 lands in row 99.
                offset2 = (view.getHeight() - i - 1) * view.getWidth();
                for (int j = 0; j < view.getWidth(); j++) {
                    int texturePixel = bitmapBuffer[offset1 + j];
                    // Swaps bytes 0 and 2 and keeps alpha and green, so 0x80112233 becomes
                    // 0x80332211; the 0xff mask drops sign bits from >>.
                    int blue = (texturePixel >> 16) & 0xff;
                    int red = (texturePixel << 16) & 0x00ff0000;
                    int pixel = (texturePixel & 0xff00ff00) | red | blue;
                    bitmapSource[offset2 + j] = pixel;
                }
            }
        } catch (GLException e) {
            // A failed GL read returns null instead of a bitmap, so callers must handle null.
            return null;
        }

        return Bitmap.createBitmap(bitmapSource, view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
