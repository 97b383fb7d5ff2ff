/*
 * Shows the signed-in user's history waybills in a paged list with pull-to-refresh and load-more.
 * onCreate wires the SwipeToLoadLayout to this activity, sets it to the refreshing state and hands
 * mWaybillArrayList to the adapter. Both listener callbacks lead into refreshWaybills, which moves
 * mPageNumber and requests one page of mPageSize rows for the stored user phone. The response
 * updates the page total, replaces or extends the shared list, and always clears both loading
 * indicators.
 */
package com.sydelio.zydriver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sydelio.zydriver.R;
import com.sydelio.zydriver.adapter.WaybillAdapter;
import com.sydelio.zydriver.base.MyActivity;
import com.sydelio.zydriver.data.Waybill;
import com.sydelio.zydriver.request.WaybillRequest;

import gao.ghqlibrary.helpers.ActionBarHelper;
import gao.ghqlibrary.helpers.AppGlobalHelper;
import gao.ghqlibrary.helpers.ListHelper;
import gao.ghqlibrary.interfaces.RecyclerViewScrollListener;
import gao.ghqlibrary.network.IGsonResponse;

import java.util.ArrayList;
import java.util.List;

public class HistoryWaybillActivity extends MyActivity implements OnRefreshListener, OnLoadMoreListener {
    
    ActionBarHelper mActionBarHelper;
    SwipeToLoadLayout mSwipeToLoadLayout;
    RecyclerView mRecyclerView;
    WaybillAdapter mWaybillAdapter;
    /**
     * mPageNumber is 1-based and holds the page most recently requested; each request asks for 16
     * rows.
     */
    int mPageNumber = 1, mPageSize = 16;
    /**
     * Total page count from the last successful response; 0 means no response yet, so load-more is
     * not capped before the first page arrives.
     */
    int mPageNumberTotalSize = 0;
    /**
     * The adapter holds this same list object from onCreate on, so it must be changed in place
     * with clear and addAll; assigning a new list would leave the adapter showing the old rows.
     */
    ArrayList<Waybill.DataEntity.ListEntity> mWaybillArrayList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_waybill);
        
        mActionBarHelper = new ActionBarHelper(this, findViewById(R.id.default_action_bar));
        mActionBarHelper.setCenterNameView("历史运单", -1);
        
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        
        mSwipeToLoadLayout.setRefreshing(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mWaybillAdapter = new WaybillAdapter(mWaybillArrayList, this);
        mRecyclerView.setAdapter(mWaybillAdapter);

        // Reaching the bottom only switches on the load-more indicator; the page request itself
        // runs through onLoadMore.
        mRecyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                mSwipeToLoadLayout.setLoadingMore(true);
            }
        });
    }

    public void refreshWaybills(final boolean isRefresh){
        
        // Load-more advances the page before checking the cap. With 3 total pages and mPageNumber
        // at 3, it becomes 4, exceeds the total, and the indicator is cleared without a request.
        // The counter stays at 4 until a refresh resets it.
        if(!isRefresh){
            mPageNumber ++;
            if(mPageNumberTotalSize != 0 && mPageNumber > mPageNumberTotalSize){
                mSwipeToLoadLayout.setLoadingMore(false);
                return;
            }
        }else{
            // A refresh always restarts from the first page.
            mPageNumber = 1;
        }

        WaybillRequest.getHistoryWaybills(AppGlobalHelper.getInstance().getUserPhone(), mPageNumber, mPageSize, new IGsonResponse<Waybill>() {
            @Override
            public void onSuccess(Waybill model, ArrayList<Waybill> list, String originData) {
                // The page total is stored before the rows, so the next load-more check uses the
                // newest total.
                mPageNumberTotalSize = model.getData().getPages();
                List<Waybill.DataEntity.ListEntity> tmpList = model.getData().getList();

                // When ListHelper rejects the returned page, the current rows are kept even on a
                // refresh, and only the notify and indicator reset below run.
                if(ListHelper.isValidList(tmpList)){
                    if(isRefresh){
                        mWaybillArrayList.clear();
                    }
                    mWaybillArrayList.addAll(tmpList);
                }
                mWaybillAdapter.notifyDataSetChanged();

                // Both indicators are cleared whichever one started the request.
                mSwipeToLoadLayout.setRefreshing(false);
                mSwipeToLoadLayout.setLoadingMore(false);
            }

            @Override
            public void onError(String errorMsg) {
                // On failure the list keeps its rows and a failed load-more gives its page back,
                // so the next one asks for it again; the indicators are reset.
                if(!isRefresh){
                    mPageNumber --;
                }
                mSwipeToLoadLayout.setRefreshing(false);
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        });

    }

    @Override
    public void onLoadMore() {
        refreshWaybills(false);
    }

    @Override
    public void onRefresh() {
        refreshWaybills(true);
    }

}
