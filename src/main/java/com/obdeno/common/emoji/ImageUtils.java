/*
 * Provides helpers for shrinking photos to size and file-size limits and for saving bitmaps as
 * JPEG. compressImage drives the main path: it reads the EXIF rotation and measures the image with
 * a bounds-only decode. It then picks a sample size through calculateInSampleSize, or hands off to
 * decodeSampledBitmap when the photo is rotated. Finally it lowers JPEG quality until the data
 * fits the limit and writes the result. The sample-size helpers scale by the smaller of the height
 * and width ratios.
 */
package com.obdeno.common.emoji;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.obdeno.common.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Prefixes recognised as URIs; httpSchemes is the network-only subset.
     */
    public static final String[] uriSchemes = new String[] {"http://", "https://", "file://", "content://", "asset://", "res://"};
    public static final String[] httpSchemes = new String[] {"http://", "https://"};

    /**
     * 获取图片的旋转角度
     */
    public static int readExifRotation(String filePath) {
        ExifInterface exif;
        int degrees = 0;
        try {
            exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degrees;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            float reqWidth, float reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Returns 1 unless the image exceeds the request in some dimension. Example: 4000x3000
        // with 1000x1500 requested gives a height ratio of 2 and a width ratio of 4, so the result
        // is 2.
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    public static int calculateInSampleSizeRotated(BitmapFactory.Options options, int rotation, float reqWidth, float reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        int oWidth, oHeight;
        // For 90 or 270 degrees the stored width and height are swapped, so the ratios compare the
        // image as it will look after rotation.
        boolean needRotate = rotation == 90 || rotation == 270;
        if (needRotate) {
            oWidth = options.outHeight;
            oHeight = options.outWidth;
        } else {
            oWidth = options.outWidth;
            oHeight = options.outHeight;
        }

        if (oHeight > reqHeight || oWidth > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) oHeight / reqHeight);
            final int widthRatio = Math.round((float) oWidth / reqWidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Synchronized, so only one call compresses at a time. A maxHeight of -1 means only the width
     * is limited, and maxFileSize is in KB.
     */
    public synchronized static void compressImage(String srcPath, String desPath, int maxWidth, int maxHeight, int maxFileSize) {
        FileInputStream FIS = null;
        try {
            int rotation = readExifRotation(srcPath);
            float reqWidth = maxWidth;
            float reqHeight = maxHeight;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            FIS = new FileInputStream(srcPath);
            Bitmap bmp = null;
            BitmapFactory.decodeFileDescriptor(FIS.getFD(), null, options);
            int w = options.outWidth;
            int h = options.outHeight;
            // Sampling is computed only when the image is larger than the limits. The box is
            // reshaped to the image's aspect ratio along the shorter requested side. Example:
            // 4000x3000 with 1280x720 takes the reqWidth >= reqHeight branch and gives 960x720;
            // both ratios round to 4, so the decode is 1000x750.
            if (w > reqWidth || (reqHeight != -1 && h > reqHeight)) {
                // 只用于计算采样率，不改变reqWidth和reqHeight
                float sampleWidth;
                float sampleHeight;
                if (reqHeight != -1) {
                    if (reqWidth >= reqHeight) {
                        sampleWidth = w * reqHeight / h;
                        sampleHeight = reqHeight;
                    } else if (reqWidth < reqHeight) {
                        sampleWidth = reqWidth;
                        sampleHeight = h * reqWidth / w;
                    } else {
                        sampleWidth = reqWidth;
                        sampleHeight = reqHeight;
                    }
                } else {
                    sampleWidth = reqWidth;
                    sampleHeight = h * reqWidth / w;
                }

                options.inSampleSize = calculateInSampleSize(options, sampleWidth, sampleHeight);
            }
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Rotated images go through decodeSampledBitmap, which measures again with width and
            // height swapped and then rotates the pixels.
            if (rotation != 0) {
                bmp = decodeSampledBitmap(FIS, rotation, reqWidth, reqHeight);//旋转后计算一次
            } else {
                bmp = BitmapFactory.decodeFileDescriptor(FIS.getFD(), null, options);
            }

            Logger.logError("压缩" + srcPath + " " + bmp + " inSampleSize = " + options.inSampleSize);
            // A source that does not decode writes nothing.
            if (bmp == null) return;

            int optionsQuality = 90;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, optionsQuality, baos); //质量压缩方法，把压缩后的数据存放到baos中
            // Size is integer-divided into KB, so a limit of 199 accepts 204,799 bytes. Quality
            // starts at 90 and drops 10 per pass, down to 0 at most.
            while (baos.toByteArray().length / 1024 > maxFileSize && optionsQuality > 0) { //循环判断压缩后图片是否大于maxFileSize kb,大于继续压缩
                baos.reset();//重置baos即清空baos
                optionsQuality -= 10;//每次都减少10
                bmp.compress(Bitmap.CompressFormat.JPEG, optionsQuality, baos);//这里压缩optionsQuality%，把压缩后的数据存放到baos中
            }
            // The JPEG bytes at the chosen quality are decoded back into a bitmap and encoded once
            // more, at that same quality, when written to desPath.
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
            Bitmap src = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
            baos.reset();

            File localFile = new File(desPath);
            // Creates any missing parent folders before desPath is opened for writing.
            if (!localFile.getParentFile().exists()) {
                localFile.getParentFile().mkdirs();
            }
            FileOutputStream outputStream = new FileOutputStream(localFile);
            if (src.compress(Bitmap.CompressFormat.JPEG, optionsQuality, outputStream)) {
                outputStream.flush();
                outputStream.close();
            }

            if (!src.isRecycled()) {
                src.recycle();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                // The input stream is closed and a collection is requested on every exit,
                // including the early return for a source that does not decode.
                if (FIS != null) FIS.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.gc();
        }
    }

    /**
     * Decodes fis at a reduced size and rotates it by rotateDegree, returning null if decoding
     * fails or throws. Width and height are swapped first for 90 and 270. Example: a 4000x3000
     * file at 90 degrees with 1280x720 requested is treated as 3000x4000, the request becomes
     * 540x720, and both ratios round to 6. BitmapFactory rounds that down to the power of two 4,
     * so it decodes 1000x750 and rotates it to 750x1000.
     */
    public static Bitmap decodeSampledBitmap(FileInputStream fis, int rotateDegree, float reqWidth, float reqHeight) {
        Bitmap bmp = null;
        // First decode with inJustDecodeBounds=true to check dimensions
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
            // Calculate inSampleSize
            int outW = rotateDegree == 90 || rotateDegree == 270 ? options.outHeight : options.outWidth;
            int outH = rotateDegree == 90 || rotateDegree == 270 ? options.outWidth : options.outHeight;
            if (outW > reqWidth || (reqHeight != -1 && outH > reqHeight)) {
                if (reqHeight == -1) {
                    reqHeight = reqWidth * outH / outW;
                } else {
                    if (reqWidth >= reqHeight) {
                        reqWidth = outW * reqHeight / outH;
                    } else if (reqWidth < reqHeight) {
                        reqHeight = outH * reqWidth / outW;
                    }
                }
                options.inSampleSize = calculateInSampleSizeRotated(options, rotateDegree, reqWidth, reqHeight);
            }

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bmp = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
            if (bmp == null) return null;
            // rotate bitmap
            if (rotateDegree > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotateDegree);
                // A positive degree builds a new bitmap rotated by the matrix with filtering on;
                // at 0 the decoded bitmap is returned as it is.
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Replaces any existing file at filePath with a full-quality JPEG of bitmap and returns its
     * absolute path, or an empty string if an IOException occurs.
     */
    public static String saveBitmap(Bitmap bitmap, String filePath) {
        Logger.logDebug("filePath=" + filePath);
        String saveFilePath = "";

        File file = new File(filePath);
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();

            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            saveFilePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return saveFilePath;
    }
}
