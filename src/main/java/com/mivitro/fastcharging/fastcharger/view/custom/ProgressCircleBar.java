/*
 * Draws a bitmap-filled pie wedge that starts at the bottom of a square view and sweeps clockwise,
 * for use as a progress gauge. The image is loaded asynchronously through Glide. updateShader fits
 * it into the view and sizes the wedge's bounds to match. It runs both when the size changes and
 * when the bitmap arrives, so the wedge appears once both are known. setValueProgress maps a 0–100
 * value onto a sweep between 30 and 330 degrees.
 */
package com.mivitro.fastcharging.fastcharger.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.mivitro.fastcharging.fastcharger.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ProgressCircleBar extends View {
    private float viewWidth;
    private Bitmap sourceBitmap;
    private float viewHeight;
    private RectF arcBounds = new RectF();
    private float sweepDegree;
    private Paint arcPaint;

    /**
     * Scales the bitmap to fit the view, keeping its aspect ratio and centring it. The same matrix
     * maps the bitmap's bounds into arcBounds, so the wedge covers exactly the drawn image. The
     * method does nothing until the bitmap has loaded.
     */
    private void updateShader() {
        if (sourceBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        RectF bitmapBounds = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        RectF viewBounds = new RectF(0, 0, viewWidth, viewHeight);
        matrix.setRectToRect(bitmapBounds, viewBounds, Matrix.ScaleToFit.CENTER);

        BitmapShader shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        arcPaint.setShader(shader);

        matrix.mapRect(arcBounds, bitmapBounds);
    }

    /**
     * Reuses the bitmap a BitmapDrawable already holds. Any other drawable is rendered into a new
     * ARGB_8888 bitmap of its intrinsic size, or 1×1 when it reports no intrinsic size.
     */
    public static Bitmap drawableToBitmap(final Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap
                    = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Android measures angles clockwise from three o'clock, so 90 starts the wedge at six
        // o'clock. useCenter set to true draws a filled pie slice rather than an outline. Before
        // the bitmap loads, arcBounds is empty and the paint has no shader.
        canvas.drawArc(arcBounds, 90, sweepDegree, true, arcPaint);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The spec with the smaller size is passed for both dimensions, so the view is square.
        if (MeasureSpec.getSize(widthMeasureSpec) < MeasureSpec.getSize(heightMeasureSpec)) {
            // The smaller spec is passed for both dimensions, so the view is square.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        viewWidth = width;
        viewHeight = height;
        // New dimensions require the shader and wedge bounds to be recomputed.
        updateShader();
    }

    public ProgressCircleBar(Context context, AttributeSet attrs) {
        this(context, attrs, (byte) 0);
    }

    private ProgressCircleBar(Context context, AttributeSet attrs, byte b) {
        super(context, attrs, 0);
        this.arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.sweepDegree = 0;
        context.getResources().getDimensionPixelSize(R.dimen._10ssp);

        // The bitmap arrives asynchronously. Once it does, the shader is built and a redraw is
        // requested so the loaded image appears.
        Glide.with(context).load(R.drawable.shape_chart_normal).into(
                new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(
                            final Drawable drawable, final Transition<? super Drawable> transition) {
                        sourceBitmap = drawableToBitmap(drawable);
                        updateShader();
                        invalidate();
                    }
                });
    }

    /**
     * Clamps the sweep to the range 30 through 330 degrees, then requests a redraw.
     */
    public void setDegree(float degree) {
        this.sweepDegree = degree;
        if (sweepDegree > 330) {
            this.sweepDegree = 330;
        }
        if (sweepDegree < 30) {
            this.sweepDegree = 30;
        }
        invalidate();
    }

    public void setValueProgress(int value){
        // Maps 0 to 30 degrees, 50 to 0.5 × 300 + 30 = 180 degrees and 100 to 330 degrees. Values
        // outside 0–100 are caught by the clamp in setDegree.
        setDegree(((float) value / 100) * 300 + 30);
    }
}
