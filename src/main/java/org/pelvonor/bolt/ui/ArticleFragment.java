/*
 * Shows one page of article text in a WebView and records that the page was read when the user
 * moves on. onCreateView notes a start time and, when arguments and the shared
 * LabApplication.pageData are present, calls getWebView. getWebView exposes a script bridge, loads
 * the bundled textview.html asset and, once it has finished loading, passes each question's text
 * to the page's loadData function. It also wires the activity's next and previous buttons. Next
 * first appends an "article-text" answer to LabApplication.answers, then stores a Text record with
 * times and scroll data and advances the shared page counters; previous restarts
 * CampaignAdActivity.
 */
package org.pelvonor.bolt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Pages;
import org.pelvonor.bolt.model.QuestionAnswers;
import org.pelvonor.bolt.model.Questions;
import org.pelvonor.bolt.model.Sections;
import org.pelvonor.bolt.model.Text;
import org.pelvonor.bolt.utilities.DbUtils;
import org.pelvonor.bolt.utilities.UtilFunctions;

public class ArticleFragment extends Fragment  implements  RecruitmentFragment.OnFragmentInteractionListener{

    /**
     * startTime is set once, when onCreateView runs with arguments, and becomes the saved record's
     * start time.
     */
    String endTime ="", startTime = "";
    UtilFunctions utl;
    /**
     * qid is overwritten for every question while the page loads, so the saved record and the
     * answer both carry the last one visited.
     */
    int no_of_pages = 0, formID = 0, ScrollOffSet = 0, question_id = 0, qid = 0;
    float SizeOfY = 0;
    /**
     * Set to true in saveContentData when the outer scroll view has moved at all, meaning an
     * offset above zero.
     */
    boolean isScrollable= false;
    WebView webView;
    Context mcontext;
    String column_match ="", widget ="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_content, container, false);
        webView = v.findViewById(R.id.textwebview);
        utl = new UtilFunctions(getContext());
        mcontext = getContext();
        // Without arguments the WebView stays empty and the buttons are never wired, because the
        // listeners are only set inside getWebView.
        if (getArguments() != null) {
            startTime = utl.convertDate(System.currentTimeMillis());
            formID = getArguments().getInt("FormID");
            // The page comes from an application-wide static rather than from the arguments; if it
            // is null the view is left blank and the buttons stay unbound.
            Pages page = LabApplication.pageData;
            if(page != null) {
                getWebView(formID, page);
            }
        }
        return v;
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void getWebView(int formID,final Pages page) {
        //load webapp interface
        webView.addJavascriptInterface(new WebAppInterface(getContext()), "Android");
            //load url
        webView.loadUrl("file:///android_asset/webui/textview.html");
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        //enable javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Injection waits for the finished load because loadData is defined by the asset's own
            // script and does not exist before then.
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                if (page != null) {
                    List<Sections> sections = page.getSections();
                    for (int i = 0; i < sections.size(); i++) {
                        List<Questions> question = sections.get(i).getQuestions();
                        for (int j = 0; j < question.size(); j++) {
                            //parse escape quotes
                            String content = question.get(j).getText();
                            // These three fields take each question's values in turn, so after the
                            // loops they hold the last question's values, and the click handlers
                            // read them.
                            qid = question.get(j).getId();
                            column_match = question.get(j).getColumn_match();
                            widget = question.get(j).getWidget();
                            if (content != null) {
                                // The text is HTML, so a quote is written as an entity: don't
                                // becomes don&#39;t. It goes to the script as a quoted, escaped
                                // string literal, so backslashes and line breaks stay text.
                                content = content.replace("'", "&#39;");
                                try {
                                    // The URL check keeps text out of any page other than the
                                    // bundled asset.
                                    if (url.equals("file:///android_asset/webui/textview.html")) {
                                        // JSONObject.quote wraps the text in double quotes and
                                        // escapes it, so a"b becomes "a\"b". Every question calls
                                        // loadData with the same 'textview' target.
                                        webView.loadUrl("javascript:loadData('textview', " + JSONObject.quote(content) + ");");
                                    }
                                } catch (NullPointerException ne) {
                                    ne.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            });
        webView.setWebChromeClient(new WebChromeClient() {
            // Forwards the page's console output to logcat under the "Bolt" tag, with the source
            // line and file.
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.w("Bolt", message + " -- From line "
                        + lineNumber + " of "
                        + sourceID);
            }
        });

        // The page's answer is added first, so the last page's save sends it too.
        getActivity().findViewById(R.id.nextPageBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveasAnswer();
                saveContentData(formID, page);
            }
        });

        // The previous button only navigates; nothing is saved for this page.
        getActivity().findViewById(R.id.previousPageBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
    }

    /**
     * Restarts CampaignAdActivity on tab 1 with previous=article, then finishes the hosting
     * activity.
     */
    private void goBack(){
        Intent intent = new Intent(getActivity(), CampaignAdActivity.class);
        intent.putExtra("previous","article");
        intent.putExtra("form","hasData");
        intent.putExtra("currentTab",1);
        startActivity(intent);
        getActivity().finish();
    }

    private class WebAppInterface {
        public WebAppInterface(Context c) {
        }

        @JavascriptInterface
        public String fetchPageJSON() {
            return null;
        }

    }

    /**
     * Builds one Text record for the page and saves it through DbUtils, then moves to the next
     * page or finishes the form.
     */
    public void saveContentData(int formID,Pages page){
        String endTime = utl.convertDate(System.currentTimeMillis());
        ScrollView sv = getActivity().findViewById(R.id.scrollView);
        // The offset is read from the activity's ScrollView, not from the WebView. For example,
        // getScrollY 240 gives offset 240 and sets the flag; 0 gives offset 0 and leaves the flag
        // unchanged.
        ScrollOffSet = sv.getScrollY();
        if(ScrollOffSet > 0 )
            isScrollable = true;

        Text textAnswers = new Text();
        textAnswers.setStartTime(startTime);
        textAnswers.setEndTime(endTime);
        textAnswers.setIsscrollable(isScrollable);
        textAnswers.setScrolloffset(ScrollOffSet);
        textAnswers.setFormid(formID);
        textAnswers.setPageid(page.getId());
        textAnswers.setQstn_id(qid);

        DbUtils utils = new DbUtils(getContext());
        utils.saveTextData(textAnswers);
        // Both counters move together. With no_of_pages 5, page 3 becomes 4 and the activity is
        // restarted with navigate=article. Page 5 becomes 6, which is above 5, so the counters are
        // clamped to 5 and index 4 and the answers are submitted.
        LabApplication.currentPageNo = LabApplication.currentPageNo + 1;
        LabApplication.currentPageIndex = LabApplication.currentPageIndex + 1;
        if(LabApplication.currentPageNo > LabApplication.no_of_pages) {
            LabApplication.currentPageNo = LabApplication.no_of_pages;
            LabApplication.currentPageIndex = LabApplication.no_of_pages - 1;
            ((CampaignAdActivity)getActivity()).saveAnswers(LabApplication.answers);
        }
        else{
            Intent intent = new Intent(getActivity(), CampaignAdActivity.class);
            intent.putExtra("navigate","article");
            intent.putExtra("form", "hasData");
            intent.putExtra("currentTab",1);
            startActivity(intent);
            getActivity().finish();
        }
    }


    /**
     * Marks the page as read with a single entry whose answer is the fixed "article-text". It
     * either appends to the shared list or creates the list. Each click adds a new entry.
     */
    private void saveasAnswer(){
        ArrayList<org.pelvonor.bolt.model.QuestionAnswers> questionAns = new ArrayList<>();

        org.pelvonor.bolt.model.QuestionAnswers qstn = new org.pelvonor.bolt.model.QuestionAnswers();
        qstn.setColumn_match(column_match);
        qstn.setQ_id(String.valueOf(qid));
        qstn.setType(widget);
        qstn.setQuestion_answer("article-text");

        questionAns.add(qstn);
        if(LabApplication.answers != null){
            LabApplication.answers.add(qstn);
        }else if (LabApplication.answers==null){
            LabApplication.answers = questionAns;
        }
    }

    /**
     * These callbacks do nothing here; this fragment takes its page from LabApplication.pageData
     * instead.
     */
    @Override
    public void loadPageData(ArrayList<QuestionAnswers> response) {

    }

    @Override
    public void loadPerPageData(List<QuestionAnswers> response) {

    }

    @Override
    public void showError(String msg) {


    }
}
