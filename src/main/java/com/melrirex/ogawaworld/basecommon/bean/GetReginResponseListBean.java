/*
 * Wraps a list of GetReginResponse items in one field; the list is stored and returned as given
 * and stays null until set.
 */
package com.melrirex.ogawaworld.basecommon.bean;

import java.util.List;

public class GetReginResponseListBean {

    private List<GetReginResponse> getReginResponseList;

    public List<GetReginResponse> getGetReginResponseList() {
        return getReginResponseList;
    }

    public void setGetReginResponseList(List<GetReginResponse> getReginResponseList) {
        this.getReginResponseList = getReginResponseList;
    }




}
