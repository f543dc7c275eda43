/*
 * Builds PictureSelector requests for picking images from the gallery or for taking one with the
 * camera, each with compression on and the same image engine. The methods returning void launch
 * the picker themselves, so results reach the activity's onActivityResult under the request code
 * they pass. The two returning a PictureSelectionModel only configure it, leaving the caller to
 * launch it and choose the request code.
 */
package com.dalbetra.baselib.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class CameraUtil {
    /**
     * Opens the camera directly; the result comes back to the activity with request code
     * REQUEST_CAMERA, not CHOOSE_REQUEST.
     */
    public static void getImageByPhoto(Activity activity) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .isCompress(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.REQUEST_CAMERA);
    }


    /**
     * Gallery pick of exactly one image (min and max both 1), reported under CHOOSE_REQUEST;
     * getImage uses the same code, so a handler for that code receives results from both.
     */
    public static void getImage1(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(0)
                .isCompress(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .minSelectNum(1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }



    /**
     * Multi-select of 1 to 9 images with a camera entry inside the picker and preview; nothing
     * opens until the caller calls forResult on the returned model.
     */
    public static PictureSelectionModel getPictureSelector(Activity activity){
      return    PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE)
                .isCompress(true)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(false)
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(9)
                .previewEggs(true)
                .minSelectNum(1);
    }



    /**
     * Same setup as getPictureSelector but capped at 2 images, with at least 1 required.
     */
    public static PictureSelectionModel getIdCardPicture(Activity activity){
        return    PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE)
                .isCompress(true)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(false)
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(2)
                .previewEggs(true)
                .minSelectNum(1);
    }


    /**
     * Like getImage1 but allows 1 to 3 images, under the same CHOOSE_REQUEST code.
     */
    public static void getImage(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(0)
                .isCompress(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(3)
                .minSelectNum(1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }



}
