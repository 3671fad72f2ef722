/*
 * Finds every face in a local image on a pool thread and answers the script with one JSON entry
 * per face holding its rectangle, Base64 feature, age, gender and liveness. run loads the image,
 * starts a private FaceEngine through initEngine, detects faces, runs the age, gender, 3D angle
 * and liveness pass, then extracts each face's feature before sending one success reply. Each
 * failure point sends one error reply and releases the engine through unInitEngine, so the engine
 * lives only for a single run.
 */
package com.dorrobex.arcfacepublic;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.dorrobex.arcfacepublic.Utils.LogUtil;
import com.dorrobex.arcfacepublic.Utils.MouleUtil;
import com.arcsoft.face.AgeInfo;
import com.arcsoft.face.ErrorInfo;
import com.arcsoft.face.Face3DAngle;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceFeature;
import com.arcsoft.face.FaceInfo;
import com.arcsoft.face.GenderInfo;
import com.arcsoft.face.LivenessInfo;
import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;
import com.arcsoft.face.util.ImageUtils;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetectImgRunAble implements Runnable{
    private Context mContext;
    private UZModuleContext uzModuleContext;
    private UZModule uzModule;
    private FaceEngine faceEngine;
    /**
     * -1 marks an engine not yet initialised; afterwards the field holds the code from the last
     * init or unInit.
     */
    private int faceEngineCode = -1;
    public DetectImgRunAble(Context context, UZModule module, UZModuleContext moduleContext){
        mContext = context;
        uzModule = module;
        uzModuleContext = moduleContext;
    }


    @Override
    public void run() {
        String imgPath = uzModuleContext.optString("imgPath");
        // makeRealPath turns the script's imgPath into a local file path before loading; a null
        // bitmap ends in "not found img".
        Bitmap bitmap = UZUtility.getLocalImage(uzModule.makeRealPath(imgPath));
        if (bitmap != null){
            int code = initEngine();
            // An init failure has already been reported by initEngine, so this branch only
            // releases the engine and returns.
            if (code != 0){
                unInitEngine();
                return;
            }

            // The bitmap is aligned before conversion and its width and height are read
            // afterwards, so the sizes passed to the engine match the BGR24 buffer.
            bitmap = ImageUtils.alignBitmapForBgr24(bitmap);
            byte[] bgr24 = ImageUtils.bitmapToBgr24(bitmap);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            //人脸检测
            List<FaceInfo> faceInfoList = new ArrayList<>();

            // The same buffer, size and format are passed to every later engine call, so the face
            // positions in faceInfoList stay valid for them.
            int detectCode = faceEngine.detectFaces(bgr24, width, height, FaceEngine.CP_PAF_BGR24, faceInfoList);
            if (detectCode != ErrorInfo.MOK){
                errCallback(detectCode);
                unInitEngine();
                return;
            }
            // An image with no faces gets its own error before any attribute work.
            if (faceInfoList.size() <= 0){
                MouleUtil.error(uzModuleContext,"not found face");
                unInitEngine();
                return;
            }

            //性别和年龄 和 三维角度 和 活体检测
            int process = faceEngine.process(bgr24, width, height, FaceEngine.CP_PAF_BGR24, faceInfoList, FaceEngine.ASF_AGE | FaceEngine.ASF_GENDER | FaceEngine.ASF_FACE3DANGLE| FaceEngine.ASF_LIVENESS);
            // The process mask asks only for flags initEngine enabled; its result is checked
            // before any getter is called.
            if (process != ErrorInfo.MOK){
                MouleUtil.error(uzModuleContext,"process error");
                unInitEngine();
                return;
            }
            List<AgeInfo> ageInfoList = new ArrayList<>();
            List<GenderInfo> genderInfoList = new ArrayList<>();
            List<Face3DAngle> face3DAngleList = new ArrayList<>();
            List<LivenessInfo> faceLivenessInfoList = new ArrayList<>();
            int ageCode = faceEngine.getAge(ageInfoList);
            int genderCode = faceEngine.getGender(genderInfoList);
            int face3DAngleCode = faceEngine.getFace3DAngle(face3DAngleList);
            int livenessCode = faceEngine.getLiveness(faceLivenessInfoList);

            LogUtil.logi("detected face: " + faceInfoList.size());
            // The four codes are OR-ed so one comparison covers them all; the lists are read only
            // when the combined value equals MOK.
            if ((ageCode | genderCode | face3DAngleCode | livenessCode) != ErrorInfo.MOK){
                MouleUtil.error(uzModuleContext,"get face info error");
                unInitEngine();
                return;
            }
            JSONArray faceS = new JSONArray();
            // The ith entry of the age, gender and liveness lists is read for the ith face, so
            // those lists are taken to follow faceInfoList order.
            for (int i = 0 ; i < faceInfoList.size() ; i++) {

                JSONObject face = new JSONObject();
                JSONObject img = new JSONObject();
                JSONObject faceRect = new JSONObject();

                // A JSONException here is only printed, so the face is still added with whatever
                // rectangle keys were written.
                try {
                    faceRect.put("left",faceInfoList.get(i).getRect().left);
                    faceRect.put("top",faceInfoList.get(i).getRect().top);
                    faceRect.put("right",faceInfoList.get(i).getRect().right);
                    faceRect.put("bottom",faceInfoList.get(i).getRect().bottom);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                FaceFeature faceFeature = new FaceFeature();
                int frCode = faceEngine.extractFaceFeature(bgr24, width, height, FaceEngine.CP_PAF_BGR24, faceInfoList.get(i), faceFeature);
                try{
                    // When extraction fails the face keeps its other keys but has no feature key.
                    if (frCode == ErrorInfo.MOK){
                        face.put("feature", Base64.encodeToString(faceFeature.getFeatureData(), Base64.DEFAULT));
                    }
                    face.put("img",img);
                    face.put("faceRect",faceRect);
                    face.put("age",ageInfoList.get(i).getAge());
                    face.put("sex",genderInfoList.get(i).getGender());
                    // Liveness becomes a boolean that is true only for the value 1.
                    face.put("isAlive",faceLivenessInfoList.get(i).getLiveness() == 1);
                    faceS.put(face);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            HashMap<String,Object> par = new HashMap<>();
            par.put("action","face");
            par.put("faces",faceS);
            // The reply takes the form {"action":"face","faces":[...]}, with faces in detection
            // order.
            MouleUtil.success(uzModuleContext,par,true);
        }else{
            MouleUtil.error(uzModuleContext,"not found img");
        }
        unInitEngine();

    }

    private int initEngine(){
         faceEngine = new FaceEngine();
         // The init mask covers detection, recognition and every flag the later process call
         // requests.
         faceEngineCode = faceEngine.init(mContext, DetectMode.ASF_DETECT_MODE_IMAGE,
                 DetectFaceOrientPriority.ASF_OP_0_ONLY, 16, 10, FaceEngine.ASF_FACE_RECOGNITION | FaceEngine.ASF_FACE_DETECT |
                         FaceEngine.ASF_AGE | FaceEngine.ASF_GENDER | FaceEngine.ASF_FACE3DANGLE | FaceEngine.ASF_LIVENESS);
        if (faceEngineCode != ErrorInfo.MOK){
            errCallback(faceEngineCode);
        }
        return faceEngineCode;
    }

    private void unInitEngine(){
        if (faceEngine  != null){
            // Nulling the field lets this run on any exit path, including after a failed init, and
            // makes repeated calls do nothing.
            faceEngineCode = faceEngine.unInit();
            faceEngine = null;
        }
    }

    /**
     * Unlike BaseArcModule's errCallback, this always sends errCode and never a msg.
     */
    private void errCallback(int errorCode){
        HashMap<String,Object> par = new HashMap<>();
        par.put("errCode",errorCode);
        MouleUtil.error(uzModuleContext,par,true);
    }
}
