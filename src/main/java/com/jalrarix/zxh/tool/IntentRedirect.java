/*
 * Turns a link-type string into navigation. Each recognised type either builds an explicit Intent
 * to an activity, some carrying an integer "type" extra, or, for the market type, broadcasts a
 * request for the home screen to switch tab. An activity is started only when an Intent was built.
 */
package com.jalrarix.zxh.tool;

import android.content.Context;
import android.content.Intent;

import com.jalrarix.zxh.Constant;
import com.jalrarix.zxh.ui.decorationservice.ApplyActivity;
import com.jalrarix.zxh.ui.decorationservice.DecorationIssueActivity;
import com.jalrarix.zxh.ui.decorationservice.DecorationServiceActivity;
import com.jalrarix.zxh.ui.expert.DesignerListActivity;
import com.jalrarix.zxh.ui.expert.SupervisorListActivity;
import com.jalrarix.zxh.ui.expert.WorkLeaderListActivity;

public class IntentRedirect {


    /**
     * Opens the screen that a link type names, as the banner ads do for the types that need no id;
     * an unknown type does nothing.
     */
    public static void infoLink(String type,Context context) {
        // The variable stays null for the broadcast branch and for unmatched types, and the final
        // check relies on that.
        Intent intent = null;
        // The constant is the receiver of equals, so a null type matches no branch instead of
        // throwing.
        if ("findsj".equals(type)) {
            // The extras 1, 2 and 3 for the designer, foreman and supervisor lists are the same
            // values HomeActivity's find popup puts for these screens.
            intent = new Intent(context, DesignerListActivity.class).putExtra("type", 1);
        } else if ("findgz".equals(type)) {
            intent = new Intent(context, WorkLeaderListActivity.class).putExtra("type", 2);
        } else if ("findjl".equals(type)) {
            intent = new Intent(context, SupervisorListActivity.class).putExtra("type", 3);
        } else if ("goodmarket".equals(type)) {
            // The extra key is the literal value of HomeActivity.INTENT_PAGE, and HomeActivity
            // registers for this action. Page 2 is the shop list in its pager, so the tab only
            // changes while HomeActivity is alive and registered.
            context.sendBroadcast(new Intent(Constant.INTENT_CHANGE_HOMEPAGE)
                    .putExtra("com.jalrarix.zxh.ui.HomeActivity.INTENT_PAGE", 2));
        } else if ("service".equals(type)) {
            intent = new Intent(context, DecorationServiceActivity.class);
        } else if ("freequote".equals(type)) {
            // The three free-application links share ApplyActivity and differ only in this extra:
            // 0 here, 1 and 2 below.
            intent = new Intent(context, ApplyActivity.class).putExtra("type", 0);
        } else if ("freepublish".equals(type)) {
            intent = new Intent(context, DecorationIssueActivity.class);
        } else if ("freesupervison".equals(type)) {
            intent = new Intent(context, ApplyActivity.class).putExtra("type", 1);
        } else if ("freemanger".equals(type)) {
            intent = new Intent(context, ApplyActivity.class).putExtra("type", 2);
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

}
