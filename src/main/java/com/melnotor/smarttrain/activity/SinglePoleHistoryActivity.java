/*
 * Lists the SinglePole records stored for one training start time, twenty at a time, in a
 * swipe-to-delete list. initView reads the start time from the intent, queries the first twenty
 * rows through the DAO session and hands them to the adapter. Further pages are queried when the
 * adapter asks for more. Tapping a row opens PlayModeActivity for that record. The swipe menu's
 * delete button passes the record to DataDbManager, removes it from the adapter and announces the
 * removal on the default EventBus.
 */
package com.melnotor.smarttrain.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.TrainApp;
import com.melnotor.smarttrain.adapter.SinglePoleAdapter;
import com.melnotor.smarttrain.base.BaseMVPActivity;
import com.melnotor.smarttrain.base.CommonEvent;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.base.EventConfig;
import com.melnotor.smarttrain.database.DataDbManager;
import com.melnotor.smarttrain.database.bean.SinglePole;
import com.melnotor.smarttrain.database.bean.SinglePoleDao;
import com.melnotor.smarttrain.widget.Toolbar;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SinglePoleHistoryActivity extends BaseMVPActivity {

    private static final String TAG = SinglePoleHistoryActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rlv_singlehole)
    SwipeRecyclerView rlvSinglehole;

    /**
     * Start time taken from the intent; both queries use the empty string in its place when it is
     * null.
     */
    private String startTrainTime;
    private SinglePoleAdapter singlePoleAdapter;

    /**
     * Page counter; only the first query reads it, at offset page * 20 = 0.
     */
    private int page = 0;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView so toolbar and rlvSinglehole can be found,
        // and initView must follow bind because it uses both.
        setContentView(R.layout.activity_singlehole_history);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        initView();
    }

    private void initView() {
        toolbar.setTitleText(getString(R.string.single_history));
        startTrainTime = getIntent().getStringExtra(Constans.START_TRAIN_TIME);
        // Swapping a null start time for an empty string keeps null out of eq. Offset 0 with limit
        // 20 returns at most the first twenty matching rows.
        List<SinglePole> list = TrainApp.getDaoSession().getSinglePoleDao().queryBuilder().where(SinglePoleDao.Properties.StartTrainTime.eq(startTrainTime == null ? "" : startTrainTime)).offset(page * 20).limit(20).list();
        rlvSinglehole.setSwipeMenuCreator(mSwipeMenuCreator);
        rlvSinglehole.setOnItemMenuClickListener(mItemMenuClickListener);
        singlePoleAdapter = new SinglePoleAdapter(list);
        rlvSinglehole.setLayoutManager(new LinearLayoutManager(SinglePoleHistoryActivity.this));
        rlvSinglehole.setAdapter(singlePoleAdapter);
        // position indexes the adapter's current data, so rows appended by load-more or shifted by
        // deletions resolve to the shown record.
        singlePoleAdapter.setOnItemClickListener((adapter, view, position) -> {
            SinglePole singlePole = singlePoleAdapter.getData().get(position);
            Intent intent = new Intent(SinglePoleHistoryActivity.this, PlayModeActivity.class);
            intent.putExtra("type", Constans.SINGLE_POLE);
            intent.putExtra("id", singlePole.getUuid());
            intent.putExtra(Constans.START_TRAIN_TIME, singlePole.getStartTrainTime());
            startActivity(intent);
        });
        singlePoleAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Load-more is enabled only when the first page came back full. With, say, 12 rows,
        // everything is already shown and no further queries are made.
        if(list != null && list.size() >= 20) {
            //打开加载更多
            singlePoleAdapter.setEnableLoadMore(true);
            //加载更多View
            singlePoleAdapter.setLoadMoreView(new LoadMoreView() {
                @Override
                public int getLayoutId() {
                    return R.layout.view_load_more;
                }

                @Override
                protected int getLoadingViewId() {
                    return R.id.load_more_loading_view;
                }

                @Override
                protected int getLoadFailViewId() {
                    return R.id.load_more_fail_view;
                }

                @Override
                protected int getLoadEndViewId() {
                    return R.id.load_more_end_view;
                }
            });
            //加载更多监听
            singlePoleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    page++;
                    // The offset is the adapter's current item count, not page * 20. After one
                    // full page the next query starts at 20, but if two rows were deleted by swipe
                    // it starts at 18.
                    List<SinglePole> dataList = TrainApp.getDaoSession().getSinglePoleDao().queryBuilder().where(SinglePoleDao.Properties.StartTrainTime.eq(startTrainTime == null ? "" : startTrainTime)).offset(singlePoleAdapter.getData().size()).limit(20).list();
                    // Results are applied after 500 ms through a Handler on the current thread's
                    // looper. loadMoreComplete resets the loading state before the empty or
                    // non-empty branch runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            singlePoleAdapter.loadMoreComplete();
                            if(dataList == null || dataList.size() == 0) {
                                // An empty result ends loading. The flag is true only when fewer
                                // than 20 items remain, for example after deletions, and then the
                                // end view is hidden.
                                singlePoleAdapter.loadMoreEnd(singlePoleAdapter.getData().size() < 20);
                            } else {
                                singlePoleAdapter.addData(dataList);
                            }
                        }
                    }, 500);
                }
            }, rlvSinglehole);
        }
    }

    /**
     * Gives every row, whatever its position, one full-height right-side item: red, with white
     * delete text, dim70 pixels wide. No left menu is added.
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.dim70);
            SwipeMenuItem rightItem = new SwipeMenuItem(getContext())
                    .setBackground(R.color.red)
                    .setText(getString(R.string.delete))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(rightItem);
        }
    };

    OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // The row is read from the adapter before remove, so adapterPosition still points at
            // it. The event is posted last, after both removals.
            menuBridge.closeMenu();
            SinglePole singlePole = singlePoleAdapter.getData().get(adapterPosition);
            DataDbManager.getInstance().deleteSingleHole(singlePole);
            singlePoleAdapter.remove(adapterPosition);
            EventBus.getDefault().post(new CommonEvent(EventConfig.SINGLE_HOLE_DELETE));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

}
