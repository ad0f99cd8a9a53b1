// Stand-in for the photo-editor library's PhotoEditorView (ja.burhanrashid52.photoeditor): the
// editor canvas, a RelativeLayout over a source ImageView that shows the picture being edited.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PhotoEditorView extends RelativeLayout {
    private ImageView mImgSource;

    public PhotoEditorView(Context context) {
        this(context, null);
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The source fills the whole view, and FIT_CENTER shows the whole picture at its own aspect
        // ratio: in a view wider than the picture it fills the height and is centred across the
        // width.
        mImgSource = new ImageView(context);
        mImgSource.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImgSource.setAdjustViewBounds(false);
        addView(mImgSource, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getSource() {
        return mImgSource;
    }

    /**
     * Draws the canvas, source and added views, into a bitmap of the view's size. A view that has
     * not been laid out yet has nothing to draw and fails.
     */
    public void saveFilter(OnSaveBitmap onSaveBitmap) {
        if (getWidth() == 0 || getHeight() == 0) {
            onSaveBitmap.onFailure(new IllegalStateException("The editor view has not been laid out"));
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        onSaveBitmap.onBitmapReady(bitmap);
    }
}
