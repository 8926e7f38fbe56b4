/*
 * Shows one survey page in a WebView: it loads a bundled HTML file and registers a JavaScript
 * bridge named "Android". Through the bridge the page reads the page's questions as JSON, location
 * lists, the user's name and the treatment, and sends back answers and skip conditions. Answers
 * are merged by question id into the shared LabApplication.answers list and passed to the host
 * activity through OnFragmentInteractionListener on the UI thread. A photo question starts
 * CameraActivity with request code 121, and onActivityResult writes the returned path into the
 * image element whose id was saved in imagequestionid.
 */
package org.pelvonor.bolt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.FileUriExposedException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.model.Pages;
import org.pelvonor.bolt.model.QuestionAnswers;
import org.pelvonor.bolt.model.Questions;
import org.pelvonor.bolt.model.Sections;
import org.pelvonor.bolt.model.SkipCondition;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.utilities.DbUtils;
import org.pelvonor.bolt.utilities.PermissionUtils;
import org.pelvonor.bolt.utilities.UtilFunctions;

public class RecruitmentFragment extends Fragment {

    @BindView(R.id.surveywebview)
    WebView surveywebview;
    private OnFragmentInteractionListener fragmentInteractionListener;
    Context mcontext;
    DbUtils dbUtils;
    SessionManager sessionManager;
    Forms form;
    UtilFunctions utilFunctions;
    PermissionUtils permissionUtils;
    /**
     * Id of the question, and of the matching HTML element, that last opened the camera;
     * onActivityResult reads it to choose the image to update.
     */
    String imagequestionid = "";
    int currentPageNo = 1;
    /**
     * Never changes in this class, so onCreateView always starts from the form's first page.
     */
    int currentPageIndex = 0;
    int no_of_pages = 0;
    int formID = 0;
    /**
     * Loading dialog created in onPageStarted and dismissed in onPageFinished; each page start
     * replaces the reference.
     */
    AlertDialog dialog = null;

    /**
     * Treatment read from the fragment arguments and returned to the page by getTreatment.
     */
    int participant_treatment = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Application context as an early fallback; onAttach and onCreateView later replace it
        // with the host context.
        mcontext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_recruitment, container, false);
        ButterKnife.bind(this, view);

        utilFunctions = new UtilFunctions(getActivity());
        dbUtils = new DbUtils(getActivity());
        sessionManager = new SessionManager(getActivity());
        permissionUtils = new PermissionUtils();


        // Using the activity here lets onPageFinished test isFinishing before it dismisses the
        // dialog.
        mcontext = getActivity();
        if (getArguments() != null) {
            form = getArguments().getParcelable("FormData");
            participant_treatment = getArguments().getInt("participant_treatment");
            if (form != null) {

                no_of_pages = form.getPages().size();
                if (no_of_pages != 0) {
                    formID = form.getId();
                    if (currentPageIndex == 0) {
                        getWebView(participant_treatment, form.getPages().get(currentPageIndex));
                    }
                }
            }

            // If LabApplication.pageData is set, getWebView runs again with that page, so the
            // WebView reloads and a second bridge is registered under the same name, bound to that
            // page instead of the form's first page.
            Pages activePageData = LabApplication.pageData;

            if (activePageData != null) {
                getWebView(participant_treatment, activePageData);
            }

        }


        return view;
    }

    /**
     * Chooses a context, preferring the attached activity, then builds a bridge bound to pageData,
     * enables JavaScript and DOM storage, loads the survey asset and installs a client that
     * handles the loading dialog and external links.
     */
    public void getWebView(int participant_treatment, Pages pageData) {


        Context _mContext = mcontext;
        if (getActivity() != null) {
            _mContext = getActivity();
        } else if (mcontext != null) {
            _mContext = mcontext;
        } else if (getContext() != null) {
            _mContext = getContext();
        }

        // The page reaches this object as window.Android and can call only its
        // @JavascriptInterface methods.
        WebInterface webInterface = new WebInterface(_mContext, pageData, participant_treatment);

        surveywebview.addJavascriptInterface(webInterface, "Android");
        surveywebview.setHorizontalScrollBarEnabled(true);
        surveywebview.setVerticalScrollBarEnabled(true);
        surveywebview.setHorizontalScrollBarEnabled(true);
        WebSettings webSettings = surveywebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Only a debuggable build lets a connected computer inspect the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (_mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }


        surveywebview.loadUrl("file:///android_asset/webui/survey.html");

        surveywebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                dialog = utilFunctions.getLoadingDialog(mcontext.getString(R.string.loading));

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs the page's surveyView function against the document that has just finished
                // loading.
                surveywebview.loadUrl("javascript:surveyView();");
//                try to suppress exception that
//                occurs due to activity states
                try {

                    // Dismissing a dialog whose window has already gone can throw
                    // IllegalArgumentException; that exception and a NullPointerException are
                    // caught and logged so that a finished page load never crashes the fragment.
                    if (mcontext instanceof Activity) {
                        if (!((Activity) mcontext).isFinishing()) {
                            dialog.dismiss();
                            dialog = null;

                        }
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }


                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NullPointerException E) {
                    E.printStackTrace();
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) throws FileUriExposedException {

                // Returning true hands the URL to an external app and keeps the WebView on the
                // survey. Returning false lets the WebView load it. If no app can open the URL,
                // the WebView loads it itself. Local file links always stay in the WebView.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // On API 21 to 23, every URL except file: goes to an external app, for example
                    // an https link opens in a browser.
                    if (!request.getUrl().toString().startsWith("file:")) {
                        try {
                            Uri openURL = request.getUrl();
                            Intent launch = new Intent(Intent.ACTION_VIEW);
                            launch.setData(openURL);
                            startActivity(launch);
                            return true;

                        } catch (ActivityNotFoundException ex) {

                            ex.printStackTrace();
                            return false;
                        }
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (!request.getUrl().toString().startsWith("content:") && !request.getUrl().toString().startsWith("file:")) {
                        try {
                            Uri openURL = request.getUrl();
                            Intent launch = new Intent(Intent.ACTION_VIEW);
                            launch.setData(openURL);
                            startActivity(launch);
                            return true;
                        } catch (ActivityNotFoundException ex) {

                            ex.printStackTrace();
                            return false;
                        }
                    }
                } else
                    return false;
                // Reached for local URLs, which the WebView then loads itself.
                return false;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcontext = context;
        // The host must implement the listener, or attaching throws; submitQuestionAnswers and
        // cumulateAnswers call the listener without checking it first.
        if (context instanceof OnFragmentInteractionListener) {
            fragmentInteractionListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentInteractionListener = null;
    }

    /**
     * loadPageData receives the whole merged answer list, loadPerPageData the answers from the
     * latest submission, and showError the page's validation message.
     */
    public interface OnFragmentInteractionListener {
        void loadPageData(ArrayList<QuestionAnswers> questionAnswers);

        void showError(String error);

        void loadPerPageData(List<QuestionAnswers> questionAnswers);

    }


    /**
     * Android runs bridge methods on a WebView background thread, not the UI thread, which is why
     * cumulateAnswers posts its listener calls with runOnUiThread.
     */
    private class WebInterface {
        Context m_context;
        Pages pages;
        int treatment = 0;

        /**
         * Instantiate the interface and set the context
         */
        public WebInterface(Context _mContext, Pages _pages, int treatment) {
            this.m_context = _mContext;
            this.pages = _pages;
            this.treatment = treatment;

        }

        @JavascriptInterface
        public String fetchUsername() {
            // First and last name joined by one space.
            return sessionManager.getFirstName() + " " + sessionManager.getLastName();
        }

        @JavascriptInterface
        public void submitQuestionAnswers(boolean isvalid, String msg, String data) {

            // An invalid page only shows the message and sets the shared isPageValid flag to
            // false; its data is not merged.
            if (!isvalid) {
                fragmentInteractionListener.showError(msg);
                LabApplication.isPageValid = false;

            } else {
                cumulateAnswers(data);
            }
        }


        @JavascriptInterface
        public void launchCamera(String qid) {
            Intent mmainIntent = new Intent(getActivity(), CameraActivity.class);
            mmainIntent.putExtra("qid", qid);
            // Code 121 is the one onActivityResult checks for.
            startActivityForResult(mmainIntent, 121);
            imagequestionid = qid;


        }

        @JavascriptInterface
        public String fetchFormJSON() {

            // Prefills saved answers: each question takes the first stored answer whose q_id
            // equals its numeric id as a string, so question 42 matches q_id "42". The defaults
            // are written into the shared pages object before Gson serializes it.
            ArrayList<QuestionAnswers> existingAnswers = LabApplication.answers;

            if (existingAnswers != null) {
                for (Sections section : pages.getSections()) {

                    for (Questions question : section.getQuestions()) {

                        for (QuestionAnswers qst : existingAnswers) {

                            if (qst.getQ_id().equals(String.valueOf(question.getId()))) {
                                int sectionIndex = pages.getSections().indexOf(section);
                                int questionIndex = section.getQuestions().indexOf(question);

                                pages.getSections().get(sectionIndex).getQuestions().get(questionIndex).setDefaults(qst.getQuestion_answer());

                                break;
                            }
                        }

                    }
                }
            }


            Gson serializer = new Gson();
            return serializer.toJson(pages);
        }

        @JavascriptInterface
        public String getCountries() {

            List<String> countries = new ArrayList<String>();

            try {
                // Each location lookup returns its list joined by commas, for example Kenya and
                // Uganda become "Kenya,Uganda". If the fetch throws ExecutionException or
                // InterruptedException, the trace is logged and the empty list gives an empty
                // string.
                countries = DbUtils.fetchCountryData();


            } catch (ExecutionException e) {
                e.printStackTrace();

            } catch (InterruptedException e) {
                e.printStackTrace();

            }

            return TextUtils.join(",", countries);
        }

        @JavascriptInterface
        public String getCounties(String countryname) {


            List<String> counties = new ArrayList<String>();

            try {
                // Counties are narrowed by the chosen country; each lower level below adds the
                // names chosen above it.
                counties = dbUtils.fetchCountyData(countryname);

            } catch (ExecutionException e) {
                e.printStackTrace();

            } catch (InterruptedException e) {
                e.printStackTrace();

            }

            return TextUtils.join(",", counties);
        }

        @JavascriptInterface
        public String getConstituencies(String countryname, String countyname) {


            List<String> constituencies = new ArrayList<String>();
            try {
                constituencies = dbUtils.fetchConstituencyData(countryname, countyname);

            } catch (ExecutionException e) {
                e.printStackTrace();

            } catch (InterruptedException e) {
                e.printStackTrace();

            }

            return TextUtils.join(",", constituencies);
        }

        @JavascriptInterface
        public String getWards(String countryname, String countyname, String constituencyname) {


            List<String> wardlist = new ArrayList<String>();
            try {
                wardlist = dbUtils.getWardData(countryname, countyname, constituencyname);

            } catch (ExecutionException e) {
                e.printStackTrace();

            } catch (InterruptedException e) {
                e.printStackTrace();

            }

            return TextUtils.join(",", wardlist);
        }

        @JavascriptInterface
        public String getVillages(String countryname, String countyname, String constituencyname, String wardname) {


            List<String> villagelist = new ArrayList<String>();
            try {
                villagelist = dbUtils.getVillageData(countryname, countyname, constituencyname, wardname);

            } catch (ExecutionException e) {
                e.printStackTrace();

            } catch (InterruptedException e) {
                e.printStackTrace();

            }

            return TextUtils.join(",", villagelist);
        }

        @JavascriptInterface
        public void cumulateSkipCondition(String skipcondition) {

            // Builds a fresh list from the parsed JSON, so each call replaces the stored skip
            // conditions and conditions from earlier calls are dropped.
            ArrayList<SkipCondition> existingskipconditions = new ArrayList<SkipCondition>();

            Gson gson = new Gson();
            Type type = new TypeToken<List<SkipCondition>>() {
            }.getType();
            ArrayList<SkipCondition> currentskipconditions = gson.fromJson(skipcondition, type);

            for (SkipCondition itm : currentskipconditions) {
                existingskipconditions.add(itm);
            }

            LabApplication.skipcondition = existingskipconditions;

        }

        @JavascriptInterface
        public String getPreviousPageSkipCondition() {
            Gson gson = new Gson();

            // Returns the list stored by the last cumulateSkipCondition call; Gson writes "null"
            // when none has been stored.
            return gson.toJson(LabApplication.skipcondition);
        }

        @JavascriptInterface
        public int getTreatment() {
            return treatment;

        }


    }

    /**
     * The first submission becomes the shared list as it is, and LabApplication.perpageanswers is
     * left unchanged. Later submissions replace each stored answer that has the same q_id, keeping
     * its position, and append the rest. For example, stored [q1:a, q2:b] and new [q1:c, q3:d]
     * give [q1:c, q2:b, q3:d], and perpageanswers ends as [q3:d].
     */
    private void cumulateAnswers(String data) {


        //            initialize ArrayList of QuestionAnswers from json string
        Gson gson = new Gson();
        Type type = new TypeToken<List<QuestionAnswers>>() {
        }.getType();

        ArrayList<QuestionAnswers> perpageanswers = gson.fromJson(data, type);


        if (LabApplication.answers == null) {

            LabApplication.answers = perpageanswers;

        } else {

            //Get Previous Answers
            ArrayList<QuestionAnswers> previousanswers = LabApplication.answers;

            // Matching pairs are collected first so that neither list is changed while it is being
            // iterated, which would throw ConcurrentModificationException.
            List<HashMap<String, Object>> q = new ArrayList<>();


            for (QuestionAnswers c : perpageanswers) {

                for (QuestionAnswers p : previousanswers) {

                    if (c.getQ_id().equals(p.getQ_id())) {
                        HashMap<String, Object> m = new HashMap<>();
                        m.put("previous_answers", p);
                        m.put("new_answers", c);
                        q.add(m);
                        break;
                    }
                }
            }


            for (HashMap<String, Object> h : q) {

                QuestionAnswers previousanswer = (QuestionAnswers) h.get("previous_answers");

                QuestionAnswers newanswer = (QuestionAnswers) h.get("new_answers");

                // Removing and inserting at the same index keeps the answer's original position;
                // removing newanswer from perpageanswers leaves only question ids that had no
                // earlier answer.
                int indx = previousanswers.indexOf(previousanswer);
                previousanswers.remove(indx);
                previousanswers.add(indx, newanswer);
                perpageanswers.remove(newanswer);

            }

            previousanswers.addAll(perpageanswers);

            LabApplication.answers = previousanswers;
            LabApplication.perpageanswers = perpageanswers;

        }

        // Listener calls move from the bridge thread to the UI thread and are skipped when the
        // fragment has no activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragmentInteractionListener.loadPageData(LabApplication.answers);
                    fragmentInteractionListener.loadPerPageData(perpageanswers);

                }
            });
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the CameraActivity result; when the returned file does not exist, a placeholder
        // path relative to the survey page is used. The path becomes the src of the element with
        // id imagequestionid, for example id "q7" and file "/x.jpg" produce
        // document.getElementById("q7").setAttribute("src","/x.jpg").
        if (requestCode == 121) {
            if (resultCode == Activity.RESULT_OK) {

                String fileuri = data.getStringExtra("fileURI");
                File file = new File(fileuri);
                if (!file.exists()) {
                    fileuri = "../webui/images/generic_person.jpg";
                }
                surveywebview.loadUrl("javascript:document.getElementById(\"" + imagequestionid + "\").setAttribute(\"src\",\"" + fileuri + "\");");


            }
        }
    }

}
