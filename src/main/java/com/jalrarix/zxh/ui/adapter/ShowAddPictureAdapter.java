/*
 * Shows ImageItem pictures, one inflated layout per item, in one of two modes chosen at
 * construction. In local mode, the default, BitmapCache draws each item from its thumbnail path
 * and full image path. In net mode, the image loader fetches the item's thumbpath. A shared
 * loading dialog is shown when a load starts and dismissed when it completes, fails or is
 * cancelled.
 */
package com.jalrarix.zxh.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.task.dialog.LoadingDialog;
import com.jalrarix.zxh.ui.picture.BitmapCache;
import com.jalrarix.zxh.ui.picture.ImageItem;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class ShowAddPictureAdapter extends ListAdapter<ImageItem> {

    /**
     * One dialog for the whole adapter, created lazily by getLoadingDialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * A single listener serves every row. Each load start calls show and each end calls dismiss on
     * the same dialog.
     */
    private ImageLoadingListener listener= new ImageLoadingListener(){

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            loadingDialog.show();

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            loadingDialog.dismiss();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            loadingDialog.dismiss();
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            loadingDialog.dismiss(); 
        }
        
    };
    /**
     * Stays false when the one-argument constructor is used, which selects local BitmapCache
     * display.
     */
    private boolean showFromNet;
    
    public ShowAddPictureAdapter(Context context) {
        super(context);
    }

    public ShowAddPictureAdapter(Context context, boolean showFromNet) {
        super(context);
        this.showFromNet=showFromNet;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            convertView= LinearLayout.inflate(context, R.layout.item_show_add_pic, null);
            holder = new ViewHolder();
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        if(!showFromNet)
            BitmapCache.getInstance().displayBmp(holder.iv_photo, list.get(position).getThumbnailPath(),
                    list.get(position).getImagePath());
        else{
            
            // The dialog must exist before the load begins, because onLoadingStarted calls show on
            // it.
            loadingDialog= getLoadingDialog(context);
            ImageLoaderUtil.getInstance().displayImage(list.get(position).getThumbpath(), holder.iv_photo,listener);
        }
        return convertView;
    }

    /**
     * Builds the dialog with the first context passed in; later calls return that same dialog
     * whatever context they get. Making it cancelable lets the user close it before the load ends.
     */
    public LoadingDialog getLoadingDialog(Context context){
        if(loadingDialog==null ){
            loadingDialog=new LoadingDialog(context,R.style.dialog);
            loadingDialog.setCancelable(true);
       }
        return loadingDialog;
    }
    static class ViewHolder {
        ImageView iv_photo;

    }
}
