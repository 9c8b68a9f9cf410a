/*
 * Abstract binding for the key_paper_item layout that only gives typed access to its views: 23
 * final fields covering question and passage texts, a question image with its frame, four option
 * layouts, four tick images, four option texts, and student and correct answer texts with their
 * layouts. It declares no bindable variable and no setter, so nothing here writes to the views;
 * callers fill them through these fields. The static inflate and bind methods give
 * R.layout.key_paper_item to the data-binding runtime and cast what it returns.
 */
package com.pellalia.school.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pellalia.school.R;

public abstract class KeyPaperItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actualAnswerLayout;

  @NonNull
  public final LinearLayout answerLayout;

  @NonNull
  public final AppCompatTextView correctAnswer;

  @NonNull
  public final AppCompatImageView imgQuestion;

  @NonNull
  public final FrameLayout imgQuestionLayout;

  @NonNull
  public final RelativeLayout opt1Layout;

  @NonNull
  public final RelativeLayout opt2Layout;

  @NonNull
  public final RelativeLayout opt3Layout;

  @NonNull
  public final RelativeLayout opt4Layout;

  @NonNull
  public final LinearLayout optionsLayout;

  /**
   * Separate from getRoot(): this is the LinearLayout held under the name rootView, while
   * getRoot() returns whichever root view the binding was created on.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView studentAnswer;

  @NonNull
  public final LinearLayout studentAnswerLayout;

  @NonNull
  public final AppCompatImageView tick1;

  @NonNull
  public final AppCompatImageView tick2;

  @NonNull
  public final AppCompatImageView tick3;

  @NonNull
  public final AppCompatImageView tick4;

  @NonNull
  public final AppCompatTextView txtOption1;

  @NonNull
  public final AppCompatTextView txtOption2;

  @NonNull
  public final AppCompatTextView txtOption3;

  @NonNull
  public final AppCompatTextView txtOption4;

  @NonNull
  public final AppCompatTextView txtPassage;

  @NonNull
  public final AppCompatTextView txtQuestion;

  /**
   * The 23 views come in alphabetical order of field name; several share a type (five
   * LinearLayout, four RelativeLayout, five AppCompatImageView, eight AppCompatTextView), so a
   * swapped argument still compiles.
   */
  protected KeyPaperItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actualAnswerLayout, LinearLayout answerLayout, AppCompatTextView correctAnswer,
      AppCompatImageView imgQuestion, FrameLayout imgQuestionLayout, RelativeLayout opt1Layout,
      RelativeLayout opt2Layout, RelativeLayout opt3Layout, RelativeLayout opt4Layout,
      LinearLayout optionsLayout, LinearLayout rootView, AppCompatTextView studentAnswer,
      LinearLayout studentAnswerLayout, AppCompatImageView tick1, AppCompatImageView tick2,
      AppCompatImageView tick3, AppCompatImageView tick4, AppCompatTextView txtOption1,
      AppCompatTextView txtOption2, AppCompatTextView txtOption3, AppCompatTextView txtOption4,
      AppCompatTextView txtPassage, AppCompatTextView txtQuestion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actualAnswerLayout = actualAnswerLayout;
    this.answerLayout = answerLayout;
    this.correctAnswer = correctAnswer;
    this.imgQuestion = imgQuestion;
    this.imgQuestionLayout = imgQuestionLayout;
    this.opt1Layout = opt1Layout;
    this.opt2Layout = opt2Layout;
    this.opt3Layout = opt3Layout;
    this.opt4Layout = opt4Layout;
    this.optionsLayout = optionsLayout;
    this.rootView = rootView;
    this.studentAnswer = studentAnswer;
    this.studentAnswerLayout = studentAnswerLayout;
    this.tick1 = tick1;
    this.tick2 = tick2;
    this.tick3 = tick3;
    this.tick4 = tick4;
    this.txtOption1 = txtOption1;
    this.txtOption2 = txtOption2;
    this.txtOption3 = txtOption3;
    this.txtOption4 = txtOption4;
    this.txtPassage = txtPassage;
    this.txtQuestion = txtQuestion;
  }

  /**
   * attachToRoot false leaves attaching to the caller while root still sets layout parameters;
   * true adds the inflated view to root immediately.
   */
  @NonNull
  public static KeyPaperItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * component goes to the runtime as the DataBindingComponent; the plain overloads pass
   * DataBindingUtil.getDefaultComponent().
   */
  @NonNull
  @Deprecated
  public static KeyPaperItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (KeyPaperItemBinding)inflateInternal(inflater, R.layout.key_paper_item, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root gets no layout parameters from a container until it is added
   * to one.
   */
  @NonNull
  public static KeyPaperItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static KeyPaperItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (KeyPaperItemBinding)inflateInternal(inflater, R.layout.key_paper_item, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from key_paper_item instead of inflating a new one.
   */
  public static KeyPaperItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static KeyPaperItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (KeyPaperItemBinding)bind(component, view, R.layout.key_paper_item);
  }
}
