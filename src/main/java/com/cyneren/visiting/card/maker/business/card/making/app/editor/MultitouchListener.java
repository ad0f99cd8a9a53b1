package com.cyneren.visiting.card.maker.business.card.making.app.editor;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ja.burhanrashid52.photoeditor.ViewType;

/**
 * Touch handling of one view on the card. One finger drags it, two fingers scale it (pinch) and
 * rotate it (twist) about its pivot. A tap and a long press go to the OnGestureControl. The start
 * and end of every gesture are reported with the ViewType kept in the view's tag, and the end also
 * passes the view so its new geometry can be saved.
 *
 * Positions are taken on screen. The event's own coordinates (getX/getY) are the view's, which
 * move, scale and turn with it during the gesture, so deltas taken from them would be off. The
 * first finger is read with getRawX/getRawY; another finger is placed from the first by mapping
 * the vector between them through the view's matrix. (getRawX(int) needs API 29, and for an event
 * passed down to a scaled or rotated view it does not give the other fingers' screen positions on
 * every platform, Robolectric included.)
 */
public class MultitouchListener implements View.OnTouchListener {
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 10f;

    private final boolean isTextPinchZoomable;
    private final OnPhotoEditorListener mOnPhotoEditorListener;
    private final GestureDetector mGestureDetector;
    private OnGestureControl mOnGestureControl;

    /** The finger that drags, and where it was at the last event. */
    private int mActivePointerId;
    private float mPrevX;
    private float mPrevY;
    /** Finger span and angle, and the view's scale and rotation, when the twist started. */
    private float mStartSpan;
    private float mStartAngle;
    private float mStartScale;
    private float mStartRotation;
    /** Set when a finger of three or more lifts, so the next move starts the twist anew. */
    private boolean mRestartTwist;

    /**
     * deleteView and photoEditImageView are not used: the card has no delete area, and the card
     * image takes no gestures.
     */
    public MultitouchListener(View deleteView, RelativeLayout parentView, ImageView photoEditImageView,
                              boolean isTextPinchZoomable, OnPhotoEditorListener listener) {
        this.isTextPinchZoomable = isTextPinchZoomable;
        mOnPhotoEditorListener = listener;
        mGestureDetector = new GestureDetector(parentView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mOnGestureControl != null)
                    mOnGestureControl.onClick();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mOnGestureControl != null)
                    mOnGestureControl.onLongClick();
            }
        });
        // Two quick taps are two clicks, each toggling the selection, not a double tap.
        mGestureDetector.setOnDoubleTapListener(null);
    }

    public void setOnGestureControl(OnGestureControl onGestureControl) {
        mOnGestureControl = onGestureControl;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector sees the event at raw coordinates too, so a view that follows the finger
        // still counts as moved, and a drag gives no tap or long press.
        MotionEvent rawEvent = MotionEvent.obtain(event);
        rawEvent.offsetLocation(event.getRawX() - event.getX(), event.getRawY() - event.getY());
        mGestureDetector.onTouchEvent(rawEvent);
        rawEvent.recycle();

        ViewType viewType = (ViewType) view.getTag();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = event.getPointerId(0);
                mPrevX = event.getRawX();
                mPrevY = event.getRawY();
                if (mOnPhotoEditorListener != null)
                    mOnPhotoEditorListener.onStartViewChangeListener(viewType);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                startTwist(view, vectorTo(view, event, 1));
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // When the dragging finger lifts, the drag goes on with another one from where it is.
                if (event.getPointerId(event.getActionIndex()) == mActivePointerId) {
                    int index = event.getActionIndex() == 0 ? 1 : 0;
                    mActivePointerId = event.getPointerId(index);
                    float[] point = screenPoint(view, event, index);
                    mPrevX = point[0];
                    mPrevY = point[1];
                }
                mRestartTwist = event.getPointerCount() > 2;
                break;

            case MotionEvent.ACTION_MOVE:
                // Read before the view changes, while its matrix is the one the event was made for.
                float[] point = screenPoint(view, event, event.findPointerIndex(mActivePointerId));
                if (event.getPointerCount() > 1) {
                    float[] fingers = vectorTo(view, event, 1);
                    if (mRestartTwist) {
                        startTwist(view, fingers);
                        mRestartTwist = false;
                    }
                    if (mStartSpan > 0 && (isTextPinchZoomable || viewType != ViewType.TEXT)) {
                        float scale = mStartScale * span(fingers) / mStartSpan;
                        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    view.setRotation(mStartRotation + angle(fingers) - mStartAngle);
                } else {
                    view.setTranslationX(view.getTranslationX() + point[0] - mPrevX);
                    view.setTranslationY(view.getTranslationY() + point[1] - mPrevY);
                }
                mPrevX = point[0];
                mPrevY = point[1];
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOnPhotoEditorListener != null)
                    mOnPhotoEditorListener.onStopViewChangeListener(view, viewType);
                break;
        }
        return true;
    }

    private void startTwist(View view, float[] fingers) {
        mStartSpan = span(fingers);
        mStartAngle = angle(fingers);
        mStartScale = view.getScaleX();
        mStartRotation = view.getRotation();
    }

    /** Screen position of a finger: the first one's raw position plus the vector to this one. */
    private static float[] screenPoint(View view, MotionEvent event, int index) {
        float[] point = vectorTo(view, event, index);
        point[0] += event.getRawX();
        point[1] += event.getRawY();
        return point;
    }

    /** On-screen vector from the first finger to the one at index. */
    private static float[] vectorTo(View view, MotionEvent event, int index) {
        float[] vector = {event.getX(index) - event.getX(0), event.getY(index) - event.getY(0)};
        view.getMatrix().mapVectors(vector);
        return vector;
    }

    private static float span(float[] vector) {
        return (float) Math.hypot(vector[0], vector[1]);
    }

    /** Direction of the vector, in degrees. */
    private static float angle(float[] vector) {
        return (float) Math.toDegrees(Math.atan2(vector[1], vector[0]));
    }

    public interface OnGestureControl {
        void onClick();

        void onLongClick();
    }
}
