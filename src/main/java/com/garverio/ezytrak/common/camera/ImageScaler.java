/*
 * Loads an image file into a bitmap in two decoding passes and then fits it to the requested size.
 * The constructor first reads only the image bounds to choose a power-of-two sample size, then
 * decodes a downsampled bitmap into scaled. scaleImage then stretches it to the exact width and
 * height and applies the orientation given to the constructor, and getScaled returns the result.
 * getExifInterfaceOrientation reads that orientation value from a file path.
 */
package com.garverio.ezytrak.common.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

// This class scales an image file to a requested size and applies the given exif orientation
public class ImageScaler {


    public static final String TAG = ImageScaler.class.getSimpleName();

    /**
     * Holds an ExifInterface orientation constant, which selects the rotation or mirroring in
     * scaleImage.
     */
    public int mOrientation = 0;
    /**
     * Holds the decoded bitmap and is replaced by the transformed copy in scaleImage.
     */
    public Bitmap scaled;



    public ImageScaler(File file, int width, int height,int orientation) throws IOException {
        EzyTrakLogger.debug(TAG , "ImageScaler called");
        this.mOrientation = orientation;

        InputStream input = null;
        try {
            // A missing file is caught without rethrowing, so the constructor returns normally and
            // scaled stays null.
            input = new FileInputStream(file);
            Size roughSize = getRoughSize(input ,width);
            input.close();
            // The stream is reopened because the bounds-only decode has already consumed the first
            // one.
            input = new FileInputStream(file);
            roughScaleImage(input, roughSize);
            scaleImage(width, height);
        } catch (FileNotFoundException e) {
        } finally {

            if (input != null) {
                input.close();

            }
        }


    }

    public Bitmap getScaled(){
        return scaled;
    }

    public void scaleImage(int nWidth, int nHeight){
        EzyTrakLogger.debug(TAG , "scaleImage");
        int width = scaled.getWidth();
        int height = scaled.getHeight();
        // Width and height are scaled independently, so the aspect ratio is not kept; a 1000x750
        // bitmap sized to 500x400 gives factors 0.5 and about 0.533.
        float scaleWidth   = (float )nWidth / width;
        float scaleHeight  = (float )nHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        switch (mOrientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                EzyTrakLogger.debug(TAG , "Inside:ORIENTATION_NORMAL");
                // A 360-degree turn leaves the image as it is, so normal orientation only scales.
                matrix.postRotate(360);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                EzyTrakLogger.debug(TAG , "Inside:ORIENTATION_FLIP_HORIZONTAL");
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                EzyTrakLogger.debug(TAG , "Inside:ORIENTATION_FLIP_VERTICAL");
                // Rotating 180 degrees and then mirroring horizontally amounts to a vertical flip.
                matrix.postRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                EzyTrakLogger.debug(TAG , "Inside:ORIENTATION_ROTATE_90");
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                EzyTrakLogger.debug(TAG , "Inside:ORIENTATION_TRANSPOSE");
                matrix.postRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                EzyTrakLogger.debug(TAG , "Inside:ORIENTATION_ROTATE_180");
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                EzyTrakLogger.debug(TAG , "Inside:ORIENTATION_TRANSVERSE");
                matrix.postRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                EzyTrakLogger.debug(TAG , "Inside:ORIENTATION_ROTATE_270");
                matrix.postRotate(-90);
                break;
            default:
                // Undefined or unknown orientations only scale.
                EzyTrakLogger.debug(TAG , "Inside:default");
                break;
        }
        // The full source rectangle is redrawn through the matrix, so scaling and orientation are
        // applied in one new bitmap.
        scaled = Bitmap.createBitmap(scaled, 0, 0, width, height, matrix, false);




  }

  //Rough measure. Calculate reduced size and samplesize for optimise memory usage
    public Size getRoughSize(InputStream input ,int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only read the image bounds, without decoding the pixels
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no bitmap is returned and only outWidth and outHeight are
        // filled.
        BitmapFactory.decodeStream(input, null, options);
        return getRoughSize(options.outWidth, options.outHeight, width);
    }

    // Decodes the image downsampled by the computed sample size
    public void roughScaleImage(InputStream input, Size size) {
        Matrix matrix = new Matrix();
        matrix.postScale(size.scale, size.scale);
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        // Android's decoder keeps one pixel in each sample-by-sample block, so a sample of 8 gives
        // one eighth of the width and height.
        options2.inSampleSize = size.sample;
        //Create the new image object.
        scaled = BitmapFactory.decodeStream(input, null, options2);
    }

    public Size getRoughSize(int imageWidth, int imageHeight, int requestWidth) {
        Size size = new Size();
        // For example, a 4000x3000 image with a requested width of 500 gives scale 8.0 and a
        // requested height of 375.
        size.scale = (float) imageWidth / requestWidth;
        size.sample = 1;
        int newWidth = imageWidth;
        int newHeight = imageHeight;
        int requestHeight = (int) (imageHeight / size.scale);
        // Double the sample size while the halved image is still at least the requested size
        while (true) {
            // Continuing that example, halving gives 2000x1500, then 1000x750, then 500x375, so
            // sample reaches 8. At 250 wide the condition fails, so the decode is never smaller
            // than requested. requestWidth must be positive.
            if (newWidth / 2 >= requestWidth && newHeight / 2 >= requestHeight) {
                newWidth /= 2;
                newHeight /= 2;
                size.sample *= 2;
            } else {
                break;
            }
        }
        return size;
    }

    public static int getExifInterfaceOrientation(String img_path)
    {
        int orientaton = 0;
        try
        {
            ExifInterface mExif = new ExifInterface(img_path);
            // An image without the tag yields ORIENTATION_UNDEFINED, which scaleImage treats as
            // the default case.
            orientaton = mExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        }
        catch (IOException e1)
        {
            // On a read failure the orientation stays 0, which also falls into the default case in
            // scaleImage.
            EzyTrakLogger.error(TAG, e1.getMessage());
        }
        return orientaton;
    }


    /**
     * scale is the source width divided by the requested width, and sample is the power-of-two
     * decode factor.
     */
    public static class Size {
        float scale;
        int sample;
    }

}
