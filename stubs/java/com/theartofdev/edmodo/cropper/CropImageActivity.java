// Stand-in for the image-cropper library: crop screen that returns the cropped PNG's Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    public CropImageView cropImageView;
    public Button cropButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Bitmap source = null;
        try (InputStream is = getContentResolver().openInputStream(
                Uri.parse(in.getStringExtra(CropImage.EXTRA_SOURCE_URI)))) {
            source = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            // left null: treated as unreadable below
        }
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropImageView = new CropImageView(this);
        cropImageView.setImageBitmap(source);
        String g = in.getStringExtra(CropImage.EXTRA_GUIDELINES);
        if (g != null) {
            cropImageView.setGuidelines(CropImageView.Guidelines.valueOf(g));
        }
        cropButton = new Button(this);
        cropButton.setText("Crop");
        cropButton.setOnClickListener(v -> saveAndFinish());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(cropImageView, new LinearLayout.LayoutParams(-1, 0, 1f));
        layout.addView(cropButton, -1, -2);
        setContentView(layout);
    }

    private void saveAndFinish() {
        File file = new File(getCacheDir(), "cropped.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.PNG, 100, out);
            // Returns the cropped file's Uri as a plain string extra, whereas the library's
            // activity returns a parcelable result object that CropImage.getActivityResult reads.
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file).toString()));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
