package com.cynetor.ad;

import android.content.Context;

/**
 * Reads the OAID ("OUID") from the HeyTap open id service as OnePlus phones carry it.
 */
public final class OnePlusIdProvider {
    private final Context context;

    public OnePlusIdProvider(Context context) {
        this.context = context;
    }

    /**
     * Uses the same intent, package name and signature hash as OppoIdProvider but goes through the
     * compat proxy, asking for the "OUID" id type.
     */
    public String getOaid() {
        final String pkg = context.getPackageName();
        final String sign = OppoIdProvider.signatureSha1(context);
        return BoundIdService.read(context, OppoIdProvider.serviceIntent(),
                binder -> new OpenIdServiceCompat.OpenIdCompatStub.OpenIdCompatProxy(binder).getOpenId(pkg, sign, "OUID"));
    }
}
