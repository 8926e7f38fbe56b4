/*
 * Has the device's camera app save a photo into a file this activity names, then returns that
 * file's absolute path to its caller. onCreate picks the file under the app's external pictures
 * folder, or its internal files folder if that is unavailable, and passes the camera a
 * FileProvider URI as EXTRA_OUTPUT. photoPath survives recreation through the saved state.
 * onActivityResult then returns the path only if the file exists, and RESULT_CANCELED otherwise.
 */
package org.pelvonor.bolt.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Takes the photo for an image question (extra "qid") with the device's camera app, and returns
 * the photo's absolute path in the result extra "fileURI".
 */
public class CameraActivity extends AppCompatActivity {

    static final int REQUEST_IMAGE_CAPTURE = 1;

    String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the camera app was open: wait for its result.
            photoPath = savedInstanceState.getString("photoPath");
            return;
        }
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity gives null when no installed app handles ACTION_IMAGE_CAPTURE, and
        // starting the intent would then throw, so the caller gets RESULT_CANCELED instead.
        if (takePicture.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "No camera available", Toast.LENGTH_LONG).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        // With qid "7" the name is IMG_7_<current millis>.jpg, so repeated shots never share a
        // file; a missing extra gives IMG_null_<millis>.jpg.
        File photo = new File(dir, "IMG_" + getIntent().getStringExtra("qid") + "_" + System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        // The authority must match a FileProvider in the manifest whose paths cover dir, or
        // getUriForFile throws IllegalArgumentException.
        Uri photoUri = FileProvider.getUriForFile(this, "org.pelvonor.bolt.fileprovider", photo);
        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        takePicture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(takePicture, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            // RESULT_OK alone is not enough: the path is returned only if the camera app really
            // wrote the file.
            if (resultCode == Activity.RESULT_OK && photoPath != null && new File(photoPath).exists()) {
                Intent result = new Intent();
                result.putExtra("fileURI", photoPath);
                setResult(Activity.RESULT_OK, result);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
        }
    }
}
