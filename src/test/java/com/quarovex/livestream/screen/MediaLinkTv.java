package com.quarovex.livestream.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.htc.htcdlnamiddlelayer.DLNAProvider;
import com.htc.htcdlnamiddlelayer.DLNAService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Installs the vendor's DLNA package on the test device, as the phone maker would have: the
 * package, its content provider and its service, which is bound in place of the real one. The
 * network holds one MediaLink HD renderer.
 */
class MediaLinkTv {
    static final String ID = "uuid:medialink-tv";
    static final String NAME = "Living room TV";

    static DLNAService install() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.htc.htcdlnamiddlelayer";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        Robolectric.setupContentProvider(DLNAProvider.class, "htcdlna");
        DLNAService device = Robolectric.setupService(DLNAService.class);
        device.addRenderer(ID, NAME, 1, "127.0.0.1");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.htc.htcdlnamiddlelayer.DLNAService").setPackage(info.packageName),
                new ComponentName(info.packageName, DLNAService.class.getName()),
                device.onBind(null));
        return device;
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
