// Stand-in for PhotoView 1.x (uk.co.senab.photoview): its callers only set a bitmap in it (DetaActivity)
// or load a picture into it (BigPhotoActivity), so it is a plain ImageView; no zoom.
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
