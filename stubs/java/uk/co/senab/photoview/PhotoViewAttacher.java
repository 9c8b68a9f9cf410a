// Stand-in for PhotoView's PhotoViewAttacher (not served by any registry): makes an ImageView pinch-zoomable
// (1x..3x) and draggable while zoomed; update() goes back to the unzoomed image after its drawable changed.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MAX_SCALE = 3f;
    private final ImageView imageView;
    private final ImageView.ScaleType originalScaleType;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix base = new Matrix();
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private float lastX, lastY;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        originalScaleType = imageView.getScaleType();
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                        startZooming();
                        scale *= factor;
                        zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        apply();
                        return true;
                    }
                });
        imageView.setOnTouchListener(this);
    }

    /** Drops the zoom; the view shows its (possibly new) drawable as it did before zooming. */
    public void update() {
        scale = 1f;
        zoom.reset();
        imageView.setScaleType(originalScaleType);
    }

    private void startZooming() {
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            base.set(imageView.getImageMatrix());
            zoom.reset();
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
    }

    private void apply() {
        Matrix m = new Matrix(base);
        m.postConcat(zoom);
        imageView.setImageMatrix(m);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only pinch and one-finger drag are handled, while PhotoView also zooms on a double tap
        // and flings the image.
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getPointerCount() > 1) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1f && !scaleDetector.isInProgress()) {
            // Moves by the raw finger distance with no bounds check, so the image can leave the
            // view, unlike PhotoView, which keeps its edges in place.
            zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
            apply();
        }
        return true;
    }
}
