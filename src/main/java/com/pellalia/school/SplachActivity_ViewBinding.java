/*
 * Binds SplachActivity's single school_logo field to its ImageView and clears it on unbind. A
 * second unbind throws because target is already null.
 */
package com.pellalia.school;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplachActivity_ViewBinding implements Unbinder {
    private SplachActivity target;

    public SplachActivity_ViewBinding(SplachActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SplachActivity_ViewBinding(SplachActivity target, View source) {
        this.target = target;

        // Throws at bind time if the layout has no ImageView with this id.
        target.school_logo = Utils.findRequiredViewAsType(source, R.id.school_logo, "field 'school_logo'", ImageView.class);
    }

    @Override
    public void unbind() {
        SplachActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.school_logo = null;
    }
}
