/*
 * Serves DexFile.entries from the class path. classNames scans every class-path root that holds
 * the routes directory, whether a plain directory or a jar. After the first complete scan it
 * returns a static cached list. close does nothing, because no file is ever opened.
 */
package com.dalverix.library.router.testing;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Stand-in for the device's dex listing (dalvik.system.DexFile), which ARouter reads at start to
 * find its route tables: the Robolectric host has no dex files, so the listing of the app's
 * classes is taken from the class path instead. It lists the classes of ARouter's route-table
 * package (com.alibaba.android.arouter.routes), the only package ARouter keeps from it.
 */
@Implements(DexFile.class)
public class ShadowRouteDexFile {

    /**
     * The routes package in slash form, used both to look up resources and to match jar entry
     * names.
     */
    private static final String ROUTES_DIR = "com/alibaba/android/arouter/routes";

    /**
     * Filled once and then shared by every DexFile instance; synchronized access keeps two threads
     * from scanning at once.
     */
    private static List<String> sClassNames;

    @Implementation
    protected Enumeration<String> entries() {
        // Every shadowed DexFile lists the same names, whatever file it was created for.
        return Collections.enumeration(classNames());
    }

    @Implementation
    protected void close() {
    }

    private static synchronized List<String> classNames() {
        if (sClassNames != null) {
            return sClassNames;
        }
        List<String> names = new ArrayList<>();
        try {
            // getResources returns one URL for each class-path root that holds the directory, such
            // as a build output folder and each jar.
            Enumeration<URL> roots = ShadowRouteDexFile.class.getClassLoader().getResources(ROUTES_DIR);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    File[] files = new File(url.toURI()).listFiles();
                    // listFiles returns null when the path cannot be listed, and that root is then
                    // skipped.
                    if (files == null) {
                        continue;
                    }
                    // Only the directory's direct children are taken; subdirectories lack the
                    // .class suffix and are dropped by addClass.
                    for (File file : files) {
                        addClass(names, ROUTES_DIR + "/" + file.getName());
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        String entry = entries.nextElement().getName();
                        // Keeps only entries that sit directly inside the routes directory: there
                        // must be no slash after the prefix, so routes/sub/X.class is excluded.
                        if (entry.startsWith(ROUTES_DIR + "/") && entry.indexOf('/', ROUTES_DIR.length() + 1) < 0) {
                            addClass(names, entry);
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            // On failure the cache stays null, so the next call scans again instead of reusing a
            // partial list.
            throw new IllegalStateException("cannot list the route tables", e);
        }
        // The cache is assigned only after a scan has finished without error.
        sClassNames = names;
        return names;
    }

    private static void addClass(List<String> names, String path) {
        if (path.endsWith(".class")) {
            // Turns a path into a binary class name:
            // com/alibaba/android/arouter/routes/ARouter$$Root$$app.class becomes
            // com.alibaba.android.arouter.routes.ARouter$$Root$$app.
            String name = path.substring(0, path.length() - ".class".length()).replace('/', '.');
            // The same class can appear under more than one root, so a linear contains check keeps
            // duplicates out.
            if (!names.contains(name)) {
                names.add(name);
            }
        }
    }
}
