// Stand-in for the smart-image-picker library's OnImagePickedListener: gets the picked image.
package com.myhexaville.smartimagepicker;

import android.net.Uri;

public interface OnImagePickedListener {
    void onImagePicked(Uri imageUri);
}
