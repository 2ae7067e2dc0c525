/*
 * Static text tables for list views: LISTVIEWTXT starts null, while two string grids are
 * preallocated at 60 by 70 and 70 by 60.
 */
package com.example.yimu.tdfdoc.model;

/**
 * 数据列表类
 */
public class DataModel {

    /**
     * 普通使用的listview
     */
    public static String[] LISTVIEWTXT;

    /**
     * 侧拉功能的listview文本内容
     */
    public static  String MORELISTVIEWTXT[][] = new String[60][70];
    public static String MORELISTVIEWTXTID[][] = new String[70][60];

}
