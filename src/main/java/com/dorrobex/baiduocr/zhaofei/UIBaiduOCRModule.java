/*
 * Bridges Baidu OCR to a UZModule script host: the jsmethod_ methods fetch an access token,
 * optionally set up native camera quality control, and launch CameraActivity to capture an ID card
 * side or a bank card. A capture writes to a fresh path held in filePath, and onActivityResult
 * picks the branch by request code, runs recognition on that file and replies through the
 * UZModuleContext saved when the capture began. Every reply, success or failure, goes through
 * successPublic or errorPublic, which wrap the data in a JSON object carrying a status flag.
 * Because the contexts and filePath are single fields, a second open call before the first result
 * returns redirects that result to the newer caller and path.
 */
package com.dorrobex.baiduocr.zhaofei;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.baidu.ocr.ui.camera.CameraViewFrame;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UIBaiduOCRModule extends UZModule {

    // 选择相册
    private static final int REQUEST_CODE_PICK_IMAGE_FRONT = 201;
    /**
     * Matched in onActivityResult, where the returned image URI is resolved to a path and
     * recognised as the back side; request code 201 does the same for the front.
     */
    private static final int REQUEST_CODE_PICK_IMAGE_BACK = 202;
    // 自定义相机
    private static final int REQUEST_CODE_CAMERA = 102;

    /**
     * Used by jsmethod_openBankCard and matched in onActivityResult to run bank card recognition
     * on filePath.
     */
    private static final int REQUEST_CODE_BANKCARD = 111;

    /**
     * Set by each jsmethod_openIDCard call; recIDCard replies to this field, so all ID card
     * results, including the gallery branches, go to the latest caller.
     */
    private UZModuleContext openCameraContext;
    /**
     * Receives the bank card recognition result or error, and is overwritten by each
     * jsmethod_openBankCard call.
     */
    private UZModuleContext openBankCardContext;

    /**
     * Set by both token methods just before they return the token to script.
     */
    private String mToken;
    /**
     * Output path chosen by the most recent open call; the camera and bank card branches of
     * onActivityResult read it back, so it must not change between launch and result.
     */
    private String filePath;

    public UIBaiduOCRModule(UZWebView webView) {
        super(webView);
    }

    /**
     * True only after native init succeeds; jsmethod_initCameraNative skips re-init while it is
     * set and onClean releases the helper only when it is set.
     */
    private boolean isCameraNative = false;

    @Override
    protected void onClean() {
        super.onClean();
        // Clearing the flag before release lets a later jsmethod_initCameraNative run a full init
        // again.
        if (isCameraNative) {
            isCameraNative = false;
            CameraNativeHelper.release();
        }
    }

    /**
     * 适用于明文AK/SK注册
     * 使用明文AK/SK方式获取Token
     *
     * @param moduleContext
     */
    public void jsmethod_initAccessTokenWithAkSk(final UZModuleContext moduleContext) {

        final String apiKey = moduleContext.optString("apiKey");
        final String secretKey = moduleContext.optString("secretKey");

        // Missing and empty keys both stop here with a message-only error, so the SDK is never
        // called without credentials.
        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(secretKey)) {
            errorPublic(moduleContext, "apiKey or secretKey is null");
            return;
        }

        OCR.getInstance(context()).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // Keeps the token and replies {status:true, token:<value>}; SDK failures instead
                // reply with its error code and message.
                mToken = result.getAccessToken();
                successPublic(moduleContext, "token", mToken);
            }

            @Override
            public void onError(OCRError error) {
                errorPublic(moduleContext, error.getErrorCode(), error.getMessage());
            }
        }, context(), apiKey, secretKey);
    }

    /**
     * 适用于授权文件方式注册
     * 自动识别方式获取Token
     *
     * @param moduleContext
     */
    public void jsmethod_initAccessToken(final UZModuleContext moduleContext) {
        // No keys are passed here; the token comes from the SDK's own setup through context().
        OCR.getInstance(context()).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                mToken = result.getAccessToken();
                successPublic(moduleContext, "token", mToken);
            }

            @Override
            public void onError(OCRError error) {
                errorPublic(moduleContext, error.getErrorCode(), error.getMessage());
            }
        }, context());
    }

    /**
     * 建议在使用自定义相机前调用，初始化相机资源，缩短拍摄响应时间
     */
    public void jsmethod_initCameraNative(final UZModuleContext moduleContext) {
        // Already initialised, so success is reported at once without touching the native helper.
        if (isCameraNative) {
            successPublic(moduleContext);
        } else {
            CameraNativeHelper.init(context(), OCR.getInstance(context()).getLicense(),
                    new CameraNativeHelper.CameraNativeInitCallback() {

                        @Override
                        public void onSuccZhaofei() {
                             isCameraNative = true;
                             successPublic(moduleContext);
                        }

                        @Override
                        public void onError(int errorCode, Throwable e) {
                            // Clearing the flag on failure means the next call retries init
                            // instead of reporting success.
                            isCameraNative = false;
                            String msg;
                            switch (errorCode) {
                                case CameraViewFrame.NATIVE_SOLOAD_FAIL:
                                    msg = "加载so失败";
                                    break;
                                case CameraViewFrame.NATIVE_AUTH_FAIL:
                                    msg = "授权本地质量控制token获取失败";
                                    break;
                                case CameraViewFrame.NATIVE_INIT_FAIL:
                                    msg = "本地质量控制失败";
                                    break;
                                // Any other error code is reported as its bare number in text
                                // form.
                                default:
                                    msg = String.valueOf(errorCode);
                            }
                            errorPublic(moduleContext, msg);
                        }
                    });
        }
    }

    /**
     * @param moduleContext
     *  isCardFront - true or false
     *  isNativeManual - true or false
     */
    public void jsmethod_openIDCard(final UZModuleContext moduleContext){
        // Saved so that recIDCard, called later from onActivityResult, knows where to reply.
        openCameraContext = moduleContext;
        // 身份证正面识别
        boolean isCardFront = moduleContext.optBoolean("isCardFront",true);
        // Defaults make a call with no parameters capture the front side with the manual native
        // option off.
        boolean isNativeManual = moduleContext.optBoolean("isNativeManual",false);
        // createVideoFolder empties the cache folder first, so the previous capture's image file
        // is deleted here.
        filePath = createVideoFolder();
        Intent  intent = new Intent(context(),CameraActivity.class);
        intent.putExtra("outputFilePath",filePath);
        if(isNativeManual){ // 开启手动拍照
            intent.putExtra("nativeEnable",true);
            intent.putExtra("nativeEnableManual",true);
        }
        // The same contentType string comes back in the result intent and picks the side; for
        // example isCardFront false gives "IDCardBack", which leads to recIDCard("back",
        // filePath).
        if(isCardFront){
            intent.putExtra("contentType","IDCardFront");
        } else{
            intent.putExtra("contentType","IDCardBack");
        }
        startActivityForResult(intent,REQUEST_CODE_CAMERA);
    }

    /**
     * @param moduleContext
     */
    public void jsmethod_openBankCard(final UZModuleContext moduleContext){
        openBankCardContext = moduleContext;
        // A new path for each call; the bank card branch of onActivityResult recognises whatever
        // file this path names.
        filePath = createVideoFolder();
        Intent intent = new Intent(context(),CameraActivity.class);
        intent.putExtra("outputFilePath",filePath);
        intent.putExtra("contentType","bankCard");
        startActivityForResult(intent,REQUEST_CODE_BANKCARD);
    }


    /**
     * Only RESULT_OK is handled, so a cancelled or failed activity produces no reply to the
     * waiting script context.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 识别成功回调，身份证识别正面
        if (requestCode == REQUEST_CODE_PICK_IMAGE_FRONT && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            // This local variable hides the field, so the gallery path is used for recognition
            // without changing the stored filePath.
            String filePath = getRealPathFromURI(uri);
            recIDCard("front", filePath);
        }
        // 识别成功回调，身份证识别反面
        if (requestCode == REQUEST_CODE_PICK_IMAGE_BACK && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
           String filePath = getRealPathFromURI(uri);
            recIDCard("back", filePath);
        }

        // 相机识别
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            // A missing or unrecognised contentType falls through with no reply to script.
            if  (data != null) {
                String contentType = data.getStringExtra("contentType");
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        recIDCard("front", filePath);
                    } else if ("IDCardBack".equals(contentType)) {
                        recIDCard("back", filePath);
                    }
                }
            }
        }

        // 识别成功回调，银行卡识别
        if (requestCode == REQUEST_CODE_BANKCARD && resultCode == Activity.RESULT_OK) {
            RecognizeService.recBankCard(context(), filePath, new OnResultListener<BankCardResult>() {
                @Override
                public void onResult(BankCardResult result) { // 识别成功返回
                    String jsonRes = result.getJsonRes();
                    JSONObject json = new JSONObject();
                    try {
                        // If the raw result does not parse as JSON, the empty object made above is
                        // sent, so script gets data:{}.
                        json = new JSONObject(jsonRes);
                    } catch (Exception e) {

                    }
                    // The reply carries both the parsed result and the local image path.
                    successPublic(openBankCardContext, "data", json, "filePath", filePath);
                }

                @Override
                public void onError(OCRError error) { // 识别错误返回，自行处理错误信息
                    errorPublic(openBankCardContext, error.getErrorCode(),
                            error.getMessage());
                }
            });
        }
    }


    /**
     * Recognises the ID card image at filePath for the given side ("front" or "back") and replies
     * to openCameraContext with the parsed JSON and path, or with the SDK error.
     */
    private void recIDCard(String idCardSide, final String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);


        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长
        param.setImageQuality(20);

        // Quality 20 on the 0-100 scale trades image quality for a shorter request.
        OCR.getInstance(context()).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                String jsonRes = result.getJsonRes();
                JSONObject json = new JSONObject();
                try {
                    json = new JSONObject(jsonRes);
                } catch (Exception e) {

                }
                // Parse failure leaves the empty object, so the reply still succeeds with data:{}.
                successPublic(openCameraContext, "data", json, "filePath", filePath);
            }
            @Override
            public void onError(OCRError error) {
                errorPublic(openCameraContext, error.getErrorCode(), error.getMessage());
            }
        });
    }

    /**
     * Turns a returned URI into a file path: with no cursor the URI's own path is used, otherwise
     * the DATA column of the first row.
     */
    private String getRealPathFromURI(Uri contentURI) {
        Cursor cursor = context().getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            // Only the first row is read; a query for a single image URI is expected to return one
            // row.
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String string = cursor.getString(idx);
            cursor.close();
            return string;
        }
    }

    private String createVideoFolder() {
        String rootPath = makeRealPath("cache://baiduocr");
        File root = new File(rootPath);
        if (root != null && root.exists() && root.isDirectory()) {
            File[] files = root.listFiles();
            // Only direct children are deleted; the folder itself is then removed and recreated by
            // mkdir below.
            for (File file : files) {
                file.delete();
            }
            root.delete();
        }
        root.mkdir();
        return makeRealPath("cache://baiduocr/" + new Date().getTime() + ".jpg");
    }

    /**
     * Replies {status:true}; each successPublic overload sends only when the context is non-null.
     */
    public void successPublic(UZModuleContext moduleContext){
        successPublic(moduleContext,true);
    }

    public void successPublic(UZModuleContext moduleContext,boolean status){
        JSONObject ret = new JSONObject();
        try {
            ret.put("status",status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null){
            moduleContext.success(ret,false);
        }
    }


    public void successPublic(UZModuleContext moduleContext,String key1,Object value1){
        successPublic(moduleContext,key1,value1,null,null);
    }

    /**
     * Empty or null keys are skipped, so successPublic(ctx, "token", t) passes null key2 and
     * yields {status:true, token:t}.
     */
    public void successPublic(UZModuleContext moduleContext,String key1,Object value1,String key2,Object value2){
        JSONObject ret = new JSONObject();
        try {
            ret.put("status",true);
            if(!TextUtils.isEmpty(key1)){
                ret.put(key1,value1);
            }
            if(!TextUtils.isEmpty(key2)) {
                ret.put(key2, value2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null){
            moduleContext.success(ret,false);
        }
    }

    /**
     * Resolves to the four-argument form with a null key, giving {status:true, evenType:<value>}.
     */
    public void successPublic(UZModuleContext moduleContext,String evenType){
        successPublic(moduleContext, evenType, null, null);
    }

    public void successPublic(UZModuleContext moduleContext,String evenType,String key1,Object value1){
        JSONObject ret = new JSONObject();
        try {
            ret.put("status",true);
            ret.put("evenType",evenType);
            if(!TextUtils.isEmpty(key1)){
                ret.put(key1,value1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null){
            moduleContext.success(ret,false);
        }
    }

    /**
     * Same shape as above, but the caller chooses the second argument passed to success.
     */
    public void successPublic(UZModuleContext moduleContext,String evenType,boolean jsFlag){
        JSONObject ret = new JSONObject();
        try {
            ret.put("status",true);
            ret.put("evenType",evenType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null){
            moduleContext.success(ret,jsFlag);
        }
    }


    /**
     * Sends {status:false} as the result and {msg} as the error object.
     */
    public void errorPublic(UZModuleContext moduleContext,String message){
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();
        try {
            ret.put("status",false);
            err.put("msg",message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null){
            moduleContext.error(ret,err,false);
        }
    }

    /**
     * Like the message-only form, but the error object also carries the numeric code, as used for
     * SDK OCRError values.
     */
    public void errorPublic(UZModuleContext moduleContext,int errcode,String message){
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();
        try {
            ret.put("status",false);
            err.put("code",errcode);
            err.put("msg",message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null){
            moduleContext.error(ret,err,false);
        }
    }
}
