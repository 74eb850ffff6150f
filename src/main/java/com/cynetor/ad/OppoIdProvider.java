/*
 * Builds the HeyTap service intent and the SHA-1 of the signing certificate, both package-visible
 * so OnePlusIdProvider can reuse them. It then hands them, with the package name, to
 * BoundIdService. The id comes back as "" whenever the bind, the digest or the read fails.
 */
package com.cynetor.ad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * Reads the OAID ("OUID") from the HeyTap open id service, which asks for this app's package and
 * signing certificate's SHA-1.
 */
public final class OppoIdProvider {
    private final Context context;

    public OppoIdProvider(Context context) {
        this.context = context;
    }

    static Intent serviceIntent() {
        Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        intent.setClassName("com.heytap.openid", "com.heytap.openid.IdentifyService");
        return intent;
    }

    static String signatureSha1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed, and an empty signatures array throws into the
            // catch. SHA-1 gives 20 bytes, which become 40 lower-case hex characters.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getOaid() {
        // Package and signature are computed on the calling thread before binding, so the lambda
        // only captures finished values.
        final String pkg = context.getPackageName();
        final String sign = signatureSha1(context);
        return BoundIdService.read(context, serviceIntent(),
                binder -> new OpenIdService.OpenIdStub.OpenIdProxy(binder).getOpenId(pkg, sign, "OUID"));
    }
}
