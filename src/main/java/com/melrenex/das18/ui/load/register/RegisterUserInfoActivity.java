/*
 * Collects a profile after sign-up: nickname, industry, profession and an optional photo. The
 * photo comes from the camera or the gallery and passes through the system crop action at 200 by
 * 200. It is then shown in the round image view and, depending on photoType, saved as a JPEG to
 * one of two fixed paths under photoDir. The industry returns from SelectHeadLineActivity through
 * onActivityResult. Submit requires a nickname, forwards every value and the chosen photo path as
 * extras to SelectFieldListActivity, and closes this screen.
 */
package com.melrenex.das18.ui.load.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.widget.Toast;

import com.melrenex.das18.R;
import com.melrenex.das18.utils.ExitConfirmDialog;
import com.melrenex.das18.utils.RoundImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RegisterUserInfoActivity extends Activity implements View.OnClickListener {
    /**
     * onActivityResult switches on these request codes; each launch below passes one, and a result
     * with any other code falls through the switch untouched.
     */
    public static final int REQUEST_CAMERA  = 0x1000;
    public static final int REQUEST_ALBUM   = 0x1001;
    public static final int REQUEST_CROP    = 0x1002;
    public static final int REQUEST_INDUSTRY  = 0x10092;

    private RelativeLayout backLayout;
    private TextView headBackText;
    private TextView titleText;
    private RelativeLayout rightLayout;
    private TextView submitText;
    private RoundImageView userPhoto;
    private EditText nameEdit;
    private TextView industryText;
    private EditText professionEdit;
    private LinearLayout pickerLayout;
    private Bitmap photoBitmap;
    private LinearLayout industryLayout;
    Dialog photoDialog;
    // to save the bitmap path
    private String largePhotoPath = "";
    private String smallPhotoPath = "";
    /**
     * Public and built at construction from the external storage root. Both photo paths and the
     * mkdirs in createFileIfAbsent derive from it, so changing it moves every photo file.
     */
    public String photoDir = Environment.getExternalStorageDirectory() + "/.xdcg" + File.separator + "pictures";

    /**
     * Created lazily on first use and then reused, so each camera shot and each crop overwrites
     * the same two files.
     */
    private File cropFile;
    private File cameraFile;
    /**
     * Set to 0 by every showPhotoDialog call, and nothing in this class sets 1 or 2. Only 1 or 2
     * picks the large or small path, both when saving the crop and when submitting; any other
     * value saves nothing and sends no photo path.
     */
    int photoType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registeruserinfo);
        initViews();
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        headBackText = (TextView) findViewById(R.id.head_layout_back);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(getResources().getString(R.string.register_write_user_info));
        headBackText.setText(getResources().getString(R.string.cancel));
        rightLayout = (RelativeLayout) findViewById(R.id.btn_right);
        rightLayout.setOnClickListener(this);
        submitText = (TextView) findViewById(R.id.right);
        submitText.setText(getResources().getString(R.string.submit));
        userPhoto = (RoundImageView) findViewById(R.id.user_photo);
        userPhoto.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        industryText = (TextView) findViewById(R.id.industry_edit);
        professionEdit = (EditText) findViewById(R.id.profession_edit);
        industryLayout = (LinearLayout) findViewById(R.id.industry_lay);
        industryLayout.setOnClickListener(this);

        // Fixed file names, so every run writes to the same large file (the camera output) and the
        // same small file (the crop output).
        largePhotoPath = photoDir + File.separator + "13800000000_l.jpg";
        smallPhotoPath = photoDir + File.separator + "13800000000_s.jpg";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                showExitDialog();
                break;
            case R.id.btn_right:
                String name = nameEdit.getText().toString().trim();
                // The name is trimmed first, so input made only of spaces is refused just like
                // empty input.
                if (name.length() <= 0) {
                    showToast("请输入昵称");
                    break;
                }
                Intent intent = new Intent(this, SelectFieldListActivity.class);
                intent.putExtra("m_flag", true);
                intent.putExtra("m_name", name);
                intent.putExtra("m_industry", industryText.getText().toString());
                intent.putExtra("m_profession",professionEdit.getText().toString());
                // The photo path extra is added only for photoType 1 or 2; otherwise the next
                // screen receives no such extra.
                if(photoType == 1){
                    intent.putExtra("m_phonepath",largePhotoPath);
                }else if(photoType ==2){
                    intent.putExtra("m_phonepath",smallPhotoPath);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                // Finishing after the start means back from SelectFieldListActivity does not
                // return to this screen.
                finish();
                break;
            case R.id.user_photo:
                showPhotoDialog().show();
                break;
            case R.id.industry_lay:
                Intent intent2 = new Intent(this, SelectHeadLineActivity.class);
                // The chosen text comes back under "select_headline" in the REQUEST_INDUSTRY
                // branch of onActivityResult.
                startActivityForResult(intent2, REQUEST_INDUSTRY);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
        }
    }

    protected Dialog showPhotoDialog() {
        // Reset on every call, even when the cached dialog is reused, so the choice from the
        // previous opening does not carry over.
        photoType = 0;
        // Built only once; later calls return the same dialog with the same three option
        // listeners.
        if (photoDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.register_pic_dialog, null);
            photoDialog = new Dialog(this, R.style.dialog);
            photoDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            Window dialogWindow = photoDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialog_out_style);
            Display d = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = photoDialog.getWindow().getAttributes();
            // Sets the dialog width to the default display's pixel width, so the bottom-anchored
            // panel spans the screen.
            p.width = d.getWidth();
            photoDialog.getWindow().setAttributes(p);
            ((TextView) view.findViewById(R.id.camera)).setOnClickListener(new OptionOneClickListener(this));
            ((TextView) view.findViewById(R.id.album)).setOnClickListener(new OptionTwoClickListener(this));
            ((TextView) view.findViewById(R.id.cancel)).setOnClickListener(new OptionZeroClickListener(this));
        }
        return photoDialog;
    }

    final void openCamera() {
        if (cameraFile == null) {
            cameraFile = new File(largePhotoPath);
        }

        // Creates the target in advance. If creation fails, the exists check below is false and
        // the camera is never launched, with no message.
        if (!cameraFile.exists()) {
            createFileIfAbsent(cameraFile);
        }

        if (cameraFile.exists()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            // The camera writes the full-size shot to this file Uri instead of returning it in the
            // result data, which is why the camera branch of onActivityResult ignores data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    private void cropPhoto(Uri uri) {
        if (cropFile == null) {
            cropFile = new File(smallPhotoPath);
        }

        if (!cropFile.exists()) {
            createFileIfAbsent(cropFile);
        }

        if (cropFile.exists()) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // Asks for a 1:1 crop scaled to 200 by 200. return-data asks for the bitmap in the
            // result extras under "data", which the REQUEST_CROP branch reads, while EXTRA_OUTPUT
            // also names the small file.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("scale", true);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("return-data", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, REQUEST_CROP);
        }
    }

    private Boolean createFileIfAbsent(File file) {
        // Creates photoDir rather than the file's own parent, which works because both paths lie
        // inside photoDir. Returns false only when createNewFile throws, and callers test exists()
        // instead of this result.
        File dirFile = new File(photoDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    final void pickAlbum() {
        // The picked item's Uri comes back as data.getData() and goes straight to cropPhoto.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // Crops the file the camera wrote; data is not needed because the camera's output
                // went to cameraFile.
                if (cameraFile != null && resultCode == RESULT_OK) {
                    if (cameraFile.exists()) {
                        cropPhoto(Uri.fromFile(cameraFile));
                    }
                }
                break;
            case REQUEST_ALBUM:
                if (data != null && resultCode == RESULT_OK) {
                    if (data.getData() != null) {
                        cropPhoto(data.getData());
                    }
                }
                break;
            case REQUEST_CROP:
                if (data != null && cropFile != null && resultCode == RESULT_OK) {
                    if (cropFile.exists()) {
                        if (data != null) {
                            Bundle bundle = data.getExtras();
                            if (bundle != null) {
                                // Takes the bitmap from the "data" extra rather than reading
                                // cropFile. It then writes it over the camera file for photoType 1
                                // or over the crop file for 2; for 0 it is only displayed.
                                photoBitmap = (Bitmap) bundle.getParcelable("data");
                                userPhoto.setImageBitmap(photoBitmap);
                                if(photoType == 1) {
                                    saveBitmap(largePhotoPath,photoBitmap,100);
                                }else if(photoType ==2){
                                    saveBitmap(smallPhotoPath,photoBitmap,100);
                                }
                            }
                        }
                    }
                }
                break;
            case REQUEST_INDUSTRY:
                // Runs for any result code whenever data is present; a result without data leaves
                // the previous industry text.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        industryText.setText(bundle.getString("select_headline"));
                    }
                }
                break;
        }
    }

    protected void showResultDialog(String result, String message) {
        View view = getLayoutInflater().inflate(R.layout.success_dialog, null);
        TextView resultText = (TextView) view.findViewById(R.id.tv_info);
        ImageView resultImg = (ImageView) view.findViewById(R.id.send_img);
        resultText.setText(message);
        // "0" selects the success image and any other value the failure image; result must be
        // non-null because equals is called on it.
        if (result.equals("0")) {
            resultImg.setBackgroundResource(R.drawable.success);
        } else {
            resultImg.setBackgroundResource(R.drawable.fail);
        }
        // Shows the inflated view as a centered toast of long duration rather than as a dialog.
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void showExitDialog() {
        ExitConfirmDialog dialog = new ExitConfirmDialog(this, R.style.dialog);
        dialog.setTitle(getResources().getString(R.string.register_user_info_default));
        // The slots are relabelled: the cancel slot reads "yes" and carries the exit listener,
        // while the ok slot reads "no" and gets no listener here.
        dialog.setCancelText(getResources().getString(R.string.yes));
        dialog.setOkText(getResources().getString(R.string.no));
        dialog.setCancelListener(new ExitTransitionListener(this));
        dialog.show();
    }

    /**
     * Creates the file if needed, writes the bitmap as JPEG at the given quality (100 in this
     * class, the top of the 0 to 100 range) and closes the stream in finally. Failures are only
     * printed, and the caller gets no result.
     */
    public void saveBitmap(String path, Bitmap bitmap, int quality) {
        File newFile = new File(path);
        if (!newFile.exists()) {
            try {
                newFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(newFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
