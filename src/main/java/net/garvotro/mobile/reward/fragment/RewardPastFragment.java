/*
 * Shows a paged list of ended rewards fetched from the server, with a keyword search on top.
 * Becoming the visible tab or running a search calls reload, which clears the adapter, resets the
 * loaded count and asks for the first page. apiCallback appends each returned page and records the
 * server's total count. The scroll listener flags when the last row is visible, and once scrolling
 * stops it requests the next page, using the last item's end time and id as the cursor. Tapping a
 * row opens the detail screen.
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
import android.widget.TextView;

import com.garvotro.ptl.rwd.rwd.mvo.RewardFrtListMvo;
import com.garvotro.ptl.rwd.rwd.mvo.RewardFrtMvo;
import com.scic3.ciw.wrkm.R;
import com.lansabex.opus.widget.ListView;

import net.garvotro.libedutto.BaseFragment;
import net.garvotro.libedutto.api.ApiUtil;
import net.garvotro.libedutto.param.RequestParams;
import net.garvotro.libedutto.util.LogUtil;
import net.garvotro.libedutto.util.StringUtil;
import net.garvotro.libedutto.widget.CommonSearchView;
import net.garvotro.mobile.reward.adapter.RewardListAdapter;
import net.garvotro.mobile.reward.activity.RewardDetailActivity;
import net.garvotro.mobile.reward.activity.RewardPrizeActivity;

public class RewardPastFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

	private final String logTag = RewardPastFragment.class.getSimpleName();

	// layout
	private LinearLayout resultLayout;
	private LinearLayout emptyLayout;
	private CommonSearchView searchView;
	private TextView resultText;
	private ListView listView;

	private RewardListAdapter adapter;
	/**
	 * Holds only the most recent page response, not the whole list; the scroll listener takes its
	 * last item as the cursor for the next page.
	 */
	private RewardFrtListMvo listMvo = null;

	/**
	 * Kept across reloads, so revisiting the tab refetches with the last searched keyword;
	 * searchMode is set by onSearch and never cleared in this class.
	 */
	private String searchKeyword = "";
	private boolean searchMode = false;

	private int pageSize = 30;
	/**
	 * totalCount comes from the server and loadedCount is the sum of page sizes since the last
	 * reload. More pages are requested only while loadedCount < totalCount; e.g. with a total of
	 * 45 and a first page of 30, one more page is fetched, and after it adds 15 (45) loading
	 * stops.
	 */
	private Integer totalCount = 0;	
	private int loadedCount = 0;
	/**
	 * Set when the bottom is reached during scrolling and consumed when scrolling goes idle.
	 */
	private boolean loadMorePending;

	// ========================
	// Life cycle functions
	// ========================
	@Override
	public void onClick(View v) {
		// The root layout id is ignored, the enter button opens the prize screen with a fixed
		// title, and any other id only logs.
		switch (v.getId()) {
		case R.id.reward_normal_layout_root:
			break;
		case R.id.reward_normal_button_enter:
			openPrizeActivity("겨울맞이 스마트 리워드");
			break;
		default:
			LogUtil.log(logTag, "");
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		View rootView = inflater.inflate(R.layout.fragment_rewards_past, container, false);

		initViews(rootView);

		return rootView;
	}

	/** Tab 상태 변경 callback */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Make sure that we are currently visible
		if (isVisibleToUser) {
			// Runs on every switch to this tab, so the list is always refetched from the first
			// page.
			reload();
		}
	}

	/** view 생성 */
	private void initViews(View rootView) {
		searchView = (CommonSearchView) rootView.findViewById(R.id.reward_past_search_view);
		resultLayout = (LinearLayout) rootView.findViewById(R.id.reward_past_layout_result);
		resultText = (TextView) rootView.findViewById(R.id.reward_past_textview_result);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.reward_past_layout_empty_list);
		listView = (ListView) rootView.findViewById(R.id.reward_past_listview);

		listView.setOnItemClickListener(this);

		searchView.setHint(getResources().getString(R.string.reward_past_search_hint));
		searchView.setListener(new CommonSearchView.OnSearchListener() {
			@Override
			public void onSearch(String keyword) {
				// The keyword passed by the search view is not used; onSearch reads the current
				// text from searchView itself.
				RewardPastFragment.this.onSearch();
			}
		});		

		adapter = new RewardListAdapter(getActivity(), 101);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyLayout);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True when the last adapter row is on screen.
				if( totalItemCount > 0 && (firstVisibleItem + visibleItemCount) == totalItemCount && !loadMorePending ) {							
					loadMorePending = true;
				}
			}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fetching waits for the idle state so that a single fling produces at most one
				// request.
				if( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && loadMorePending ) {
					// get more item from server
					if (listMvo != null && listMvo.getList() != null && listMvo.getList().size() > 0 && loadedCount > 0 && loadedCount < totalCount){
						RewardFrtMvo item = listMvo.getList().get(listMvo.getList().size() - 1);

						requestList(searchKeyword, 
								item.getRwdEndDtm(), 
								item.getRwdNid());							
					}

					loadMorePending = false;
				}
			}
		});		
	}

	// ========================
	// UI call functions
	// ========================
	/** Reward 종료 목록 request */
	private void requestList( String rwdNm, String rwdEndDtm, Integer rwdNid ) {
		showProgress();

		RequestParams param = new RequestParams();
		// Each parameter is sent only when set, so the first-page request from reload carries at
		// most the keyword, and later pages add the cursor fields.
		if( !StringUtil.isEmpty(rwdNm) ) {
			param.put("rwdNm", rwdNm);
		}
		if( !StringUtil.isEmpty(rwdEndDtm) ) {
			param.put("rwdEndDtm", rwdEndDtm);
		}
		if( rwdNid != 0 ) {
			param.put("rwdNid", String.valueOf(rwdNid));
		}		
		// The response is parsed as RewardFrtListMvo and delivered to apiCallback, which also
		// hides the progress shown above.
		new ApiUtil(getActivity()).request(
				"/ptl/rwd/rwd/RewardMob/selectListEndReward.mob", param, RewardFrtListMvo.class, apiCallback);
	}	

	/** 경품 화면으로 이동 */
	private void openPrizeActivity(String title) {
		Intent intent = new Intent(getActivity(), RewardPrizeActivity.class);
		intent.putExtra("todo_process_name", title);
		startActivity(intent);
	}	

	/** Detail activity open */
	private void openDetailActivity( int rwdNid ) {
		Intent intent = new Intent(getActivity(), RewardDetailActivity.class);
		intent.putExtra("reward_calltype", "ReplyWrite");
		intent.putExtra("reward_nid", rwdNid);
		intent.putExtra("reward_show_count", false);		
		startActivity(intent);
	}

	/** Search action */
	private void onSearch() {
		searchMode = true;
		searchKeyword = searchView.getText();
		reload();		
	}	

	// ========================
	// Logic functions
	// ========================
	/** List 새로고침 */
	private void reload() {
		// Reset before the request so that the callback's running total starts from zero for the
		// new list.
		loadedCount = 0;
		if( adapter != null ) adapter.clear();
		requestList(searchKeyword, "", 0);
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

			// Overwrites the previous page even when null, which also stops further paging until a
			// page arrives.
			listMvo = (RewardFrtListMvo) obj;

			if (listMvo == null) {
				LogUtil.log(logTag, "apiUtil returned null object");
			} else {
				// Skips the update once the fragment is detached from its activity.
				if (getActivity() != null && adapter != null) {

					// 데이터 변경 사항을 리스너에 보냄
					adapter.notifyDataSetChanged();

					// total count	
					totalCount = listMvo.getTotalCnt();

					// 로딩된 아이템 개수 누적
					loadedCount += listMvo.getList().size();

					// list item
					adapter.addItems(listMvo.getList());					

					// In search mode the total count is shown, but hidden again for a non-empty
					// keyword with no results; an empty-keyword search with total 0 still shows
					// the count.
					if(searchMode){
						resultLayout.setVisibility(View.VISIBLE);
						resultText.setText(StringUtil.getString(getContext(), R.string.common_search_all_cases,
								String.valueOf(totalCount)));

						if ( !StringUtil.isEmpty(searchKeyword) && totalCount <= 0) {
							resultLayout.setVisibility(View.GONE);
						}
					}else {
						resultLayout.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		public void onFailure(String code, String message) {
			hideProgress();

			// The list and loadedCount keep their earlier values, so a failed next-page request
			// leaves the rows already shown.
			listView.setEmptyView(emptyLayout);

			handleError(code);
		}
	};
}
