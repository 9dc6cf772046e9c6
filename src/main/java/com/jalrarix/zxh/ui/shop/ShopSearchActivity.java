/*
 * Search entry screen for goods: an input field with clear and search buttons, plus a grid of hot
 * keywords loaded from the app API in the background. Picking a keyword copies it into the field
 * and puts the cursor at the end. The text watcher shows both buttons only while the field holds
 * text. Searching trims the input and opens ShopSearchDetailActivity with it under "keywords";
 * blank input shows a toast and empties the field. adapter stays null until the keyword task
 * delivers data.
 */
package com.jalrarix.zxh.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.task.CommonAsyncTask;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.HotKeyWordsResult;
import com.jalrarix.zxh.ui.adapter.ShopSearchKeyWordAdapter;

import java.io.UnsupportedEncodingException;

public class ShopSearchActivity extends BaseCommonActivity implements View.OnClickListener{
    
    private EditText et_shop_home_search;
    private TextView btn_search;
    private ImageView btn_clear_input;
    private ShopSearchKeyWordAdapter adapter;
    private GridView hot_keywords;
    @Override
    protected void preparedCreate(Bundle arg0) {
        setContentView(R.layout.shop_search_layout);
    }

    @Override
    protected void initView() {
        hot_keywords = (GridView) findViewById(R.id.hot_search_grid);
        et_shop_home_search = (EditText) findViewById(R.id.shop_home_search);
        btn_search = (TextView) findViewById(R.id.btn_shop_search);
        btn_clear_input = (ImageView) findViewById(R.id.btn_clear_input);
    }

    @Override
    protected void initData() {
        // Listeners are attached in initData because they use the views that initView looked up.
        btn_search.setOnClickListener(this);
        btn_clear_input.setOnClickListener(this);
        hot_keywords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            // Clicks can only come after the keyword adapter is set, because the grid has no items
            // before that.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_shop_home_search.setText(adapter.getItem(position));
                // Moves the cursor after the last character; a 4-character keyword puts it at
                // index 4.
                et_shop_home_search.setSelection(et_shop_home_search.getText().toString().length());
            }
        });
        et_shop_home_search.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Runs for programmatic changes as well, so picking a keyword or pressing clear
                // also updates the buttons.
                if(s.length()>0){
                    btn_clear_input.setVisibility(View.VISIBLE);
                    btn_search.setVisibility(View.VISIBLE);
                }else{
                    btn_clear_input.setVisibility(View.GONE);
                    btn_search.setVisibility(View.GONE);
                }
            }
        });
        new GetKeywordsTask().execute();
    }

    /**
     * Fetches the hot keywords off the main thread and fills the grid once the result is back.
     */
    class GetKeywordsTask extends CommonAsyncTask<HotKeyWordsResult>{

        public GetKeywordsTask() {
            super(ShopSearchActivity.this);
        }

        @Override
        public HotKeyWordsResult onDoInBackgroup() throws NetworkUnavailableException,
                HtppApiException, HttpParseException {
            HotKeyWordsResult result = null;
            // An UnsupportedEncodingException leaves result null, which onAfterDoInBackgroup
            // treats the same as having no keywords.
            try {
                result  = ZXHApplication.getInstance().getApi().getGoodsSearchHotKeyword();
            } catch (UnsupportedEncodingException e) {
            }
            return result;
        }

        @Override
        public void onAfterDoInBackgroup(HotKeyWordsResult r) {
            // With no result or no data, the adapter is not created and the grid stays empty.
            if(r!=null && r.getData()!=null) {
                adapter = new ShopSearchKeyWordAdapter(ShopSearchActivity.this, r.getData());
                hot_keywords.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear_input:
                // Emptying the text makes the watcher hide both buttons.
                et_shop_home_search.setText("");
                break;
            case R.id.btn_shop_search:
                String keywords = et_shop_home_search.getText().toString().trim();
                // The search button is visible for whitespace-only input too. For example, "  "
                // has length 2 but trims to "", so it lands in the else branch.
                if(!TextUtils.isEmpty(keywords)){
                    Intent intent = new Intent(ShopSearchActivity.this,ShopSearchDetailActivity.class);
                    intent.putExtra("keywords", keywords);
                    startActivity(intent);
                }else {
                    showToast("请输入关键字！");
                    // Clearing the whitespace also hides the buttons through the watcher.
                    et_shop_home_search.setText("");
                }
                break;

            default:
                break;
        }

    }

}
