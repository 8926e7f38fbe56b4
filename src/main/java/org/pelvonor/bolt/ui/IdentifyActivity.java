/*
 * Looks up a subject by phone number or email and, on a match, hands the first returned survey
 * session to the participant details screen. The identify button's click handler classifies the
 * typed contact, applies a stricter phone pattern and calls sendDetails with the survey id from
 * the launching intent. sendDetails posts an Identify request, and its callback copies the forms,
 * session invites, subject and late reasons of the first result into static fields of
 * LabApplication before starting ParticipantDetailsActivity. The shared dialog field is dismissed
 * on every callback path.
 */
package org.pelvonor.bolt.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.regex.Pattern;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Identify;
import org.pelvonor.bolt.model.SurveySession;
import org.pelvonor.bolt.networkutil.LabApiClient;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.utilities.UtilFunctions;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IdentifyActivity extends BaseActivity {
    SessionManager sessionManager;
    UtilFunctions utilFunctions;
    Context mcontext;
    AlertDialog dialog;

    @BindView(R.id.contact)
    EditText contact;
    @BindView(R.id.identify_button)
    Button identify;
    @BindView(R.id.contact_button)
    ImageButton contact_button;
    @BindView(R.id.fingerprint_button)
    ImageButton captureFingerPrint;
    @BindView(R.id.identifylayout)
    LinearLayout identify_layout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify);
        super.onCreateDrawer(savedInstanceState);

        sessionManager = new SessionManager(IdentifyActivity.this);
        ButterKnife.bind(this);
        utilFunctions = new UtilFunctions(this);
        mcontext=this;
        // The survey id defaults to 0 when the extra is absent. The copy into finalSurveyId lets
        // the click listener capture it, because an anonymous class needs an effectively final
        // variable.
        int surveyId=0;
        if(getIntent()!=null && getIntent().hasExtra("survey_id"))
            surveyId= getIntent().getIntExtra("survey_id",0);
        int finalSurveyId = surveyId;
        // The contact button reveals the text field and the fingerprint button hides it; neither
        // button starts a lookup by itself.
        contact_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact.setVisibility(View.VISIBLE);
            }
        });
        captureFingerPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact.setVisibility(View.GONE);
            }
        });
        identify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (utilFunctions.checkInternetConnection()) {
                    // A loading dialog is created before validation, so each rejecting branch
                    // below dismisses it; on the accepted paths, the callbacks in sendDetails
                    // dismiss it.
                    dialog = utilFunctions.getLoadingDialog(getString(R.string.loadingdata));
                    String contact_detail= contact.getText().toString();
                    // Patterns.PHONE is permissive, so a second pattern requires a leading plus
                    // followed by 9 to 15 digits and nothing else. For example, "+123456789"
                    // passes, while "123456789" matches the loose pattern but is rejected with the
                    // invalid phone toast.
                    if(Patterns.PHONE.matcher(contact_detail).matches()){
                        String regEx = "^\\+{1}\\d{9,15}$";
                        boolean isPhoneNoValid= Pattern.matches(regEx, contact_detail);
                        if(isPhoneNoValid){
                            sendDetails(contact_detail,"phone_number", finalSurveyId);
                        }
                        else {
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                            Toast.makeText(mcontext, getString(R.string.invalidphoneno), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if(Patterns.EMAIL_ADDRESS.matcher(contact_detail).matches()){
                        sendDetails(contact_detail,"email", finalSurveyId);
                    }
                    else{
                        Toast.makeText(mcontext, getString(R.string.invalidcontact), Toast.LENGTH_SHORT).show();
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        }
                    } else {
                        Toast.makeText(mcontext, getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog.cancel();
                        }
                    }
                    }
                });
    }

    /**
     * Builds the Identify request inside a background task. enqueue itself runs the call
     * asynchronously, and Retrofit delivers the callbacks on the main thread, so the dialog, toast
     * and activity calls inside them run there.
     */
    private void sendDetails(final String contact_detail, final String type,  int surveyId){
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Identify identify=new Identify();
                identify.setIdentifier_type(type);
                identify.setIdentifier_value(contact_detail);
                identify.setSurvey(surveyId);
                LabApiClient.getApiService(mcontext).identify(identify).enqueue(new Callback<List<SurveySession>>() {
                @Override
                public void onResponse(Call<List<SurveySession>> call, Response<List<SurveySession>>  response) {

                    // A non-null body is handled first, by success and emptiness. Null bodies fall
                    // through to the status-code checks below, where 400 and 404 mean no match,
                    // 401 refreshes the token and any other code shows the generic error.
                    if (response.body() != null) {

                        if (dialog != null) {
                            dialog.dismiss();
                            dialog.cancel();
                            dialog=null;
                        }
                        // An empty list from a successful call means no subject matched, and the
                        // typed contact is appended to the message.
                        if (response.isSuccessful() && response.body().isEmpty()) {
                            utilFunctions.showMessage(getString(R.string.nosubjectfound)+" "+contact_detail,identify_layout);
                        }
                        else if (response.isSuccessful()) {

                            // Only the first session in the list is used; its parts are stored in
                            // static fields of LabApplication before the details screen is
                            // started.
                            List<SurveySession> survey= response.body();
                            LabApplication.identifyformsdata=survey.get(0).getForms();
                            survey.get(0).getSessionInvites();
                            LabApplication.identifysessiondata=survey.get(0).getSessionInvites();
                            LabApplication.identifysubjectdata=survey.get(0).getSubject();
                            LabApplication.identifylatereasons=survey.get(0).getLate_reasons();

                            Intent intent=new Intent(IdentifyActivity.this, ParticipantDetailsActivity.class);
                            startActivity(intent);

                        }

                        else {
                            // message starts empty and becomes the generic error only once the
                            // body text parses as JSON, so a parse failure shows an empty message;
                            // a message key in the JSON replaces the generic text.
                            String message="";
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                message=getString(R.string.generic_error);
                                if(jsonObject.has("message"))
                                    message=jsonObject.getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            utilFunctions.showMessage(message,identify_layout);

                            if (dialog != null) {
                                dialog.cancel();
                                dialog.dismiss();
                                dialog=null;
                            }

                        }
                    } else if(response.code()==404||response.code()==400){

                        if (dialog != null) {
                            dialog.dismiss();
                            dialog.cancel();
                            dialog=null;
                        }
                        String message =getString(R.string.nosubjectfound)+" "+contact_detail;
                        utilFunctions.showMessage(message,identify_layout);
                    }
                    else if ( response.code()==401){
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog=null;
                        }
                        // A 401 reply clears the dialog and asks utilFunctions to refresh the
                        // token; the lookup is not retried here.
                        utilFunctions.refreshToken(mcontext);
                    }
                    else {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog.cancel();
                            dialog=null;
                        }
                        Toast.makeText(getApplicationContext(), getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<List<SurveySession>> call, Throwable t) {
                    // Network or conversion failures are logged and reported with the generic
                    // error toast.
                    Log.e("Failure", "" + t.getMessage());
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog.cancel();
                        dialog=null;
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
                }
            });
                return null;
            }
        }.execute();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance to consume the item; items it does not handle go
        // to the base implementation.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
