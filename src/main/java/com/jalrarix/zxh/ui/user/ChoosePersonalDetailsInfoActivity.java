/*
 * Lets the user pick one or several options from a grid and returns the picks to the calling
 * screen. preparedCreate reads the mode, option category, title and any current selection from the
 * launching intent. initData then loads the option lists, keeps the list for the requested
 * category, marks options whose ids match the incoming selection and fills the adapter. The top
 * bar's submit button collects the marked items and hands them back through setResult before
 * finishing.
 */
package com.jalrarix.zxh.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.ID_Name_Beam;
import com.jalrarix.zxh.model.PersonalDetailsInfoBean;
import com.jalrarix.zxh.task.GetPersonalDetailsInfoTask;
import com.jalrarix.zxh.ui.adapter.ChoosePersonalDetailsGvAdapter;
import com.jalrarix.zxh.ui.view.Topbar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChoosePersonalDetailsInfoActivity extends BaseCommonActivity {
    /**
     * Read as a boolean extra that defaults to false (single choice) and written back into the
     * result intent.
     */
    public static final String INTENT_CHOOSE_MODE = "intent_choose_mode";//选择的模式
    /**
     * Expected to hold one of EXPERIENCE, CHARGING_STANDARD, STYLE or SPACE; any other value
     * selects no list, so the grid stays empty.
     */
    public static final String INTENT_TYPE = "intent_type";
    public static final String INTENT_TITLE = "intent_title";//标题
    /**
     * Holds one ID_Name_Beam in single mode or a List of them in multiple mode, both for the
     * incoming preselection and the returned result.
     */
    public static final String INTENT_BEAN = "intent_bean";//下个页面要选中项
    public static final String EXPERIENCE = "experience";      //从业经验
    public static final String CHARGING_STANDARD = "charging_standard";  //收费标准
    public static final String STYLE = "style";        //装修风格
    public static final String SPACE = "space";        //工作空间  
    private Topbar topbar;
    private GridView gv;
    private ChoosePersonalDetailsGvAdapter gvAdapter;
    /**
     * Only one of intent_Beam and intent_Beams is filled, depending on isMultiple.
     */
    private ID_Name_Beam intent_Beam;//下个页面要选中项
    private List<ID_Name_Beam> intent_Beams;//下个页面要选中项
    private boolean isMultiple;//多选
    private String type;
    private String title;
    private ZXHApplication app;
    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_choosepersonal_detailsinfo);
        app = (ZXHApplication) mApplication;
        // The mode is read first because it decides which type the INTENT_BEAN extra is cast to
        // below.
        isMultiple = getIntent().getBooleanExtra(INTENT_CHOOSE_MODE, false);
        type = getIntent().getStringExtra(INTENT_TYPE);
        title = getIntent().getStringExtra(INTENT_TITLE);
        if (isMultiple){
            intent_Beams = (List<ID_Name_Beam>) getIntent().getSerializableExtra(INTENT_BEAN);
        }else {
            intent_Beam = (ID_Name_Beam) getIntent().getSerializableExtra(INTENT_BEAN);
        }
       
    }

    @Override
    protected void initView() {
        topbar= (Topbar) findViewById(R.id.topbar);
        if (!TextUtils.isEmpty(title))
            topbar.setTitle(title);
        topbar.setRightButton("提交");
        topbar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launching intent is reused, so the caller's extras such as type and title
                // come back with the result.
                Intent intent=getIntent();
                List<ID_Name_Beam>beams= gvAdapter.getList();
                List<ID_Name_Beam> temp_beams = new ArrayList<>();
                // Null entries are skipped, and only items flagged as chosen are collected.
                for (int i=0;i<beams.size();i++){
                    ID_Name_Beam beam=beams.get(i);
                    if (beam!=null&&beam.isChoose()){
                        temp_beams.add(beam);
                    }
                }
                // With nothing chosen a toast is shown and the activity stays open.
                if (temp_beams.size()> 0) {
                    if (isMultiple)
                        intent.putExtra(INTENT_BEAN, (Serializable) temp_beams);
                    else
                        intent.putExtra(INTENT_BEAN, temp_beams.get(0));
                    intent.putExtra(INTENT_CHOOSE_MODE, isMultiple);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ActivityUtil.showToast(thisInstance, "您还没有做出选择哦");
                }
            }
        });
        gv= (GridView) findViewById(R.id.gv);
        // The adapter receives the mode, and each grid tap is passed to its setChoose with the
        // tapped position.
        gvAdapter=new ChoosePersonalDetailsGvAdapter(thisInstance,isMultiple);
        gv.setAdapter(gvAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gvAdapter.setChoose(position);
            }
        });
    }

    @Override
    protected void initData() {
        // One response carries all four option lists, and type picks which one is shown.
        new GetPersonalDetailsInfoTask(thisInstance, true, new DealResultListener<PersonalDetailsInfoBean>() {
            @Override
            public void dealResult(PersonalDetailsInfoBean result) {
                if (result!=null) {
                    List<ID_Name_Beam> beams = null;
                    if (EXPERIENCE.equals(type)) {
                        beams = result.getExperience();
                    } else if (CHARGING_STANDARD.equals(type)) {
                        beams = result.getCharging_standard();
                    } else if (STYLE.equals(type)) {
                        beams = result.getStyle();
                    } else if (SPACE.equals(type)) {
                        beams = result.getSpace();
                    }
                    // A null or empty list leaves the adapter untouched.
                    if (beams != null && beams.size() > 0) {
                        if (isMultiple){
                            if (intent_Beams!=null&&intent_Beams.size()>0){
                                for (int i=0;i<beams.size();i++){
                                    for (int j=0;j<intent_Beams.size();j++){
                                        // Every loaded option is compared against every
                                        // preselected id. For example, incoming ids 2 and 5
                                        // against options 1 to 6 mark options 2 and 5 as chosen.
                                        if (beams.get(i).getId()==intent_Beams.get(j).getId()){
                                            beams.get(i).setChoose(true);
                                        }
                                    }
                                }
                            }
                        }else {
                            if (intent_Beam!=null){
                                for (int i=0;i<beams.size();i++){
                                    if (intent_Beam.getId()==beams.get(i).getId()){
                                        beams.get(i).setChoose(true);
                                        // Single mode marks only the first matching option.
                                        break;
                                    }
                                }
                            }
                        }
                        // Choices are marked before the list reaches the adapter, so the grid
                        // opens with the preselection already shown.
                        gvAdapter.addAll(beams);
                        gvAdapter.notifyDataSetChanged();
                    }
                }
            }
        }).execute();
    }
}
