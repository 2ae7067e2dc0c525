package com.example.yimu.tdfdoc.util;

import com.example.yimu.tdfdoc.been.ImgAndVoiceBeen;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures (with their voice notes) picked on the current form, shared by the form screen,
 * its grid adapter and the big-picture viewer.
 */
public class ThumbnailCreatorUtil {

    /** The picked pictures, in the order they were added. */
    public static List<ImgAndVoiceBeen> selectPaths = new ArrayList<ImgAndVoiceBeen>();

    /** Picture paths of the current form as text; reset with selectPaths. */
    public static List<String> strings = new ArrayList<String>();

    /** Set when the drug-preparation screen opens: leaving its filled form then asks whether to save. */
    public static boolean flagCheck = false;
}
