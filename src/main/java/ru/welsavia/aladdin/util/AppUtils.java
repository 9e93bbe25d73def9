/*
 * Static helpers for service lists, travel-time estimates and photo uploads.
 * prepareImageForUploading reads an image from a content URI in two passes, downsamples it and
 * rotates it by its EXIF orientation through rotateImageToTheRightOrientation. It then writes the
 * result to a file as JPEG. convertFileToBase64String reads any file fully into memory and returns
 * it Base64-encoded.
 */
package ru.welsavia.aladdin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import io.fabric.sdk.android.services.network.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import ru.welsavia.aladdin.api.model.Service;

public class AppUtils {

    /**
     * Integer divisor for the downsampling factor; images under this size on both sides are
     * decoded at full size.
     */
    public static final int IMAGE_TARGET_SIZE = 1024;
    public static final String IMAGE_UPLOAD_EXTENSION_JPG = ".jpg";

    private AppUtils() {
    }

    /**
     * Joins service names with ", " and no trailing separator; an empty list gives an empty
     * string, and the list must not be null.
     */
    public static String buildServicesText(List<Service> services) {
        StringBuilder servicesText = new StringBuilder();
        Iterator<Service> iterator = services.iterator();
        while (iterator.hasNext()) {
            servicesText.append(iterator.next().getName());
            if (iterator.hasNext()) {
                servicesText.append(", ");
            }
        }

        return servicesText.toString();
    }

    public static List<Integer> getServiceIds(Collection<Service> services) {
        // A null collection yields an empty list rather than null.
        List<Integer> ids = new ArrayList<>(services != null ? services.size() : 0);
        if (services != null) {
            for (Service service : services) {
                ids.add(service.getId());
            }
        }
        return ids;
    }

    /**
     * Takes the straight-line distance in metres between the two points, divides it by 333, adds 5
     * and truncates to whole minutes; for 10,000 m that is 5 + 30.03, giving 35.
     */
    public static int calcWayTimeInMinutes(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(to.latitude, to.longitude, from.latitude, from.longitude, results);
        return (int) (5 + results[0] / 333);
    }

    public static void prepareImageForUploading(Context context, Uri imageUri, File targetFile) throws Exception {
        InputStream input = null;
        OutputStream output = null;

        try {
            // Get the dimensions of the bitmap
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixel memory.
            bmOptions.inJustDecodeBounds = true;
            input = context.getContentResolver().openInputStream(imageUri);
            BitmapFactory.decodeStream(input, null, bmOptions);
            // The bounds pass consumes this stream, so the full decode opens a new one.
            input.close();

            int photoW = bmOptions.outWidth;
            int photoH = bmOptions.outHeight;

            // Determine how much to scale down the image
            int scaleFactor = Math.max(photoW / IMAGE_TARGET_SIZE, photoH / IMAGE_TARGET_SIZE);

            // Decode the image file into a downscaled Bitmap
            bmOptions.inJustDecodeBounds = false;
            // Integer division makes the factor 0 for images under 1024 pixels on both sides,
            // which BitmapFactory treats as 1. A 4000x3000 image gives 3, which the decoder rounds
            // down to a power of two, producing 2000x1500.
            bmOptions.inSampleSize = scaleFactor;

            input = context.getContentResolver().openInputStream(imageUri);
            output = new FileOutputStream(targetFile);

            Bitmap smallImage = BitmapFactory.decodeStream(input, null, bmOptions);
            Bitmap resultImage;
            try {
                // EXIF is read using the URI's path as a file path; if that read fails, the
                // downsampled bitmap is used unrotated.
                resultImage = rotateImageToTheRightOrientation(smallImage, imageUri.getPath());
            } catch (IOException e) {
                resultImage = smallImage;
            }
            // A rotation returns a new bitmap, so the downsampled one is freed. When no rotation
            // happened, both names refer to the same bitmap, which must not be recycled before it
            // is compressed.
            if (smallImage != resultImage) {
                smallImage.recycle();
            }
            // Written as JPEG at quality 60 into targetFile, replacing its contents.
            resultImage.compress(Bitmap.CompressFormat.JPEG, 60, output);
            resultImage.recycle();
        } finally {
            // Closes whichever streams were opened even if decoding throws; close failures are
            // only printed, so they don't replace the original exception.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rotates by 90, 180 or 270 degrees according to the EXIF orientation tag. Any other value,
     * including a missing tag or a mirrored orientation, returns the same bitmap instance, which
     * the caller compares against to decide on recycling.
     */
    public static Bitmap rotateImageToTheRightOrientation(Bitmap bitmap, String photoPath) throws IOException {
        ExifInterface ei = new ExifInterface(photoPath);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                bitmap = BitmapUtils.rotateImage(bitmap, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                bitmap = BitmapUtils.rotateImage(bitmap, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                bitmap = BitmapUtils.rotateImage(bitmap, 270);
                break;

            case ExifInterface.ORIENTATION_NORMAL:
            default:
                break;
        }
        return bitmap;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks, closing the input in all cases.
     */
    public static String convertFileToBase64String(File file) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        int bytesRead;
        try {
            while ((bytesRead = fis.read(buffer)) != -1)
                bos.write(buffer, 0, bytesRead);
        } finally {
            fis.close();
        }
        return HttpRequest.Base64.encodeBytes(bos.toByteArray());
    }
}
