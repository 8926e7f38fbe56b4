/*
 * Shows one subject's session invite and, when the record is editable, lets the user fill in
 * attendance details and send them to the server. onCreateView reads a SessionValues parcel from
 * the "session" argument, fills the labels, then takes one of two branches. In the editable
 * branch, spinner, checkbox and time-picker listeners write straight into one shared
 * Subject_Session_Invites object, which the submit button completes and passes to submitData. In
 * the read-only branch, the saved values are shown in disabled widgets and the submit button is
 * hidden. submitData sends the object with Retrofit and, on success, pops this screen off the back
 * stack.
 */
package org.pelvonor.bolt.ui;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.SessionValues;
import org.pelvonor.bolt.model.Subject_Session_Invites;
import org.pelvonor.bolt.networkutil.LabApiClient;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.utilities.UtilFunctions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expects its arguments to hold a Parcelable SessionValues under the key "session"; with no
 * arguments the views stay as inflated and no listener is attached.
 */
public class SessionDetailsFragment extends Fragment  {

    @BindView(R.id.project_name)
    TextView project_name;

    @BindView(R.id.lab_name)
    TextView lab_name;

    @BindView(R.id.session_location)
    TextView location;

    @BindView(R.id.invite_status)
    TextView invite_status;

    @BindView(R.id.seat_number)
    EditText seat_number;

    @BindView(R.id.payment_amount)
    TextView payment_amount;

    @BindView(R.id.show_up_fee)
    TextView show_up_fee;

    @BindView(R.id.early_time_fee)
    TextView early_time_fee;

    @BindView(R.id.cohort_number)
    EditText cohort_number;

    @BindView(R.id.comment)
    EditText comment;

    @BindView(R.id.duration)
    TextView duration;

    @BindView(R.id.datetime)
    TextView datetime;

    @BindView(R.id.attendance)
    TextView attendance;

    @BindView(R.id.sent_away)
    Spinner sent_away;

    @BindView(R.id.is_eligible)
    CheckBox is_eligible;

    @BindView(R.id.show_up_time)
    EditText show_up_time;

    @BindView(R.id.late_reason)
    Spinner late_reason;

    @BindView(R.id.late_reason_comment)
    EditText late_reason_comment;

    @BindView(R.id.early_subject_arrival)
    CheckBox early_subject_arrival;

    @BindView(R.id.submit)
    Button submit;

    @BindView(R.id.elibility_view)
    LinearLayout elibility_view;

    @BindView(R.id.late_reason_view)
    LinearLayout late_reason_view;

    //session manager
    SessionManager sessionManager;

    /**
     * Assigned in the editable branch after the show_up_time click listener is set; the click
     * handler reads this field only when tapped, and by then it holds the listener that writes the
     * picked time into show_up_time.
     */
    TimePickerDialog.OnTimeSetListener mOnTimeSetListener;

    /**
     * Created in onCreateView; it formats the picked show-up time in the editable branch and
     * converts the saved one for display in the read-only branch.
     */
    UtilFunctions utilFunctions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the view binding that follows must run before any bound field is used
        // below.
        View view=inflater.inflate(R.layout.fragment_session_details,container,false);
        // binding view with butterknife
        ButterKnife.bind(this,view);
        //session manager initialization
        sessionManager = new SessionManager(getContext());

        new SessionValues();

        utilFunctions = new UtilFunctions(getContext());

        if (getArguments() != null) {
            // getParcelable gives null if nothing was stored under "session", so every line after
            // this assumes the caller put a SessionValues there.
            final SessionValues finalSessionValues = getArguments().getParcelable("session");

            project_name.setText(finalSessionValues.getSession().getProject().getName());
            lab_name.setText(finalSessionValues.getSession().getLab().getName());
            datetime.setText(finalSessionValues.getSession().getSession_time());
            duration.setText(String.valueOf(finalSessionValues.getSession().getDuration()));
            attendance.setText(finalSessionValues.isAttend_status()?"Attended":"Not attended");

            location.setText(finalSessionValues.getSession().getLab().getLocation());

            seat_number.setText(String.valueOf(finalSessionValues.getSeat_number()));

            // Each fee is shown as the session's currency string, a space, then String.valueOf of
            // the amount.
            show_up_fee.setText(finalSessionValues.getSession().getPayment_currency()+" "+String.valueOf(finalSessionValues.getShow_up_fee()));
            payment_amount.setText(finalSessionValues.getSession().getPayment_currency()+" "+String.valueOf(finalSessionValues.getPayment_amount()));
            early_time_fee.setText(finalSessionValues.getSession().getPayment_currency()+" "+String.valueOf(finalSessionValues.getEarly_time_fee()));
            cohort_number.setText(String.valueOf(finalSessionValues.getCohort_number()));

            comment.setText(finalSessionValues.getComment());

            invite_status.setText(finalSessionValues.isInvite_status()?"Invited":" Not Invited");

            // In the editable branch every listener below writes into the same
            // subject_session_invites object, which collects the user's choices until submit reads
            // it.
            if (finalSessionValues.isIs_editable())
            {
                // Built fresh rather than from finalSessionValues, so only what the listeners and
                // the submit handler set ends up in it.
                final Subject_Session_Invites subject_session_invites = new Subject_Session_Invites();

                // The yes/no choices come from the R.array.yes_no resource; the sent_away listener
                // compares the selected text with "Yes", ignoring case, so that array must contain
                // that word.
                ArrayAdapter<CharSequence> sentAwayAdapter = ArrayAdapter.createFromResource(getContext(), R.array.yes_no, android.R.layout.simple_spinner_item);
                sentAwayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sent_away.setAdapter(sentAwayAdapter);

                // Late reasons come from LabApplication.identifylatereasons; choosing "other", in
                // any case, opens the free-text comment box.
                ArrayAdapter<String> lateReasonAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, LabApplication.identifylatereasons);
                lateReasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                late_reason.setAdapter(lateReasonAdapter);

                sent_away.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        Object item = adapterView.getItemAtPosition(i);
                        if (item!=null)
                        {
                            // "Yes" shows the eligibility area and marks the invite as sent away;
                            // any other choice hides it and clears the flag, but leaves
                            // is_eligible as its checkbox last set it.
                            if (item.toString().equalsIgnoreCase("Yes"))
                            {
                                elibility_view.setVisibility(View.VISIBLE);
                                subject_session_invites.setIs_sent_away(true);
                            }
                            else{
                                elibility_view.setVisibility(View.GONE);
                                subject_session_invites.setIs_sent_away(false);
                            }


                        }

                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });

                late_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        Object item = adapterView.getItemAtPosition(i);
                        if (item!=null)
                        {
                            // The selected text is stored first, even for "other"; submit later
                            // replaces "other" with the typed comment.
                            subject_session_invites.setLate_reason(item.toString());
                            if (item.toString().equalsIgnoreCase("other"))
                            {
                                late_reason_view.setVisibility(View.VISIBLE);
                            }
                            else{
                                late_reason_view.setVisibility(View.GONE);
                            }
                        }

                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });

                // Each checkbox change is copied straight into the invite; if a box is never
                // toggled, its setter is never called.
                early_subject_arrival.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                                     @Override
                                                                     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                                         subject_session_invites.setAttended_early(isChecked);
                                                                     }
                                                                 }
                );

                is_eligible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                           @Override
                                                           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                               subject_session_invites.setIs_eligible(isChecked);
                                                           }
                                                       }
                );


                show_up_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //open a time dialog
                        Calendar cal= Calendar.getInstance();
                        // The dialog opens at the current hour and minute, and the final true
                        // argument puts it in 24-hour mode.
                        int hour=cal.get(Calendar.HOUR_OF_DAY);
                        int min=cal.get(Calendar.MINUTE);

                        TimePickerDialog timePickerDialog= new TimePickerDialog(getContext(), android.R.style.Theme_Holo_Light_Dialog_MinWidth,mOnTimeSetListener,hour,min,true);
                        // Clears the window background so only the Holo dialog's own frame is
                        // drawn.
                        timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        timePickerDialog.show();

                    }
                });

                mOnTimeSetListener=new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourofDay, int minute) {
                        // set time in the edit text

                        String m=String.valueOf(minute).length()==1?"0"+minute: String.valueOf(minute);
                        // Minutes are zero-padded but hours are not: 9 and 5 give "9:05", 14 and
                        // 30 give "14:30". Today's date in dd-MM-yyyy form is then put in front,
                        // giving "<dd-MM-yyyy> 9:05".
                        String  inputTime= hourofDay+":"+m;
                        Date date = Calendar.getInstance().getTime();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        String today = dateFormat.format(date);
                        inputTime = today +" "+inputTime;
                        // convertDateTime turns that string into the text kept in the field, and
                        // submit sends that text unchanged as the show-up time.
                        String formattedTime = utilFunctions.convertDateTime(inputTime);
                        show_up_time.setText(formattedTime);
                    }
                };

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Submit the values
                        int session_id = finalSessionValues.getId();

                        // Text fields are read only at submit time, so edits made without any
                        // listener still reach the invite; cohort and seat numbers go as the raw
                        // strings typed, empty if the field is blank.
                        String fieldcomment = comment.getText().toString();
                        subject_session_invites.setComment(fieldcomment);

                        String fieldcohort_number = cohort_number.getText().toString();
                        subject_session_invites.setCohort_number(fieldcohort_number);

                        String fieldshow_up_time = show_up_time.getText().toString();
                        subject_session_invites.setShow_up_time(fieldshow_up_time);

                        String fieldseat_number = seat_number.getText().toString();
                        subject_session_invites.setSeat_number(fieldseat_number);

                        String field_late_reason_comment = late_reason_comment.getText().toString();
                        // When the reason is "other", the typed comment replaces it, so the server
                        // gets the free text rather than the word; the read-only branch undoes
                        // this by showing an unlisted reason as "Other" plus its comment.
                        if (subject_session_invites.getLate_reason().equalsIgnoreCase("other"))
                        {
                            subject_session_invites.setLate_reason(field_late_reason_comment);
                        }

                        // create a json object and add the session id
                        JsonObject sessionObject = new JsonObject();
                        // The session goes as a nested object holding only its id, while
                        // session_id above is the invite's own id, passed separately as the first
                        // argument of the update call.
                        sessionObject.addProperty("id",finalSessionValues.getSession().getId());

                        // add the subject object
                        subject_session_invites.setSubject(finalSessionValues.getSubject());
                        subject_session_invites.setSession(sessionObject);


                        submitData(subject_session_invites,getContext(),session_id);


                    }
                });
            }
            else
            {
                // In the read-only branch the saved values are shown in widgets that are then
                // disabled, and nothing can be submitted.
                submit.setVisibility(View.GONE);

                boolean sent_away_value=finalSessionValues.isIs_sent_away();

                ArrayAdapter<CharSequence> sentAwayValuesAdapter = ArrayAdapter.createFromResource(getContext(), R.array.yes_no, android.R.layout.simple_spinner_item);
                sentAwayValuesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sent_away.setAdapter(sentAwayValuesAdapter);
                // The saved boolean becomes "Yes" or "No" and is found in the adapter by text;
                // getPosition matches exact text, case included, so the yes_no entries must read
                // "Yes" and "No".
                String sent_away_yes_no=sent_away_value? "Yes" : "No";
                if (sent_away_yes_no!=null)
                {
                    int sent_away_index = sentAwayValuesAdapter.getPosition(sent_away_yes_no);
                    sent_away.setSelection(sent_away_index);

                }

                sent_away.setEnabled(false);

                // set the late reason
                String saved_late_reason=finalSessionValues.getLate_reason();
                ArrayAdapter<String> lateReasonAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, LabApplication.identifylatereasons);
                lateReasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                late_reason.setAdapter(lateReasonAdapter);
                if (saved_late_reason!=null) {
                    // getPosition gives -1 when the saved reason is not one of the listed choices,
                    // which is how free text saved through the "other" path is recognised; the
                    // fallback looks up "Other" with a capital O, so the list must spell it that
                    // way.
                    int late_reason_index = lateReasonAdapter.getPosition(saved_late_reason);
                    if (late_reason_index==-1)
                    {
                        // a free-text reason is shown as "Other" with its comment
                        int late_reason_selected = lateReasonAdapter.getPosition("Other");
                        late_reason.setSelection(late_reason_selected);
                        late_reason_view.setVisibility(View.VISIBLE);
                        late_reason_comment.setText(saved_late_reason);
                    }
                    else {
                        late_reason.setSelection(late_reason_index);
                    }


                }

                late_reason.setEnabled(false);

                // The eligibility area is shown only when the subject was sent away; otherwise it
                // keeps the visibility it has in the layout.
                if (sent_away_value)
                {
                    // show eligibility view
                    elibility_view.setVisibility(View.VISIBLE);
                }

                is_eligible.setChecked(finalSessionValues.isIs_eligible());
                is_eligible.setEnabled(false);

                early_subject_arrival.setChecked(finalSessionValues.isAttended_early());
                early_subject_arrival.setEnabled(false);

                // If the conversion throws NullPointerException, the field keeps its earlier text
                // and is left enabled rather than locked.
                try {
                    String showuptime = utilFunctions.convertDate(finalSessionValues.getShow_up_time());
                    show_up_time.setText(showuptime);
                    show_up_time.setEnabled(false);

                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                    show_up_time.setEnabled(true);
                }


                comment.setText(finalSessionValues.getComment());
                comment.setEnabled(false);

                cohort_number.setText(String.valueOf(finalSessionValues.getCohort_number()));
                cohort_number.setEnabled(false);

                seat_number.setText(String.valueOf(finalSessionValues.getSeat_number()));
                seat_number.setEnabled(false);

                // The comment box gets the saved reason even when that reason matched a listed
                // choice, but its container stays hidden unless the reason was free text.
                late_reason_comment.setText(finalSessionValues.getLate_reason());
                late_reason_comment.setEnabled(false);

            }
        }



        return  view;
    }

    /**
     * Sends the invite as an update for invite id session_id; enqueue runs the call in the
     * background, and Retrofit on Android delivers the callbacks on the main thread.
     */
    private void submitData(final Subject_Session_Invites subject_session_invites, Context context, int session_id) {

        sessionManager.getKeyAccesstoken();
        sessionManager.getFcmTokenId();

        Call<ResponseBody> updateCall;
        // A new Call is built for each submit, since a Retrofit Call can be executed only once.
        updateCall= LabApiClient.getApiService(context).updateSessionInvites(session_id,subject_session_invites);

        updateCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The screen was left before the reply: there is nothing left to show it on.
                if (!isAdded()) return;
                try {
                    // isSuccessful is true only for 2xx codes; any other reply keeps the user on
                    // this screen with an error toast so they can try again.
                    if (response.isSuccessful())
                    {
                        // popBackStack is asynchronous, so the fragment is still attached and
                        // getContext still works for the toast that follows.
                        getFragmentManager().popBackStack();

                        Toast.makeText(getContext(),getString(R.string.sessionupdatesuccessfully),Toast.LENGTH_SHORT).show();
                    }
                    else{
                        //something went wrong please try again later
                        Toast.makeText(getContext(),"Error while updating session data",Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    onFailure(call, e.getCause());
                    Toast.makeText(getContext(),"Error while updating session data",Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and timeouts end here; the same attachment check as in onResponse
                // keeps it from toasting after the screen has gone.
                if (!isAdded()) return;
                Toast.makeText(getContext(),"Error while updating session data",Toast.LENGTH_SHORT).show();
            }


        });
    }





}
