/*
 * Lets a caller initialise a SearchAttrsBean and then read it.
 */
package com.jalrarix.zxh.interfaces;

import com.jalrarix.zxh.model.SearchAttrsBean;

public interface SearchListener {

    public void initSearchBean();

    public SearchAttrsBean getSearchBean();

}
