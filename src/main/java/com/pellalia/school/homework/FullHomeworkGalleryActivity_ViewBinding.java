/*
 * Finds the GridView with id fullGallery under the given root and stores it in the activity's
 * field; the one-argument constructor uses the window's decor view as that root. unbind clears the
 * field and drops the target, so a second unbind throws IllegalStateException.
 */
package com.pellalia.school.homework;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellalia.school.R;

public class FullHomeworkGalleryActivity_ViewBinding implements Unbinder {
  private FullHomeworkGalleryActivity target;

  public FullHomeworkGalleryActivity_ViewBinding(FullHomeworkGalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FullHomeworkGalleryActivity_ViewBinding(FullHomeworkGalleryActivity target, View source) {
    this.target = target;

    target.fullGallery = Utils.findRequiredViewAsType(source, R.id.fullGallery, "field 'fullGallery'", GridView.class);
  }

  @Override
  public void unbind() {
    FullHomeworkGalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullGallery = null;
  }
}
