package com.talralin.patientapp.testing;

import android.content.ContentResolver;
import android.webkit.GeolocationPermissions;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for two of the WebView's stores that a page clears when it is left: Robolectric
 * has no WebView provider to hand them out, so here they are the stores of a phone that keeps no
 * page icons and no location grants; there is nothing to open, remove or hand back.
 */
public final class ShadowWebViewStores {
    private ShadowWebViewStores() {
    }

    @Implements(WebIconDatabase.class)
    public static class ShadowWebIconDatabase {
        private static final WebIconDatabase EMPTY = new WebIconDatabase() {
            @Override
            public void open(String path) {
            }

            @Override
            public void close() {
            }

            @Override
            public void removeAllIcons() {
            }

            @Override
            public void requestIconForPageUrl(String url, IconListener listener) {
            }

            @Override
            public void bulkRequestIconForPageUrl(ContentResolver resolver, String where, IconListener listener) {
            }

            @Override
            public void retainIconForPageUrl(String url) {
            }

            @Override
            public void releaseIconForPageUrl(String url) {
            }
        };

        @Implementation
        public static WebIconDatabase getInstance() {
            return EMPTY;
        }
    }

    /** The framework's own GeolocationPermissions holds no origins and clears nothing. */
    @Implements(GeolocationPermissions.class)
    public static class ShadowGeolocationPermissions {
        private static final GeolocationPermissions EMPTY = new GeolocationPermissions();

        @Implementation
        public static GeolocationPermissions getInstance() {
            return EMPTY;
        }
    }
}
