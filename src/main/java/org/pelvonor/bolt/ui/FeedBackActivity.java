/*
 * Collects a feedback category, one of the locally stored surveys, a message and an optional
 * picked file, and posts them as a multipart request. onCreate binds the views, fills the category
 * spinner from a resource and loads the surveys on the disk executor, then posts the spinner
 * update back to the UI thread. The upload button's picker result arrives in onActivityResult,
 * which keeps fileUri and a display name. Submit runs validateInput, then sendFeedback, which
 * reads the file, shows a loading dialog and dismisses it in either callback.
 */
package org.pelvonor.bolt.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.db.AppDatabase;
import org.pelvonor.bolt.db.AppExecutors;
import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.networkutil.LabApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the user's feedback: a category, the survey it is about, a message and an optional file.
 */
public class FeedBackActivity extends BaseActivity {

    static final int PICK_FILE = 131;

    @BindView(R.id.category)
    Spinner categorySpinner;
    @BindView(R.id.survey)
    Spinner surveyspinner;
    @BindView(R.id.contactusmessage)
    EditText contactusmessage;
    @BindView(R.id.submit)
    AppCompatButton submit;
    @BindView(R.id.uploadButton)
    AppCompatButton upload;
    @BindView(R.id.filepath)
    TextView filepathtv;
    @BindView(R.id.spinnerError)
    TextView spinnerError;
    @BindView(R.id.surveyspinnerError)
    TextView surveyspinnerError;

    /**
     * Local forms in the survey spinner's order, after its placeholder.
     */
    List<Forms> surveys = new ArrayList<>();
    /**
     * Set only by a successful pick; while it is null, sendFeedback sends no file part.
     */
    Uri fileUri;
    String fileName;
    /**
     * Kept so both request callbacks can dismiss it; dismissDialog nulls it afterwards.
     */
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Must follow setContentView, because the @BindView ids are looked up in the layout it
        // inflated.
        ButterKnife.bind(this);

        ArrayAdapter<CharSequence> categoryAdapter = ArrayAdapter.createFromResource(this,
                R.array.feedback_categories, android.R.layout.simple_spinner_item);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryAdapter);
        // The load is asynchronous: until the disk task posts back, the survey spinner has no
        // adapter, its selected position is -1, and validateInput rejects it.
        loadSurveys();

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Any MIME type is accepted, but CATEGORY_OPENABLE asks only for content that can
                // be opened as a stream, which readFile needs.
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, "Select a file"), PICK_FILE);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInput()) {
                    sendFeedback();
                }
            }
        });
    }

    private void loadSurveys() {
        final AppDatabase db = AppDatabase.getInstance(getApplicationContext());
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // The query runs on the disk thread; views may be touched only on the UI thread,
                // hence the runOnUiThread hop.
                final List<Forms> forms = db.formsModel().loadAllForms();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // surveys is replaced together with the adapter, so spinner position p
                        // always maps to surveys.get(p - 1); for example, position 2 is the second
                        // form.
                        surveys = forms;
                        List<String> names = new ArrayList<>();
                        names.add(getString(R.string.select_survey));
                        for (Forms form : forms) {
                            names.add(form.getName());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(FeedBackActivity.this,
                                android.R.layout.simple_spinner_item, names);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        surveyspinner.setAdapter(adapter);
                    }
                });
            }
        });
    }

    /**
     * Position 0 of each spinner is its placeholder.
     */
    private boolean validateInput() {
        // Every check runs even after one fails, so all three error markers are updated in one
        // pass.
        boolean valid = true;
        // Position 0 is the placeholder, and -1 means nothing is selected; both fail.
        if (categorySpinner.getSelectedItemPosition() <= 0) {
            valid = false;
            spinnerError.setVisibility(View.VISIBLE);
            spinnerError.setError(getString(R.string.feedback_category_required));
        } else {
            spinnerError.setVisibility(View.GONE);
            spinnerError.setError(null);
        }
        if (surveyspinner.getSelectedItemPosition() <= 0) {
            valid = false;
            surveyspinnerError.setVisibility(View.VISIBLE);
            surveyspinnerError.setError(getString(R.string.feedback_survey_required));
        } else {
            surveyspinnerError.setVisibility(View.GONE);
            surveyspinnerError.setError(null);
        }
        // A message of only spaces counts as empty; sendFeedback sends the same trimmed text.
        if (contactusmessage.getText().toString().trim().isEmpty()) {
            valid = false;
            contactusmessage.setError(getString(R.string.feedback_message_required));
        } else {
            contactusmessage.setError(null);
        }
        return valid;
    }

    private void sendFeedback() {
        MediaType text = MediaType.parse("text/plain");
        RequestBody user = RequestBody.create(text, String.valueOf(sessionManager.getID()));
        RequestBody comment = RequestBody.create(text, contactusmessage.getText().toString().trim());
        RequestBody type = RequestBody.create(text, categorySpinner.getSelectedItem().toString());
        RequestBody survey = RequestBody.create(text,
                String.valueOf(surveys.get(surveyspinner.getSelectedItemPosition() - 1).getId()));
        RequestBody isActive = RequestBody.create(text, "true");

        MultipartBody.Part filePart = null;
        if (fileUri != null) {
            try {
                String mimeType = getContentResolver().getType(fileUri);
                // getType gives null when the provider reports no type, so a generic binary type
                // is used then.
                MediaType fileType = MediaType.parse(mimeType != null ? mimeType : "application/octet-stream");
                // The part carries the file's full contents, read into memory right now, under the
                // picked display name.
                filePart = MultipartBody.Part.createFormData("file", fileName, RequestBody.create(fileType, readFile(fileUri)));
            } catch (IOException e) {
                Toast.makeText(this, "Unable to read the attached file", Toast.LENGTH_LONG).show();
                // A read failure returns before the dialog is shown, so there is nothing to
                // dismiss.
                return;
            }
        }

        dialog = utilFunctions.getLoadingDialog(getString(R.string.sending_feedback));
        Call<ResponseBody> call = LabApiClient.getApiService(getApplicationContext())
                .sendFeedback(filePart, user, comment, type, survey, isActive);
        // On Android, Retrofit delivers these callbacks on the main thread, so they can show
        // toasts and touch views.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissDialog();
                // Only a 2xx response closes the screen; a 401 or any other code keeps the form
                // filled in so the user can try again.
                if (response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.feedback_sent), Toast.LENGTH_LONG).show();
                    finish();
                } else if (response.code() == 401) {
                    Toast.makeText(getApplicationContext(), getString(R.string.http_error_401), Toast.LENGTH_LONG).show();
                } else {
                    utilFunctions.showError(getString(R.string.generic_error), contactusmessage, null, "");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissDialog();
                // The retry action calls sendFeedback again, which rebuilds every part from the
                // current fields and reads the file once more.
                utilFunctions.showConnectionError(getApplicationContext(), call, t, contactusmessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendFeedback();
                    }
                }, getString(R.string.retry));
            }
        });
    }

    private void dismissDialog() {
        // The isShowing check makes a second call, or a call after the window has already gone, do
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private byte[] readFile(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        // openInputStream can return null; turning that into an IOException sends it down
        // sendFeedback's unreadable-file path.
        if (in == null) throw new IOException("No stream for " + uri);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Copies at most 8192 bytes per read until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            // Runs even when read or write throws, so the stream is closed on every path.
            in.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no URI, leaves any earlier choice in place.
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            fileUri = data.getData();
            // Fallback name for when the provider has no DISPLAY_NAME column or no row; a URI's
            // last segment need not be a readable file name.
            fileName = fileUri.getLastPathSegment();
            Cursor cursor = getContentResolver().query(fileUri, null, null, null, null);
            if (cursor != null) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                // getColumnIndex gives -1 for a missing column and moveToFirst gives false for an
                // empty cursor; either case keeps the fallback.
                if (nameIndex >= 0 && cursor.moveToFirst()) {
                    fileName = cursor.getString(nameIndex);
                }
                cursor.close();
            }
            filepathtv.setText(fileName);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the item first; if it handles it, the selection is consumed here and the
        // superclass never sees it.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
