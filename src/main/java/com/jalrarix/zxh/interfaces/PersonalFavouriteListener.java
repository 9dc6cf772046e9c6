/*
 * Callback that receives a HasHeadResult for favourites handling.
 */
package com.jalrarix.zxh.interfaces;

import com.jalrarix.zxh.model.HasHeadResult;

public interface PersonalFavouriteListener {
    void dealFavourite(HasHeadResult result);
}
