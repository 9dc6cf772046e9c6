/*
 * Shows the logged-in user's profile from app.getUser_2() and opens an editor screen for each row.
 * A change of avatar runs through several steps: a picture is picked or taken, the system crop
 * screen makes a 230x230 square, and the returned bitmap is saved as a PNG under a "zxh" folder on
 * external storage. That file is uploaded with postDecorationImg, and ModifyPicTask then sends the
 * returned image address together with the unchanged profile fields. When another editor screen
 * returns RESULT_OK, the user object is reloaded and only the matching row is redrawn. Users with
 * u_type 0 see the decoration stage but no real name or details rows, and other users see the
 * opposite.
 */
package com.jalrarix.zxh.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.core.bean.common.CommonResultInfo;
import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.task.CommonAsyncTask;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.api.HttpApi;
import com.jalrarix.zxh.api.HttpApi.ImgCallback;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.model.ImageBean;
import com.jalrarix.zxh.model.User;
import com.jalrarix.zxh.ui.dialog.ChoosePicDialog;
import com.jalrarix.zxh.ui.picture.AlbumInitHelper;
import com.jalrarix.zxh.ui.picture.BaseEditPictureActivity;
import com.jalrarix.zxh.ui.picture.ImageItem;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料
 * 
 * 
 */
public class PersonalInfoActivity extends BaseEditPictureActivity implements
		OnClickListener {
	private final static String TAG = "PersonalInfoActivity";

	private ImageView personal_info_avatar;

	private View personal_info_avatar_layout;
	private View personal_info_nickname_layout;
	private View personal_info_realname_layout;
	private View personal_info_details_layout;
	private View personal_info_decoration_layout;
	private View personal_info_pwd_layout;
	private View personal_info_phone_layout;

	private TextView personal_info_nickname_txt;
	private TextView personal_info_realname_txt;
	private TextView personal_info_decoration_txt;
	private TextView personal_info_phone_desc, personal_info_phone_txt;

	private ZXHApplication app;
	/**
	 * MIME type given to the crop intent so it accepts any image format.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request code for the crop result. It is kept apart from the editor request codes 1 to 5 so
	 * onActivityResult can tell them apart.
	 */
	private static final int PHOTORESOULT = 299;
	private static final int REQUEST_MODIFY_AVATAR = 1;
	private static final int REQUEST_MODIFY_NICKNAME = 2;
	private static final int REQUEST_DECORATION_STAGE = 3;
	/**
	 * No case in onActivityResult matches this code, so coming back from the password screen
	 * redraws no row.
	 */
	private static final int REQUEST_MODIFY_PWD = 4;
	private static final int REQUEST_MODIFY_PHONE = 5;
	private User user;
	/**
	 * Folder path with a trailing separator, set in initPic. File names are appended to it
	 * directly.
	 */
	private String imagePath;
	private Bitmap photo;
	/**
	 * Fixed once when the activity object is built, so every crop in one visit writes to the same
	 * file and replaces the previous one.
	 */
	public String tempFileName = System.currentTimeMillis() + ".png";
	/**
	 * Holds the image list from the last upload callback. Only its first entry is read.
	 */
	private ArrayList<ImageBean> backList = new ArrayList<ImageBean>();

	/**
	 * Runs in preparedCreate before any picture is saved, so the folder exists by the time
	 * saveMyBitmap writes into it.
	 */
	private void initPic() {
		imagePath = Environment.getExternalStorageDirectory() + File.separator
				+ "zxh" + File.separator;
		File dir1 = new File(imagePath);
		if (!dir1.exists()) {
			dir1.mkdirs();
		}
	}

	@Override
	protected void afterGetPicture(List<ImageItem> images) {
		// Only the first picked image is used, which matches the dialog being limited to one
		// picture in onClick.
		startPhotoZoom(Uri.fromFile(new File(images.get(0).getImagePath())));
	}

	@Override
	protected void afterTakePicture(ImageItem image) {
		startPhotoZoom(Uri.fromFile(new File(image.getImagePath())));
	}

	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 230);
		intent.putExtra("outputY", 230);
		// With return-data set, the cropped bitmap comes back in the result's "data" extra and is
		// not written to a file, so onActivityResult reads it from there.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	// 保存Bitmap图片在SD卡中
	public void saveMyBitmap(String pathName, Bitmap b) {
		// If the file already exists, createNewFile does nothing and FileOutputStream truncates
		// it, so an older avatar file is overwritten.
		try {
			File f = new File(pathName);
			f.createNewFile();
			FileOutputStream fOut = null;
			fOut = new FileOutputStream(f);
			boolean ok = b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
			// A failed compress is turned into an IOException so it takes the same path as a write
			// error.
			if (!ok) {
				throw new IOException("compress failed");
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Deleting the file on failure is what lets onActivityResult detect the failure by
			// checking that the file exists.
			new File(pathName).delete();
			ActivityUtil.showToast(this, "头像保存失败");
		}
	}

	void upLoadImg(ImageItem rimg) {
		List<ImageItem> imgs = new ArrayList<ImageItem>();
		imgs.add(rimg);
		try {
			app.getApi().postDecorationImg(imgs,
					new ImgCallback() {

						@Override
						public void result(ArrayList<ImageBean> list) {
							// The list is cleared first so index 0 is always an image from this
							// upload. Its getImg_s value becomes the new avatar address sent by
							// ModifyPicTask.
							backList.clear();
							backList.addAll(list);
							//这里获取图片列表回调 进入自己逻辑
							new ModifyPicTask(PersonalInfoActivity.this,backList.get(0).getImg_s()).execute();
							
						}

						@Override
						public void badResult() {

						}
					}, PersonalInfoActivity.this, true, 0);

		} catch (Exception e) {
			e.printStackTrace();
			ActivityUtil.showToast(PersonalInfoActivity.this, "头像上传失败");
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			 Intent data) {
		// Only results with RESULT_OK are handled. The base class's onActivityResult is also
		// called only in that case, so cancelled results never reach it.
		if (resultCode == RESULT_OK) {

			// Editor screens change the user cached in the application, so it is read again before
			// any row is redrawn.
			user = app.getUser_2();
			switch (requestCode) {
			
			case REQUEST_MODIFY_NICKNAME:
				initNickname();
				break;
			case REQUEST_DECORATION_STAGE:
				initDecorationLevel();
				break;
			case REQUEST_MODIFY_PHONE:
				initChangePhoneNum();
				break;
			case PHOTORESOULT:
				Bundle extras = data.getExtras();
				if (extras != null) {
					// 取得裁剪后的图片，保存到SD卡后上传
					photo = extras.getParcelable("data");
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					saveMyBitmap(imagePath + tempFileName, photo);
					// Stops here when saveMyBitmap failed and removed the file, so nothing is
					// uploaded.
					if (!new File(imagePath + tempFileName).exists()) {
						break;
					}
					ImageItem rimg = new ImageItem();
					rimg.setImagePath(imagePath + tempFileName);
					upLoadImg(rimg);

				}
				break;
			default:
				break;
			}
			
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		// 初始化图片获取通道
		initPic();
		setContentView(R.layout.personal_info);

	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title)).setText("个人资料");
		personal_info_avatar_layout = findViewById(R.id.personal_info_avatar_layout);
		personal_info_avatar_layout.setOnClickListener(this);
		personal_info_avatar = (ImageView) findViewById(R.id.personal_info_avatar);

		personal_info_nickname_layout = findViewById(R.id.personal_info_nickname_layout);
		personal_info_nickname_layout.setOnClickListener(this);
		personal_info_nickname_txt = (TextView) findViewById(R.id.personal_info_nickname_txt);

		personal_info_realname_layout = findViewById(R.id.personal_info_realname_layout);
		personal_info_realname_txt = (TextView) findViewById(R.id.personal_info_realname_txt);

		personal_info_details_layout = findViewById(R.id.personal_info_details_layout);
		personal_info_details_layout.setOnClickListener(this);

		personal_info_decoration_layout = findViewById(R.id.personal_info_decoration_layout);
		personal_info_decoration_layout.setOnClickListener(this);
		personal_info_decoration_txt = (TextView) findViewById(R.id.personal_info_decoration_txt);

		personal_info_pwd_layout = findViewById(R.id.personal_info_pwd_layout);
		personal_info_pwd_layout.setOnClickListener(this);

		personal_info_phone_layout = findViewById(R.id.personal_info_phone_layout);
		personal_info_phone_layout.setOnClickListener(this);
		personal_info_phone_desc = (TextView) findViewById(R.id.personal_info_phone_desc);
		personal_info_phone_txt = (TextView) findViewById(R.id.personal_info_phone_txt);
	}

	@Override
	protected void initData() {
		app = (ZXHApplication) mApplication;
		user = app.getUser_2();
		initAllInfo();
	}

	private void initAllInfo() {
		initFace();
		initNickname();
		initRealname();
		// 详细信息
		initDetailsInfo();
		// 装修阶段
		initDecorationLevel();
		// 修改手机号码
		initChangePhoneNum();
	}

	private void initDecorationLevel() {
		// When the user has no level, the row still shows but its text is empty.
		if (user.getU_type() == 0) {
			personal_info_decoration_layout.setVisibility(View.VISIBLE);
			String level = "";
			if (user.getU_level() != null) {
				level = user.getU_level().getName();
			}
			personal_info_decoration_txt.setText(level);
		} else {
			personal_info_decoration_layout.setVisibility(View.GONE);
		}
	}

	private void initDetailsInfo() {
		if (user.getU_type() == 0) {
			personal_info_details_layout.setVisibility(View.GONE);
		} else {
			personal_info_details_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化真实姓名
	 * 
	 */
	private void initRealname() {
		if (user.getU_type() == 0) {
			personal_info_realname_layout.setVisibility(View.GONE);
		} else {
			personal_info_realname_layout.setVisibility(View.VISIBLE);
			personal_info_realname_txt.setText(user.getU_realname());
		}
	}

	/**
	 * 初始化用户名（昵称）
	 * 
	 */
	private void initNickname() {
		personal_info_nickname_txt.setText(user.getU_nickname());
	}

	/**
	 * 初始化用户头像
	 * 
	 */
	private void initFace() {
		 // The default face is used both as the placeholder while a remote avatar loads and when
		 // the user has no avatar address.
		 if (!TextUtils.isEmpty(user.getU_avatar())) {
		 ImageLoaderUtil.getInstance().displayImage(user.getU_avatar(),
		 personal_info_avatar, R.drawable.default_face);
		 } else {
		 personal_info_avatar.setImageResource(R.drawable.default_face);
		 }

	}

	/**
	 * 初始化手机号码
	 * 
	 */
	private void initChangePhoneNum() {
		String phone = user.getPhone();
		// A number is shown only when it is exactly 11 characters long. Any other length is
		// treated as unbound and the bind wording is shown.
		if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
			personal_info_phone_desc.setText("修改手机号码");
			// Masks the middle four digits. For example, "12345678901" becomes "123" + "****" +
			// "8901", because substring(7) keeps the last four characters of an 11-character
			// string.
			personal_info_phone_txt.setText(phone.substring(0, 3) + "****" + phone.substring(7));
			personal_info_phone_txt.setVisibility(View.VISIBLE);
		} else {
			personal_info_phone_desc.setText("绑定手机号码");
			// INVISIBLE hides the number while keeping its space. It also makes isShown() false,
			// which onClick uses to choose bind or change mode.
			personal_info_phone_txt.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 上传图像信息
	 * 
	 */
	class ModifyPicTask extends CommonAsyncTask<CommonResultInfo> {
		private String picImg;
		public ModifyPicTask(Context context,String picImg) {
			super(context, R.string.loading);
			this.picImg = picImg;
		}

		@Override
		public CommonResultInfo onDoInBackgroup()
				throws NetworkUnavailableException, HtppApiException,
				HttpParseException {
			// The level, nickname and real name are sent back unchanged from the current user
			// object, so only the avatar differs in this update.
			return app.getApi().updateUserInfo(
					user.getU_level(), 
					user.getU_nickname(), 
					picImg, 
					user.getU_realname());
		}

		@Override
		public void onAfterDoInBackgroup(CommonResultInfo r) {
			if (r != null) {
				if(r.getResult() == 1){
					// The cached user is updated before setUser saves it, so initFace and later
					// screens read the new address.
					app.getUser_2().setU_avatar(picImg);
					app.setUser(app.getUser_2());
					initFace();
				}
				// The server message is shown on both success and failure.
				ActivityUtil.showToast(context, r.getMsg());
			}
		}
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_info_avatar_layout:
			// Debug timestamps taken around album setup and dialog creation measure how long it
			// takes to open the picture chooser.
			CorePreferences.DEBUG("开始时间："+System.currentTimeMillis());
			AlbumInitHelper.init();
			ChoosePicDialog dialogAvatar = new ChoosePicDialog(this);
			// Limits the chooser to one picture, which afterGetPicture relies on because it reads
			// only index 0.
			dialogAvatar.setPictureSize(1);
			dialogAvatar.show();
			CorePreferences.DEBUG("结束时间："+System.currentTimeMillis());
			break;
		case R.id.personal_info_nickname_layout:
			startActivityForResult(new Intent(this, ModifyNicknameActivity.class), REQUEST_MODIFY_NICKNAME);
			break;
		case R.id.personal_info_details_layout:
			startActivity(new Intent(this, PersonalDetailsInfoActivity.class));
			break;
		case R.id.personal_info_decoration_layout:
			startActivityForResult(new Intent(this, ModifyDecorationLevelActivity.class), REQUEST_DECORATION_STAGE);
			break;
		case R.id.personal_info_phone_layout:// 绑定或修改手机号
			Intent intent = new Intent(thisInstance,BindOrChangePhoneNumActivity.class);
			// 2：修改手机号，1：绑定手机号
			int type = personal_info_phone_txt.isShown() ? 2 : 1;
			intent.putExtra("intent_type", type);
			startActivityForResult(intent, REQUEST_MODIFY_PHONE);
			break;
		case R.id.personal_info_pwd_layout:// 修改密码
			startActivityForResult(new Intent(this, ModifyPwdActivity.class), REQUEST_MODIFY_PWD);
			break;
		default:
			break;
		}

	}
}
