/*
 * Collects a real name, an ID number and photos of both sides of an ID card, then posts them to
 * identificationsUrl. Tapping either card image sets picType (1 front, 2 back) and shows one
 * shared bottom dialog, while openCamera and openAlbum start the camera or gallery.
 * onActivityResult decodes the returned picture, shrinks it to a fifth and stores it in the field
 * that picType selects. Upload encodes each stored bitmap as PNG and then Base64 before posting it
 * with the text fields and the user's private token.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.utils.ImageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PersionRealNameActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleText, backText, rightText;
	private RelativeLayout backLayout;
	private RelativeLayout rightButton;
	private EditText realNameEdit, idNumEdit;
	private ImageView frontImage, backImage;
	/**
	 * Selects which side a returned picture belongs to: 1 is the front, 2 is the back, and any
	 * other value stores nothing; it is also part of the camera file name.
	 */
	int picType;
	private Bitmap frontBitmap, backBitmap;
	private LinearLayout outOfLayout;

	public static final int REQUEST_CAMERA = 0x1000, REQUEST_PICK = 0x1001,
			REQUEST_CROP = 0x1002;

	/**
	 * Has the same value as REQUEST_CAMERA, so results from openCamera land in the REQUEST_CAMERA
	 * branch of onActivityResult.
	 */
	static final int REQUEST_CAMERA_LEGACY = 0x1000;

	private static final int MAX_FIELD_COUNT = 5;
	/**
	 * The camera writes image<picType>.jpg into this directory, for example image1.jpg for the
	 * front; the file is deleted once the result is handled.
	 */
	public String imageDir = Environment.getExternalStorageDirectory()
			+ "/.xdcg" + File.separator + "pictures";

	Dialog picDialog;
	UserInfo user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persion_real_name_layout);
		// picType is restored here so a result that arrives after the activity was recreated still
		// goes to the right side.
		if (savedInstanceState != null) {
			picType = savedInstanceState.getInt("picType", picType);
		}

		initViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("picType", picType);
	}

	private void initViews() {

		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		setClickListener(backLayout);
		backText = (TextView) findViewById(R.id.head_layout_back);
		backText.setText("返回");
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText("实名认证");
		rightButton = (RelativeLayout) findViewById(R.id.btn_right);
		rightButton.setOnClickListener(this);
		rightText = (TextView) findViewById(R.id.right);
		rightText.setText("上传");
		frontImage = (ImageView) findViewById(R.id.idcard_up);
		frontImage.setOnClickListener(this);
		backImage = (ImageView) findViewById(R.id.idcard_down);
		backImage.setOnClickListener(this);
		realNameEdit = (EditText) findViewById(R.id.realname_edit);

		outOfLayout = (LinearLayout) findViewById(R.id.outof_lay);
		outOfLayout.setOnClickListener(this);
		idNumEdit = (EditText) findViewById(R.id.real_num_edit);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.idcard_up:
			createPicDialog(1).show();
			break;
		case R.id.idcard_down:
			createPicDialog(2).show();
			break;
		case R.id.btn_right:

			String realNameString = realNameEdit.getText().toString().trim();
			String idNumString = idNumEdit.getText().toString().trim();
			// Checks run in order: a missing name or either photo fails first, and only then must
			// the trimmed ID number be exactly 18 characters long, with no check on which
			// characters it contains.
			if (realNameString.length() == 0 || frontBitmap == null || backBitmap == null) {
				showToast("请完善实名认证信息");
				break;
			} else if (idNumString.length() != 18) {
				showToast("请输入有效身份证号码");
				break;

			}
			// RealNameDialogRunnable is posted to the UI thread before the request is sent.
			runOnUiThread(new RealNameDialogRunnable(this));
			uploadRealName(realNameString, idNumString);
			break;

		case R.id.outof_lay:
			hideKeyboard();
			break;

		default:
			break;
		}

	}

	/**
	 * picType is set on every call, but the dialog and its three listeners are built only on the
	 * first call and reused, so the side is decided by picType when the option is tapped.
	 */
	protected Dialog createPicDialog(int type) {
		picType = type;
		if (picDialog == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.register_pic_dialog, null);
			picDialog = new Dialog(this, R.style.dialog);
			picDialog.setContentView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			Window w = picDialog.getWindow();
			w.setGravity(Gravity.BOTTOM);
			w.setWindowAnimations(R.style.dialog_out_style);
			Display disp = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = picDialog.getWindow().getAttributes();

			// Together with bottom gravity, this makes the dialog span the full display width
			// along the bottom edge.
			p.width = disp.getWidth();

			picDialog.getWindow().setAttributes(p);

			TextView cameraView = (TextView) view.findViewById(R.id.camera);
			cameraView.setOnClickListener(new RealNameSubmitClickListener(this));

			TextView albumView = (TextView) view.findViewById(R.id.album);
			albumView.setOnClickListener(new RealNameRefreshClickListener(this));

			TextView canleView = (TextView) view.findViewById(R.id.cancel);
			canleView.setOnClickListener(new RealNameResetClickListener(this));

		}
		return picDialog;

	}

	final void openCamera() {

		Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imageDir, "/image" + picType + ".jpg")));

		startActivityForResult(intent1, REQUEST_CAMERA_LEGACY);

	}

	final void openAlbum() {

		Intent intent2 = new Intent(Intent.ACTION_PICK, null);
		intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent2, REQUEST_PICK);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				// The picture is read back from the file path given to the camera, not from the
				// result intent.
				Bitmap bmp = BitmapFactory.decodeFile(imageDir + "/image"
						+ picType + ".jpg");
				if (bmp != null) {

					// Integer division shrinks each side to a fifth, so a 4000x3000 photo becomes
					// 800x600; the full-size original is then recycled and only the scaled copy is
					// kept.
					Bitmap scaled = ImageUtils.scaleBitmap(bmp, bmp.getWidth() / 5,
							bmp.getHeight() / 5);
					if (picType == 1) {
						frontImage.setImageBitmap(scaled);
						frontBitmap = scaled;

					} else if (picType == 2) {
						backImage.setImageBitmap(scaled);
						backBitmap = scaled;
					}
					bmp.recycle();
				}
			}
			// The temporary file is deleted whether or not the capture succeeded.
			new File(imageDir + "/image" + picType + ".jpg").delete();
			break;
		case REQUEST_PICK: {
			ContentResolver cr = this.getContentResolver();
			// The result code is not checked here; only a null intent is treated as a failed pick
			// and shows a toast.
			if (data == null) {

				showToast("获取图片失败,请重新获取");
			} else {
				Uri originalUri = data.getData();

				try {

					// 使用ContentProvider通过URI获取原始图片
					Bitmap bmp = MediaStore.Images.Media.getBitmap(cr,
							originalUri);
					if (bmp != null) {

						// 显示图片

						Bitmap scaled = ImageUtils.scaleBitmap(bmp, bmp.getWidth() / 5,
								bmp.getHeight() / 5);

						if (picType == 1) {
							frontImage.setImageBitmap(scaled);
							frontBitmap = scaled;
						} else if (picType == 2) {
							backImage.setImageBitmap(scaled);
							backBitmap = scaled;

						}
						bmp.recycle();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
			break;
		default:
			break;
		}

	}

	@Override
	protected BaseActivity getActivityContext() {

		return PersionRealNameActivity.this;
	}

	private void uploadRealName(String realNameString, String idNumString) {
		// The user is read from preferences here because its private token goes into the request.
		user = UserPrefs.getUserInfo(getActivityContext(),
				UserPrefs.USER_INFO_KEY);

		NetCache cache = new NetCache();
		RequestParams params = new RequestParams();
		// Any exception while encoding skips the image fields that were not yet added, but the
		// name, ID number and token are still posted.
		try {
			byte[] frontfile = bitmapToPngBytes(frontBitmap);
			byte[] backfile = bitmapToPngBytes(backBitmap);
			String idFront = Base64.encodeToString(frontfile, 0,
					frontfile.length, Base64.DEFAULT);
			String idBack = Base64.encodeToString(backfile, 0, backfile.length,
					Base64.DEFAULT);
			params.put("id_card_front", idFront);
			params.put("id_card_back", idBack);
			// The file names are fixed as 1.jpg and 2.jpg, whatever the source of the pictures.
			params.put("id_card_front_original_filename", "1.jpg");
			params.put("id_card_back_original_filename", "2.jpg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("real_name", realNameString);
		params.put("android", "1");
		params.put("id_card_no", idNumString);
		params.put("private_token", user.getPrivateToken());
		cache.postRequest(ApiUrls.identificationsUrl, params,
				new RealNameUploadCallback(this));

	}

	/**
	 * Returns null for a null bitmap or on IOException; the quality value 100 has no effect
	 * because PNG is lossless.
	 */
	public synchronized byte[] bitmapToPngBytes(Bitmap bitmap) {
		try {
			if (bitmap != null) {
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
				byte[] result = outputStream.toByteArray();
				outputStream.close();
				return result;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 将字节数组转换为字符串 byte[] to String
	public String bytesToString(byte[] buffer) throws Exception {
		return streamToString(toInputStream(buffer));
	}

	// 字节流转换为字符串 stream to String
	public static String streamToString(InputStream is) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024 * 4];
		while (true) {
			int len = is.read(buffer, 0, 1024 * 4);
			if (len == -1) {
				break;
			}
			bos.write(buffer, 0, len);
		}
		return new String(bos.toByteArray(), "ISO-8859-1");
	}

	public InputStream toInputStream(byte[] buffer) throws Exception {
		InputStream in = new ByteArrayInputStream(buffer);
		return in;
	}

}
