/*
 * Shows a list of waybills as summary rows and opens WaybillActivity for the tapped one. Each row
 * shows the order number, origin and destination provinces, freight and creation time. The click
 * handler puts the order number and transport status into a bundle under WaybillActivity's keys.
 * The adapter holds the caller's list itself rather than a copy, so the caller's later changes
 * appear once the adapter is notified.
 */
package com.sydelio.zydriver.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydelio.zydriver.R;
import com.sydelio.zydriver.activity.WaybillActivity;
import com.sydelio.zydriver.data.Waybill;

import gao.ghqlibrary.helpers.ActivityHelper;
import gao.ghqlibrary.helpers.ListHelper;

import java.util.ArrayList;

public class WaybillAdapter extends RecyclerView.Adapter<WaybillAdapter.WayBillHolder> {

    /**
     * The empty initial list is replaced by the constructor argument. getItemCount reports zero
     * unless ListHelper.isValidList accepts that list.
     */
    ArrayList<Waybill.DataEntity.ListEntity> mArrayList = new ArrayList<>();
    Context mContext;

    public WaybillAdapter(ArrayList<Waybill.DataEntity.ListEntity> arrayList, Context context) {
        mArrayList = arrayList;
        mContext = context;
    }

    @Override
    public WayBillHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_waybill, parent, false);
        WayBillHolder holder = new WayBillHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(WayBillHolder holder, int position) {
        // Declared final so the click listener captures this position's entry. A recycled holder
        // gets a fresh listener on its next bind.
        final Waybill.DataEntity.ListEntity model = mArrayList.get(position);
        holder.mNumberView.setText("运单号：" + model.getOrderDetailsNum());
        holder.mStartView.setText(model.getOutProvince());
        holder.mEndView.setText(model.getReceiveProvince());
        // For example, a price of 350 reads "运费  350元".
        holder.mMoneyView.setText("运费  " + model.getActualTotalprice() + "元");
        holder.mTimeView.setText("运单生成时间："+model.getCreateDateStr());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // These keys must match the ones WaybillActivity.onCreate reads inside its
                // "KEY_BUNDLE" extra, or the detail screen gets no order number.
                bundle.putString(WaybillActivity.KEY_ORDER_NUM,model.getOrderDetailsNum());
                bundle.putString(WaybillActivity.KEY_WAYBILL_STATUS,model.getTransStatus());
                ActivityHelper.changeActivity(mContext, bundle, WaybillActivity.class);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards the size call, so an invalid list shows as empty instead of being counted.
        return ListHelper.isValidList(mArrayList) ? mArrayList.size() : 0;
    }

    public class WayBillHolder extends RecyclerView.ViewHolder {

        public TextView mNumberView;

        public TextView mStartView;

        public TextView mEndView;

        public TextView mMoneyView;

        public TextView mTimeView;

        public WayBillHolder(View itemView) {
            super(itemView);
            mNumberView = (TextView) itemView.findViewById(R.id.waybillNumber);
            mStartView = (TextView) itemView.findViewById(R.id.waybillStart);
            mEndView = (TextView) itemView.findViewById(R.id.waybillEnd);
            mMoneyView = (TextView) itemView.findViewById(R.id.waybillMoney);
            mTimeView = (TextView) itemView.findViewById(R.id.waybillTime);
        }
    }

}
