// Stand-in for the photo-editor library's PhotoEditor (ja.burhanrashid52.photoeditor): adds text
// views to a PhotoEditorView and reports them, and a long press on one, to an OnPhotoEditorListener.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PhotoEditor {
    private final Context context;
    private final PhotoEditorView parentView;
    private final Typeface mDefaultTextTypeface;
    private OnPhotoEditorListener mOnPhotoEditorListener;
    private int addedViews;

    private PhotoEditor(Builder builder) {
        context = builder.context;
        parentView = builder.parentView;
        mDefaultTextTypeface = builder.textTypeface;
    }

    /**
     * Adds a TextView with the given text, colour and the default typeface in the centre of the
     * editor view. A long press on it reports the view, its text and colour to the listener set at
     * that time.
     */
    public void addText(String text, int colorCodeTextView) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(colorCodeTextView);
        if (mDefaultTextTypeface != null) {
            textView.setTypeface(mDefaultTextTypeface);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setOnLongClickListener(v -> {
            if (mOnPhotoEditorListener != null) {
                mOnPhotoEditorListener.onEditTextChangeListener(textView, textView.getText().toString(),
                        textView.getCurrentTextColor());
            }
            return true;
        });
        parentView.addView(textView, params);
        addedViews++;
        if (mOnPhotoEditorListener != null) {
            mOnPhotoEditorListener.onAddViewListener(ViewType.TEXT, addedViews);
        }
    }

    public void setOnPhotoEditorListener(@NonNull OnPhotoEditorListener onPhotoEditorListener) {
        mOnPhotoEditorListener = onPhotoEditorListener;
    }

    public interface OnSaveListener {
        void onSuccess(@NonNull String imagePath);

        void onFailure(@NonNull Exception exception);
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView parentView;
        private Typeface textTypeface;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            parentView = photoEditorView;
        }

        public Builder setPinchTextScalable(boolean isTextPinchZoomable) {
            // The stand-in's text views take no pinch, so there is nothing to scale.
            return this;
        }

        public Builder setDefaultTextTypeface(Typeface textTypeface) {
            this.textTypeface = textTypeface;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
