/*
 * Lists every face in the FaceServer library on a pool thread: it initialises the library with the
 * stored context, reads all faces as a JSON array and answers {"faces": [...]}, or an error when
 * the array is null.
 */
package com.dorrobex.arcfacepublic;

import android.content.Context;
import android.util.Log;

import com.dorrobex.arcfacepublic.Utils.MouleUtil;
import com.dorrobex.arcfacepublic.faceserver.FaceServer;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;

import org.json.JSONArray;

public class GetAllFaceRunable implements Runnable {
    private UZModuleContext uzModuleContext;
    private Context mContext ;
    public GetAllFaceRunable(UZModuleContext moduleContext, Context context){
        uzModuleContext = moduleContext;
        mContext = context;
    }
    @Override
    public void run() {
        Log.i("facelib", "getAllface 111");
        // The library is initialised here on the pool thread, so that work stays off the thread
        // that called getAllFace.
        FaceServer.getInstance().init(mContext);
        Log.i("facelib", "getAllface 222");
        JSONArray faces = FaceServer.getInstance().getAllFace();
        if (faces != null) {
            HashMap<String, Object> par = new HashMap<>();
            par.put("faces", faces);
            MouleUtil.success(uzModuleContext, par, true);
        } else {
            MouleUtil.error(uzModuleContext,"get AllFace error");
        }


    }
}
