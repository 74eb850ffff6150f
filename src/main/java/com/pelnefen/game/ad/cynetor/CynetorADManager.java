package com.pelnefen.game.ad.cynetor;

import android.content.Context;

import com.cynetor.ad.managers.AdManager;
import com.galrenex.leto.game.base.be.BaseADManager;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

public class CynetorADManager extends BaseADManager {

	private static final String TAG = "CynetorADManager";
	
	private static final String version = "3.6.2"; 
	
	public CynetorADManager(Context context, AdConfig adConfig) {
		super(context, adConfig);
	}

	@Override
	protected void onInit() {
		try {
			LetoTrace.d(TAG, "cynetor ad start init appid="+mAdConfig.getApp_id());
			// Failures are logged and swallowed, so construction never throws even if the Cynetor
			// SDK rejects the app id.
			AdManager.InitAdManager(mContext, mAdConfig.getApp_id());		
		} catch (Exception e) {
			e.printStackTrace();
			LetoTrace.e("cynetor ad init error,errormsg:" + e.getMessage());
		}
	}
}
