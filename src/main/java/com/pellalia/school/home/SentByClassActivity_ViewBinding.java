/*
 * Connects a SentByClassActivity to its views. The single-argument constructor searches the
 * window's decor view, and both constructors look up homeworkList and homewrkTxt by id, failing if
 * either is missing or of the wrong type. unbind clears those fields and may be called only once;
 * a second call throws IllegalStateException.
 */
package com.pellalia.school.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellalia.school.R;

public class SentByClassActivity_ViewBinding implements Unbinder {
  private SentByClassActivity target;

  public SentByClassActivity_ViewBinding(SentByClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SentByClassActivity_ViewBinding(SentByClassActivity target, View source) {
    this.target = target;

    target.homeworkList = Utils.findRequiredViewAsType(source, R.id.homeworkList, "field 'homeworkList'", RecyclerView.class);
    target.homewrkTxt = Utils.findRequiredViewAsType(source, R.id.homewrkTxt, "field 'homewrkTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    SentByClassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeworkList = null;
    target.homewrkTxt = null;
  }
}
