/*
 * Downsamples a bitmap by an integer sampling factor and blurs it with RenderScript's intrinsic
 * blur, as a Glide bitmap transformation. transform draws the source, scaled by 1/sampling, into a
 * pooled or newly created ARGB_8888 bitmap, blurs that bitmap in place and wraps it in a
 * BitmapResource bound to the same pool. getId folds radius and sampling into a string, so results
 * made with different settings get different ids.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Blur Transformation
 */
public class BlurTransformation implements Transformation<Bitmap> {

    private Context appContext;
    private BitmapPool bitmapPool;
    private int sampling, radius;
    private static int defaultSampling = 1, defaultRadius = 25;

    public BlurTransformation(Context context) {
        // Defaults give radius 25 and sampling 1, so the output keeps the source size; note the
        // delegated constructor takes radius before sampling.
        this(context, Glide.get(context).getBitmapPool(), defaultRadius, defaultSampling);
    }

    public BlurTransformation(Context context, BitmapPool pool, int radius, int sampling) {
        // Only the application context is kept, and it is later used to create the RenderScript
        // context on each transform.
        appContext = context.getApplicationContext();
        bitmapPool = pool;
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();

        // Integer division truncates, e.g. a 1001x600 source with sampling 4 gives 250x150;
        // sampling 0 throws ArithmeticException, and a source narrower or shorter than sampling
        // yields a zero dimension.
        int scaledWidth = source.getWidth() / sampling;
        int scaledHeight = source.getHeight() / sampling;

        // Get return bitmap from pool
        Bitmap bitmap = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        // The pool returns null when it holds no bitmap of this size and config, so a fresh bitmap
        // is allocated.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling lets the full-size source, drawn at the origin, fill
        // the smaller bitmap exactly; with sampling 4 a 1000-pixel edge lands on 250 pixels.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscaled draw instead of picking nearest pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);

        // RenderScript
        RenderScript rs = RenderScript.create(appContext);

        Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // The output allocation has the same type as the input, so the blurred pixels can be
        // copied straight back into the bitmap.
        Allocation output = Allocation.createTyped(rs, input.getType());

        // Once created, the intrinsic must be configured by setting parameters
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        intrinsicBlur.setInput(input);
        // ScriptIntrinsicBlur accepts radii greater than 0 and at most 25, so the default of 25 is
        // the strongest blur.
        intrinsicBlur.setRadius(radius);
        intrinsicBlur.forEach(output);

        // The blurred pixels overwrite the downsampled bitmap, which is the one returned; the
        // RenderScript context is created and destroyed on every call.
        output.copyTo(bitmap);
        rs.destroy();

        // Wrapping with the pool lets Glide return the bitmap to that pool when the resource is
        // recycled.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public String getId() {
        // Glide uses this id to tell transformations apart, so it must change whenever radius or
        // sampling changes.
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
