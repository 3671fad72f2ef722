/*
 * Exposes a face-liveness detection screen to the hybrid app's script layer through one method per
 * script call, backed by the face SDK singleton and the FaceDetectService singleton. initSdk must
 * succeed first, because its asynchronous callback sets the static canWork flag that
 * openFaceDetectView checks before doing anything. openFaceDetectView reads thresholds and UI
 * options, writes them into the SDK config, builds the detection view, inserts it into the window
 * and registers the call's context as the detection listener. The close, continue and text methods
 * then act on that open view, and every removal path also turns off the keep-screen-on setting.
 */
package com.dorrobex.baiduface.zhaofei;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaiduFaceLoginModule extends UZModule {

    /**
     * Holds the view inserted by the latest openFaceDetectView; the click listener,
     * closeFaceDetectView and onClean remove it from the window.
     */
    private View rootView;  //布局界面
    /**
     * Static, so one successful or failed initialization is seen by every instance of this module
     * in the process; only the two init callbacks assign it.
     */
    public static boolean canWork = false; //判断是否授权

    public BaiduFaceLoginModule(UZWebView webView) {
        super(webView);
    }


    /**
     * 活体初始化
     * @param moduleContext
     *
     * return :{status true}
     * return :{status false,code ,msg}
     */
    public void jsmethod_initSdk(final UZModuleContext moduleContext) {

        //授权ID
        String mIDInfo = moduleContext.optString("LicenseID_Android");

        // A value passed in the call wins; the module's feature configuration under baiduFaceLive
        // is only consulted when the call gives none.
        if(TextUtils.isEmpty(mIDInfo)){
            mIDInfo = getFeatureValue("baiduFaceLive", "LicenseID_Android");
        }

        //授权文件名
        String mLicenseFileNameInfo = moduleContext.optString("LicenseFileName_Android", "");

        if(TextUtils.isEmpty(mLicenseFileNameInfo)){
            mLicenseFileNameInfo = getFeatureValue("baiduFaceLive", "LicenseFileName_Android");
        }

        // If either value is still empty, the SDK is not initialized, canWork keeps its previous
        // value and the caller gets code -1.
        if(TextUtils.isEmpty(mIDInfo) || TextUtils.isEmpty(mLicenseFileNameInfo)){
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret,"status",false);
            setJSONObject(err,"code",-1);
            setJSONObject(err,"msg","LicenseID_Android or LicenseFileName_Android is null");
            moduleContext.error(ret, err,true);
            return;
        }

        // Initialization replies asynchronously; the reply to the script is sent from one of these
        // two callbacks, not from this method.
        FaceSDKManager.getInstance().initialize(context(), mIDInfo, mLicenseFileNameInfo, new IInitCallback(){
            @Override
            public void initSuccess() {
                canWork = true;
                JSONObject ret = new JSONObject();
                setJSONObject(ret,"status",true);
                moduleContext.success(ret,true);
            }

            @Override
            public void initFailure(int errCode, String msg) {
                // Failure resets the flag, so a failed re-initialization blocks later opens even
                // after an earlier success.
                canWork = false;
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                setJSONObject(ret,"status",false);
                setJSONObject(err,"code",errCode);
                setJSONObject(err,"msg",msg);
                moduleContext.error(ret, err,true);
            }
        });

    }


    public void jsmethod_openFaceDetectView(UZModuleContext moduleContext) {

        // The refusal is reported through success with evenType OnError and the flag false, the
        // same shape as the Open event below, so the script handles it in its event handler rather
        // than as a call error.
        if(!canWork){
            JSONObject ret = new JSONObject();
            setJSONObject(ret,"evenType","OnError");
            setJSONObject(ret,"msg","授权失败，请检测ID 和 授权文件是否可用");
            moduleContext.success(ret,false);
            return;
        }

        // defaultUI and uiType are passed unchanged to initFaceLoginView.
        boolean defaultUI = moduleContext.optBoolean("defaultUI",true);

        //-----------------UI参数start-----------------
        int mLoginUITypeInfo = moduleContext.optInt("uiType",1);
        //-----------------UI参数end-----------------


        //-----------------算法参数start-----------------

        Double mNotFaceValueInfo = moduleContext.optDouble("notFaceValue",0.6);
        // optDouble yields a primitive that is boxed into Double here and narrowed with floatValue
        // when written to the config.
        Double mBlurnessValueInfo = moduleContext.optDouble("blurnessValue",0.5);
        Double mBrightnessValueInfo = moduleContext.optDouble("brightnessValue",40.0);
        Double mOcclusionValueInfo = moduleContext.optDouble("occlusionValue", 0.5);
        int mCropFaceValueInfo = moduleContext.optInt("cropFaceValue",640);
        int mHeadPitchValueInfo = moduleContext.optInt("headPitchValue",10);
        int mHeadRollValueInfo = moduleContext.optInt("headRollValue",10);
        int mHeadYawValueInfo = moduleContext.optInt("headYawValue",10);
        int mMinFaceSizeInfo = moduleContext.optInt("minFaceSize",200);

        //-----------------算法参数end-----------------


        //-----------------声音设置start-----------------

        boolean mLoginSoundState = moduleContext.optBoolean("isSound",true);  //是否开启声音
        int mLoginSoundPlay = moduleContext.optInt("soundType", 0);


        //-----------------声音设置end-----------------

        boolean mRandom = true;
        int mLiveRand = moduleContext.optInt("faceActionSum", 2);
        // Only 1 or 2 actions are allowed: a request of 0, -1 or 3 becomes 2, while 1 stays 1.
        if (mLiveRand <=0 || mLiveRand > 2){
            mLiveRand = 2;
        }

        // Pool of seven actions given to the config; random mode is always on, and faceActionSum
        // sets how many are asked for.
        List<LivenessTypeEnum> livenessList = new ArrayList<LivenessTypeEnum>();
        livenessList.add(LivenessTypeEnum.Eye);
        livenessList.add(LivenessTypeEnum.Mouth);
        livenessList.add(LivenessTypeEnum.HeadUp);
        livenessList.add(LivenessTypeEnum.HeadDown);
        livenessList.add(LivenessTypeEnum.HeadLeft);
        livenessList.add(LivenessTypeEnum.HeadRight);
        livenessList.add(LivenessTypeEnum.HeadLeftOrRight);

        //调整配置
        FaceConfig faceConfig = FaceSDKManager.getInstance().getFaceConfig();
        faceConfig.setMinFaceSize(mMinFaceSizeInfo);//人脸最小检测
        faceConfig.setNotFaceValue(mNotFaceValueInfo.floatValue());
        faceConfig.setBlurnessValue(mBlurnessValueInfo.floatValue());//模糊度阈值
        faceConfig.setBrightnessValue(mBrightnessValueInfo.floatValue());//光照阈值
        faceConfig.setOcclusionValue(mOcclusionValueInfo.floatValue());//遮挡阈值

        faceConfig.setHeadPitchValue(mHeadPitchValueInfo);//上下角阈值
        faceConfig.setHeadRollValue(mHeadRollValueInfo);//左右角阈值
        faceConfig.setHeadYawValue(mHeadYawValueInfo);//头偏阈值

        faceConfig.setEyeClosedValue(0.7f);//眼睛闭合提示阈值
        faceConfig.setCacheImageNum(3);//缓存图片数量
        // 设置口罩检测
        faceConfig.setOpenMask(true);
        faceConfig.setMaskValue(0.7f);

        faceConfig.setLivenessTypeList(livenessList);//活体检测动作集合
        faceConfig.setLivenessRandom(mRandom);
        faceConfig.setLivenessRandomCount(mLiveRand); //活体检测
        faceConfig.setSound(mLoginSoundState);//声音设置
        faceConfig.setScale(1.0f);
        faceConfig.setCropHeight(mCropFaceValueInfo);
        faceConfig.setEnlargeRatio(1.5f);//截图与人脸框比例
        faceConfig.setSecType(0);//是否活体截图
        FaceSDKManager.getInstance().setFaceConfig(faceConfig);

        //定位
        RelativeLayout.LayoutParams rlp = RectUtils.getRlpByContext(moduleContext);
        String mFixedOn = moduleContext.optString("fixedOn");
        boolean mFixed = moduleContext.optBoolean("fixed", true);

        // The immersive status bar state is handed over before the view is built.
        FaceDetectService.obtain().setmIsStatusBar(inImmerseState());

        // A view that an earlier open left in the window is taken out, so only the new one stays.
        if (rootView != null) {
            removeViewFromCurWindow(rootView);
        }
        // The close button repeats closeFaceDetectView's steps but sends no reply to the script.
        rootView = FaceDetectService.obtain().initFaceLoginView(context(),activity(),
                mLoginSoundPlay,defaultUI,mLoginUITypeInfo,new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        execScript(null, null, "api.setKeepScreenOn({ keepOn: false });");
                        removeViewFromCurWindow(rootView);
                        FaceDetectService.obtain().onStop();

                    }
                });


        // The same context whose callback stays open (flag false) is handed to the service, so
        // detection events can be reported back through it.
        FaceDetectService.obtain().setFaceDetectListener(moduleContext);  //设置人脸识别监听

        // Without fixedOn the view goes into the current window; with it, the view is attached to
        // that named frame, and fixed controls whether it scrolls.
        if(TextUtils.isEmpty(mFixedOn)){
            insertViewToCurWindow(rootView,rlp);
        }else{
            insertViewToCurWindow(rootView,rlp,mFixedOn,mFixed);
        }
        // The screen is kept awake while the view is shown; every removal path here turns this
        // back off.
        execScript(null, null, "api.setKeepScreenOn({ keepOn: true });");

        JSONObject ret = new JSONObject();
        setJSONObject(ret,"evenType","Open");
        moduleContext.success(ret,false);
    }


    /**
     * 判断是否包括并关闭模块
     * @param moduleContext  模块对象
     */
    public void jsmethod_closeFaceDetectView(UZModuleContext moduleContext) {

        // The guard checks the service's detected view, not rootView, so it reports code -1 when
        // the service holds no view.
        if(FaceDetectService.obtain().getLoginDetectedView() == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret,"status",false);
            setJSONObject(err,"code",-1);
            setJSONObject(err,"msg","未进行人脸识别接口!");
            moduleContext.error(ret, err,true);
            return;
        }

        execScript(null,null,"api.setKeepScreenOn({ keepOn: false });");
        removeViewFromCurWindow(rootView);

        // Stopping the service follows removal of the view, in the same order as the click
        // listener and onClean.
        FaceDetectService.obtain().onStop();

        JSONObject ret = new JSONObject();
        setJSONObject(ret,"status",true);
        moduleContext.success(ret,true);
    }

    /**
     *
     * view 被移除时 调用
     */
    @Override
    protected void onClean() {
        super.onClean();
        // Acts only if a view was opened, and clears rootView so a second clean does nothing.
        if (rootView != null) {
            execScript(null,null,"api.setKeepScreenOn({ keepOn: false });");
            removeViewFromCurWindow(rootView);
            FaceDetectService.obtain().onStop();
            rootView = null;
        }
    }


    /**
     * 人脸识别继续，当遇到超时等情况暂停时调用
     * @param moduleContext  模块对象
     */
    public void jsmethod_continueFaceDetect(UZModuleContext moduleContext) {

        // Same guard as closeFaceDetectView: without an open detection view the caller gets code
        // -1.
        if(FaceDetectService.obtain().getLoginDetectedView() == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret,"status",false);
            setJSONObject(err,"code",-1);
            setJSONObject(err,"msg","未进行人脸识别接口!");
            moduleContext.error(ret, err,true);
            return;
        }

        // Resumes detection that the service paused, such as after a timeout.
        FaceDetectService.obtain().setContinueFaceDetect();

        JSONObject ret = new JSONObject();
        setJSONObject(ret,"status",true);
        moduleContext.success(ret,true);
    }




    public void jsmethod_showTopText(UZModuleContext moduleContext) {

        if(FaceDetectService.obtain().getLoginDetectedView() == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret,"status",false);
            setJSONObject(err,"code",-1);
            setJSONObject(err,"msg","未进行人脸识别接口!");
            moduleContext.error(ret, err,true);
            return;
        }

        String topText = moduleContext.optString("content");

        // A missing content value comes back empty or null and is sent as an empty string, which
        // clears the text.
        if(TextUtils.isEmpty(topText)){
            topText = "";
        }
        FaceDetectService.obtain().setTopText(topText);

        JSONObject ret = new JSONObject();
        setJSONObject(ret,"status",true);
        moduleContext.success(ret,true);
    }


    public void jsmethod_showButtomText(UZModuleContext moduleContext) {


        // Same guard as the other view methods.
        if(FaceDetectService.obtain().getLoginDetectedView() == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret,"status",false);
            setJSONObject(err,"code",-1);
            setJSONObject(err,"msg","未进行人脸识别接口!");
            moduleContext.error(ret, err,true);
            return;
        }


        String buttomText = moduleContext.optString("content");

        // Null or empty content is normalized to an empty string before it is passed on.
        if(TextUtils.isEmpty(buttomText)){
            buttomText = "";
        }

        FaceDetectService.obtain().setButtomText(buttomText);

        JSONObject ret = new JSONObject();
        setJSONObject(ret,"status",true);
        moduleContext.success(ret,true);
    }

    /**
     * 设置JSONObject
     * @param data
     * @param key
     * @param value
     */
    public void  setJSONObject(JSONObject data,String key,Object value){
        try {
            // A null or empty key is skipped without error.
            if(!TextUtils.isEmpty(key)){
                // Any exception from put, such as JSONException for a NaN or infinite number, is
                // swallowed, so the reply is sent with that key absent.
                data.put(key, value);
            }
        } catch (Exception e) {
        }
    }
}
