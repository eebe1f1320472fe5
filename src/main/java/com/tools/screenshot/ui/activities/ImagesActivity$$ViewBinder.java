/*
 * Finds the view with id toolbar in the source and stores it in an ImagesActivity's mToolbar
 * field; the finder fails if that view is absent. unbind clears the field again.
 */
package com.tools.screenshot.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.tools.screenshot.R;

// Generated code from Butter Knife. Do not modify!
public class ImagesActivity$$ViewBinder<T extends com.tools.screenshot.ui.activities.ImagesActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}
