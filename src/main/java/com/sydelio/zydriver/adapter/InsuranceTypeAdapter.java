/*
 * Lists a fixed set of insurance options as tappable rows with check boxes and turns the
 * selections into request values. The constructor seeds eleven unselected entries. The last entry
 * is not a category but a flag read by isLocal, while getCategories joins the selected names of
 * all the other entries. Tapping a row flips that entry's select state and rebinds the whole list,
 * so the check boxes only mirror the model.
 */
package com.sydelio.zydriver.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydelio.zydriver.R;
import com.sydelio.zydriver.data.extra.InsuranceType;

import java.util.ArrayList;

public class InsuranceTypeAdapter extends RecyclerView.Adapter<InsuranceTypeAdapter.InsuranceTypeHolder> {


    ArrayList<InsuranceType> mTypeArrayList = new ArrayList<>();
    Context mContext;

    public InsuranceTypeAdapter(Context context) {
        mContext = context;

        // Order matters: getCategories skips the final entry and isLocal reads only that one, so
        // any new category must go before the last line.
        mTypeArrayList.add(new InsuranceType(false, "交强险"));
        mTypeArrayList.add(new InsuranceType(false, "机动车辆损失险"));
        mTypeArrayList.add(new InsuranceType(false, "第三者责任险"));
        mTypeArrayList.add(new InsuranceType(false, "盗抢险"));
        mTypeArrayList.add(new InsuranceType(false, "车上人员责任险"));
        mTypeArrayList.add(new InsuranceType(false, "发动机特别损失险"));
        mTypeArrayList.add(new InsuranceType(false, "发动机涉水损失险"));
        mTypeArrayList.add(new InsuranceType(false, "玻璃单独破碎险"));
        mTypeArrayList.add(new InsuranceType(false, "车身划痕损失险"));
        mTypeArrayList.add(new InsuranceType(false, "不计免赔率特约险"));
        mTypeArrayList.add(new InsuranceType(false, "是否必须本地保险公司"));
    }

    @Override
    public InsuranceTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_insurance_type, parent, false);
        InsuranceTypeHolder holder = new InsuranceTypeHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final InsuranceTypeHolder holder, int position) {
        final InsuranceType model = mTypeArrayList.get(position);
        // The box is disabled, and not clickable in its layout, so taps reach only the row layout,
        // keeping the model the single source of the checked state.
        holder.mCheckBox.setEnabled(false);
        if(model.isSelect()){
            holder.mCheckBox.setChecked(true);
        }else{
            holder.mCheckBox.setChecked(false);
        }
        holder.mTextView.setText(model.getType());
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of what the box shows, which matches the model
                // because every bind sets the box from it.
                if(holder.mCheckBox.isChecked()){
                    model.setSelect(false);
                }else{
                    model.setSelect(true);
                }
                // Rebinds every row, not just this one, which redraws the box from the updated
                // model.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTypeArrayList.size();
    }

    public class InsuranceTypeHolder extends RecyclerView.ViewHolder{

        LinearLayout mLinearLayout;

        AppCompatCheckBox mCheckBox;

        TextView mTextView;

        public InsuranceTypeHolder(View itemView) {
            super(itemView);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.layout);
            mCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.checkbox);
            mTextView = (TextView) itemView.findViewById(R.id.type);
        }
    }

    // 最后一项表示是否必须本地保险公司
    public String isLocal(){
        // Returns "1" when the last entry is selected and "0" otherwise. The list is never empty,
        // because the constructor always fills it.
        return mTypeArrayList.get(getItemCount()-1).isSelect()?"1":"0";
    }

    public String getCategories(){
        String categories = "";
        // Stops before the last index to leave out the local-company flag. For example, with
        // entries A and C selected the loop builds "A,C,", and the trailing comma is trimmed to
        // "A,C"; with nothing selected the result is an empty string.
        for(int i=0;i<getItemCount()-1;i++){
            if(mTypeArrayList.get(i).isSelect()){
                categories += mTypeArrayList.get(i).getType() + ",";
            }
        }
        if (categories.endsWith(",")) {
            categories = categories.substring(0,categories.length()-1);
        }
        return categories;
    }
}
