/*
 * Shows and edits one subject's profile: eight demographic choices, a five-level place (country,
 * county, constituency, ward, village) and a date of birth, all entered through dropdown text
 * fields and a date picker. On create the form is filled either from the server's JSON reply or
 * from the last locally saved Subject. Each option setter binds an adapter whose click listener
 * writes the chosen entry into a matching selected field, and validation and saving read those
 * fields, not the widgets' text. The place pickers cascade: choosing one level clears the fields
 * below it and rebuilds the next list through DataFunctions. Update validates every field, then
 * sends to the server when online (saving locally on success) or saves locally when offline.
 */
package org.pelvonor.bolt.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Subject;
import org.pelvonor.bolt.model.SubjectData;
import org.pelvonor.bolt.networkutil.LabApiClient;
import org.pelvonor.bolt.utilities.DataFunctions;
import org.pelvonor.bolt.utilities.DbUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on BaseActivity for utilFunctions, sessionManager, the drawer toggle and onCreateDrawer,
 * all of which are used here without being declared in this class.
 */
public class ProfileActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate.
     */
    Context mcontext;
    /**
     * The one loading dialog in use at a time, whether for the profile fetch or for an update.
     * Every path that dismisses it also sets it to null, so a later check does not dismiss it a
     * second time.
     */
    AlertDialog dialog;
    DbUtils dbUtils;
    DataFunctions dataFunctions;
    @BindView(R.id.gender)
    AppCompatAutoCompleteTextView gender;
    @BindView(R.id.education)
    AppCompatAutoCompleteTextView education;
    @BindView(R.id.employment)
    AppCompatAutoCompleteTextView employment;
    @BindView(R.id.income_stream)
    AppCompatAutoCompleteTextView income_stream;
    @BindView(R.id.marital_status)
    AppCompatAutoCompleteTextView marital_status;
    @BindView(R.id.ethnicity)
    AppCompatAutoCompleteTextView ethnicity;
    @BindView(R.id.occupation)
    AppCompatAutoCompleteTextView occupation;
    @BindView(R.id.religion)
    AppCompatAutoCompleteTextView religion;
    @BindView(R.id.age)
    AppCompatEditText dob;
    @BindView(R.id.pickadate)
    AppCompatImageButton pickadate;

    @BindView(R.id.update)
    AppCompatButton update;
    @BindView(R.id.profile_layout)
    LinearLayout profile_layout;
    @BindView(R.id.country)
    AppCompatAutoCompleteTextView country;
    @BindView(R.id.county)
    AppCompatAutoCompleteTextView county;

    @BindView(R.id.constituency)
    AppCompatAutoCompleteTextView constituency;
    @BindView(R.id.ward)
    AppCompatAutoCompleteTextView ward;
    @BindView(R.id.village)
    AppCompatAutoCompleteTextView village;

    /**
     * These eight demographic fields start as empty strings, which validation treats as
     * unselected. They are filled by setUpView, by setUpViewFromLocal or by a dropdown click,
     * never by text typed into a field.
     */
    String selectedGender = "";
    String selectedEd = "";
    String selected_marital_status = "";
    String selected_occupation = "";
    String selected_income = "";
    String selected_ethnicity = "";
    String selected_religion = "";
    String selected_employment = "";
    /**
     * The five place fields start as null and are set back to null whenever a higher level is
     * picked again. Validation rejects null, empty and "N/A".
     */
    String selectedCountry;
    String selectedCounty;
    String selectedConstituency;
    String selectedVillage;
    String selectedward;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        super.onCreateDrawer(savedInstanceState);
        // Must follow setContentView. Before it runs, every @BindView field is still null, and
        // each step below uses them.
        ButterKnife.bind(this);
        mcontext = this;
        dbUtils = new DbUtils(this);
        dataFunctions = new DataFunctions(this);

        // When online, the profile and every option list come from the server. The loading dialog
        // stays until setUpView or a failure path closes it. Location lists are fetched only when
        // the session says they have not been fetched yet, and the profile after them, since
        // setUpView builds the pickers from them. When offline, the last locally saved profile is
        // shown instead.
        if (utilFunctions.checkInternetConnection()) {
            // This dialog is closed by setUpView on success, or by fetchuserData's error and
            // failure branches.
            dialog = utilFunctions.getLoadingDialog(getString(R.string.loadingprofile));
            if(!sessionManager.getLocationFetched()){
                // The callback is wrapped in runOnUiThread so that fetchuserData, and the view
                // setup it leads to, starts on the main thread whatever thread getLocation calls
                // back on.
                dataFunctions.getLocation(() -> runOnUiThread(this::fetchuserData));
            } else {
                fetchuserData();
            }

        } else {
            //Update View with local Data
            Subject  localdata = dbUtils.fetchSubjectDetails(this);
            // When nothing is stored, setUpViewFromLocal gets null and leaves the form as laid
            // out, with no adapters on the option fields.
            setUpViewFromLocal(localdata);
        }

        // Stops the soft keyboard from opening when any dropdown field or the birth date field
        // gets focus. These fields are meant to be filled by picking, not typing.
        disableKeyboard();

        // Tapping the birth date field and tapping the calendar button both open the same date
        // picker.
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDatePickerDialog(view);
            }
        });
        pickadate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDatePickerDialog(view);
            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The birth date is read from the widget's text. Every other value comes from the
                // selected fields, which only dropdown clicks and the setUp methods change.
                String dob_text = dob.getText().toString();
                boolean valid = validateInput(dob_text); //Start validation
                if (valid) {
                    // Built from the selected fields, so a value typed into a dropdown without
                    // picking a list entry is not sent.
                    SubjectData data = new SubjectData();
                    data.setCountry(selectedCountry);
                    data.setCounty(selectedCounty);
                    data.setConstituency(selectedConstituency);
                    data.setWard(selectedward);
                    data.setVillage(selectedVillage);
                    data.setDate_of_birth(dob_text);
                    data.setGender(selectedGender); //Update Gender
                    data.setEducation(selectedEd); //Update Education Level
                    data.setIncomestream(selected_income);
                    data.setNative_language(selected_ethnicity);
                    data.setSelf_employed(selected_employment);
                    data.setMarital(selected_marital_status);
                    data.setOccupation(selected_occupation);
                    data.setReligion(selected_religion);

                    // Connectivity is checked again at click time rather than reusing the result
                    // from onCreate, so a profile loaded online can still be saved offline.
                    if (utilFunctions.checkInternetConnection()) {
                        senduserData(data);
                    } else {
                        // The offline path writes only to the local database. It neither shows a
                        // message nor changes the session's needs-update flag, which senduserData
                        // clears only after the server accepts the data.
                        saveLocally(data);
                    }
                }
            }
        });


    }


    /**
     * Builds a Subject from the activity's current selected fields, taking only the birth date
     * from the passed data, and tags it with the session's subject id. It is used both for offline
     * saves and after a successful server update, so the local copy matches what was last
     * submitted.
     */
    private void saveLocally(SubjectData data) {
        Subject subject = new Subject();
        subject.setCountry(selectedCountry);
        subject.setCounty(selectedCounty);
        subject.setConstituency(selectedConstituency);
        subject.setWard(selectedward);
        subject.setVillage(selectedVillage);
        subject.setSubjectid(sessionManager.getSubjectID());
        subject.setDate_of_birth(data.getDate_of_birth());
        subject.setGender(selectedGender); //Update Gender
        subject.setEducation(selectedEd); //Update Education Level
        subject.setIncomestream(selected_income);
        subject.setNative_language(selected_ethnicity);
        subject.setSelf_employed(selected_employment);
        subject.setMarital(selected_marital_status);
        subject.setOccupation(selected_occupation);
        subject.setReligion(selected_religion);
        dbUtils.saveRecruitmentData(subject);


    }

    /**
     * Checks all fourteen fields instead of stopping at the first failure, so every error shows at
     * once. A passing field has its earlier error cleared. Returns true only when every field
     * passes.
     */
    private boolean validateInput(String dob_text) {
        boolean valid = true;
        // The date picker never produces an empty string, so this catches a profile that has no
        // birth date yet.
        if (dob_text == null || dob_text.equals("")) {
            dob.setError(getString(R.string.dob_is_required));
            valid = false;
        } else {
            dob.setError(null);
        }

        // The place fields are compared with "N/A" rather than with the placeholder text. The
        // pickers reset these fields to null instead of storing their placeholder.
        if (selectedCountry == null || selectedCountry.equals("") || selectedCountry.equals("N/A")) {
            country.setError(getString(R.string.country_required));
            valid = false;
        } else {
            country.setError(null);
        }

        if (selectedCounty == null || selectedCounty.equals("") || selectedCounty.equals("N/A")) {
            county.setError(getString(R.string.county_required));
            valid = false;
        } else {
            county.setError(null);
        }

        if (selectedConstituency == null || selectedConstituency.equals("") || selectedConstituency.equals("N/A")) {
            constituency.setError(getString(R.string.consistuency_required));
            valid = false;
        } else {
            constituency.setError(null);
        }

        if (selectedward == null || selectedward.equals("") || selectedward.equals("N/A")) {
            ward.setError(getString(R.string.ward_required));
            valid = false;
        } else {
            ward.setError(null);
        }

        if (selectedVillage == null || selectedVillage.equals("") || selectedVillage.equals("N/A")) {
            village.setError(getString(R.string.village_required));
            valid = false;
        } else {
            village.setError(null);
        }


        // The demographic fields are also compared with their placeholder string. setUpView stores
        // the placeholder in the field when the server sends null, so an unanswered question from
        // the server stays invalid until the user picks an entry.
        if (selected_occupation == null || selected_occupation.equals("") || selected_occupation.equals(getString(R.string.select_occupation))) {
            occupation.setError(getString(R.string.occupation_required));
            valid = false;
        } else {
            occupation.setError(null);
        }

        if (selected_religion == null || selected_religion.equals("") || selected_religion.equals(getString(R.string.select_religion))) {
            religion.setError(getString(R.string.religion_required));
            valid = false;
        } else {
            religion.setError(null);
        }

        if (selected_ethnicity == null || selected_ethnicity.equals("") || selected_ethnicity.equals(getString(R.string.select_ethnicity))) {
            ethnicity.setError(getString(R.string.ethnicity_required));
            valid = false;
        } else {
            ethnicity.setError(null);
        }

        if (selected_marital_status == null || selected_marital_status.equals("") || selected_marital_status.equals(getString(R.string.select_marital))) {
            marital_status.setError(getString(R.string.marital_status_required));
            valid = false;
        } else {
            marital_status.setError(null);
        }

        if (selected_income == null || selected_income.equals("") || selected_income.equals(getString(R.string.select_income))) {
            income_stream.setError(getString(R.string.income_stream_required));
            valid = false;
        } else {
            income_stream.setError(null);
        }

        if (selected_employment == null || selected_employment.equals("") || selected_employment.equals(getString(R.string.select_employment))) {
            employment.setError(getString(R.string.employment_required));
            valid = false;
        } else {
            employment.setError(null);
        }
        if (selectedEd == null || selectedEd.equals("") || selectedEd.equals(getString(R.string.select_education_level))) {
            education.setError(getString(R.string.education_required));
            valid = false;
        } else {
            education.setError(null);
        }
        // Example: the server returns "gender": null, optString yields "null", setUpView replaces
        // it with the select_gender text, and this check marks gender as required.
        if (selectedGender == null || selectedGender.equals("") || selectedGender.equals(getString(R.string.select_gender))) {
            gender.setError(getString(R.string.gender_required));
            valid = false;
        } else {
            gender.setError(null);
        }
        return valid;
    }


    /**
     * Requests the subject's profile and option lists. A successful body is passed as a raw string
     * to setUpView, which also closes the loading dialog. An HTTP error or a network failure
     * closes the dialog here and shows a failure snackbar.
     */
    private void fetchuserData() {
        LabApiClient.getApiService(getApplicationContext()).getSubjectDetails().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String responseData = null;
                    try {
                        // OkHttp lets a response body be read only once. string() reads the whole
                        // body into memory and may throw IOException while reading.
                        responseData = response.body().string();
                        setUpView(responseData);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    //Dismiss dialog
                    try {
                        // dismiss is wrapped because it can throw IllegalArgumentException when
                        // the dialog's window is no longer attached, for example after the
                        // activity has gone away. The finally block clears the field in both
                        // cases.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } finally {
                        dialog = null;
                    }
                    Snackbar.make(profile_layout, getString(R.string.failed), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //Dismiss dialog
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                Snackbar.make(profile_layout, getString(R.string.failed), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows a new loading dialog in the shared field, then posts the data. The dialog is closed
     * before the response is inspected, whether the call succeeds, returns an error status or
     * fails.
     */
    private void senduserData(SubjectData data) {
        dialog = utilFunctions.getLoadingDialog(getString(R.string.updating));
        LabApiClient.getApiService(getApplicationContext()).sendSubjectDetails(data).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (response.isSuccessful()) { //Action   if successfull

                    // Clears the session's needs-update flag only when the server has accepted the
                    // profile.
                    sessionManager.setNeedsUpdate(false);
                    // Keeps the offline copy in step with what the server now holds.
                    saveLocally(data);
                    Snackbar.make(profile_layout, getString(R.string.success), Snackbar.LENGTH_LONG).show();
                    // Opens SurveyMainActivity. This activity is not finished here, so it stays on
                    // the back stack.
                    startActivity(new Intent(ProfileActivity.this, SurveyMainActivity.class));
                } else {
                    String errormessage = getString(R.string.updatefailed);
                    try {
                        // Replaces the default message with the server's raw error body text. If
                        // reading it throws, the default update-failed string is shown instead.
                        errormessage = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Snackbar.make(profile_layout, errormessage, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                Snackbar.make(profile_layout, getString(R.string.updatefailed), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fills the form from the server's JSON. It copies each stored value into its selected field,
     * builds the eight option adapters and the country adapter, writes the values into the widgets
     * and rebuilds the place cascade from the saved place, then closes the loading dialog.
     */
    private void setUpView(String responseData) {
        JSONObject jsonobj = null;
        try {
            jsonobj = new JSONObject(responseData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optString returns "" for a missing key and the text "null" for a JSON null. That is why
        // the checks below compare against the literal "null".
        String dob_text = jsonobj.optString("date_of_birth");
        selectedGender = jsonobj.optString("gender");
        selectedEd = jsonobj.optString("education");
        selected_employment = jsonobj.optString("self_employed");
        selected_income = jsonobj.optString("incomestream");
        selected_marital_status = jsonobj.optString("marital");
        selected_ethnicity = jsonobj.optString("native_language");
        selected_religion = jsonobj.optString("religion");
        selected_occupation = jsonobj.optString("occupation");
        selectedCountry = jsonobj.optString("country");
        selectedCounty = jsonobj.optString("county");
        selectedConstituency = jsonobj.optString("constituency");
        selectedward = jsonobj.optString("ward");
        selectedVillage = jsonobj.optString("village");


        // Each option list sits under the field's key with "-options" appended. optJSONArray
        // returns null when a list is missing or not an array, and the matching setter then leaves
        // that field without an adapter.
        JSONArray gender_options = jsonobj.optJSONArray("gender-options");
        JSONArray education_options = jsonobj.optJSONArray("education-options");
        JSONArray self_employed_options = jsonobj.optJSONArray("self_employed-options");
        JSONArray incomestream_options = jsonobj.optJSONArray("incomestream-options");
        JSONArray marital_options = jsonobj.optJSONArray("marital-options");
        JSONArray native_language_options = jsonobj.optJSONArray("native_language-options");
        JSONArray religion_options = jsonobj.optJSONArray("religion-options");
        JSONArray occupation_options = jsonobj.optJSONArray("occupation-options");

        // The country adapter is set up first, then the eight option lists. The country adapter
        // comes from DataFunctions, not from this response.
        populateSpinner();
        setGender(gender_options);
        setOccupation(occupation_options);
        setEducation(education_options);
        setMarital_status(marital_options);
        setEmployment(self_employed_options);
        setEthnicity(native_language_options);
        setReligion(religion_options);
        setIncomeStream(incomestream_options);

        // Shows an empty birth date instead of the literal text "null".
        if (dob_text.equals("null")) {
            dob_text = "";
        }


        dob.setText(dob_text);


        // setText with a filter flag exists only from API 17. Passing false writes the text
        // without filtering the list or popping up the dropdown. On older devices this block is
        // skipped, so the fields stay blank and the place lists are not built.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The assignment inside each call stores the placeholder in the selected field when
            // the server sent null, so the widget and the field agree and validation still flags
            // the question.
            gender.setText(selectedGender = !selectedGender.equals("null") ? selectedGender : getString(R.string.select_gender), false);
            education.setText(selectedEd = !selectedEd.equals("null") ? selectedEd : getString(R.string.select_education_level), false);
            employment.setText(selected_employment = !selected_employment.equals("null") ? selected_employment : getString(R.string.select_employment), false);
            income_stream.setText(selected_income = !selected_income.equals("null") ? selected_income : getString(R.string.select_income), false);
            marital_status.setText(selected_marital_status = !selected_marital_status.equals("null") ? selected_marital_status : getString(R.string.select_marital), false);
            ethnicity.setText(selected_ethnicity = !selected_ethnicity.equals("null") ? selected_ethnicity : getString(R.string.select_ethnicity), false);
            religion.setText(selected_religion = !selected_religion.equals("null") ? selected_religion : getString(R.string.select_religion), false);
            occupation.setText(selected_occupation = !selected_occupation.equals("null") ? selected_occupation : getString(R.string.select_occupation), false);
            country.setText(selectedCountry, false);
            // The cascade runs top-down because each level's list is looked up from every level
            // above it. Each setUp call shows the saved value and binds the list for that level,
            // and the setText calls write the same value again.
            setUpCounty(selectedCounty, selectedCountry);
            county.setText(selectedCounty, false);
            setUpConstituencies(selectedConstituency, selectedCountry, selectedCounty);
            constituency.setText(selectedConstituency, false);
            ward.setText(selectedward, false);
            // ward's text is written just before setUpWard, which writes the same saved value
            // again before binding the ward list.
            setUpWard(selectedward, selectedCountry, selectedCounty, selectedConstituency);
            village.setText(selectedVillage, false);
            setUpVillage(selectedVillage, selectedCountry, selectedCounty, selectedConstituency, selectedward);


        }


        // Closes the dialog opened in onCreate. The catch and finally work the same way as in
        // fetchuserData's error branch.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            dialog = null;
        }

    }


    /**
     * Offline counterpart of setUpView. It takes the values and option lists from a stored Subject
     * instead of JSON and does no null-to-placeholder replacement, so stored values are shown
     * exactly as saved. A null subject leaves the form untouched.
     */
    private void setUpViewFromLocal(Subject subject) {
        if(subject != null){
            selectedCountry = subject.getCountry();
            selectedCounty = subject.getCounty();
            selectedConstituency = subject.getConstituency();
            selectedward = subject.getWard();
            selectedVillage = subject.getVillage();
            String dob_text = subject.getDate_of_birth();
            selectedGender = subject.getGender();
            selectedEd = subject.getEducation();
            selected_employment = subject.getSelf_employed();
            selected_income = subject.getIncomestream();
            selected_marital_status = subject.getMarital();
            selected_ethnicity = subject.getNative_language();
            selected_religion = subject.getReligion();
            selected_occupation = subject.getOccupation();



            // The birth date is written straight to the field. It is read back from the widget
            // when Update is pressed.
            dob.setText(dob_text);

            JSONArray gender_options = subject.getGender_options();
            JSONArray education_options = subject.getEducation_options();
            JSONArray self_employed_options = subject.getSelf_employed_options();
            JSONArray incomestream_options = subject.getIncomestream_options();
            JSONArray marital_options = subject.getMarital_options();
            JSONArray native_language_options = subject.getNative_language_options();
            JSONArray religion_options = subject.getReligion_options();
            JSONArray occupation_options = subject.getOccupation_options();






            // Same order as in setUpView: the country adapter first, then the eight option lists
            // from the stored arrays.
            populateSpinner();
            setGender(gender_options);
            setOccupation(occupation_options);
            setEducation(education_options);
            setMarital_status(marital_options);
            setEmployment(self_employed_options);
            setEthnicity(native_language_options);
            setReligion(religion_options);
            setIncomeStream(incomestream_options);




            // Same API 17 limit as setUpView. On older devices the selected fields are still
            // loaded, but nothing is shown in the dropdowns.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                gender.setText(selectedGender, false);
                education.setText(selectedEd, false);
                employment.setText(selected_employment, false);
                income_stream.setText(selected_income, false);
                marital_status.setText(selected_marital_status, false);
                ethnicity.setText(selected_ethnicity, false);
                religion.setText(selected_religion, false);
                occupation.setText(selected_occupation, false);
                country.setText(selectedCountry, false);
                setUpCounty(selectedCounty, selectedCountry);
                county.setText(selectedCounty, false);
                setUpConstituencies(selectedConstituency, selectedCountry, selectedCounty);
                constituency.setText(selectedConstituency, false);
                ward.setText(selectedward, false);
                setUpWard(selectedward, selectedCountry, selectedCounty, selectedConstituency);
                village.setText(selectedVillage, false);
                setUpVillage(selectedVillage, selectedCountry, selectedCounty, selectedConstituency, selectedward);


            }

        }

    }

    /**
     * Binds the country list from DataFunctions. The click listener reads from the same list by
     * position, so the list the adapter shows and the one the listener indexes must stay the same
     * object.
     */
    private void populateSpinner() {
        List<String> countries = dataFunctions.getCountries();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                countries
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        country.setAdapter(adapter);
        country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a country resets the county field to its placeholder and reloads the
                // county list; the places below it must be picked again.
                selectedCountry = countries.get(position);
                // The chained assignment sets all four lower levels to null at once, so validation
                // fails until each one is picked again.
                selectedCounty = selectedConstituency = selectedward = selectedVillage = null;
                setUpCounty(getString(R.string.select_county), selectedCountry);
                hideKeyBoard(view);

            }
        });
    }
    /**
     * Hides the soft keyboard for the window of the view that was clicked. Every dropdown listener
     * calls it after storing a pick.
     */
    void hideKeyBoard(View view){
        InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * Copies the gender options into a list and binds it. An entry that getString rejects is
     * skipped, so the list can be shorter than the array. When the array is null nothing is bound
     * and selectedGender keeps whatever setUpView or setUpViewFromLocal stored.
     */
    private void setGender(JSONArray gender_options) {
        final List<String> genders = new ArrayList<String>();

        if (gender_options != null) {
            for (int i = 0; i < gender_options.length(); i++) {
                try {
                    genders.add(gender_options.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // The listener indexes genders by the clicked position. That works because the adapter
            // shows this exact list unfiltered, with the same order and length.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, genders);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            gender.setAdapter(adapter);
            gender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedGender = genders.get(position);
                    hideKeyBoard(view);
                }
            });

        }

    }

    /**
     * Same pattern as setGender, for education: copy the entries, bind the adapter, and store the
     * clicked entry in selectedEd. A null array leaves the field unbound.
     */
    private void setEducation(JSONArray education_options) {
        if (education_options != null) {
            final List<String> educationarray = new ArrayList<String>();
            for (int i = 0; i < education_options.length(); i++) {
                try {
                    educationarray.add(education_options.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, educationarray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            education.setAdapter(adapter);

            education.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedEd = educationarray.get(position);
                    hideKeyBoard(view);
                }
            });

        }
    }

    /**
     * Same pattern for marital status. The click writes selected_marital_status, which validation
     * compares against the select_marital placeholder.
     */
    private void setMarital_status(JSONArray marital_options) {
        if (marital_options != null) {
            final List<String> marital_status_arr = new ArrayList<String>();
            for (int i = 0; i < marital_options.length(); i++) {
                try {
                    marital_status_arr.add(marital_options.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, marital_status_arr);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            marital_status.setAdapter(adapter);
            marital_status.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected_marital_status = marital_status_arr.get(position);
                    hideKeyBoard(view);
                }
            });

        }

    }

    /**
     * Same pattern for occupation. A pick sets selected_occupation, which senduserData and
     * saveLocally send as the occupation.
     */
    private void setOccupation(JSONArray occupation_options) {
        if (occupation_options != null) {
            final List<String> occupation_arr = new ArrayList<String>();
            for (int i = 0; i < occupation_options.length(); i++) {
                try {
                    occupation_arr.add(occupation_options.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, occupation_arr);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            occupation.setAdapter(adapter);
            occupation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected_occupation = occupation_arr.get(position);
                    hideKeyBoard(view);
                }
            });


        }
    }

    /**
     * Same pattern for income stream. The server and local lists come from the
     * incomestream-options data.
     */
    private void setIncomeStream(JSONArray incomestream_options) {
        if (incomestream_options != null) {
            final List<String> income_arr = new ArrayList<String>();
            for (int i = 0; i < incomestream_options.length(); i++) {
                try {
                    income_arr.add(incomestream_options.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, income_arr);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            income_stream.setAdapter(adapter);
            income_stream.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected_income = income_arr.get(position);
                    hideKeyBoard(view);
                }
            });


        }
    }

    /**
     * Same pattern, fed by the native_language options. The pick is stored in selected_ethnicity
     * and saved as the native language.
     */
    private void setEthnicity(JSONArray native_language_options) {
        if (native_language_options != null) {
            final List<String> ethnicity_arr = new ArrayList<String>();
            for (int i = 0; i < native_language_options.length(); i++) {
                try {
                    ethnicity_arr.add(native_language_options.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ethnicity_arr);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            ethnicity.setAdapter(adapter);
            ethnicity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected_ethnicity = ethnicity_arr.get(position);
                    hideKeyBoard(view);
                }
            });
        }

    }

    /**
     * Same pattern for religion. A pick stores the entry text in selected_religion.
     */
    private void setReligion(JSONArray religion_options) {
        if (religion_options != null) {
            final List<String> religion_arr = new ArrayList<String>();
            for (int i = 0; i < religion_options.length(); i++) {
                try {
                    religion_arr.add(religion_options.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, religion_arr);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            religion.setAdapter(adapter);
            religion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected_religion = religion_arr.get(position);
                    hideKeyBoard(view);
                }
            });


        }
    }

    /**
     * Same pattern, fed by the self_employed options. The pick goes to selected_employment and is
     * saved as self-employed.
     */
    private void setEmployment(JSONArray self_employed_options) {
        if (self_employed_options != null) {
            final List<String> employment_arr = new ArrayList<String>();
            for (int i = 0; i < self_employed_options.length(); i++) {
                try {
                    employment_arr.add(self_employed_options.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, employment_arr);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            employment.setAdapter(adapter);
            employment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected_employment = employment_arr.get(position);
                    hideKeyBoard(view);
                }
            });


        }

    }

    /**
     * Shows textToShow in the county field, either a saved county or the select_county
     * placeholder, and binds the county list for the given country. A county pick clears the three
     * levels below it and rebuilds the constituency list.
     */
    private void setUpCounty(String textToShow, String country) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            county.setText(textToShow, false);
        }
        // Drops any highlighted row left from the previous county list before the adapter is
        // replaced.
        county.clearListSelection();
        List<String> finalCountyList = dataFunctions.getCounties(country);
        // Uses the app's own simple_spinner_item_1 layout for items, with the standard dropdown
        // layout for the open list.
        ArrayAdapter<String> adapter = new ArrayAdapter(getApplicationContext(), R.layout.simple_spinner_item_1, finalCountyList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        county.setAdapter(adapter);
        county.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCounty = finalCountyList.get(position);
                selectedConstituency = selectedward = selectedVillage = null;
                // The country passed in here is the one captured when this list was built. It
                // matches selectedCountry, because picking another country rebuilds this list and
                // its listener.
                setUpConstituencies(getString(R.string.select_consistuency),country, selectedCounty);
                hideKeyBoard(view);

            }
        });

    }

    /**
     * Same as setUpCounty one level down. The list depends on both country and county, and a pick
     * clears the ward and village and rebuilds the ward list.
     */
    private void setUpConstituencies(String texttoshow, String country, String county) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            constituency.setText(texttoshow, false);
        }
        constituency.clearListSelection();
        List<String> constituenciesList = dataFunctions.getConstituencies(country,county);
        ArrayAdapter<String> adapter = new ArrayAdapter(getApplicationContext(), R.layout.simple_spinner_item_1, constituenciesList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        constituency.setAdapter(adapter);
        constituency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedConstituency = constituenciesList.get(position);
                selectedward = selectedVillage = null;
                // Passes the captured country and county, which match the selected fields because
                // any change to them rebuilds this listener.
                setUpWard(getString(R.string.select_ward),country,county, selectedConstituency);
                hideKeyBoard(view);
            }
        });

    }

    /**
     * Same as setUpConstituencies one level down. It also clears any text still being composed in
     * the ward field before the adapter is replaced.
     */
    private void setUpWard(String textToShow,String country, String county, String selectedConstituency) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ward.setText(textToShow, false);
        }
        ward.clearListSelection();
        ward.clearComposingText();

        List<String> wardList = dataFunctions.getWards(country,county, selectedConstituency);

        ArrayAdapter<String> adapter = new ArrayAdapter(getApplicationContext(), R.layout.simple_spinner_item_1, wardList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ward.setAdapter(adapter);
        ward.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedward = wardList.get(position);
                selectedVillage = null;
                // A ward pick clears only the village, then builds the village list from all four
                // captured parent values.
                setUpVillage(getString(R.string.select_village),country, county, selectedConstituency, selectedward);
                hideKeyBoard(view);
            }
        });

    }

    /**
     * Last level of the cascade. It looks the villages up from all four parent levels, and a pick
     * only stores the village, with no further reset.
     */
    private void setUpVillage(String textToShow,String country, String county, String selectedConstituency, String selectedward) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            village.setText(textToShow, false);
        }

        village.clearListSelection();
        List<String> villageList = dataFunctions.getVillages(country,county, selectedConstituency,selectedward);
        ArrayAdapter<String> adapter = new ArrayAdapter(getApplicationContext(), R.layout.simple_spinner_item_1, villageList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        village.setAdapter(adapter);
        village.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedVillage = villageList.get(position);
                hideKeyBoard(view);
            }
        });

    }


    /**
     * Lets the drawer toggle from BaseActivity handle the home button first. Every other item goes
     * to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * super.onBackPressed finishes this activity, then SurveyMainActivity is opened explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, SurveyMainActivity.class));
    }


    /**
     * From API 21 setShowSoftInputOnFocus is called directly on all fourteen fields. Below that,
     * the same method is looked up on EditText by reflection, and any exception is swallowed, so
     * on a device without it the keyboard simply still opens.
     */
    private void disableKeyboard() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            education.setShowSoftInputOnFocus(false);
            marital_status.setShowSoftInputOnFocus(false);
            gender.setShowSoftInputOnFocus(false);
            employment.setShowSoftInputOnFocus(false);
            ethnicity.setShowSoftInputOnFocus(false);
            income_stream.setShowSoftInputOnFocus(false);
            occupation.setShowSoftInputOnFocus(false);
            religion.setShowSoftInputOnFocus(false);
            country.setShowSoftInputOnFocus(false);
            county.setShowSoftInputOnFocus(false);
            constituency.setShowSoftInputOnFocus(false);
            ward.setShowSoftInputOnFocus(false);
            village.setShowSoftInputOnFocus(false);
            dob.setShowSoftInputOnFocus(false);
        } else {
            try {
                // The lookup is on EditText and then called on every field, which works because
                // all of these widgets are EditText subclasses.
                final Method method = EditText.class.getMethod(
                        "setShowSoftInputOnFocus"
                        , new Class[]{boolean.class});
                method.setAccessible(true);
                method.invoke(education, false);
                method.invoke(marital_status, false);
                method.invoke(gender, false);
                method.invoke(employment, false);
                method.invoke(ethnicity, false);
                method.invoke(income_stream, false);
                method.invoke(occupation, false);
                method.invoke(religion, false);
                method.invoke(country, false);
                method.invoke(county, false);
                method.invoke(constituency, false);
                method.invoke(ward, false);
                method.invoke(village, false);
                method.invoke(dob, false);

            } catch (Exception ignore) {
            }
        }
    }


    /**
     * Opens a date picker that starts on today's date and cannot go past today, so a birth date in
     * the future cannot be chosen.
     */
    public void openDatePickerDialog(final View v) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog picker = new DatePickerDialog(this,
                (view, pickedYear, monthOfYear, dayOfMonth) -> {
                    // DatePicker months are zero-based, hence the +1. Picking 5 March 1990 gives
                    // monthOfYear 2 and the text "5/3/1990", in day/month/year order with no zero
                    // padding.
                    String dob_text = dayOfMonth + "/" + (monthOfYear + 1) + "/" + pickedYear;
                    dob.setText(dob_text);
                },
                year, month, day);
        // Caps the picker at the current moment taken from the same Calendar, which also set the
        // starting date.
        picker.getDatePicker().setMaxDate(c.getTimeInMillis());
        picker.show();
    }
}
