/*
 * Binds the activity's gridView and noGallery fields to their views by id and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, and
 * findRequiredViewAsType throws when a view is missing or has another type.
 */
package com.pellalia.school.homework;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellalia.school.R;

public class ReplayHomwActivity_ViewBinding implements Unbinder {
  private ReplayHomwActivity target;

  public ReplayHomwActivity_ViewBinding(ReplayHomwActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReplayHomwActivity_ViewBinding(ReplayHomwActivity target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.noGallery = Utils.findRequiredViewAsType(source, R.id.noGallery, "field 'noGallery'", TextView.class);
  }

  @Override
  public void unbind() {
    ReplayHomwActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.noGallery = null;
  }
}
