/*
 * Binds six views of VideoFragment's layout to the fragment's fields when constructed and clears
 * them on unbind. The constructor looks up each view by id with ButterKnife's
 * Utils.findRequiredViewAsType, which fails when a view is missing or has another type. Any layout
 * change must therefore keep these ids and types.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;

import org.pelvonor.bolt.R;

public class VideoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, and null afterwards marks the bindings as cleared.
   */
  private VideoFragment target;

  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    target.playerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'playerView'", PlayerView.class);
    target.videoname = Utils.findRequiredViewAsType(source, R.id.videoname, "field 'videoname'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_downloading, "field 'progressBar'", ProgressBar.class);
    target.tv_downloading = Utils.findRequiredViewAsType(source, R.id.tv_downloading, "field 'tv_downloading'", TextView.class);
    target.download_progress = Utils.findRequiredViewAsType(source, R.id.tv_download_progress, "field 'download_progress'", TextView.class);
    target.layout_downloading = Utils.findRequiredViewAsType(source, R.id.layout_downloading, "field 'layout_downloading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later unbind call hits the
    // check above.
    this.target = null;

    target.playerView = null;
    target.videoname = null;
    target.progressBar = null;
    target.tv_downloading = null;
    target.download_progress = null;
    target.layout_downloading = null;
  }
}
