/*
 * Shows a flat list of RecordData as date headers and training records in a RecyclerView. Items
 * whose type is TRAIN_TITLE become header rows, and all others become record rows. The item layout
 * id doubles as the view type: getItemViewType picks the layout, onCreateViewHolder inflates it,
 * and GroupViewHolder uses it to know which child views exist. The list passed in is kept and
 * changed in place by remove and setNewDatas, and each change is reported through the notify
 * calls.
 */
package com.melnotor.smarttrain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.database.bean.RecordData;
import com.melnotor.smarttrain.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecordAdapter extends RecyclerView.Adapter<HistoryRecordAdapter.GroupViewHolder> {


    public static final int VIEW_TYPE_STICKY = R.layout.item_sticky;
    public static final int VIEW_TYPE_DATA = R.layout.item_record;
    public Context context;
    private List<RecordData> mListItems = new ArrayList<>();


    public HistoryRecordAdapter(List<RecordData> mListItems, Context context) {
        this.mListItems = mListItems;
        this.context = context;
    }


    /**
     * After the removal, the rows behind dataIndex move up one place, so they are rebound to
     * refresh their divider lines. With five items and dataIndex 2, the range covers positions 2
     * and 3. Removing the last item also forces a full refresh through
     * compatibilityDataSizeChanged(0).
     */
    public void remove(int dataIndex) {
        this.mListItems.remove(dataIndex);
        this.notifyItemRemoved(dataIndex);
        this.compatibilityDataSizeChanged(0);
        this.notifyItemRangeChanged(dataIndex, this.mListItems.size() - dataIndex);
    }



    /**
     * Calls notifyDataSetChanged only when the current list size equals size; a null list counts
     * as size 0.
     */
    private void compatibilityDataSizeChanged(int size) {
        int dataSize = this.mListItems == null ? 0 : this.mListItems.size();
        if (dataSize == size) {
            this.notifyDataSetChanged();
        }
    }


    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new GroupViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        holder.bind(mListItems, position);
    }

    @Override
    public int getItemViewType(int position) {

        if (mListItems.get(position).type == Constans.TRAIN_TITLE) {
            return VIEW_TYPE_STICKY;
        } else {
            return VIEW_TYPE_DATA;
        }
    }

    @Override
    public int getItemCount() {
        return mListItems.size();
    }




    class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private View line;
        private int viewType;
        private TextView tvMode;
        private TextView tvDuration;
        private TextView tvPoint;
        private TextView tvTime;
        private ImageView ivHand;

        GroupViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType=viewType;

            if (viewType == R.layout.item_sticky) {
                tvTitle = itemView.findViewById(R.id.tv_title);
            } else {
                tvMode = itemView.findViewById(R.id.tv_mode);
                tvDuration = itemView.findViewById(R.id.tv_duration);
                tvPoint = itemView.findViewById(R.id.tv_point);
                tvTime = itemView.findViewById(R.id.tv_time);
                ivHand = itemView.findViewById(R.id.iv_hand);
                line = itemView.findViewById(R.id.line);
            }

        }

        void bind(List<RecordData> mListItems, int position) {
            RecordData data = mListItems.get(position);
            if (this.viewType == R.layout.item_sticky) {
                tvTitle.setText(data.date);
            } else {
                // The divider is hidden on the last row and on any record directly followed by a
                // header, so each date group ends without a line. For [header, record, record,
                // header, record], only index 1 shows it.
                if (position == mListItems.size() - 1) {
                    line.setVisibility(View.INVISIBLE);
                } else if (mListItems.get(position + 1).type == Constans.TRAIN_TITLE) {
                    line.setVisibility(View.INVISIBLE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                // Any mode other than PLAY_MODE or HAND_MODE is shown as training mode.
                tvMode.setText(data.mode == Constans.PLAY_MODE ? context.getString(R.string.mode_play) : (data.mode == Constans.HAND_MODE ? context.getString(R.string.mode_hand) : context.getString(R.string.mode_train)));
                tvDuration.setText(TimeUtil.getDurationStr(data.duration));
                tvTime.setText(data.time);
                // The language is read from the Constans.NAME preferences with 0 as the default.
                // Only ENGLISH picks the English icons. A hand value of 1 means right, and any
                // other value means left.
                if (SPUtils.getInstance(Constans.NAME).getInt(Constans.LANGUAGE_SETTING, 0) != Constans.ENGLISH) {
                    ivHand.setImageResource(data.hand == 1 ? R.mipmap.hand_right : R.mipmap.hand_left);
                } else {
                    ivHand.setImageResource(data.hand == 1 ? R.mipmap.right_en : R.mipmap.left_en);
                }
            }
        }
    }

    /**
     * Copies datas into the existing list instead of replacing it, so the list given to the
     * constructor changes too. Passing getData() itself would clear it before copying and leave it
     * empty. A null argument just empties the list.
     */
    public void setNewDatas(List<RecordData> datas) {
        mListItems.clear();
        if (datas != null) {
            mListItems.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public List<RecordData> getData(){
        return mListItems;
    }
}
