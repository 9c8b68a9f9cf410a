/*
 * Abstract data binding for the exam_item layout, holding final references to its container,
 * take-exam button and seven text views, plus the ExamsData being shown. Callers obtain it through
 * the static inflate or bind methods, which give the layout id to the data-binding runtime and
 * cast the result; the subclass implements setDataModel and fills the views from the model when it
 * rebinds.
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
import com.school.lfjc_uppal.onlineexam.model.ExamsData;
import com.pellalia.school.R;

public abstract class ExamItemBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton buttonTakeExam;

  @NonNull
  public final AppCompatTextView endDate;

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
  public final AppCompatTextView tvQuestions;

  @NonNull
  public final AppCompatTextView tvTime;

  /**
   * Null until setDataModel runs; getDataModel hands back the same reference.
   */
  @Bindable
  protected ExamsData mDataModel;

  /**
   * Arguments follow the alphabetical order of the fields, and seven of them share the
   * AppCompatTextView type, so a swapped pair still compiles.
   */
  protected ExamItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton buttonTakeExam, AppCompatTextView endDate, RelativeLayout examItemLayout,
      AppCompatTextView examTitle, AppCompatTextView scheduledDate, AppCompatTextView subjectName,
      AppCompatTextView tvMarks, AppCompatTextView tvQuestions, AppCompatTextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonTakeExam = buttonTakeExam;
    this.endDate = endDate;
    this.examItemLayout = examItemLayout;
    this.examTitle = examTitle;
    this.scheduledDate = scheduledDate;
    this.subjectName = subjectName;
    this.tvMarks = tvMarks;
    this.tvQuestions = tvQuestions;
    this.tvTime = tvTime;
  }

  public abstract void setDataModel(@Nullable ExamsData dataModel);

  @Nullable
  public ExamsData getDataModel() {
    return mDataModel;
  }

  /**
   * Passing attachToRoot false lets root provide layout parameters while leaving the caller to
   * attach the returned view.
   */
  @NonNull
  public static ExamItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ExamItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ExamItemBinding)inflateInternal(inflater, R.layout.exam_item, root, attachToRoot, component);
  }

  @NonNull
  public static ExamItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ExamItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ExamItemBinding)inflateInternal(inflater, R.layout.exam_item, null, false, component);
  }

  /**
   * Binds to an exam_item view tree that was inflated elsewhere, without inflating it again.
   */
  public static ExamItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * component reaches the runtime as a DataBindingComponent; the overloads above pass the default
   * one.
   */
  @Deprecated
  public static ExamItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ExamItemBinding)bind(component, view, R.layout.exam_item);
  }
}
