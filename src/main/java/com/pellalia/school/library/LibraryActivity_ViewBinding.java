/*
 * Binds the four annotated view fields of LibraryActivity by id, searching the window's decor view
 * when no source view is given; each lookup requires the view to exist with the expected type.
 * unbind nulls those fields and clears the target, so calling it a second time throws
 * IllegalStateException.
 */
package com.pellalia.school.library;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellalia.school.R;

public class LibraryActivity_ViewBinding implements Unbinder {
  private LibraryActivity target;

  public LibraryActivity_ViewBinding(LibraryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LibraryActivity_ViewBinding(LibraryActivity target, View source) {
    this.target = target;

    target.libraryView = Utils.findRequiredViewAsType(source, R.id.libraryView, "field 'libraryView'", RadioGroup.class);
    target.libraryList = Utils.findRequiredViewAsType(source, R.id.libraryList, "field 'libraryList'", RecyclerView.class);
    target.noLibrary = Utils.findRequiredViewAsType(source, R.id.noLibrary, "field 'noLibrary'", TextView.class);
    target.myBooks = Utils.findRequiredViewAsType(source, R.id.myBooks, "field 'myBooks'", RadioButton.class);
  }

  @Override
  public void unbind() {
    LibraryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.libraryView = null;
    target.libraryList = null;
    target.noLibrary = null;
    target.myBooks = null;
  }
}
