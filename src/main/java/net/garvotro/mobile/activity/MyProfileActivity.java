/*
 * Shows the user's profile: a header with photo, name, job group and department, and a pager with
 * an info tab and an address tab. The photo button opens a dialog that starts the camera (request
 * code 0) or the gallery (code 1). Either result goes to a crop screen (code 2), and the cropped
 * file is then uploaded. The uuid returned by the upload is sent in a second request that updates
 * the profile. imageUri carries the image file address through these steps and is kept in the
 * saved instance state. Tab data is loaded in onStart for the launch tab and again by the page
 * listener when the user switches tabs.
 */
package net.garvotro.mobile.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotro.cmm.eco.fil.mvo.UploadedFileMvo;
import com.garvotro.cmm.eco.usr.mvo.MyInfoMvo;
import com.scic3.ciw.wrkm.R;
import com.lansabex.opus.adapter.TabAdapter;
import com.lansabex.opus.widget.Button;

import java.io.File;

import net.garvotro.libedutto.BaseActivity;
import net.garvotro.libedutto.data.RequestData;
import net.garvotro.libedutto.network.ImageLoader;
import net.garvotro.libedutto.network.ServiceHelper;
import net.garvotro.libedutto.network.UserSession;
import net.garvotro.libedutto.util.FileUtil;
import net.garvotro.libedutto.util.IntentUtil;
import net.garvotro.libedutto.util.Logger;
import net.garvotro.libedutto.util.StringUtil;
import net.garvotro.mobile.fragment.AddressFragment;
import net.garvotro.mobile.fragment.ProfileInfoFragment;

public class MyProfileActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = MyProfileActivity.class.getSimpleName();

    private TabAdapter tabAdapter;
    /**
     * Read from the "myprofile_tap_page" extra, with 0 meaning the info tab. It picks both the
     * first page shown and which fragment onStart loads.
     */
    private int initialTab = 0;

    private ViewPager viewPager;

    private ImageView photoImageView;
    private TextView nameTextView;
    private TextView jbgpTextView;
    private TextView deptTextView;

    private ImageView photoButton;
    private AlertDialog imageDialog;
    /**
     * The image file address written by the camera, or filled from the gallery copy, then
     * overwritten by the crop step and read for the upload. It is saved in onSaveInstanceState and
     * restored in onCreate.
     */
    private Uri imageUri;

    /**
     * Sends the file as a multipart request with path "attach" and the login check turned off. On
     * success the progress stays up while updateProfilePhoto sends the second request. A null or
     * empty reply, a failure, or an exception while building the request each hide the progress
     * and show a message.
     */
    private void uploadProfileImage(File uploadFile) {
        try {
            showProgress();
            ServiceHelper serviceHelper = new ServiceHelper(this);
            RequestData rd = new RequestData();
            rd.setCheckLogin(false);
            rd.setMultipart(true);
            rd.put("path", "attach");
            rd.putFile("file", uploadFile);

            Logger.debug(TAG, "doFileUpload - " + uploadFile.getAbsolutePath() + " / " + uploadFile.length());
            serviceHelper.request("/cmm/eco/fil/File/saveFile.do", rd, UploadedFileMvo[].class,
                    new ServiceHelper.Callback() {
                        @Override
                        public void onSuccess(Object objectMvo, String msg) {
                            UploadedFileMvo[] mvo = (UploadedFileMvo[]) objectMvo;
                            Logger.debug("JDJD", "doFileUpload - onSuccess " + mvo);
                            // Only the first returned entry is used. For example, a reply with two
                            // files sends only mvo[0]'s uuid.
                            if (mvo != null && mvo.length != 0) {
                                String resultUuid = mvo[0].getFileUuid();
                                updateProfilePhoto(resultUuid);
                            } else {
                                hideProgress();
                                showMessage(getString(R.string.error_msg_failed_to_file_upload));
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg, String errorCode) {
                            hideProgress();
                            showMessage(errorMsg);
                        }
                    });
        } catch (Exception e) {
            hideProgress();
            showMessage(getString(R.string.error_msg_failed_to_file_upload));
        }
    }

    /**
     * Stores the uuid as userPhotoUuid in the profile. The progress was shown by
     * uploadProfileImage, and either callback here hides it. On success nothing is reloaded,
     * because the cropped bitmap was already put in photoImageView.
     */
    private void updateProfilePhoto(String uuid) {
        RequestData rd = new RequestData();
        try {
            rd.put("userPhotoUuid", uuid);
        } catch (Exception e) {
            hideProgress();
        }
        ServiceHelper serviceHelper = new ServiceHelper(this);
        serviceHelper.request("/cmm/eco/usr/ProfileMob/updateMyInfo.mob", rd, Object.class,
                new ServiceHelper.Callback() {
                    @Override
                    public void onSuccess(Object mvo, String msg) {
                        hideProgress();
                    }

                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        hideProgress();
                        showMessage(errorMsg);
                        Logger.debug(TAG, "updateData onFailure / errorMsg = " + errorMsg);
                        Logger.debug(TAG, "updateData onFailure / errorCode = " + errorCode);
                    }
                });
    }

    /**
     * Called for the page the user switches to. Only the info tab reloads, through loadMyInfo; the
     * address tab keeps the data it already has.
     */
    private void refreshTabFragment(int position) {
        Fragment fragment = tabAdapter.getItem(position);
        if (fragment != null) {
            if (fragment instanceof ProfileInfoFragment) {
                ((ProfileInfoFragment) tabAdapter.getItem(position)).loadMyInfo();
            } else {
                if (fragment instanceof AddressFragment) {

                }
            }
        }
    }

    private void setupViews() {
        TabLayout tabLayout = findViewById(R.id.profile_tablayout_menu);
        viewPager = findViewById(R.id.profile_pager_list);
        // There are only two pages, so a limit of 2 keeps both tab fragments alive while swiping.
        viewPager.setOffscreenPageLimit(2);

        // A listener from TabListeners is set before the pager is connected, then replaced after
        // setupWithViewPager with one built for this pager.
        tabLayout.setOnTabSelectedListener(net.garvotro.libedutto.widget.spinner.TabListeners.empty());
        setupTabAdapter();

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(net.garvotro.libedutto.widget.spinner.TabListeners.forViewPager(viewPager));


        // The page listener is added later in setupPageListener, so this first jump does not call
        // refreshTabFragment. onStart loads the launch tab instead.
        viewPager.setCurrentItem(initialTab);

        photoImageView = findViewById(R.id.profile_info_imageview_photo);
        nameTextView = findViewById(R.id.profile_info_textview_name);
        jbgpTextView = findViewById(R.id.profile_info_textview_jbgp);
        deptTextView = findViewById(R.id.profile_info_textview_dept);

        photoButton = findViewById(R.id.profile_info_button_photo);
        // This activity handles the button in onClick, which opens the image dialog.
        photoButton.setOnClickListener(this);
    }

    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                Logger.debug(TAG, "onPageScrollStateChanged");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.debug(TAG, "onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                refreshTabFragment(position);
            }
        });
    }

    /**
     * The order of addFragment fixes the positions: info at 0 and address at 1. refreshTabFragment
     * and onStart depend on these positions.
     */
    private void setupTabAdapter() { // 어답터에 프레그먼트 넣어주기.
        tabAdapter = new TabAdapter(getSupportFragmentManager());
        ProfileInfoFragment infoFragment = new ProfileInfoFragment();

        tabAdapter.addFragment(infoFragment, getString(R.string.profile_menu_information)); // 프레그먼트에 타이틀 넣어주기.

        AddressFragment addressFragment = new AddressFragment();
        tabAdapter.addFragment(addressFragment, getString(R.string.profile_menu_address)); // 프레그먼트에 타이틀 넣어주기.

        viewPager.setAdapter(tabAdapter); // 뷰페이저에 어답터 세팅.
    }

    private void launchCamera() {
        // A fresh address is made before the camera starts, so the capture is written where the
        // crop step in onActivityResult (code 0) will read it.
        imageUri = FileUtil.createImageUri();
        IntentUtil.startCamera(this, 0, imageUri);
    }

    private void launchAlbum() {
        // Request code 1 opens the gallery filtered to images. The picked file is handled under
        // case 1 in onActivityResult.
        IntentUtil.startGallery(this, 1, "image/*");
    }

    private void showImageEditDialog() {
        // The dialog is skipped while the activity is finishing, because showing a dialog on a
        // finishing activity can fail.
        if(!isFinishing()) {
            View view = getLayoutInflater().inflate(R.layout.dialog_myinfo_editeimage, null);

            ((Button) view.findViewById(R.id.itemAlbum)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchAlbum();
                    // imageDialog is assigned by show() below before any button can be tapped, so
                    // dismiss has a dialog to close.
                    imageDialog.dismiss();
                }
            });

            ((Button) view.findViewById(R.id.itemCamera)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchCamera();
                    imageDialog.dismiss();
                }
            });

            ((TextView) view.findViewById(R.id.itemCancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageDialog.dismiss();
                }
            });

            view.setBackgroundColor(getResources().getColor(com.lansabex.opus.R.color.white));
            imageDialog = new AlertDialog.Builder(this)
                    .setView(view)
                    .show();
        }
    }

    /**
     * Fills the header from the loaded info. The photo is loaded only when a uuid is present, so
     * otherwise the image view keeps its current picture. Once hidden, the photo button is never
     * shown again on this screen.
     */
    public void showMyInfo(MyInfoMvo userInfoVo) {
        if (!StringUtil.isEmpty(userInfoVo.getUserPhotoUuid())) {
            ImageLoader.loadPhoto(userInfoVo.getUserPhotoUuid(), photoImageView);
        }

        nameTextView.setText(StringUtil.nvl(userInfoVo.getUserNm()));
        jbgpTextView.setText(userInfoVo.getJbgpNm());
        deptTextView.setText(userInfoVo.getBlngNm());

        // The button is hidden when the session's job group code equals "A0004" or when the info's
        // edit flag is "N".
        if("A0004".equals(UserSession.getInstance(this).getJbgpCode()) || "N".equals(userInfoVo.getEnableEditUserImage())) {
            photoButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult");
        Logger.debug("TEST", "MyProfileActivity requestCode " + requestCode);
        // Cancelled results are ignored, and imageUri keeps its last value.
        if (resultCode == RESULT_OK) {
            TabAdapter adapter = (TabAdapter) viewPager.getAdapter();
            // Every OK result, whatever its request code, is first passed to the fragment of the
            // current page.
            adapter.getItem(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);

            Log.d(TAG, "onActivityResult / requestCode = " + requestCode);
            switch (requestCode) {
                case 0: {
                    Log.d(TAG, "PICK_FROM_CAMERA");
                    // The captured image is cropped in place: the crop reads and writes the same
                    // imageUri and also asks for the bitmap in the extras. Its result returns with
                    // code 2.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("output", imageUri);
                    Logger.debug(TAG, "mImageCaptureUri = " + imageUri);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 2);
                    break;
                }
                case 1: {
                    Log.d(TAG, "PICK_FROM_ALBUM");
                    if (data != null) {
                        // The picked image is copied into a new file at imageUri, so the crop
                        // writes to that copy. If data is null, nothing happens.
                        File pickedImageFile = FileUtil.getFileFromUri(this, data.getData());
                        imageUri = FileUtil.createImageUri();
                        File copiedFile = new File(imageUri.getPath());
                        FileUtil.copyFile(pickedImageFile, copiedFile);
                        Logger.debug(TAG, "Picked Image file : " + copiedFile);
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setDataAndType(imageUri, "image/*");
                        intent.putExtra("output", imageUri);
                        Logger.debug(TAG, "mImageCaptureUri = " + imageUri);
                        intent.putExtra("return-data", true);
                        startActivityForResult(intent, 2);
                    }
                    break;
                }
                case 2: {
                    Logger.info(TAG, "CROP_FROM_CAMERA");
                    // The bitmap returned in the extras, if any, is shown at once as a preview.
                    // The cropped file at imageUri is then uploaded, which is why imageUri must
                    // survive the activity being recreated.
                    final Bundle extras = data != null ? data.getExtras() : null;
                    if (extras != null) {
                        Bitmap photo = (Bitmap) extras.get("data");
                        photoImageView.setImageBitmap(photo);
                    }

                    File f = new File(imageUri.getPath());

                    if (f != null) {
                        uploadProfileImage(f);
                    } else {
                        updateProfilePhoto(null);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_info_button_photo:
                showImageEditDialog();
                break;
            case R.id.itemCamera:
                launchCamera();
                break;
            case R.id.itemAlbum:
                launchAlbum();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // The camera or crop app may be in front when the system recreates this screen; the crop step still needs the address.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }

        // With no extras, initialTab keeps its default of 0, the info tab.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            initialTab = extra.getInt("myprofile_tap_page", 0);
        }
        // setupViews assigns viewPager, so it must run before setupPageListener adds the listener
        // to it.
        setupViews();
        setupPageListener();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setDrawerPosition(100);
        setupTitle(getString(R.string.left_drawer_profile), false, false, false, false, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so the camera and crop steps keep their file address
        // if the activity is recreated.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes through onBackPressed, so the screen follows the normal back handling.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to the screen reloads the tab chosen at launch: 0
        // loads profile info, and any other value loads addresses with arguments 0 and "".
        // The pager adds the tab fragments at its first layout; the post waits for it, so the reply finds their views.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (initialTab == 0) {
                    ((ProfileInfoFragment) tabAdapter.getItem(0)).loadMyInfo();
                } else {
                    ((AddressFragment) tabAdapter.getItem(1)).loadAddresses(0, "");
                }
            }
        });
    }
}
