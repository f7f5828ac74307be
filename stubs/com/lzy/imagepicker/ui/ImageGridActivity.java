// Replacement for the image picker library com.lzy.imagepicker (not served by any registry): lets
// the user choose an image with the phone's own picker, crops it as ImagePicker is set up (single
// mode) and answers RESULT_CODE_ITEMS with the saved file(s) under EXTRA_RESULT_ITEMS.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageGridActivity extends Activity {

    private static final int REQUEST_PICK = 1;
    private final ImagePicker picker = ImagePicker.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Unlike the library, which lists the phone's images in its own grid through the set
            // ImageLoader, this stub hands the choice to the system's content picker.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, picker.isMultiMode());
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<ImageItem> items = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            // The system picker does not enforce the select limit, so extra images are dropped
            // here after picking; the library's grid stops the user from selecting more.
            int limit = picker.isMultiMode() ? picker.getSelectLimit() : 1;
            for (int i = 0; i < uris.size() && i < limit; i++) {
                ImageItem item = save(uris.get(i), !picker.isMultiMode() && picker.isCrop());
                if (item != null) {
                    items.add(item);
                }
            }
        }
        if (items.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        }
        finish();
    }

    /** Decodes the image, crops it to the frame's proportions and output size if asked, and saves it as a JPEG. */
    private ImageItem save(Uri uri, boolean crop) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(uri, options);
            int wanted = crop ? Math.max(picker.getOutPutX(), picker.getOutPutY()) : 1600;
            options.inSampleSize = 1;
            while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= wanted) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(uri, options);
            if (bitmap == null) {
                return null;
            }
            // This stub crops a centred rectangle by itself; the library instead opens a crop
            // screen where the user places the image under the frame.
            if (crop) {
                float aspect = (float) picker.getFocusWidth() / picker.getFocusHeight();
                int w = Math.min(bitmap.getWidth(), Math.round(bitmap.getHeight() * aspect));
                int h = Math.min(bitmap.getHeight(), Math.round(w / aspect));
                int x = (bitmap.getWidth() - w) / 2, y = (bitmap.getHeight() - h) / 2;
                Bitmap out = Bitmap.createBitmap(picker.getOutPutX(), picker.getOutPutY(), Bitmap.Config.ARGB_8888);
                new android.graphics.Canvas(out).drawBitmap(bitmap, new Rect(x, y, x + w, y + h),
                        new RectF(0, 0, out.getWidth(), out.getHeight()), null);
                bitmap = out;
            }
            File dir = new File(getCacheDir(), "imagepicker");
            dir.mkdirs();
            ImageItem item = new ImageItem();
            item.path = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + uri.hashCode() + ".jpg").getPath();
            item.width = bitmap.getWidth();
            item.height = bitmap.getHeight();
            try (OutputStream out = new FileOutputStream(item.path)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return item;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
