/*
 * Holds, in static fields, the album folders and the list of images picked so far, which the
 * picture screens share. init resets the selection, clearing each item's selected flag first, and
 * loads the folders only while the folder list is null. reBuild also loads them only when absent,
 * passing true to the helper where init passes false. Neither method replaces a folder list that
 * already exists.
 */
package com.jalrarix.zxh.ui.picture;

import com.jalrarix.zxh.application.ZXHApplication;

import java.util.ArrayList;
import java.util.List;

public class AlbumInitHelper {
    // 相册文件夹列表
    private static List<ImageBucket> albumFolderList;
    // 选择的图片列表
    private static List<ImageItem> choosedPicList;

    public static void init() {
        // The existing list is emptied in place rather than replaced, so any screen still holding
        // it sees the empty list.
        if (choosedPicList != null) {
            for (ImageItem ii : choosedPicList) {
                ii.setSelected(false);
            }
            choosedPicList.clear();
        } else {
            choosedPicList = new ArrayList<ImageItem>();
        }
        if (albumFolderList == null) {
            AlbumHelper helper = AlbumHelper.getHelper();

            helper.init(ZXHApplication.getInstance());
            albumFolderList = helper.getImagesBucketList(false);
        }

    }

    public static void reBuild() {
        if (albumFolderList == null) {
            AlbumHelper helper = AlbumHelper.getHelper();
            helper.init(ZXHApplication.getInstance());
            albumFolderList = helper.getImagesBucketList(true);
        }
    }

    public static List<ImageBucket> getAlbumFolderList() {
        return albumFolderList;
    }

    public static List<ImageItem> getChoosedPicList() {
        return choosedPicList;
    }

    public static void clearChooseList() {
        if (choosedPicList != null && choosedPicList.size() > 0) {
            for (ImageItem ii : choosedPicList) {
                ii.setSelected(false);
            }
            choosedPicList.clear();
        }
    }

}
