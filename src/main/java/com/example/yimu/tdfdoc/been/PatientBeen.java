/*
 * Holds a patient's image, id and name, and passes them between Android components as a
 * Parcelable. writeToParcel writes the three strings, and the Parcel constructor reads them back
 * in the same order; CREATOR calls that constructor. The attached SlidingDeleteSlideView is never
 * written, so a copy rebuilt from a Parcel always has a null slideView, while toString still
 * prints it.
 */
package com.example.yimu.tdfdoc.been;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.yimu.tdfdoc.viewpageutil.delepullview.SlidingDeleteSlideView;

public class PatientBeen implements Parcelable {

    private String headerImage;
    private String customerId;
    private String name;

    /**
     * Public and also reachable through its getter and setter. It is kept out of the Parcel, so it
     * only lives on the instance it was set on.
     */
    public SlidingDeleteSlideView slideView;

    public PatientBeen() {
        super();
    }

    public PatientBeen(String headerImage, String customerId, String name, SlidingDeleteSlideView slideView) {
        this.headerImage = headerImage;
        this.customerId = customerId;
        this.name = name;
        this.slideView = slideView;
    }

    /**
     * Reads must follow the exact order of writeToParcel: headerImage, then customerId, then name.
     * Reordering either side shifts values into the wrong fields without any error.
     */
    protected PatientBeen(Parcel in) {
        headerImage = in.readString();
        customerId = in.readString();
        name = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances and arrays when unparcelling; newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<PatientBeen> CREATOR = new Creator<PatientBeen>() {
        @Override
        public PatientBeen createFromParcel(Parcel in) {
            return new PatientBeen(in);
        }

        @Override
        public PatientBeen[] newArray(int size) {
            return new PatientBeen[size];
        }
    };

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public SlidingDeleteSlideView getSlideView() {
        return slideView;
    }

    public void setSlideView(SlidingDeleteSlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public String toString() {
        return "PatientBeen{" +
                "headerImage='" + headerImage + '\'' +
                ", customerId='" + customerId + '\'' +
                ", name='" + name + '\'' +
                ", slideView=" + slideView +
                '}';
    }

    /**
     * Returns 0 because only strings are written and no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headerImage);
        dest.writeString(customerId);
        dest.writeString(name);
    }
}
