/*
 * CountDownTimer that drives a TextView button. While ticking, the button is unclickable and shows
 * the whole seconds left in the tick colour. On finish it is clickable again, shows a resend label
 * and uses the finish colour. The caller starts it with start().
 */
package gao.ghqlibrary.helpers;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * Description 倒计时
 */

public class CountDownHelper extends CountDownTimer {
    private TextView mButton;
    private Context mContext;
    private int tickColorId;
    private int finishColorId;

    public CountDownHelper(Context context, long millisInFuture, long countDownInterval, View button, int tickColorId, int finishColorId) {
        super(millisInFuture, countDownInterval);
        // The cast requires the given view to be a TextView.
        this.mButton = (TextView) button;
        this.mContext = context;
        this.tickColorId = tickColorId;
        this.finishColorId = finishColorId;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setClickable(false);
        // Integer division floors, so 59999 ms shows as 59.
        mButton.setText("剩余" + millisUntilFinished / 1000 + "秒");
        mButton.setTextColor(mContext.getResources().getColor(tickColorId));
    }

    @Override
    public void onFinish() {
        mButton.setClickable(true);
        mButton.setText("重新发送");
        mButton.setTextColor(mContext.getResources().getColor(finishColorId));
    }

}
