/*
 * Plain node of a tag-length-value tree; nested entries go in tlvList.
 */
package com.quavirex.sycapaylibrary.tams.utils;

import java.util.List;

public class TLV {

    public String tag;
    public String length;
    public String value;
    public boolean isNested;
    public List<TLV> tlvList;
}
