/*
 * Inflates the comment bar layout into itself and forwards camera and send clicks to a single
 * listener. The host shows a chosen picture with setThumbnailImageBitmap. The remove button clears
 * that picture and hides the thumbnail area before telling the listener, so the host can drop its
 * own copy. The comment text is read and set through the field.
 */
package net.garvotro.libedutto.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scic3.ciw.wrkm.R;

/**
 * The comment input bar: a camera button, the picture's thumbnail with its remove button, the text and send.
 */
public class CommentEditorView extends LinearLayout {

    public interface CallBackListener {
        void onSendClick();

        void onCameraClick();

        void onImageRemoved();
    }

    private final EditText edtComment;
    private final View thumbnailLayout;
    private final ImageView thumbnailImage;
    private CallBackListener listener;

    public CommentEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as root and attach set to true puts the layout's views inside this
        // bar, so the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_comment_editor, this, true);
        edtComment = (EditText) findViewById(R.id.edt_comment);
        thumbnailLayout = findViewById(R.id.layout_comment_thumbnail);
        thumbnailImage = (ImageView) findViewById(R.id.img_comment_thumbnail);
        // The listener must be set before any button is tapped, because these click handlers call
        // it without a null check.
        findViewById(R.id.btn_comment_camera).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCameraClick();
            }
        });
        findViewById(R.id.btn_comment_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSendClick();
            }
        });
        findViewById(R.id.btn_comment_image_remove).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is cleared and the area hidden first, so the view is already empty
                // when the listener reacts.
                thumbnailImage.setImageBitmap(null);
                thumbnailLayout.setVisibility(GONE);
                listener.onImageRemoved();
            }
        });
    }

    public void setCallBackListerner(CallBackListener listener) {
        this.listener = listener;
    }

    public String getText() {
        return edtComment.getText().toString();
    }

    public void setText(String text) {
        edtComment.setText(text);
    }

    public EditText getEdtComment() {
        return edtComment;
    }

    /**
     * Makes the area visible again after a removal has hidden it.
     */
    public void setThumbnailImageBitmap(Bitmap bitmap) {
        thumbnailImage.setImageBitmap(bitmap);
        thumbnailLayout.setVisibility(VISIBLE);
    }
}
