/*
 * Holds the state every entry point shares: a thread pool for background work, the SDK
 * credentials, the open detection view and a FaceEngine, and releases the pool, engine and
 * FaceServer when the module is cleaned.
 */
package com.dorrobex.arcfacepublic;

import com.dorrobex.arcfacepublic.Utils.MouleUtil;
import com.dorrobex.arcfacepublic.detectView.DetectView;
import com.dorrobex.arcfacepublic.faceserver.FaceServer;
import com.arcsoft.face.FaceEngine;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 基本代码
 */
public class BaseArcModule extends UZModule {

    /**
     * Shared by detectImg and getAllFace; up to three such tasks run at once and further ones wait
     * in the queue.
     */
    ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(3);
    String appId="";
    String appKey="";
    DetectView detectView;
    FaceEngine faceEngine = new FaceEngine();

    public BaseArcModule(UZWebView webView) {
        super(webView);
        appId = getFeatureValue("arcFacePublic","appId");
        appKey = getFeatureValue("arcFacePublic","appKey_Android");
    }

    @Override
    protected void onClean() {
        super.onClean();
        // shutdown stops new tasks from being accepted while queued and running ones finish;
        // unInit then releases the engine and FaceServer.
        scheduledThreadPool.shutdown();
        unInit();
    }

    protected void unInit(){
        FaceServer.getInstance().unInit();
        if (faceEngine != null){
            faceEngine.unInit();
            // Nulling the field makes a second unInit skip the engine while still calling
            // FaceServer.unInit.
            faceEngine  = null;
        }
    }

    protected void errCallback(UZModuleContext moduleContext,int errorCode,String msg){
        HashMap<String,Object> par = new HashMap<>();
        // Code 0 and a null msg are left out, so errCallback(ctx, 0, null) sends an empty error
        // object.
        if (errorCode != 0){
            par.put("errCode",errorCode);
        }
        if (msg != null){
            par.put("msg",msg);
        }
        MouleUtil.error(moduleContext,par,true);
    }

}
