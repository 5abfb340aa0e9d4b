package org.cocos2dx.javascript.new2019;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Takes a photo (iType 0) or picks one from the album (iType 1) for the custom image. The answer
 * comes back through AppActivity.onActivityResult; the picture is shrunk, written to a file, and
 * the file's path goes to JS through JsHelper.setUserImageResultByString.
 */
public class ImageHelper {
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_ALBUM = 101;
    private static final int IMAGE_SIZE = 256;

    private static ImageHelper mInstace;
    private boolean bRefresh = false;

    public static ImageHelper getInstance() {
        if (null == mInstace) mInstace = new ImageHelper();
        return mInstace;
    }

    public void GetImage(int iType, boolean b) {
        bRefresh = b;
        if (iType == 0) {
            JavaHelper.GetMainActive().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            JavaHelper.GetMainActive().startActivityForResult(intent, REQUEST_ALBUM);
        }
    }

    /**
     * A cancelled or empty answer gives JS nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM)
                || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            Bitmap bitmap;
            if (requestCode == REQUEST_CAMERA) {
                // Without EXTRA_OUTPUT the camera answers with a small bitmap under "data".
                bitmap = (Bitmap) data.getExtras().get("data");
            } else {
                InputStream is = JavaHelper.GetMainActive().getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            }
            bitmap = JavaHelper.bitmapZoomBySize(bitmap, IMAGE_SIZE);
            File file = new File(JavaHelper.getFileWritePath(), "custom_image.jpg");
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            JsHelper.getInstance().setUserImageResultByString(bRefresh ? 1 : 0, file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
