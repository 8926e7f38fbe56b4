/*
 * Binds the profile form fields of a ProfileActivity to its layout and clears them on unbind.
 * Thirteen choice fields, from country down to occupation, bind to auto-complete text views. A
 * date field, an update button, a date-picker button and the enclosing layout are bound
 * separately. The base binding covers the views the parent activity shares. Construction must
 * finish before the activity touches these fields, and after unbind every one of them is null.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.internal.Utils;

import org.pelvonor.bolt.R;

public class ProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ProfileActivity target;

    /**
     * Uses the window's decor view as the source, so every id is resolved across the activity's
     * whole window.
     */
    public ProfileActivity_ViewBinding(ProfileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
        // The base binding runs first, so its shared views are bound before this class's fields.
        super(target, source);
        this.target = target;

        // Each of these thirteen lookups requires an AppCompatAutoCompleteTextView; a missing id
        // or other view type fails construction with an error naming the field.
        target.country = Utils.findRequiredViewAsType(source, R.id.country, "field 'country'",
                AppCompatAutoCompleteTextView.class);
        target.county = Utils.findRequiredViewAsType(source, R.id.county, "field 'county'",
                AppCompatAutoCompleteTextView.class);
        target.constituency = Utils.findRequiredViewAsType(source, R.id.constituency, "field 'constituency'",
                AppCompatAutoCompleteTextView.class);
        target.ward = Utils.findRequiredViewAsType(source, R.id.ward, "field 'ward'",
                AppCompatAutoCompleteTextView.class);
        target.village = Utils.findRequiredViewAsType(source, R.id.village, "field 'village'",
                AppCompatAutoCompleteTextView.class);
        target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'",
                AppCompatAutoCompleteTextView.class);
        target.education = Utils.findRequiredViewAsType(source, R.id.education, "field 'education'",
                AppCompatAutoCompleteTextView.class);
        target.marital_status = Utils.findRequiredViewAsType(source, R.id.marital_status, "field 'marital_status'",
                AppCompatAutoCompleteTextView.class);
        target.income_stream = Utils.findRequiredViewAsType(source, R.id.income_stream, "field 'income_stream'",
                AppCompatAutoCompleteTextView.class);
        target.employment = Utils.findRequiredViewAsType(source, R.id.employment, "field 'employment'",
                AppCompatAutoCompleteTextView.class);
        target.ethnicity = Utils.findRequiredViewAsType(source, R.id.ethnicity, "field 'ethnicity'",
                AppCompatAutoCompleteTextView.class);
        target.religion = Utils.findRequiredViewAsType(source, R.id.religion, "field 'religion'",
                AppCompatAutoCompleteTextView.class);
        target.occupation = Utils.findRequiredViewAsType(source, R.id.occupation, "field 'occupation'",
                AppCompatAutoCompleteTextView.class);

        // The dob field is bound to the view with id age, not an id named dob, and that view must
        // be an AppCompatEditText.
        target.dob = Utils.findRequiredViewAsType(source, R.id.age, "field 'dob'",
                AppCompatEditText.class);

        target.update = Utils.findRequiredViewAsType(source, R.id.update, "field 'update'", AppCompatButton.class);
        target.pickadate = Utils.findRequiredViewAsType(source, R.id.pickadate, "field 'pickadate'", AppCompatImageButton.class);
        target.profile_layout = Utils.findRequiredViewAsType(source, R.id.profile_layout, "field 'profile_layout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ProfileActivity target = this.target;
        // A second unbind throws instead of silently returning.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here; a field added in one place must be
        // added in the other, or the activity keeps a reference to its view after unbinding.
        target.country = null;
        target.county = null;
        target.constituency = null;
        target.ward = null;
        target.village = null;
        target.gender = null;
        target.education = null;
        target.marital_status = null;
        target.income_stream = null;
        target.employment = null;
        target.ethnicity = null;
        target.religion = null;
        target.occupation = null;
        target.dob = null;

        target.update = null;
        target.pickadate = null;
        target.profile_layout = null;

        // The base binding's fields are cleared only after this class's own.
        super.unbind();
    }
}
