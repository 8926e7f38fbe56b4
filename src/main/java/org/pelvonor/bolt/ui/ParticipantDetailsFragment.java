/*
 * Shows one form's sections as an expandable list of question labels with default answers, plus
 * buttons to reveal the list or open recruitment for editing. onCreate reads a shared form from
 * the application and flattens it through prepareListData and getRespondentDetails into headers
 * and a map of children. Both go to the adapter before any view exists, and onCreateView then
 * binds the views and attaches that adapter. A loading dialog created by the edit button is kept
 * in a field, so later lifecycle calls can dismiss it when the fragment comes back.
 */
package org.pelvonor.bolt.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.model.Pages;
import org.pelvonor.bolt.model.Questions;
import org.pelvonor.bolt.model.RespondentDetail;
import org.pelvonor.bolt.model.Sections;
import org.pelvonor.bolt.utilities.UtilFunctions;

public class ParticipantDetailsFragment extends Fragment {
    @BindView(R.id.viewparticipantdetailslst)
    ExpandableListView expandableListView;
    @BindView(R.id.view)
    MaterialButton viewBtn;
    @BindView(R.id.edit)
    MaterialButton editBtn;

    /**
     * Built once in onCreate and reused each time onCreateView runs, so a recreated view shows the
     * same data without rebuilding it.
     */
    ParticipantExpandableListAdapter participantExpandableListAdapter;
    UtilFunctions utilFunctions;
    Forms forms;
    List<String> listDataHeader;
    /**
     * Keys are section names; each value holds that section's visible question details in question
     * order.
     */
    HashMap<String, ArrayList<RespondentDetail>> listDataChild;
    /**
     * Null until the edit button is pressed; afterwards it keeps the last dialog even after that
     * dialog is dismissed.
     */
    AlertDialog dialog = null;
    public ParticipantDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The form comes from a static field on the application, so whatever was stored there
        // before this fragment is created decides what is listed.
        forms = LabApplication.identifyformsdata;

        prepareListData(forms);
        // prepareListData must run first, because the adapter receives the header list and map
        // that it fills.
        participantExpandableListAdapter = new ParticipantExpandableListAdapter(getContext(), listDataHeader, listDataChild);
        utilFunctions = new UtilFunctions(getContext());
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_participant_details, container, false);
        // Binding must come before the adapter and listeners are set, because the bound fields are
        // null until then.
        ButterKnife.bind(this, v);
        expandableListView.setAdapter(participantExpandableListAdapter);
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reveals the list; nothing in this class hides it again.
                expandableListView.setVisibility(View.VISIBLE);
            }
        });
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), RecruitmentActivity.class);
                intent.putExtra("OnlineData", true);
                startActivity(intent);
                // The dialog is requested after the activity starts and is stored, so onResume
                // dismisses it when the user returns to this fragment.
                dialog = utilFunctions.getLoadingDialog(getString(R.string.loadingdata));
            }
        });
        return v;
    }

    /**
     * Turns every visible question of the given sections into a label and
     * default-answer pair. "Enter " and "Select " are removed (either case) wherever they occur.
     * For example, "Enter phone number" becomes "phone number". Descriptions are assumed non-null.
     */
    private ArrayList<RespondentDetail> getRespondentDetails(List<Sections> sections) {
        ArrayList<RespondentDetail>respondentDetails = new ArrayList<>();
        RespondentDetail respondentDetail;
        for(int i = 0;i < sections.size();i++){
            List<Questions> questions = sections.get(i).getQuestions();
            for(int j = 0;j < questions.size();j++){
                Questions question = questions.get(j);
                // Hidden questions are skipped, so a section whose questions are all hidden still
                // gets a header with an empty child list.
                if(question.isIs_visible()){
                    String detailAnswer = question.getDefaults();
                    String detailSummary = question.getDescription();

                    // Only the capitalised and lower-case spellings are removed: "Select County"
                    // becomes "County", but "ENTER name" stays unchanged.
                    detailSummary = detailSummary.replace("Enter ","");
                    detailSummary = detailSummary.replace("enter ","");
                    detailSummary = detailSummary.replace("Select ","");
                    detailSummary = detailSummary.replace("select ","");

                    respondentDetail = new RespondentDetail();
                    respondentDetail.setKey(detailSummary);
                    respondentDetail.setValue(detailAnswer);
                    respondentDetails.add(respondentDetail);
                }
            }
        }
        return respondentDetails;
    }

    /**
     * Each section name becomes a header, with its own questions as children. A repeated section
     * name adds a second header, but the map keeps only the last value. Null pages leave both collections empty.
     */
    private void prepareListData(Forms forms) {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        List<Pages> pages = forms.getPages();
        if(pages != null){
            // Pages and then sections are walked in order, so headers appear in the same order as
            // in the form.
            for(int i = 0;i < pages.size();i++){
                List<Sections> sections = pages.get(i).getSections();
                for(int j = 0;j < sections.size();j++){
                    String sectionName = sections.get(j).getName();
                    //put in section header
                    listDataHeader.add(sectionName);
                    //generate respondent details
                    listDataChild.put(sectionName,getRespondentDetails(sections.subList(j, j + 1)));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses the loading dialog from the edit button each time the fragment resumes; the
        // field is not reset, so later resumes dismiss the same dialog again.
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
    }
}
