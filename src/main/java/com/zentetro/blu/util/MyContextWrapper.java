/*
 * Builds a context whose resources use a chosen locale. Companion.wrap sets the locale on base's
 * configuration. On API 24 and above it also makes a one-element LocaleList both the process
 * default and the configuration's list. It then creates a context from that configuration and
 * returns it wrapped in a plain ContextWrapper.
 */
package com.zentetro.blu.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import compat.LocaleHelper;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import strings.StringDecoder;

public class MyContextWrapper extends ContextWrapper {

    public MyContextWrapper(Context context) {
        super(context);
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * base must be non-null; newLocale is passed on without a null check.
         */
        public final ContextWrapper wrap(Context base, Locale newLocale) {
            Intrinsics.checkNotNullParameter(base, StringDecoder.decode(9147059149195826480L));
            Resources resources = base.getResources();
            Intrinsics.checkNotNullExpressionValue(resources, StringDecoder.decode(9147059114836088112L));
            Configuration configuration = resources.getConfiguration();
            Intrinsics.checkNotNullExpressionValue(configuration, StringDecoder.decode(9147059037526676784L));
            int sdkVersion = Build.VERSION.SDK_INT;
            configuration.setLocale(newLocale);
            // Below API 24 only setLocale is applied, and the process-wide default LocaleList
            // stays as it was.
            if (sdkVersion >= 24) {
                LocaleHelper.prepare();
                LocaleList localeList = LocaleHelper.localeListOf(new Locale[]{newLocale});
                // This changes the default LocaleList for the whole process, not just for the
                // returned context.
                LocaleList.setDefault(localeList);
                configuration.setLocales(localeList);
            }
            Context context = base.createConfigurationContext(configuration);
            Intrinsics.checkNotNull(context);
            // The result is a plain ContextWrapper, not a MyContextWrapper.
            return new ContextWrapper(context);
        }
    }
}
