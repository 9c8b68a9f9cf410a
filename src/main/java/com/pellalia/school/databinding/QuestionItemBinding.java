/*
 * Declares three typed view fields for the question_item layout (a card, a tick image and a title)
 * plus static inflate and bind entry points. Overloads without a component fill in
 * DataBindingUtil's default and end in inflateInternal or the base bind with the fixed layout id.
 * The constructor only stores the views a subclass passes in.
 */
package com.pellalia.school.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pellalia.school.R;

public abstract class QuestionItemBinding extends ViewDataBinding {
  /**
   * Expected to be the layout's root card, as QuestionItemBindingImpl fills it from slot 0.
   */
  @NonNull
  public final CardView questionItem;

  @NonNull
  public final AppCompatImageView questionTick;

  @NonNull
  public final AppCompatTextView questionTitle;

  /**
   * _localFieldCount is the number of observable fields the base class tracks.
   * QuestionItemBindingImpl passes zero.
   */
  protected QuestionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView questionItem, AppCompatImageView questionTick, AppCompatTextView questionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.questionItem = questionItem;
    this.questionTick = questionTick;
    this.questionTitle = questionTitle;
  }

  @NonNull
  public static QuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the view is returned
    // unattached.
    return ViewDataBinding.<QuestionItemBinding>inflateInternal(inflater, R.layout.question_item, root, attachToRoot, component);
  }

  @NonNull
  public static QuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<QuestionItemBinding>inflateInternal(inflater, R.layout.question_item, null, false, component);
  }

  public static QuestionItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QuestionItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when view was inflated from question_item.
    return (QuestionItemBinding)bind(component, view, R.layout.question_item);
  }
}
