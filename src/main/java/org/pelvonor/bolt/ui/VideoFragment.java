/*
 * Plays the video attached to a form page, streaming it from its URL while a background service
 * saves it into app storage, then switching to the saved copy once the download is finished.
 * onCreateView reads the shared LabApplication page data, picks out the video URL and a question
 * id, and starts both playback and the download; that id names the local file and keys the
 * download and changing-source flags in SessionManager. PlaybackStateListener turns player state
 * changes into an event type, timestamps, position, buffering and seek-direction flags. When next
 * is pressed, saveVideoSession stores these as a Video record and moves the shared page counters
 * on. The lifecycle callbacks release the player and keep its window and position, so it can be
 * rebuilt at the same spot from the local file or the stream.
 */
package org.pelvonor.bolt.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.pelvonor.bolt.R;
import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.model.Pages;
import org.pelvonor.bolt.model.QuestionAnswers;
import org.pelvonor.bolt.model.Questions;
import org.pelvonor.bolt.model.Video;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.utilities.DataFunctions;
import org.pelvonor.bolt.utilities.DbUtils;
import org.pelvonor.bolt.utilities.DownloadService;
import org.pelvonor.bolt.utilities.UtilFunctions;

/**
 * The fragment declares the player callbacks, but it never passes itself to addListener; player
 * events reach PlaybackStateListener and the anonymous discontinuity listeners instead.
 */
public class VideoFragment extends Fragment implements Player.EventListener, RecruitmentFragment.OnFragmentInteractionListener {

    @BindView(R.id.video_view)
    PlayerView playerView;
    @BindView(R.id.videoname)
    TextView videoname;
    @BindView(R.id.tv_download_progress)
    TextView download_progress;
    @BindView(R.id.pb_downloading)
    ProgressBar progressBar;
    @BindView(R.id.layout_downloading)
    LinearLayout layout_downloading;
    @BindView(R.id.tv_downloading)
    TextView tv_downloading;
    UtilFunctions utilFunctions;
    Context mcontext;
    private static final String TAG = VideoFragment.class.getName();
    private SimpleExoPlayer mExoPlayer;
    private boolean shouldAutoPlay;
    private PlaybackStateListener playbackStateListener;
    Uri videoUri;
    /**
     * Bundle keys under which the resume position and window survive a configuration change;
     * onCreateView and onViewStateRestored both read them back.
     */
    private static String VIDEO_POSITION = "video_position";
    private static String VIDEO_WINDOW = "video_window";
    /**
     * A value of -1 means no position; the default 0 counts as a real position, so a fresh player
     * seeks to window 0 at 0 ms.
     */
    private long resumePosition;
    private int resumeWindow;
    String startTime = "";
    int progressPercent = 0;
    DataFunctions dataFunctions;
    SessionManager sessionManager;
    Boolean isDownloading = false;
    float elapsedTime = 0, bufferedPosition = 0, duration = 0, volume = 0;
    String eventType = "";

    String videoEndTime = "", videoStartTime = "";
    boolean videoFinished = false, videoWatched = false;
    /**
     * Position sampled at each play-state change; a later discontinuity compares the new position
     * with it to tell a forward jump from a backward one.
     */
    long currentPosition = 0;
    long lastWindowIndex = 0;
    /**
     * These flags are only ever set to true, so once a jump is seen the flag stays set for this
     * fragment and goes into the saved Video record.
     */
    boolean fastForward = false, rewind = false;
    Forms formData;
    boolean nextPressed = false;
    File file;
    String videourl = "", videoTitle = "";
    /**
     * The chosen question id as text; it names the file under .campaigns and keys both
     * SessionManager flags for this video.
     */
    String filename = "";

    public VideoFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_video, container, false);
        ButterKnife.bind(this, v);
        utilFunctions = new UtilFunctions(getContext());
        mcontext = getContext();
        playbackStateListener = new PlaybackStateListener();
        sessionManager = new SessionManager(mcontext);
        dataFunctions = new DataFunctions(mcontext);
        // The restored position feeds the first initializePlayer or playVideo call below, so a
        // recreated fragment resumes where it was.
        if (savedInstanceState != null) {
            resumePosition = savedInstanceState.getLong(VIDEO_POSITION);
            resumeWindow = savedInstanceState.getInt(VIDEO_WINDOW);
        }
        List<Questions> questions = new ArrayList<Questions>();
        final List<Questions> finalQuestions = new ArrayList<Questions>();
        if (getArguments() != null) {
            formData = getArguments().getParcelable("formData");
            // Session start for the Video record, taken when the view is built rather than when
            // playback begins.
            startTime = utilFunctions.convertDate(System.currentTimeMillis());
            String type = getArguments().getString("Type");
            final Pages page = LabApplication.pageData;
            final int formID = getArguments().getInt("FormID");
            if (type.equals("Video")) {
                int qstid = 0;
                if (page != null) {
                    // The loops go over every section and question, so the URL, title and id end
                    // up from the last ones visited. An earlier question's values are overwritten.
                    // Every section's questions are kept to be answered.
                    for (int s = 0; s < page.getSections().size(); s++) {
                        if (page.getSections().get(s) != null) {
                            questions = page.getSections().get(s).getQuestions();
                            if (questions != null) {
                                finalQuestions.addAll(questions);
                                for (int q = 0; q < questions.size(); q++) {
                                    if (questions.get(q) != null) {
                                        if (questions.get(q).getUploads().size() != 0) {
                                            videourl = questions.get(q).getUploads().get(0).getFile_url();
                                        }
                                    }
                                    videoTitle = questions.get(q).getText();
                                    videoname.setText(videoTitle);
                                    qstid = questions.get(q).getId();
                                }
                            }
                        }
                    }
                }
                // The URL and id are the last ones the loops left behind, so with several
                // questions this plays the last one that had an upload.
                videoUri = Uri.parse(videourl);
                filename = String.valueOf(qstid);
                // getOutputMediaFile creates an empty file when none exists, so from here on
                // hasFile decides by length and the download flag, not by existence.
                file = getOutputMediaFile(filename);
                // Local playback needs both the completion flag and a non-empty file; otherwise
                // the player streams from the remote URI.
                if (sessionManager.getDownloadComplete(filename) && hasFile()) {
                    playVideo();
                } else {
                    initializePlayer(videoUri);
                }
                shouldAutoPlay = true;
                // A missing, empty or unflagged file starts a new download even while streaming;
                // with no connection only the stream is tried and a toast is shown.
                if (!hasFile()) {
                    if (utilFunctions.checkInternetConnection()) {
                        downloadFile();
                    } else {
                        Toast.makeText(getContext(), getResources().getString(R.string.nointernetconnection), Toast.LENGTH_LONG).show();
                    }
                }

                getActivity().findViewById(R.id.nextPageBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The player is released before the session is saved, so the resume
                        // position and play state are taken from the live player first. The
                        // page's answers are added before the last page's save sends them.
                        releasePlayer();
                        saveasAnswer(finalQuestions);
                        saveVideoSession(formID, page);
                    }
                });
                getActivity().findViewById(R.id.previousPageBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goBack();
                    }
                });
            } else if (getActivity() != null) {
                // The lower-case "questions" type hands the same page to a RecruitmentFragment
                // with type "Questions", which replaces this view and goes on the back stack.
                if (type.equals("questions")) {
                    Bundle bundle = new Bundle();
                    RecruitmentFragment fmt = new RecruitmentFragment();
                    LabApplication.pageData = page;
                    bundle.putInt("FormID", formID);
                    bundle.putString("Type", "Questions");
                    fmt.setArguments(bundle);
                    getActivity().getSupportFragmentManager().
                            beginTransaction().replace(R.id.surveywebviewlayout, fmt, "questionsfragment").addToBackStack(null).commit();
                }
            }
        }
        return v;
    }

    /**
     * Builds one answer per question with the fixed value "article-video", so a video page counts
     * as answered. Answers go straight into the shared list when it exists; otherwise the local
     * list becomes that list after the loop.
     */
    private void saveasAnswer(List<Questions> questions) {
        ArrayList<QuestionAnswers> anstext = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            QuestionAnswers answers = new QuestionAnswers();
            answers.setColumn_match(questions.get(i).getColumn_match());
            answers.setQ_id(String.valueOf(questions.get(i).getId()));
            answers.setType(questions.get(i).getWidget());
            answers.setQuestion_answer("article-video");
            anstext.add(answers);
            if (LabApplication.answers != null) {
                LabApplication.answers.add(answers);
            }
        }
        if (LabApplication.answers == null) {
            LabApplication.answers = anstext;
        }
    }

    /**
     * Releases the player before leaving, then restarts CampaignAdActivity with "previous" set to
     * "video" and finishes the current activity.
     */
    private void goBack() {
        releasePlayer();
        Intent intent = new Intent(getActivity(), CampaignAdActivity.class);
        intent.putExtra("previous","video");
        intent.putExtra("form", "hasData");
        intent.putExtra("currentTab", 1);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Returns true only when the string parses as a java.net.URL and also passes both URLUtil and
     * the WEB_URL pattern; a parse failure gives false.
     */
    public static boolean isValidUrl(String urlString) {
        boolean urlValidation = false;
        try {
            new URL(urlString);
            if (URLUtil.isValidUrl(urlString))
                if (Patterns.WEB_URL.matcher(urlString).matches()) urlValidation = true;
        } catch (MalformedURLException e) {
            urlValidation = false;
        }
        return urlValidation;
    }

    /**
     * True only for a non-empty file whose download is flagged complete. A 500-byte partial file
     * with the flag false is reported as absent, and so is the empty file created by
     * getOutputMediaFile, whose length is 0.
     */
    private Boolean hasFile() {
        Boolean fileDoesNotExist = file == null;
        Boolean fileExist = file.exists();
        long fileLength = file.length();


        if (file.length() != 0 && !sessionManager.getDownloadComplete(filename)) {
            fileExist = false;
            fileLength = 0l;
        }
        return !fileDoesNotExist && fileExist && fileLength > 0;
    }

    /**
     * Builds a progressive source from the videoUri field, which is also what both callers pass
     * in. It creates a player on first use or reuses the live one, then seeks to the kept position
     * and starts playing.
     */
    private void initializePlayer(Uri mediaUri) {
        try {
            String userAgent = Util.getUserAgent(getContext(), "Bolt");
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(
                    new DefaultDataSourceFactory(
                            getContext(),
                            userAgent),
                    new DefaultExtractorsFactory()).
                    createMediaSource(videoUri);
            // Only -1 counts as having no position, so a saved 0 still seeks to the start of
            // window 0.
            boolean haveResumePosition = resumePosition != -1L;
            if (mExoPlayer == null) {

                DefaultTrackSelector trackSelector = new DefaultTrackSelector();
                DefaultLoadControl loadControl = new DefaultLoadControl();

                mExoPlayer = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector, loadControl);
                playerView.setPlayer(mExoPlayer);
                if (haveResumePosition) {
                    mExoPlayer.seekTo(resumeWindow, resumePosition);
                }
                // When a position was seeked to, resetPosition is false, so prepare keeps the seek
                // instead of starting over.
                mExoPlayer.prepare(mediaSource, !haveResumePosition, false);
                mExoPlayer.setPlayWhenReady(true);
                mExoPlayer.addListener(playbackStateListener);

            } else {
                if (haveResumePosition) {
                    mExoPlayer.seekTo(resumeWindow, resumePosition);
                }
                mExoPlayer.prepare(mediaSource, !haveResumePosition, false);
                mExoPlayer.setPlayWhenReady(true);
                mExoPlayer.addListener(playbackStateListener);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies the live window and position into the resume fields; with no player the old values
     * are left unchanged.
     */
    private void updateResumePosition() {
        if (mExoPlayer != null) {
            resumeWindow = mExoPlayer.getCurrentWindowIndex();
            resumePosition = mExoPlayer.getCurrentPosition();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the values kept at the last release or update, not a fresh read of the player.
        outState.putLong(VIDEO_POSITION, resumePosition);
        outState.putInt(VIDEO_WINDOW, resumeWindow);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            resumePosition = savedInstanceState.getLong(VIDEO_POSITION);
            resumeWindow = savedInstanceState.getInt(VIDEO_WINDOW);
        }
    }

    /**
     * Reads the play-when-ready state and position before stopping, because after release the
     * player can no longer report them. Setting the field to null makes later calls skip it.
     */
    private void releasePlayer() {
        if (mExoPlayer != null) {
            shouldAutoPlay = mExoPlayer.getPlayWhenReady();
            updateResumePosition();
            mExoPlayer.stop();
            mExoPlayer.release();
            mExoPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mExoPlayer != null) {
            // releasePlayer records this position again through updateResumePosition, so the value
            // kept is the same either way.
            resumePosition = mExoPlayer.getCurrentPosition();
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player released in onPause is built again, from the local copy when it is complete.
        if (mExoPlayer == null && videoUri != null) {
            // On the first resume the player built in onCreateView is still live, so this branch
            // runs after onPause or onStop has released it.
            if (sessionManager.getDownloadComplete(filename) && hasFile()) {
                playVideo();
            } else {
                initializePlayer(videoUri);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop, onDestroy and onDetach all release, so whichever comes first frees the player
        // and the later ones find it null.
        if (mExoPlayer != null) {
            releasePlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mExoPlayer != null) {
            releasePlayer();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mExoPlayer != null) {
            releasePlayer();
        }
    }

    /**
     * Tracks playback for the session record. Each state change sets eventType, samples the
     * position, registers a discontinuity listener and copies the elapsed, buffered, duration and
     * volume figures that saveVideoSession stores.
     */
    private class PlaybackStateListener implements Player.EventListener {
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            error.printStackTrace();
            // A playback error clears the completion flag, so hasFile reports false and the next
            // build streams from the URL and a new download can start.
            sessionManager.setDownloadComplete(filename, false);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (mExoPlayer != null)
                currentPosition = mExoPlayer.getCurrentPosition();
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (mExoPlayer != null) {
                currentPosition = mExoPlayer.getCurrentPosition();
                // Playing and ready gives PLAY. The video start time is stamped only when this
                // happens at position 0, so resuming mid-video keeps the earlier stamp.
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    eventType = "PLAY";
                    if (mExoPlayer.getCurrentPosition() == 0) {
                        videoStartTime = utilFunctions.convertDate(System.currentTimeMillis());

                    }
                } else if (playWhenReady) {
                    // Here the player wants to play but is not ready; reaching the end sets ENDED,
                    // stamps the end time and marks the video finished.
                    switch (playbackState) {
                        case Player.STATE_IDLE:
                            eventType = "IDLE";
                            break;
                        case Player.STATE_BUFFERING:
                            eventType = "BUFFERING";
                            break;
                        case Player.STATE_READY:
                            eventType = "BUFFERING";
                            break;
                        case Player.STATE_ENDED:
                            eventType = "ENDED";
                            videoEndTime = utilFunctions.convertDate(System.currentTimeMillis());
                            videoFinished = true;
                            break;
                        default:
                            eventType = "UNKNOWN";
                    }
                } else {
                    // A player that does not want to play is logged as PAUSE whatever its state.
                    eventType = "PAUSE";
                }
                if (mExoPlayer != null) {
                    // Each state change adds another listener that compares the position after a
                    // jump with currentPosition from the last state change.
                    mExoPlayer.addListener(new Player.EventListener() {
                        @Override
                        public void onPositionDiscontinuity(int reason) {
                            try {
                                if (mExoPlayer != null) {
                                    long pos = mExoPlayer.getCurrentPosition();
                                    // A forward jump counts as fast-forward only when the
                                    // changing-source flag is clear, so the switch to the
                                    // downloaded file is not counted; any backward jump counts as
                                    // rewind.
                                    if (pos > currentPosition) {
                                        //If we're moving forward...
                                        if (!sessionManager.getChangingSource(filename)) {
                                            fastForward = true;
                                        }
                                    } else if (pos < currentPosition) {
                                        rewind = true;
                                    }
                                }
                            } catch (NullPointerException npe) {
                                npe.printStackTrace();
                            }
                        }
                    });
                }
                elapsedTime = mExoPlayer.getCurrentPosition();//TO get current position of video.
                bufferedPosition = mExoPlayer.getBufferedPosition(); //To get the position of video which has been buffered.
                duration = mExoPlayer.getDuration();//To get the total duration of video
                volume = mExoPlayer.getVolume();
            }
        }
    }

    /**
     * Returns the file named after the question id under .campaigns in app storage, creating the
     * folder and an empty file when missing; a creation failure is only printed.
     */
    private File getOutputMediaFile(String filename) {
        File mm_dir = getActivity().getFilesDir();
        File dir = new File(mm_dir, "/.campaigns/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File mm_file = new File(dir, filename);
        if (!mm_file.exists()) {
            try {
                mm_file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return mm_file;
    }

    /**
     * Sends the remote URL, the target path and a result receiver to DownloadService, so progress
     * and completion come back through DownloadReceiver.
     */
    private void downloadFile() {
        Intent i = new Intent(getActivity().getApplicationContext(), DownloadService.class);
        i.putExtra("url", videourl);
        i.putExtra("filename", file.getAbsolutePath());
        // A Handler made with no arguments uses the calling thread's looper, so results are
        // delivered on the thread that ran onCreateView and can update views.
        i.putExtra("receiver", new DownloadReceiver(new Handler()));

        // From Android O on, the service is started as a foreground service; a failure there is
        // only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                ContextCompat.startForegroundService(getActivity(), i);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // start your service as you normally do
            getActivity().startService(i);
        }
    }

    /**
     * Shows download progress in the layout and, once the download completes, marks the file ready
     * and moves playback to it.
     */
    private class DownloadReceiver extends ResultReceiver {

        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // 12345: download progress update, 6789: download finished
            if (resultCode == DownloadService.PROGRESS_CODE) {
                // The percentage from the service fills both the text and the progress bar, and
                // the download layout is made visible.
                int progress = resultData.getInt("progress");

                layout_downloading.setVisibility(View.VISIBLE);
                download_progress.setText(progress + "%");
                tv_downloading.setText("Downloading");
                progressBar.setProgress(progress);
                progressBar.setVisibility(View.VISIBLE);
            } else if (resultCode == DownloadService.COMPLETED_CODE) {
                sessionManager.setDownloadComplete(filename, true);
                isDownloading = false;
                tv_downloading.setText("Downloaded");
                // The finished file is flagged as a source change, so the forward jump from
                // switching to it is not logged as fast-forward. playVideo clears the flag after
                // switching; a released player switches when it is built again.
                sessionManager.setChangingSource(filename, true);
                // With no live player nothing switches here; onResume later finds the completion
                // flag and builds the player from the file.
                if (mExoPlayer != null) {
                    playVideo();
                }
            }
        }
    }


    /**
     * Moves playback to the local file at the current spot. The position is read first, then the
     * player is built or re-prepared on the UI thread with a source made from the file path.
     */
    public void playVideo() {
        try {
            // Taken before the source is replaced, so the switch continues from the streamed
            // position instead of 0.
            updateResumePosition();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String userAgent = Util.getUserAgent(getContext(), "Bolt");
                    ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(
                            new DefaultDataSourceFactory(
                                    getContext(),
                                    userAgent),
                            new DefaultExtractorsFactory()).
                            createMediaSource(Uri.parse(file.getAbsolutePath()));

                    boolean haveResumePosition = resumePosition != -1L;

                    if (mExoPlayer == null) {

                        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
                        DefaultLoadControl loadControl = new DefaultLoadControl();

                        mExoPlayer = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector, loadControl);
                        playerView.setPlayer(mExoPlayer);
                        if (haveResumePosition) {
                            mExoPlayer.seekTo(resumeWindow, resumePosition);
                        }
                        // prepare with one argument resets the position, which is why seekTo
                        // follows it in both branches.
                        mExoPlayer.prepare(mediaSource);
                        mExoPlayer.seekTo(resumeWindow, resumePosition);
                        mExoPlayer.setPlayWhenReady(true);
                        mExoPlayer.addListener(playbackStateListener);
                    } else {
                        mExoPlayer.prepare(mediaSource);
                        mExoPlayer.seekTo(resumeWindow, resumePosition);
                        mExoPlayer.setPlayWhenReady(true);
                        mExoPlayer.addListener(playbackStateListener);
                    }
                    // Clears the flag set by DownloadReceiver once the switch is queued, so later
                    // forward jumps count as fast-forward again.
                    sessionManager.setChangingSource(filename, false);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Writes one Video row from the values the listener gathered, then moves to the next page or,
     * past the last page, saves all collected answers.
     */
    private void saveVideoSession(int formID, Pages page) {
        Video video = new Video();
        String endTime = utilFunctions.convertDate(System.currentTimeMillis());
        video.setBufferedPosition(bufferedPosition);
        video.setVolume(volume);
        video.setDuration(duration);
        video.setVideoEndTime(videoEndTime);
        video.setVideoStartTime(videoStartTime);
        video.setType(eventType);
        video.setElapsedTime(elapsedTime);
        video.setFinished(videoFinished);
        video.setStartTime(startTime);
        video.setEndTime(endTime);
        video.setRewind(rewind);
        video.setFastforward(fastForward);
        // Records whether the local copy was complete when the user left the page.
        video.setDownload_completed(sessionManager.getDownloadComplete(filename));
        video.setFormid(formID);
        if (page != null) {
            video.setPageid(page.getId());
        }
        if (page != null && page.getSections() != null) {
            // The question id comes from the first section's first question, while the file name
            // uses the last question the loops visited.
            video.setQstn_id(page.getSections().get(0).getQuestions().get(0).getId());
        }
        new DbUtils(getContext()).saveVideoMedia(video);
        // Example: with no_of_pages 3 and currentPageNo 3, the number becomes 4, so it is clamped
        // back to 3 and the index to 2, and the answers are saved instead of going on.
        LabApplication.currentPageIndex += 1;
        LabApplication.currentPageNo += 1;
        if (LabApplication.currentPageNo > LabApplication.no_of_pages) {
            LabApplication.currentPageNo = LabApplication.no_of_pages;
            LabApplication.currentPageIndex = LabApplication.no_of_pages - 1;
            ((CampaignAdActivity) getActivity()).saveAnswers(LabApplication.answers);
        } else {
            // Otherwise CampaignAdActivity is restarted with "navigate" set to "video" to show the
            // next page, and this activity is finished.
            Intent intent = new Intent(getActivity(), CampaignAdActivity.class);
            intent.putExtra("navigate", "video");
            intent.putExtra("form", "hasData");
            intent.putExtra("currentTab", 1);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Left empty; the fragment implements this only because RecruitmentFragment's listener
     * interface requires it.
     */
    @Override
    public void showError(String message) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    /**
     * Only logs the error; the handler that clears the download flag is the one in
     * PlaybackStateListener.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e("Error", error + "~");
    }


    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * Empty bodies required by RecruitmentFragment's listener interface; this fragment does
     * nothing with the page answers passed to them.
     */
    @Override
    public void loadPageData(ArrayList<QuestionAnswers> pageDatas) {

    }

    @Override
    public void loadPerPageData(List<QuestionAnswers> perPageData) {

    }


    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

}
