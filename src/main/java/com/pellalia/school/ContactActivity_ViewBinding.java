/*
 * Binds ContactActivity's view fields by id and clears them again on unbind. The one-argument
 * constructor searches the activity's decor view. Each lookup throws if the id is missing or the
 * view has another type, and the error message names the field. unbind nulls the target first, so
 * a second call throws.
 */
package com.pellalia.school;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContactActivity_ViewBinding implements Unbinder {
    private ContactActivity target;

    public ContactActivity_ViewBinding(ContactActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's content can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public ContactActivity_ViewBinding(ContactActivity target, View source) {
        this.target = target;
        // The text passed with each id names the field in the error if the lookup fails.
        target.schoolImage = Utils.findRequiredViewAsType(source, R.id.schoolImage, "field 'schoolImage'", ImageView.class);
        target.schoolLogo = Utils.findRequiredViewAsType(source, R.id.schoolLogo, "field 'schoolLogo'", ImageView.class);
        target.schoolName = Utils.findRequiredViewAsType(source, R.id.schoolName, "field 'schoolName'", TextView.class);
        target.schoolAddress = Utils.findRequiredViewAsType(source, R.id.schoolAddress, "field 'schoolAddress'", TextView.class);
        target.schoolEmail = Utils.findRequiredViewAsType(source, R.id.schoolEmail, "field 'schoolEmail'", TextView.class);
        target.schoolWebsite = Utils.findRequiredViewAsType(source, R.id.schoolWebsite, "field 'schoolWebsite'", TextView.class);
        target.schoolPhone1 = Utils.findRequiredViewAsType(source, R.id.schoolPhone1, "field 'schoolPhone1'", TextView.class);
        target.schoolPhone2 = Utils.findRequiredViewAsType(source, R.id.schoolPhone2, "field 'schoolPhone2'", TextView.class);
    }

    @Override
    public void unbind() {
        ContactActivity target = this.target;
        // A null target means unbind already ran; repeating it is treated as an error.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped before the fields are cleared, so the binding no longer
        // holds the activity.
        this.target = null;
        target.schoolImage = null;
        target.schoolLogo = null;
        target.schoolName = null;
        target.schoolAddress = null;
        target.schoolEmail = null;
        target.schoolWebsite = null;
        target.schoolPhone1 = null;
        target.schoolPhone2 = null;
    }
}
