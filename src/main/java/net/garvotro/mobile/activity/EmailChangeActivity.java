/*
 * Reuses the shared profile edit layout with an email keyboard. Saving sends the typed address as
 * userEmail. Once the backend accepts it, the same address goes back to the caller as the
 * profile_email extra. A failure shows the server's message and keeps the screen open.
 */
package net.garvotro.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.scic3.ciw.wrkm.R;

import net.garvotro.libedutto.BaseActivity;
import net.garvotro.libedutto.api.ApiClient;
import net.garvotro.libedutto.data.RequestParams;

/**
 * Saves a new email address for the user and returns it as profile_email.
 */
public class EmailChangeActivity extends BaseActivity implements View.OnClickListener {

    private EditText emailEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setupTitle(getString(R.string.profile_email_change));
        emailEdit = findViewById(R.id.profile_edit_text);
        // Only the input type changes here; the address form is not checked, so the backend
        // decides what it accepts.
        emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        findViewById(R.id.profile_edit_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The address is read once and captured, so the caller receives exactly the address that
        // was sent even if the field changes while the request runs.
        final String email = emailEdit.getText().toString();
        RequestParams input = new RequestParams();
        input.put("userEmail", email);
        showProgress();
        new ApiClient(this).request("/cmm/eco/usr/ProfileMob/updateUserEmail.mob", input, null, new ApiClient.Callback() {
            @Override
            public void onSuccess(Object objectMvo, String msg) {
                hideProgress();
                setResult(RESULT_OK, new Intent().putExtra("profile_email", email));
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
