/*
 * Shows a dialog with the bitmap given to the constructor and a text box, and hands the typed text
 * to the subclass's ProcessResult. Blank input only shows a toast and leaves the dialog open.
 * Cancel closes the dialog without calling ProcessResult.
 */
package com.caldebex.gplx.regiscar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.caldebex.gplx.R;

public abstract class CaptraDialog extends Dialog {

	ImageView img;
	EditText txtplate;
	Bitmap bmp;

	/**
	 * Called at most once per OK press, and only when the text has some non-space character. The
	 * text arrives upper-cased but not trimmed, so "  ab1 " arrives as "  AB1 ".
	 */
	public abstract void ProcessResult(String code);

	public CaptraDialog(Context context,Bitmap photo) {
		super(context);
		// The bitmap is only stored here and is placed in the image view in onCreate.
		bmp = photo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dk_dialog_captra);
		setTitle("Tìm kiếm xe");
		img = findViewById(R.id.captrapic);
		img.setImageBitmap(bmp);
		txtplate = findViewById(R.id.captra_txt);

		Button button = findViewById(R.id.bt_ok);
		button.setOnClickListener(clickOKlistener);

		Button button_cancel = findViewById(R.id.bt_cancel);
		button_cancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CaptraDialog.this.dismiss();
			}
		});
	}

	private View.OnClickListener clickOKlistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			String s = txtplate.getText().toString();
			if (s.trim().length() == 0) {
				Toast.makeText(getContext(),
						"Xin nhập ký tự trong ảnh",
						Toast.LENGTH_LONG).show();
				return;
			}

			// ProcessResult runs before dismiss, so the subclass still sees the dialog open while
			// it handles the code.
			ProcessResult(s.toUpperCase());
			CaptraDialog.this.dismiss();

		}
	};
}
