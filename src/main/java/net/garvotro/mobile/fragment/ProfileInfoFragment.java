/*
 * Shows the signed-in user's profile and lets the user change language, time zone, email,
 * affiliation code, password and editable custom fields, or log out. onCreateView binds the views
 * and click handlers, and setUserVisibleHint calls loadMyInfo, which stores the response in myInfo
 * and fills the views through updateProfileViews. Language and time-zone changes are chains of a
 * list request, one or two single-choice dialogs and an update request, which pass their state
 * through shared index fields; a confirmed language also switches the locale and restarts at
 * MainActivity. Email, affiliation and custom-field edits run in other activities under request
 * codes 3, 4 and 5, and onActivityResult marks the profile for reload on RESULT_OK. Email,
 * affiliation and time-zone edits are blocked when the profile update code is NON001.
 */
package net.garvotro.mobile.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotro.cmm.eco.usr.mvo.CntntMvo;
import com.garvotro.cmm.eco.usr.mvo.LangMvo;
import com.garvotro.cmm.eco.usr.mvo.MyInfoMvo;
import com.garvotro.cmm.eco.usr.mvo.UserItemMvo;
import com.scic3.ciw.wrkm.R;
import com.lansabex.opus.app.DialogFragment;
import com.lansabex.opus.app.SimpleDialog;
import com.lansabex.opus.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.garvotro.libedutto.BaseActivity;
import net.garvotro.libedutto.BaseFragment;
import net.garvotro.libedutto.api.ApiClient;
import net.garvotro.libedutto.api.SessionManager;
import net.garvotro.libedutto.config.PrefsStore;
import net.garvotro.libedutto.data.RequestParams;
import net.garvotro.libedutto.event.RefreshNotifier;
import net.garvotro.libedutto.util.DialogUtil;
import net.garvotro.libedutto.util.LogUtil;
import net.garvotro.libedutto.util.TextUtil;
import net.garvotro.mobile.activity.AffiliationCodeChangeActivity;
import net.garvotro.mobile.activity.CustomFieldEditorActivity;
import net.garvotro.mobile.activity.EmailChangeActivity;
import net.garvotro.mobile.activity.MainActivity;
import net.garvotro.mobile.activity.MyProfileActivity;
import net.garvotro.mobile.activity.PasswordChangeActivity;
import net.garvotro.mobile.activity.SplashActivity;

/**
 * Every clickable row in the layout goes to the single onClick below, which dispatches on view id.
 */
public class ProfileInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag taken from the class name, shared by every callback and dialog in this fragment.
     */
    private final String TAG = ProfileInfoFragment.class.getSimpleName();
    private ApiClient apiClient;
    /**
     * Built once in the constructor and reused for every request of the matching kind, so each
     * request's outcome lands in the same handler.
     */
    private final ApiClient.Callback languageUpdateCallback, languageListCallback, timezoneUpdateCallback, timezoneListCallback;
    /**
     * Last profile loaded from the server. It stays null until the first successful load, and
     * onClick ignores every row except logout while it is null.
     */
    private MyInfoMvo myInfo;
    /**
     * Guards loadMyInfo. It becomes false only after a non-null profile arrives, and
     * onActivityResult sets it back to true so that the next load fetches again.
     */
    private boolean needsMyInfoLoad = true;
    private TextView idText;
    private TextView emailText;
    private TextView positionText;
    private TextView departmentText;
    private TextView jobGroupText;
    private LinearLayout passwordChangeButton;
    private LinearLayout affiliationCodeButton;
    private View affiliationCodeDivider;
    private TextView affiliationNameText;
    private TextView affiliationCodeText;
    private TextView languageText;
    private TextView timeText;
    private LinearLayout customFieldContainer;
    private LinearLayout marketingButton;
    private ImageView passwordChangeIndicator;
    private ImageView emailChangeIndicator;
    private ImageView affiliationCodeChangeIndicator;
    private ImageView languageChangeIndicator;
    private ImageView timezoneChangeIndicator;


    /**
     * Server language list, index-aligned with the names shown in the language dialog, so dialog
     * index i maps to languageList.get(i).
     */
    private List<LangMvo> languageList;
    /**
     * Index the language dialog currently has checked. It is seeded when the dialog opens, updated
     * on every check, and read on confirm and later by confirmLanguageChange.
     */
    private int selectedLanguageIndex;

    /**
     * Index preselected when the language dialog opens. It is taken from myInfo on the first list
     * load and afterwards from the last confirmed pick.
     */
    private int currentLanguageIndex = 0;
    /**
     * Once true, later list loads stop overriding currentLanguageIndex with the language in
     * myInfo.
     */
    private boolean languageListLoaded = false;


    /**
     * Time-zone groups from the server, each holding its own list of time zones. Dialog indexes
     * refer to positions in this list.
     */
    private List<CntntMvo> timezoneGroupList;
    /**
     * Labels of the time zones in the group last opened. The confirm handler reads a label from
     * here by the checked index.
     */
    private String[] timezoneNames;
    /**
     * True after a time-zone update succeeds. From then on the stored indexes are kept instead of
     * being re-derived from myInfo, which is not reloaded after the update.
     */
    private boolean timezoneUpdated = false;
    /**
     * Index of the checked time zone within the current group. A value of -1 means nothing is
     * picked, and confirming in that state only shows a toast.
     */
    private int pendingTimezoneIndex = 0;
    /**
     * Group index preselected by the group dialog and passed on to the time-zone dialog.
     */
    private int currentTimezoneIndex = 0;
    /**
     * Group index currently checked in the group dialog, copied into currentTimezoneIndex on
     * confirm.
     */
    private int selectedTimezoneIndex;
    /**
     * Kept because updateProfileViews looks up the read-only email and time views from it after
     * binding.
     */
    View rootView;

    /**
     * The four callbacks are created here and stored in final fields. They call getString and
     * getBaseActivity only when a response arrives, so those calls rely on the fragment still
     * being attached at that time.
     */
    public ProfileInfoFragment() {

        languageUpdateCallback = new ApiClient.Callback() {
            @Override
            public void onSuccess(Object objectMvo, String msg) {
                // A successful language update hides the loader and then asks the user to apply
                // the new language, which leads to changeLocale and a restart.
                hideLoading();

                confirmLanguageChange();

                LogUtil.debug(TAG, " JDoe apiUserLang= "+ objectMvo );
            }

            @Override
            public void onFailure(String errorMsg, String errorCode) {
                hideLoading();
                // After the error text, an alert shows the message. Confirming it also calls
                // confirmLanguageChange, so the flow continues to the same locale-switch prompt
                // that a success leads to.
                showError(errorMsg);

                getBaseActivity().showAlert(getString(R.string.noti), errorMsg, getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmLanguageChange();
                    }
                }, false);
                LogUtil.debug(TAG, "onFailure / errorMsg = " + errorMsg);
                LogUtil.debug(TAG, "onFailure / errorCode = " + errorCode);
            }
        };

        languageListCallback = new ApiClient.Callback() {

            @Override
            public void onSuccess(Object objectMvo, String msg) {
                // The response is a LangMvo array because loadLanguageList passes LangMvo[].class,
                // which is why the cast below is done.
                hideLoading();
                LogUtil.debug(TAG, "onSuccess / objectMvo = " + objectMvo);

                try {

                    final List<LangMvo> items = Arrays.asList((LangMvo[]) objectMvo);
                    languageList = new ArrayList<LangMvo>(items);
                    String[] languageListArr = new String[languageList.size()];

                    for (int i = 0; i < languageList.size(); i++) {
                        languageListArr[i] = languageList.get(i).getLangNm();

                        // Preselect the user's current language only on the first load
                        if(myInfo.getLangCd().equals(languageList.get(i).getLangCd())){
                            LogUtil.debug(TAG, "JDoe onSuccess / objectMvo choice= "+ i );
                            if(!languageListLoaded){
                                currentLanguageIndex = i;
                            }
                        }

                        LogUtil.debug(TAG, "JDoe onSuccess / objectMvo languageList.size= "+  languageListArr[i] );

                    }
                    languageListLoaded = true;
                    showLanguageDialog(getString(R.string.my_profile_favorite_language), languageText, languageListArr, currentLanguageIndex);

                } catch (Exception e) {
                    // A failed cast or a null language code in myInfo ends here. No dialog opens,
                    // and the flag is reset so that the next load takes the preselection from
                    // myInfo again.
                    LogUtil.error(TAG, e);
                    languageListLoaded = false;
                }
            }

            @Override
            public void onFailure(String errorMsg, String errorCode) {
                LogUtil.debug(TAG, "onFailure / errorMsg = " + errorMsg);
                LogUtil.debug(TAG, "onFailure / errorCode = " + errorCode);
                // The flag is cleared on a failed request as well, so the next successful load
                // takes its preselection from myInfo.
                languageListLoaded = false;
                hideLoading();
                showError(errorMsg);
            }

        };

        timezoneUpdateCallback = new ApiClient.Callback() {
            @Override
            public void onSuccess(Object objectMvo, String msg) {
                LogUtil.debug(TAG, " JDoe apiUserTimeZ= "+ objectMvo );
                hideLoading();
                // Marks that the server now holds a different time zone from myInfo. Both the list
                // callback and showTimezoneDialog check this flag before preselecting from myInfo.
                timezoneUpdated = true;
            }

            @Override
            public void onFailure(String errorMsg, String errorCode) {
                hideLoading();
                // A failed update leaves timezoneUpdated unchanged, and the label already set in
                // the time-zone dialog is not reverted here.
                showError(errorMsg);
                LogUtil.debug(TAG, "onFailure / errorMsg = " + errorMsg);
                LogUtil.debug(TAG, "onFailure / errorCode = " + errorCode);

            }
        };

        timezoneListCallback = new ApiClient.Callback() {
            @Override
            public void onSuccess(Object objectMvo, String msg) {
                hideLoading();
                LogUtil.debug(TAG, "onSuccess / objectMvo = " + objectMvo );
                try {
                    // The response is a CntntMvo array because loadTimezoneList passes
                    // CntntMvo[].class. Each element is one group with its own time-zone list.
                    final List<CntntMvo> objMvo = Arrays.asList((CntntMvo[]) objectMvo);
                    timezoneGroupList = new ArrayList<CntntMvo>(objMvo);
                    String[] timezoneGroupNames = new String[timezoneGroupList.size()];

                    for(int i = 0; i < timezoneGroupList.size(); i++){
                        timezoneGroupNames[i] = timezoneGroupList.get(i).getCntntNm();

                        // The group is preselected from myInfo's group code only until an update
                        // has succeeded. After that, currentTimezoneIndex keeps the group the user
                        // last confirmed.
                        if(timezoneGroupList.get(i).getCntntCd().equals(myInfo.getCntntCd()) && !timezoneUpdated){
                            currentTimezoneIndex = i;
                        }
                    }
                    // This opens the first of two dialogs, the group picker. Its confirm handler
                    // opens showTimezoneDialog for the chosen group.
                    showTimezoneSelectDialog(getString(R.string.setting_main_text_location), timezoneGroupNames, currentTimezoneIndex);

                }catch(Exception e){
                    LogUtil.error(TAG, e);
                    // Any exception while building the list clears the flag, so the next load
                    // preselects from myInfo again.
                    timezoneUpdated = false;
                }
            }

            @Override
            public void onFailure(String errorMsg, String errorCode) {
                LogUtil.debug(TAG, "onFailure / errorMsg = "+ errorMsg );
                LogUtil.debug(TAG, "onFailure / errorCode = "+ errorCode );
                timezoneUpdated = false;
                hideLoading();
                showError(errorMsg);
            }
        };

    }

    /**
     * Looks up every view once per onCreateView and keeps the ones that updateProfileViews and
     * onActivityResult write to in fields. Rows that only need a listener stay local.
     */
    private void bindViews(View view) {
        idText = (TextView) view.findViewById(R.id.profile_info_textview_id);
        emailText = (TextView) view.findViewById(R.id.profile_info_textview_email);

        ((TextView) view.findViewById(R.id.profile_info_textview_position_title)).setText(TextUtil.getResourceString(getBaseActivity(), "profile_info_position"));
        positionText = (TextView) view.findViewById(R.id.profile_info_textview_position);
        departmentText = (TextView) view.findViewById(R.id.profile_info_textview_department);
        jobGroupText = (TextView) view.findViewById(R.id.profile_info_textview_jbgp);

        passwordChangeButton = (LinearLayout) view.findViewById(R.id.profile_info_btn_password_change);

        // The password row is hidden for service type A0008 or when the session's external-auth
        // flag is "Y". Its listener is still set below, but a hidden row cannot be tapped.
        if ("A0008".equals(SessionManager.getInstance(getBaseActivity()).getServiceTypeCode())
                || "Y".equals(SessionManager.getInstance(getBaseActivity()).getExternalAuthYn()) ) {
            passwordChangeButton.setVisibility(View.GONE);
        }

        final LinearLayout emailButton = (LinearLayout) view.findViewById(R.id.profile_info_btn_email);

        affiliationCodeButton = (LinearLayout) view.findViewById(R.id.profile_info_btn_affiliation_code);
        affiliationCodeDivider = view.findViewById(R.id.profile_info_divider_affiliation_code);
        affiliationNameText = (TextView) view.findViewById(R.id.profile_info_textview_affiliation_name);
        affiliationCodeText = (TextView) view.findViewById(R.id.profile_info_textview_affiliation_code);

        final LinearLayout languageButton = (LinearLayout) view.findViewById(R.id.profile_info_btn_language);
        languageText = (TextView) view.findViewById(R.id.profile_info_textview_language);
        final LinearLayout timeButton = (LinearLayout) view.findViewById(R.id.profile_info_btn_time);

        marketingButton = (LinearLayout) view.findViewById(R.id.profile_info_btn_marketing);

        timeText = (TextView) view.findViewById(R.id.profile_info_textview_time);

        customFieldContainer = (LinearLayout) view.findViewById(R.id.layoutCustomFields);

        // Set indicators
        passwordChangeIndicator = (ImageView) view.findViewById(R.id.img_indicator_password_change);
        emailChangeIndicator = (ImageView) view.findViewById(R.id.img_indicator_email_change);
        affiliationCodeChangeIndicator = (ImageView) view.findViewById(R.id.img_indicator_affiliation_code_change);
        languageChangeIndicator = (ImageView) view.findViewById(R.id.img_indicator_language_change);
        timezoneChangeIndicator = (ImageView) view.findViewById(R.id.img_indicator_timezone_change);

        // Email, affiliation, language, time, password and logout all share this fragment's
        // onClick, which dispatches on view id.
        emailButton.setOnClickListener(this);
        affiliationCodeButton.setOnClickListener(this);
        languageButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        passwordChangeButton.setOnClickListener(this);

        TextView logoutText = (TextView) view.findViewById(R.id.profile_info_logout);
        logoutText.setOnClickListener(this);
    }

    /**
     * Inflates one row for a custom profile item and appends it to customFieldContainer.
     * updateProfileViews calls it once per item after clearing the container. A null item adds
     * nothing.
     */
    private void addCustomField(final UserItemMvo item) {
        if (item != null) {
            View fieldView;
            /**
             * 날짜
             */
            if ("DT002".equals(item.getInptTypCd())) {
                // The date-range type uses the two-value layout, showing the first value as the
                // start date and the second as the end date.
                fieldView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_profile_custom_field_date, null);
                ((TextView) fieldView.findViewById(R.id.tvCustomFieldName)).setText(item.getInptItemNm());
                ((TextView) fieldView.findViewById(R.id.tvCustomFieldStartDate)).setText(item.getAddInfoFistVal());
                ((TextView) fieldView.findViewById(R.id.tvCustomFieldEndDate)).setText(item.getAddInfoSecdVal());
            } else {
                // Every other type uses the single-value layout, which shows only the first value.
                fieldView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_profile_custom_field_text, null);
                ((TextView) fieldView.findViewById(R.id.tvCustomFieldName)).setText(item.getInptItemNm());
                ((TextView) fieldView.findViewById(R.id.tvCustomFieldValue)).setText(item.getAddInfoFistVal());
            }

            /**
             * 수정가능여부
             */
            if ("Y".equals(item.getUpdPsblYn())) {
                // The edit marker appears for every updatable item. The switch below needs a
                // non-null type code, because a switch on a null String throws
                // NullPointerException.
                fieldView.findViewById(R.id.imageEditable).setVisibility(View.VISIBLE);
                switch (item.getInptTypCd()) {
                    // Only ST001 items get a tap handler. The other listed codes show the marker
                    // but do nothing when tapped.
                    case "ST001":
                        fieldView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getBaseActivity(), CustomFieldEditorActivity.class);
                                // The editor receives the item's id, label, current value,
                                // required flag and maximum input length as extras.
                                intent.putExtra("customFieldNid", item.getInptItemNid());
                                intent.putExtra("customFieldName", item.getInptItemNm());
                                intent.putExtra("customFieldValue", item.getAddInfoFistVal());
                                intent.putExtra("customFieldEssential", item.getEsstYn());
                                intent.putExtra("customFieldMaxLength", item.getMaxInptFgr());

                                // The editor is started on the host activity with request code 5,
                                // the code that onActivityResult answers with loadMyInfo.
                                getActivity().startActivityForResult(intent, 5);
                            }
                        });
                        break;

                    case "NB001":
                        break;

                    case "DT001":
                        break;

                    /**
                     * 날짜기간(시작일/종료일)
                     */
                    case "DT002":
                        break;

                    case "DT003":
                        break;

                    case "ID001":
                        break;
                }
            } else {
                fieldView.findViewById(R.id.imageEditable).setVisibility(View.GONE);
            }
            // Rows are appended in the order of the item list.
            customFieldContainer.addView(fieldView);
        }
    }

    /**
     * Second step of the time-zone change. It builds labels for the time zones of group
     * selectedIndex, preselects one, and on confirm sets textView and sends the chosen zone's code
     * to the server.
     */
    private void showTimezoneDialog(String title, final TextView textView, final int selectedIndex){
        if(!getBaseActivity().isFinishing()) {

            // timezoneNames is rebuilt for this group on every open, because the confirm handler
            // reads labels from it by index.
            timezoneNames = new String[timezoneGroupList.get(selectedIndex).getTimzList().size()];
            for(int i= 0;i < timezoneGroupList.get(selectedIndex).getTimzList().size(); i++){
                // Example: gmtNm "+09:00" and timzNm "Seoul" give "(GMT +09:00) Seoul", and the
                // same zone with daylight saving "Y" gives "(GMT +09:00 * ) Seoul".
                String timezoneName = "Y".equals(timezoneGroupList.get(selectedIndex).getTimzList().get(i).getDstYn()) ? "(GMT " + timezoneGroupList.get(selectedIndex).getTimzList().get(i).getGmtNm() + " * ) " + timezoneGroupList.get(selectedIndex).getTimzList().get(i).getTimzNm()
                        : "(GMT " + timezoneGroupList.get(selectedIndex).getTimzList().get(i).getGmtNm() + ") " + timezoneGroupList.get(selectedIndex).getTimzList().get(i).getTimzNm();
                timezoneNames[i] = timezoneName;

                // The user's current zone is preselected only before any update has succeeded.
                // Otherwise pendingTimezoneIndex keeps whatever the group dialog left, which may
                // be -1.
                if (myInfo.getTimzCd().equals(timezoneGroupList.get(selectedIndex).getTimzList().get(i).getTimzCd())) {
                    LogUtil.debug(TAG, "JDoe onSuccess / objectMvo choice= " + i);
                    if(!timezoneUpdated){
                        pendingTimezoneIndex = i;
                    }
                }
            }

            SimpleDialog.Builder builder = new SimpleDialog.Builder(com.lansabex.opus.R.style.SimpleDialogLight, DialogUtil.getDialogContext(getContext())) {
                @Override
                public void onNegativeActionClicked(DialogFragment fragment) {
                    super.onNegativeActionClicked(fragment);
                    // Cancel clears the pick. The next open restores it from myInfo only while
                    // timezoneUpdated is still false.
                    pendingTimezoneIndex = -1;
                    fragment.dismiss();
                }

                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    // -1 means no zone is checked, for example after switching groups to one that
                    // does not contain the user's zone. In that case a toast is shown and no
                    // request is sent.
                    if (pendingTimezoneIndex > -1) {
                        super.onPositiveActionClicked(fragment);
                        // The label changes right away, before the server answers.
                        textView.setText(timezoneNames[pendingTimezoneIndex]);
                        LogUtil.debug(TAG, "select item getTimzCd " + timezoneGroupList.get(selectedIndex).getTimzList().get(pendingTimezoneIndex).getTimzCd());

                        // The code comes from the same group and index as the label just set, so
                        // the label and the request always describe the same zone.
                        updateUserTimezone(timezoneGroupList.get(selectedIndex).getTimzList().get(pendingTimezoneIndex).getTimzCd());
                    }else{
                        Toast.makeText(getContext(), R.string.setting_no_select_time_error, android.widget.Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSelectionChanged(int index, boolean checked) {
                    super.onSelectionChanged(index, checked);
                    if (checked) {
                        LogUtil.debug(TAG, "select index = " + index);
                        pendingTimezoneIndex = index;
                    }
                }
            };

            // The stored pending index is passed as the initial check, and it may be -1.
            builder.items(timezoneNames, pendingTimezoneIndex).title(title).positiveAction(getString(R.string.common_confirm)).negativeAction(getString(R.string.common_cancel));
            DialogFragment fragment = DialogFragment.newInstance(builder);
            // The child fragment manager ties the dialog to this fragment rather than to the
            // activity.
            fragment.show(getChildFragmentManager(), null);
        }
    }

    /**
     * Shows the language list as a single-choice dialog. On confirm it updates textView, sends the
     * chosen code to the server and remembers the index for the next open.
     */
    private void showLanguageDialog(String title, final TextView textView, final String[] items, final int selectedIndex) {
        if (!getBaseActivity().isFinishing()) {
            SimpleDialog.Builder builder = new SimpleDialog.Builder(com.lansabex.opus.R.style.SimpleDialogLight, DialogUtil.getDialogContext(getContext())) {
                @Override
                public void onNegativeActionClicked(DialogFragment fragment) {
                    super.onNegativeActionClicked(fragment);
                    selectedLanguageIndex = 0;
                    fragment.dismiss();
                }

                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);
                    LogUtil.debug(TAG, "select item = " + items[selectedLanguageIndex]);
                    LogUtil.debug(TAG, "select item languageList.get().getLangCd() = " + languageList.get(selectedLanguageIndex).getLangCd());

                    // The label changes before the server answers. The locale itself changes only
                    // later, in changeLocale.
                    textView.setText(items[selectedLanguageIndex]);
                    updateUserLanguage(languageList.get(selectedLanguageIndex).getLangCd());

                    // Remembered here so that later list loads, which skip myInfo once
                    // languageListLoaded is set, preselect this language.
                    currentLanguageIndex = selectedLanguageIndex;
                }

                @Override
                public void onSelectionChanged(int index, boolean checked) {
                    super.onSelectionChanged(index, checked);
                    if (checked) {
                        LogUtil.debug(TAG, "select index = " + index);
                        selectedLanguageIndex = index;
                    }
                }
            };
            // Seeded before showing, so confirming without tapping an item uses the preselected
            // language.
            selectedLanguageIndex = selectedIndex;
            builder.items(items, selectedIndex).title(title).positiveAction(getString(R.string.common_confirm)).negativeAction(getString(R.string.common_cancel));
            DialogFragment fragment = DialogFragment.newInstance(builder);
            fragment.show(getChildFragmentManager(), null);
        }
    }

    /**
     * First step of the time-zone change. The user picks a group, and confirming opens
     * showTimezoneDialog for that group with timeText as the label to update.
     */
    private void showTimezoneSelectDialog(String title, final String[] items, final int selectedIndex) {
        if (!getBaseActivity().isFinishing()) {

            // Seeded so that confirming without a tap keeps the preselected group.
            selectedTimezoneIndex = selectedIndex;
            SimpleDialog.Builder builder = new SimpleDialog.Builder(com.lansabex.opus.R.style.SimpleDialogLight, DialogUtil.getDialogContext(getContext())) {
                @Override
                public void onNegativeActionClicked(DialogFragment fragment) {
                    super.onNegativeActionClicked(fragment);
                    selectedTimezoneIndex = 0;
                    fragment.dismiss();
                }

                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);
                    LogUtil.debug(TAG, "select item = "+ items[selectedTimezoneIndex]);
                    // Switching to another group discards the zone index from the old group,
                    // because it would point into a different list. Example: group 1 with pending
                    // zone 3, then group 2 is confirmed, so pending becomes -1 until
                    // showTimezoneDialog matches again. Confirming the same group keeps the
                    // previous pick.
                    if(currentTimezoneIndex != selectedTimezoneIndex){
                        currentTimezoneIndex = selectedTimezoneIndex;
                        pendingTimezoneIndex = -1;
                    }
                    showTimezoneDialog(getString(R.string.setting_main_text_time), timeText, currentTimezoneIndex);
                }

                @Override
                public void onSelectionChanged(int index, boolean checked) {
                    super.onSelectionChanged(index, checked);
                    if (checked) {
                        LogUtil.debug(TAG, "select index = " + index);
                        selectedTimezoneIndex = index;
                    }
                }
            };

            builder.items(items, selectedIndex).title(title).positiveAction(getString(R.string.common_confirm)).negativeAction(getString(R.string.common_cancel));
            DialogFragment fragment = DialogFragment.newInstance(builder);
            fragment.show(getChildFragmentManager(), null);
        }
    }

    /**
     * Applies a confirmed language code. It stores the code, builds a Locale, updates the default
     * locale and the activity's resources, and restarts at MainActivity. An empty code does
     * nothing at all.
     */
    private void changeLocale(String language) {
        LogUtil.debug(TAG, "setLocale = " + language);

        if (!TextUtil.isEmpty(language)) {

            // The code is stored in three places: the activity's session manager, the preference
            // key "prefkey_language" and the SessionManager singleton.
            getBaseActivity().getSessionManager().setLanguage(language);

            //save users language settings.
            PrefsStore.setString(getBaseActivity(), "prefkey_language", language);
            // set language(Cange Language)
            SessionManager.getInstance(getBaseActivity()).setLanguage(language);

            // Example: "en" gives new Locale("en"), while "pt_BR" is split into language "pt" and
            // country "BR".
            Locale locale = new Locale(language);
            if (language.contains("_")) {
                //set locale & language
                locale = new Locale(language.split("_")[0], language.split("_")[1]);
            }
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;

            // updateConfiguration changes the base context's resources. The restart below then
            // makes newly started activities load their strings in the new language.
            getBaseActivity().getBaseContext().getResources().updateConfiguration(config, getBaseActivity().getBaseContext().getResources().getDisplayMetrics());

            hideLoading();
            restartMainActivity();
        }
    }

    /**
     * Sends the chosen language code to the server. languageUpdateCallback handles the outcome.
     */
    private void updateUserLanguage(String data) {
        LogUtil.debug(TAG, "getLanguageSetData ::::::::data" + data);


        //** Set apiClient **
        ApiClient apiClient = new ApiClient(getActivity());
        RequestParams input = new RequestParams();

        try {
            // An empty code returns before the loader is shown, so no request is made and nothing
            // needs hiding.
            if (data.isEmpty()) return;
            input.put("prefLangCd", data);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
        //** Show loader **
        showLoading();
        //** API Call **
        apiClient.request("/cmm/eco/usr/SetUpMob/updateUserLang.mob", input, null, languageUpdateCallback);
    }

    /**
     * Sends the chosen time-zone code to the server. timezoneUpdateCallback sets timezoneUpdated
     * on success.
     */
    private void updateUserTimezone(String data) {
        LogUtil.debug(TAG, "selectlistTimeZone ::::::::data" + data);


        //** Set apiClient **
        ApiClient apiClient = new ApiClient(getActivity());
        RequestParams input = new RequestParams();

        try {
            // As with the language, an empty code returns before the loader appears and no request
            // is sent.
            if (data.isEmpty()) return;
            input.put("timzCd", data);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
        //** Show loader **
        showLoading();
        //** API Call **
        apiClient.request("/cmm/eco/usr/SetUpMob/updateUserTimz.mob", input, null, timezoneUpdateCallback);
    }

    /**
     * Opens the email editor and passes the email check flag and tenant id from myInfo.
     */
    private void moveToEmailChange() {
        LogUtil.debug(TAG, "moveEmailChangeActivity()");
        Intent intent = new Intent(getActivity(), EmailChangeActivity.class);
        intent.putExtra("profile_email_valid_check", myInfo.getEmailValidChkYn());
        intent.putExtra("profile_tenantid", myInfo.getTenantId());
        // Request code 3 matches the case in onActivityResult that reads the "profile_email"
        // extra.
        getActivity().startActivityForResult(intent, 3);
    }

    /**
     * Opens the affiliation-code editor. Request code 4 leads to a refresh notice in
     * onActivityResult.
     */
    private void moveToAffiliationCodeChange() {
        LogUtil.debug(TAG, "moveAffiliationCodeChangeActivity()");
        Intent intent = new Intent(getActivity(), AffiliationCodeChangeActivity.class);
        getActivity().startActivityForResult(intent, 4);
    }

    /**
     * Copies myInfo into the views and first passes it to the host activity, so the host must be a
     * MyProfileActivity. A null myInfo only logs. The method is safe to repeat, because custom
     * rows are cleared before being re-added.
     */
    private void updateProfileViews() {
        if (myInfo == null) {
            LogUtil.debug(TAG, "setSendInputData() / myInfoMvo is null.");
        } else {
            ((MyProfileActivity) getActivity()).showMyInfo(myInfo);

            idText.setText(TextUtil.nullToEmpty(myInfo.getLgnId()));
            // For NON001 profiles the editable email view is hidden and emailText is pointed at
            // the read-only view. Later writes, including the email update in onActivityResult,
            // therefore go to the view that is actually visible.
            if ("NON001".equals(myInfo.getPfleUpdCd())) {
                rootView.findViewById(R.id.profile_info_textview_email).setVisibility(View.GONE);
                emailText = (TextView) rootView.findViewById(R.id.profile_info_textview_email_not_mod);
            }
            emailText.setText(TextUtil.nullToEmpty(myInfo.getUserEmail()));
            positionText.setText(TextUtil.nullToEmpty(myInfo.getJbgpNm()));
            departmentText.setText(TextUtil.nullToEmpty(myInfo.getBlngNm()));
            jobGroupText.setText(TextUtil.nullToEmpty(myInfo.getOrgNm()));
            // The affiliation row and its divider appear only for organisation type "DC", showing
            // the store name and the belonging code.
            if ("DC".equals(myInfo.getOrgTypCd())) {
                affiliationCodeDivider.setVisibility(View.VISIBLE);
                affiliationCodeButton.setVisibility(View.VISIBLE);

                affiliationNameText.setText(TextUtil.nullToEmpty(myInfo.getStreChNm()));
                affiliationCodeText.setText(TextUtil.nullToEmpty(myInfo.getBlngCd()));
            } else {
                affiliationCodeDivider.setVisibility(View.GONE);
                affiliationCodeButton.setVisibility(View.GONE);
            }
            languageText.setText(TextUtil.nullToEmpty(myInfo.getLangNm()));

            // Example: gmtNm "+01:00" and timzNm "Paris" give "(GMT +01:00) Paris". Unlike the
            // dialog labels, this text never gets the daylight-saving marker.
            String timeString = "(GMT " + myInfo.getGmtNm() + ") " + myInfo.getTimzNm();
            if ("NON001".equals(myInfo.getPfleUpdCd())) {
                rootView.findViewById(R.id.profile_info_textview_time).setVisibility(View.GONE);
                // Same swap as the email field. The editable view is hidden by its id, so a repeat
                // call (a reload) does not hide the read-only view that timeText points at by then.
                timeText = (TextView) rootView.findViewById(R.id.profile_info_textview_time_not_mod);
            }
            timeText.setText(timeString);

            // These rows do nothing on tap for NON001 profiles (see onClick), so their edit arrows
            // are hidden as well.
            if ("NON001".equals(myInfo.getPfleUpdCd())) {
                emailChangeIndicator.setVisibility(View.GONE);
                affiliationCodeChangeIndicator.setVisibility(View.GONE);
                timezoneChangeIndicator.setVisibility(View.GONE);

            }

			/*
             * 추가 정보
			 */
            customFieldContainer.removeAllViews();
            // The container was cleared just above, so a reload replaces the rows instead of
            // adding a second copy. Both a null list and an empty list leave it empty.
            if (myInfo.getAddItemList() != null && !myInfo.getAddItemList().isEmpty()) {
                for (UserItemMvo item : myInfo.getAddItemList()) {
                    addCustomField(item);
                }
            }

            // The marketing row is shown only when the service type is A0001 and the organisation
            // name equals that fixed value. In every other case it is hidden.
            if ("A0001".equals(SessionManager.getInstance(getActivity()).getServiceTypeCode())
                    && "SESA".equals(myInfo.getOrgNm())) {
                marketingButton.setVisibility(View.VISIBLE);
            } else {
                marketingButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts the language flow. The loader stays up until languageListCallback hides it, and that
     * callback then opens the dialog.
     */
    private void loadLanguageList() {
        //** Show loader **
        showLoading();
        //** Set apiClient (get Language List)**
        ApiClient.Callback callback = languageListCallback;

        // Empty parameters are sent. LangMvo[].class makes the client return the array that the
        // callback casts.
        ApiClient apiClient = new ApiClient(getActivity());
        RequestParams input = new RequestParams();
        //** API Call **
        apiClient.request("/cmm/eco/usr/LoginMob/selectListLoginLang.mob", input, LangMvo[].class, callback);
    }

    /**
     * Asks the user to confirm moving to the main screen, then applies the language at
     * selectedLanguageIndex, which is the index confirmed in the language dialog.
     */
    private void confirmLanguageChange() {

        getBaseActivity().showAlertById(R.string.noti, R.string.basic_info_msg_move_to_main, R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is read when the alert is confirmed, so languageList and
                // selectedLanguageIndex must still hold the pick made in the language dialog.
                changeLocale(languageList.get(selectedLanguageIndex).getLangCd());
            }
        }, false);
    }

    private void restartMainActivity() {
        /*
         * Language ::: RELOAD
         * - MainActivity 재시작
         */
        getBaseActivity().finishAllActivities();

        // After every activity is finished, MainActivity is started fresh with CLEAR_TOP and
        // SINGLE_TOP, so its screens are built with the new locale.
        Intent i = new Intent(getBaseActivity(), MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getBaseActivity().startActivity(i);
    }

    /**
     * Starts the time-zone flow. timezoneListCallback hides the loader and opens the group dialog.
     */
    private void loadTimezoneList() {
        showLoading();
        LogUtil.debug(TAG, "getData ::::::::");

        ApiClient apiClient = new ApiClient(getActivity());
        RequestParams input = new RequestParams();

        // CntntMvo[].class makes the response an array of groups, each carrying its own time-zone
        // list.
        apiClient.request("/cmm/eco/usr/SetUpMob/selectListTimz.mob", input, CntntMvo[].class, timezoneListCallback);
    }


    /**
     * Asks for confirmation, then logs out through the session manager. On success the login info
     * is cleared and the app restarts at SplashActivity. On failure the session is left as it was
     * and the error is shown.
     */
    public void confirmLogout() {
        getBaseActivity().showConfirm(R.string.setting_main_popup_text_logout, null, new BaseActivity.ConfirmClickListener(){

            @Override
            public void onClick(View view) {
                showLoading();
                SessionManager.LogoutCallback logoutCallback = new SessionManager.LogoutCallback() {
                    @Override
                    public void onComplete() {
                        // Completion without data is routed to onSuccess, so both outcomes finish
                        // in the same way.
                        onSuccess(null, null);
                    }

                    @Override
                    public void onSuccess(Object dataObject, String apiCallId) {
                        // Login info is cleared before every activity is finished and
                        // SplashActivity is started with CLEAR_TOP and SINGLE_TOP.
                        getBaseActivity().getSessionManager().clearLoginInfo();
                        hideLoading();
                        //** Move to SplashActivity **
                        getBaseActivity().finishAllActivities();
                        Intent i = new Intent(getBaseActivity(), SplashActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        getBaseActivity().startActivity(i);
                    }

                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        hideLoading();
                        // ProfileInfoFragment.this is needed because this anonymous callback also
                        // has onSuccess and onFailure members.
                        ProfileInfoFragment.this.showError(errorMsg);
                    }
                };
                getBaseActivity().getSessionManager().logout(logoutCallback);
            }
        });
    }

    /**
     * Fetches the profile when needsMyInfoLoad is set, stores it in myInfo and calls
     * updateProfileViews. Within this class it is called from setUserVisibleHint and from
     * onActivityResult for request code 5.
     */
    public void loadMyInfo() {
        if (needsMyInfoLoad) {
            showLoading();
            apiClient = new ApiClient(getActivity());
            apiClient.request("/cmm/eco/usr/ProfileMob/selectMyInfo.mob", null, MyInfoMvo.class, new ApiClient.Callback() {
                @Override
                public void onSuccess(Object objectMvo, String msg) {
                    LogUtil.debug(TAG, "onSuccess()");
                    // A null body only hides the loader. needsMyInfoLoad stays true, so the next
                    // call tries again.
                    if (objectMvo == null) {
                        LogUtil.debug(TAG, "getData() - onSuccess() / objectMvo is null.");
                        hideLoading();
                    } else {
                        try {
                            myInfo = (MyInfoMvo) objectMvo;
                            updateProfileViews();
                        } catch (Exception e) {
                            // An error while filling the views is logged, but the profile still
                            // counts as loaded, because the flag is cleared just below.
                            LogUtil.error(TAG, e);
                        }
                        hideLoading();
                        needsMyInfoLoad = false;
                    }
                }

                @Override
                public void onFailure(String errorMsg, String errorCode) {
                    // On failure the flag stays true, so the profile is fetched again on the next
                    // call.
                    hideLoading();
                    LogUtil.debug(TAG, "onFailure / errorMsg = " + errorMsg);
                    LogUtil.debug(TAG, "onFailure / errorCode = " + errorCode);
                    showError(errorMsg);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Handles results from the email, affiliation and custom-field editors. Only RESULT_OK is
     * acted on, and unknown request codes are ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult");
        LogUtil.debug("TEST", "MyProfileInfoFragment requestCode " + requestCode);
        if (resultCode == Activity.RESULT_OK) {
            // The flag is set before the switch so that case 5's loadMyInfo actually fetches, and
            // so that codes 3 and 4 leave the next load free to refresh.
            needsMyInfoLoad = true;
            Log.d(TAG, "onActivityResult / requestCode = " + requestCode);
            switch (requestCode) {
                case 3:
                    LogUtil.debug(TAG, "CHANGE_EMAIL");
                    String email = data.getStringExtra("profile_email");
                    // The email label is replaced only when the editor returned a non-empty
                    // address.
                    if (email != null && email.length() > 0) {
                        emailText.setText(email);
                    }
                    break;

                case 4:
                    LogUtil.debug(TAG, "CHANGE_AFFILIATION_CODE");
                    // Affiliation changes are not reloaded here. A refresh notice goes through
                    // RefreshNotifier to AffiliationRefreshFragment instead.
                    RefreshNotifier.getInstance().send(getBaseActivity(), AffiliationRefreshFragment.class, null);
                    break;

                case 5:
                    // Custom-field edits reload the whole profile, which rebuilds the custom rows
                    // through updateProfileViews.
                    loadMyInfo();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Logout is checked before the myInfo guard, so it works even when the profile never
        // loaded.
        if (v.getId() == R.id.profile_info_logout) {
            confirmLogout();
        }

        // Until a profile has loaded, taps on the other rows do nothing.
        if (myInfo != null) {
            switch (v.getId()) {
                case R.id.profile_info_btn_password_change:
                    // The password screen is started without a request code, so it never triggers
                    // a reload here.
                    startActivity(new Intent(getActivity(), PasswordChangeActivity.class));
                    break;

                case R.id.profile_info_btn_email:
                    // NON001 profiles cannot change email, affiliation or time zone, so those taps
                    // are ignored. Language stays changeable.
                    if (!"NON001".equals(myInfo.getPfleUpdCd())) {
                        moveToEmailChange();
                    }
                    break;

                case R.id.profile_info_btn_affiliation_code:
                    if (!"NON001".equals(myInfo.getPfleUpdCd())) {
                        moveToAffiliationCodeChange();
                    }
                    break;

                case R.id.profile_info_btn_language:
                    // The language list is fetched on every tap. Preselection rules live in
                    // languageListCallback.
                    loadLanguageList();
                    break;

                case R.id.profile_info_btn_time:
                    if (!"NON001".equals(myInfo.getPfleUpdCd())) {
                        loadTimezoneList();
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept in a field because updateProfileViews later swaps in the read-only
        // email and time views found through it.
        rootView = inflater.inflate(R.layout.fragment_profile_info, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The profile is requested only when the fragment becomes visible with no profile held.
        // Once myInfo is set, visibility changes do not refetch it.
        if (isVisibleToUser && myInfo == null) {
            loadMyInfo();
        }
    }

}
