/*
 * Shows one form page as titled images and records how far the user scrolled before moving on.
 * onCreateView reads the page from LabApplication.pageData and builds the image list. It only does
 * this when a "FormID" argument is present, and it then takes over the host activity's next and
 * previous buttons. Next runs submitData: it saves a scroll record through DbUtils, adds an answer
 * to LabApplication.answers and moves the shared page counters forward. On the last page it has
 * CampaignAdActivity save all answers; otherwise it relaunches that activity. The host activity
 * must contain views with ids nextPageBtn, previousPageBtn and scrollView.
 */
package org.pelvonor.bolt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Images;
import org.pelvonor.bolt.model.Pages;
import org.pelvonor.bolt.model.QuestionAnswers;
import org.pelvonor.bolt.model.Questions;
import org.pelvonor.bolt.model.Sections;
import org.pelvonor.bolt.model.Uploads;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.utilities.DbUtils;
import org.pelvonor.bolt.utilities.UtilFunctions;

public class ImageFragment extends Fragment {
    WebView webView;
    Context mcontext;
    SessionManager sessionManager;
    UtilFunctions utilFunctions;
    ScrollView scrollView;
    Pages page;
    /**
     * startTime is the moment the page view was built, and submitData stores it as the start of
     * the viewing period.
     */
    String startTime="",endTime;
    private int XScrollOffset, YScrollOffset, position = 0;
    Boolean isXScrollable=false,isYScrollable=false;
    int no_of_pages=0;
    int formID=0;
    int ScrollOffSet=0;
    TextView imagepagecountview;
    boolean isScrollable = false;
    public ImageFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_image, container, false);
        mcontext =getContext();
        utilFunctions=new UtilFunctions(mcontext);
        if (getArguments() != null) {
            // The start time is recorded whenever arguments exist, even if they carry no "FormID".
            startTime = utilFunctions.convertDate(System.currentTimeMillis());
            if(getArguments().containsKey("FormID")) {
                formID = getArguments().getInt("FormID");
                // The page content comes from the shared static, not from the arguments; FormID
                // only decides whether the page is built and where the record is filed.
                page = LabApplication.pageData;
                if (page != null && page.getSections() != null && page.getSections().size() > 0) {
                    // Each non-null section gets its own column, so a page with two sections adds
                    // two stacked columns to root.
                    for (int j = 0; j < page.getSections().size(); j++) {
                        if (page.getSections().get(j) != null) {
                            createImageViews(page.getSections().get(j).getQuestions(), root);
                        }
                    }
                }

                // The listeners go on the activity's buttons, not on this fragment's layout.
                // setOnClickListener replaces any listener set there before.
                getActivity().findViewById(R.id.nextPageBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                             submitData(formID,page);
                    }
                });
                getActivity().findViewById(R.id.previousPageBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goBack();
                    }
                });
            }


        }
        return root;
    }

    /**
     * Goes back by restarting CampaignAdActivity with "previous" set to "image" and closing the
     * current activity. The shared page counters are not changed here.
     */
    private void goBack() {
        Intent intent = new Intent(getActivity(), CampaignAdActivity.class);
        intent.putExtra("previous", "image");
        intent.putExtra("form", "hasData");
        intent.putExtra("currentTab", 1);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Appends a vertical column to root_layout, which must be a ViewGroup for the cast to work.
     * Each non-null question adds a title followed by an image view.
     */
    private void createImageViews(List<Questions> questions,View root_layout)
    {
        LinearLayout newlayout = new LinearLayout(getContext());
        newlayout.setPadding(10,10,10,10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        newlayout.setLayoutParams(params);
        newlayout.setOrientation(LinearLayout.VERTICAL);
        ((ViewGroup)root_layout).addView(newlayout);

        for(int i=0;i<questions.size();i++)
        {
            if(questions.get(i)!=null){
                String file_url="";
                // A non-empty description is used as the URL. Otherwise only the first upload's
                // URL is used, and only if isValidUrl accepts it. getDescription must not return
                // null here.
                if(!questions.get(i).getDescription().equals("")){
                    file_url=questions.get(i).getDescription();
                }
                else {
                    if(questions.get(i).getUploads()!= null && questions.get(i).getUploads().size()!=0){
                        if(isValidUrl(questions.get(i).getUploads().get(0).getFile_url()))
                            file_url = questions.get(i).getUploads().get(0).getFile_url();
                    }
                }
                String title = questions.get(i).getText();
                TextView mediatitle = new TextView(getContext());
                // Concatenating with "" shows a null title as the text "null" instead of throwing.
                mediatitle.setText(""+title);
                mediatitle.setPadding(20,20,20,70);
                newlayout.addView(mediatitle);

                ImageView imageview = new ImageView (getContext());
                // The image view is added before its layout params are read. addView gives it
                // default params, so without this step getLayoutParams would return null.
                newlayout.addView(imageview);
                ViewGroup.LayoutParams imageviewparams = imageview.getLayoutParams();
                imageviewparams.width  = ViewGroup.LayoutParams.MATCH_PARENT;
                imageviewparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                imageview.setLayoutParams(imageviewparams);
                imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                imageview.setAdjustViewBounds(true);
                // When no usable URL was found, the image view stays empty. Otherwise Picasso
                // shows the placeholder until the image loads, then fits it inside the view's
                // bounds.
                if(!file_url.equals(""))
                    Picasso.get().load(file_url).placeholder(R.drawable.default_image).fit().centerInside().into(imageview);
            }
        }
    }

    /**
     * A string passes only if the java.net.URL constructor accepts it and both URLUtil.isValidUrl
     * and a full Patterns.WEB_URL match succeed. For example, a bare host name with no scheme
     * makes the URL constructor throw, so it is rejected even though WEB_URL alone would match it.
     */
    public static boolean isValidUrl(String urlString)
    {
        boolean urlValidator=false;
        try
        {
            new URL(urlString);
            if(URLUtil.isValidUrl(urlString) && Patterns.WEB_URL.matcher(urlString).matches())
                urlValidator=true;
        }
        catch (MalformedURLException e)
        {
           urlValidator = false;
        }
        return urlValidator;
    }



    private void submitData(int formid, Pages page){

        // The vertical offset is read from the activity's scroll view at the moment Next is
        // pressed.
        YScrollOffset=getActivity().findViewById(R.id.scrollView).getScrollY();
        // These flags are only ever set to true in this fragment, so once one is true it stays
        // true for the fragment's lifetime.
        if(YScrollOffset > 0)
            isYScrollable=true;
        if(XScrollOffset > 0)
            isXScrollable=true;


        // This local endTime shadows the field of the same name.
        String endTime = utilFunctions.convertDate(System.currentTimeMillis());

        Images  images = new Images ();
        images.setStartTime(startTime);
        images.setEndTime(endTime);
        images.setXScrollable(isXScrollable);
        images.setYScrollable(isYScrollable);
        images.setX_offset(XScrollOffset);
        images.setY_offset(YScrollOffset);
        images.setFormid(formid);
        images.setPageid(page.getId());
        // The page must have at least one section, and that section at least one question;
        // otherwise the get(0) calls throw.
        images.setQstn_id(page.getSections().get(0).getQuestions().get(0).getId());
        DbUtils dbUtils=new DbUtils(getContext());
        dbUtils.saveImageData(images);
        // The page's answer goes with the others; the counters move as on article pages, and the
        // last page saves instead of navigating.
        QuestionAnswers answer = new QuestionAnswers();
        Questions question = page.getSections().get(0).getQuestions().get(0);
        answer.setColumn_match(question.getColumn_match());
        answer.setQ_id(String.valueOf(question.getId()));
        answer.setType(question.getWidget());
        // The answer text is a fixed marker and contains no user input.
        answer.setQuestion_answer("article-image");
        if (LabApplication.answers == null) {
            LabApplication.answers = new ArrayList<>();
        }
        LabApplication.answers.add(answer);
        LabApplication.currentPageNo = LabApplication.currentPageNo + 1;
        LabApplication.currentPageIndex = LabApplication.currentPageIndex + 1;
        // For example, with no_of_pages = 3 on page 3, the counter first becomes 4. It is then
        // clamped back to 3, the index is set to 2, and the answers are saved instead of moving to
        // another page.
        if (LabApplication.currentPageNo > LabApplication.no_of_pages) {
            LabApplication.currentPageNo = LabApplication.no_of_pages;
            LabApplication.currentPageIndex = LabApplication.no_of_pages - 1;
            ((CampaignAdActivity) getActivity()).saveAnswers(LabApplication.answers);
            return;
        }
        // When pages remain, the activity is restarted with "navigate" set to "image", and the
        // current activity is finished.
        Intent intent = new Intent(getActivity(), CampaignAdActivity.class);
        intent.putExtra("navigate", "image");
        intent.putExtra("form", "hasData");
        intent.putExtra("currentTab", 1);
        startActivity(intent);
        getActivity().finish();
    }



    /**
     * These lifecycle overrides only call the superclass and add no behaviour of their own.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
