/*
 * Read-only q_2 file system over class-loader resources: the overrides a, b, c, d and l all throw
 * IOException that names this instance as read-only. Listing (f), metadata (h) and opening (k) try
 * each (file system, base path) pair held in e, using one relative path for all of them, while m
 * reads straight from the class loader. Paths that fail ServiceDispatcher.isSourceFile are treated
 * as absent by h, k and m, and are dropped from listings.
 */
package app.io;

import en.b0_2;
import en.h0_2;
import en.i0_2;
import en.p_2;
import en.q_2;
import en.x_2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import pk.l_2;

import qk.n_2;

import ads.bridge.ServiceDispatcher;

public final class ResourceFileSystem extends q_2 {

    /**
     * Root path built from "/"; every lookup resolves its argument against it.
     */
    public static final b0_2 f;

    /**
     * Class loader that m opens resources through.
     */
    public final ClassLoader c;

    public final q_2 d;

    /**
     * Its value is the list of pairs walked by f, h and k; each pair holds a q_2 in b and a base
     * b0_2 in c.
     */
    public final l_2 e;

    static {
        String separator = b0_2.c;
        f = he.d_2.c("/");
    }

    public ResourceFileSystem(ClassLoader classLoader) {
        super();
        this.c = classLoader;
        this.d = q_2.b;
        this.e = new l_2(new b0.a_2(this, 18));
    }

    @Override
    public final h0_2 a(b0_2 file) {
        throw sneakyThrow(new IOException(this + " is read-only"));
    }

    @Override
    public final void b(b0_2 source, b0_2 target) {
        throw sneakyThrow(new IOException(this + " is read-only"));
    }

    @Override
    public final void c(b0_2 dir) {
        // A null dir fails with NullPointerException here, before the read-only error.
        dir.getClass();
        throw sneakyThrow(new IOException(this + " is read-only"));
    }

    @Override
    public final void d(b0_2 path) {
        throw sneakyThrow(new IOException(this + " is read-only"));
    }

    @Override
    public final List f(b0_2 dir) {
        b0_2 root = f;
        String relative = c_2.b(root, dir, true).c(root).b.v();
        LinkedHashSet result = new LinkedHashSet();
        boolean found = false;
        // Every root is tried, and the listings of all roots that succeed are merged.
        for (pk.h_2 pair : (List<pk.h_2>) this.e.getValue()) {
            q_2 fileSystem = (q_2) pair.b;
            b0_2 base = (b0_2) pair.c;
            try {
                List<b0_2> children = fileSystem.f(base.d(relative));
                ArrayList kept = new ArrayList();
                for (Object obj : children) {
                    if (ServiceDispatcher.isSourceFile((b0_2) obj)) {
                        kept.add(obj);
                    }
                }
                ArrayList mapped = new ArrayList(n_2.k(kept, 10));
                for (Object obj : kept) {
                    b0_2 child = (b0_2) obj;
                    String basePath = base.b.v();
                    String childPath = child.b.v();
                    // Backslashes in the name become '/', for example "a\b.txt" becomes "a/b.txt",
                    // before the name is joined under root.
                    String name = ml.n_2.L(childPath, basePath).replace('\\', '/');
                    name.getClass();
                    mapped.add(root.d(name));
                }
                // result is a LinkedHashSet, so a name found under several roots is kept once, in
                // the order it was first seen.
                qk.l_2.q(mapped, result);
                // found is set as soon as any root lists without an IOException, even if that root
                // adds nothing.
                found = true;
            } catch (Exception e) {
                // Roots that can't be listed are skipped.
                if (!(e instanceof IOException)) {
                    throw e;
                }
            }
        }
        // When no root could be listed, a_2.h is called with dir and the message, and null is
        // returned.
        if (found) {
            return qk.l_2.W(result);
        }
        com.mbridge.msdk.config.component.log.a_2.h(dir, "file not found: ");
        return null;
    }

    @Override
    public final p_2 h(b0_2 path) {
        path.getClass();
        if (!ServiceDispatcher.isSourceFile(path)) {
            return null;
        }
        b0_2 root = f;
        String relative = c_2.b(root, path, true).c(root).b.v();
        // The first root that reports metadata wins, and later roots are not consulted.
        for (pk.h_2 pair : (List<pk.h_2>) this.e.getValue()) {
            p_2 metadata = ((q_2) pair.b).h(((b0_2) pair.c).d(relative));
            if (metadata != null) {
                return metadata;
            }
        }
        return null;
    }

    @Override
    public final x_2 k(b0_2 file) {
        if (!ServiceDispatcher.isSourceFile(file)) {
            com.mbridge.msdk.config.component.log.a_2.h(file, "file not found: ");
            return null;
        }
        b0_2 root = f;
        String relative = c_2.b(root, file, true).c(root).b.v();
        for (pk.h_2 pair : (List<pk.h_2>) this.e.getValue()) {
            try {
                // The first root that opens without FileNotFoundException wins; any other
                // exception escapes to the caller.
                return ((q_2) pair.b).k(((b0_2) pair.c).d(relative));
            } catch (Exception e) {
                // A root without the file is skipped.
                if (!(e instanceof FileNotFoundException)) {
                    throw e;
                }
            }
        }
        com.mbridge.msdk.config.component.log.a_2.h(file, "file not found: ");
        return null;
    }

    @Override
    public final h0_2 l(b0_2 file) {
        throw sneakyThrow(new IOException(this + " is read-only"));
    }

    @Override
    public final i0_2 m(b0_2 file) {
        try {
            file.getClass();
            if (!ServiceDispatcher.isSourceFile(file)) {
                com.mbridge.msdk.config.component.log.a_2.h(file, "file not found: ");
                return null;
            }
            b0_2 root = f;
            // Unlike f, h and k, this builds the relative string with false as the third argument
            // to c_2.b and looks it up directly through the class loader.
            String relative = c_2.b(root, file, false).c(root).b.v();
            URL resource = this.c.getResource(relative);
            if (resource == null) {
                com.mbridge.msdk.config.component.log.a_2.h(file, "file not found: ");
                return null;
            }
            URLConnection connection = resource.openConnection();
            // With caches off, the connection gets its own jar file instead of a shared cached
            // one, so closing this stream does not affect other readers.
            if (connection instanceof JarURLConnection) {
                ((JarURLConnection) connection).setUseCaches(false);
            }
            InputStream inputStream = connection.getInputStream();
            inputStream.getClass();
            return en.b_2.e(inputStream);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Throws a checked exception from a method that doesn't declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
