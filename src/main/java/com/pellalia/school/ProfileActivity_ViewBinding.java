/*
 * Connects ProfileActivity's nine annotated view fields to views in its layout and disconnects
 * them later. The constructor looks up each id and assigns the field; unbind clears them and may
 * run only once per binder.
 */
package com.pellalia.school;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProfileActivity_ViewBinding implements Unbinder {
    private ProfileActivity target;

    /**
     * The one-argument form searches the activity window's decor view, so the content view must
     * already be set when the binder is built.
     */
    public ProfileActivity_ViewBinding(ProfileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is absent or the
        // view has another class. A layout change that drops or retypes any of these views
        // therefore stops the screen at bind time.
        target.userPic = Utils.findRequiredViewAsType(source, R.id.userPic, "field 'userPic'", ImageView.class);
        target.studentName = Utils.findRequiredViewAsType(source, R.id.studentName, "field 'studentName'", TextView.class);
        target.studentClass = Utils.findRequiredViewAsType(source, R.id.studentClass, "field 'studentClass'", TextView.class);
        target.studentSec = Utils.findRequiredViewAsType(source, R.id.studentSec, "field 'studentSec'", TextView.class);
        target.admNo = Utils.findRequiredViewAsType(source, R.id.admNo, "field 'admNo'", TextView.class);
        target.mobileNo = Utils.findRequiredViewAsType(source, R.id.mobileNo, "field 'mobileNo'", TextView.class);
        target.alMbno = Utils.findRequiredViewAsType(source, R.id.alMbno, "field 'alMbno'", TextView.class);
        target.studentDob = Utils.findRequiredViewAsType(source, R.id.studentDob, "field 'studentDob'", TextView.class);
        target.studentAdd = Utils.findRequiredViewAsType(source, R.id.studentAdd, "field 'studentAdd'", TextView.class);
    }

    @Override
    public void unbind() {
        ProfileActivity target = this.target;
        // Nulling target before clearing the fields makes a second unbind throw instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userPic = null;
        target.studentName = null;
        target.studentClass = null;
        target.studentSec = null;
        target.admNo = null;
        target.mobileNo = null;
        target.alMbno = null;
        target.studentDob = null;
        target.studentAdd = null;
    }
}
