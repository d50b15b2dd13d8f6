// Stand-in for the image-cropper library's view that the project copied into new_cropper (the library is not served);
// see README. It shows the image and crops the real bitmap: rotated by the set angle, then the largest centred
// rectangle of the chosen aspect ratio (the whole image when the ratio is free). There is no draggable crop window.
package com.selbetec.playit.videoplayer.new_cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CropImageView extends FrameLayout {
    public enum ScaleType {CENTER_INSIDE}

    public enum Guidelines {ON_TOUCH}

    public enum CropShape {RECTANGLE, OVAL}

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }
    }

    private final ImageView imageView;
    private Bitmap bitmap;
    private int degrees;
    private boolean fixedAspectRatio;
    private int aspectX = 1;
    private int aspectY = 1;
    private OnCropImageCompleteListener cropListener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Ignored in this stub, as are the three setters below; the cropper library applies each one
     * to its view and crop overlay.
     */
    public void setScaleType(ScaleType scaleType) {
    }

    public void setAutoZoomEnabled(boolean enabled) {
    }

    public void setShowCropOverlay(boolean show) {
    }

    public void setGuidelines(Guidelines guidelines) {
    }

    /**
     * The listener is dropped here and never called; the library calls it once an image set from a
     * uri has loaded.
     */
    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.cropListener = listener;
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixedAspectRatio = fixed;
    }

    public void setAspectRatio(int x, int y) {
        this.aspectX = x;
        this.aspectY = y;
    }

    /**
     * Always RECTANGLE in this stub; the library returns the crop shape that was set on the view.
     */
    public CropShape getCropShape() {
        return CropShape.RECTANGLE;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    public void rotateImage(int by) {
        setRotatedDegrees(degrees + by);
    }

    public void setRotatedDegrees(int degrees) {
        this.degrees = degrees % 360;
        imageView.setRotation(this.degrees);
    }

    /**
     * The crop runs on the UI thread once the post is handled; the library crops in a background
     * task.
     */
    public void getCroppedImageAsync() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    cropListener.onCropImageComplete(CropImageView.this, new CropResult(crop(), null));
                } catch (RuntimeException e) {
                    cropListener.onCropImageComplete(CropImageView.this, new CropResult(null, e));
                }
            }
        });
    }

    private Bitmap crop() {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        int width = rotated.getWidth();
        int height = rotated.getHeight();
        if (fixedAspectRatio) {
            if (width * aspectY > height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
        }
        return Bitmap.createBitmap(rotated, (rotated.getWidth() - width) / 2, (rotated.getHeight() - height) / 2, width, height);
    }
}
