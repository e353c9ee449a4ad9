/*
 * Shows one course's detail screen as swipeable tabs, loaded from the server by the course
 * identifier in the launching intent. onCreate runs initViews, which sets up the toolbar, the
 * shared ApiClient and the pager, then calls loadCourse; on success it builds the course,
 * certificate-progress and, when allowed, community fragments from one argument bundle.
 * CourseFragment reports back through the Listener callbacks, and the stored schedule and confirm
 * flags decide which enroll or cancel actions the options menu shows. Those actions post insert or
 * delete requests, then refresh the course tab or switch back to it.
 */
package net.garvotro.mobile.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.garvotro.ptl.lms.act.mvo.CrsResMvo;
import com.garvotro.ptl.lms.act.mvo.EntrnResMvo;
import com.scic3.ciw.wrkm.R;
import com.lansabex.opus.adapter.TabAdapter;

import net.garvotro.libedutto.BaseActivity;
import net.garvotro.libedutto.d.RequestParams;
import net.garvotro.libedutto.e.ApiClient;
import net.garvotro.libedutto.f.CodeUtil;
import net.garvotro.libedutto.f.Logger;
import net.garvotro.mobile.fragment.CertificateProgressFragment;
import net.garvotro.mobile.fragment.CourseFragment;
import net.garvotro.mobile.renewalcommunity.b.CommunityFragment;

public class CourseDetailMainActivity extends BaseActivity implements CourseFragment.Listener {

	private final String tag = CourseDetailMainActivity.class.getSimpleName();
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private CourseFragment courseFragment;
	private CommunityFragment communityFragment;
	public Integer todoNid = 0;
	/**
	 * Only loadCourse sets this, and only to true.
	 */
	public boolean isEnrolled = false;
	private ApiClient requestClient;
	private ActionBar actionBar;
	private String courseTitle = "";
	private String scheduleYn;
	private String confirmYn;
	private boolean showConfirm = false;
	private boolean showCancel = false;

	/*
	 * 뷰를 초기화 한다.
	 */
	private void initViews() {
		// Without extras the title stays "" until the server returns the course name.
		if(getIntent().getExtras() != null ){
			todoNid = getIntent().getIntExtra("todo_crs_nid_name", 0); //과정 식별자
			courseTitle = getIntent().getStringExtra("todo_process_name");
		}

		//상단 타입틀
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(getResources().getColor(R.color.course_detail_standard_main));
		setSupportActionBar(toolbar);
		// Must be created before loadCourse below, since every request goes through this client.
		requestClient = new ApiClient(this);
		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeAsUpIndicator(R.drawable.top_bar_course_btn_back);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(courseTitle);
		}
		tabLayout = (TabLayout) findViewById(R.id.course_detail_tab_layout);
		viewPager = (ViewPager) findViewById(R.id.course_detail_pager_list);

		// The request is asynchronous, so the pager has no adapter and no tabs until onSuccess
		// runs.
		loadCourse();


		viewPager.addOnPageChangeListener(
				new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						// Rebuilds the menu on every tab change, which reruns
						// onPrepareOptionsMenu.
						invalidateOptionsMenu();
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
	}

	@Override
	public void onCommentCountChanged(Integer commentCount) {
		// Null until loadCourse succeeds, so counts reported earlier are dropped.
		if (communityFragment != null)
			communityFragment.updateCommentCount(commentCount);
	}

	@Override
	public void onStatusChanged(String scheduleYn,String confirmYn){
		this.scheduleYn = scheduleYn;
		this.confirmYn = confirmYn;
		// For example, "Y" and "N" shows confirm only, "Y" and "Y" shows cancel only, and any
		// other or null scheduleYn hides both; comparing from the literal keeps null inputs from
		// throwing.
		if ("Y".equalsIgnoreCase(scheduleYn)){
			if ("Y".equalsIgnoreCase(confirmYn)){
				showConfirm = false;
				showCancel = true;
			}else {
				showConfirm = true;
				showCancel = false;
			}
		}else{
			showConfirm = false;
			showCancel = false;
		}
		invalidateOptionsMenu();
	}

	public void setKey(String key) {
		this.key = key;
	}

	private String key;

	public String getKey() {
		return key;
	}

	public void loadCourse(){
		// Every success and error path below calls hideLoading first.
		showLoading();

		RequestParams params = new RequestParams();
		params.put("toDoNid", todoNid);

		requestClient.request("/ptl/lms/act/Todo/selectCrs.mob", params, CrsResMvo.class, new ApiClient.ResponseCallback() {
			@Override
			public void onSuccess(Object response, String msg) {
				hideLoading();
				try {
					// A wrong type or null response throws here and lands in the catch below,
					// which only logs it.
					CrsResMvo crsResMvo = (CrsResMvo) response;
					//화면 설정
					if (crsResMvo.getCrsInfo() != null)
					{
						Logger.log(tag, "crsResMvo.getCrsInfo().getStuSchdYn() "+ crsResMvo.getCrsInfo().getStuSchdYn());
						Logger.log(tag, "crsResMvo.getCrsInfo().getBrdConfYn() "+ crsResMvo.getCrsInfo().getBrdConfYn());
						if(actionBar != null) {
							courseTitle = crsResMvo.getCrsInfo().getCrsNm();
							actionBar.setTitle(courseTitle);
						}

						// The same Bundle instance is given to all three fragments.
						Bundle bundle = new Bundle();
						bundle.putInt("todo_nid_name", todoNid);
						bundle.putBoolean("isFromCourse", true);
						// cmtNid is added only when the flag is exactly "Y", and a null server
						// value is stored as 0.
						if ("Y".equals(crsResMvo.getCrsInfo().getBrdConfYn())) {
							if (crsResMvo.getCrsInfo().getCmtNid() != null) {
								bundle.putInt("cmtNid", crsResMvo.getCrsInfo().getCmtNid());
							} else {
								bundle.putInt("cmtNid", 0);
							}
						}

						courseFragment = CourseFragment.newInstance();
						courseFragment.setArguments(bundle);
						CertificateProgressFragment certificateFragment = CertificateProgressFragment.newInstance();
						certificateFragment.setArguments(bundle);
						communityFragment = CommunityFragment.newInstance();
						communityFragment.setArguments(bundle);
						// Tab order is course at index 0, certificate at 1 and community at 2 when
						// present; enroll and cancel rely on the course tab being index 0.
						TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
						adapter.addFragment(courseFragment, getString(R.string.course_detail));
						adapter.addFragment(certificateFragment, getString(R.string.certificate_course_progress));
						if ("Y".equalsIgnoreCase(crsResMvo.getCrsInfo().getBrdConfYn())) {
							adapter.addFragment(communityFragment, getString(R.string.community));
						}
						// The entry status code is mapped by CodeUtil, and only "A" or "D" marks
						// the user as enrolled.
						if ("A".equals(CodeUtil.toStatusName(crsResMvo.getCrsInfo().getEntStsCd()))
								|| "D".equals(CodeUtil.toStatusName(crsResMvo.getCrsInfo().getEntStsCd()))) {
							isEnrolled = true;
						}
						viewPager.setAdapter(adapter);
						// Called after setAdapter so the tabs take their titles from the adapter.
						tabLayout.setupWithViewPager(viewPager);
					}
				}
				catch (Exception e) {
					// Exceptions are logged only; the loading indicator was already hidden above.
					Logger.log(tag, e);
				}
			}

			@Override
			public void onError(String errNo, String msg) {
				hideLoading();
				// Only the error number is shown; msg is not used.
				showError(errNo);
			}
		});
	}

	/**
	 * 수강신청 및 교육 응시 신청을 처리한다.
	 */
	public void enrollCourse() {
		showLoading();

		RequestParams params = new RequestParams();
		params.put("toDoNid", todoNid);

		requestClient.request("/ptl/lms/act/Todo/insertEntrn.mob", params, EntrnResMvo.class, new ApiClient.ResponseCallback() {
			@Override
			public void onSuccess(Object response, String msg) {
				hideLoading();
				try {
					// Already on the course tab, so refresh it in place; otherwise only the tab is
					// switched and no refresh is called here.
					if (viewPager.getCurrentItem() == 0) {
						if (courseFragment != null) courseFragment.refresh();
					} else {
						viewPager.setCurrentItem(0);
					}
				}
				catch (Exception e) {
					Logger.log(tag, e);
				}
			}

			@Override
			public void onError(String errNo, String msg) {
				hideLoading();
				showError(errNo);
			}
		});
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail_main);
		//toolbar
		initViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
			// 뒤로 가기
			case android.R.id.home:
				finish();
				break;
			// 학습 등록
			case R.id.action_learning_confirm:
				// Enrolling runs at once, while cancelling below first asks for confirmation.
				enrollCourse();
				break;
			// 학습 취소
			case R.id.action_learning_cancel:
				showConfirmDialog(R.string.course_detail_msg_cancel, null, new OnConfirmClickListener() {
					@Override
					public void onClick(View v) {
						// Runs only when the user confirms the dialog.
						cancelEnrollment();
					}
				});
				break;
			// Default
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing before inflating keeps repeated invalidations from adding the items more than
		// once.
		menu.clear();
		getMenuInflater().inflate(R.menu.course_home, menu);
		
		// Same rule as onStatusChanged, worked out again from the stored strings; before any
		// status callback both are null, so both actions are hidden.
		if ("Y".equalsIgnoreCase(scheduleYn)){
			if ("Y".equalsIgnoreCase(confirmYn)){
				showConfirm = false;
				showCancel = true;
			}else {
				showConfirm = true;
				showCancel = false;
			}
		}else{
			showConfirm = false;
			showCancel = false;
		}
		
		// Requires that the course_home menu defines both action ids, or findItem returns null.
		menu.findItem(R.id.action_learning_confirm).setVisible(showConfirm);
		menu.findItem(R.id.action_learning_cancel).setVisible(showCancel);

		return super.onPrepareOptionsMenu(menu);
	}
	
	
	/**
	 * Same flow as enrollCourse, but against the delete endpoint, and reached only from the
	 * confirmation dialog.
	 */
	public void cancelEnrollment() {
		showLoading();

		RequestParams params = new RequestParams();
		params.put("toDoNid", todoNid);

		requestClient.request("/ptl/lms/act/Todo/deleteEntrn.mob", params, EntrnResMvo.class, new ApiClient.ResponseCallback() {
			@Override
			public void onSuccess(Object response, String msg) {
				hideLoading();
				try {
					// Same refresh-or-switch handling as after enrolling.
					if (viewPager.getCurrentItem() == 0) {
						if (courseFragment != null) courseFragment.refresh();
					} else {
						viewPager.setCurrentItem(0);
					}
				}
				catch (Exception e) {
					Logger.log(tag, e);
				}
			}

			@Override
			public void onError(String errNo, String msg) {
				hideLoading();
				showError(errNo);
			}
		});
	}



}
