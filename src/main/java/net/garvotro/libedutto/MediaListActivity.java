package net.garvotro.libedutto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garvotro.cmm.eco.fil.mvo.UploadedFileMvo;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.scic3.ciw.wrkm.R;
import com.lansabex.opus.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.garvotro.libedutto.util.FileUtils;
import net.garvotro.libedutto.util.Logger;

/**
 * Base activity for an editable attachment list shown in a drag-sort list: rows can be reordered
 * or deleted, and images from the camera or album are added through onActivityResult. loadItems
 * walks the list one item at a time through a Handler message loop, uploading local files with
 * ApiClient and taking the existing UUID of items already on the server. The shared
 * uploadedFileUuids list both collects results and indexes the next item, and onListEmpty fires
 * when every row has a UUID. setupList must run before loadItems or any listener, since it creates
 * the adapter they all use, and a failed upload ends the loop after hiding progress.
 */
public abstract class MediaListActivity extends BaseActivity {
	
	private static final String tag = MediaListActivity.class.getSimpleName();
	
	/** 이미지 소스 선택 다이얼로그 (카메라, 사진첩, 취소) */
	private AlertDialog imageSourceDialog;
	
	/**
	 * Filled in list order, so its size is also the position of the next item to process; null
	 * until the first loadItems.
	 */
	private List<String> uploadedFileUuids;
	
	/**
	 * Set by openCamera and read back when the camera or crop result arrives.
	 */
	private Uri cameraImageUri;

	private net.garvotro.mobile.adapter.AttachmentAdapter adapter;

	private net.garvotro.libedutto.api.ApiClient uploader;
	/**
	 * 드래그와 드랍 리스너 
	 */
	private final DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (from != to) {
            	// A move is done as remove then insert at the target position.
            	net.garvotro.mobile.adapter.AttachmentAdapter.Attachment item = adapter.getAttachment(from);
                adapter.removeAttachment(item);
                adapter.insertAttachment(item, to);
            }
        }
    };
    /** 
     * 삭제 리스너 
     */
    private final DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            // Fires from the delete button that createDragController assigns.
            adapter.removeAttachment(adapter.getAttachment(which));
        }
    };
    
    /**
     * A Handler built without a Looper binds to the creating thread's looper, so each loop step
     * and the upload callbacks that post to it run on that thread in order.
     */
    private final Handler handler = new Handler() {
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);

			switch(msg.what) {
			
			// 올릴 파일이 있는지 검사
			case REQCODE_LOAD_ITEMS:
			case REQMSG_LOAD_ITEMS:
			// The three start codes share the same step; only the sync code changes the upload
			// path.
			case REQCODE_LOAD_ITEMS_WITH_SYNC:
				// 리스트에 담겨있는 항목 수
				int itemCount = adapter.getCount();
				
				// 올린 파일 수와 업로드할 파일 수가 같다면? - 올릴 파일 없음! 
				if (uploadedFileUuids.size() == itemCount) {
					// 파일 업로드가 완료된 이후 처리
					sendEmptyMessage(REQMSG_LOAD_ITEMS_COMPLETED);
				} else {
					// With 3 rows and 1 UUID collected, the row at position 1 is next.
					net.garvotro.mobile.adapter.AttachmentAdapter.Attachment item = adapter.getAttachment(uploadedFileUuids.size());
					if (item.isLocal) {
						// 동기화 요청 메시지이면 public 경로로 업로드
						uploadFile(item.file, msg.what == REQCODE_LOAD_ITEMS_WITH_SYNC);
					} else {
						// 이미 업로드 되어 있는 파일의 경우 파일 아이디만 리스트에 적재하고 메시지 전송함
						uploadedFileUuids.add(item.uploadedFile.getFileUuid());
						// Reposting, rather than looping, handles one item per message and lets
						// already-uploaded items advance without recursion.
						sendEmptyMessage(REQMSG_LOAD_ITEMS);
					}
				}
				break;
			case REQMSG_LOAD_ITEMS_COMPLETED:
				// Reached once the UUID count matches the row count, including straight away from
				// loadItems when the list is empty.
				onListEmpty();
				break;
			}
    	};
    };

	/**
	 * Message codes must stay distinct from each other for the switch to route them.
	 */
	private static final int REQMSG_LOAD_ITEMS = 2;
	private static final int REQMSG_LOAD_ITEMS_COMPLETED = 3;
	
	private static final int REQCODE_LOAD_ITEMS = 1;
	private static final int REQCODE_LOAD_ITEMS_WITH_SYNC = 6;
    
	/**
	 * Request codes passed to the media intents and matched in onActivityResult.
	 */
	protected static final int REQCODE_SELECT_FROM_ALBUM = 100;
	protected static final int REQCODE_TAKE_FROM_CAMERA = 200;
	protected static final int REQCODE_CROP_FROM_CAMERA = 300;
	
	protected abstract void onListEmpty();
	
	protected abstract void onItemClicked(int position);
    
	/**
	 * Nothing in this class resets this to false once set.
	 */
	private boolean pickedFromCamera = false;
	
	/**
	 * 서버에 파일 업로드
	 * 
	 */
	private void uploadFile(File file, boolean isPublic) {
		try {
			net.garvotro.libedutto.request.RequestParams request = new net.garvotro.libedutto.request.RequestParams();
			request.setEncoded(false);
			request.setMultipart(true);
			
			// Sync loads upload to the public path, normal loads to the attach path.
			request.put("path", isPublic ? "public" : "attach");
			request.put("file", file);

			Logger.log(tag, "doFileUpload - "
					+ file.getName() + " / " + file.getTotalSpace());
			
			// Created lazily and then reused for every later upload.
			if (uploader == null) {
				uploader = new net.garvotro.libedutto.api.ApiClient(this);
			}
			
			uploader.post("/cmm/eco/fil/File/saveFile.do", request, UploadedFileMvo[].class, new net.garvotro.libedutto.api.ApiClient.ResponseListener() {
				@Override
				public void onSuccess(Object result, String response) {
					UploadedFileMvo[] uploadedFiles = (UploadedFileMvo[]) result;
					Logger.log(tag, "doFileUpload - onSuccess " + uploadedFiles);
					// An empty response ends the loop: progress is hidden and no next message is
					// sent, so onListEmpty is not called.
					if (uploadedFiles == null || uploadedFiles.length == 0) {
						hideProgress();

						Toast.makeText(getApplicationContext(), "Failed to file upload! - ", android.widget.Toast.LENGTH_SHORT).show();
						
						return;
					}
					
					UploadedFileMvo uploadedFileMvo = uploadedFiles[0];

					// Only the first returned entry is recorded, one UUID per uploaded file.
					uploadedFileUuids.add(uploadedFileMvo.getFileUuid());

					Logger.log(tag, "File uploaded : " + uploadedFileUuids);

					// Advances the loop to the next row.
					handler.sendEmptyMessage(REQMSG_LOAD_ITEMS);
				}

				@Override
				public void onFailure(String code, String message) {
					Logger.log(tag, "doFileUpload - onFailure " + code);
					
					hideProgress();
					
					// Failure stops the loop; a later loadItems starts over from the first row
					// with an empty UUID list.
					showError(code);
				}
			});
		} catch (Exception ex) {
			// Exceptions while building or sending the request also stop the loop.
			Logger.log(tag, ex);
			hideProgress();

			Toast.makeText(getApplicationContext(), "Failed to file upload! - ", android.widget.Toast.LENGTH_SHORT).show();
		}
	}
    
	private DragSortController createDragController(DragSortListView view) {
        // 드래그 컨트롤러 생성 및 설정
		DragSortController dragController = new DragSortController(view);
        // 항목의 핸들 영역 지정
		dragController.c(R.id.common_list_handle);
		// 삭제 버튼 설정
        dragController.d(R.id.common_list_btn_delete);

        dragController.b(false);
        dragController.a(true);
        dragController.a(0);
        dragController.b(1);
		
		return dragController;
	}
	
	protected void setupList(DragSortListView listView) {
        // 리스트를 담아둘 어댑터 설정
		
		DragSortController controller = createDragController(listView);
		
        // The same controller serves as both float view manager and touch listener.
        listView.setFloatViewManager(controller);
        listView.setOnTouchListener(controller);
        listView.setDragEnabled(true);
        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);
		
        adapter = new net.garvotro.mobile.adapter.AttachmentAdapter(this, null, new net.garvotro.mobile.adapter.AttachmentAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				onItemClicked(position);
			}
        });
        // The drop and remove listeners call this adapter, so they fail before setupList has run.
        listView.setAdapter(adapter);
	}

	protected void loadItems(boolean withSync) {
		showProgress();
		
		// A fresh list per load discards earlier UUIDs; lists already handed out by
		// getUploadedFileUuids keep the old contents.
		uploadedFileUuids = new ArrayList<String>();
		
		if (adapter.getCount() > 0) {
			// Progress is shown here and is hidden in this class only on upload errors, so
			// subclasses must hide it in onListEmpty.
			handler.sendEmptyMessage(withSync ? REQCODE_LOAD_ITEMS_WITH_SYNC : REQCODE_LOAD_ITEMS);
		} else {
			handler.sendEmptyMessage(REQMSG_LOAD_ITEMS_COMPLETED);
		}
	}
	
	protected void showImageSourceDialog() {
		View imageSourceLayout = getLayoutInflater().inflate(R.layout.dialog_myinfo_editeimage, null);
		
		View camera = imageSourceLayout.findViewById(R.id.itemCamera);
		camera.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openCamera();
				// The dialog field is set by show below, so these click handlers rely on it being
				// assigned first.
				imageSourceDialog.dismiss();
			}
		});
		
		View album = imageSourceLayout.findViewById(R.id.itemAlbum);
		album.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openAlbum();
				imageSourceDialog.dismiss();
			}
		});
		
		imageSourceLayout.findViewById(R.id.itemCancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageSourceDialog.dismiss();
			}
		});
		
		imageSourceLayout.setBackgroundColor(getResources().getColor(com.lansabex.opus.R.color.white));

		imageSourceDialog = new AlertDialog.Builder(MediaListActivity.this).setView(imageSourceLayout).show();
	}

	protected void reloadList() {
		loadItems(false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cancelled or failed results are ignored and the list is left unchanged.
		if (Activity.RESULT_OK == resultCode) {
			Uri imageUri;
			
			File uploadFile;

			switch (requestCode) {
			// Album picks from openAlbum also set pickedFromCamera.
			case REQCODE_SELECT_FROM_ALBUM:
				if (intent != null) {
					pickedFromCamera = true;
					
					imageUri = intent.getData();

					// The album URI is turned into a File through FileUtils so the adapter holds a
					// local file like the camera branches.
					uploadFile = FileUtils.getFileFromUri(getApplicationContext(), imageUri);

					Logger.log(tag, "from camera : " + uploadFile.getPath());

					adapter.addFile(uploadFile);
				}

				break;
			case REQCODE_TAKE_FROM_CAMERA:
				Logger.log(tag, "PICK_FROM_CAMERA - " + cameraImageUri);

				if (cameraImageUri != null) {
					pickedFromCamera = true;
					uploadFile = new File(cameraImageUri.getPath());

					Logger.log(tag, "from camera : " + uploadFile.getPath());

					adapter.addFile(uploadFile);
				}

				break;
			case REQCODE_CROP_FROM_CAMERA:
				Logger.log(tag, "CROP_FROM_CAMERA");

				pickedFromCamera = true;
				
				// The crop result reuses the file at the URI created in openCamera.
				uploadFile = new File(cameraImageUri.getPath());

				Logger.log(tag, "from camera : " + uploadFile.getPath());

				adapter.addFile(uploadFile);

				break;
			}
		}

	}
	
	/**
	 * 전달 받은 파일을 서버에 저장 후 목록을 새로고침
	 */
	protected void reloadListWithSync() {
		loadItems(true);
	}
	
	protected void openCamera() {
		// Each call creates a new URI, replacing any earlier one.
		cameraImageUri = FileUtils.createImageUri();
		
		net.garvotro.libedutto.util.MediaIntents.takePicture(this, REQCODE_TAKE_FROM_CAMERA, cameraImageUri);
	}
	
	protected void openAlbum() {
		net.garvotro.libedutto.util.MediaIntents.pickContent(this, REQCODE_SELECT_FROM_ALBUM, "image/*");
	}

	protected net.garvotro.mobile.adapter.AttachmentAdapter getAdapter() {
		return adapter;
	}
	
	protected boolean hasUploadedFiles() {
		// True only after a load has collected at least one UUID.
		return uploadedFileUuids != null && !uploadedFileUuids.isEmpty();
	}
	
	protected List<String> getUploadedFileUuids() {
		// Returns the live list, so later loads or uploads are visible through it only until
		// loadItems replaces it.
		return uploadedFileUuids;
	}
	
	protected List<UploadedFileMvo> getUploadedFiles() {
		List<UploadedFileMvo> uploadedFiles = new ArrayList<UploadedFileMvo>();
		
		if (uploadedFileUuids != null) {
			for (String uuid : uploadedFileUuids) {
				// Each object carries only a UUID; no other fields are set.
				UploadedFileMvo uploadedFile = new UploadedFileMvo();
				uploadedFile.setFileUuid(uuid);
				
				uploadedFiles.add(uploadedFile);
			}
		}
		return uploadedFiles;
	}
	
	public boolean isPickedFromCamera() {
		return pickedFromCamera;
	}
}
