package com.cyneren.visiting.card.maker.business.card.making.app.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour picker: hue runs left to right, and top to bottom the colour goes from white through the
 * pure hue to black. The picked colour is computed from the touch point, not read from pixels.
 */
public class GradientView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(GradientView view, int color);
    }

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint huePaint = new Paint();
    private final Paint shadePaint = new Paint();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangedListener listener;
    // The marked point as fractions of the width and height.
    private float markX = 0f;
    private float markY = 0.5f;

    public GradientView(Context context) {
        this(context, null);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(4f);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the point of the gradient that shows this colour.
     */
    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        markX = hsv[0] / 360f;
        markY = hsv[2] < 1f ? 1f - hsv[2] / 2f : hsv[1] / 2f;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        huePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
        shadePaint.setShader(new LinearGradient(0, 0, 0, h, new int[]{Color.WHITE, Color.TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
        markPaint.setColor(markY < 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(markX * getWidth(), markY * getHeight(), 12f, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && getWidth() > 0 && getHeight() > 0) {
            markX = Math.max(0f, Math.min(event.getX(), getWidth())) / getWidth();
            markY = Math.max(0f, Math.min(event.getY(), getHeight())) / getHeight();
            invalidate();
            if (listener != null) {
                listener.onColorChanged(this, colorAt(markX, markY));
            }
        }
        return true;
    }

    /**
     * Opaque colour at fractions (fx, fy): hue from fx; the top half raises saturation from 0, the
     * bottom half lowers value to 0.
     */
    private static int colorAt(float fx, float fy) {
        float saturation = fy < 0.5f ? fy * 2f : 1f;
        float value = fy < 0.5f ? 1f : (1f - fy) * 2f;
        return Color.HSVToColor(new float[]{(fx * 360f) % 360f, saturation, value});
    }
}
