/*
 * Fills the shared profile edit layout from the intent extras. On save it checks the value, then
 * sends it with the field's id to the backend. The required check runs before the length check, so
 * an empty required field always reports as required.
 */
package net.garvotro.mobile.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.scic3.ciw.wrkm.R;

import net.garvotro.libedutto.BaseActivity;
import net.garvotro.libedutto.api.ApiClient;
import net.garvotro.libedutto.data.RequestParams;

/**
 * Edits one custom profile field (extras customFieldNid, customFieldName, customFieldValue, customFieldEssential,
 * customFieldMaxLength), saves it and returns OK. A required field may not be empty, and no value may be longer
 * than the field's maximum length.
 */
public class CustomFieldEditorActivity extends BaseActivity implements View.OnClickListener {

    private EditText valueEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setupTitle(getIntent().getStringExtra("customFieldName"));
        valueEdit = findViewById(R.id.profile_edit_text);
        valueEdit.setText(getIntent().getStringExtra("customFieldValue"));
        findViewById(R.id.profile_edit_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String value = valueEdit.getText().toString();
        // A missing extra gives 0, which the check below treats as no limit.
        int maxLength = getIntent().getIntExtra("customFieldMaxLength", 0);
        // Only the exact string "Y" marks a field as required; any other value, or none, lets the
        // field be empty.
        if ("Y".equals(getIntent().getStringExtra("customFieldEssential")) && value.isEmpty()) {
            showMessage(getString(R.string.custom_field_required));
            return;
        }
        // With maxLength 5, "abcde" passes and "abcdef" fails, and the message gets 5 as its
        // format argument.
        if (maxLength > 0 && value.length() > maxLength) {
            showMessage(getString(R.string.custom_field_too_long, maxLength));
            return;
        }
        RequestParams input = new RequestParams();
        // The field's id and its new value go to the backend under the backend's parameter names.
        input.put("inptItemNid", getIntent().getStringExtra("customFieldNid"));
        input.put("addInfoFistVal", value);
        showProgress();
        new ApiClient(this).request("/cmm/eco/usr/ProfileMob/updateAddItem.mob", input, null, new ApiClient.Callback() {
            @Override
            public void onSuccess(Object objectMvo, String msg) {
                hideProgress();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String errorMsg, String errorCode) {
                hideProgress();
                showError(errorMsg);
            }
        });
    }
}
