/*
 * Connects SelectDirectoryFragment's three view fields to views found by id in an inflated layout,
 * and clears them again on unbind.
 */
package com.tools.screenshot.ui.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.tools.screenshot.R;

public class SelectDirectoryFragment$$ViewBinder<T extends SelectDirectoryFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cur_dir, "field 'mCurDir'");
    target.mCurDir = finder.castView(view, R.id.tv_cur_dir, "field 'mCurDir'");
    // The empty-list view is stored without castView because its field is a plain View.
    view = finder.findRequiredView(source, R.id.empty_list_view, "field 'mEmptyListView'");
    target.mEmptyListView = view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mCurDir = null;
    target.mEmptyListView = null;
    target.mRecyclerView = null;
  }
}
