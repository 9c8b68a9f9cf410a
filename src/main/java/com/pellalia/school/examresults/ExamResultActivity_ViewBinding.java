/*
 * Assigns each view field the activity binds to by looking up its id under a root view, by default
 * the window's decor view. Butter Knife's findRequiredViewAsType throws IllegalStateException when
 * a view is missing or of the wrong type, so a layout lacking any of these ids fails here. unbind
 * nulls every bound field and the target, and only one unbind per instance is allowed.
 */
package com.pellalia.school.examresults;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.pellalia.school.R;

public class ExamResultActivity_ViewBinding implements Unbinder {
    private ExamResultActivity target;

    public ExamResultActivity_ViewBinding(ExamResultActivity target) {
        // The decor view is the window's root, so ids anywhere in the inflated content layout are
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public ExamResultActivity_ViewBinding(ExamResultActivity target, View source) {
        this.target = target;

        target.exams_spinner = Utils.findRequiredViewAsType(source, R.id.exams_spinner, "field 'exams_spinner'", Spinner.class);
        target.exams_spinner1 = Utils.findRequiredViewAsType(source, R.id.exams_spinner1, "field 'exams_spinner1'", Spinner.class);
        target.examsListView = Utils.findRequiredViewAsType(source, R.id.exams_list, "field 'examsListView'", RecyclerView.class);
        target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'empty_layout'", TextView.class);
        target.barChart = Utils.findRequiredViewAsType(source, R.id.barchat, "field 'barChart'", BarChart.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        target.examView = Utils.findRequiredViewAsType(source, R.id.examView, "field 'examView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ExamResultActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.exams_spinner = null;
        target.exams_spinner1 = null;
        target.examsListView = null;
        target.empty_layout = null;
        target.barChart = null;
        target.webView = null;
        target.examView = null;
    }
}
