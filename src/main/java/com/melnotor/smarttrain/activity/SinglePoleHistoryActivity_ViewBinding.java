/*
 * Finds the toolbar and swipe list in SinglePoleHistoryActivity's view hierarchy, assigns them to
 * its fields, and nulls them again on unbind. The one-argument constructor searches the window's
 * decor view, and a missing or mistyped id throws at construction. unbind may run once; a second
 * call finds target cleared and throws.
 */
package com.melnotor.smarttrain.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.widget.Toolbar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class SinglePoleHistoryActivity_ViewBinding implements Unbinder {
  private SinglePoleHistoryActivity target;

  public SinglePoleHistoryActivity_ViewBinding(SinglePoleHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SinglePoleHistoryActivity_ViewBinding(SinglePoleHistoryActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlvSinglehole = Utils.findRequiredViewAsType(source, R.id.rlv_singlehole, "field 'rlvSinglehole'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    SinglePoleHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rlvSinglehole = null;
  }
}
