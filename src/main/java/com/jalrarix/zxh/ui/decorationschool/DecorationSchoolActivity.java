/*
 * Shows the school's subjects in a grid. A tap on a cell opens DecorationSchoolListActivity and
 * passes that cell's adapter item as an extra. The grid gets its data only from the SubjectAdapter
 * built in initData.
 */
package com.jalrarix.zxh.ui.decorationschool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.adapter.SubjectAdapter;
import com.jalrarix.zxh.ui.view.Topbar;

public class DecorationSchoolActivity extends BaseCommonActivity {

	private GridView subjectList;
	private SubjectAdapter adapter;
	private Topbar topbar;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.decoration_school_layout);
	}

	@Override
	protected void initView() {
		topbar = (Topbar) findViewById(R.id.topbar);
		topbar.setTitle("装修学堂");
		subjectList = (GridView) findViewById(R.id.subject_list);
	}

	@Override
	protected void initData() {
		adapter = new SubjectAdapter(this);
		subjectList.setAdapter(adapter);
		subjectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			Intent intent = new Intent(DecorationSchoolActivity.this, DecorationSchoolListActivity.class);
				// DecorationSchoolListActivity reads this back with getSerializableExtra and casts
				// it to SubjectBean, so the item must be a serializable SubjectBean.
				intent.putExtra(
						DecorationSchoolListActivity.AEG_BEAN,
						adapter.getItem(position));
				startActivity(intent);
			}
		});
	}
}
