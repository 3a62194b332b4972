/*
 * Replaces ARouter's ClassUtils.getFileNameByPackageName under Robolectric with a class-path
 * listing. Every resource root for the package's path is searched for .class entries directly
 * inside that package, whether the root is a directory or a jar. Subpackages are not entered, and
 * roots with other protocols are skipped. The result holds class names in dotted form, without
 * duplicates, since a set collects them.
 */
package com.talralin.patientapp.testing;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The host's part for ARouter: on a phone it scans the APK's dex files for the generated route
 * classes; under Robolectric there is no dex, so the classes of the package are listed from the
 * class path instead.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils")
public class ShadowARouterClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> classNames = new HashSet<>();
        String path = packageName.replace('.', '/');
        // getResources returns every root for the path, so a package spread over a build directory
        // and several jars is gathered from all of them.
        Enumeration<URL> roots = ShadowARouterClassUtils.class.getClassLoader().getResources(path);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("file".equals(root.getProtocol())) {
                File[] files = new File(root.toURI()).listFiles();
                // listFiles returns null when the directory cannot be listed; that case is taken
                // as empty.
                for (File file : files == null ? new File[0] : files) {
                    addClass(classNames, path + "/" + file.getName());
                }
            } else if ("jar".equals(root.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        // Keeps only direct entries. For the path a/b, the entry a/b/C.class
                        // passes, while a/b/c/D.class is dropped because another slash follows the
                        // prefix.
                        if (name.startsWith(path + "/") && name.indexOf('/', path.length() + 1) < 0) {
                            addClass(classNames, name);
                        }
                    }
                }
            }
        }
        return classNames;
    }

    private static void addClass(Set<String> classNames, String file) {
        if (file.endsWith(".class")) {
            // Example: a/b/C.class becomes a.b.C. Directory entries and other non-class files are
            // ignored.
            classNames.add(file.substring(0, file.length() - ".class".length()).replace('/', '.'));
        }
    }
}
