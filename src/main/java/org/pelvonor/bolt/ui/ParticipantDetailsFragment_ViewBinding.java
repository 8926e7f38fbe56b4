/*
 * Connects the list and two buttons of a ParticipantDetailsFragment to its layout on construction,
 * and clears them on unbind. It has no parent binding, so it implements Unbinder directly and
 * clears only its own three fields.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import org.pelvonor.bolt.R;

public class ParticipantDetailsFragment_ViewBinding implements Unbinder {
    private ParticipantDetailsFragment target;

    public ParticipantDetailsFragment_ViewBinding(ParticipantDetailsFragment target, View source) {
        this.target = target;

        // Lookups search only the given source view; a missing or wrongly typed id fails
        // construction.
        target.expandableListView = Utils.findRequiredViewAsType(source, R.id.viewparticipantdetailslst, "field 'expandableListView'", ExpandableListView.class);
        target.viewBtn = Utils.findRequiredViewAsType(source, R.id.view, "field 'viewBtn'", MaterialButton.class);
        target.editBtn = Utils.findRequiredViewAsType(source, R.id.edit, "field 'editBtn'", MaterialButton.class);
    }

    @Override
    public void unbind() {
        ParticipantDetailsFragment target = this.target;
        // Unbinding twice throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.expandableListView = null;
        target.viewBtn = null;
        target.editBtn = null;
    }
}
