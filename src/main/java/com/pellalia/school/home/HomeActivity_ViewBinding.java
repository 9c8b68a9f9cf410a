/*
 * Butter Knife binding that assigns twelve views of HomeActivity's layout to its fields and clears
 * them again. The constructor looks each view up by id under a root view, and unbind nulls every
 * field, after which the binding can't be used again.
 */
package com.pellalia.school.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.adprogressbarlib.AdCircleProgress;
import com.chahinem.pageindicator.PageIndicator;
import com.pellalia.school.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.horizontalIndicator = Utils.findRequiredViewAsType(source, R.id.pageIndicator, "field 'horizontalIndicator'", PageIndicator.class);
    target.recentList = Utils.findRequiredViewAsType(source, R.id.recentList, "field 'recentList'", RecyclerView.class);
    target.messageList = Utils.findRequiredViewAsType(source, R.id.messageList, "field 'messageList'", RecyclerView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.recentMess = Utils.findRequiredViewAsType(source, R.id.recentMess, "field 'recentMess'", TextView.class);
    target.noGallery = Utils.findRequiredViewAsType(source, R.id.noGallery, "field 'noGallery'", TextView.class);
    target.noMessa = Utils.findRequiredViewAsType(source, R.id.noMessa, "field 'noMessa'", TextView.class);
    // The layout id gallery is bound to fullGallery as a RelativeLayout.
    target.fullGallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'fullGallery'", RelativeLayout.class);
    target._frameProgressLayout = Utils.findRequiredViewAsType(source, R.id.downloadingLayout, "field '_frameProgressLayout'", FrameLayout.class);
    target._adCircleProgressView = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field '_adCircleProgressView'", AdCircleProgress.class);
    target._txtDownloadPercentage = Utils.findRequiredViewAsType(source, R.id.downloadPercentage, "field '_txtDownloadPercentage'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the activity reference first means the binding no longer holds the activity once
    // unbind returns.
    this.target = null;

    target.horizontalIndicator = null;
    target.recentList = null;
    target.messageList = null;
    target.gridView = null;
    target.viewPager = null;
    target.recentMess = null;
    target.noGallery = null;
    target.noMessa = null;
    target.fullGallery = null;
    target._frameProgressLayout = null;
    target._adCircleProgressView = null;
    target._txtDownloadPercentage = null;
  }
}
