/*
 * Base for screens that take, pick, view or edit pictures. It starts the camera, the album folder
 * picker and the viewer and editor screens with request codes, and sends each OK result to a hook
 * that does nothing unless a subclass overrides it. The camera flow first inserts an empty
 * MediaStore image row, passes its Uri to the camera and keeps it in takePictureUri across state
 * saves. On return the photo is rotated to its EXIF orientation and written back; when the shot is
 * cancelled, the row is deleted instead. Single-image edits also copy the returned selected flag
 * into AlbumInitHelper's shared chosen list.
 */
package com.jalrarix.zxh.ui.picture;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.util.ActivityUtil;
import com.jalrarix.core.util.FileUtil;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.ui.dialog.ChoosePicDialog;
import com.jalrarix.zxh.ui.util.PictureUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public abstract class BaseEditPictureActivity extends BaseCommonActivity {
    /** 编辑图片列表 */
    private static final int EDIT_PIC_LIST_CODE = 201;
    /** 编辑图片 */
    private static final int EDIT_PIC_CODE = 202;
    /** 相册选择最大张数的参数名 */
    public static final String PICTURESIZE = "picturesize";
    /**
     * Extra keys read by the viewer and editor screens started below.
     */
    public static final String SHOW_DELETE = "show_delete";
    public static final String FROM_ALBUM = "from_album";
    /** 相册 */
    public static final int ALBUMREQUESTCODE = 101;
    /** 拍照 */
    public static final int TAKPICEQUESTCODE = 102;
    /** 拍照时候保存uri中 */
    private Uri takePictureUri;
    /** 图片选择对话框 */
    private ChoosePicDialog dialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, apart from removing the unused camera row. Except for the
        // camera, data is used without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                /** 编辑图片列表（不判断修改图片列表） */
                case EDIT_PIC_LIST_CODE:
                    // The no-argument hook runs before the list is read from the result; the hook
                    // that takes the list runs after it.
                    afterEditPictureList();// 编辑图片列表后操作
                    List<ImageItem> ImageItems = (List<ImageItem>) (data
                            .getSerializableExtra("picture_list"));
                    afterEditPictureList(ImageItems);
                    break;
                /** 编辑图片（不判断数据是否修改，） */
                case EDIT_PIC_CODE:
                    ImageItem selectedImageItem = (ImageItem) (data
                            .getSerializableExtra("picture"));
                    // Defaults to 0 when absent; it indexes the shared chosen list, so it must lie
                    // within that list's size or get throws.
                    int selectedPos = data.getIntExtra("postion", 0);
                    
                    /* 由照片编辑页返回后，改变其选中状态 */
                    AlbumInitHelper.getChoosedPicList().get(selectedPos)
                            .setSelected(selectedImageItem.isSelected());
                    afterEditPicture();// 编辑图片后操作
                    afterEditPicture(selectedImageItem);
                    break;
                /** 选取图片 */
                case ALBUMREQUESTCODE:
                    // Passes the list returned under "data" to the subclass.
                    afterGetPicture((List<ImageItem>) data
                            .getSerializableExtra("data"));
                    break;
                /** 拍照 */
                case TAKPICEQUESTCODE:
                    ImageItem imageItem = new ImageItem();
                    // When the camera returns a content Uri, its path is used as it is, with no
                    // rotation and no media scan; otherwise the photo was written to
                    // takePictureUri.
                    if (data != null && data.getData() != null) {
                        imageItem.setImagePath(PictureUtil.getRealPath(this,
                                data.getData()));
                    } else {
                        imageItem.setImagePath(PictureUtil.getRealPath(this,
                                takePictureUri));
                        //通知媒体库更新文件
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(takePictureUri);
                        
                        // The EXIF angle is read from the file path before decoding. If the bitmap
                        // cannot be loaded, the file is left unrotated, but the scan broadcast is
                        // still sent.
                        int degree = getBitmapDegree(imageItem.getImagePath());
                        Bitmap bitmap = getBitmapFromUri(takePictureUri);
                        if (bitmap != null) {
                            rotateBitmapByDegree(bitmap, degree, imageItem.getImagePath());
                        }
                        //发送广播通知更新图库
                        sendBroadcast(intent);
                    }
                    afterTakePicture(imageItem);
                    break;
                default:
                    break;
            }
        } else if (requestCode == TAKPICEQUESTCODE && takePictureUri != null) {
            // 未拍照时删除预先插入的空记录
            getContentResolver().delete(takePictureUri, null, null);
            // Cleared so that a later state save does not store the deleted row's Uri.
            takePictureUri = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (takePictureUri != null) {
            // Stored only when set; on restore, getParcelable returns null for a missing key, so
            // the field stays null.
            outState.putParcelable("takePictureUri", takePictureUri);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        takePictureUri = savedInstanceState.getParcelable("takePictureUri");
    }

    /**
     * 编辑图片列表
     * 
     * @param postion
     *            图片位置
     * @param isFromAlbum 是否从相册过来的
     * @param isShowDelete
     *            是否显示删除按钮（true 显示，false不显示）
     */
    public void startEditPictureList(int postion, boolean isFromAlbum,
            boolean isShowDelete) {
        // Both list overloads use EDIT_PIC_LIST_CODE and share one branch in onActivityResult;
        // this one sends no list, only the position and the two flags.
        Intent intent = new Intent(this, ImageViewFlowActivity.class);
        intent.putExtra("postion", postion);
        intent.putExtra(FROM_ALBUM, isFromAlbum);
        intent.putExtra(SHOW_DELETE, isShowDelete);
        startActivityForResult(intent, EDIT_PIC_LIST_CODE);
    }

    /**
     * 编辑图片列表
     * 
     * @param ImageItems
     *            所选图片（所有图片）
     * @param postion
     *            图片位置
     * 
     */
    public void startEditPictureList(List<ImageItem> ImageItems, int postion) {
        Intent intent = new Intent(this, ImageViewFlowActivity.class);
        intent.putExtra("postion", postion);
        intent.putExtra("picture_list", (Serializable) ImageItems);
        intent.putExtra(SHOW_DELETE, true);
        startActivityForResult(intent, EDIT_PIC_LIST_CODE);
    }

    /**
     * 编辑图片
     * 
     * @param ImageItem
     *            图片
     * @param postion
     *            图片位置
     * @param isEdit
     *            是否编辑（true编辑，false不编辑，主要影响删除图片）
     */
    public void startEditPicture(ImageItem ImageItem, int postion, boolean isEdit) {
        // The result returns through EDIT_PIC_CODE, where the "postion" sent here indexes the
        // shared chosen list.
        Intent intent = new Intent(this, PictureActivity.class);
        intent.putExtra("picture", ImageItem);
        intent.putExtra("postion", postion);
        intent.putExtra(SHOW_DELETE, isEdit);
        startActivityForResult(intent, EDIT_PIC_CODE);
    }

    /**
     * 查看图片列表
     * 
     * @param ImageItems
     *            所选图片（所有图片）
     * @param postion
     *            图片位置
     */
    public void startPictureList(List<ImageItem> ImageItems, int postion) {
        // Started without a request code, so view-only screens send nothing back to
        // onActivityResult.
        Intent intent = new Intent(this, PictureViewPagerActivity.class);
        intent.putExtra("picture_list", (Serializable) ImageItems);
        intent.putExtra("postion", postion);
        intent.putExtra(SHOW_DELETE, false);
        startActivity(intent);
    }

    /**
     * 查看图片
     * 
     * @param ImageItem
     *            图片
     */
    public void startPicture(ImageItem ImageItem) {
        Intent intent = new Intent(this, PictureActivity.class);
        intent.putExtra("picture", ImageItem);
        intent.putExtra(SHOW_DELETE, false);
        startActivity(intent);
    }

    /**
     * 生成用于保存相机拍照的临时文件的的路径
     * 
     * @return Uri
     */
    public Uri setTakePictureUri() {
        // The three values describe a JPEG. The insert returns the new row's Uri, or null if it
        // fails, and the camera is told to write into that Uri.
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "示例照片");
        values.put(MediaStore.Images.Media.DESCRIPTION, "示例照片");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        takePictureUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        return takePictureUri;
    }

    /** 调用相机拍照 */
    public void startTakePicture() {
        // Without mounted external storage, no row is inserted and the camera is not started.
        if (!FileUtil.isSDCARDMounted()) {
            ActivityUtil.showToast(this, R.string.no_sd_info);
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = setTakePictureUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Runs the dialog listener's take-picture callback before launching, but only if a dialog
        // was shown through showPictureDialog and has a listener.
        if (dialog != null) {
            if (dialog.getChoosePicListener() != null) {
                dialog.getChoosePicListener().takePicClickListener();
            }
        }
        try {
            startActivityForResult(intent, TAKPICEQUESTCODE);
        } catch (ActivityNotFoundException e1) {
            // 手机没有找到可以拍照的软件
            if (imageUri != null) {
                // The empty row inserted just above is removed when no camera app can handle the
                // intent.
                getContentResolver().delete(imageUri, null, null);
            }
            ActivityUtil.showToast(this, R.string.no_apk);
        }
    }

    /** 调用相册 */
    public void startAlbum() {
        if (dialog != null) {
            if (dialog.getChoosePicListener() != null) {
                dialog.getChoosePicListener().albumClickListener();
            }
        }
        // This overload sends no PICTURESIZE, so the album screen uses its own default limit.
        Intent intent = new Intent(this, PicFolderActivity.class);
        startActivityForResult(intent, ALBUMREQUESTCODE);
    }

    /**
     * 调用相册
     * 
     * @param size
     *            相册选择最大张数
     */
    public void startAlbum(int size) {
        if (dialog != null) {
            if (dialog.getChoosePicListener() != null) {
                dialog.getChoosePicListener().albumClickListener();
            }
        }
        Intent intent = new Intent(this, PicFolderActivity.class);
        // The limit travels under PICTURESIZE, the key AlbumActivity reads with a default of 3.
        intent.putExtra(PICTURESIZE, size);
        startActivityForResult(intent, ALBUMREQUESTCODE);
    }

    /**
     * 照相后操作
     * 
     * @param imageItem
     *            imageItem是刚取到的图片
     */
    protected void afterTakePicture(ImageItem imageItem) {

    }

    /**
     * 编辑图片列表后操作
     */
    protected void afterEditPictureList() {
    }

    /**
     * 编辑图片后操作
     * 
     * @param imageItem
     *            imageItem是编辑后的图片
     */
    protected void afterEditPicture(ImageItem imageItem) {

    }

    /**
     * imageItems是编辑后的所有图片
     */
    protected void afterEditPictureList(List<ImageItem> imageItems) {
    }

    /**
     * No-argument hook that runs before afterEditPicture(ImageItem); AlbumActivity overrides it to
     * refresh its adapters.
     */
    protected void afterEditPicture() {
    }

    /**
     * 从相册选择图片后调用
     * 
     * @param imageItems
     */
    protected void afterGetPicture(List<ImageItem> imageItems) {
    }

    /**
     * Kept in a field so that startTakePicture and startAlbum can notify its listener.
     */
    protected void showPictureDialog() {
        dialog = new ChoosePicDialog(this);
        dialog.show();
    }

    private int getBitmapDegree(String path) {  
        // Any orientation other than the three rotations, including a missing tag or a read error,
        // gives 0.
        int degree = 0;  
        try {  
            // 从指定路径下读取图片，并获取其EXIF信息  
            ExifInterface exifInterface = new ExifInterface(path);  
            // 获取图片的旋转信息  
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,  
                                                    ExifInterface.ORIENTATION_NORMAL);  
            switch (orientation) {  
                case ExifInterface.ORIENTATION_ROTATE_90:  
                    degree = 90;  
                    break;  
                case ExifInterface.ORIENTATION_ROTATE_180:  
                    degree = 180;  
                    break;  
                case ExifInterface.ORIENTATION_ROTATE_270:  
                    degree = 270;  
                    break;  
            }  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return degree;  
    }  
    
    private Bitmap getBitmapFromUri(Uri uri)
    {
        Bitmap bitmap = null;
        try {
            // Decodes the full image; any Exception is printed, and null is returned.
            bitmap = MediaStore.Images.Media
                    .getBitmap(this.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        } 
        return bitmap;
    }
    /** 
     * 旋转图片 
     * @param bm bitmap
     * @param orientationDegree 角度
     * @param path 目标路径
     */  
    private void rotateBitmapByDegree(Bitmap bm, int orientationDegree, String path) {  
        Matrix m = new Matrix();  
        // The matrix turns by the EXIF angle; with 0 degrees, createBitmap may return the source
        // itself, which the identity check below handles.
        m.postRotate(orientationDegree);  
        int width =bm.getWidth(); 
        int height=bm.getHeight(); ;  
        Bitmap bm1 = null;
        BufferedOutputStream bos = null;
        try { 
            // On OutOfMemoryError the unrotated source is kept and written back instead.
            bm1 = Bitmap.createBitmap(bm, 0,0,  width, height, m, true);  
        } catch (OutOfMemoryError e) {
        }
        if(bm1 == null)
            bm1 = bm;
        // The source is recycled only when a separate rotated copy exists, so the bitmap about to
        // be written is still usable.
        if(bm != bm1)
            bm.recycle();
        
        try {  
            // Overwrites the file at path with a JPEG at quality 80; exceptions are swallowed, and
            // no error reaches the caller.
            File myCaptureFile = new File(path);  
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));  
            bm1.compress(Bitmap.CompressFormat.JPEG, 80, bos);  
            bos.flush();   
            bos.close();  
        } catch (FileNotFoundException e) {  
       
        }catch (IOException e) {  
            
       } finally{
           // Closes the stream when writing failed before the close in the try block was reached.
           if (bos != null) {
               try {
                   bos.close();
               } catch (IOException e) {
               }
           }
           // Frees whichever bitmap was written, which is the source itself when rotation was
           // skipped, so the caller must not use bm after this method.
           if(bm1!=null){
               bm1.recycle();
           }
       }
    }  
}
