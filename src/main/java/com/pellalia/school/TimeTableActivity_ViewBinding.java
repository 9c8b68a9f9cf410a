/*
 * Binds TimeTableActivity's five view fields, including the WebView and the radio group, to its
 * layout and nulls them again on unbind. The default constructor searches the window's decor view,
 * so binding must come after the layout is set.
 */
package com.pellalia.school;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TimeTableActivity_ViewBinding implements Unbinder {
    private TimeTableActivity target;

    public TimeTableActivity_ViewBinding(TimeTableActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TimeTableActivity_ViewBinding(TimeTableActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has another
        // class. The activity's null initialiser for mWebView is overwritten here.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.photos_view, "field 'radioGroup'", RadioGroup.class);
        target.no_records_layout = Utils.findRequiredViewAsType(source, R.id.no_records, "field 'no_records_layout'", LinearLayout.class);
        target.timeTableLayout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'timeTableLayout'", RelativeLayout.class);
        target.timeBtn = Utils.findRequiredViewAsType(source, R.id.timeBtn, "field 'timeBtn'", RadioButton.class);
    }

    @Override
    public void unbind() {
        TimeTableActivity target = this.target;
        // A second unbind throws, since the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.radioGroup = null;
        target.no_records_layout = null;
        target.timeTableLayout = null;
        target.timeBtn = null;
    }
}
