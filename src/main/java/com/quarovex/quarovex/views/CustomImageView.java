/*
 * Draws an ImageView's image as a circle with an optional ring border. Each of the four image
 * setters keeps the content as a Bitmap. updateShader then wraps it in a clamped BitmapShader,
 * sizes the image and border circles from the view size, and fits the bitmap through
 * updateShaderMatrix like a center crop. onDraw paints those circles only for
 * CroppingType.Circular; other types fall back to normal ImageView drawing. Shader setup waits
 * until the constructor has called markReady.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    /**
     * Inner area inside the border, which the bitmap is fitted to.
     */
    private final RectF contentRect = new RectF();
    private final RectF viewRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private int borderColor = Color.WHITE;
    private int borderWidth = 0;
    private CroppingType croppingType = CroppingType.None;
    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Radius of the border stroke's center line; circleRadius is the radius of the image circle.
     */
    private float borderRadius;
    private float circleRadius;
    private ColorFilter colorFilter;
    /**
     * ready and pendingSetup have no initializers, so values set while the ImageView constructor
     * calls the overridden setters survive. Field initializers such as the Paints run only after
     * super returns.
     */
    private boolean ready;
    private boolean pendingSetup;

    public CustomImageView(Context context) {
        super(context);
        markReady();
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        markReady();
    }

    /**
     * A BitmapDrawable yields its own bitmap. A ColorDrawable is rendered into a 2x2 bitmap, and
     * any other drawable at its intrinsic size. On OutOfMemoryError, or when that size is not
     * positive, the result is null and no shader is built.
     */
    private Bitmap toBitmap(Drawable drawable)  {
        Bitmap bitmap = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    Bitmap drawnBitmap;
                    if (drawable instanceof ColorDrawable) {
                        drawnBitmap = Bitmap.createBitmap(2, 2, bitmapConfig);
                    } else {
                        drawnBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
                    }
                    Canvas canvas = new Canvas(drawnBitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    bitmap = drawnBitmap;
                } catch (OutOfMemoryError | IllegalArgumentException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Any image set during super's constructor found ready false and only raised pendingSetup, so
     * the shader is built here once the fields exist.
     */
    private void markReady() {
        ready = true;
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    /**
     * Before the view has a size, getWidth and getHeight are 0 and the radii come out zero or
     * negative; onSizeChanged calls this again with the real size.
     */
    private void updateShader() {
        if (!ready) {
            pendingSetup = true;
        } else if (bitmap != null) {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setShader(shader);

            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);

            bitmapHeight = bitmap.getHeight();
            bitmapWidth = bitmap.getWidth();

            viewRect.set(0, 0, getWidth(), getHeight());

            // For example, a 100x100 view with borderWidth 4 gives borderRadius 48 and contentRect
            // 4 to 96, so circleRadius is 46. The 4-pixel stroke centered at 48 spans 46 to 50 and
            // meets the image edge.
            borderRadius = Math.min((viewRect.height() - borderWidth) / 2, (viewRect.width() - borderWidth) / 2);

            contentRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);

            circleRadius = Math.min(contentRect.height() / 2, contentRect.width() / 2);

            updateShaderMatrix();

            invalidate();
        }
    }

    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        // Compares aspect ratios without division. A bitmap wider than the content is scaled to
        // the content height and centered horizontally; otherwise it is scaled to the width and
        // centered vertically, so the content is always covered. For example, a 200x100 bitmap in
        // 100x100 content gives scale 1 and dx -50, cutting 50 pixels off each side.
        if (bitmapWidth * contentRect.height() > contentRect.width() * bitmapHeight) {
            scale = contentRect.height() / (float) bitmapHeight;
            dx = (contentRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = contentRect.width() / (float) bitmapWidth;
            dy = (contentRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // (int)(dx + 0.5f) truncates toward zero, so -50 becomes -49; adding borderWidth moves the
        // image inside the border.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public ScaleType getScaleType() {
        return super.getScaleType();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shader is drawn directly, so ImageView's drawable, scale type and image matrix play
        // no part in circular mode.
        if (croppingType == CroppingType.Circular) {
            if (getDrawable() != null) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, bitmapPaint);
                if (borderWidth != 0) {
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
                }
            }
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if(adjustViewBounds) {
            // Rejects true and ignores false, so ImageView keeps its default.
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    public void setBorderColor(int borderColor) {
        if (borderColor != this.borderColor) {
            this.borderColor = borderColor;
            // A colour change only repaints. A width change below rebuilds the shader because both
            // radii and contentRect depend on the width.
            borderPaint.setColor(this.borderColor);
            invalidate();
        }
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth != this.borderWidth) {
            this.borderWidth = borderWidth;
            updateShader();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (cf != colorFilter) {
            colorFilter = cf;
            // The filter is kept on bitmapPaint only and not passed to ImageView, so it affects
            // circular drawing alone.
            bitmapPaint.setColorFilter(colorFilter);
            invalidate();
        }
    }

    public void setCroppingType(CroppingType croppingType) {
        this.croppingType = croppingType;

        if (this.croppingType == CroppingType.Circular) {
            // Other types leave the scale type as it was.
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // getDrawable reads the drawable that ImageView has just resolved from the resource.
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
    }
}
