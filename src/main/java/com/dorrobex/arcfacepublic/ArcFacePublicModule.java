/*
 * Exposes ArcSoft face functions to script: SDK activation, a live detection view placed in a
 * window, feature extraction from an image file, one-to-one and one-to-library feature comparison,
 * and adding, deleting and listing named faces in the FaceServer library. Features travel to and
 * from script as Base64 text and are decoded to bytes before they reach FaceEngine or FaceServer.
 * Image detection and library listing are handed to the shared thread pool, and the other calls
 * run on the calling thread. The detectView field holds the single open live view between
 * openFaceDetect and closeFaceDetect. compareFace builds its engine in the shared faceEngine field
 * and releases it, together with FaceServer, through unInit.
 */
package com.dorrobex.arcfacepublic;

import android.Manifest;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.RelativeLayout;

import com.dorrobex.arcfacepublic.Utils.MouleUtil;
import com.dorrobex.arcfacepublic.Utils.PermissionsChecker;
import com.dorrobex.arcfacepublic.detectView.DetectView;
import com.dorrobex.arcfacepublic.faceserver.FaceServer;
import com.arcsoft.face.ErrorInfo;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceFeature;
import com.arcsoft.face.FaceSimilar;
import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Each jsmethod_ method is reached from script and answers through its UZModuleContext with
 * MouleUtil.success or MouleUtil.error; shared engine state and the thread pool come from
 * BaseArcModule.
 */
public class ArcFacePublicModule extends BaseArcModule {

    public ArcFacePublicModule(UZWebView webView) {
        super(webView);
    }

    /**
     * Replies success without reading any parameter or touching engine or library state.
     */
    public void jsmethod_test(UZModuleContext moduleContext){
        MouleUtil.success(moduleContext);
    }

    /**
     * 初始化，激活sdk
     * @param moduleContext
     */
    public void jsmethod_init(UZModuleContext moduleContext){
        // READ_PHONE_STATE is the only permission checked before activation; without it the call
        // ends with "permission error" and activation is not attempted.
        PermissionsChecker checker = new PermissionsChecker(context());
        if (checker.lacksPermissions(Manifest.permission.READ_PHONE_STATE)){
            MouleUtil.error(moduleContext,"permission error");
            return;
        }

        // appId and appKey were read from the arcFacePublic feature config when BaseArcModule was
        // constructed; activeOnline returns an SDK status code.
        int activeCode = FaceEngine.activeOnline(context(), appId, appKey);
        if (activeCode == ErrorInfo.MOK) {
            MouleUtil.success(moduleContext);
        } else if (activeCode == ErrorInfo.MERR_ASF_ALREADY_ACTIVATED) {
            MouleUtil.success(moduleContext);
        } else {
            // Any other activation code is sent back as errCode with no message.
            errCallback(moduleContext, activeCode, null);
        }
    }

    /**
     * 打开实时人脸识别的窗口
     * @param moduleContext
     */
    public void jsmethod_openFaceDetect(UZModuleContext moduleContext){

        PermissionsChecker checker = new PermissionsChecker(context());
        // Unlike the other entry points, opening the live view checks the whole
        // PermissionsChecker.PERMISSIONS set.
        if (checker.lacksPermissions(PermissionsChecker.PERMISSIONS)) {
            MouleUtil.error(moduleContext,"permission error");
            return;
        }

        // Only one live view may exist at a time; the field stays set until closeFaceDetect clears
        // it.
        if (detectView != null){
            MouleUtil.error(moduleContext,"openAlready");
            return;
        }

        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so with no rect the view fills its parent at
        // offset 0,0; a rect with only some keys keeps these defaults for the rest, e.g. {"w":300}
        // gives width 300 and full height.
        int w = -1;
        int h = -1;
        int x = 0;
        int y = 0;
        boolean showFaceRect = moduleContext.optBoolean("showFaceRect",false);
        JSONObject rect = moduleContext.optJSONObject("rect");
        if (rect != null){
            w = rect.optInt("w",w);
            h = rect.optInt("h",h);
            x = rect.optInt("x",x);
            y = rect.optInt("y",y);
        }
        // The moduleContext is handed to DetectView and this method sends no reply itself, so any
        // answer to the script comes from the view.
        detectView= new DetectView(context(),moduleContext);
        detectView.setPreFaceRect(showFaceRect);
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(w,h);
        par.leftMargin = x;
        par.topMargin = y;
        // An absent or empty fixedOn puts the view in the current window; a name puts it in that
        // named frame, with the fixed flag passed along.
        String framName = moduleContext.optString("fixedOn");
        boolean  fixed = moduleContext.optBoolean("fixed");
        if (framName == null || TextUtils.equals("",framName)){
            insertViewToCurWindow(detectView,par);
        }else{
            insertViewToCurWindow(detectView,par,framName,fixed);
        }

    }

    /**
     * 关闭实时人脸识别的窗口
     * @param moduleContext
     */
    public void jsmethod_closeFaceDetect(UZModuleContext moduleContext){
        if (detectView != null){
            // The view is cleaned before it is removed, and the field is nulled last so a later
            // openFaceDetect accepts a new view.
            detectView.onClean();
            removeViewFromCurWindow(detectView);
            detectView = null;
            MouleUtil.success(moduleContext);
        }
    }

    /**
     * 提取图片中的人脸特征值
     * @param moduleContext
     */
    public void jsmethod_detectImg(UZModuleContext moduleContext){

        PermissionsChecker checker = new PermissionsChecker(context());
        if (checker.lacksPermissions(Manifest.permission.READ_PHONE_STATE)){
            MouleUtil.error(moduleContext,"permission error");
            return;
        }
        // Detection runs on the shared pool, so this method returns at once and DetectImgRunAble
        // answers the script from a pool thread.
        scheduledThreadPool.execute(new DetectImgRunAble(context(), this, moduleContext));
    }

    /**
     * 比对两个人脸特征值拿到返回值
     * @param moduleContext
     */
    public void jsmethod_compareFace(UZModuleContext moduleContext){
        PermissionsChecker checker = new PermissionsChecker(context());
        if (checker.lacksPermissions(Manifest.permission.READ_PHONE_STATE)){
            MouleUtil.error(moduleContext,"permission error");
            return;
        }
        String featureL = moduleContext.optString("featureL");
        String featureR = moduleContext.optString("featureR");
        // On a missing feature the shared engine and FaceServer are released just as on the normal
        // exit path.
        if (TextUtils.isEmpty(featureL) || TextUtils.isEmpty(featureR)){
            MouleUtil.parameterError(moduleContext);
            unInit();
            return;
        }
        // Base64.DEFAULT is the same flag DetectImgRunAble uses when it encodes features.
        byte[] featureLBytes = Base64.decode(featureL,Base64.DEFAULT);
        byte[] featureRBytes = Base64.decode(featureR,Base64.DEFAULT);
        // A fresh image-mode engine with only detection and recognition is built for this one
        // comparison and kept in the shared field so the final unInit releases it.
        faceEngine = new FaceEngine();
        int afCode = faceEngine.init(context(),DetectMode.ASF_DETECT_MODE_IMAGE, DetectFaceOrientPriority.ASF_OP_0_ONLY,
                16, 1, FaceEngine.ASF_FACE_DETECT | FaceEngine.ASF_FACE_RECOGNITION);
        if (afCode == ErrorInfo.MOK){
            FaceFeature faceFeatureL = new FaceFeature();
            FaceFeature faceFeatureR = new FaceFeature();
            faceFeatureL.setFeatureData(featureLBytes);
            faceFeatureR.setFeatureData(featureRBytes);
            FaceSimilar faceSimilar =new FaceSimilar();
            // compareFaceFeature writes the similarity into faceSimilar; only on MOK is its score
            // returned, as {"score": value}.
            int compareCode = faceEngine.compareFaceFeature(faceFeatureL,faceFeatureR,faceSimilar);
            if (compareCode == ErrorInfo.MOK) {
                HashMap<String,Object> par = new HashMap<>();
                par.put("score",faceSimilar.getScore());
                MouleUtil.success(moduleContext,par,true);
            } else {
                errCallback(moduleContext,compareCode,null);
            }
        }else{
            errCallback(moduleContext,afCode,null);
        }
        // Reached after every branch past the parameter check, so the engine created above is
        // released whether or not the comparison succeeded.
        unInit();

    }

    /**
     * 往人脸识别库里添加一个人脸特征值
     * @param moduleContext
     */
    public void jsmethod_addFace(UZModuleContext moduleContext){
        JSONObject img = moduleContext.optJSONObject("img");
        String name = moduleContext.optString("name");
        if (TextUtils.isEmpty(name)){
            MouleUtil.error(moduleContext,"need name");
            return;
        }
        // FaceServer is initialised with a context before any name lookup, registration, deletion
        // or search; each library method in this class repeats this call first.
        FaceServer.getInstance().init(context());
        // Names act as unique keys: a name already in the library is refused before the image is
        // decoded.
        if (FaceServer.getInstance().isNameExists(name)){
            MouleUtil.error(moduleContext,"name is Exits");
            return;
        }
        // The image arrives as an object whose content field holds Base64 image bytes, e.g.
        // {"img":{"content":"..."}}.
        if (img != null){
            String imgText = img.optString("content");
            // The bitmap's own size is what gets registered.
            Bitmap bitmap = MouleUtil.byteToBitmap(Base64.decode(imgText,Base64.DEFAULT));
            if (bitmap != null){
                if (FaceServer.getInstance().registerBitMap(context(), bitmap,bitmap.getWidth(),bitmap.getHeight(),name)){
                    MouleUtil.success(moduleContext);
                }else{
                    MouleUtil.error(moduleContext,"add error");
                }

            }else{
                MouleUtil.error(moduleContext,"img content error");
            }
        }else{
            MouleUtil.error(moduleContext,"need img");
        }

    }

    /**
     * 通过姓名来删除人脸识别库中的特征值
     * @param moduleContext
     */
    public void jsmethod_delFace(UZModuleContext moduleContext){
        String name = moduleContext.optString("name");
        if (TextUtils.isEmpty(name)) {
            MouleUtil.error(moduleContext, "need name");
            return;
        }
        FaceServer.getInstance().init(context());
        // Deletion is by name only; a false result is reported as an error with a null message.
        if (FaceServer.getInstance().delByName(name)){
            MouleUtil.success(moduleContext);
        }else{
            MouleUtil.error(moduleContext,null);
        }
    }

    /**
     * 获取人脸识别库中的所有人脸
     * @param moduleContext
     */
    public void jsmethod_getAllFace(UZModuleContext moduleContext){
        // Listing runs on the shared pool, and GetAllFaceRunable sends the reply.
        scheduledThreadPool.execute(new GetAllFaceRunable(moduleContext,context()));
    }

    /**
     * 通过图片base64 拿到图片路径
     * @param moduleContext
     */
    public void jsmethod_getImagePath(UZModuleContext moduleContext){
        String imgBase64 = moduleContext.optString("imgBase64");

        if (TextUtils.isEmpty(imgBase64)){
            MouleUtil.parameterError(moduleContext);
            return;
        }
        byte[] bitmapByte = Base64.decode(imgBase64,Base64.DEFAULT);
        Bitmap bitmap = MouleUtil.byteToBitmap(bitmapByte);
        // Text that decodes to bytes but not to an image yields a null bitmap and the "can not
        // turn to img" error.
        if (bitmap == null){
            MouleUtil.error(moduleContext,"can not turn to img");
        }else{
            // The bitmap is written to a file by saveBitmap and only that file's path goes back to
            // script, not the image data.
            String imgPath = MouleUtil.saveBitmap(bitmap);
            HashMap<String,Object> par = new HashMap<>();
            par.put("imgPath",imgPath);
            MouleUtil.success(moduleContext,par,true);
        }
    }



    /**
     * 比对一个feature与库的所有图片进行对比，返回score的排列
     * @param moduleContext
     */
    public void jsmethod_compareAllFace(UZModuleContext moduleContext){


        String feature = moduleContext.optString("feature");
        if (TextUtils.isEmpty(feature)){
            MouleUtil.parameterError(moduleContext);
            return;
        }
        FaceServer.getInstance().init(context());
        // Unlike getAllFace, this library search runs on the calling thread; FaceServer gets the
        // raw feature bytes, and a null result is reported as "no found".
        HashMap<String,Object> allFace = FaceServer.getInstance().getTopOfFaceLib(Base64.decode(feature,Base64.DEFAULT));
        if (allFace != null){
            MouleUtil.success(moduleContext,allFace,true);
        }else{
            MouleUtil.error(moduleContext,"no found");
        }
    }


}
