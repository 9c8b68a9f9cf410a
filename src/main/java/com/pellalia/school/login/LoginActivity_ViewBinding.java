/*
 * Binds LoginActivity's four view fields to the views with matching ids, found either under the
 * activity's decor view or under a supplied root, and clears them again on unbind.
 * findRequiredViewAsType fails when a view is missing or has the wrong type, naming the field in
 * its message. unbind works once; because it clears the target reference first, a second call
 * throws.
 */
package com.pellalia.school.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellalia.school.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mobileNum = Utils.findRequiredViewAsType(source, R.id.mobileNum, "field 'mobileNum'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
      target.notRegister = Utils.findRequiredViewAsType(source, R.id.notRegister, "field 'notRegister'", TextView.class);

      target.school_logo = Utils.findRequiredViewAsType(source, R.id.school_logo, "field 'school_logo'", ImageView.class);
    }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileNum = null;
    target.btnSubmit = null;
    target.notRegister=null;
    target.school_logo=null;
  }
}
