/*
 * Declares the typed view fields and the questionModel variable for the question_fragment layout,
 * plus the static entry points that create or attach a binding for it. The inflate overloads
 * without a component fill in the default component from DataBindingUtil, then call
 * inflateInternal with the fixed layout id. bind does the same for a view that is already
 * inflated. The constructor only stores the views it is given, so a concrete subclass must locate
 * them and pass them in this order. The model is held in a protected field that is set through the
 * abstract setter.
 */
package com.pellalia.school.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.school.lfjc_uppal.onlineexam.model.Question;
import com.pellalia.school.R;

public abstract class QuestionFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etInputAnswer;

  @NonNull
  public final ImageView imgMaximize;

  @NonNull
  public final AppCompatImageView imgQuestion;

  @NonNull
  public final FrameLayout imgQuestionLayout;

  @NonNull
  public final LinearLayout inputAnswerLayout;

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
   * Despite its name, this holds whatever view the subclass passes in this position, not
   * necessarily the layout's outermost view.
   */
  @NonNull
  public final LinearLayout rootView;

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

  @Bindable
  protected Question mQuestionModel;

  /**
   * _localFieldCount tells the base class how many observable fields it must track. The views
   * arrive in declaration order and are stored without checks.
   */
  protected QuestionFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etInputAnswer, ImageView imgMaximize, AppCompatImageView imgQuestion,
      FrameLayout imgQuestionLayout, LinearLayout inputAnswerLayout, RelativeLayout opt1Layout,
      RelativeLayout opt2Layout, RelativeLayout opt3Layout, RelativeLayout opt4Layout,
      LinearLayout optionsLayout, LinearLayout rootView, AppCompatImageView tick1,
      AppCompatImageView tick2, AppCompatImageView tick3, AppCompatImageView tick4,
      AppCompatTextView txtOption1, AppCompatTextView txtOption2, AppCompatTextView txtOption3,
      AppCompatTextView txtOption4, AppCompatTextView txtPassage, AppCompatTextView txtQuestion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etInputAnswer = etInputAnswer;
    this.imgMaximize = imgMaximize;
    this.imgQuestion = imgQuestion;
    this.imgQuestionLayout = imgQuestionLayout;
    this.inputAnswerLayout = inputAnswerLayout;
    this.opt1Layout = opt1Layout;
    this.opt2Layout = opt2Layout;
    this.opt3Layout = opt3Layout;
    this.opt4Layout = opt4Layout;
    this.optionsLayout = optionsLayout;
    this.rootView = rootView;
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
   * Subclasses decide whether setting the model also schedules a rebind.
   */
  public abstract void setQuestionModel(@Nullable Question questionModel);

  @Nullable
  public Question getQuestionModel() {
    // Returns null until a model has been set.
    return mQuestionModel;
  }

  @NonNull
  public static QuestionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which may be null if none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QuestionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<QuestionFragmentBinding>inflateInternal(inflater, R.layout.question_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static QuestionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QuestionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view gets no layout parameters from a container until
    // it is added to one.
    return ViewDataBinding.<QuestionFragmentBinding>inflateInternal(inflater, R.layout.question_fragment, null, false, component);
  }

  public static QuestionFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QuestionFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from question_fragment, since the base bind
    // picks the binding class by that layout id.
    return (QuestionFragmentBinding)bind(component, view, R.layout.question_fragment);
  }
}
