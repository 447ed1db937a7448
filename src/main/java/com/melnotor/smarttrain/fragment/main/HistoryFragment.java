/*
 * Shows the training history as a swipeable list grouped by date, with a count of records and the
 * sum of their durations. refreshData reads every RecordData from the greenDAO session, inserts a
 * header row for each new date and hands the rows to the adapter. It runs on every onResume and
 * whenever a DATA_CHECK_FINISH event arrives on the main thread. Tapping a record row opens
 * DataActivity for it. Swiping a record row reveals a delete button, which removes the record from
 * the database and the adapter and lowers the totals in place.
 */
package com.melnotor.smarttrain.fragment.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.fragment.BaseMVPFragment;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.activity.DataActivity;
import com.melnotor.smarttrain.adapter.HistoryRecordAdapter;
import com.melnotor.smarttrain.base.CommonEvent;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.base.EventConfig;
import com.melnotor.smarttrain.database.DataDbManager;
import com.melnotor.smarttrain.database.bean.RecordData;
import com.melnotor.smarttrain.database.bean.RecordDataDao;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryFragment extends BaseMVPFragment {
    public static final String TAG = HistoryFragment.class.getSimpleName();
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_min)
    TextView tvMin;
    @BindView(R.id.swipeRecyclerView)
    SwipeRecyclerView swipeRecyclerView;
    /**
     * Only passed to the adapter's constructor; the rows actually shown come from setNewDatas in
     * refreshData.
     */
    private List<RecordData> datas = new ArrayList<>();
    /**
     * Sum of duration over all records, shown in tvMin; reset by each refresh and lowered on
     * delete.
     */
    private int duration = 0;
    /**
     * Number of record rows only, not counting the date header rows.
     */
    private int size = 0;
    private HistoryRecordAdapter historyRecordAdapter;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_history);
        ButterKnife.bind(this, getContentView());
        QMUIStatusBarHelper.translucent(getActivity());
        QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
        //注册EventBus
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public BasePresenter initDaggerPresenter() {
        return null;
    }

    public void refreshData() {
        duration = 0;
        // Sorting by start time, newest first, lets the loop below open a new header whenever the
        // date changes from the previous record.
        List<RecordData> allRecordlist = TrainApp.getDaoSession().getRecordDataDao().queryBuilder()
                .orderDesc(RecordDataDao.Properties.StartTrainTime).list();
        List<RecordData> historyList = new ArrayList<>();
        if (allRecordlist != null && allRecordlist.size() > 0) {
            Log.e(TAG, "allRecordlist size : " + allRecordlist.size());
            String lastDate = "";
            for (int i = 0; i < allRecordlist.size(); i++) {
                RecordData recordData = allRecordlist.get(i);
                String date = recordData.date;
                // A header row, built from the date and the TRAIN_TITLE marker, goes in before
                // each record whose date differs from the one before it; e.g. records dated A, A,
                // B become header A, A1, A2, header B, B1.
                if (!lastDate.equals(date)) {
                    historyList.add(new RecordData(date, Constans.TRAIN_TITLE));
                    historyList.add(recordData);
                    lastDate = date;
                } else {
                    historyList.add(recordData);
                }
                // Only real records add to the duration total; header rows are never counted.
                duration += allRecordlist.get(i).duration;
            }
            size = allRecordlist.size();
            historyRecordAdapter.setNewDatas(historyList);
            tvCount.setText(size + " " + getString(R.string.train_count));
            tvMin.setText(duration + "");
        } else {
            // With no records, the adapter is given null and both labels show 0.
            size = 0;
            duration = 0;
            historyRecordAdapter.setNewDatas(null);
            tvCount.setText(size + " " + getString(R.string.train_count));
            tvMin.setText(duration + "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up records added or removed while another screen was in front.
        refreshData();
    }

    private void initView() {
        initList();
        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        historyRecordAdapter = new HistoryRecordAdapter(datas, getContext());
        swipeRecyclerView.setNestedScrollingEnabled(false);
        swipeRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        swipeRecyclerView.setOnItemMenuClickListener(mItemMenuClickListener);
        swipeRecyclerView.setItemViewSwipeEnabled(false);
        //开启自动加载。
        swipeRecyclerView.useDefaultLoadMore();
        swipeRecyclerView.setLoadMoreListener(mLoadMoreListener);
        swipeRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Header rows share the adapter, so only rows of the record layout open the detail
                // screen, which is keyed by the record's start time.
                if (historyRecordAdapter.getItemViewType(position) == R.layout.item_record) {
                    Intent intent = new Intent(getContext(), DataActivity.class);
                    intent.putExtra(Constans.START_TRAIN_TIME, historyRecordAdapter.getData().get(position).startTrainTime);
                    startActivity(intent);
                }
            }
        });
        swipeRecyclerView.setAdapter(historyRecordAdapter);
    }


    private void initList() {
    }

    /**
     * Everything is loaded at once in refreshData, so loading more only redraws and then tells the
     * list there is nothing further to load.
     */
    SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            historyRecordAdapter.notifyDataSetChanged();
            swipeRecyclerView.loadMoreFinish(true, false);
        }
    };
    /**
     * Adds a red, full-height delete button, dim70 wide, to the right menu; only rows judged to be
     * of the record layout get it.
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            if (historyRecordAdapter.getItemViewType(viewType) == R.layout.item_record) {
                int width = getResources().getDimensionPixelSize(R.dimen.dim70);
                SwipeMenuItem deleteItem = new SwipeMenuItem(HistoryFragment.this.getContext()) // 各种文字和图标属性设置。
                        .setBackground(R.color.red)
                        .setText(getString(R.string.delete)).setTextColor(Color.WHITE)
                        .setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem); // 添加一个按钮到右侧菜单。
            }
        }
    };
    /**
     * 菜单项被点击。
     */
    OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.closeMenu();

            List<RecordData> data = historyRecordAdapter.getData();
            RecordData recordData = data.get(adapterPosition);
            // The record is deleted from the database first, by its start time, and only then
            // removed from the adapter.
            DataDbManager.getInstance().deleteRecod(recordData.getStartTrainTime());
            if (adapterPosition - 1 >= 0) {
                // On the last row, a header directly above means the record was its date's only
                // entry, so the header goes too. Example: header A, a1, header B, b1; deleting b1
                // at 3 removes 3 and then 2, leaving header A, a1.
                if (adapterPosition == data.size() - 1) {
                    if (historyRecordAdapter.getItemViewType(adapterPosition - 1) == R.layout.item_sticky) {
                        // The higher index is removed first so that adapterPosition - 1 still
                        // points at the header.
                        historyRecordAdapter.remove(adapterPosition);
                        historyRecordAdapter.remove(adapterPosition - 1);
                    } else {
                        historyRecordAdapter.remove(adapterPosition);
                    }
                } else {
                    // In the middle of the list, a header both above and below likewise marks a
                    // date left empty by this delete.
                    if (historyRecordAdapter.getItemViewType(adapterPosition - 1) == R.layout.item_sticky && historyRecordAdapter.getItemViewType(adapterPosition + 1) == R.layout.item_sticky) {
                        historyRecordAdapter.remove(adapterPosition);
                        historyRecordAdapter.remove(adapterPosition - 1);
                    } else {
                        historyRecordAdapter.remove(adapterPosition);
                    }
                }
                // The labels are adjusted in place rather than reloaded, and both totals are
                // clamped at 0.
                size = Math.max(size - 1, 0);
                // This local shadows the field, which is why the field is written as
                // HistoryFragment.this.duration below.
                int duration = recordData.getDuration();
                HistoryFragment.this.duration = Math.max(HistoryFragment.this.duration - duration, 0);
                tvCount.setText(size + " " + getString(R.string.train_count));
                tvMin.setText(HistoryFragment.this.duration + "");
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in onCreateView, so the bus stops
        // delivering events to a destroyed fragment.
        super.onDestroy();
        //销毁EventBus
        EventBus.getDefault().unregister(this);
    }

    // 订阅事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommonEvent event) {
        // Only the DATA_CHECK_FINISH message triggers a reload; other CommonEvent messages are
        // ignored.
        if (EventConfig.DATA_CHECK_FINISH.equals(event.getMessage())) {
            refreshData();
        }
    }
}
