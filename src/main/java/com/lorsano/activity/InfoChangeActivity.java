/*
 * Edits one value passed in through the Intent, either as text in an EditText or as a sex choice
 * in a RadioGroup, and hides whichever control does not apply. The action bar's right text sends
 * the edited value back to the caller.
 */
package com.lorsano.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.achillesl.lorsano.R;

/**
 * 修改一项信息：ChangeType 0 为文字（TextType 0 数字、1 电话、2 文字），1 为性别（0 女、1 男）。
 * 保存时以 RESULT_OK 带回 "Value"，返回键不带回任何值。
 */
public class InfoChangeActivity extends BaseActionBarActivity {

	private final int ChangeType_Text = 0, ChangeType_Sex = 1;
	private final int[] inputTypes = { InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_PHONE,
			InputType.TYPE_CLASS_TEXT };

	private EditText ed_value;
	private RadioGroup rg_sex;
	private RadioButton rb_women, rb_man;
	private int changeType;

	@Override
	boolean hasEventBus() {
		return false;
	}

	@Override
	int getLayoutId() {
		return R.layout.activity_info_change;
	}

	@Override
	void initView() {
		super.initView();
		ed_value = (EditText) findViewById(R.id.ed_value);
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		rb_women = (RadioButton) findViewById(R.id.rb_women);
		rb_man = (RadioButton) findViewById(R.id.rb_man);

		Intent intent = getIntent();
		// A missing ChangeType falls back to text editing.
		changeType = intent.getIntExtra("ChangeType", ChangeType_Text);
		setActionBar_Title(intent.getStringExtra("TitleName"));
		setActionBar_RightDrawable(-1);
		setActionBar_RightText(R.string.string_save);

		if (changeType == ChangeType_Sex) {
			ed_value.setVisibility(View.GONE);
			(intent.getIntExtra("Value", 0) == 0 ? rb_women : rb_man).setChecked(true);
		} else {
			rg_sex.setVisibility(View.GONE);
			// TextType is used as an index into inputTypes, so it must be 0, 1 or 2; without the
			// extra it is 2, plain text.
			ed_value.setInputType(inputTypes[intent.getIntExtra("TextType", 2)]);
			ed_value.setText(intent.getStringExtra("Value"));
			// Puts the cursor after the existing text.
			ed_value.setSelection(ed_value.length());
		}
	}

	@Override
	protected void onActionbar_RightText_Click(View v) {
		super.onActionbar_RightText_Click(v);
		Intent data = new Intent();
		if (changeType == ChangeType_Sex) {
			// Only a checked man button gives 1; anything else, including no choice at all, gives
			// 0.
			data.putExtra("Value", rb_man.isChecked() ? 1 : 0);
		} else {
			closeKeyBoard(ed_value);
			data.putExtra("Value", ed_value.getText().toString());
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
