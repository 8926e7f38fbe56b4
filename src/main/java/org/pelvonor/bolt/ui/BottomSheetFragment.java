/*
 * Bottom sheet that offers view, edit, delete and fix-errors actions for one stored answer record,
 * passed as the Parcelable "AnswerData". onCreateView fills a list from the parallel arrays
 * menuitems and imageId, and a click maps the tapped position to an action string and then to a
 * handler. Delete asks for confirmation, removes the record through DbUtils and restarts
 * RecordsActivity. Edit refuses uploaded records and otherwise opens RecruitmentActivity with the
 * record, an error flag and its question answers. Fix errors goes ahead only when the record has
 * an error message.
 */
package org.pelvonor.bolt.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Answers;
import org.pelvonor.bolt.utilities.DbUtils;

public class BottomSheetFragment extends BottomSheetDialogFragment {
    /**
     * The two arrays are parallel, so index i of each describes the same row. Their order must
     * match, because the click position indexes menuitems.
     */
    String[] menuitems = {"view", "edit", "delete", "fix_errors"};
    Integer[] imageId = new Integer[]{R.drawable.ic_view, R.drawable.ic_edit, R.drawable.ic_delete, R.drawable.ic_fix_error};
    ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet, container, false);
        TextView actionLabel = view.findViewById(R.id.action);
        // Without arguments the list gets no adapter, so no actions can be picked.
        if (getArguments() != null) {
            final Answers answer = getArguments().getParcelable("AnswerData");
            CustomListAdapter adapter = new CustomListAdapter(getActivity(), menuitems, imageId);
            list = view.findViewById(R.id.list);
            actionLabel.setVisibility(View.VISIBLE);
            // set the listview
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
                    // Without a record there is nothing to act on, so only the toast is shown.
                    if (answer == null) {
                        Toast.makeText(getContext(), "Answers have not been loaded yet", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The position indexes menuitems directly, so position 2 maps to "delete".
                    String currentItemChoice = menuitems[position];
                    switch (currentItemChoice) {
                        case "view":
                            viewOfflineRecord(answer);
                            break;
                        case "edit":
                            editOfflineRecord(answer);
                            break;
                        case "delete":
                            deleteOfflineRecord(answer);
                            break;
                        case "fix_errors":
                            fixOfflineFormRecordErrors(answer);
                            break;
                        default:
                            break;
                    }


                }

            });
        }
        return view;
    }

    private void deleteOfflineRecord(final Answers answer) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        // set title
        alertDialogBuilder.setTitle("Confirm");
        alertDialogBuilder.setMessage(getResources().getString(R.string.deleteconfirmation));
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                delete(answer);
            }
        });
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.cancel();
            }
        });
        // Not cancelable, so only OK or Cancel closes the dialog.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }

    /**
     * After deleting, the sheet is dismissed and RecordsActivity is finished and started again
     * with zero transitions, so the list appears to refresh in place.
     */
    private void delete(Answers answer){
        new DbUtils(getContext()).deleteAnswerRecord(answer);
        dismiss();
        Toast.makeText(getContext(), "Record Deleted Successfully", Toast.LENGTH_LONG).show();
        // To refresh activity
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
        startActivity(new Intent(getContext(), RecordsActivity.class));
        getActivity().overridePendingTransition(0, 0);
    }

    private void viewOfflineRecord(Answers answer){
        Toast.makeText(getContext(), "View has not been implemented yet", Toast.LENGTH_LONG).show();
        dismiss();
    }

    private void editOfflineRecord(Answers answer){
        // An uploaded record is refused with a toast, and the sheet stays open.
        if(answer.isUpload_status()){
            Toast.makeText(getContext(), R.string.alreadyuploaded , Toast.LENGTH_LONG).show();
            return;
        }
        dismiss();
        startEditFormView(answer);
    }

    private void startEditFormView(Answers answer){
        Intent formIntent= new Intent(getActivity(),RecruitmentActivity.class);
        formIntent.putExtra("AnswerData",answer);
        // The error flag is true when either the error message or the error list is non-null.
        if(answer.getErrormessage() == null && answer.getErrors() == null ){
            formIntent.putExtra("AnswerHasError", false);
        }else{
            formIntent.putExtra("AnswerHasError", true);
        }
        // The cast requires getQuestionAnswers to return an ArrayList of Parcelables; any other
        // List type throws ClassCastException here.
        formIntent.putParcelableArrayListExtra("QuestionAnswers", (ArrayList<? extends Parcelable>) answer.getQuestionAnswers());
        startActivity(formIntent);
    }

    /**
     * Checks only getErrormessage, so a record with an error list but no message gets the
     * nouploaderrors toast. A record that passes still goes through editOfflineRecord, so an
     * uploaded one is refused there.
     */
    private void fixOfflineFormRecordErrors(Answers answer){

        if(answer != null) {
            if (answer.getErrormessage() == null) {
                Toast.makeText(getContext(), R.string.nouploaderrors, Toast.LENGTH_LONG).show();
                dismiss();
                return;
            }
            editOfflineRecord(answer);
        }

    }

}
