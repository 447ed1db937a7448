/*
 * Binds the three views HistoryFragment uses from its inflated layout and releases them later, in
 * the form ButterKnife generates. The constructor looks each view up by id and fails if one is
 * missing or of the wrong type. unbind clears those fields and may run only once.
 */
package com.melnotor.smarttrain.fragment.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnotor.smarttrain.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class HistoryFragment_ViewBinding implements Unbinder {
    private HistoryFragment target;

    public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
        this.target = target;

        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.tvMin = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tvMin'", TextView.class);
        target.swipeRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipeRecyclerView, "field 'swipeRecyclerView'", SwipeRecyclerView.class);
    }

    @Override
    public void unbind() {
        HistoryFragment target = this.target;
        // A second unbind throws, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCount = null;
        target.tvMin = null;
        target.swipeRecyclerView = null;
    }
}
