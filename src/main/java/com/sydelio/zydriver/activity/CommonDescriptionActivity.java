/*
 * Reads the title from the bundle extra stored under ActivityHelper.KEY_BUNDLE, shows it in the
 * action bar, and picks the body string resource by matching that exact title in getDescription.
 */
package com.sydelio.zydriver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.sydelio.zydriver.R;
import com.sydelio.zydriver.base.MyActivity;

import gao.ghqlibrary.helpers.ActionBarHelper;
import gao.ghqlibrary.helpers.ActivityHelper;

/**
 * A text page: the title passed under KEY_TITLE in the action bar, and that title's text below.
 */
public class CommonDescriptionActivity extends MyActivity {

    public static final String KEY_TITLE = "KEY_TITLE";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_description);

        // The intent must carry that bundle. Without it this line throws, and a null title makes
        // the switch below throw.
        String title = getIntent().getBundleExtra(ActivityHelper.KEY_BUNDLE).getString(KEY_TITLE);
        new ActionBarHelper(this, findViewById(R.id.default_action_bar)).setCenterNameView(title, -1);
        ((TextView) findViewById(R.id.description)).setText(getDescription(title));
    }

    /**
     * Any other title falls to the agreement text, including an unknown or misspelled one. The two
     * matched titles are the ones the drawer's aboutMe and connectMe items pass.
     */
    private int getDescription(String title) {
        switch (title) {
            case "关于我们":
                return R.string.description_about;
            case "联系我们":
                return R.string.description_contact;
            default:
                return R.string.description_agreement;
        }
    }
}
