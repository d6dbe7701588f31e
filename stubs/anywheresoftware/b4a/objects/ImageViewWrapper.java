// Stand-in for B4A's ImageViewWrapper (an ImageView).
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
    @Override
    protected ImageView createView(BA ba) {
        ImageView v = new ImageView(ba.context);
        v.setScaleType(ImageView.ScaleType.FIT_XY);
        return v;
    }

    public void setBitmap(Bitmap bitmap) {
        getObject().setImageBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        android.graphics.drawable.Drawable d = getObject().getDrawable();
        return d instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) d).getBitmap() : null;
    }

    /**
     * This stub ignores the gravity given and always fits the image centered, keeping its aspect
     * ratio, while B4A picks the scale type from the gravity, with Gravity.FILL stretching the
     * image.
     */
    public void setGravity(int gravity) {
        getObject().setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
