/*
 * Configures the generic expert list for designers by supplying its title, its sort tabs and the
 * call that fetches a page of results. The parent FindExpertActivity calls these hooks, and its
 * parameters carry the paging state, the type and the chosen sort key.
 */
package com.jalrarix.zxh.ui.expert;

import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.util.RefreshInfo;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.api.HttpApi;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.HasHeadResult;

import java.util.LinkedHashMap;

public class DesignerListActivity extends FindExpertActivity {

    private static final String TAG = "DesignerListActivity";

    @Override
    protected void initTopBar() {

        super.initTopBar();
        tvTitle.setText("找设计");
    }

    @Override
    protected int initRawResource() {

        return R.raw.sort;
    }

    @Override
    protected HasHeadResult initDoInBackgroup(RefreshInfo refreshInfo, String type,
                                              String sort) throws HtppApiException, NetworkUnavailableException, HttpParseException {

        // Delegates to the shared API and passes the inherited util field along with the paging,
        // type and sort arguments.
        return ZXHApplication.getInstance().getApi().getExpertList(refreshInfo, type, sort, util);
    }

    @Override
    protected LinkedHashMap<String, String> inittTabs() {

        // LinkedHashMap keeps insertion order, so the tabs appear as listed. Each key is the
        // displayed label (consult count, popularity, design works, years of work), and each value
        // is the sort key sent with the request.
        LinkedHashMap<String, String> tabs = new LinkedHashMap<String, String>();
        tabs.put("咨询量", "consult");
        tabs.put("人气", "attention");
        tabs.put("设计作品", "works");
        tabs.put("工作年限", "experience");
        return tabs;
    }

}
