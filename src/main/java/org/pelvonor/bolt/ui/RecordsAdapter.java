/*
 * Binds each answer record to a row showing the respondent's name, contact, survey name, upload
 * icon and photo. onBindViewHolder hands the answer at a position to MyViewHolder.bind. bind looks
 * up the survey through DbUtils, scans the question answers for a photo path and attaches fresh
 * click listeners. The upload icon opens an error dialog through showErrors, and the more button
 * opens a BottomSheetFragment carrying the answer. Row contexts must belong to a RecordsActivity,
 * because the sheet is shown through its fragment manager.
 */
package org.pelvonor.bolt.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Answers;
import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.utilities.DbUtils;
import org.json.JSONException;

public class RecordsAdapter extends RecyclerView.Adapter<RecordsAdapter.MyViewHolder> {
    /**
     * Held by reference, so changes the caller makes appear only after a notify call on this
     * adapter.
     */
    private List<Answers> AnswersList;
    /**
     * Used for DbUtils and for loading drawables and strings; dialogs use a view's context
     * instead.
     */
    private Context mcontext;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView subjectdetails;
        public TextView subjectcontacts;
        public ImageButton uploadStatus;
        public ImageButton btnMore;
        public ImageView participantImage;
        /**
         * Created from bottom_sheet on every bind; its state decides whether the more button opens
         * a new sheet or collapses the row's own sheet.
         */
        private BottomSheetBehavior sheetBehavior;
        private LinearLayout bottom_sheet;
        public TextView survey;
        private Button btn_bottom_sheet;

        public MyViewHolder(View view) {
            super(view);
            this.subjectdetails = view.findViewById(R.id.subjectdetails);
            this.subjectcontacts = view.findViewById(R.id.subjectcontacts);
            this.uploadStatus = view.findViewById(R.id.img_status);
            this.btnMore = view.findViewById(R.id.btn_more);
            this.participantImage = view.findViewById(R.id.image);
            this.survey = view.findViewById(R.id.survey);
            this.bottom_sheet = view.findViewById(R.id.bottom_sheet);
        }

        /**
         * Runs on every bind, including for recycled holders, so every view and listener is reset
         * here rather than in the constructor.
         */
        public void bind(Answers answer, int pos){
            this.subjectdetails.setText(answer.getFirst_name() + " " + answer.getLast_name());
            this.subjectcontacts.setText(answer.getContact());
            Forms forms = null;
            DbUtils db = new DbUtils(mcontext);

            try {
                // If the lookup fails, forms stays null and the survey label is cleared.
                forms = db.getSurvey(answer.getForm_id());
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if(forms != null){
                String surveyName = forms.getName();
                this.survey.setText(surveyName);
            } else {
                this.survey.setText("");
            }


            if(answer != null) {
                if(answer.isUpload_status()) {
                    this.uploadStatus.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.ic_uploaded_small));
                } else {
                    this.uploadStatus.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.ic_no_uploaded_red));
                }
            }

            // The listener is replaced on each bind, so a recycled row reports the errors of its
            // current answer.
            this.uploadStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String errors = "";
                    // Errors are listed only for an answer that is not uploaded and has an errors
                    // array. Each element is followed by a space, so ["Missing name","Bad phone"]
                    // becomes "Missing name Bad phone ". An uploaded answer, or one with no errors
                    // array, shows "No Errors".
                    if(answer.getErrors() != null && !answer.isUpload_status()){
                        for (int i = 0; i < answer.getErrors().length(); i++) {
                            try {
                                // An element that cannot be read is skipped after its trace is
                                // printed, and the rest of the message is kept.
                                errors += (answer.getErrors().get(i).toString() + " ");
                            }  catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        errors = "No Errors";
                    }

                    // An alert dialog needs a window-bound context, which the clicked view
                    // supplies.
                    showErrors(errors, v.getContext());
                }
            });

            String imgStr = "";
            if(answer != null) {
                try {
                    // The loop does not stop at a match, so the last question whose column match
                    // is "respondent_photo" or whose type is "image" supplies the path; with a
                    // photo question at index 2 and an image question at 5, index 5 wins.
                    for(int i = 0; i < answer.getQuestionAnswers().size(); i++) {
                        String columnMatch = answer.getQuestionAnswers().get(i).getColumn_match();
                        String matchType = answer.getQuestionAnswers().get(i).getType();
                        if (columnMatch.equals("respondent_photo") || matchType.equals("image")) {
                            imgStr = answer.getQuestionAnswers().get(i).getQuestion_answer();
                        }
                    }
                } catch (NullPointerException npe) {
                    // A null question list, a null question or a null column match ends the scan
                    // here, keeping any path found before it; a null type does the same when the
                    // column does not match.
                    npe.printStackTrace();
                }
            }

            // The image is loaded only for a non-empty path to a file that exists; any other row
            // shows the generic person image. The authority must match the app's declared
            // FileProvider. A path the provider does not cover raises IllegalArgumentException,
            // which shows the generic person image.
            this.participantImage.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.generic_person));
            if(!imgStr.equals("")) {
                try {
                    try {
                        File imgFile = new File(imgStr);
                        if (imgFile.exists()) {
                            Uri imageFileURI = FileProvider.getUriForFile(itemView.getContext(), "org.pelvonor.bolt.fileprovider", imgFile);
                            InputStream imageStream = itemView.getContext().getContentResolver().openInputStream(imageFileURI);
                            Bitmap myBitmap = BitmapFactory.decodeStream(imageStream);
                            // The stream is closed before the bitmap is set; a failure opening or
                            // closing it is printed, and the generic image stays in place.
                            imageStream.close();
                            this.participantImage.setImageBitmap(myBitmap);
                        }
                    } catch (IllegalArgumentException iae) {
                        this.participantImage.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.generic_person));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // BottomSheetBehavior.from requires bottom_sheet's layout params to carry a
            // BottomSheetBehavior, and throws otherwise.
            sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
            this.btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // When the row's sheet is not expanded, a new BottomSheetFragment gets the
                    // answer as a Parcelable under "AnswerData" and is shown through
                    // RecordsActivity's fragment manager, a cast that fails in any other activity.
                    // When the sheet is expanded, it is collapsed instead.
                    if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                        BottomSheetFragment bottomSheet = new BottomSheetFragment();
                        //send the answer to the bottom sheet
                        Bundle data = new Bundle();
                        data.putParcelable("AnswerData", answer);
                        bottomSheet.setArguments(data);
                        bottomSheet.show(((RecordsActivity)itemView.getContext()).getSupportFragmentManager(), bottomSheet.getTag());
                    } else {
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
            });
        }
    }

    public RecordsAdapter(Context context, List<Answers> AnswersList){
        this.AnswersList = AnswersList;
        this.mcontext = context;
    }

    @Override
    public RecordsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Rows are inflated with the RecyclerView's context, which is what lets bind cast the row
        // context to RecordsActivity.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recordsview, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecordsAdapter.MyViewHolder holder, final int position) {
        // The position must lie within the list, whose size getItemCount reports.
        Answers answer = AnswersList.get(position);
        holder.bind(answer, position);
    }

    @Override
    public int getItemCount() {
        return AnswersList.size();
    }

    private void showErrors(String errors, Context context)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Errors");
        // An errors array with no elements yields "", which shows the no-data string instead of a
        // blank dialog.
        if (!errors.equals(""))
            alert.setMessage(errors);
        else
            alert.setMessage(context.getString(R.string.no_data_available));
        alert.setPositiveButton(mcontext.getString(R.string.ok), new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });
        // The dialog cannot be cancelled with back or an outside tap, so it closes only through
        // its OK button.
        alert.setCancelable(false);
        alert.show();
    }
}
