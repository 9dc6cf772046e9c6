/*
 * Filter screen with two lists: the left one holds filter categories and the right one holds the
 * options of a chosen category. preparedCreate reads the SelectListUtil and two type codes from
 * the intent, initView builds both adapters on them, and initData starts a network task picked by
 * selectType. The expert task turns SelectListBean fields into categories by reflection, in
 * getTabs order; the shop task receives categories ready-made. Both put a "全部" option first in
 * each category, and dealList fills the right list.
 */
package com.jalrarix.zxh.ui.select;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.interfaces.SelectListListener;
import com.jalrarix.zxh.model.Category;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.SelectListBean;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;
import com.jalrarix.zxh.task.hashead.HasHeadListWithoutListviewAsyncTask;
import com.jalrarix.zxh.tool.SelectListUtil;
import com.jalrarix.zxh.ui.adapter.SelectExpandListAdapter;
import com.jalrarix.zxh.ui.adapter.SelectGradeListAdapter;
import com.jalrarix.zxh.ui.view.Topbar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：筛选Activity
 */
public class SelectActivity extends BaseCommonActivity implements SelectListListener<Category>, View.OnClickListener {

    private static final String TAG = "SelectActivity";

    // 用于标识筛选实体类型
    public static final int SELECT_TYPE_EXPERT = 1;
    /**
     * initData compares selectType against these codes; any other value, including the default -1,
     * loads nothing.
     */
    public static final int SELECT_TYPE_SHOP = 2;

    private Topbar topbar;

    private ListView gradeListView;
    private ListView expandListView;
    private SelectGradeListAdapter gradeListAdapter;
    private SelectExpandListAdapter expandListAdapter;

    private Button clearBtn, queryBtn;

    private SelectListBean list;
    /**
     * Selection state read from the intent and given to both adapters; clearBtn clears it.
     */
    private SelectListUtil<String, Category> util;
    private List<Category> categoryList;

    /**
     * type picks the tabs in getTabs and is sent to the server with the expert request, while
     * selectType picks which task initData runs. Each is -1 when its extra is missing.
     */
    private int type, selectType;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.frag_select);
        // Unchecked cast of the serialized extra; initView and onClick need it to be non-null.
        util = (SelectListUtil<String, Category>) getIntent().getSerializableExtra("select_util");
        // 工作人员type
        type = getIntent().getIntExtra("type", -1);
        // 筛选实体类型
        selectType = getIntent().getIntExtra("selectType", -1);
    }

    @Override
    protected void initView() {
        topbar = (Topbar) findViewById(R.id.topbar);
        topbar.setTitle("筛选");

        gradeListView = (ListView) findViewById(R.id.menu_first);
        expandListView = (ListView) findViewById(R.id.menu_second);
        clearBtn = (Button) findViewById(R.id.clearBtn);
        queryBtn = (Button) findViewById(R.id.queryBtn);

        clearBtn.setOnClickListener(this);
        queryBtn.setOnClickListener(this);

        // Both adapters get this activity as context and as their third argument, and the same
        // util, so they work on one selection state.
        gradeListAdapter = new SelectGradeListAdapter(this, util, this);
        expandListAdapter = new SelectExpandListAdapter(this, util, this);
        // 传递筛选实体类型到adapter
        expandListAdapter.setSelectType(selectType);

        gradeListView.setAdapter(gradeListAdapter);
        expandListView.setAdapter(expandListAdapter);
    }

    /**
     * The keys match the tab ids from getTabs, which become Category ids, and "charging_standard"
     * gets the price icon. Only the expert path sets this map.
     */
    private HashMap<String, Integer> makeIconMap() {
        HashMap<String, Integer> iconMap = new HashMap<String, Integer>();
        iconMap.put("skilled_space", R.drawable.skilled_space_selector);
        iconMap.put("skilled_style", R.drawable.skilled_style_selector);
        iconMap.put("experience", R.drawable.experience_selector);
        iconMap.put("charging_standard", R.drawable.price_selector);
        return iconMap;
    }

    /**
     * LinkedHashMap keeps insertion order, and that order becomes the order of the left list. Type
     * 1 yields four tabs, 2 yields three, 3 only experience, and any other value none, which
     * leaves the left list empty.
     */
    private LinkedHashMap<String, String> getTabs(int type) {
        LinkedHashMap<String, String> tabMap = new LinkedHashMap<String, String>();
        switch (type) {
            case 1:
                tabMap.put("skilled_space", "擅长空间");
                tabMap.put("skilled_style", "擅长风格");
                tabMap.put("experience", "从业经验");
                tabMap.put("charging_standard", "收费标准");
                break;
            case 2:
                tabMap.put("skilled_space", "擅长空间");
                tabMap.put("skilled_style", "擅长风格");
                tabMap.put("experience", "从业经验");
                break;
            case 3:
                tabMap.put("experience", "从业经验");
                break;
            default:
                break;
        }
        return tabMap;
    }

    /**
     * Maps type 1 to 3 to a raw resource id and any other value to -1.
     */
    private int getProperties(int type) {
        int properties = -1;
        switch (type) {
            case 1:
                properties = R.raw.select_designer;
                break;
            case 2:
                properties = R.raw.select_workleader;
                break;
            case 3:
                properties = R.raw.select_supervisior;
                break;
            default:
                break;
        }
        return properties;
    }

    @Override
    protected void initData() {
        switch (selectType) {
            case SELECT_TYPE_EXPERT:
                gradeListAdapter.setIconMap(makeIconMap());
                new GetSelectListTask(this).execute();
                break;
            case SELECT_TYPE_SHOP:
                new GetShopSelectListTask(this).execute();
                break;
            default:
                break;
        }
    }

    /**
     * 从sp读取保存的值
     *
     * @param type
     */
    private void readDataFromSP(int type) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 1);
        switch (type) {
            case 1:
                ZXHApplication.getInstance().getSharedPrefsUtil().getLong("", 1);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private void dealSelectListResult(SelectListBean slb) {
        if (categoryList == null)
            categoryList = new ArrayList<Category>();

        categoryList.clear();
        Category cate;
        cate = null;
        // Only declared fields are read, so inherited fields of the bean are not searched.
        Field[] fields = slb.getClass().getDeclaredFields();

        // Example: type 2 visits skilled_space, skilled_style and experience in that order, and
        // each yields at most one category.
        for (Map.Entry<String, String> entry : getTabs(type).entrySet()) {
            for (int j = 0; j < fields.length; j++) {
                if (!fields[j].isAccessible()) {
                    // Needed to read private fields; without it, get throws
                    // IllegalAccessException.
                    fields[j].setAccessible(true);
                }
                if (entry.getKey().equals(fields[j].getName())) {
                    List<Category> children;
                    try {
                        // The list belongs to the bean itself, so the "全部" entry below is inserted
                        // into it in place.
                        children = (List<Category>) fields[j].get(slb);
                        if (children != null) {
                            cate = new Category();
                            cate.setId(entry.getKey());
                            cate.setName(entry.getValue());
                            cate.setChildren(children);
                            Category catetmp = new Category();
                            catetmp.setId("");
                            catetmp.setName("全部");
                            // Index 0 holds the "all" entry with an empty id, ahead of the
                            // server's options.
                            cate.getChildren().add(0, catetmp);
                        }
                    } catch (IllegalArgumentException e) {
                    } catch (IllegalAccessException e) {
                    }
                    // Runs once for each tab whose key matched a field name, then stops scanning
                    // fields; a tab with no matching field adds nothing.
                    categoryList.add(cate);
                    break;
                }
            }
        }

        // Fills the left list and sets its position to 0 before redrawing.
        gradeListAdapter.addAll(categoryList);
        gradeListAdapter.setPosition(0);
        gradeListAdapter.notifyDataSetChanged();
    }

    private void dealShopSelectList(List<Category> result) {
        // Takes the task's list as it is. Each category's children list must be non-null, because
        // the "全部" entry is added to it, and an empty result adds nothing.
        categoryList = result;
        Category cate;
        for (int i = 0; i < categoryList.size(); i++) {
            cate = new Category();
            // Unlike the expert path, the shop "全部" entry carries its parent's id instead of an
            // empty id.
            cate.setId(categoryList.get(i).getId());
            cate.setName("全部");
            categoryList.get(i).getChildren().add(0, cate);
        }
        gradeListAdapter.addAll(categoryList);
        gradeListAdapter.setPosition(0);
        gradeListAdapter.notifyDataSetChanged();
    }

    /**
     * requestCode 为 0 时显示所选分类的子项列表
     */
    @Override
    public void dealList(int requestCode, Category item) {
        // Any request code other than 0 is ignored.
        switch (requestCode) {
            case 0:
                // Replaces the right list with the children of item, each list already led by its
                // "全部" entry, and tells the adapter which category they belong to.
                expandListAdapter.clear();
                expandListAdapter.addAll(item.getChildren());
                expandListAdapter.setParentItem(item);
                expandListAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    /**
     * Loads the expert filter lists; the listener passes the result to dealSelectListResult.
     */
    class GetSelectListTask extends HasHeadAsyncTask<SelectListBean> {
        public GetSelectListTask(Context context) {
            super(context, R.string.loading, new DealResultListener<SelectListBean>() {
                @Override
                public void dealResult(SelectListBean result) {
                    dealSelectListResult(result);
                }
            }, new SelectListBean());
            setNotShowSuccessError(true);
        }

        @Override
        public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException, HttpParseException {
            // type is sent as its decimal string: 1 becomes "1", and a missing extra becomes "-1".
            return ZXHApplication.getInstance().getApi().getConditionFilter(type + "");
        }
    }

    /**
     * Loads the shop categories; unlike the expert request, it sends no type.
     */
    class GetShopSelectListTask extends HasHeadListWithoutListviewAsyncTask<Category> {
        public GetShopSelectListTask(Context context) {
            super(context, R.string.loading, new Category(), new HasHeadListWithoutListviewAsyncTask.DealListResultListener<Category>() {
                @Override
                public void dealResult(List<Category> result) {
                    dealShopSelectList(result);
                }
            });
        }

        @Override
        public HasHeadResult onDoInBackgroup() throws NetworkUnavailableException, HtppApiException, HttpParseException {
            return ZXHApplication.getInstance().getApi().getShopConditionFileter();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearBtn:
                // Resets the selection and redraws only the right list.
                util.clear();
                expandListAdapter.notifyDataSetChanged();
                break;
            case R.id.queryBtn:
                // Returns the intent the screen was started with, then closes it.
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            default:
                break;
        }
    }

}
