/*
 * Runs the email-verification step of sign-up. It loads the pending user by login ID, lets the
 * user keep the stored address or type a new one, sends a verification mail, and shows a countdown
 * dialog until verification succeeds, then opens the completion screen. Every server step goes
 * through requestStep, which stores the step code in requestType; one shared callback branches on
 * that code, so the field must be set before each request. The emailValid flag from the first
 * lookup decides whether the user must send and verify a mail or may go on with the next button.
 * While the dialog is open, the timer polls the send state every ten seconds.
 */
package net.garvotro.mobile.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotro.cmm.eco.poy.mvo.PolyMvo;
import com.garvotro.cmm.eco.usr.mvo.EmailSendMvo;
import com.garvotro.cmm.eco.usr.mvo.UserMvo;
import com.scic3.ciw.wrkm.R;
import com.lansabex.opus.app.DialogFragment;
import com.lansabex.opus.app.SimpleDialog;
import com.lansabex.opus.widget.Button;
import com.lansabex.opus.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import net.garvotro.libedutto.BaseActivity;
import net.garvotro.libedutto.data.RequestParams;
import net.garvotro.libedutto.network.NetworkManager;
import net.garvotro.libedutto.util.Logger;
import net.garvotro.libedutto.util.StringUtils;
import net.garvotro.libedutto.util.Validator;
import net.garvotro.mobile.activity.IntroActivity;
import net.garvotro.mobile.common.LoadingDialog;

/**
 * 회원가입 이메일 인증 화면
 */
public class RegisterEmailAuthenticationActivity extends BaseActivity implements View.OnClickListener {

    private final String        TAG = RegisterEmailAuthenticationActivity.class.getSimpleName();

    /**
     * Created in requestStep only when none is showing, and dismissed by both the success and the
     * failure path of the shared callback.
     */
    private LoadingDialog        loadingDialog;
    /**
     * Display only: its text editing is disabled in bindViews and never re-enabled.
     */
    private RegisterEditText    existingEmailInput;
    /**
     * Text editing is enabled only once the new-address radio is checked.
     */
    private RegisterEditText    newEmailInput;
    /**
     * The two radios act as a pair: each listener unchecks the other when it becomes checked.
     */
    private RadioButton            existingEmailRadio;
    private RadioButton            newEmailRadio;
    /**
     * Hidden and disabled until the user lookup answers; shown only when emailValid is true.
     */
    private Button                sendButton;
    private Button                cancelButton;
    /**
     * Does something only when emailValid is false; otherwise completion is reached through the
     * verify step.
     */
    private Button                nextButton;

    /**
     * Reassigned on every showEmailAuthDialog so the running timer writes into the dialog
     * currently shown.
     */
    private TextView            timeText;

    // 이전화면에서 넘어온 데이터
    private String                loginId;                // 로그인ID
    /**
     * Not used here except to forward it unchanged to the completion screen.
     */
    private String                userPw;
    private String                tenantId;                // 테넌트 ID
    private String                existingEmail;            // 기존 등록된 이메일 주소

    // 요청 정보
    private int                requestType            = 100;
    /**
     * Sent with steps 103, 104 and 105, and shown in the auth dialog; it follows the checked radio
     * and, for a new address, each keystroke.
     */
    private String                userEmail;                // 사용자 이메일 주소

    /**
     * Received from the previous screen and forwarded unchanged to the completion screen.
     */
    private List<PolyMvo>        polyList;

    /**
     * Only one runs at a time: showEmailAuthDialog cancels the previous one before creating a new
     * one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Stays null until the first successful send opens the dialog.
     */
    private AlertDialog authDialog = null;
    /**
     * Set from the lookup: true means the send-and-verify flow is used; false lets the next button
     * go straight to completion.
     */
    private boolean emailValid = true;
    /**
     * True while showAlertDialog's message is open; polling is skipped meanwhile.
     */
    private boolean dialogShowing = false;
    /**
     * Set when a poll returns a result code other than WA, which stops polling; reset by each new
     * send in requestStep(103).
     */
    private boolean emailSendBlocked = false;

    /**
     * Shared by all requestStep calls; it reads requestType when a response arrives, so each
     * response is routed by the most recently started step.
     */
    private final NetworkManager.ResponseCallback responseCallback = new NetworkManager.ResponseCallback()
    {

        @Override
        public void onSuccess(Object objectMvo, String msg)
        {
            Logger.debug(TAG, "onSuccess / objectMvo = " + objectMvo);

            try
            {
                switch (requestType)
                {
                    case 100: // 임시 사용자 정보 조회
                        final UserMvo userMvo = (UserMvo)objectMvo;
                        // nullToEmpty then trim, so a null or whitespace-only address counts as
                        // missing in the check below.
                        existingEmail = StringUtils.nullToEmpty(userMvo.getUserEmail()).trim();

                        // Only exactly "Y" turns verification on; any other value, including null,
                        // sets emailValid to false.
                        if ("Y".equals(userMvo.getEmailValidChkYn())) {
                            emailValid = true;
                        } else {
                            emailValid = false;
                        }

                        // 이메일 없는 경우 라디오 버튼 비활성화
                        if (TextUtils.isEmpty(existingEmail) || !Validator.isEmail(existingEmail)) {
                            // With no usable stored address, the user can only choose the
                            // new-address option; userEmail stays empty until something is typed.
                            existingEmailRadio.setEnabled(false);
                            newEmailRadio.setChecked(true);
                            // Even when shown, the send button stays disabled from bindViews until
                            // a typed address passes Validator.isEmail.
                            sendButton.setVisibility(emailValid ? View.VISIBLE : View.GONE);
                            userEmail = "";
                        } else {
                            // The existing-address radio is still checked from bindViews, so the
                            // stored address becomes the selected one.
                            existingEmailInput.setText(existingEmail);
                            // When verification is required the user must send a mail first, so
                            // next stays disabled; otherwise next is enabled at once.
                            if (emailValid) {
                                sendButton.setEnabled(true);
                                sendButton.setVisibility(View.VISIBLE);
                                nextButton.setEnabled(false);
                            } else {
                                sendButton.setVisibility(View.GONE);
                                nextButton.setEnabled(true);
                            }
                            userEmail = existingEmail;
                        }

                        break;
                    case 103: // 인증메일 발송
                        UserMvo emailSendResultMvo = ((UserMvo)objectMvo);
                        // validTime is in minutes; it is turned into seconds when the dialog is
                        // opened.
                        int time = emailSendResultMvo.getValidTime();
                        String sendKey = emailSendResultMvo.getSendKey();

                        // A second send result while the dialog is open does not open another
                        // dialog or restart the timer.
                        if (authDialog != null && authDialog.isShowing()) {
                            break;
                        }

                        // For example, a validTime of 5 gives 300 seconds, shown as "05 : 00".
                        showEmailAuthDialog(time * 60, sendKey);

                        break;
                    // Success of either the verify or the cancel step closes the dialog, stops the
                    // countdown and opens the completion screen.
                    case 104: // 인증 확인
                    case 105: // 인증 취소
                        if (authDialog.isShowing()) {
                            authDialog.dismiss();
                        }

                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }

                        goToComplete();

                        break;
                }
            }
            catch (Exception e)
            {
                // Exceptions are only logged; the loading dialog below is still dismissed.
                Logger.error(TAG, e);
            }

            // Placed after the switch so the loading dialog is dismissed for every step.
            if(loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }

        }
        @Override
        public void onFailure(String errMsg, String errCode) {

            if(loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }

            Logger.debug(TAG, "onFailure / errorMsg = " + errMsg);
            Logger.debug(TAG, "onFailure / errorCode = " + errCode);

            try
            {
                switch (requestType)
                {
                    // Without user info the screen cannot continue, so it closes once the message
                    // is confirmed.
                    case 100:
                        showMessageDialog(errMsg, true);
                        break;
                    case 103:
                        showMessageDialog(errMsg, false);
                        break;
                    case 104:
                        showMessageDialog(errMsg, false);
                        break;
                    case 105:
                        // A failed cancel asks the user to confirm; confirming closes the dialog
                        // and stops the timer but stays on this screen.
                        showCancelConfirm();
                        break;
                }
            }
            catch (Exception e)
            {
                Logger.error(TAG, e);
            }
        }
    };

    /**
     * Nothing is shown once the activity is finishing; finishOnConfirm decides whether confirming
     * also closes the screen.
     */
    private void showMessageDialog(final String message, final boolean finishOnConfirm) {
        if (!isFinishing()) {
            SimpleDialog.Builder simpleDialogBuilder = new SimpleDialog.Builder(com.lansabex.opus.R.style.SimpleDialogLight) {
                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);
                    if(finishOnConfirm) {
                        finish();
                    }
                }
            };
            simpleDialogBuilder.message(message).positiveAction(getString(R.string.common_confirm));
            DialogFragment fragment = DialogFragment.newInstance(simpleDialogBuilder);
            fragment.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Called on every timer tick but queries only at multiples of ten seconds: with 180 left it
     * queries, 179 to 171 are skipped, 170 queries again. It also waits while an alert is open.
     */
    private void pollSendState(String sendKey, int time) {

        if (time % 10 != 0 || dialogShowing) {
            return;
        }

        // Uses its own callback rather than requestStep, so it neither changes requestType nor
        // shows the loading dialog.
        NetworkManager networkManager = new NetworkManager(this);

        RequestParams requestParams = new RequestParams();
        requestParams.put("sendKey", sendKey);

        networkManager.request("/cmm/eco/usr/UserJoinMob/selectSendEmailState.mob",
                requestParams, EmailSendMvo.class, new NetworkManager.ResponseCallback() {

            @Override
            public void onSuccess(Object objectMvo, String msg) {
                Logger.debug(TAG, "onSuccess / objectMvo = " + objectMvo);

                final EmailSendMvo sendMvo = ((EmailSendMvo)objectMvo);

                // Any result code other than WA, compared case-insensitively, stops further
                // polling and shows the server's message.
                if (!"WA".equalsIgnoreCase(sendMvo.getResCd())) {
                    emailSendBlocked = true;

                    showAlertDialog("", sendMvo.getResMsg(), getString(android.R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only an act type of CLOSE ends the dialog and countdown on OK;
                            // otherwise the countdown goes on but polling stays stopped until the
                            // next send.
                            if ("CLOSE".equalsIgnoreCase(sendMvo.getActTyp())) {
                                authDialog.dismiss();
                                countDownTimer.cancel();
                            }
                        }
                    }, false);
                }
            }

            // Failures are ignored; the next ten-second tick simply queries again.
            @Override
            public void onFailure(String errMsg, String errCode) {
            }
        } );
    }

    /**
     * requestType is stored before the request so the shared callback can route the response.
     */
    private void requestStep(int requestType) {
        try {
            this.requestType = requestType;

            NetworkManager networkManager = new NetworkManager(this);
            RequestParams requestParams = new RequestParams();

            // A loading dialog that is already showing is reused, so overlapping steps do not
            // stack several.
            if(loadingDialog == null || !loadingDialog.isShowing()){
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
            }

            switch (requestType) {
                case 100:
                    requestParams.put("lgnId",    loginId);

                    networkManager.request("/cmm/eco/usr/UserJoinMob/selectTempUserInfo.mob",
                            requestParams, UserMvo.class, responseCallback);
                    break;
                case 103:
                    requestParams.put("tenantId",        tenantId);
                    requestParams.put("lgnId",        loginId);
                    // Sends whatever address is selected at this moment; the dialog opened on
                    // success displays the same field.
                    requestParams.put("userEmail",    userEmail);

                    // 발송 상태 조회 재개
                    emailSendBlocked = false;

                    networkManager.request("/cmm/eco/usr/UserJoinMob/selectCertiEmailSend.mob",
                            requestParams, UserMvo.class, responseCallback);

                    break;
                case 104:
                case 105:
                    requestParams.put("lgnId",        loginId);
                    requestParams.put("userEmail",    userEmail);

                    // Verify and cancel call the same endpoint with the same parameters; only the
                    // step code differs, which changes how a failure is handled.
                    networkManager.request("/cmm/eco/usr/UserJoinMob/selectCertiEmailVerify.mob",
                            requestParams, null, responseCallback);
                    break;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * 가입 완료 화면으로 이동.
     */
    private void goToComplete() {
        // Does not finish this activity. The login ID goes out under join_loginid, while it came
        // in under join_lgnid.
        Intent intent = new Intent();
        intent.setClass(this, RegisterCompleteActivity.class);
        intent.putExtra("join_polylist",    (ArrayList)polyList);
        intent.putExtra("join_loginid",        loginId);
        intent.putExtra("join_userpw",        userPw);
        intent.putExtra("join_email",        userEmail);
        startActivity(intent);
    }

    /**
     * The negative action only closes this prompt and leaves the auth dialog and timer running.
     */
    private void showCancelConfirm()
    {
        if (!isFinishing())
        {
            SimpleDialog.Builder simpleDialogBuilder = new SimpleDialog.Builder(com.lansabex.opus.R.style.SimpleDialogLight) {
                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);

                    if (authDialog != null && authDialog.isShowing()) {
                        authDialog.dismiss();
                    }

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
            };
            simpleDialogBuilder.message(getString(R.string.confirm_email_not_completed) + "\n" + getString(R.string.cancel_confirm))
                    .positiveAction(getString(R.string.common_confirm))
                    .negativeAction(getString(R.string.common_cancel));
            DialogFragment fragment = DialogFragment.newInstance(simpleDialogBuilder);
            fragment.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * 화면 요소들을 바인딩한다.
     */
    private void bindViews() {

        // Both inputs start with text editing off; only the new-address input is enabled later by
        // its radio.
        existingEmailInput = (RegisterEditText)findViewById(R.id.register_email_input_existing);
        existingEmailInput.setTextHint(getString(R.string.find_id_input_email));
        existingEmailInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        existingEmailInput.setVisibleCaption(false);
        existingEmailInput.setEnableText(false);
        existingEmailInput.setVisibleButton(false);

        newEmailInput = (RegisterEditText)findViewById(R.id.register_email_input_new);
        newEmailInput.setTextHint(getString(R.string.find_id_input_email));
        newEmailInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        newEmailInput.setVisibleCaption(false);
        newEmailInput.setEnableText(false);
        newEmailInput.setVisibleButton(false);

        existingEmailRadio = (RadioButton)findViewById(R.id.register_email_radio_existing);
        // Checked before setListeners attaches the radio listeners, so no listener runs for this
        // default choice.
        existingEmailRadio.setChecked(true);
        newEmailRadio = (RadioButton)findViewById(R.id.register_email_radio_new);

        cancelButton = (Button)findViewById(R.id.btnCancel);
        sendButton = (Button)findViewById(R.id.register_email_button_send);
        // Both action buttons stay off until the user lookup decides which one applies.
        sendButton.setVisibility(View.GONE);
        sendButton.setEnabled(false);
        nextButton = (Button)findViewById(R.id.btnNext);
        nextButton.setEnabled(false);

    }

    /**
     * 요소들의 이벤트 리스너를 처리
     */
    private void setListeners() {

        // All three buttons share this activity's onClick, which switches on the view ID.
        nextButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // On each change both buttons are first disabled, then the one matching emailValid is
        // enabled only for a well-formed address.
        newEmailInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                nextButton.setEnabled(false);
                sendButton.setEnabled(false);

                // userEmail tracks the typed text; typing is only possible while the new-address
                // radio is checked.
                userEmail = newEmailInput.getText();

                if (Validator.isEmail(userEmail)) {
                    newEmailInput.clearMessage();
                    if (emailValid) {
                        sendButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(true);
                    }
                } else {
                    newEmailInput.setError(getString(R.string.activity_register_join_email_format_check));
                    if (emailValid) {
                        sendButton.setEnabled(false);
                    } else {
                        nextButton.setEnabled(false);
                    }
                }
                // An empty field shows no message instead of the format error set above.
                if ( userEmail == null || userEmail.length() == 0) {
                    newEmailInput.clearMessage();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The user can check this radio only when the lookup left it enabled, that is, with a
        // usable stored address.
        existingEmailRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Restores the stored address as the one to send, discarding any typed one.
                    userEmail = existingEmail;
                    newEmailRadio.setChecked(false);
                    newEmailInput.setEnableText(false);
                    newEmailInput.clearMessage();
                    existingEmailInput.requestFocus();

                    if (emailValid) {
                        sendButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(true);
                    }

                    existingEmailInput.setMessage(getString(R.string.register_email_auth_available));

                }
            }
        });

        // Repeats the text watcher's validation for the text already in the field, then enables
        // typing.
        newEmailRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    existingEmailRadio.setChecked(false);
                    existingEmailInput.clearMessage();

                    userEmail = newEmailInput.getText();

                    if (Validator.isEmail(userEmail)) {
                        newEmailInput.clearMessage();
                        if (emailValid) {
                            sendButton.setEnabled(true);
                        } else {
                            nextButton.setEnabled(true);
                        }
                    } else {
                        newEmailInput.setError(getString(R.string.activity_register_join_email_format_check));
                        if (emailValid) {
                            sendButton.setEnabled(false);
                        } else {
                            nextButton.setEnabled(false);
                        }
                    }
                    if ( userEmail == null || userEmail.length() == 0) {
                        newEmailInput.clearMessage();
                    }

                    newEmailInput.setEnableText(true);
                    newEmailInput.requestFocus();

                }
            }
        });
    }

    /**
     * Tracks its own visibility in dialogShowing so polling pauses while it is open; returns null
     * when the activity is finishing.
     */
    @Override
    public DialogFragment showAlertDialog(String title, String message, String textButton, final View.OnClickListener onClickListenerButton, boolean cancelable) {
        DialogFragment fragment = null;
        if (!isFinishing()) {
            SimpleDialog.Builder simpleDialogBuilder = new SimpleDialog.Builder(R.style.Opus_App_Dialog_Simple_Light) {
                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);
                    // dialogShowing is cleared before the caller's listener runs, so polling may
                    // resume after OK.
                    fragment.dismiss();
                    dialogShowing = false;
                    if (onClickListenerButton != null) {
                        onClickListenerButton.onClick(fragment.getView());
                    }
                }
            };
            fragment = DialogFragment.newInstance(simpleDialogBuilder);
            simpleDialogBuilder.title(title);
            simpleDialogBuilder.message(message);
            simpleDialogBuilder.positiveAction(textButton);
            // Polling passes false, so only the OK button can close it and clear dialogShowing.
            fragment.setCancelable(cancelable);
            dialogShowing = true;

            fragment.show(getSupportFragmentManager(), null);
            return fragment;
        }
        return fragment;
    }

    /**
     *  이메일 발송 다이얼로그 및 이벤트
     */
    public void showEmailAuthDialog(int time, final String sendKey) {

        // time is in seconds here; the caller has already converted from minutes.
        LinearLayout linear = (LinearLayout)View.inflate(this, R.layout.dialog_email_auth, null);

        TextView emailText = (TextView)linear.findViewById(R.id.tv_email_auth);
        timeText = (TextView)linear.findViewById(R.id.tv_email_auth_time_count);

        emailText.setText(userEmail);
        // For example, 300 seconds gives 300/60 = 5 and 300%60 = 0, shown as "05 : 00".
        timeText.setText(String.format("%02d : %02d", time/60, time%60));

        // Stops any earlier countdown so two timers never write to timeText or poll at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Counts down time seconds in one-second ticks.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onFinish() {
                // At zero the dialog stays open; the user can still resend, confirm or cancel.
                timeText.setText(String.format("%02d : %02d", 0, 0));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 179500 ms left gives 179, shown as "02 : 59"; 179 is not a multiple
                // of ten, so the poll returns without a query.
                int secondsLeft = (int)millisUntilFinished/1000;
                timeText.setText(String.format("%02d : %02d", secondsLeft/60, secondsLeft%60));
                if (!emailSendBlocked) {
                    pollSendState(sendKey, secondsLeft);
                }
            }
        };

        Button btnReSend = (Button)linear.findViewById(R.id.btn_email_auth_resend);
        btnReSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old dialog and timer are closed here, so when the new send succeeds the
                // open-dialog check finds none and opens a fresh one with the new key and time.
                requestStep(103);
                authDialog.dismiss();
                countDownTimer.cancel();
            }
        });

        Button btnConfirm = (Button)linear.findViewById(R.id.btn_email_auth_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //인증 확인 요청
                requestStep(104);
            }
        });

        TextView cancelText = (TextView)linear.findViewById(R.id.btn_cancle);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the same endpoint as confirm; a failure asks whether to leave the
                // dialog.
                requestStep(105);
            }
        });

        // Not cancelable, so only its buttons or a step result close it.
        authDialog = new AlertDialog.Builder(this)
                .setView(linear)
                .setCancelable(false)
                .show();

        // Started after the dialog is shown, so the first tick updates a visible view.
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnCancel:
                // Cancel returns to the intro screen and closes this one.
                startActivity(new Intent(this, IntroActivity.class));
                finish();
                break;
            case R.id.btnNext:
                // When verification is required, next does nothing; completion then comes only
                // from a successful verify or cancel.
                if(!emailValid) {
                    goToComplete();
                }
                break;
            case R.id.register_email_button_send:
                // Sends a verification mail to the currently selected address.
                requestStep(103);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_email_authentication);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initActionBar();

        setTitle(getString(R.string.register_email_auth_title));

        // 이전화면에서 넘어온 아이디
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("join_lgnid")) {
            // Used as lgnId in every request to the server.
            loginId = getIntent().getStringExtra("join_lgnid");
            Logger.debug(TAG, "lgnId = " + loginId);
        }

        // 이전화면에서 넘어온 비밀번호
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("join_userpw")) {
            userPw = getIntent().getStringExtra("join_userpw");
            Logger.debug(TAG, "userPw received");
        }

        // 테넌트 아이디가 없는 경우 디폴트 테넌트 아이디
        tenantId = getIntent().getStringExtra("join_tenantid");
        if (TextUtils.isEmpty(tenantId)) {
            tenantId = "A0001";
        }

        Logger.debug(TAG, "tenantId = " + tenantId);

        // May be null if the extra is missing; it is forwarded as is.
        polyList = (ArrayList)getIntent().getSerializableExtra("join_polylist");

        // Views are bound before listeners so the default radio check runs no listener, and the
        // lookup starts last so its callback finds every view ready.
        bindViews();
        setListeners();

        requestStep(100);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button only closes this screen, without going to the intro screen as cancel
        // does.
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
