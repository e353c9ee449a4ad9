/*
 * Searches catalogue items by keyword, category and material type, and shows the hits in a grid
 * that loads 30 more as the user scrolls. startSearch resets the paging state and calls
 * loadCategoryItems. That method builds the request from the selected filter indexes and passes
 * the reply to searchCallback only if no newer search has started in the meantime. searchCallback
 * appends each page to itemList, the list the adapter shows, and records totalCount, which
 * onScroll checks before asking for another page. The filter dialogs only store indexes, which the
 * next request then reads. Tapping an item opens either a course detail screen or a content detail
 * screen.
 */
package net.garvotro.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotro.cms.bcm.ctg.mvo.CateMvo;
import com.garvotro.ptl.ctg.lst.mvo.CategoryItemMvo;
import com.garvotro.ptl.ctg.lst.mvo.CategoryItemResMvo;
import com.scic3.ciw.wrkm.R;
import com.lansabex.opus.app.DialogFragment;
import com.lansabex.opus.app.SimpleDialog;
import com.lansabex.opus.widget.Button;

import java.util.ArrayList;
import java.util.List;

import net.garvotro.libedutto.BaseActivity;
import net.garvotro.libedutto.data.RequestParams;
import net.garvotro.libedutto.network.ApiClient;
import net.garvotro.libedutto.util.LogUtil;
import net.garvotro.libedutto.util.StringUtil;
import net.garvotro.libedutto.widget.CommonEditText;
import net.garvotro.mobile.adapter.CategoryItemAdapter;
import net.garvotro.mobile.category.ContentDetailActivity;

public class CategorySearchActivity extends BaseActivity implements View.OnClickListener,
                                                           AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private final String logTag = CategorySearchActivity.class.getSimpleName();

	private CommonEditText keywordEditText;
	private GridView resultGrid;
	private FrameLayout searchDeleteLayout;
	private CategoryItemAdapter resultAdapter;
	private Button categoryButton;
	private Button materialButton;
	private ImageView expandArrow;
	private TextView searchResultText;
	private LinearLayout searchOptionLayout;
	private LinearLayout emptyListLayout;
	private LinearLayout noSearchLayout;
	private TextView noSearchText;

	private String searchKeyword;
	/**
	 * Dialog labels with an "all" entry at index 0, so a label at index i > 0 names
	 * categoryList.get(i - 1).
	 */
	private String[] categoryNames;
	private String[] materialNames;

	/**
	 * Shared by searchCallback, onScroll, onItemClick and the adapter; only startSearch clears it,
	 * so pages build up across scrolls.
	 */
	private final List<CategoryItemMvo> itemList = new ArrayList<CategoryItemMvo>();
	/**
	 * Total hits reported for the current search; onScroll stops requesting once itemList holds
	 * this many.
	 */
	private int totalCount = 0;
	/**
	 * Handles one result page of the current search. A failure hides progress and lets scrolling ask
	 * for that page again; results already shown stay on screen.
	 */
	private final ApiClient.ResponseCallback searchCallback = new ApiClient.ResponseCallback() {

		@Override
		public void onSuccess(Object objectMvo, String msg) {
			LogUtil.debug(logTag, "onSuccess / objectMvo = " + objectMvo);

			 hideProgress();

			try {

				final CategoryItemResMvo categoryItemResMvo = (CategoryItemResMvo) objectMvo;
				totalCount = categoryItemResMvo.getTotalCnt();
				
				
				 // With zero hits and no keyword, the plain empty layout shows; with a keyword,
				 // the no-result message names the keyword instead.
				 if (totalCount == 0) {

					 if(StringUtil.isEmpty(searchKeyword)){
						 emptyListLayout.setVisibility(View.VISIBLE);
						 noSearchLayout.setVisibility(View.GONE);
						 resultGrid.setVisibility(View.GONE);
					 }else{
						 String text = StringUtil.formatString(CategorySearchActivity.this,
									R.string.category_nosearch_top, searchKeyword);
						 // The formatted string resource is rendered as HTML, so markup in it
						 // shows as styling.
						 noSearchText.setText(Html.fromHtml(text));
						 
						 emptyListLayout.setVisibility(View.GONE);
						 noSearchLayout.setVisibility(View.VISIBLE);
						 resultGrid.setVisibility(View.GONE);
					 }

				} else {

					String text = StringUtil.formatString(CategorySearchActivity.this, R.string.common_search_all_cases,
							String.valueOf(totalCount));
					searchResultText.setText(text);
					
					emptyListLayout.setVisibility(View.GONE);
					 noSearchLayout.setVisibility(View.GONE);
					 resultGrid.setVisibility(View.VISIBLE);

					// Appends rather than replaces, because each response holds one page and
					// earlier pages stay in the grid.
					itemList.addAll(categoryItemResMvo.getItemList());

					resultAdapter.setItemList(itemList);
					resultAdapter.notifyDataSetChanged();
				}

			} catch (Exception e) {
				LogUtil.printException(logTag, e);
			}

		}

		@Override
		public void onFailure(String errorMsg, String errorCode) {

			LogUtil.debug(logTag, "onFailure / errorMsg = " + errorMsg);
			LogUtil.debug(logTag, "onFailure / errorCode = " + errorCode);

			hideProgress();
			// Example: with 30 items shown, next drops back to 30, so when the 30th cell is on
			// screen again onScroll raises next to 60 and sends the same request once more.
			next = itemList.size();

		}
	};

	private List<CateMvo> categoryList = new ArrayList<CateMvo>();

	/**
	 * Item count at which onScroll asks for the next page; it starts at one page (30) and grows by
	 * 30 per request, matching pageSize.
	 */
	private int next = 30;

	/**
	 * Indexes chosen in the dialogs; 0 means no filter in both.
	 */
	private int selectedCategoryIndex = 0;
	private int selectedMaterialIndex = 0;
	
	private boolean optionsCollapsed = false;

	/** Counts the searches, so that a page that arrives for an earlier search is dropped. */
	private int searchNumber = 0;
	
	/**
	 * rowNum is 0 for the first page; otherwise it is the getRowNum value of the last item shown,
	 * which the request sends as the paging cursor.
	 */
	private void loadCategoryItems(int rowNum) {
		ApiClient client = new ApiClient(this);

		RequestParams param = new RequestParams();
		// Index 0 in the category dialog is "all" and sends 0; any other index is shifted down by
		// one, so dialog index 2 sends categoryList.get(1).
		if (selectedCategoryIndex > 0) {
			param.put("ctgrNid",
					categoryList.get(selectedCategoryIndex - 1).getCtgrNid());
		} else {
			param.put("ctgrNid", 0);
		}

		param.put("rowNum", rowNum);

		// Material index 1 sends CRS and index 2 sends CNTS; index 0 sends an empty code, and any
		// higher index adds no actvtTypCd at all.
		if (selectedMaterialIndex > 0) {
			switch (selectedMaterialIndex) {
			case 1:
				param.put("actvtTypCd",
						"CRS");
				break;
			case 2:
				param.put("actvtTypCd",
						"CNTS");
				break;
			default:
				break;
			}
		} else {
			param.put("actvtTypCd", "");
		}

		// Must stay equal to the 30 that onScroll adds to next, or the trigger count drifts away
		// from the number of items loaded.
		param.put("pageSize", 30);
		param.put("searchCont", searchKeyword);
		// Captured now so the callbacks below can tell whether startSearch ran again before this
		// reply arrived; a stale reply is dropped without touching itemList.
		final int search = searchNumber;
		client.request("/ptl/ctg/lst/Category/selectListCategoryItem.mob", param,
				CategoryItemResMvo.class, new ApiClient.ResponseCallback() {
					@Override
					public void onSuccess(Object objectMvo, String msg) {
						if (search == searchNumber) {
							searchCallback.onSuccess(objectMvo, msg);
						}
					}

					@Override
					public void onFailure(String errorMsg, String errorCode) {
						if (search == searchNumber) {
							searchCallback.onFailure(errorMsg, errorCode);
						}
					}
				});
		showProgress();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int item,
			long id) {

		// The grid position indexes itemList directly; the bounds check ignores a tap on a
		// position the list no longer holds.
		if (!itemList.isEmpty() && item < itemList.size()) {

			final CategoryItemMvo mCategoryItemMvo = itemList.get(item);
			// Matches the type code without regard to case: any code containing CRS opens the
			// course screen, and every other code opens the content screen.
			if (mCategoryItemMvo.getActvtTypCd().toUpperCase().contains("CRS")) {
				openCourseDetail(mCategoryItemMvo);
			} else {
				openContentDetail(mCategoryItemMvo);
			}
		}
	}

	public void openCourseDetail(CategoryItemMvo mCategoryItemMvo) {
		Intent intent = new Intent();
		intent.setClass(this, CourseDetailMainActivity.class);

		intent.putExtra("todo_process_name", mCategoryItemMvo.getCrsNm());
		intent.putExtra("todo_crs_nid_name", mCategoryItemMvo.getCrsNid());

		startActivity(intent);
	}

	public void openContentDetail(CategoryItemMvo mCategoryItemMvo) {
		Intent intent = new Intent();
		intent.setClass(this, ContentDetailActivity.class);
		intent.putExtra("extra_cntsNid", mCategoryItemMvo.getCntsNid());
		intent.putExtra("extra_chNid", mCategoryItemMvo.getChNid());
		startActivity(intent);
		
		// Slides the detail screen up from the bottom while this one stays in place.
		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.not_move);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Load the next page once the end of the current page comes into view
		if (itemList != null && (firstVisibleItem + visibleItemCount) == next) {

			// Example: with 30 of 75 items loaded and cells 24 to 29 visible, 24 + 6 equals next
			// (30), so a request follows; once all 75 are loaded, no more requests are made.
			if (itemList.size() < totalCount) {
				// next is raised before the request, so further scroll events at the same position
				// stop matching and do not send duplicates.
				next += 30;

				loadCategoryItems(itemList.get(itemList.size() - 1).getRowNum());
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_search);
		
		// category_list supplies the categories for the dialog; when there are no extras, the list
		// stays empty and only "all" is offered.
		Intent intent = getIntent();
		if(null != intent && null != intent.getExtras()){
			categoryList = (List<CateMvo>) intent
					.getSerializableExtra("category_list");
		}
		LogUtil.error(logTag, "onCreate ::::::::::::: mCategoryList="+categoryList.size());
		
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			initActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		initViews();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {

		// Finishes first; the transition set right after applies to that finish.
		finish();
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_left);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.categoryDetail_search_button_back:
			onBackPressed();
			break;

		case R.id.categoryDetail_btn_search_delete:
			// Setting empty text also runs afterTextChanged, which hides the button as well.
			keywordEditText.setText("");
			searchDeleteLayout.setVisibility(View.GONE);
			break;

		case R.id.categoryDetail_search_btn:
			startSearch();
			
			break;

		case R.id.category_expandlist_arrow:
			// The options start shown, so the first tap hides them.
			if (optionsCollapsed) {
				searchOptionLayout.setVisibility(View.VISIBLE);
				expandArrow
						.setImageResource(R.drawable.category_btn_arrow_open);
				optionsCollapsed = false;
			} else {
				searchOptionLayout.setVisibility(View.GONE);
				expandArrow
						.setImageResource(R.drawable.category_btn_arrow_close);
				optionsCollapsed = true;
			}
			break;
		case R.id.category_search_button:
			showCategoryDialog();
			break;
		case R.id.category_material_division:
			showMaterialDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Must run after categoryList is read in onCreate, because buildCategoryNames copies that list
	 * into the dialog labels.
	 */
	private void initViews() {

		materialNames = getResources().getStringArray(
				R.array.search_select_material_array);

		keywordEditText = (CommonEditText) findViewById(R.id.categoryDetail_edittext_keyword);
		searchDeleteLayout = (FrameLayout) findViewById(R.id.categoryDetail_btn_search_delete);
		searchResultText = (TextView) findViewById(R.id.categoryDetail_search_result);
		resultGrid = (GridView) findViewById(R.id.categoryDetailGrid);
		categoryButton = (Button) findViewById(R.id.category_search_button);
		materialButton = (Button) findViewById(R.id.category_material_division);
		expandArrow = (ImageView) findViewById(R.id.category_expandlist_arrow);
		searchOptionLayout = (LinearLayout) findViewById(R.id.category_search_option);
		emptyListLayout = (LinearLayout) findViewById(R.id.category_layout_empty_list);
		noSearchLayout = (LinearLayout) findViewById(R.id.category_layout_nosearch_list);
		noSearchText = (TextView) findViewById(R.id.category_textview_nosearch);
		
		ImageButton searchButton = (ImageButton) findViewById(R.id.categoryDetail_search_btn);

		final LinearLayout backButton = (LinearLayout) findViewById(R.id.categoryDetail_search_button_back);

		// The adapter starts on the same itemList instance that searchCallback later fills.
		resultAdapter = new CategoryItemAdapter(this, itemList);

		resultGrid.setOnItemClickListener(this);
		resultGrid.setAdapter(resultAdapter);
		
		keywordEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				LogUtil.debug(logTag, "onTextChanged" );
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				LogUtil.debug(logTag, "beforeTextChanged" );
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while the field holds text.
				if(s!=null && s.length()>0){
					searchDeleteLayout.setVisibility(View.VISIBLE);
				}else{
					searchDeleteLayout.setVisibility(View.GONE);
				}
			}
			
		});
		
		keywordEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean retVal = false;
                // Only the key-down of Enter starts a search, so one press cannot search twice;
                // that event is consumed, and every other key passes through.
                if (keyCode == KeyEvent.KEYCODE_ENTER  && event.getAction() == KeyEvent.ACTION_DOWN ) {
                	startSearch();
                    retVal = true;
                }
                return retVal;
            }
         });
		resultGrid.setOnScrollListener(this);

		buildCategoryNames();
		backButton.setOnClickListener(this);
		categoryButton.setOnClickListener(this);
		materialButton.setOnClickListener(this);
		expandArrow.setOnClickListener(this);
		
		searchDeleteLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
	}

	private void buildCategoryNames() {

		// One slot more than categoryList for the leading "all" label; with 3 categories the array
		// has 4 entries.
		categoryNames = new String[categoryList.size() + 1];

		categoryNames[0] = getString(R.string.search_category_all);

		for (int i = 0; i < categoryList.size(); i++) {
			categoryNames[i + 1] = categoryList.get(i).getCtgrNm();
		}
	}
	
	private void startSearch(){
		// The trimmed keyword is written back, so the field shows exactly what was searched.
		searchKeyword = keywordEditText.getText().toString().trim();
		keywordEditText.setText(searchKeyword);

		totalCount = 0;
		next = 30;
		// Bumping searchNumber makes replies to any earlier request still pending fail the check
		// in loadCategoryItems.
		searchNumber++;

		// Clearing here, rather than in the callback, empties the grid at once while the first
		// page loads.
		itemList.clear();
		resultAdapter.setItemList(itemList);
		resultAdapter.notifyDataSetChanged();

		loadCategoryItems(0);
	}

	private void showCategoryDialog() {
		// No dialog is opened while the activity is finishing.
		if (!isFinishing()) {
			SimpleDialog.Builder builder = new SimpleDialog.Builder(
					com.lansabex.opus.R.style.SimpleDialogLight) {
				@Override
				public void onNegativeActionClicked(DialogFragment fragment) {
					super.onNegativeActionClicked(fragment);

				}

				@Override
				public void onPositiveActionClicked(DialogFragment fragment) {
					super.onPositiveActionClicked(fragment);

					// Only stores the choice and relabels the button; no search starts here, and
					// loadCategoryItems reads the new index on its next request.
					selectedCategoryIndex = getSelectedIndex();

					categoryButton
							.setText(categoryNames[selectedCategoryIndex]);
				}

			};
			builder.items(categoryNames, selectedCategoryIndex)
					.title(getString(R.string.search_select_category))
					.positiveAction(getString(R.string.common_confirm))
					.negativeAction(getString(R.string.common_cancel));

			DialogFragment fragment = DialogFragment.newInstance(builder);
			fragment.show(getSupportFragmentManager(), null);
		}
	}

	private void showMaterialDialog() {

		if (!isFinishing()) {
			SimpleDialog.Builder builder = new SimpleDialog.Builder(
					com.lansabex.opus.R.style.SimpleDialogLight) {
				@Override
				public void onNegativeActionClicked(DialogFragment fragment) {
					super.onNegativeActionClicked(fragment);

				}

				@Override
				public void onPositiveActionClicked(DialogFragment fragment) {
					super.onPositiveActionClicked(fragment);

					// As in the category dialog, the index is kept for the next request and names
					// the material button.
					selectedMaterialIndex = getSelectedIndex();

					materialButton
							.setText(materialNames[selectedMaterialIndex]);
				}

			};
			builder.items(materialNames, selectedMaterialIndex)
					.title(getString(R.string.category_material_division))
					.positiveAction(getString(R.string.common_confirm))
					.negativeAction(getString(R.string.common_cancel));

			DialogFragment fragment = DialogFragment.newInstance(builder);
			fragment.show(getSupportFragmentManager(), null);
		}
	}

}
