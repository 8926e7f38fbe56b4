/*
 * Connects SignupActivity's sign-up view fields to the views in its layout and releases them on
 * unbind. Each field is found by id and checked against its expected type, so an id missing from
 * the layout, or bound to a different view type, makes construction throw. unbind nulls every
 * field and can run only once.
 */
package org.pelvonor.bolt.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;

import org.pelvonor.bolt.R;

public class SignupActivity_ViewBinding implements Unbinder {
    private SignupActivity target;

    /**
     * Uses the window's decor view as the search root, so lookups cover the whole activity layout;
     * it must therefore run after the content view is set.
     */
    public SignupActivity_ViewBinding(SignupActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SignupActivity_ViewBinding(SignupActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the error thrown when a lookup fails.
        target.signupEmail = Utils.findRequiredViewAsType(source, R.id.signup_email, "field 'signupEmail'", EditText.class);
        target.signupPhoneNo = Utils.findRequiredViewAsType(source, R.id.signup_phone_no, "field 'signupPhoneNo'", EditText.class);
        target.signupPassword = Utils.findRequiredViewAsType(source, R.id.signup_password, "field 'signupPassword'", EditText.class);
        target.signupConfirmPassword = Utils.findRequiredViewAsType(source, R.id.signup_confirm_password, "field 'signupConfirmPassword'", EditText.class);
        target.signup = Utils.findRequiredViewAsType(source, R.id.signup, "field 'signup'", Button.class);
        target.full_name = Utils.findRequiredViewAsType(source, R.id.full_name, "field 'full_name'", EditText.class);
        target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", Button.class);
        // The view at phone_code must be a CountryCodePicker, or this lookup throws.
        target.phoneCode = Utils.findRequiredViewAsType(source, R.id.phone_code, "field 'phoneCode'", CountryCodePicker.class);
        // The fields one through six are bound to ids with the same names.
        target.one = Utils.findRequiredViewAsType(source, R.id.one, "field 'one'", EditText.class);
        target.two = Utils.findRequiredViewAsType(source, R.id.two, "field 'two'", EditText.class);
        target.three = Utils.findRequiredViewAsType(source, R.id.three, "field 'three'", EditText.class);
        target.four = Utils.findRequiredViewAsType(source, R.id.four, "field 'four'", EditText.class);
        target.five = Utils.findRequiredViewAsType(source, R.id.five, "field 'five'", EditText.class);
        target.six = Utils.findRequiredViewAsType(source, R.id.six, "field 'six'", EditText.class);
        target.signuplinearlayout = Utils.findRequiredViewAsType(source, R.id.signuplinearlayout, "field 'signuplinearlayout'", LinearLayout.class);
        // Several field names here and below differ from their ids, for example refferedSwitch and
        // reffered, locationSpinner and sign_up_location, signup_layout and signuplayout. Renaming
        // either side means updating that line.
        target.refferedSwitch = Utils.findRequiredViewAsType(source, R.id.reffered, "field 'refferedSwitch'", Switch.class);
        target.referralCodeTextview = Utils.findRequiredViewAsType(source, R.id.referral_code_textview, "field 'referralCodeTextview'", TextView.class);
        target.referralCodeLayout = Utils.findRequiredViewAsType(source, R.id.referral_code_layout, "field 'referralCodeLayout'", LinearLayout.class);
        target.locationSpinner = Utils.findRequiredViewAsType(source, R.id.sign_up_location, "field 'locationSpinner'", Spinner.class);
        target.spinnerError = Utils.findRequiredViewAsType(source, R.id.spinnerError, "field 'spinnerError'", TextView.class);
        target.signup_layout = Utils.findRequiredViewAsType(source, R.id.signuplayout, "field 'signup_layout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SignupActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any later use of these fields on the activity finds null instead of a view
        // from the released layout.
        target.signupEmail = null;
        target.signupPhoneNo = null;
        target.signupPassword = null;
        target.signupConfirmPassword = null;
        target.signup = null;
        target.full_name = null;
        target.login = null;
        target.phoneCode = null;
        target.one = null;
        target.two = null;
        target.three = null;
        target.four = null;
        target.five = null;
        target.six = null;
        target.signuplinearlayout = null;
        target.refferedSwitch = null;
        target.referralCodeTextview = null;
        target.referralCodeLayout = null;
        target.locationSpinner = null;
        target.spinnerError = null;
        // Every field set in the constructor is cleared here, so a field added there needs a
        // matching line in this method.
        target.signup_layout = null;
    }
}
