package com.ralritix.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.ralritix.R;
import com.ralritix.interfaceMgr.ImageUploadedAmazon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture flow of the profile, sign-up, dependent and chat screens: openDialog offers camera or
 * gallery. The camera writes into newFile and returns request code 11 (CAMERA_PIC); a gallery pick
 * returns 1111 (GALLERY_PIC) and gallery(uri) copies it into newFile. startCropImage then crops the
 * file and returns code 12 (CROP_IMAGE) with the cropped file's path in the "image-path" extra.
 * Results go to the fragment when one was given, otherwise to the activity.
 */
public class HandlePictureEvents {

    /**
     * The same extra name carries the crop's input path and its result path.
     */
    public static final String IMAGE_PATH = "image-path";

    private final Activity mActivity;
    private final Fragment mFragment;
    /**
     * Public so the screen can pass it to startCropImage after CAMERA_PIC. A recreated screen gets
     * it back only through saveNewFile and restoreNewFile.
     */
    public File newFile;

    public HandlePictureEvents(Activity activity) {
        this(activity, null);
    }

    public HandlePictureEvents(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    /** Keeps the camera's file in a screen's saved state, for a recreation while the camera is open. */
    public static void saveNewFile(Bundle outState, File newFile) {
        // A null file stores nothing, so restoreNewFile then returns null.
        if (newFile != null) {
            outState.putString("newFile", newFile.getAbsolutePath());
        }
    }

    /** The camera's file that saveNewFile kept, or null. */
    public static File restoreNewFile(Bundle savedInstanceState) {
        String path = savedInstanceState == null ? null : savedInstanceState.getString("newFile");
        return path == null ? null : new File(path);
    }

    public void openDialog() {
        final CharSequence[] options = {mActivity.getString(R.string.TakePhoto), mActivity.getString(R.string.ChoosefromGallery), mActivity.getString(R.string.action_cancel)};
        new AlertDialog.Builder(mActivity)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Item indices follow the options array: 0 is the camera, 1 the gallery
                        // and 2 cancel.
                        if (item == 0) {
                            takePicFromCamera();
                        } else if (item == 1) {
                            Intent pick = new Intent(Intent.ACTION_PICK);
                            pick.setType("image/*");
                            startForResult(pick, VariableConstant.GALLERY_PIC);
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .show();
    }

    private void takePicFromCamera() {
        newFile = createImageFile("CameraImage_");
        // The authority must match the FileProvider in the manifest, and the folder must be one of
        // its paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(mActivity, "com.ralritix.provider", newFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // This lets the camera app write to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(intent, VariableConstant.CAMERA_PIC);
    }

    /**
     * Copies the picked image into newFile and crops it.
     */
    public void gallery(Uri uri) {
        // Each pick gets a new file, and earlier copies are not removed.
        newFile = createImageFile("GalleryImage_");
        try {
            InputStream in = mActivity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(newFile);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            in.close();
            out.close();
            // The crop starts only after both streams are closed, so it reads a complete file.
            startCropImage(newFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startCropImage(File file) {
        Intent intent = new Intent(mActivity, CropImage.class);
        intent.putExtra(IMAGE_PATH, file.getPath());
        startForResult(intent, VariableConstant.CROP_IMAGE);
    }

    /**
     * The image's URL reaches onSuccessAdded once the upload has finished.
     */
    public void uploadToAmazon(Context context, String folder, File file, final ImageUploadedAmazon callback) {
        UploadAmazonS3.getInstance(context, VariableConstant.Amazoncognitoid).Upload_data(context, folder, file, new UploadAmazonS3.Upload_CallBack() {
            @Override
            public void sucess(String url) {
                callback.onSuccessAdded(url);
            }

            @Override
            public void error(String errormsg) {
                callback.onerror(errormsg);
            }
        });
    }

    private File createImageFile(String prefix) {
        // clear is false, so earlier pictures in the folder stay.
        File dir = CreateOrClearDirectory.getInstance().getAlbumStorageDir(mActivity, VariableConstant.PARENT_FOLDER + File.separator + "Profile_Pictures", false);
        // nanoTime keeps the names apart within a run. The name ends in .png whatever format the
        // camera or gallery wrote.
        return new File(dir, prefix + System.nanoTime() + ".png");
    }

    private void startForResult(Intent intent, int requestCode) {
        // With a fragment, the result reaches the fragment's onActivityResult under the same
        // request code.
        if (mFragment != null) mFragment.startActivityForResult(intent, requestCode);
        else mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * The crop step: cuts the centre square out of the image at "image-path" (scaled down to at
     * most 1024 px), stores it as a PNG next to it and returns that file's path under the same
     * extra. An unreadable image returns RESULT_CANCELED.
     */
    public static class CropImage extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String path = getIntent().getStringExtra(IMAGE_PATH);
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                // This reads only the size. An unreadable file decodes to null further down, and
                // the null bitmap throws, which ends in RESULT_CANCELED.
                BitmapFactory.decodeFile(path, bounds);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                // inSampleSize becomes the largest power of two that keeps the short side at 1024
                // px or more. For 4000x3000, 3000/2 = 1500 doubles it to 2, then 3000/4 = 750
                // stops, giving 2000x1500.
                while (Math.min(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= 1024)
                    options.inSampleSize *= 2;
                Bitmap source = BitmapFactory.decodeFile(path, options);
                // The result is capped at 1024 px and never scaled up. The 1500 px square from the
                // example becomes 1024x1024.
                int size = Math.min(Math.min(source.getWidth(), source.getHeight()), 1024);
                int side = Math.min(source.getWidth(), source.getHeight());
                Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
                Bitmap cropped = Bitmap.createScaledBitmap(square, size, size, true);
                File in = new File(path);
                // A new name for each crop leaves the input file untouched.
                File out = new File(in.getParentFile(), "Crop_" + System.nanoTime() + ".png");
                FileOutputStream stream = new FileOutputStream(out);
                // PNG is lossless, so the quality value has no effect.
                cropped.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
                setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, out.getPath()));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
            }
            // The activity sets no layout and finishes in onCreate on both paths.
            finish();
        }
    }
}
