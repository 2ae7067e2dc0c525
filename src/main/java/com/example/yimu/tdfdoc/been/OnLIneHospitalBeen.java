/*
 * Gathers in one object today's counts, doctor details, an own order, a received order, a tip
 * object, two order-number strings and a list of first-page pictures. Three of its constructors
 * fill growing subsets of these, and whatever a constructor skips stays null. The exception is the
 * picture list, which starts empty and is replaced only through its setter. The class does no
 * loading or checking; callers read each part through its getter.
 */
package com.example.yimu.tdfdoc.been;

import java.util.ArrayList;
import java.util.List;

public class OnLIneHospitalBeen {

    private OnLineTodayData TodayData;
    private OnlineHospitalDocInfoBeen doctorInfo;
    private OnlineHospitalMyOrder myOrder;

    private OnlineHospitalTipInfo tipInfo;

    private OnlineHospitalReceiveOrder receiveOrder;
    private String myOrderNumber;
    private String receiveOrderNumber;

    /**
     * No constructor takes this list, so setFirstPagePictureInfo is the only way to swap in
     * another one, and it stores the caller's reference unchanged.
     */
    private List<FistPagePictureInfoBeen> firstPagePictureInfo = new ArrayList<>();

    public OnLIneHospitalBeen() {
    }

    //不含首页图片以及接收的订单内容
    public OnLIneHospitalBeen(OnLineTodayData todayData, OnlineHospitalDocInfoBeen doctorInfo,
                              OnlineHospitalMyOrder myOrder,
                              OnlineHospitalTipInfo tipInfo) {
        // Assigns without this. because the field is spelled TodayData and the parameter
        // todayData; Java is case-sensitive, so the parameter does not shadow the field.
        TodayData = todayData;
        this.doctorInfo = doctorInfo;
        this.myOrder = myOrder;
        this.tipInfo = tipInfo;
    }

    /**
     * Same as the four-argument form plus the received order; both order-number strings stay null.
     */
    public OnLIneHospitalBeen(OnLineTodayData todayData, OnlineHospitalDocInfoBeen doctorInfo,
                              OnlineHospitalMyOrder myOrder,
                              OnlineHospitalTipInfo tipInfo,
                              OnlineHospitalReceiveOrder receiveOrder) {
        TodayData = todayData;
        this.doctorInfo = doctorInfo;
        this.myOrder = myOrder;
        this.tipInfo = tipInfo;
        this.receiveOrder = receiveOrder;
    }

    /**
     * Only constructor that sets the two order-number strings; the picture list is still left at
     * its empty default.
     */
    public OnLIneHospitalBeen(OnLineTodayData todayData, OnlineHospitalDocInfoBeen doctorInfo,
                              OnlineHospitalMyOrder myOrder, OnlineHospitalTipInfo tipInfo,
                              OnlineHospitalReceiveOrder receiveOrder, String myOrderNumber, String receiveOrderNumber) {
        TodayData = todayData;
        this.doctorInfo = doctorInfo;
        this.myOrder = myOrder;
        this.tipInfo = tipInfo;
        this.receiveOrder = receiveOrder;
        this.myOrderNumber = myOrderNumber;
        this.receiveOrderNumber = receiveOrderNumber;
    }

    public OnLineTodayData getTodayData() {
        return TodayData;
    }

    public void setTodayData(OnLineTodayData todayData) {
        TodayData = todayData;
    }

    public OnlineHospitalDocInfoBeen getDoctorInfo() {
        return doctorInfo;
    }

    public void setDoctorInfo(OnlineHospitalDocInfoBeen doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public OnlineHospitalMyOrder getMyOrder() {
        return myOrder;
    }

    public void setMyOrder(OnlineHospitalMyOrder myOrder) {
        this.myOrder = myOrder;
    }

    public OnlineHospitalTipInfo getTipInfo() {
        return tipInfo;
    }

    public void setTipInfo(OnlineHospitalTipInfo tipInfo) {
        this.tipInfo = tipInfo;
    }

    public OnlineHospitalReceiveOrder getReceiveOrder() {
        return receiveOrder;
    }

    public void setReceiveOrder(OnlineHospitalReceiveOrder receiveOrder) {
        this.receiveOrder = receiveOrder;
    }

    public String getMyOrderNumber() {
        return myOrderNumber;
    }

    public void setMyOrderNumber(String myOrderNumber) {
        this.myOrderNumber = myOrderNumber;
    }

    public String getReceiveOrderNumber() {
        return receiveOrderNumber;
    }

    public void setReceiveOrderNumber(String receiveOrderNumber) {
        this.receiveOrderNumber = receiveOrderNumber;
    }

    public List<FistPagePictureInfoBeen> getFirstPagePictureInfo() {
        return firstPagePictureInfo;
    }

    public void setFirstPagePictureInfo(List<FistPagePictureInfoBeen> firstPagePictureInfo) {
        this.firstPagePictureInfo = firstPagePictureInfo;
    }

    @Override
    public String toString() {
        // Prints the five nested objects through their own toString. The two order-number strings
        // and the picture list are not part of the text.
        return "OnLIneHospitalBeen{" +
                "TodayData=" + TodayData +
                ", doctorInfo=" + doctorInfo +
                ", myOrder=" + myOrder +
                ", tipInfo=" + tipInfo +
                ", receiveOrder=" + receiveOrder +
                '}';
    }
}
