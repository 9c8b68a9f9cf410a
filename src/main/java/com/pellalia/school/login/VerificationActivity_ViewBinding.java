/*
 * Binds VerificationActivity's seven view fields by resource id from a root view and sets them
 * back to null on unbind. The one-argument constructor uses the activity window's decor view as
 * that root. findRequiredViewAsType fails when an id is absent from the layout or has another view
 * type, so the layout and the fields must match.
 */
package com.pellalia.school.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellalia.school.R;

public class VerificationActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that null marks the bindings as released.
     */
    private VerificationActivity target;

    public VerificationActivity_ViewBinding(VerificationActivity target) {
        // Requires the activity's content to be set already, since the views are looked up under
        // the decor view.
        this(target, target.getWindow().getDecorView());
    }

    public VerificationActivity_ViewBinding(VerificationActivity target, View source) {
        this.target = target;

        // The description string is used only in the error message when a lookup fails.
        target.verifyNum = Utils.findRequiredViewAsType(source, R.id.verifyNum, "field 'verifyNum'", EditText.class);
        target.btnVerify = Utils.findRequiredViewAsType(source, R.id.btnVerify, "field 'btnVerify'", Button.class);
        target.school_logo = Utils.findRequiredViewAsType(source, R.id.school_logo, "field 'school_logo'", ImageView.class);
        target.enterNum = Utils.findRequiredViewAsType(source, R.id.enterNum, "field 'enterNum'", EditText.class);
        target.mobileNoll1 = Utils.findRequiredViewAsType(source, R.id.mobileNoll1, "field 'mobileNoll1'", LinearLayout.class);
        target.textType = Utils.findRequiredViewAsType(source, R.id.textType, "field 'textType'", TextView.class);
        target.imageType = Utils.findRequiredViewAsType(source, R.id.imageType, "field 'imageType'", ImageView.class);
    }

    @Override
    public void unbind() {
        VerificationActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind call fails the check above.
        this.target = null;

        target.verifyNum = null;
        target.btnVerify = null;
        target.school_logo = null;
        target.enterNum = null;
        target.mobileNoll1 = null;
        target.textType = null;
        target.imageType = null;
    }
}
