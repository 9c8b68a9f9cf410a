/*
 * Looks up the activity's annotated views by id and assigns them to its fields, then clears them
 * again on unbind. The first constructor searches the activity's whole window, while the second
 * searches a given view. A view that is missing or of the wrong type makes the lookup fail, with
 * the field name in the message.
 */
package com.pellalia.school.attendance;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.pellalia.school.R;

public class AttendanceActivity_ViewBinding implements Unbinder {
  private AttendanceActivity target;

  public AttendanceActivity_ViewBinding(AttendanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AttendanceActivity_ViewBinding(AttendanceActivity target, View source) {
    this.target = target;

    target.monthName = Utils.findRequiredViewAsType(source, R.id.monthName, "field 'monthName'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.calendarGv, "field 'gridView'", GridView.class);
    target.totalDays = Utils.findRequiredViewAsType(source, R.id.totalDays, "field 'totalDays'", TextView.class);
    target.totalPresent = Utils.findRequiredViewAsType(source, R.id.totalPresent, "field 'totalPresent'", TextView.class);
    target.totalAbsent = Utils.findRequiredViewAsType(source, R.id.totalAbsent, "field 'totalAbsent'", TextView.class);
    target.pie_chart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pie_chart'", PieChart.class);
  }

  @Override
  public void unbind() {
    AttendanceActivity target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monthName = null;
    target.gridView = null;
    target.totalDays = null;
    target.totalPresent = null;
    target.totalAbsent = null;
    target.pie_chart = null;
  }
}
