/*
 * First starts one MSA service with this package name, then binds a separate MSA id service that
 * carries the package name too. A failed start is ignored and the bind is tried anyway;
 * BoundIdService turns any bind or read failure into "".
 */
package com.cynetor.ad;

import android.content.Context;
import android.content.Intent;

/**
 * Reads the OAID from the MSA service (ZTE, FreemeOS, SSUI): starts it for this package, then
 * binds it.
 */
public final class ZteIdProvider {
    private final Context context;

    public ZteIdProvider(Context context) {
        this.context = context;
    }

    public String getOaid() {
        try {
            Intent start = new Intent("com.bun.msa.action.start.service");
            start.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaKlService");
            start.putExtra("com.bun.msa.param.pkgname", context.getPackageName());
            start.putExtra("com.bun.msa.param.runinset", true);
            // startService can throw, for example under background-start limits; the exception is
            // swallowed so that the bind below still runs.
            context.startService(start);
        } catch (Exception e) {
        }
        Intent intent = new Intent("com.bun.msa.action.bindto.service");
        intent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
        intent.putExtra("com.bun.msa.param.pkgname", context.getPackageName());
        return BoundIdService.read(context, intent, binder -> new MsaIdInterface.MsaIdStub.MsaIdProxy(binder).getOaid());
    }
}
