// Stand-in for the photo-editor library's ViewType (ja.burhanrashid52.photoeditor): the kinds of
// view an editor can hold.
package ja.burhanrashid52.photoeditor;

public enum ViewType {
    TEXT,
    IMAGE,
    EMOJI,
    BRUSH_DRAWING
}
