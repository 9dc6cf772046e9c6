/*
 * Shows a case's pictures in a full-screen swipeable pager with a scrollable strip of album tabs,
 * and a menu to save the current picture, toggle a favourite and open the designer or work-leader
 * page. initData starts GetImageAlbumTask, whose result reaches dealDetailResult. That method
 * resets state, counts images, builds one tab per album through addView, then calls
 * initNetImageLst to flatten all album images into the page lists and set up the pager. Page
 * changes and tab taps keep the pager, the highlighted tab, the top-bar counter and saveBitmapUrl
 * in step through the shared posMap and clickMap tables. Tapping a photo shows or hides the top
 * and bottom bars with animations, and an OK return from login reloads everything.
 */
package com.jalrarix.zxh.ui.caseinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarix.core.activity.BaseCommonActivity;
import com.jalrarix.core.constant.CorePreferences;
import com.jalrarix.core.http.exception.HtppApiException;
import com.jalrarix.core.http.exception.HttpParseException;
import com.jalrarix.core.http.exception.NetworkUnavailableException;
import com.jalrarix.core.task.CommonAsyncTask;
import com.jalrarix.core.view.LoadingDialog;
import com.jalrarix.zxh.R;
import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.interfaces.DealResultListener;
import com.jalrarix.zxh.model.FavInfo;
import com.jalrarix.zxh.model.HasHeadResult;
import com.jalrarix.zxh.model.Nalbums;
import com.jalrarix.zxh.model.NeighborAlbum;
import com.jalrarix.zxh.task.hashead.HasHeadAsyncTask;
import com.jalrarix.zxh.ui.dialog.CustomProgressDialog;
import com.jalrarix.zxh.ui.expert.DesignerDetailActivity;
import com.jalrarix.zxh.ui.expert.WorkLeaderDetailActivity;
import com.jalrarix.zxh.ui.user.LoginActivity;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil.ImageLoaderCompleteListener;
import com.jalrarix.zxh.ui.util.ToastUtils;
import com.jalrarix.zxh.ui.view.Topbar;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

/**
 * 案例详情的图片浏览界面
 *
 */
public class CaseDetailActivity extends BaseCommonActivity implements OnClickListener, OnViewTapListener {
    public static final String TAG = "PhotoFragment";
    private ImageAdapter iamgeAdapter;
    /**
     * nId is the album id from the intent, filled in by GetImageAlbumTask and reused by
     * GetFavTask; mDpid holds dp_id from the fetched result.
     */
    private String nId, mDpid;
    private List<NeighborAlbum> dataLst;
    private View topView;
    private MyViewPager myViewPager;
    private LinearLayout rootLayout;
    private LinearLayout bottom;
    private TextView spaceCountTv;
    private ImageView favBtn;
    private HorizontalScrollView hScroll;
    private Topbar topbar;
    /**
     * Image URLs of every album in page order; its size is the pager's page count.
     */
    private List<String> imgUrl = new ArrayList<String>();
    /**
     * One caption per page, parallel to imgUrl.
     */
    private List<String> titleLst = new ArrayList<String>();
    /**
     * Page index to album index, used to highlight the matching tab when a page is selected.
     */
    private Map<Integer, Integer> posMap = new HashMap<Integer, Integer>();
    /**
     * Id of the first album's tab in the current build; null means no tab has been built yet in
     * this load.
     */
    private String bootomTag;
    /**
     * Album index to the index of that album's first page, used when a tab is tapped.
     */
    private Map<Integer, Integer> clickMap = new HashMap<Integer,Integer>();
    /**
     * Total image count across all albums, shown as the denominator of the first title.
     */
    private int imgCount = 0;
    /**
     * URL of the page currently shown, which saveImage downloads; null until a build sets the
     * first page.
     */
    private String saveBitmapUrl;
    private ArrayList<View> mListViews;
    private LoadingDialog loadingDialog;
    private ImageView mSave;
    private TextView collect_txt;
    private ImageView mRelateView;
    private TextView mDesignView;
    /**
     * dp_type parsed by dealDetailResult: 1 links to the designer page, 2 to the work-leader page.
     */
    private int type;
    private View relateZone;
    private View saveZone;
    private View shareZone;
    private View collectZone;

    @Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.frag_photo);
	}
	/**
	 * Looks up the views and routes taps on the three menu zones and the top-bar menu button to
	 * this activity's onClick.
	 */
	@Override
	protected void initView() {
        topView = findViewById(R.id.top_view);
        spaceCountTv = (TextView) findViewById(R.id.space_count_tv);
        rootLayout = (LinearLayout) findViewById(R.id.space_layout);
        myViewPager = (MyViewPager) findViewById(R.id.photo_pager);
        hScroll = (HorizontalScrollView) findViewById(R.id.scroll);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        topbar = (Topbar)findViewById(R.id.topbar);

        mRelateView = (ImageView) findViewById(R.id.relate);
        favBtn = (ImageView) findViewById(R.id.collect);
        collect_txt = (TextView) findViewById(R.id.collect_txt);
        mSave = (ImageView) findViewById(R.id.save);
        mDesignView = (TextView) findViewById(R.id.design_txt);// 设计师or工长
        relateZone = findViewById(R.id.relate_zone);
        saveZone = findViewById(R.id.save_zone);
        collectZone = findViewById(R.id.collect_zone);
        saveZone.setOnClickListener(this);
        collectZone.setOnClickListener(this);
        // The top bar's right button becomes the menu toggle handled by the right_image_button
        // case in onClick.
        topbar.setRightImageButton(R.drawable.icon_menu);
        topbar.getRightImageButton().setOnClickListener(this);
        relateZone.setOnClickListener(this);
	}

	@Override
	protected void initData() {
        // When the caller passes isself=true, the menu button and the relate zone are hidden.
        if(getIntent().getBooleanExtra("isself",false)){
            topbar.getRightImageButton().setVisibility(View.GONE);
            findViewById(R.id.relate_zone).setVisibility(View.GONE);
        }
        findViewById(R.id.relate_zone).setOnClickListener(this);
        // Also called from onActivityResult after a successful login, so the album is fetched and
        // rebuilt each time.
        new GetImageAlbumTask(this).execute();
	}

    /**
     * Adds one tab to the strip for the album at position. A tab with an empty c_name is still
     * added but hidden, so child indexes in rootLayout keep matching album indexes, which
     * onPageSelected relies on. Returns the strip container, not the new tab.
     */
    private View addView(final int position){
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        final TextView titleTv = new TextView(this);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setPadding(10,0, 0, 0);
        titleTv.setLayoutParams(vlp);

        if(TextUtils.isEmpty(dataLst.get(position).getC_name())){
            titleTv.setVisibility(View.GONE);
        }else{
            titleTv.setText(dataLst.get(position).getC_name());
            titleTv.setTextSize(14);
            titleTv.setTextColor(Color.WHITE);
        }
        rootLayout.addView(titleTv);

        // dealDetailResult resets bootomTag to null, so only the first tab built in each load is
        // coloured green and has its id stored as spaceCountTv's tag; initNetImageLst later
        // replaces that tag with the first album's name.
        if(bootomTag == null){
        	bootomTag = dataLst.get(position).getC_id();
        	spaceCountTv.setTag(bootomTag);
            titleTv.setTextColor(getResources().getColor(R.color.font_green_bg));
        }
        titleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int  childCount = rootLayout.getChildCount();
                if(childCount > 0){
                    // Only addView adds children to rootLayout, so every child is a TextView tab.
                    for(int i = 0;i < childCount;i ++){
                        ((TextView)rootLayout.getChildAt(i)).setTextColor(Color.WHITE);
                    }

                    final TextView scurrTv = (TextView) v;
                    scurrTv.setTextColor(getResources().getColor(R.color.font_green_bg));
                    // Jumps the pager to the first page of the tapped album, taken from clickMap.
                    // For example, with albums of 2 and 3 images, tapping the second tab goes to
                    // page 2.
                    final int curPos = clickMap.get(position);
                    myViewPager.setCurrentItem(curPos);
                }
            }
        });

        return rootLayout;

    }

    /**
     * Toggles the bars. When the top view is gone, both bars are made visible and slid back in.
     * Otherwise both get the hide animations, whose end listener in startAnimation switches them
     * to GONE.
     */
    @Override
    public void onViewTap(View arg0, float arg1, float arg2) {
        Log.i("", "arg1=" + arg1 + ", arg2=" + arg2);
        if(topView.getVisibility() == View.GONE){
            topView.setVisibility(View.VISIBLE);
            startAnimation(topView,R.anim.out_to_up_back);
            bottom.setVisibility(View.VISIBLE);
            startAnimation(bottom,R.anim.up_to_out_back);

        }else{
            startAnimation(topView,R.anim.out_to_up);
            startAnimation(bottom,R.anim.up_to_out);
        }
    }

    /**
     * Flattens the albums into pages. For each album it records the index of the album's first
     * page in clickMap, appends one title per image ("name j/n", or " j/n" when there is no name),
     * maps each page to its album in posMap, and appends the album's URLs to imgUrl, so these
     * lists share one index. Example: albums A(2) and B(3) give clickMap {0:0,1:2}, posMap
     * {0:0,1:0,2:1,3:1,4:1} and titles "A 1/2","A 2/2","B 1/3","B 2/3","B 3/3".
     */
    private void initNetImageLst(){
        // The loading dialog is made once, on the first build; later builds only empty the cached
        // page views.
        if (null == mListViews) {
            loadingDialog = getLoadingDialog(this);
            mListViews = new ArrayList<View>();
        } else {
            mListViews.clear();
        }

    	// k is the index of the last page assigned so far, so k + 1 is the first page of album i.
    	int k = -1;
        for (int i = 0; i < dataLst.size(); i++) { 
            clickMap.put(i, k + 1);

            for (int j = 0; j < dataLst.get(i).getImages().size(); j++) {
                String title = null;
                if(TextUtils.isEmpty(dataLst.get(i).getC_name())){
                     title = " " + (j + 1) + "/" + dataLst.get(i).getImages().size();
                }else{
                     title = dataLst.get(i).getC_name() + " " + (j + 1) + "/" + dataLst.get(i).getImages().size();
                }
                titleLst.add(title);
            	k ++;            	
            	posMap.put(k, i); // [key: viewPager 的 item的index， value: 指定父级标签index]
            }
            
            
            imgUrl.addAll(dataLst.get(i).getImages());

        }
        
        // saveBitmapUrl is only null before a build, so the first page's URL, title and
        // "1/n" counter are set once per build. imgCount must already be counted by dealDetailResult
        // for n to be right.
        if(saveBitmapUrl == null){

            saveBitmapUrl  = imgUrl.get(0);
            spaceCountTv.setText(titleLst.get(0));
            spaceCountTv.setTag(dataLst.get(0).getC_name());
            topbar.setTitle("1"+ "/" + imgCount);
        }
        // A fresh adapter is set on every build; its count is imgUrl.size().
        iamgeAdapter = new ImageAdapter(mListViews);
        myViewPager.setAdapter(iamgeAdapter);
        // The offscreen limit equals the page count, so all pages stay alive rather than being
        // destroyed when far from the current page.
        myViewPager.setOffscreenPageLimit(iamgeAdapter.getCount());
        
        myViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				spaceCountTv.setText(titleLst.get(position));
                topbar.setTitle((position + 1)+"" + "/" + iamgeAdapter.getCount());
                // getCount equals imgUrl.size(), so the modulo leaves position unchanged.
                saveBitmapUrl = imgUrl.get(position % imgUrl.size());
			
                final Integer index = posMap.get(position);
                if (index != null) {
                    int childCount = rootLayout.getChildCount();
                    if (childCount > 0) {
                        for (int i = 0; i < childCount; i++) {
                            ((TextView) rootLayout.getChildAt(i)).setTextColor(Color.WHITE);
                        }
                        // addView adds exactly one tab per album, so index selects that album's
                        // tab; the modulo keeps it in range if the strip has fewer children.
                        final TextView scurrTv = (TextView) rootLayout
                                .getChildAt(index % childCount);

                        scurrTv.setTextColor(getResources().getColor(R.color.font_green_bg));
                        // Scrolling is adjusted only when the strip is more than 10 px wider than
                        // the screen. The view scrolls to the tab's left edge if the tab starts
                        // past the visible window or before scrollX, or if only its right end
                        // sticks out. Example with a 1080 px screen and scrollX 0: a tab at left
                        // 1200 gives 120 > 0 and scrolls to 1200; a tab spanning 900 to 1150 fails
                        // the first test, but 1150 - 1080 = 70 > 0, so it scrolls to 900.
                        if (rootLayout.getWidth() - ZXHApplication.getInstance().getScreenWidth() > 10) {
                            int scrollX = hScroll.getScrollX();
                            if (scurrTv.getLeft() - ZXHApplication.getInstance().getScreenWidth() > scrollX
                                    || scrollX > scurrTv.getLeft()) {
                                hScroll.scrollTo(scurrTv.getLeft(), 0);
                            } else if (scurrTv.getRight()
                                    - ZXHApplication.getInstance().getScreenWidth() > scrollX) {
                                hScroll.scrollTo(scurrTv.getLeft(), 0);
                            }

                        }
                        Log.i("",
                                "left=" + scurrTv.getLeft() + ", right=" + scurrTv.getRight()
                                        + ", bootom=" + scurrTv.getBottom() + ", top="
                                        + scurrTv.getTop() + "===================> 3,"+(ZXHApplication.getInstance().getScreenWidth() - rootLayout.getWidth())
                                        +", index=" + index + ", hScroll=" + hScroll.getScrollX());
                    }
                }
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
    }


    
    /**
     * Receives the fetched album set and rebuilds the screen. It counts images into imgCount, sets
     * the favourite label from is_fav, builds tabs and pages, then stores dp_id and chooses the
     * relate label from dp_type.
     */
    public void dealDetailResult(Nalbums albums){
    	String isFav = albums.getIs_fav();
    	// A reload (after login) builds the tabs and pages again from empty.
    	rootLayout.removeAllViews();
    	imgUrl.clear();
    	titleLst.clear();
    	imgCount = 0;
    	bootomTag = null;
    	saveBitmapUrl = null;

    	// imgCount must be final before initNetImageLst, which writes it into the first "1/n"
    	// title; a null album list leaves it at 0 here.
    	for (int i = 0; albums.getN_albums() != null && i < albums.getN_albums().size(); i++) {
			for(int j = 0; j < albums.getN_albums().get(i).getImages().size(); j++)
					imgCount ++;
		}
    	
		
    	// The label text doubles as the favourite state: GetFavTask and dealFavResult read "收藏"
    	// back from it to decide the next action.
    	if("1".equals(isFav)){
    		collect_txt.setText("已收藏");
    		((ImageView)findViewById(R.id.collect)).setImageResource(R.drawable.icon_yi_shoucang);
    	} else {
    		collect_txt.setText("收藏");
    		((ImageView)findViewById(R.id.collect)).setImageResource(R.drawable.icon_shoucang);
    	}
    	
        dataLst = albums.getN_albums();
        // With no albums a single "封面图" entry holding the cover picture is made so the tab strip
        // and pager still have content; its id is the current time.
        if(dataLst == null || dataLst.size() == 0){
            dataLst = new ArrayList<NeighborAlbum>();
            NeighborAlbum album = new NeighborAlbum();
            album.getImages().add(albums.getC_thumb_big());
            album.setC_name("封面图");
            album.setC_id(System.currentTimeMillis()+"");
            dataLst.add(album);
            imgCount = 1;
        }
        for(int i = 0; i < dataLst.size(); i ++){
            addView(i);
        }
        // dataLst is non-empty at this point because of the fallback above, so the pages are
        // always built.
        if (dataLst != null && dataLst.size() > 0) {
        	initNetImageLst();
        }    
        mDpid = albums.getDp_id();
        // An empty dp_type gives type 0; otherwise the value is parsed as an int, and a
        // non-numeric value throws NumberFormatException. Only 2 shows 工长 and every other type
        // shows 设计师, while onClick links only types 1 and 2.
        if(TextUtils.isEmpty(albums.getDp_type())){
        	type = 0;
        } else {
        	type = Integer.parseInt(albums.getDp_type());
        }
        if (type == 2) {
			mDesignView.setText("工长");
		} else {
			mDesignView.setText("设计师");
		}
        Log.e("casedeatail savebitmapurl", saveBitmapUrl + "");
    }
    
    /**
     * On result 1, the server message, if any, is shown as a toast and the label and icon flip
     * between 收藏 and 已收藏; any other result leaves them as they were.
     */
    public void dealFavResult(FavInfo favInfo){
    	String msg = favInfo.getMsg();
		if(favInfo.getResult() == 1){
			if(msg != null){
				ToastUtils.shortToast(this, msg);
			}
			if("收藏".equals(collect_txt.getText().toString())){
				collect_txt.setText("已收藏");
        		((ImageView)findViewById(R.id.collect)).setImageResource(R.drawable.icon_yi_shoucang);
			} else {
				collect_txt.setText("收藏");
				((ImageView)findViewById(R.id.collect)).setImageResource(R.drawable.icon_shoucang);
			}
		}
    }

    /**
     * Fetches the album detail for the nId intent extra and hands the parsed Nalbums to
     * dealDetailResult through the listener.
     */
    class GetImageAlbumTask extends HasHeadAsyncTask<Nalbums> {
        public GetImageAlbumTask(Context context) {
            super(context, R.string.loading , new DealResultListener<Nalbums>() {

                @Override
                public void dealResult(Nalbums t) {
                    dealDetailResult(t);
                }

            }, new Nalbums());
            setNotShowNetError(true);
            setNotShowSuccessError(true);
        }
        @Override
        public HasHeadResult<Nalbums> onDoInBackgroup()
                throws NetworkUnavailableException, HtppApiException,
                HttpParseException {
            // nId is read here during the background call and kept in the field for GetFavTask.
            nId = getIntent().getStringExtra("nId");
            getIntent().getStringExtra("isCase");
            HasHeadResult<Nalbums> albumsDetail = null;
            // An UnsupportedEncodingException is only printed, and null is returned as the result.
            try {
				albumsDetail  =ZXHApplication.getInstance().getApi().getAlbumsDetail(nId);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
            return albumsDetail;
        }
    }

    /**
     * Sends a favourite request for nId, choosing the action from the current label, and passes a
     * non-null FavInfo to dealFavResult.
     */
    class GetFavTask extends CommonAsyncTask<FavInfo> {
    	/**
    	 * Field initialisers run after the super(context) call returns, so the dialog is built
    	 * with the context passed to the base task.
    	 */
    	CustomProgressDialog dialog = new CustomProgressDialog(context,R.style.dialog);
        public GetFavTask(Context context) {
            super(context);
            loadingresid = R.string.text_commit_loading;
            initLoadDialog(loadingresid);
        }

        @Override
        public FavInfo onDoInBackgroup() throws NetworkUnavailableException,
                HtppApiException, HttpParseException {
            FavInfo favInfo = null;
			try {
				// The label "收藏" means the case is not yet a favourite, so "1" is sent; any other
				// label, such as 已收藏, sends "0".
				String isFav = collect_txt.getText().toString();
				if("收藏".equals(isFav)){
					isFav = "1";
				} else{
					isFav = "0";
				}
				favInfo = ZXHApplication.getInstance().getApi()
	                    .getCaseCollect(nId, isFav);
			} catch (UnsupportedEncodingException e) {
				
			}
            // Null when encoding fails; in that case onAfterDoInBackgroup does nothing.
            return favInfo;
        }

        @Override
        public void onAfterDoInBackgroup(FavInfo result) {
            if (result!=null) {
                dealFavResult(result);
            } 
        }
        /**
         * When the context is a finishing Activity, the loadingresid field is set to 0. The dialog
         * gets the text resource and is installed whenever the resid argument is non-zero.
         */
        private void initLoadDialog(int resid) {
            if(context instanceof Activity){
                if(((Activity)context).isFinishing()){
                    loadingresid = 0;
                }
            }
            if(resid!=0){
                dialog.setResId(resid);
                setLoadingDialog(dialog);
            }
        }
    }
    
    /**
     * Creates one cancelable LoadingDialog on first use and returns the same instance on later
     * calls.
     */
    public LoadingDialog getLoadingDialog(Context context) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(context, R.style.dialog);
            loadingDialog.setCancelable(true);
        }
        return loadingDialog;
    }
    
    /**
     * Writes the bitmap as JPEG at quality 80 into the app's temp SD directory, naming the file
     * after the last "/" segment of saveBitmapUrl; for example, a URL ending in /b/pic.jpg is
     * saved as pic.jpg in that directory. A toast reports the path or the failure, and the stream
     * is closed in finally.
     */
    private void saveBitmap(Bitmap bitmap) {
        BufferedOutputStream bos = null;
        String path = null;
        File myCaptureFile = null;
        try {
            String[] file = saveBitmapUrl.split("/");
            String fileName = file[file.length - 1];
            
            path = CorePreferences.getAppTmpSDPath();
            File dirFile = new File(path);
            // mkdir creates only the last directory level. If it fails, opening the stream below
            // throws FileNotFoundException, an IOException, and the failure toast is shown.
            if (!dirFile.exists())
                dirFile.mkdir();
            myCaptureFile = new File(path + "/" + fileName);
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            ToastUtils.shortToast(this, "图片已保存(" + path + ")");
        } catch (IOException ioe) {
            ToastUtils.shortToast(this, "保存失败，请稍后重试.");
        } finally {
            if (bos != null)
                try {
                    bos.close();
                } catch (IOException ioe) {
                }
            // From API 19 apps may no longer send ACTION_MEDIA_MOUNTED, so a media scan of the
            // saved file is requested instead.
            if (Build.VERSION.SDK_INT >= 19) {
                if (myCaptureFile != null)
                    MediaScannerConnection.scanFile(this, new String[] { myCaptureFile.getPath() }, null, null);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
        }
    }

    /**
     * Loads the bitmap for saveBitmapUrl, the page currently shown, through ImageLoaderUtil and
     * saves it when loading completes; a failed load shows 图片不存在.
     */
    public void saveImage() {
    	
    	ImageLoaderUtil.getInstance().loadImage(saveBitmapUrl, new ImageLoadingListener() {

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				saveBitmap(bitmap);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            	ToastUtils.shortToast(CaseDetailActivity.this, "图片不存在");
            }

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
		});
    
    }

    /**
     * Runs anim on view. The two *_back show animations make both bars visible as they start. The
     * two hide animations flip the view's visibility when they end, which turns a shown bar to
     * GONE. Other animation ids only play.
     */
    private void startAnimation (final View view, final int anim){
        Animation animation = AnimationUtils.loadAnimation(CaseDetailActivity.this, anim);
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(anim == R.anim.out_to_up_back || anim == R.anim.up_to_out_back ){
                    bottom.setVisibility(View.VISIBLE);
                    topView.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if(anim == R.anim.out_to_up || anim == R.anim.up_to_out){
                    if(view.getVisibility() == View.VISIBLE){
                        view.setVisibility(View.GONE);
                    }else{
                        view.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        view.startAnimation(animation);
    }
    
	/**
	 * Pager adapter with one PhotoView per entry in imgUrl. It caches each created view by
	 * position in its own mListViews list, which destroyItem uses to find the view to remove.
	 */
	public class ImageAdapter extends PagerAdapter {

		public List<View> mListViews = new ArrayList<View>();

		public ImageAdapter(List<View> mListViews) {
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position
					% imgUrl.size()));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return imgUrl.size();
		}

		@Override
		public Object instantiateItem(View arg0, int position) {

			// Each page starts with the case_detail drawable as a placeholder, which is replaced
			// by the bitmap once ImageLoaderUtil delivers it; taps on the photo go to onViewTap.
			final PhotoView imageView = new PhotoView(CaseDetailActivity.this);
			android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ScaleType.CENTER_INSIDE);
			imageView.setOnViewTapListener(CaseDetailActivity.this);
			
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.case_detail));
			ImageLoaderUtil.getInstance().loadImage(  imgUrl.get(position % imgUrl.size()), new ImageLoaderCompleteListener() {
						
						@Override
						public void onCompleteImageLoader(Bitmap bitmap) {
							imageView.setImageDrawable(null);
							imageView.setImageBitmap(bitmap);
						}
					});
			((ViewPager) arg0).addView(imageView, 0);

			// An existing entry at position is replaced; otherwise the view is inserted at
			// position, which List.add requires to be no greater than the list's size.
			if (position < mListViews.size()) {
				mListViews.remove(position);
			}
			mListViews.add(position, imageView);
			return imageView;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
		
	}
	/**
	 * Dispatches menu taps. Relate opens designer (type 1) or work-leader (type 2) detail, only
	 * when the dp_id extra is non-empty. Save needs loaded albums. Collect requires login and
	 * otherwise opens LoginActivity for a result. The top-bar button toggles the three zones.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relate_zone:
			switch (type) {
			case 1:
				Intent intentToDesign = new Intent(this, DesignerDetailActivity.class);
				// The dp_id passed to the next screen comes from this activity's intent, not from
				// mDpid set by dealDetailResult.
				final String dp_id = getIntent().getStringExtra("dp_id");
				if (!TextUtils.isEmpty(dp_id)) {
					intentToDesign.putExtra("dp_id", dp_id);
					startActivity(intentToDesign);
				}
				break;
			case 2:
				Intent intentToProjectManager = new Intent(this, WorkLeaderDetailActivity.class);
				if (!TextUtils.isEmpty(getIntent().getStringExtra("dp_id"))) {
					intentToProjectManager.putExtra("dp_id", getIntent().getStringExtra("dp_id"));
					startActivity(intentToProjectManager);
				}
				break;
			}
			break;
		case R.id.save_zone:
			if(dataLst == null || dataLst.size() == 0){
				ToastUtils.shortToast(CaseDetailActivity.this, "保存失败");
			} else {
				saveImage();
			}
			break;
		case R.id.collect_zone:
			if (!ZXHApplication.getInstance().isLogin()) {
	            Intent intent = new Intent(this, LoginActivity.class);
	            intent.putExtra("fromOther", true);
	            // Request code 11 is matched in onActivityResult, so the album and its favourite
	            // state are fetched again after login.
	            startActivityForResult(intent, 11);
	        } else {
				new GetFavTask(CaseDetailActivity.this).execute();
	        }
			break;
		case R.id.right_image_button://展开/收起菜单
		if(!menuVisible){
			relateZone.setVisibility(View.VISIBLE);
			saveZone.setVisibility(View.VISIBLE);
			collectZone.setVisibility(View.VISIBLE);
			// Each branch flips menuVisible, so it records whether the zones were last shown.
			menuVisible = !menuVisible ? true : false;
		}else{
			relateZone.setVisibility(View.GONE);
			saveZone.setVisibility(View.GONE);
			collectZone.setVisibility(View.GONE);
			menuVisible = !menuVisible ? true : false;
		}
			
		break;
		default:
			break;
		}
	}

    /**
     * False at start, so the first tap of the menu button shows the zones.
     */
    private boolean menuVisible = false;

	/**
	 * Only an OK result for request 11, the login started from the collect zone, reloads through
	 * initData; other results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(Activity.RESULT_OK == resultCode && requestCode == 11) {
			initData();
		}
	}	
}
