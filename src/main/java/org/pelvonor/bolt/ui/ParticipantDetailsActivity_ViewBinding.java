/*
 * Wires the views of a participant details screen to fields of a ParticipantDetailsActivity, and
 * clears them again on unbind. The base binding handles the views shared with the parent activity.
 * This class adds a view pager, a tab strip, a photo and four text views. Construction must come
 * before any use of these fields, and unbind may run only once.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import org.pelvonor.bolt.R;

public class ParticipantDetailsActivity_ViewBinding extends BaseActivity_ViewBinding{
    private ParticipantDetailsActivity target;

    /**
     * With no explicit source, lookups run against the window's decor view, so each id is searched
     * across the whole inflated window.
     */
    public ParticipantDetailsActivity_ViewBinding(ParticipantDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ParticipantDetailsActivity_ViewBinding(ParticipantDetailsActivity target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup fails at construction if the id is missing or its view has another type; the
        // quoted field name only labels that error.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.identifyviewpager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target.respondentImage = Utils.findRequiredViewAsType(source, R.id.respondentImage, "field 'respondentImage'", ImageView.class);
        target.subjectid = Utils.findRequiredViewAsType(source, R.id.subjectid, "field 'subjectid'", TextView.class);
        target.subject_name = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'subject_name'", TextView.class);
        target.subject_contact = Utils.findRequiredViewAsType(source, R.id.subject_contact, "field 'subject_contact'", TextView.class);
        target.subject_location = Utils.findRequiredViewAsType(source, R.id.subject_location, "field 'subject_location'", TextView.class);
    }

    @Override
    public void unbind() {
        ParticipantDetailsActivity target = this.target;
        // A second unbind call throws, so each binding must be unbound exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
        target.respondentImage = null;
        target.subjectid = null;
        target.subject_name = null;
        target.subject_contact = null;
        target.subject_location = null;

        // The parent binding is cleared last, after this class's own fields are nulled.
        super.unbind();
    }
}
