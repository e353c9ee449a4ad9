/*
 * Reuses the shared profile edit layout. The save button sends the field's text as blngCd to the
 * backend and shows progress while it waits. On success the screen returns RESULT_OK with no data
 * and closes. On failure it hides progress, shows the server's message and stays open for another
 * try.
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
 * Saves a new affiliation code for the user and returns OK.
 */
public class AffiliationCodeChangeActivity extends BaseActivity implements View.OnClickListener {

    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setupTitle(getString(R.string.profile_affiliation_code_change));
        codeEdit = findViewById(R.id.profile_edit_text);
        findViewById(R.id.profile_edit_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        RequestParams input = new RequestParams();
        // The text is sent as typed, without trimming and without a check for emptiness.
        input.put("blngCd", codeEdit.getText().toString());
        showProgress();
        new ApiClient(this).request("/cmm/eco/usr/ProfileMob/updateBlngCd.mob", input, null, new ApiClient.Callback() {
            @Override
            public void onSuccess(Object objectMvo, String msg) {
                hideProgress();
                // The caller gets only RESULT_OK, so it must reload the code itself.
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
