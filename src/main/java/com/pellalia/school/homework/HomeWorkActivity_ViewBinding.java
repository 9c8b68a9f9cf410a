/*
 * Finds the RecyclerView homeworkList and the TextView homewrkTxt under the given root, by default
 * the window's decor view, and assigns them to the activity's fields. Utils.findRequiredViewAsType
 * fails when either view is absent or has the wrong type. unbind nulls both fields and drops the
 * target, so calling it twice throws IllegalStateException.
 */
package com.pellalia.school.homework;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellalia.school.R;

public class HomeWorkActivity_ViewBinding implements Unbinder {
  private HomeWorkActivity target;

  public HomeWorkActivity_ViewBinding(HomeWorkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeWorkActivity_ViewBinding(HomeWorkActivity target, View source) {
    this.target = target;

    target.homeworkList = Utils.findRequiredViewAsType(source, R.id.homeworkList, "field 'homeworkList'", RecyclerView.class);
    target.homewrkTxt = Utils.findRequiredViewAsType(source, R.id.homewrkTxt, "field 'homewrkTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeWorkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeworkList = null;
    target.homewrkTxt = null;
  }
}
