/*
 * Installs MultiDex before the app starts and keeps process-wide static state for filling in
 * forms. That state covers the page counters, the collected answers, the page being shown, the
 * skip conditions and the identify and recruitment data. Screens read and write these statics
 * directly. reset() puts the form-progress fields back to their starting values.
 */
package org.pelvonor.bolt.ui;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.model.Locations;
import org.pelvonor.bolt.model.Pages;
import org.pelvonor.bolt.model.QuestionAnswers;
import org.pelvonor.bolt.model.Session_Invites;
import org.pelvonor.bolt.model.SkipCondition;
import org.pelvonor.bolt.model.Subject;

public class LabApplication extends Application {
    public static boolean isPageValid = true;
    /**
     * reset() restores this field to -1.
     */
    public static int totalFormPages = -1;
    /**
     * currentPageIndex counts from 0 and currentPageNo counts from 1. ImageFragment keeps index =
     * no - 1 when it clamps them on the last page.
     */
    public static int currentPageIndex = 0;
    public static int currentPageNo = 1;
    public static int no_of_pages =0;
    public static ArrayList<QuestionAnswers> answers;
    public static List<QuestionAnswers> perpageanswers;
    public static int campaignformcount;
    public static int surveyformcount;
    public static int accesscount;
    public static String[] identifylatereasons;
    public static boolean downloadComplete;
    public static List<Locations> locations;
    public static Session_Invites identifysessiondata;
    public static Subject identifysubjectdata;
    public static Forms identifyformsdata;
    public static Forms recruitmentformsdata;
    public static ArrayList<SkipCondition> skipcondition;
    public static Pages pageData;
    protected String userAgent;

    /**
     * This leaves locations, accesscount, identifylatereasons and the identify and recruitment
     * data untouched, so those values carry over from one form to the next.
     */
    public static void reset(){
       answers = null;
       perpageanswers = null;
       currentPageNo = 1;
       currentPageIndex = 0;
       totalFormPages = -1;
       isPageValid = true;
       campaignformcount=0;
       surveyformcount=0;
       downloadComplete=false;
       pageData=null;
       skipcondition=null;
       no_of_pages =0;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Builds a user-agent string with ExoPlayer's Util from the app name "Bolt". The field is
        // protected, so subclasses and classes in this package can read it.
        userAgent = Util.getUserAgent(this, "Bolt");
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
        // files can load.
        MultiDex.install(this);
    }
}
