/*
 * Binds a directory row holder's name text and radio button to the row layout's views by id, and
 * sets both fields back to null on unbind.
 */
package com.tools.screenshot.ui.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.tools.screenshot.R;

public class SelectDirectoryFragment$SelectDirectoryAdapter$DirectoryItemViewHolder$$ViewBinder<T extends SelectDirectoryFragment.SelectDirectoryAdapter.DirectoryItemViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_dir_name, "field 'tvDir'");
    target.tvDir = finder.castView(view, R.id.tv_dir_name, "field 'tvDir'");
    view = finder.findRequiredView(source, R.id.rb_dir, "field 'rbDir'");
    target.rbDir = finder.castView(view, R.id.rb_dir, "field 'rbDir'");
  }

  @Override public void unbind(T target) {
    target.tvDir = null;
    target.rbDir = null;
  }
}
