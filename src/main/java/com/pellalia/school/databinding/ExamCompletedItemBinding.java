/*
 * Abstract data binding for the exam_completed_item layout: it keeps final references to the row's
 * container, key-paper button and six text views, plus the ExamListData model being shown. The
 * static inflate and bind methods pass the layout id to the data-binding runtime and cast what it
 * builds to this type; the concrete subclass implements setDataModel and writes model values into
 * the views on its next rebind.
 */
package com.pellalia.school.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.school.lfjc_uppal.onlineexam.model.ExamListData;
import com.pellalia.school.R;

public abstract class ExamCompletedItemBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton buttonKeyPaper;

  @NonNull
  public final RelativeLayout examItemLayout;

  @NonNull
  public final AppCompatTextView examTitle;

  @NonNull
  public final AppCompatTextView scheduledDate;

  @NonNull
  public final AppCompatTextView subjectName;

  @NonNull
  public final AppCompatTextView tvMarks;

  @NonNull
  public final AppCompatTextView tvPercentage;

  @NonNull
  public final AppCompatTextView tvQuestions;

  /**
   * Stays null until setDataModel is called, and getDataModel returns it as is, so callers must
   * handle null.
   */
  @Bindable
  protected ExamListData mDataModel;

  /**
   * Views are passed in alphabetical order of their field names, so a subclass that swaps two
   * AppCompatTextView arguments still compiles but stores them in the wrong fields.
   */
  protected ExamCompletedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton buttonKeyPaper, RelativeLayout examItemLayout, AppCompatTextView examTitle,
      AppCompatTextView scheduledDate, AppCompatTextView subjectName, AppCompatTextView tvMarks,
      AppCompatTextView tvPercentage, AppCompatTextView tvQuestions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonKeyPaper = buttonKeyPaper;
    this.examItemLayout = examItemLayout;
    this.examTitle = examTitle;
    this.scheduledDate = scheduledDate;
    this.subjectName = subjectName;
    this.tvMarks = tvMarks;
    this.tvPercentage = tvPercentage;
    this.tvQuestions = tvQuestions;
  }

  public abstract void setDataModel(@Nullable ExamListData dataModel);

  @Nullable
  public ExamListData getDataModel() {
    return mDataModel;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller adds the returned
   * root view itself; true adds it to root at once.
   */
  @NonNull
  public static ExamCompletedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ExamCompletedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ExamCompletedItemBinding)inflateInternal(inflater, R.layout.exam_completed_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container.
   */
  @NonNull
  public static ExamCompletedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ExamCompletedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ExamCompletedItemBinding)inflateInternal(inflater, R.layout.exam_completed_item, null, false, component);
  }

  /**
   * view must be the root of an already inflated exam_completed_item layout; its views are found
   * in that tree instead of being inflated again.
   */
  public static ExamCompletedItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ExamCompletedItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ExamCompletedItemBinding)bind(component, view, R.layout.exam_completed_item);
  }
}
