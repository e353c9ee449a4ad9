/*
 * Shows the replies under one comment and lets the user post a new reply, optionally with a camera
 * image. onCreate reads the channel, content and parent comment ids from the intent, builds a
 * CommentService from them and loads the first page of replies. Scrolling to the end loads more
 * pages while the latest response sets the more-flag to "Y". Sending either posts the text
 * directly or first uploads the image and then posts with the returned file id. imageUri, set by
 * the camera result and cleared when the image is removed, decides which path is taken; a
 * successful post returns RESULT_OK and closes the screen.
 */
package net.garvotro.mobile.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.garvotro.cmm.eco.fil.mvo.UploadedFileMvo;
import com.garvotro.cms.biz.ctm.mvo.CmsCntsCmmtMvo;
import com.scic3.ciw.wrkm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.garvotro.libedutto.BaseActivity;
import net.garvotro.libedutto.network.ApiClient;
import net.garvotro.libedutto.util.KeyboardUtil;
import net.garvotro.libedutto.util.StringUtil;
import net.garvotro.libedutto.widget.CommentEditorView;
import net.garvotro.mobile.adapter.CommentListAdapter;
import net.garvotro.mobile.category.CommentService;
import net.garvotro.mobile.common.FileUploader;

public class CommentReplyActivity extends BaseActivity {

	private CommentEditorView commentEditor;
	private ExpandableListView commentListView;
	private List<CmsCntsCmmtMvo> commentList = new ArrayList<CmsCntsCmmtMvo>();
	private CommentListAdapter commentAdapter;

	private int chNid;
	private int cntsNid;
	private int upperCommentNid;
	private CmsCntsCmmtMvo topComment;

	private ApiClient requestClient;
	private CommentService commentService;

	private Uri imageUri;

	/** True while a page of replies is on its way, so scrolling at the end does not ask for it again. */
	private boolean loadingComments;

	/**
	 * lastCommentNid is 0 for the first page; otherwise it is the id of the last reply shown, used
	 * as the paging cursor.
	 */
	private void loadComments(final int lastCommentNid) {

		 showProgress();
		loadingComments = true;

		commentService.selectReplyList(upperCommentNid, lastCommentNid,
				new ApiClient.ResponseCallback() {

					@Override
					public void onSuccess(Object objectMvo, String msg) {
						// topComment is replaced on every page, so the more-flag that onScroll
						// reads comes from the latest response.
						topComment = (CmsCntsCmmtMvo) objectMvo;
						commentList.addAll(topComment.getCmsCntsCmmtList());
						commentAdapter.setCommentList(commentList);
						// Set with the first page only; later pages are added in place, so the list keeps its position.
						if (lastCommentNid == 0) {
							commentListView.setAdapter(commentAdapter);
						}
						loadingComments = false;

						 hideProgress();
					}

					@Override
					public void onFailure(String errorMsg, String errorCode) {
						loadingComments = false;
						showMessage(errorMsg);

						 hideProgress();
					}
				});
	}

	private void readIntentExtras() {
		// A missing extra defaults to 0.
		chNid = getIntent().getIntExtra("extra_chNid", 0);
		cntsNid = getIntent().getIntExtra("extra_cntsNid", 0);
		upperCommentNid = getIntent().getIntExtra(
				"upperCntsCmmtNid", 0);
	}

	private void initViews() {

		commentEditor = (CommentEditorView) findViewById(R.id.view_comment_editor);
		commentEditor.setCallBackListerner(new CommentEditorView.CallBackListener() {

			@Override
			public void onSendClick() {
				submitComment();
			}

			@Override
			public void onCameraClick() {
				Intent intent = new Intent(CommentReplyActivity.this,
						CameraActivity.class);
				// onActivityResult matches request code 100 to read the photo.
				startActivityForResult(intent, 100);
			}

			@Override
			public void onImageRemoved() {
				// Clearing this makes submitComment post the text alone.
				imageUri = null;
			}
		});

		commentListView = (ExpandableListView) findViewById(R.id.expandablelistview_comment_reply);
		commentListView.setAdapter(commentAdapter);
		commentListView.setGroupIndicator(null);
		commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Load more replies once the end of the list is reached
				if ((firstVisibleItem) >= (totalItemCount - visibleItemCount)
						&& totalItemCount != 0 && topComment != null && !loadingComments
						&& "Y".equals(topComment.getMoreYn())) {

					// The cursor is the last child reply of the last loaded group. The trigger
					// holds while the last row is on screen: with 20 rows and 8 visible, from
					// first visible row 12 on.
					List<CmsCntsCmmtMvo> listSub = commentList.get(commentList.size() - 1)
							.getCmsCntsCmmtList();
					loadComments(listSub.get(listSub.size() - 1)
							.getCntsCmmtNid());
				}
			}
		});

		// Reply rows here take no click, edit or delete action; every handler is empty.
		commentAdapter = new CommentListAdapter(this, false,
				new CommentListAdapter.CommentActionListener() {

					@Override
					public void onChildClick(int groupPosition, int childPosition) {

					}

					@Override
					public void onChildDelete(int groupPosition, int childPosition) {

					}

					@Override
					public void onChildEdit(int groupPosition, int childPosition) {

					}

					@Override
					public void onGroupClick(int groupPosition) {

					}
				});
	}

	private void setupToolbar() {

		final Toolbar toolbar = (Toolbar) findViewById(R.id.cont_dtl_toolbar);
		setSupportActionBar(toolbar);

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			initActionBar();
			actionBar.setTitle(R.string.content_lbl_register_reply);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	private void loadInitialComments() {
		loadComments(0);
	}

	private void submitComment() {

		// Blank text is never sent: the editor is reset and a prompt is shown instead.
		if (StringUtil.isEmpty(commentEditor.getText())) {
			commentEditor.setText("");
			showMessage(getString(R.string.reward_afterprize_savecommtpopup));
		} else {

			 showProgress();

			// Shared by both posting paths, so success and failure end the same way.
			final ApiClient.ResponseCallback commentCallback = new ApiClient.ResponseCallback() {

				@Override
				public void onSuccess(Object objectMvo, String msg) {

					 hideProgress();
					KeyboardUtil.hideKeyboard(CommentReplyActivity.this, commentEditor.getEdtComment());

					// Returns RESULT_OK to the caller, then closes the screen.
					setResult(RESULT_OK);
					finish();
				}

				@Override
				public void onFailure(String errorMsg, String errorCode) {

					 hideProgress();
					commentEditor.requestFocus();
					KeyboardUtil.hideKeyboard(CommentReplyActivity.this, commentEditor.getEdtComment());
					showMessage(errorMsg);
				}
			};

			// With an image, the reply is posted only after the upload yields a file id; every
			// upload failure ends the progress display and posts nothing.
			if (imageUri != null) {

				final File file = new File(imageUri.getPath());
				if (file != null) {
					FileUploader.upload(this, file,
									new FileUploader.UploadCallback() {

										@Override
										public void onUploaded(UploadedFileMvo f) {

											commentService.insertReplyWithFile(
															upperCommentNid,
															commentEditor
																	.getText(),
															f.getFileUuid(),
															commentCallback);
										}

										@Override
										public void onUploadFailed() {
											 hideProgress();
											showMessage(getString(R.string.error_msg_failed_to_file_upload));
										}

										@Override
										public void onFailure(String errorMsg, String errorCode) {

											 hideProgress();
											showMessage(errorMsg);
										}

										@Override
										public void onError(Exception ex) {
											 hideProgress();
											showMessage(getString(R.string.error_msg_failed_to_file_upload));
										}
									});
				}
			} else {

				commentService.insertReply(upperCommentNid,
						commentEditor.getText(), commentCallback);
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {

		// Only a successful camera result with request code 100 is handled; its URI is kept for
		// upload, and the "data" bitmap, when present, becomes the editor thumbnail.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				imageUri = data.getParcelableExtra("imageUri");

				Bundle extras = data.getExtras();
				if (extras != null) {

					Bitmap b = (Bitmap) extras.get("data");

					commentEditor.setThumbnailImageBitmap(b);
				}
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_reply);

		setupToolbar();

		requestClient = new ApiClient(this);

		// The ids must be read before CommentService is built, since it receives chNid and
		// cntsNid.
		readIntentExtras();

		commentService = new CommentService(this, chNid, cntsNid);

		// The views and the adapter must exist before the first load, whose callback fills them.
		initViews();

		loadInitialComments();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {

			onBackPressed();
			return true;
		} else {

			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {

		// Hides the soft keyboard before finishing; the toolbar's up button also ends here.
		KeyboardUtil.hideKeyboard(CommentReplyActivity.this, commentEditor.getEdtComment());
		finish();
	}
}
