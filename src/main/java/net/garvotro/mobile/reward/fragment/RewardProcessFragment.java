/*
 * Shows a paged list of running rewards whose order the user picks with a spinner: latest start,
 * nearest deadline or most entries. Becoming the visible tab or changing the spinner calls reload,
 * which clears the adapter and requests the first page for the current sortKey. apiCallback
 * appends each page and records the server's total. When the user stops scrolling at the bottom,
 * the last item of the latest page supplies the cursor fields for the next request, and
 * requestList picks which of them to send from the sort key. Tapping a row opens the detail
 * screen.
 */
package net.garvotro.mobile.reward.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.garvotro.ptl.rwd.rwd.mvo.RewardFrtListMvo;
import com.garvotro.ptl.rwd.rwd.mvo.RewardFrtMvo;
import com.scic3.ciw.wrkm.R;
import com.lansabex.opus.util.ComponentUtil;
import com.lansabex.opus.widget.CustomSpinnerAdapter;
import com.lansabex.opus.widget.ListView;
import com.lansabex.opus.widget.Spinner;

import net.garvotro.libedutto.BaseFragment;
import net.garvotro.libedutto.api.ApiUtil;
import net.garvotro.libedutto.param.RequestParams;
import net.garvotro.libedutto.util.LogUtil;
import net.garvotro.libedutto.util.StringUtil;
import net.garvotro.mobile.reward.adapter.RewardListAdapter;
import net.garvotro.mobile.reward.activity.RewardDetailActivity;

public class RewardProcessFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private static final String TAG = RewardProcessFragment.class.getSimpleName();

	// layout
	private ListView listView;
	private LinearLayout emptyLayout;
	
	/**
	 * Only the latest page response, read by the scroll listener for its last item.
	 */
	private RewardFrtListMvo listMvo;
	private RewardListAdapter adapter;
	private boolean loadMorePending;	
	
	private Spinner filterSpinner;
	
	// data
	private Integer totalCount = 0;
	/**
	 * One of "rwdStrDtm", "rwdEndDtm" or "totPartiFreq"; it is sent as the type parameter and
	 * decides which date cursor requestList includes.
	 */
	private String sortKey = "rwdStrDtm";
	// util param
	private int loadedCount = 0; // 현재 리스트에 로딩된 아이템 개수
	
	// ========================
	// Life cycle functions
	// ========================
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_rewards_process,
				container, false);

		initViews(rootView);

		return rootView;
	}

	/** Tab 상태 변경 callback */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Make sure that we are currently visible
		if (isVisibleToUser) {
			// Refetches from the first page every time this tab is shown.
			reload();
		}
	}

	/** view 생성 */
	private void initViews(View rootView) {
		// layouts
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.reward_process_layout_empty_list);
		listView = (ListView) rootView.findViewById(R.id.reward_process_listview);

		listView.setOnItemClickListener(this);
		
		// list, list adaptor
		adapter = new RewardListAdapter(getActivity(), 100);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyLayout);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True when the last adapter row is visible.
				if( totalItemCount > 0 && (firstVisibleItem + visibleItemCount) == totalItemCount && !loadMorePending ) {							
					loadMorePending = true;
				}
			}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && loadMorePending ) {
					// get more item from server
					if (listMvo != null && listMvo.getList() != null && listMvo.getList().size() > 0 && loadedCount > 0 && loadedCount < totalCount){
						RewardFrtMvo item = listMvo.getList().get(listMvo.getList().size() - 1);

						// All cursor fields of the last item are passed; requestList keeps only
						// those that fit the current sort key.
						requestList(item.getRwdStrDtm(), 
								item.getRwdEndDtm(), 
								item.getTotPartiFreq(), 
								item.getRwdNid(),
								sortKey);							
					}

					loadMorePending = false;
				}
			}
		});

		// filterSpinner
		filterSpinner = (Spinner) rootView.findViewById(R.id.reward_process_spinner);
		// Items come from the reward filter string array together with the filter-all label
		// string.
		CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(
				getActivity(), ComponentUtil.setSpinnerItemsFromStringArray(
						getResources().getStringArray(R.array.reward_filter_array), getString(R.string.todo_filter_all)
						)
				);
		filterSpinner.setAdapter(customSpinnerAdapter);

		// default setting filter - rwdStrDtm
		sortKey = "rwdStrDtm";
		filterSpinner.setSelection(1);
		filterSpinner.setOnItemSelectedListener(new Spinner.AbstractOnItemSelectedListener() {
			@Override
			public void onItemSelected(Spinner spinner, View view, int position, long id) {
				super.onItemSelected(spinner, view, position, id);

				// Matches the selected label text against the sort label strings; a label matching
				// none keeps the previous sortKey, though the list is still reloaded.
				String selectType = filterSpinner.getSelectedItem().toString();

				if( selectType.equals( getString(R.string.reward_filter_latest))) {
					sortKey = "rwdStrDtm";			
				}else if( selectType.equals( getString(R.string.reward_filter_deadline))) {
					sortKey = "rwdEndDtm";
				}else if( selectType.equals( getString(R.string.reward_filter_enter))) {
					sortKey = "totPartiFreq";
				}
				reload();
			}
		});
	}

	// ========================
	// UI call functions
	// ========================	
	/** Detail activity open */
	private void openDetailActivity( int rwdNid ) {
		Intent intent = new Intent(getActivity(), RewardDetailActivity.class);
		// Unlike the ended-rewards screen, this passes "Reward" as the call type.
		intent.putExtra("reward_calltype", "Reward");
		intent.putExtra("reward_nid", rwdNid);
		intent.putExtra("reward_show_count", false);		
		startActivity(intent);
	}
	
	// ========================
	// Logic functions
	// ========================
	/** List 새로고침 */
	private void reload() {
		loadedCount = 0;
		if( adapter != null ) adapter.clear();
		// Empty strings and zeros mean no cursor, so requestList sends only the type and the
		// server returns the first page.
		requestList("", "", 0, 0, sortKey); // 처음부터 조회
	}	
	
	// ========================
	// API call functions
	// ========================
	/** 리스트 request
	 * @param rwdStrDtm 시작 시간
	 * @param rwdEndDtm 종료 시간
	 * @param totPartiFreq 참여 횟수
	 * @param rwdNid 리워드 고유번호
	 * @param sortKey rwdStrDtm, rwdEndDtm, totPartiFreq
	 * */
	public void requestList( String rwdStrDtm, String rwdEndDtm, Integer totPartiFreq, Integer rwdNid, String sortKey) {
		showProgress();

		RequestParams param = new RequestParams();
		// Only the date that matches the sort key is sent, and sorting by totPartiFreq sends no
		// date. For example, with "rwdEndDtm" and a last item with 3 entries and id 57, the
		// request holds its end time, totPartiFreq=3, rwdNid=57 and the type.
		if("rwdStrDtm".equalsIgnoreCase(sortKey)){
			if(!StringUtil.isEmpty(rwdStrDtm)) {
				param.put("rwdStrDtm", rwdStrDtm);
			}
		}else if("rwdEndDtm".equalsIgnoreCase(sortKey)){
			if(!StringUtil.isEmpty(rwdEndDtm)) {
				param.put("rwdEndDtm", rwdEndDtm);					
			}
		}	
		// The entry count and id are sent whenever non-zero, whatever the sort key.
		if( totPartiFreq != 0 ) {
			param.put("totPartiFreq", String.valueOf(totPartiFreq));
		}
		if( rwdNid != 0 ) {
			param.put("rwdNid", String.valueOf(rwdNid));
		}		
		param.put("type", sortKey); //rwdStrDtm | rwdEndDtm | totPartiFreq

		new ApiUtil(getActivity()).request(
				"/ptl/rwd/rwd/RewardMob/selectListRunningReward.mob", param, RewardFrtListMvo.class, apiCallback);
	}	
	
	// ========================
	// about ListView
	// ========================
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if( adapter != null && adapter.getRewardItem(position) != null ) {
			openDetailActivity( adapter.getRewardItem(position).getRwdNid());
		}
	}
	
	// ========================
	// Util call back
	// ========================
	private final ApiUtil.ApiCallback apiCallback = new ApiUtil.ApiCallback() {
		@Override
		public void onSuccess(Object obj, String msg) {
			hideProgress();

			// Replaced even when null, which stops paging until a later page arrives.
			listMvo = (RewardFrtListMvo) obj;

			if (listMvo == null) {
				LogUtil.log(TAG, "apiUtil returned null object");
			} else {
				// Skips the update if the fragment has left its activity.
				if (getActivity() != null && adapter != null) {

					// 데이터 변경 사항을 리스너에 보냄
					adapter.notifyDataSetChanged();

					// total count	
					totalCount = listMvo.getTotalCnt();

					// 로딩된 아이템 개수 누적
					loadedCount += listMvo.getList().size();

					// list item
					adapter.addItems(listMvo.getList());					
		
				}
			}
		}

		@Override
		public void onFailure(String code, String message) {
			hideProgress();

			// Earlier rows and loadedCount stay as they were after a failed request.
			listView.setEmptyView(emptyLayout);

			handleError(code);
		}
	};
}
