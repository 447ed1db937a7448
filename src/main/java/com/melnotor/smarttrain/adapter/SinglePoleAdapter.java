package com.melnotor.smarttrain.adapter;

import com.melnotor.smarttrain.database.bean.SinglePole;

import java.util.List;

/**
 * The stroke rows of SingleListAdapter for the paged stroke history, which loads more through
 * BaseQuickAdapter.
 */
public class SinglePoleAdapter extends SingleListAdapter {
    public SinglePoleAdapter(List<SinglePole> list) {
        super(list);
    }
}
